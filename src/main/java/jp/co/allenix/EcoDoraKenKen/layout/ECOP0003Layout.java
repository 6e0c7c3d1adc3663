/*
 * Runs the new-game screen: it checks the typed character name, asks for confirmation, then
 * registers the user with the server and opens the game activity. A click runs inputCheck. A
 * failure shows a one-button error dialog; a pass shows a reusable two-button dialog whose
 * dismissal comes back to OnConfirmDismiss. From there the screen is either unlocked or the flow
 * moves on to getPlayerIdFromServer and execAsyncTask. The flag mIsClickEvent and the parent
 * disable/enable orders keep the screen locked from the click until a dialog hands control back.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0003Model;
import jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask.RegistUserAsyncTask;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.InputCheckUtil;

/**
 * 新規ゲーム開始画面レイアウトクラス
 * @see		DialogContentLinearLayout
 */
public class ECOP0003Layout extends DialogContentLinearLayout
		implements android.view.View.OnClickListener , ConfirmDialog.OnConfirmDismissListener{


	/** logタグ */
	private final static String TAG = "ECOP0003Layout";

	/** 確認ダイアログ */
	private ConfirmDialog mDialog;
	/**
	 * Built only by the two-argument constructor; with the one-argument constructor it stays null,
	 * so onClick, the touch listener and inputCheck need the other constructor.
	 */
	private ECOP0003Model mModel;
	// ApplicationSettingsクラス
	private ApplicationSettings mSettings;

	/** 入力エラー内容 */
	private String mErrMessage;

	/** クリック処理終了flag
	 * trueで処理中
	 * falseで待機
	 * */
	private boolean mIsClickEvent = false;

	/**
	 * コンストラクタ
	 * @param context
	 * @see DialogContentLinearLayout#DialogContentLinearLayout(Context)
	 */
	public ECOP0003Layout(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @see DialogContentLinearLayout#DialogContentLinearLayout(Context,FragmentManager)
	 */
	public ECOP0003Layout(Context context , FragmentManager fragmentManager) {
		super(context , fragmentManager);
		mModel = new ECOP0003Model();
		setAndBindRootView(R.layout.layout_ecop0003, mModel , this);
		mModel.setOnTouchListeners( mTouchListener );
		mSettings = ApplicationSettings.getInstance( context );
	}

	/**
	 * mModelGetter
	 * @return mModel
	 */
	public ECOP0003Model getModel(){
		return mModel;
	}

	/**
	 * クリックイベントメソッド
	 *
	 */
	@Override
	public void onClick(View view) {
		// Re-entry guard: a tap while a check, dialog or registration is under way is dropped, and
		// only a dialog dismissal or setEnableds(true) clears the flag.
		if( !mIsClickEvent )
		{
			mIsClickEvent = true;

			// 処理終了までボタン無効化
			orderToParent( FlipperDialog.ORDER_PARENT_DISABLE );

			// On failure inputCheck has left the reason in mErrMessage, which is shown below and
			// then reset to an empty string.
			if( inputCheck() == false )
			{
				getSoundControl().playSEOpen();
				// キーボードを隠す
				InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(mModel.characterNameEdit.getWindowToken() , 0);
				ConfirmData data = new ConfirmData();
				data.setMessage( mErrMessage );
				data.setDialogType( ConfirmDialog.DIALOG_TYPE_OK_ONLY );
				Bundle arg = new Bundle();
				arg.putParcelable( "PARCELABLE_KEY" , data );
				ConfirmDialog dialog = new ConfirmDialog() ;
				dialog.setArguments( arg );
				dialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener(){

					@Override
					public void OnConfirmDismiss(int onClick) {
						// Closing the error dialog unlocks this screen and the parent so the name
						// can be corrected.
						mIsClickEvent = false;
						// ボタンを有効化
						mModel.setEnableds( true );
						orderToParent( FlipperDialog.ORDER_PARENT_ENABLE );
					}
				});
				dialog.show( getFragmentManager() , "dialog" );
				mErrMessage = "";
			}
			else
			{

				// The confirmation dialog is built once and kept for later clicks, and its
				// dismissal goes to this class's OnConfirmDismiss.
				if( mDialog == null )
				{
					mDialog = new ConfirmDialog() ;
					ConfirmData data = new ConfirmData();
					data.setMessage(getString(R.string.message_ecoc0007));
					data.setDialogType( ConfirmDialog.DIALOG_TYPE_OK_CANCEL );
					Bundle arg = new Bundle();
					arg.putParcelable( "PARCELABLE_KEY" , data );
					mDialog.setArguments( arg );
					mDialog.setOnConfirmDismissListener( this );

				}

				if( !mDialog.isVisible() )
				{
					getSoundControl().playSEOpen();
					mDialog.show( getFragmentManager() , "dialog" );
				}
			}

		}
	};

	/**
	 * Shared by the model's buttons: on press the bound controls and the parent are disabled, and
	 * the touched view is then re-enabled. On release or cancel all of them are enabled again, and
	 * returning false leaves the event unconsumed so the view still gets its click.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener()
	{

		@Override
		public boolean onTouch(View touchedView, MotionEvent event) {
			switch( event.getAction() )
			{
			case MotionEvent.ACTION_DOWN : // ボタン押下
				// 押下したボタン以外を無効化
				mModel.setEnableds( false );
				touchedView.setEnabled( true );
				orderToParent( FlipperDialog.ORDER_PARENT_DISABLE );
				break;
			case MotionEvent.ACTION_UP : // ボタン離し処理成功
			case MotionEvent.ACTION_CANCEL : // ボタン離し処理失敗
				// ボタンを有効化
				mModel.setEnableds( true );
				orderToParent( FlipperDialog.ORDER_PARENT_ENABLE );
				break;
			}
			return false;
		}
	};

	/**
	 * Saves the typed name and starts registration only when an active network is connected.
	 * Otherwise it shows a non-cancelable alert whose OK calls this method again, so the check
	 * repeats until a connection exists.
	 */
	private void getPlayerIdFromServer()
	{

		ConnectivityManager cm = (ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		if (nInfo != null && nInfo.isConnected()) {

			// キャラクター名を取得
			String characterName  = mModel.characterNameEdit.getText().toString();
			// 取得したキャラクター名をmSettingsに格納
			mSettings.setCharacterName( characterName );
			// 設定保存
			mSettings.commit();
			// 履歴登録、確認処理実行
			execAsyncTask();

		}else{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getContext());
			alertDialogBuilder.setTitle("通信環境エラー");
			alertDialogBuilder.setMessage(getString(R.string.message_network_access_err));
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getPlayerIdFromServer();
				}
			});
			alertDialogBuilder.setCancelable(false).create().show();

		}
	}

	/**
	 * The left button unlocks the screen. The right button keeps it locked and starts the network
	 * step, and other values do nothing.
	 */
	@Override
	public void OnConfirmDismiss(int onClick) {
		switch (onClick) {
		case ConfirmDialog.CLICK_BUTTON_LEFT:
			getSoundControl().playSEClose();
			mIsClickEvent = false;
			// ボタンを有効化
			mModel.setEnableds( true );
			orderToParent( FlipperDialog.ORDER_PARENT_ENABLE );
			break;
		case ConfirmDialog.CLICK_BUTTON_RIGHT:
			getSoundControl().playSEOpen();
			getPlayerIdFromServer();
			break;
		default:
			break;
		}
	}

	/**
	 * AsyncTask実行メソッド
	 */
	private void execAsyncTask() {
		// AsyncTask実行
		RegistUserAsyncTask task = new RegistUserAsyncTask(this.getContext());
		// On true the registered flag is committed and ECOV0000Activity is started. On false a
		// non-cancelable alert offers only OK, which runs execAsyncTask again with a new task.
		task.execute("");
		//　リスナー設定(非同期処理完了する毎に呼ばれる）
		task.setUserRegistAsyncTaskListener(new RegistUserAsyncTask.UserRegistAsyncTaskListener() {
			@Override
			public void onEndBackgroundTask(Boolean result) {
				// 非同期処理（サーバーとの履歴データ送受信処理）が成功したさいの処理
				if (result){
					// 履歴データ登録済みフラグを設定し永続化
					mSettings.setHistoricDataRegistered( true );
					mSettings.commit();
					// 新規ゲーム開始処理を行う → ECOV0000Activityを呼び出す
					Intent intent = new Intent();
					intent.setClass(getContext(), ECOV0000Activity.class);
					startActivity(intent);
				}
				else {
					// エラー発生時
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
					alertDialogBuilder.setTitle("通信エラー");
					alertDialogBuilder.setMessage(getContext().getString(R.string.message_server_access_err));
					alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// サーバーとの履歴データ送受信処理リトライ
							execAsyncTask();
						}
					});
					alertDialogBuilder.setCancelable(false).create().show();
				}
			}
		});
	}

	/**
	 * viewの値が正しいか
	 * @return 正しければtrue 正しくなければfalse
	 * mErrMessageに文字列を入れることにより汎用ダイアログで流すことも可能
	 */
	@Override
	protected boolean inputCheck()
	{
		// Checks stop at the first failure, so mErrMessage names one problem: empty, then
		// half-width kana, then characters outside the allowed set.
		boolean result = false;
		// 入力文字列格納
		String characterName = mModel.characterNameEdit.getText().toString();

		// 未入力チェック
		if( InputCheckUtil.isEmplty( characterName )){
			mErrMessage = getResources().getString(R.string.msg_err_empty , "キャラクター名");
		}
		// 半角カナ入力チェック
		else if( InputCheckUtil.isHalfWidthKana( characterName )){
			mErrMessage = getResources().getString(R.string.msg_err_can_not_enter , "半角カナ");
		}
		// 使用許可文字以外使用チェック
		else if(!characterName.matches("^\\??|[\\p{InHiragana}\\p{InKatakana}\\p{InCJKUnifiedIdeographs}a-zA-Z\\d]+$")){
			// matches needs the whole string to fit, so each character must be hiragana, katakana,
			// a CJK unified ideograph, an ASCII letter or a digit. For example, タロウ1 passes and
			// 太郎! fails, and the first alternative also accepts a single ?.
			mErrMessage = getResources().getString(R.string.msg_err_can_not_enter , "特殊文字・機種依存文字");
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * View無効化メソッド
	 * @param enable 有効化フラグ
	 */
	public void setEnableds( boolean enable )
	{
		// Disabling also sets the click flag, so onClick ignores taps until enable is passed
		// again.
		mIsClickEvent = !enable;

		mModel.setEnableds( enable );
	}
}
