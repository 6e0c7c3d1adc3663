/*
 * Presents a menu dialog whose top page opens one content page at a time: each menu button builds
 * a content layout, appends it as a page and flips to it, and the return button or a content order
 * flips back and removes that page. Clicks are guarded by the dialog's own mIsClickEvent flag,
 * which the page animation listener clears. Content pages report back through numeric orders in
 * onContentOrder, and the dialog sends them string orders through setOrderToContent to enable or
 * disable their controls during animations and touches.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.layout.DialogContentLinearLayout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0100Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0110Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0120Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0130Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0140Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0160Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0170Layout;
import jp.co.allenix.EcoDoraKenKen.model.ECOF0005Model;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;

/*
 * ECOF0005.ドラキューン　その他ダイアログ
 */
public class ECOF0005Dialog extends FlipperDialog
		implements View.OnClickListener,
		           DialogContentLinearLayout.OnContentOrderListener {

	private static final String TAG = ECOF0005Dialog.class.getSimpleName();

	//クリックイベントフラグ
	private boolean mIsClickEvent = false;
	//サブページから呼び出されたページでの「戻るボタン」で戻った場合のフラグ
	private boolean mIsShowContentSubPage = false;
	//MVCモデル設定
	private ECOF0005Model mModel;
	//ワークビュー用インスタンス
	private View mWorkView;
	//アプリケーション設定
	private ApplicationSettings mAppSet;
	//前ページへ戻る（クローズ音）オーダー
	public static final int ORDER_SHOW_PREVIOUS_PAGE_CANCEL = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mModel = new ECOF0005Model();
		// Passing this as the listener routes the model's buttons to onClick.
		return createContentView(inflater, container, R.layout.dialog_ecof0005, mModel, this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setFlipper(mModel.contentFlipper);
		mModel.returnButton.setVisibility(View.INVISIBLE);
		String version = getVersionName();
		mModel.versionNameText.setText("Version " + version);
		// Holds the stored volumes that the return and close buttons put back into the sound
		// control.
		mAppSet = ApplicationSettings.getInstance(getActivity());
	
		// ここで一括にタッチイベントを制御する
		mModel.setOnTouchListeners(mTouchListener);
		
		setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationStart(Animation animation) {
				// During a flip, both the dialog's controls and the content page's are disabled;
				// the end of the flip also releases the click guard set in onClick.
				mModel.setEnableds(false);
				setOrderToContent("enabled:false");
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mModel.setEnableds(true);
				setOrderToContent("enabled:true");
				mIsClickEvent = false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	    if(mIsClickEvent != true){
	    	mIsClickEvent = true;
			// 戻る・閉じるボタン共通の効果音
			if (v.equals(mModel.returnButton) || v.equals(mModel.closeButton)) {
				getSoundControl().playSEClose();
			}

			if(v.equals(mModel.returnButton)) {
				// 外部ダイアログに掛かるイベントを停止させる
				setOrderToContent("enabled:false");

				// ユーザネーム入力済ワークビュー処理
				InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The player name editor is remembered when its page opens, so the soft keyboard
				// can be hidden before that page goes away.
				if (mWorkView != null) {
					im.hideSoftInputFromWindow(mWorkView.getWindowToken(), 0);
					mWorkView = null;
				}
				// Leaving a page resets the sound control to the stored levels, whatever the
				// content page set meanwhile.
				getSoundControl().setCVVol(mAppSet.getSoundVoiceVol());
				getSoundControl().setBGMVol(mAppSet.getSoundBgmVol());
				getSoundControl().setSEVol(mAppSet.getSoundSeVol());
				// When the content page has its own sub-page open, going back is handed to the
				// content page, and the guard is released at once because the dialog does not
				// flip.
				if (mIsShowContentSubPage) {
					setOrderToContent("showPreviousSubPage");
					mIsShowContentSubPage = false;
					mIsClickEvent = false;
				} else {
					showPreviousPage();
					removePageFromSecond();
				}
			} else if(v.equals(mModel.closeButton)) {
    			getSoundControl().setCVVol(mAppSet.getSoundVoiceVol());
    			getSoundControl().setBGMVol(mAppSet.getSoundBgmVol());
    			getSoundControl().setSEVol(mAppSet.getSoundSeVol());
		    	dismiss();
			} else if (getPageCount() < 2){
				// ２ページ目以降は無視する
				getSoundControl().playSEOpen();
				// Each menu button maps to one content layout; the dialog registers itself so that
				// the page can send orders back.
				DialogContentLinearLayout supLayout = null;
				if (v.equals(mModel.soundSettingsButton)) {
					supLayout = new ECOP0120Layout(getActivity(), getFragmentManager());
				} else if (v.equals(mModel.characterSettingsButton)) {
					supLayout = new ECOP0100Layout(getActivity(), getFragmentManager());
				} else if (v.equals(mModel.playerSettingsButton)) {
					supLayout = new ECOP0110Layout(getActivity(), getFragmentManager());
					mWorkView = ((ECOP0110Layout)supLayout).getModel().playerNameEdit;
				} else if (v.equals(mModel.howToUseButton)) {
					supLayout = new ECOP0130Layout(getActivity());
				} else if (v.equals(mModel.ecoDrivingButton)) {
					supLayout = new ECOP0140Layout(getActivity());
				} else if (v.equals(mModel.termsOfServiceButton)) {
					supLayout = new ECOP0160Layout(getActivity());
				} else if (v.equals(mModel.corporateProfileButton)) {
					supLayout = new ECOP0170Layout(getActivity());
				}
				supLayout.setOnContentOrderListener(this);
				addPage(supLayout);
				showNextPage();
				mModel.returnButton.setVisibility(View.VISIBLE);
			}
	    }
	}

	@Override
	public void onContentOrder(int order) {
		switch (order) {
			default:
				break;
			// 前ページへ戻る（1:オープン音、2:クローズ音）
			case ORDER_SHOW_PREVIOUS_PAGE:
			// Both back orders flip back the same way and differ only in sound, so
			// ORDER_SHOW_PREVIOUS_PAGE_CANCEL plays the close sound; the dialog's controls are
			// then re-enabled in case the content page disabled them.
			case ORDER_SHOW_PREVIOUS_PAGE_CANCEL: {
				if (order == ORDER_SHOW_PREVIOUS_PAGE) {
					getSoundControl().playSEOpen();
				} else {
					getSoundControl().playSEClose();
				}
				showPreviousPage();
				removePageFromSecond();
				mModel.setEnableds(true);
				break;
			}
			// ページアニメーション開始
			case ORDER_PARENT_DISABLE: {
				mModel.setEnableds(false);
				break;
			}
			// ページアニメーション終了
			case ORDER_PARENT_ENABLE: {
				mModel.setEnableds(true);
				break;
			}
			// コンテンツのサブページ表示
			case 5: {
				// Makes the next press of the return button go to the content page's sub-page
				// instead of the top page.
				mIsShowContentSubPage = true;
				break;
			}
		}
	}

	/**
	 * Drops the page just left and hides the return button when back on top, which keeps the page
	 * count below 2 so that the menu buttons work again.
	 */
	private void removePageFromSecond() {
		// トップページ表示中は戻るボタンを隠す
		if (mModel.contentFlipper.getDisplayedChild() == 0) {
			mModel.returnButton.setVisibility(View.INVISIBLE);
		}

		// Once showPreviousPage has moved back, the page after the displayed one is the page just
		// left; for example, going back from page 1 shows page 0 and removes page 1.
		int showPageIndex = getDisplayPageIndex();
		removePageAt(showPageIndex + 1);
	}

	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Pressing a button disables every other control in the dialog and the content
					// page, so only one button can be held at a time.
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
			// Returning false leaves the event unconsumed, so the normal press and click handling
			// still runs.
			return false;
		};
	};
}
