/*
 * Shows a single how-to-use content page in a flipper dialog and lets the return button send the
 * content back from its own sub-pages. Clicks are guarded by mIsClickEvent, which the content page
 * clears when its page animation ends, and a touch listener lets only one button be held at a
 * time.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.layout.DialogContentLinearLayout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0130Layout;
import jp.co.allenix.EcoDoraKenKen.model.ECOF0006Model;

/*
 * ECOF0006.ドラキューン　使い方ダイアログ
 */
public class ECOF0006Dialog extends FlipperDialog implements View.OnClickListener{

	private static final String TAG = ECOF0006Dialog.class.getSimpleName();
	//クリックイベントフラグ
	private boolean mIsClickEvent = false;
	//MVCモデル設定
	private ECOF0006Model mModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mModel = new ECOF0006Model();
		return createContentView(inflater, container, R.layout.dialog_ecof0006, mModel, this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setFlipper(mModel.contentFlipper);
		// The return button stays hidden until the content page reports that it is showing a
		// sub-page.
		mModel.returnButton.setVisibility(View.INVISIBLE);
	
		// ここで一括にタッチイベントを制御する
		mModel.setOnTouchListeners(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// Disables every other control but keeps the touched one enabled;
						// returning false lets the normal click handling run.
						mModel.setEnableds(false);
						v.setEnabled(true);
						setOrderToContent("enabled:false");
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						mModel.setEnableds(true);
						setOrderToContent("enabled:true");
						break;
					}
				}
				return false;
			};
		});
		
		ECOP0130Layout configureLayout = new ECOP0130Layout(getActivity());
		configureLayout.setOnContentOrderListener(new DialogContentLinearLayout.OnContentOrderListener() {
			@Override
			public void onContentOrder(int order) {
				switch (order) {
					default:
						break;
					// ページアニメーション開始
					case ORDER_PARENT_DISABLE: {
						mModel.setEnableds(false);
						// The content page's animations also hold the dialog's click guard, so
						// clicks wait until the animation-end order arrives.
						mIsClickEvent = true;
						break;
					}
					// ページアニメーション終了
					case ORDER_PARENT_ENABLE: {
						mModel.setEnableds(true);
						mIsClickEvent = false;
						break;
					}
					// コンテンツのサブページ表示
					case 5: {
						mModel.returnButton.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		});
		mModel.contentFlipper.addView(configureLayout);
	}
	
	@Override
	public void onClick(View v) {
	    if(mIsClickEvent != true){
	    	mIsClickEvent = true;
	    	// Both buttons play the close sound; after a return, the guard stays set until the
	    	// content page sends its enable order.
	    	getSoundControl().playSEClose();
	    	if(v.equals(mModel.closeButton)) {
		    	dismiss();
	    	} else if(v.equals(mModel.returnButton)) {
	    		mModel.returnButton.setVisibility(View.INVISIBLE);
	    		setOrderToContent("showPreviousSubPage");
	    	}
	    }
	}
}
