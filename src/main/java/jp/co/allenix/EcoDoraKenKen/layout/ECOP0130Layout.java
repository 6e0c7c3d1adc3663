/*
 * Shows a menu of buttons inside a dialog, and each tap builds a sub-page, adds it to the model's
 * view flipper and animates to it through a ScreenTransitionController. A sub-page comes either
 * from another layout class or from an inflated XML layout. A shared touch listener and the
 * flipper's animation listener both turn off the model's controls and tell the parent dialog to
 * disable itself while a press or a transition is under way, then turn them back on. The
 * mIsClickEvent flag is set when a click is accepted and cleared when the animation ends, so
 * clicks during a transition are dropped. The parent frame can send string orders that toggle the
 * enabled state or flip back to the menu.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0130Model;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.ScreenTransitionController;

public class ECOP0130Layout extends DialogContentLinearLayout implements View.OnClickListener  {

	private static final String TAG = ECOP0130Layout.class.getSimpleName();
	/**
	 * True from the moment a click is accepted until the flipper animation ends; onClick ignores
	 * every click while it is set.
	 */
	private boolean mIsClickEvent = false;
    /**
     * On press, every model control is turned off and only the touched view is turned back on, so
     * no other button can start an action at the same time. Release or cancel turns everything
     * back on. Returning false lets the click still reach onClick.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {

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
    private ECOP0130Model           mModel                  = new ECOP0130Model();
    private ScreenTransitionController mFlipperController;
	private LayoutInflater  mInflater;

	public ECOP0130Layout(Context context) {

		super(context);
		
        // Passes this layout, which implements View.OnClickListener, together with the model, so
        // the menu buttons' clicks come back to onClick.
        setAndBindRootView(R.layout.layout_ecop0130, mModel, this);

	    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mModel.setOnTouchListeners(mTouchListener);
	    mFlipperController = new ScreenTransitionController(getContext());
	    
	    mFlipperController.setFlipper(mModel.contentFlipper);
        mFlipperController.setAnimationListener(new AnimationListenerAdapter() {

        	@Override
        	public void onAnimationStart(Animation animation) {
            	orderToParent(FlipperDialog.ORDER_PARENT_DISABLE);
		        mModel.setEnableds(false);
        		mIsClickEvent = true;
        	}
        	
        	@Override
        	public void onAnimationEnd(Animation animation) {
        		// Child 0 is the menu. The sub-page at index 1 is removed and the buttons are
        		// turned back on only when the flipper returns to the menu. This keeps the flipper
        		// at menu plus one sub-page, so the next addView lands at index 1 again. After a
        		// forward animation the displayed child is 1, so the controls stay off while the
        		// sub-page shows.
        		if (mModel.contentFlipper.getDisplayedChild() == 0) {
        			mModel.setEnableds(true);
    		        mFlipperController.removeViewAt(1);
        		}
	        	orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
        		mIsClickEvent = false;
        	}
        });
	}

	@Override
	public void onClick(View v) {
		// A click that arrives while an earlier click or an animation is still running falls
		// through and does nothing.
		if (!mIsClickEvent) {
			mIsClickEvent = true;
			View inflatedView = null;

			getSoundControl().playSEOpen();
			
			// The first three buttons build layout classes that fill their own content. The other
			// three inflate a static XML layout with no parent.
			if (v.equals(mModel.ecoDrivingManualButton)) {
		    	inflatedView = new ECOP0131Layout(getContext());
			} else if (v.equals(mModel.drivingHistoryManualButton)) {
				inflatedView = new ECOP0132Layout(getContext());
			} else if (v.equals(mModel.pointManualButton)) {
				inflatedView = new ECOP0133Layout(getContext());
			} else if (v.equals(mModel.itemGetManualButton)) {
				inflatedView = mInflater.inflate(R.layout.layout_ecop0134, null);
			} else if (v.equals(mModel.itemUseManualButton)) {
				inflatedView = mInflater.inflate(R.layout.layout_ecop0135, null);
			} else if (v.equals(mModel.rankingButton)) {
				inflatedView = mInflater.inflate(R.layout.layout_ecop0136, null);
			}
			
			orderToParent(5);
			// The new page is appended after the menu, and showNext animates to it. From there the
			// animation listener controls the enabled state.
			mModel.contentFlipper.addView(inflatedView);
	        mFlipperController.showNext();
		}
	}
	
	@Override
	public void orderFromFrame(String order) {

		if ("enabled:true".equals(order)) {
			mModel.setEnableds(true);
		} else if ("enabled:false".equals(order)) {
			mModel.setEnableds(false);
		} else if ("showPreviousSubPage".equals(order)) {
			mFlipperController.showPrevious();
		}
	}
}
