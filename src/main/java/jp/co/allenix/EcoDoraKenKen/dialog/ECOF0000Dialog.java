/*
 * Runs a four-page character creation flow inside a flipper dialog. onActivityCreated builds the
 * four page layouts, adds them to the flipper in order and routes each page's requests to
 * onContentOrder. That method moves to the next page, locks or unlocks the dialog while a page
 * shows a popup, or drops the first three pages to free their images. mIsClickEvent is a shared
 * busy flag: clicks and popups set it, and the end of a page animation or the closing of a popup
 * clears it, so taps made during a transition are ignored. After recycling, pages 1 to 3 are null,
 * so most code checks them, while page 4 is used directly.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.layout.DialogContentLinearLayout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0001Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0002Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0003Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0004Layout;
import jp.co.allenix.EcoDoraKenKen.model.ECOF0000Model;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;

/**
 * キャラ作成ダイアログ<br>
 */
public class ECOF0000Dialog extends FlipperDialog implements View.OnClickListener,
        DialogContentLinearLayout.OnContentOrderListener {

    // *************************************************************
    // 定数
    // *************************************************************
    /** タグ */
    private static final String TAG = "ECOF0000Dialog";
    /** イメージリセット */
    public static final int ORDER_RECYCLING_IMAGE = 6;

    // *************************************************************
    // フィールド
    // *************************************************************
    /** モデル */
    private ECOF0000Model mModel;
    /** クリックイベント処理中 */
    private boolean mIsClickEvent = false;

    /** ページ */
    private ECOP0001Layout mPage1;
    /**
     * Field numbers follow flipper order, not layout class numbers: mPage2 is an ECOP0004Layout,
     * mPage3 an ECOP0002Layout and mPage4 an ECOP0003Layout.
     */
    private ECOP0004Layout mPage2;
    private ECOP0002Layout mPage3;
    private ECOP0003Layout mPage4;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mModel = new ECOF0000Model();
        return createContentView(inflater, container, R.layout.dialog_ecof0000, mModel, this);
    }

    @SuppressLint("NewApi")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // 戻るボタン非表示
        mModel.returnButton.setVisibility(View.INVISIBLE);

        // ページ1
        mPage1 = new ECOP0001Layout(getActivity(), getFragmentManager());
        mPage1.setOnContentOrderListener(this);
        // Adding the pages in this order makes flipper children 0 to 3 match mPage1 to mPage4,
        // which the switch in onAnimationEnd relies on.
        mModel.contentFlipper.addView(mPage1);

        // ページ2
        mPage2 = new ECOP0004Layout(getActivity());
        mPage2.setOnContentOrderListener(this);
        mModel.contentFlipper.addView(mPage2);

        // ページ3
        mPage3 = new ECOP0002Layout(getActivity());
        mPage3.setOnContentOrderListener(this);
        mModel.contentFlipper.addView(mPage3);

        // ページ4
        mPage4 = new ECOP0003Layout(getActivity(), getFragmentManager());
        mPage4.setOnContentOrderListener(this);
        mModel.contentFlipper.addView(mPage4);
        // The flipper is handed to the base class only once all four pages are in it.
        setFlipper(mModel.contentFlipper);


        // 画面遷移タッチイベント押下時
        mModel.setOnTouchListeners(mTouchListener);
        // 画面遷移アニメーションのリスナを設定
        setAnimationListener(new AnimationListenerAdapter() {
            // Each transition first disables the dialog and every remaining page, so no touch
            // reaches a page while it is moving.
            @Override
            public void onAnimationStart(Animation animation) {
                // 子ページスクロール無効化
                mModel.setEnableds(false);
                if(mPage1 != null)
                    mPage1.getModel().setEnableds(false);
                if(mPage3 != null)
                    mPage3.getModel().setEnableds(false);
                // 最終ページのスクロール無効
                mPage4.setEnableds(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // 子ページスクロール有効化
                switch(mModel.contentFlipper.getDisplayedChild()) {
                    // Only the page now on screen gets its scrolling back; child 1 (mPage2) has no
                    // case, so on that page only the dialog model is re-enabled.
                    case 0:
                        if(mPage1 != null)
                            mPage1.getModel().setEnableds(true);
                        break;
                    case 2:
                        if(mPage3 != null)
                            mPage3.getModel().setEnableds(true);
                        break;
                    case 3:
                        // 最終ページは特殊でスクロール操作を有効化
                        mPage4.setEnableds(true);
                        break;
                }
                mModel.setEnableds(true);
                // Clearing the busy flag here is what lets through the next click after the one
                // that started this transition.
                mIsClickEvent = false;
            }
        });
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The flag is set before any work, so a second tap that arrives before the transition ends
        // is dropped.
        if(!mIsClickEvent) {
            mIsClickEvent = true;
            // Every accepted click plays the close sound, not only the return button.
            getSoundControl().playSEClose();
            // 戻るボタン
        	if (v.equals(mModel.returnButton)) {
        	    // 各ページクリアを行い，排除状態ににした後，前ページへ戻る
        	    // (pages 1 to 3 are null after ORDER_RECYCLING_IMAGE)
        	    if(mPage1 != null)
        	        mPage1.getModel().setEnableds(false);
        	    // Going back also clears the character image on the character choice page, mPage2.
        	    if(mPage2 != null)
        	        mPage2.getModel().characterChoiceView.initCharacter(); // キャラ画像消去
        	    if(mPage3 != null)
        	        mPage3.getModel().setEnableds(false);
                mPage4.setEnableds(false);
        	    showPreviousPage();
        	    // After stepping back, for example from child 1 to child 0, the first page has no
        	    // previous page, so the return button is hidden and the keyboard step below is
        	    // skipped.
        	    if(mModel.contentFlipper.getDisplayedChild() == 0) {
	        		mModel.returnButton.setVisibility(View.INVISIBLE);
	        		return;
	        	}
        	}

            // キーボードを隠す
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden for both name fields, but for the player name only while page
            // 1 still exists.
            if(mPage1 != null)
                inputMethodManager.hideSoftInputFromWindow(mPage1.getModel()
                        .playerNameEdit.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(mPage4.getModel()
                    .characterNameEdit.getWindowToken(), 0);

        }
    }

    /*
     * (非 Javadoc)
     * @see jp.co.allenix.EcoDoraKenKen.layout.DialogContentLinearLayout.OnContentOrderListener
     * #onContentOrder(int)
     */
    @Override
    public void onContentOrder(int order) {
        switch(order) {
        	// Before moving forward, the character views on pages 3 and 4 are reset, and the
        	// return button is shown because a previous page now exists.
        	case ORDER_SHOW_NEXT_PAGE:
        		// 子ページキャラクター画像消去，次ページ表示
        		mPage3.getModel().characterView.initCharacter();
                mPage4.getModel().characterView.initCharacter();
        		getSoundControl().playSEOpen();
                mModel.returnButton.setVisibility(View.VISIBLE);
                showNextPage();
                break;
            case ORDER_PARENT_DISABLE:
                // ポップアップ表示中は画面操作とクリックイベントを無効化
                mModel.setEnableds(false);
                // While a popup is open, the busy flag stays set so onClick ignores clicks until
                // ORDER_PARENT_ENABLE clears it.
                mIsClickEvent  = true;
                break;
            case ORDER_PARENT_ENABLE:
                // ポップアップ非表示時は画面操作とクリックイベントを有効化
                mModel.setEnableds(true);
                mIsClickEvent = false;
                break;
            case ORDER_RECYCLING_IMAGE:
                Log.d(TAG, "リサイクルイメージ");
                // Each of the first three pages is cleaned, removed from the flipper and nulled,
                // so only mPage4 stays in the flipper.
                cleanupView(mPage1);
                cleanupView(mPage2);
                cleanupView(mPage3);
                mModel.contentFlipper.removeView(mPage1);
                mModel.contentFlipper.removeView(mPage2);
                mModel.contentFlipper.removeView(mPage3);
                mPage1 = null;
                mPage2 = null;
                mPage3 = null;
                // System.gc only asks the runtime to collect the released page views; it does not
                // force it.
                System.gc();
                break;
        }
    }

    /**
     * 画面破棄<br>
     */
    public void onDestroy() {
        // Apart from the base class teardown, this only logs.
        super.onDestroy();
        Log.d(TAG, "デストロイ");
    }

    // *************************************************************
    // タッチリスナ
    // *************************************************************
    /**
     * 画面遷移タッチイベント<br>
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	switch(event.getAction()) {
	            // On press, the whole dialog is disabled and then the pressed view is enabled
	            // again, so the control being touched still works.
	            case MotionEvent.ACTION_DOWN:
	                // 画面遷移押下時，画面操作無効化
	                mModel.setEnableds(false);
	                // イベント実行のみ有効化
	                v.setEnabled(true);
	                // 子ページスクロール無効化
	                if(mPage1 != null)
	                    mPage1.getModel().setEnableds(false);
	                if(mPage3 != null)
	                    mPage3.getModel().setEnableds(false);
                    mPage4.getModel().setEnableds(false);
                break;
	            case MotionEvent.ACTION_UP:
	            // UP and CANCEL both restore input, so a press that a scroll takes over does not
	            // leave the screen disabled.
	            case MotionEvent.ACTION_CANCEL:
	                // 押下操作とインターセプト(スクロール等)解除時，画面操作有効化
	                mModel.setEnableds(true);
	                // 子ページスクロール有効化
	                if(mPage1 != null)
	                    mPage1.getModel().setEnableds(true);
	                if(mPage3 != null)
	                    mPage3.getModel().setEnableds(true);
                    // Page 4 is toggled here through its model, while the animation listener calls
                    // mPage4.setEnableds directly.
                    mPage4.getModel().setEnableds(true);
                break;
        	}
            // Returning false leaves the event unconsumed, so the view's normal click handling
            // still runs.
            return false;
        }
    };
}
