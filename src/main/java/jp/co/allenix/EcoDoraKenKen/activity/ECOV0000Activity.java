/*
 * Runs the home screen: a view flipper of fragments that starts with ECOV0001Fragment and can add
 * ECOV0002Fragment or ECOV0003Fragment, with a character view and an animated background.
 * Fragments send string requests to onRequestCheanged, which pauses or resumes the animations,
 * swaps fragments or starts the dissolve back to the first page. On first login, and once per
 * pending item code, it shows a get-item dialog and records the item in the item table. A 5-second
 * timer refreshes the background and the character's surroundings while the screen is resumed.
 * Delayed tasks reach the UI through mHandler and check mModel, which onDestroy sets to null.
 */
package jp.co.allenix.EcoDoraKenKen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.allenix.EcoDoraKenKen.EcodraApplication;
import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.data.GetItemData;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0003Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0006Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.GetItemDialog;
import jp.co.allenix.EcoDoraKenKen.fragment.ECOV0001Fragment;
import jp.co.allenix.EcoDoraKenKen.fragment.ECOV0002Fragment;
import jp.co.allenix.EcoDoraKenKen.fragment.ECOV0003Fragment;
import jp.co.allenix.EcoDoraKenKen.model.ECOV0000Model;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.util.TouchUtil;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseFragment;
import jp.co.allenix.EcoDoraKenKen.view.CharacterView2;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

/**
 * ECOV0000 ホーム画面
 */
public class ECOV0000Activity extends FlipperFragmentActivity implements BaseFragment.FragmentRequestListener {

    private static final String TAG = "ECOV0000Activity";

    /**
     * Used where inner classes need the activity as a Context.
     */
    private final ECOV0000Activity self = this;
    /**
     * Holds the screen's views. It is set to null in onDestroy, and the delayed UI tasks test that
     * null to tell whether the screen still exists.
     */
    private ECOV0000Model mModel;
    private Handler mHandler;
    /**
     * The single get-item dialog in use. It is reset to null when the dialog is dismissed, so the
     * next request builds a fresh instance.
     */
    private GetItemDialog mItemGetDialog;
    private ApplicationSettings mAppSet;
    private TblItemManageModel mTbm;
    private FashionItemListXml mItemListXml;

    /** 定期実行用のタイマー */
    private Timer mTimer;

    /**
     * Drives the return from the second page to the first: it disables the content, swaps the page
     * back, and then re-enables everything.
     */
    private AlphaAnimation mDissolveAnim;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new ECOV0000Model();
        setContentView(R.layout.activity_ecov0000, mModel);

        setFlipper(mModel.contentFlipper);

        // The Handler must exist before createScheduleTask runs, because that timer fires at delay
        // 0 and posts through mHandler at once.
        mHandler = new Handler();
        mAppSet = ApplicationSettings.getInstance(this);
        mTbm = new TblItemManageModel(this);
        mItemListXml = new FashionItemListXml(this);

        createScheduleTask();
        mModel.characterView.startAnimation();

        // A first login shows the welcome dialog, and commitBonusItem grants the area item only
        // after it closes. Otherwise the area item is granted here if it was never dropped, or an
        // item code left pending on the application is shown.
        if(mAppSet.getFirstLogin())
        {
            showFirstLoginMessageDialog();
            getSoundControl().restartBGM();
        }else{
            // 初回アイテムが未付与なら、プレイヤーのエリアで取得できるアイテムを付与
            if(!mAppSet.isItemFirstDropped()){
                int areaCode = mAppSet.getPlayerAreaCode();
                int itemCode = 0;

                final FashionItemListXml fil = new FashionItemListXml(this);
                // The last item whose get-area code equals the player's area wins. If none
                // matches, itemCode stays 0 and is still passed on.
                for(FashionItem item : fil.getList()) {
                    if(areaCode == item.getGetAreaCode()){
                        itemCode = item.getCode();
                    }
                }
                // Type 1 marks the first-drop dialog, shown after 1500 ms. The dropped flag is
                // committed now, so a later launch skips this branch even if the dialog never
                // appears.
                showGetItemDialog(1, itemCode, 1500);
                mAppSet.setItemFirstDropped(true);
                mAppSet.commit();
            }else{

                EcodraApplication app = (EcodraApplication) getApplication();
                int itemCode = app.getGetItemCode();
                // Only a positive code shows a dialog. Writing -1 afterwards consumes the pending
                // code, so it is handled once whether or not it was used.
                if (itemCode > 0) {
                    showGetItemDialog(0, itemCode, 1500);
                }
                app.setGetItemCode(-1);
            }
            getSoundControl().playBGM(SoundControl.SceneBGM.MAIN);
        }

        // Restores the content and background around each character animation. The field is
        // initialised when the object is constructed, so it is non-null here.
        mModel.characterView.setCharacterAnimationListener(mCharacterAnimListener1);

        // 溶暗アニメーションを設定
        mDissolveAnim = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.dissolve);
        // The dissolve listener undoes the ECOV0002 flow. onAnimationEnd reinstalls
        // mCharacterAnimListener1, which that flow replaced, and restarts the character that flow
        // paused.
        mDissolveAnim.setAnimationListener(new AnimationListenerAdapter() {

            @Override
            public void onAnimationStart(Animation animation) {
                setChildViewEnabled(getContentView(), false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Runs at each repeat of the dissolve, between its start and its end, while
                // onAnimationStart has the content's children disabled.
                showPreviousNoAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mModel.characterView.startAnimation();
                mModel.characterView.setCharacterAnimationListener(mCharacterAnimListener1);
                mModel.characterView.setTouchDisabled(false);
                // Restarts the background 800 ms after the dissolve ends. The one-shot Timer ends
                // its thread and posts the restart to the UI thread, where it is skipped once the
                // screen is destroyed.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        t.cancel();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mModel != null) {
                                    mModel.bkAnimView.restart();
                                }
                            }
                        });
                    }
                }, 800);


                //↓クリックイベントを再設定し中にあるボタン等を有効に。
                // Next and the flip left the home buttons unclickable; make them clickable again.
                setChildViewEnabled(getContentView(), true);
                TouchUtil.setChildClickable(getContentView(), true);
                // Clears the click-event state that the flip listener's onAnimationStart set with
                // setClickEvent.
                OnClickListenerAdapter.clearClickEvent();
            }
        });
        // 最初のフラグメントを設定
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ECOV0001Fragment f = new ECOV0001Fragment();
        // Only the first fragment is added here. The others are added on request from
        // onRequestCheanged.
        transaction.add(R.id.ecov0000_content_flipper, f);
        transaction.commit();


        // Blocks clicks on every flipper child while a flip animates. Clicks are restored at the
        // end unless the second child (index 1) is shown; for that page the dissolve's
        // onAnimationEnd restores them instead.
        setAnimationListener(new AnimationListenerAdapter(){
            @Override
            public void onAnimationStart(Animation animation) {
                for (int i = 0; i < mModel.contentFlipper.getChildCount(); i++) {
                    TouchUtil.setChildClickable(mModel.contentFlipper.getChildAt(i),
                            false);
                }
                OnClickListenerAdapter.setClickEvent();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int index = mModel.contentFlipper.getDisplayedChild();
                // 二つ目のページ以外ならクリックを有効に戻す
                if (index != 1) {
                    for (int i = 0; i < mModel.contentFlipper.getChildCount(); i++) {
                        TouchUtil.setChildClickable(mModel.contentFlipper.getChildAt(i),
                                true);
                    }
                    OnClickListenerAdapter.clearClickEvent();
                }
            }

        });
    }

    /**
     * Shows an OK/Cancel confirm. Either button clears the first-login flag and leads to
     * commitBonusItem: the left button first opens ECOF0006Dialog and grants the item when that
     * closes, and the other button grants it at once.
     */
    private void showFirstLoginMessageDialog(){
        ConfirmData confData = new ConfirmData();
        confData.setMessage(getString(R.string.message_ecoc0008));
        confData.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_CANCEL);
        confData.setLeftButtonResId(R.drawable.btn_cmn_004);

        Bundle args = new Bundle();
        args.putParcelable("PARCELABLE_KEY", confData);

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {

            @Override
            public void OnConfirmDismiss(int onClick) {
                getSoundControl().playSEOpen();
                mAppSet.setFirstLogin(false);
                mAppSet.commit();
                if (onClick == ConfirmDialog.CLICK_BUTTON_LEFT) {
                    // 遊び方ページを見る
                    final ECOF0006Dialog dialog = new ECOF0006Dialog();
                    dialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogFragment dialog) {
                            commitBonusItem();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                }else{
                    commitBonusItem();
                }
            }
        });
    }
    /**
     * アイテムの付与処理
     */
    private void commitBonusItem() {
        // Same area lookup as in onCreate. The last match wins, and 0 is kept when nothing
        // matches.
        int itemCode = 0;

        for (FashionItem item : mItemListXml.getList()) {
            if (item.getGetAreaCode() == mAppSet.getPlayerAreaCode()) {
                itemCode = item.getCode();
            }
        }
        // Delay 0 because the player has just closed a dialog. Type 1 marks a first drop, like the
        // onCreate path.
        showGetItemDialog(1, itemCode, 0);
        mAppSet.setItemFirstDropped(true);
        mAppSet.commit();
    }

    /**
     * 【アイテム】アイテムを登録
     * @param itemCode アイテムコード
     */
    private void insertGetFashionItem(int itemCode) {
        // Saves one row with the fashion item type, the area get-method, and the value of
        // SeasonAndTimeUtil.getSysDate().
        TblItemManageModel itemManageModel = new TblItemManageModel(self);
        TblItemManage item = new TblItemManage(
                    itemCode,
                    TblItemManageModel.ITEM_TYPE_FASHION,
                    SeasonAndTimeUtil.getSysDate(),
                    TblItemManageModel.ITEM_GET_METHOD_AREA
                );
        itemManageModel.save(item);
    }

    /**
     * A request made while the dialog is visible is dropped. An existing but not visible instance
     * is reused with new arguments and a new listener. The dialog and the save happen after delay
     * ms on the UI thread; for example, delay 1500 shows the dialog and saves the item 1.5 s
     * later.
     */
    private void showGetItemDialog(final int dialogType,final int itemCode, long delay){
        // アイテム取得ダイアログの表示
        if (mItemGetDialog == null) {
            mItemGetDialog = new GetItemDialog();
        } else if (mItemGetDialog.isVisible()) {
            return;
        }
        final GetItemData getItemData = new GetItemData();
        getItemData.setDialogType(dialogType);
        getItemData.setItemCode(itemCode);
        Bundle args = new Bundle();
        args.putParcelable("PARCELABLE_KEY", getItemData);
        mItemGetDialog.setArguments(args);
        mItemGetDialog.setOnGetItemDismissListener(new GetItemDialog.OnGetItemDismissListener() {

            @Override
            public void OnDialogDismiss(int clickButton) {
                getSoundControl().playSEOpen();
                // The left button opens ECOF0003Dialog, and closing that starts the character's
                // item-use animation.
                if (clickButton == GetItemDialog.CLICK_BUTTON_LEFT) {
                    ECOF0003Dialog dialog = new ECOF0003Dialog();
                    dialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogFragment dialog) {
                            mModel.characterView.startedItemUseAnimation();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
                // Lets the next showGetItemDialog call build a new dialog instead of hitting the
                // visibility check.
                mItemGetDialog = null;
            }
        });

        final Timer t = new Timer();
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                // Cancelling inside the one-shot task ends the Timer thread once it has fired.
                t.cancel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The item is saved only when this delayed task runs, together with the
                        // dialog, so a request dropped above never reaches the table. Both run on
                        // the UI thread. The dialog is added even after the screen was left (its
                        // state saved), and is skipped once the screen is destroyed; the item is
                        // saved either way.
                        if (mModel != null) {
                            // SE「アイテム獲得」
                            getSoundControl().playSE(4);
                            // commitAllowingStateLoss lets the add go through after the activity's
                            // state has been saved, where a plain commit would throw.
                            getSupportFragmentManager().beginTransaction().add(mItemGetDialog, "dialog")
                                    .commitAllowingStateLoss();
                        }
                        insertGetFashionItem( itemCode);
                    }
                });
            }
        }, delay);
    }

    @Override
    public void onRequestCheanged(String request) {
        if ("stopAnimation".equals(request)) {
            mModel.characterView.pauseAnimation();
            mModel.bkAnimView.pause();
            return;
        }
        if ("startAnimation".equals(request)) {
            mModel.characterView.startAnimation();
            mModel.bkAnimView.restart();
            return;
        }
        if ("showECOV0002".equals(request)) {
            // ECOV0002画面をフラグメントに設定
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // If an earlier ECOV0002 view and fragment sit at index 1, they are removed first, so
            // a repeated request does not leave an old copy there.
            if (mModel.contentFlipper.getChildCount() > 1) {
                // 二つ目のビューが存在するなら削除
                mModel.contentFlipper.removeViewAt(1);

                for (Fragment f : fm.getFragments()) {
                    if (f instanceof ECOV0002Fragment) {
                        transaction.remove(f);
                        break;
                    }
                }
            }
            ECOV0002Fragment f = new ECOV0002Fragment();

            transaction.add(R.id.ecov0000_content_flipper, f);
            transaction.commit();
            // Runs the commit now, so the new fragment's view is in the flipper before
            // showNextPage is called from the animation chain.
            fm.executePendingTransactions();

            // Chain of steps: moveRightOutAnimation runs, its end calls showNextPage, and
            // moveLeftInAnimation then runs under a second listener that pauses the land
            // background and the character. The dissolve's end later puts mCharacterAnimListener1
            // back.
            mModel.characterView.setCharacterAnimationListener(new CharacterView2.CharacterAnimationListener(){

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    showNextPage();

                    mModel.characterView.setCharacterAnimationListener(new CharacterView2.CharacterAnimationListener(){

                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        mModel.bkAnimView.pauseLand();
                        mModel.characterView.pauseAnimation();
                    }}
                    );
                    mModel.characterView.moveLeftInAnimation();
                }
            });
            mModel.characterView.moveRightOutAnimation();
            return;
        }
        if ("showECOV0001".equals(request)) {
            // 溶暗アニメーションを開始
            mModel.dissolveView.startAnimation(mDissolveAnim);
            return;
        }
        if ("showECOV0003".equals(request)) {
            // ECOV0003画面をフラグメントに設定
            getSoundControl().playSEOpen();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // ECOV0003 replaces the first page. Child 0 and its ECOV0001Fragment are removed
            // before the new fragment is added, and the transaction is executed at once before
            // showNextPage.
            mModel.contentFlipper.removeViewAt(0);
            for ( Fragment f : fm.getFragments()) {
                if (f instanceof ECOV0001Fragment) {
                    transaction.remove(f);
                    break;
                }
            }
            ECOV0003Fragment f = new ECOV0003Fragment();

            transaction.add(R.id.ecov0000_content_flipper, f);
            transaction.commit();
            fm.executePendingTransactions();

            showNextPage();
            mModel.bkAnimView.restart();
            mModel.characterView.startAnimation();
            return;
        }
        if ("startedItemUseAnimation".equals(request)) {
            // アイテム使用アニメーションを開始
            mModel.characterView.startedItemUseAnimation();
            return;
        }
    }

    /**
     * While a character animation runs, the land background is paused and the flipper content is
     * hidden. Both are restored when the animation ends.
     */
    private CharacterView2.CharacterAnimationListener mCharacterAnimListener1 = new CharacterView2.CharacterAnimationListener() {

        @Override
        public void onAnimationStart() {
            mModel.bkAnimView.pauseLand();
            mModel.contentFlipper.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationEnd() {
            mModel.bkAnimView.restart();
            mModel.contentFlipper.setVisibility(View.VISIBLE);
        }
    };

    /**
     * セリフの表示を行う。
     * @param pattern セリフのパターン
     */
    public void showSerif(int pattern) {
        Log.d(TAG, "showSerif:[" + pattern + "]");
        mModel.characterView.showSerif(pattern);
    }

    /**
     * 定期実行処理を生成
     */
    private void createScheduleTask() {
        // 定期実行用タイマーを設定
        mTimer = new Timer();
        // The first run happens at once, then every 5000 ms. TimerTask runs on the Timer's own
        // thread, so the view updates are posted to the UI thread through mHandler.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 背景を更新する
                        mModel.bkAnimView.updateImages();
                        // キャラクターの周囲を更新する
                        mModel.characterView.updateSurroundings();
                    }

                });
            }
        }, 0, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so onResume builds a new one through
            // createScheduleTask.
            mTimer.cancel();
            mTimer = null;
        }

        // BGMを一旦止める
        if (getSoundControl() != null) {
            // The BGM is paused on every pause, and onResume restarts it only outside the third
            // page.
            getSoundControl().pauseBGM();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onCreate has already built the first timer; a pause without a stop needs a new one too.
        if (mTimer == null) {
            createScheduleTask();
        }

        // BGMを再開
        if (getSoundControl() != null && (mModel.contentFlipper.getDisplayedChild() != 2)) {
            getSoundControl().restartBGM();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Images and the character view are released before mModel is nulled. The pending
        // runnables that check mModel then skip their work.
        mModel.bkAnimView.recycleImages();
        cleanupView(mModel.characterView);
        mModel = null;
        System.gc();
    }
}
