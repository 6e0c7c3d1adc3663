/*
 * Main menu screen: shows the player's eco points and area name image, pulses the info button
 * while the stored notice status is unread, and animates a notice image until the options dialog
 * has been opened once. Each menu button first checks the shared click flag held in
 * OnClickListenerAdapter, then blocks touches on the whole view and opens a dialog through
 * showDialog. The fragment registers itself as each dialog's dismiss listener, so onDismiss is the
 * single place where the display is refreshed, touches are re-enabled and the click flag is
 * cleared. The next button instead asks the owner activity to switch to ECOV0002.
 */
package jp.co.allenix.EcoDoraKenKen.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblInfoStatus;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblInfoStatusModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0009Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0001Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0002Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0003Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0005Dialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOV0001Model;
import jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask.UpdateUserAsyncTask;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.TouchUtil;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseFragment;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

public class ECOV0001Fragment extends BaseFragment implements BaseDialogFragment.OnDismissListener {

    private static final String TAG = ECOV0001Fragment.class.getSimpleName();
    /**
     * Dismiss listener handed to every dialog opened by showDialog.
     */
    private final ECOV0001Fragment self = this;

    private ECOV0001Model mModel;
    private ApplicationSettings mAppSet;
    private AlphaAnimation mAlphaAnim;

    public ECOV0001Model getModel() {
        return mModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mModel = new ECOV0001Model();
        return createAndBindRootView(inflater, container, R.layout.fragment_ecov0001, mModel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAppSet = ApplicationSettings.getInstance(getActivity());
        // Comma-grouped, padded to at least three characters: 5 becomes "  5" and 1234567 becomes
        // "1,234,567".
        mModel.pointText.setText(String.format("%1$,3d", mAppSet.getGetEcoPoint()));

        setInfoAnimation();

        setPrefectureNameImage();

        // アイテム画像は非表示
        mModel.itemImage.setVisibility(View.INVISIBLE);

        // メニュー未表示の場合、通知画像のアニメーションをセット
        if (!mAppSet.isMenuViewing()) {
            mModel.noticeImage.setVisibility(View.VISIBLE);
            mModel.noticeImage.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.ecov0001_notice_bound));
        }

        setInfoButtonListeners();
        setNextButtonListeners();
        setitemButtonListeners();
        setDrivingHistoryButtonListeners();
        setRankingButtonListeners();
        setOptionButtonListeners();

    }

    private void setInfoButtonListeners() {
        mModel.infoButton.setOnTouchListener(TouchUtil.getOnTouchListener());
        mModel.infoButton.setOnClickListener(new OnClickListenerAdapter() {

            @Override
            public void onClick(View v) {
                // The click flag is static and shared by all listeners, so a tap on any button is
                // ignored while another button's handling or dialog is still in progress.
                if(isClickEvent()) {
                    return;
                }

                //SE再生・bgm停止
                onClickCommonProcess();

                //お知らせダイアログ
                showDialog(new ECOC0009Dialog());

                // The pulse is only attached by setInfoAnimation when the stored read status is 0,
                // so the status row is only written while the pulse is still running.
                if(mModel.infoButton.getAnimation() != null) {
                    mModel.infoButton.getAnimation().cancel();
                    mModel.infoButton.setAnimation(null);
                    TblInfoStatusModel tbm = new TblInfoStatusModel(getActivity());
                    tbm.update(new TblInfoStatus(1 , 1));
                }

                // Only the click flag is cleared here; child views stay unclickable until
                // onDismiss runs for this dialog.
                this.clearClickEvent();
            }
        });
    }

    private void setNextButtonListeners() {
        mModel.nextButton.setOnTouchListener(TouchUtil.getOnTouchListener());
        mModel.nextButton.setOnClickListener(new OnClickListenerAdapter() {

            @Override
            public void onClick(View v) {
                if(isClickEvent()) {
                    return;
                }

                // Touches are not re-enabled in this fragment after this point; the owner activity
                // is asked to replace the screen.
                this.setClickEvent();
                TouchUtil.setChildClickable(getView(), false);

                //SE再生・bgm停止
                getSoundControl().playSEOpen();
                requestToOwnerActivity("showECOV0002");
            }
        });
    }

    private void setitemButtonListeners() {
        mModel.itemButton.setOnTouchListener(TouchUtil.getOnTouchListener());
        mModel.itemButton.setOnClickListener(new OnClickListenerAdapter() {
            @Override
            public void onClick(View v) {
                if(isClickEvent()) {
                    return;
                }

                //SE再生・bgm停止
                onClickCommonProcess();

                //アイテムダイアログ
                showDialog(new ECOF0003Dialog());

                this.clearClickEvent();
            }
        });
    }

    private void setDrivingHistoryButtonListeners() {
        mModel.drivingHistoryButton.setOnTouchListener(TouchUtil.getOnTouchListener());
        mModel.drivingHistoryButton.setOnClickListener(new OnClickListenerAdapter() {
            @Override
            public void onClick(View v) {
                if(isClickEvent()) {
                    return;
                }

                //SE再生・bgm停止
                onClickCommonProcess();

                //走行履歴ダイアログ
                showDialog(new ECOF0001Dialog());

                this.clearClickEvent();
            }
        });
    }

    private void setRankingButtonListeners() {
        mModel.rankingButton.setOnTouchListener(TouchUtil.getOnTouchListener());
        mModel.rankingButton.setOnClickListener(new OnClickListenerAdapter() {
            @Override
            public void onClick(View v) {
                if(isClickEvent()) {
                    return;
                }

                //SE再生・bgm停止
                getSoundControl().playSEOpen();
                // Unlike the other dialog buttons, this sets the flag and blocks touches by hand,
                // so the owner activity animation is stopped only once the network check passes.
                this.setClickEvent();
                TouchUtil.setChildClickable(getView(), false);

                //通信環境確認
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo nInfo = cm.getActiveNetworkInfo();
                // When connected, the flag stays set and touches stay blocked until onDismiss of
                // the ranking dialog.
                if (nInfo != null && nInfo.isConnected()) {

                    //アニメーション停止
                    requestToOwnerActivity("stopAnimation");

                    //ランキングダイアログ
                    showDialog(new ECOF0002Dialog());
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("通信環境エラー").
                            setMessage(getString(R.string.message_ranking_access_err));
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no dialog there is no onDismiss call, so this OK handler must
                            // undo both the click flag and the touch block.
                            clearClickEvent();
                            TouchUtil.setChildClickable(getView(), true);
                        }
                    });
                    // Not cancelable, so the OK button is the only way out and the flag is always
                    // cleared.
                    alertDialogBuilder.setCancelable(false);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });
    }

    private void setOptionButtonListeners() {

        mModel.optionButton.setOnTouchListener(TouchUtil.getOnTouchListener());
        mModel.optionButton.setOnClickListener(new OnClickListenerAdapter() {

            @Override
            public void onClick(View v) {
                if(isClickEvent()) {
                    return;
                }

                onClickCommonProcess();

                //オプションダイアログ
                showDialog(new ECOF0005Dialog());

                // Only the first visit to options removes the notice; persisting the flag stops
                // onActivityCreated from showing it again.
                if (!mAppSet.isMenuViewing()) {
                    mModel.noticeImage.getAnimation().cancel();
                    mModel.noticeImage.setAnimation(null);
                    mModel.noticeImage.setVisibility(View.GONE);
                    mAppSet.setMenuViewing(true);
                    mAppSet.commit();
                }

                this.clearClickEvent();
            }
        });
    }

    /**
     * Shared setup for buttons that open a dialog: set the click flag, block touches, play the
     * open sound and ask the owner activity to stop its animation; onDismiss undoes the first two.
     */
    private void onClickCommonProcess() {
        OnClickListenerAdapter.setClickEvent();
        TouchUtil.setChildClickable(getView(), false);
        getSoundControl().playSEOpen();
        requestToOwnerActivity("stopAnimation");
    }

    private void setPrefectureNameImage() {
        AreaListXml areaListXml = new AreaListXml(getActivity());
        // The stored player area code must match an entry in the area list; a missing entry leaves
        // areaData null and the next line throws.
        AreaData areaData = areaListXml.getAreaData(mAppSet.getPlayerAreaCode());
        int resId = getImageResId(areaData.getNameImage());
        mModel.prefectureImage.setImageResource(resId);
    }

    /**
     * Called on creation and after every dialog dismissal, so a notice still unread after a dialog
     * closes gets its pulse back.
     */
    private void setInfoAnimation() {
        TblInfoStatusModel tbm = new TblInfoStatusModel(getActivity());
        // Requires at least one row in the table; an empty result makes get(0) throw.
        TblInfoStatus ts = tbm.findAll().get(0);
        //未読の場合、animationセット
        if(ts.getReadStatus() == 0) {
            mModel.infoButton.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.ecov0001_info_scale));
        }
    }

    private void showDialog(BaseDialogFragment dialog) {
        dialog.setOnDismissListener(self);
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onDismiss(DialogFragment dialog) {

        //エコポイント表示を更新
        mModel.pointText.setText(String.format("%1$,3d", mAppSet.getGetEcoPoint()));

        setPrefectureNameImage();
        setInfoAnimation();

        //シーン上をタッチできるようにする
        requestToOwnerActivity("startedItemUseAnimation");
        // Re-enabling touches and clearing the shared flag here ends the block set when the dialog
        // opened.
        TouchUtil.setChildClickable(getView(), true);
        OnClickListenerAdapter.clearClickEvent();

        //通信環境
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // The user update request is sent only when a network is connected; offline it is skipped
        // without retry.
        if (nInfo != null && nInfo.isConnected()) {
            UpdateUserAsyncTask task = new UpdateUserAsyncTask(getActivity());
            task.execute("");
        }
    }

    public int getImageResId(String resouceName) {
        Resources resources = getResources();
        // Looks up a drawable by its name in the app package; Resources.getIdentifier returns 0
        // when no drawable has that name.
        return resources.getIdentifier(resouceName, "drawable", getActivity().getPackageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the model reference so view bindings are released with the fragment.
        mModel = null;
    }
}
