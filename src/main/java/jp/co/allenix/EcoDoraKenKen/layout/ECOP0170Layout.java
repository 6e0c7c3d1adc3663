/*
 * Shows link buttons that open URLs, read from string resources, through an ACTION_VIEW intent. A
 * shared touch listener turns off the model's controls and the parent dialog while a button is
 * held, and turns them back on when the press is released or cancelled. The parent frame can also
 * toggle the enabled state with string orders.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0170Model;

public class ECOP0170Layout extends DialogContentLinearLayout implements View.OnClickListener {

    private static final String TAG = ECOP0170Layout.class.getSimpleName();
    /**
     * Works like the menu's touch listener: on press, all model controls are turned off and only
     * the touched one is turned back on. Because it returns false, the tap still reaches onClick.
     */
    private OnTouchListener         mTouchListener          = new OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
                
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mModel.setEnableds(false);
                    v.setEnabled(true);
                    orderToParent(FlipperDialog.ORDER_PARENT_DISABLE);
                    break;
                    
                case MotionEvent.ACTION_MOVE:
                    break;
                
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mModel.setEnableds(true);
                    orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
                    break;
            }
            // trueを返すと次の処理が発生しないので戻り値はfalse
            return false;
        }
    };
    private ECOP0170Model           mModel                  = new ECOP0170Model();

    public ECOP0170Layout(Context context) {

        super(context);

        setAndBindRootView(R.layout.layout_ecop0170, mModel);

        // Click listeners go only to the two link buttons, while the model spreads the touch
        // listener over its own controls.
        setListeners();
        mModel.setOnTouchListeners(mTouchListener);
    }

    private void setListeners() {

        mModel.link1Ibutton.setOnClickListener(this);
        mModel.link3Ibutton.setOnClickListener(this);
    }

    @Override
    public void orderFromFrame(String order) {

        // Only the enabled orders are handled; this page has no sub-pages, so any other string is
        // ignored.
        if ("enabled:true".equals(order)) {
            mModel.setEnableds(true);
        } else if ("enabled:false".equals(order)) {
            mModel.setEnableds(false);
        }
    }

	/**
	 * Picks the string resource that matches the tapped button and parses it into a Uri.
	 * ACTION_VIEW lets the system choose an installed app that can display that URI.
	 */
	public void onClick(View v) {
		Uri uri = null;
		
		if (v.equals(mModel.link1Ibutton)) {
			uri = Uri.parse(getResources().getString(R.string.link1));
		} else if (v.equals(mModel.link3Ibutton)) {
			uri = Uri.parse(getResources().getString(R.string.link3));
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
	}
}
