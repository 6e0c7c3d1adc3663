/*
 * Shows a ranking dialog whose list page switches between a drive-history list (ECOP0011) and a
 * ranking list (ECOP0012), with a detail page (ECOP0013) that the flipper shows as child 1.
 * onActivityCreated reads a dialog type from the arguments and passes it to both lists. It also
 * sends row taps from both lists to onItemClick, which takes the row from the list on screen,
 * fills the detail page and flips forward. onClick handles back, close and switching between the
 * two lists, using mIsLeftButtonSelected to know which list is selected. Lists are turned on and
 * off by passing "enabled:true" or "enabled:false" to orderFromFrame, while mIsClickEvent is a
 * busy flag set and cleared by clicks, touches, row taps and the page animation.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ECOF0001Data;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.layout.DialogContentLinearLayout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0011Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0012Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0013Layout;
import jp.co.allenix.EcoDoraKenKen.model.ECOF0001Model;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;

/**
 * ゲーム時ランキングダイアログ<br>
 */
public class ECOF0001Dialog extends  FlipperDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    // *************************************************************
    // 定数
    // *************************************************************
    /** タグ */
    private static final String TAG = "ECOF0001Dialog";

    // *************************************************************
    // フィールド
    // *************************************************************
    /** モデル */
    private ECOF0001Model mModel;
    /** ページ */
    private ECOP0011Layout mEcop0011Page;
    /**
     * The first two pages share firstPageSwitcher, so only one of the lists is visible at a time.
     */
    private ECOP0012Layout mEcop0012Page;
    private ECOP0013Layout mEcop0013Page;

    /** 左ボタン選択フラグ */
    private boolean mIsLeftButtonSelected = true;
    /** クリックイベント処理中 */
    private boolean mIsClickEvent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mModel = new ECOF0001Model();
        return createContentView(inflater, container, R.layout.dialog_ecof0001, mModel, this);
    }

    @SuppressLint("NewApi")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFlipper(mModel.contentFlipper);
        // selectFlg is true only when the arguments hold an ECOF0001Data with dialog type 1; a
        // missing bundle, a missing parcel or any other type leaves it false.
        boolean selectFlg = false;
        if(getArguments() != null) {
            ECOF0001Data data = getArguments().getParcelable("PARCELABLE_KEY");
            if(data != null)
                if(data.getDialogType() == 1)
                    selectFlg = true;
        }
        // 最初ページ
        // 運転履歴ビュー設定
        mEcop0011Page = new ECOP0011Layout(getActivity(), selectFlg);
        // Both lists use this dialog as their row click listener, so onItemClick has to check
        // which list is on screen.
        mEcop0011Page.setOnItemClickListener(this);
        mEcop0011Page.setOnContentOrderListener(mContentOrderListener);
        mModel.firstPageSwitcher.addView(mEcop0011Page);
        // ランキングビュー設定
        mEcop0012Page = new ECOP0012Layout(getActivity(), selectFlg);
        mEcop0012Page.setOnItemClickListener(this);
        mEcop0012Page.setOnContentOrderListener(mContentOrderListener);
        mModel.firstPageSwitcher.addView(mEcop0012Page);
        // 子ページ
        mEcop0013Page = new ECOP0013Layout(getActivity());
        // The detail page is the flipper child that the code treats as index 1; index 0 is the
        // list page.
        mModel.contentFlipper.addView(mEcop0013Page);

        mModel.returnButton.setVisibility(View.INVISIBLE);
        // 運転履歴を選択状態においておく
        mModel.drivingHistoryButton.setSelected(true);

        // 画面遷移アニメーションのリスナを設定
        setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsClickEvent = true;
                mModel.setEnableds(false);
                mEcop0011Page.orderFromFrame("enabled:false");
                mEcop0012Page.orderFromFrame("enabled:false");
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mIsClickEvent = false;
                mModel.setEnableds(true);
                // 最初ページだったら
                if(mModel.contentFlipper.getDisplayedChild() == 0) {
                    mEcop0011Page.orderFromFrame("enabled:true");
                    mEcop0012Page.orderFromFrame("enabled:true");
                }
            }
        });

        mModel.setOnTouchListeners(mTouchListener);
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Taps are ignored while a touch, animation or earlier click holds the busy flag.
        if(!mIsClickEvent) {
            mIsClickEvent = true;
            // 戻るボタン
            if(v.equals(mModel.returnButton)) {
                getSoundControl().playSEClose();
                mModel.returnButton.setVisibility(View.INVISIBLE);
                // Back only flips when the detail page is on screen, and the animation end clears
                // the busy flag.
                if(mModel.contentFlipper.getDisplayedChild() == 1) {
                    showPreviousPage();
                }

            }
            // 閉じるボタン
            else if(v.equals(mModel.closeButton)) {
                getSoundControl().playSEClose();
                dismiss();
            // 未選択側の左右ボタン選択時
            } else if ((!mIsLeftButtonSelected && v.equals(mModel.drivingHistoryButton))
                    || (mIsLeftButtonSelected && v.equals(mModel.myRankingButton))) {
                // 選択状態反転，ページ切り替え
                getSoundControl().playSEOpen();
                mModel.returnButton.setVisibility(View.INVISIBLE);
                setSelected();
                // 子ページ表示中なら最初のページへ戻す
                if(mModel.contentFlipper.getDisplayedChild() == 1) {
                    // The flipper jumps back to the list page without animation so the switch
                    // below is visible at once.
                    showPreviousPageNoanimation();
                }
                // With two lists in the switcher, showNext swaps between them in step with the
                // flag flipped in setSelected.
                mModel.firstPageSwitcher.showNext();
            }
        }
    }

    /**
     * 選択ボタンの切り替え<br>
     */
    private void setSelected() {
        // 選択状態反転
        mModel.drivingHistoryButton.setSelected(!mIsLeftButtonSelected);
        // Example: with the flag true, drive history becomes unselected, ranking becomes selected
        // and the flag turns false.
        mModel.myRankingButton.setSelected(mIsLeftButtonSelected);
        mIsLeftButtonSelected = !mIsLeftButtonSelected;
    }

    // *************************************************************
    // タッチリスナ
    // *************************************************************
    /**
     * 画面遷移タッチイベント<br>
     */
    private android.view.View.OnTouchListener mTouchListener = new android.view.View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 画面遷移押下時，画面操作無効化
                mIsClickEvent = true;
                mModel.setEnableds(false);
                // イベント実行のみ有効化
                v.setEnabled(true);
                // 子ページスクロール無効化
                mEcop0011Page.orderFromFrame("enabled:false");
                mEcop0012Page.orderFromFrame("enabled:false");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 押下操作とインターセプト(スクロール等)解除時，画面操作有効化
                mModel.setEnableds(true);
                // 子ページスクロール有効化
                mEcop0011Page.orderFromFrame("enabled:true");
                mEcop0012Page.orderFromFrame("enabled:true");
                mIsClickEvent = false;
                break;
            }
            // Returning false leaves the event unconsumed, so normal click handling still runs.
            return false;
        }
    };

    // *************************************************************
    // コンテント作成順リスナ
    // *************************************************************
    /** コンテント作成順リスナ */
    private DialogContentLinearLayout.OnContentOrderListener mContentOrderListener = new DialogContentLinearLayout.OnContentOrderListener() {
        @Override
        public void onContentOrder(int order) {
            switch(order) {
                // ポップアップ表示時
                case ORDER_PARENT_DISABLE:
                    // In this dialog a popup only toggles the model's enabled state and leaves the
                    // busy flag unchanged.
                    mModel.setEnableds(false);
                    break;
                // ポップアップ非表示時
                case ORDER_PARENT_ENABLE:
                    mModel.setEnableds(true);
                    break;
            }

        }
    };

    // *************************************************************
    // リストクリックリスナ
    // *************************************************************
    @Override
    public void onItemClick(AdapterView< ? > parent, View v, int index, long id) {
        // インデックスをパラメータに入れて，次画面遷移
        mIsClickEvent = true;
        // The dialog is locked before the page check; after showNextPage, the animation end
        // listener unlocks it.
        mModel.setEnableds(false);
        // 最初のページ表示中のみ遷移
        if(mModel.contentFlipper.getDisplayedChild() <= 0) {
            getSoundControl().playSEOpen();
            TblDriveHistory data;
            // 表示中の一覧からデータを取得
            if (mModel.firstPageSwitcher.getDisplayedChild() == 0) {
                // index is the row position within the visible list, which that list's getData
                // maps to a drive-history record.
                data = mEcop0011Page.getData(index);
            } else {
                data = mEcop0012Page.getData(index);
            }

            // The detail page gets its record before the flip, so it is already filled when it
            // appears.
            mEcop0013Page.setData(data);
            mModel.returnButton.setVisibility(View.VISIBLE);
            showNextPage();
        }
    }
}
