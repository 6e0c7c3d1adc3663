/*
 * Shows the result of the most recent drive and lets the user open the drive history dialog or
 * finish and send the drive to the ranking server. onCreate builds the model, starts the result
 * BGM, loads the last stored history row into the result view and attaches the touch listener. The
 * finish button reads the shared DrivingInfo from the application. If no start area is set, it
 * only returns to ECOV0000. Otherwise it chains confirmation, network check, AsyncTask
 * registration and retry dialogs, and every exit leads to startECOV0000Activity. mIsClickEvent
 * blocks further clicks once one has been taken.
 */
package jp.co.allenix.EcoDoraKenKen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import jp.co.allenix.EcoDoraKenKen.EcodraApplication;
import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ECOF0001Data;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0001Dialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOV0004Model;
import jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask.RegistDriveRecordAsyncTask;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseFragmentActivity;
import jp.co.allenix.EcoDoraKenKen.util.sensor.DrivingInfo;

/**
 * 運転結果画面
 *
 */
public class ECOV0004Activity extends BaseFragmentActivity implements View.OnClickListener {


	private static final String TAG = "ECOV0004Activity";

	/**
	 * Holds the views and buttons of this screen; onClick compares the clicked view against its
	 * fields by equals.
	 */
	private ECOV0004Model mModel;

	private ECOF0001Dialog mDialog;

	/**
	 * Click guard set on the first handled click. It is cleared only in the history dialog's
	 * dismiss listener, so after the finish button is pressed later clicks are ignored.
	 */
	private boolean mIsClickEvent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.gc();

		mModel = new ECOV0004Model();
		// Must run before setDrivingResultData and setOnTouchListeners, because both use fields of
		// mModel such as drivingResultView.
		setContentView(R.layout.activity_ecov0004, mModel, this);

		//BGMをセット
		getSoundControl().playBGM(SoundControl.SceneBGM.RESULT);

		//DB等から取得したデータを表示用のオブジェクトにセット
		setDrivingResultData();

		mModel.setOnTouchListeners(mTouchListener);
	}

	/**
	 * 今回のドライブ結果をセットする
	 * 保存されたドライブ履歴を読み込む
	 */
	private void setDrivingResultData() {

		//ドライブ管理
		TblDriveHistoryModel tbm = new TblDriveHistoryModel(getApplicationContext());
		// Takes the row at the end of the list as this drive's result. An empty table makes
		// list.get(-1) throw IndexOutOfBoundsException.
		List<TblDriveHistory> list = tbm.findAll();

		//一番最後の履歴
		TblDriveHistory dh = list.get(list.size() - 1);
		mModel.drivingResultView.setData(dh);

	}

	@Override
	public void onClick(View v) {

		if (!mIsClickEvent) {
			mIsClickEvent = true;
			// The history button opens ECOF0001Dialog. The finish button starts the registration
			// flow. Any other view is ignored, yet it still sets the guard.
			if (v.equals(mModel.drivingHistoryButton)) {

				getSoundControl().playSEOpen();

				mDialog = new ECOF0001Dialog();

				ECOF0001Data data = new ECOF0001Data();
				// Type 1 reaches the dialog through the ECOF0001Data parcel stored under
				// PARCELABLE_KEY in its arguments.
				data.setDialogType(1);
				Bundle args = new Bundle();
				args.putParcelable("PARCELABLE_KEY", data);
				mDialog.setArguments(args);

				mDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {

					@Override
					public void onDismiss(DialogFragment dialogFragment) {
						// Dismissal releases the dialog's views, drops the reference and reopens
						// clicks, so the history dialog can be opened again.
						cleanupView(dialogFragment.getView());
						mDialog = null;
						mIsClickEvent = false;
						System.gc();
					}


				});

				mDialog.show(getSupportFragmentManager(), "dialog");

			} else if (v.equals(mModel.finishButton)) {

				// A start area code of 0 counts as unset, and registration is refused. A
				// non-cancelable alert then offers only OK, which goes back to ECOV0000 without
				// sending anything.
				getSoundControl().playSEOpen();

				// 取得処理へ
				DrivingInfo drivingInfo = ((EcodraApplication) getApplication()).getDrivingInfo();


				// 開始地域が未設定の場合は登録できない
				if(drivingInfo.getDrivingStartAreaCode() == 0) {

					// アラートダイアログ
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

					// アラートダイアログのタイトルを設定します
					alertDialogBuilder.setTitle("ランキング情報不足");
					// アラートダイアログのメッセージを設定します
					alertDialogBuilder.setMessage(getString(R.string.message_err_drive_data));

					// アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
					alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// ECOV0000画面へ戻る
							startECOV0000Activity();

						}
					});
					// アラートダイアログのキャンセルが可能かどうかを設定します
					alertDialogBuilder.setCancelable(false);
					AlertDialog alertDialog = alertDialogBuilder.create();

					// ダイアログを表示します
					alertDialog.show();
				} else {
					// A start area is present, so the user is asked before the drive data is sent.
					showRegistrationConfirmation();
				}




			}
		}
	}

	// ドライビング情報送信確認画面
	private void showRegistrationConfirmation() {

		// アラートダイアログ
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// アラートダイアログのタイトルを設定します
		alertDialogBuilder.setTitle("ランキング情報連携確認");
		// アラートダイアログのメッセージを設定します
		alertDialogBuilder.setMessage(getString(R.string.message_confirm_regist_drive_data));

		// アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
		alertDialogBuilder.setPositiveButton("キャンセル",new DialogInterface.OnClickListener() {
			// Despite its position, the button labelled キャンセル does not abort. It opens a second
			// dialog asking whether the user really wants to skip sending.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 再確認画面

				// アラートダイアログ
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ECOV0004Activity.this);

				// アラートダイアログのタイトルを設定します
				alertDialogBuilder.setTitle("ランキング情報連携確認");
				// アラートダイアログのメッセージを設定します
				alertDialogBuilder.setMessage("本当によろしいですか？");

				// アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
				alertDialogBuilder.setPositiveButton("キャンセル",new DialogInterface.OnClickListener() {
					// Cancelling the skip re-shows the first confirmation, so the user can cycle
					// between the two dialogs any number of times.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ドライビング情報送信確認画面の再表示
						showRegistrationConfirmation();
					}
				});

				// アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
				alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
					// Confirming the skip leaves for ECOV0000 without registering the drive.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ECOV0000画面へ戻る
						startECOV0000Activity();
					}
				});




				// アラートダイアログのキャンセルが可能かどうかを設定します
				alertDialogBuilder.setCancelable(false);
				AlertDialog alertDialog = alertDialogBuilder.create();

				// ダイアログを表示します
				alertDialog.show();

			}
		});

		// アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
		alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// OK on the confirmation starts registration, beginning with the connectivity
				// check.
				registDriveRecode();
			}
		});




		// アラートダイアログのキャンセルが可能かどうかを設定します
		alertDialogBuilder.setCancelable(false);
		// No dialog in this flow is cancelable, so the back key can't dismiss it and one of its
		// buttons always decides the next step.
		AlertDialog alertDialog = alertDialogBuilder.create();

		// ダイアログを表示します
		alertDialog.show();

	}


	/**
	 * Checks for a connected active network before sending. When there is none, it shows an alert
	 * whose only button calls this method again, so the user stays in this loop until a connection
	 * exists.
	 */
	private void registDriveRecode() {
			// ネット通信が可能かどうか
			ConnectivityManager cm = (ConnectivityManager) getSystemService(EcodraApplication.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no default network, hence the null
			// test before isConnected.
			NetworkInfo nInfo = cm.getActiveNetworkInfo();

			// 通信可能
			if(nInfo != null && nInfo.isConnected()){
				execAsyncTask();
			} else {
				// 回線接続状態確認画面
				// アラートダイアログ
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				// アラートダイアログのタイトルを設定します
				alertDialogBuilder.setTitle("通信環境エラー");
				// アラートダイアログのメッセージを設定します
				alertDialogBuilder.setMessage(getString(R.string.message_network_access_err));

				// アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 再度、通信状態を確認して登録
						registDriveRecode();
					}
				});




				// アラートダイアログのキャンセルが可能かどうかを設定します
				alertDialogBuilder.setCancelable(false);
				AlertDialog alertDialog = alertDialogBuilder.create();

				// ダイアログを表示します
				alertDialog.show();




			}


	}


	// ドライビング情報登録
	private void execAsyncTask() {

		// 書き込み処理
		// ドライビングデータ取得

		EcodraApplication application =(EcodraApplication) getApplication();
		// The same application-wide DrivingInfo that the start area check read is sent to the
		// server.
		DrivingInfo drivingInfo = application.getDrivingInfo();

		RegistDriveRecordAsyncTask task = new RegistDriveRecordAsyncTask(
				this, drivingInfo);
		// A new task is built on every call, including retries, because an AsyncTask instance can
		// be executed only once.
		task.execute("");

		task.setRegistDriveRecordAsyncTaskListener(new RegistDriveRecordAsyncTask.RegistDriveRecordAsyncTaskListener() {

			@Override
			public void onEndBackgroundTask(Boolean result) {

				// The Boolean from the background task selects the path. true returns to ECOV0000;
				// false shows a retry dialog.
				if (result) {// 書き込み成功
					startECOV0000Activity();

				} else { // 書き込み失敗
					// 再確認画面

					// アラートダイアログ
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							ECOV0004Activity.this);

					// アラートダイアログのタイトルを設定します
					alertDialogBuilder.setTitle("通信エラー");
					// アラートダイアログのメッセージを設定します
					alertDialogBuilder.setMessage(getString(R.string.message_server_access_err));

					// アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
					alertDialogBuilder.setPositiveButton("キャンセル",new DialogInterface.OnClickListener() {
						// キャンセル gives up on sending and returns to ECOV0000.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ECOV0000画面へ戻る
							startECOV0000Activity();
						}
					});

					// アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
					alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
						// OK retries by running execAsyncTask again with a fresh task. It does not
						// repeat the connectivity check.
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// 書き込み処理へ戻る
							execAsyncTask();
						}
					});




					// アラートダイアログのキャンセルが可能かどうかを設定します
					alertDialogBuilder.setCancelable(false);
					AlertDialog alertDialog = alertDialogBuilder.create();

					// ダイアログを表示します
					alertDialog.show();

				}

			}
		});

	}

	/**
	 *
	 * タスクをクリアしてECOV0000画面を表示する
	 *
	 */
	private void startECOV0000Activity() {

		// The animation override is applied right after starting the activity, so that this
		// transition uses fade-in and bottom-out.
		startActivityAndClearTask(ECOV0000Activity.class);
		overridePendingTransition(R.anim.activity_fadein, R.anim.activity_bottom_out);
	}

	// タッチ中は他のボタンを無効化する
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

    	// ACTION_DOWN disables every control in the model and then re-enables only the touched
    	// one, so a second finger can't press another button. ACTION_UP and ACTION_CANCEL
    	// re-enable them all.
    	@Override
    	public boolean onTouch(View v, MotionEvent event) {

    		switch(event.getAction()) {
    		case MotionEvent.ACTION_DOWN:
	    		mModel.setEnableds(false);
				v.setEnabled(true);
	    		break;
    		case MotionEvent.ACTION_UP:
    		case MotionEvent.ACTION_CANCEL:
    			mModel.setEnableds(true);
    			break;
    		}
    		// Returning false leaves the event unconsumed, so the view still gets its normal click
    		// handling and onClick runs.
    		return false;
    	}
    };

	@Override
	protected void onPause() {
		super.onPause();
		// The BGM is paused and resumed only when a SoundControl is available, so a null one is
		// skipped.
		if(getSoundControl() != null) {
			getSoundControl().pauseBGM();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(getSoundControl() != null) {
			getSoundControl().restartBGM();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the model's images and the result view's resources after the base class
		// teardown.
		mModel.recycleImages();
		cleanupView(mModel.drivingResultView);
		System.gc();
	}


}
