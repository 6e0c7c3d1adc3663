/*
 * Title screen. On creation it applies first-run settings, seeds empty info-status and item
 * tables, applies the saved volumes and starts the main BGM. It then plays four character
 * animations one after another and fades in the start button. A tap on the first run shows a
 * confirmation dialog. On later runs, a missing player ID starts user registration. Unsent driving
 * history leads to an upload prompt. The screen then clears the task into ECOV0000Activity.
 * Network and server failures show alerts that cannot be cancelled, and their OK retries the same
 * step, chosen by the EXEC_TASK constants through execAsyncTask(int).
 */
package jp.co.allenix.EcoDoraKenKen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblInfoStatus;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblInfoStatusModel;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0000Dialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOL0001Model;
import jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask.RegistHistoricDataAsyncTask;
import jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask.RegistUserAsyncTask;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseFragmentActivity;

public class ECOL0001Activity extends BaseFragmentActivity
	implements View.OnClickListener, ConfirmDialog.OnConfirmDismissListener {

    private static final String TAG = ECOL0001Activity.class.getSimpleName();

    /**
     * Step selectors passed through checkInternetConnection, showServerSendError and
     * execAsyncTask(int), so a retry repeats the step that failed: 0 registers the user, and any
     * other value uploads past history.
     */
    private static final int EXEC_TASK_GET_PLAYER_ID = 0;
    private static final int EXEC_TASK_SEND_PAST_DATA = 1;

    private ECOL0001Model mModel;

    private ApplicationSettings mAppSet;

    /**
     * Indices 0 to 3 animate the character images and 4 fades in the start button.
     */
    private Animation[] mAnimations;

    private ImageView[] mCharasImages;

    /**
     * Reused while non-null, so repeated first-run taps don't build new dialogs; OnConfirmDismiss
     * sets it back to null.
     */
    private ConfirmDialog mDialog;

    /**
     * Set on the first accepted tap. Only OnConfirmDismiss clears it, so after the registration,
     * history or transition branches, later taps on this screen are ignored.
     */
    private boolean mIsClickEvent = false;

    /**
     * Set just before each move to ECOV0000Activity so onPause leaves the BGM playing across the
     * transition.
     */
    private boolean mCallActivityFlg = false;

    /**
	 * Create & Initialize Application. <br>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mModel = new ECOL0001Model();

		setContentView(R.layout.activity_ecol0001, mModel, this);

		mAppSet = ApplicationSettings.getInstance(this);

        // 初回起動だった場合
        if (mAppSet.getFirstLogin()) {
            // 初期データ設定
            mAppSet.initApplicaitonSettings();
            mAppSet.commit();
        }

        // バージョンチェック
        CheckVersion1();

        // バージョンチェック2
        CheckVersion2();

		// 音量調節
		getSoundControl().setCVVol(mAppSet.getSoundVoiceVol());
		getSoundControl().setBGMVol(mAppSet.getSoundBgmVol());
		getSoundControl().setSEVol(mAppSet.getSoundSeVol());

		// アニメーション作成
		mAnimations = new Animation[5];
		// Each end listener below starts the next animation, giving the order 0, 1, 2, 3, then the
		// button fade 4.
		mAnimations[0] = AnimationUtils.loadAnimation(this, R.anim.ecol0001_character_right_in); // キャラクタ1
		mAnimations[1] = AnimationUtils.loadAnimation(this, R.anim.ecol0001_character_left_in); // キャラクタ2
		mAnimations[2] = AnimationUtils.loadAnimation(this, R.anim.ecol0001_character_right_in); // キャラクタ3
		mAnimations[3] = AnimationUtils.loadAnimation(this, R.anim.ecol0001_character_bottom_left_in); // キャラクタ4
		mAnimations[4] = AnimationUtils.loadAnimation(this, R.anim.ecol0001_start_fadein); // スタートボタン

		// Only the first animation has a 1000 ms offset, so the chain begins a second after it is
		// started. The later ones start as soon as the previous one ends.
		mAnimations[0].setStartOffset(1000); // 遅延スタートアップ

		mCharasImages = new ImageView[5];
		mCharasImages[0] = mModel.character1Image;
		mCharasImages[1] = mModel.character2Image;
		mCharasImages[2] = mModel.character3Image;
		mCharasImages[3] = mModel.character4Image;

        // アニメーションリスナ登録
		mAnimations[0].setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The first character is made visible from its animation's start rather than
				// beforehand.
				mCharasImages[0].setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mCharasImages[1].startAnimation(mAnimations[1]);
				mCharasImages[1].setVisibility(View.VISIBLE);
			}
		});

		mAnimations[1].setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mCharasImages[2].startAnimation(mAnimations[2]);
				mCharasImages[2].setVisibility(View.VISIBLE);
			}
		});

		mAnimations[2].setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mCharasImages[3].startAnimation(mAnimations[3]);
				mCharasImages[3].setVisibility(View.VISIBLE);
			}
		});

		mAnimations[3].setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mModel.startButton.startAnimation(mAnimations[4]);
				mModel.startButton.setVisibility(View.VISIBLE);
			}
		});

		mAnimations[4].setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The button becomes enabled only after the fade ends.
				mModel.startButton.setEnabled(true);
			}
		});

		getSoundControl().playBGM(SoundControl.SceneBGM.MAIN);
		mCharasImages[0].startAnimation(mAnimations[0]);
	}

	@Override
	public void onClick(View v) {
        // Drops repeated taps while an earlier one is still being handled.
        if (!mIsClickEvent) {
            mIsClickEvent = true;
            getSoundControl().playSEOpen();

            // 初回起動だった場合
            if (mAppSet.getFirstLogin()) {
                if (mDialog == null) {
                    mDialog = new ConfirmDialog();

                    ConfirmData data = new ConfirmData();
                    data.setMessage(getString(R.string.message_ecoc0006));
                    Bundle args = new Bundle();
                    args.putParcelable("PARCELABLE_KEY", data);
                    mDialog.setArguments(args);

                    mDialog.setOnConfirmDismissListener(this);
                }

                // Avoids showing the reused dialog a second time while it is already on screen.
                if (!mDialog.isVisible()) {
                    mDialog.show(getSupportFragmentManager(), "dialog");
                }
            // アプリ起動2回目以降
            } else {
                // プレイヤーIDフラグチェック
                if (mAppSet.getPlayerId() == null || "".equals(mAppSet.getPlayerId())) {
                    checkInternetConnection(EXEC_TASK_GET_PLAYER_ID);
                }
                else {
                    // 過去データの送信済みフラグをチェック
                    if (!mAppSet.isHistoricDataRegistered()) {
                        showPastDataSendConfirm();
                    }
                    else {
                        mCallActivityFlg = true;
                        startActivityAndClearTask(ECOV0000Activity.class);
                    }
                }
            }
        }
	}

    /**
     * Runs the chosen step only when an active network is connected. Otherwise it shows an alert
     * that cannot be cancelled, and its OK calls this method again, so the user loops until
     * connected. Example: offline with EXEC_TASK_SEND_PAST_DATA gives the alert; OK triggers a
     * recheck, and once connected execAsyncTask2 runs.
     */
    private void checkInternetConnection(int execTask) {
        ConnectivityManager cm =
                (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        if (nInfo != null && nInfo.isConnected()) {
            execAsyncTask(execTask);
        }
        else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("通信環境エラー");
            alertDialogBuilder.setMessage(getString(R.string.message_network_access_err));
            alertDialogBuilder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            checkInternetConnection(execTask);
                        }
                    }
            );

            alertDialogBuilder.setCancelable(false).create().show();
        }
    }
    /**
     * ユーザ登録を行う
     */
    private void execAsyncTask() {
        // ユーザ登録処理（非同期処理）
        RegistUserAsyncTask task = new RegistUserAsyncTask(this);
        // Registers the user in the background. A true result goes on to the history prompt, and a
        // false result shows the server error alert, which retries registration.
        task.execute("");
        task.setUserRegistAsyncTaskListener(new RegistUserAsyncTask.UserRegistAsyncTaskListener() {
            @Override
            public void onEndBackgroundTask(Boolean result) {
                if (result) {
                    showPastDataSendConfirm();
                }
                else {
                    showServerSendError(EXEC_TASK_GET_PLAYER_ID);
                }
            }
        });
    }

    /**
     * With no history rows there is nothing to send, so it marks history as sent, commits and
     * moves on without asking. Otherwise it asks the user whether to upload.
     */
    private void showPastDataSendConfirm() {
        TblDriveHistoryModel tbl = new TblDriveHistoryModel(this);
        List<TblDriveHistory> td = tbl.findAll();
        // 運転履歴データがない場合
        if (td == null || td.size() == 0) {
            mAppSet.setHistoricDataRegistered(true);
            mAppSet.commit();
            mCallActivityFlg = true;
            // 次の画面に遷移する
            startActivityAndClearTask(ECOV0000Activity.class);
        } else {
            // 運転履歴データをサーバに送信する確認ダイアログ
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("過去運転りれき登録確認");
            alertDialogBuilder.setMessage(getString(R.string.message_confirm_regist_historic_data));
            // The positive button is labelled Cancel. It moves on without uploading and without
            // setting the sent flag, so the prompt comes back on the next launch's tap.
            alertDialogBuilder.setPositiveButton(
                    "キャンセル",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            mCallActivityFlg = true;
                            // 次の画面に遷移する
                            startActivityAndClearTask(ECOV0000Activity.class);
                        }
                    }
            );

            // The negative button, labelled OK, checks connectivity before starting the upload.
            alertDialogBuilder.setNegativeButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkInternetConnection(EXEC_TASK_SEND_PAST_DATA);
                        }
                    });

            alertDialogBuilder.setCancelable(false).create().show();
        }
    }

    /**
     * 過去運転履歴データの送信を行う
     */
    private void execAsyncTask2() {
        // 過去運転履歴データの送信処理を非同期で行う
        RegistHistoricDataAsyncTask task = new RegistHistoricDataAsyncTask(this);
        // On success the sent flag is committed before leaving, so later launches go straight to
        // ECOV0000Activity. On failure the error alert retries the upload.
        task.execute("");
        task.setRegistHistoricDataAsyncTaskListener(new RegistHistoricDataAsyncTask.RegistHistoricDataAsyncTaskListener() {
            @Override
            public void onEndBackgroundTask(Boolean result) {
                if (result) {
                    mAppSet.setHistoricDataRegistered(true);
                    mAppSet.commit();
                    mCallActivityFlg = true;
                    // 次の画面に遷移する
                    startActivityAndClearTask(ECOV0000Activity.class);
                }
                else {
                    showServerSendError(EXEC_TASK_SEND_PAST_DATA);
                }
            }
        });
    }

    /**
     * The alert's OK reruns the failed step directly, without a new connectivity check.
     */
    private void showServerSendError(int execTask) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("通信エラー");
        alertDialogBuilder.setMessage(getString(R.string.message_server_access_err));
        alertDialogBuilder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        execAsyncTask(execTask);
                    }
                }
        );

        alertDialogBuilder.setCancelable(false).create().show();
    }

    /**
     * EXEC_TASK_GET_PLAYER_ID goes to registration, and every other value goes to the history
     * upload.
     */
    private void execAsyncTask(int execTask) {
        if (execTask == EXEC_TASK_GET_PLAYER_ID) {
            execAsyncTask();
        }
        else {
            execAsyncTask2();
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		// The BGM is paused only when the screen is left other than by the move to
		// ECOV0000Activity.
		if (getSoundControl() != null && !mCallActivityFlg) {
			getSoundControl().pauseBGM();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes the BGM when the screen returns from being stopped.
		if (getSoundControl() != null) {
			getSoundControl().restartBGM();
		}
	}

    /**
     * Adds a single TblInfoStatus row when findAll returns null or an empty list.
     */
    private void CheckVersion1() {
        TblInfoStatusModel infoModel = new TblInfoStatusModel(this);
        List<TblInfoStatus> infoStatus = infoModel.findAll();

        if (infoStatus == null || infoStatus.size() == 0) {
            infoModel.save(new TblInfoStatus(1, 0));
        }
    }

    private void CheckVersion2() {
        TblItemManageModel itemModel = new TblItemManageModel(this);
        List<TblItemManage> list = itemModel.findAll();

        // Both seed rows carry the current system date from SeasonAndTimeUtil.
        if (list == null || list.size() == 0) {
            // アドバイスワード初期設定
            itemModel.save(new TblItemManage(0, 2, SeasonAndTimeUtil.getSysDate(), -1));
            // アバター初期設定
            itemModel.save(new TblItemManage(1, 1, SeasonAndTimeUtil.getSysDate(), -1));
        }
    }

    @Override
    public void OnConfirmDismiss(int onClick) {
        // Re-enables taps after the first-run dialog closes, whichever button closed it.
        mIsClickEvent = false;

        getSoundControl().playSEOpen();

        switch (onClick) {
            // Only the center button opens ECOF0000Dialog, and its dismiss listener does nothing.
            case ConfirmDialog.CLICK_BUTTON_CENTER:
                ECOF0000Dialog dialog = new ECOF0000Dialog();

                dialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogFragment dialog) {
                        // nop
                    }
                });

                dialog.show(getSupportFragmentManager(), "dialog");
                break;
            default:
                break;
        }

        // Cleared so the next first-run tap builds a fresh dialog with its arguments and listener.
        mDialog = null;
     }
}
