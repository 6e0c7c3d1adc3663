/*
 * Dialog page for changing the player name. The constructor binds ECOP0110Model and shows the
 * saved name in an edit field, along with the player ID and the area name looked up through
 * AreaListXml. It also creates a single confirmation dialog whose dismiss callback is this class.
 * The finish button hides the soft keyboard, validates the name with inputCheck, and then shows
 * either that dialog or a one-button error dialog carrying mErrMessage. Only the confirmation
 * dialog's right button writes the name to ApplicationSettings; the left button and the error
 * dialog re-enable the page and clear the click latch.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0005Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0110Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.InputCheckUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

/**
 *
 * プレイヤー名の変更画面に表示する中身を表すレイアウト
 *
 */
public class ECOP0110Layout extends DialogContentLinearLayout implements View.OnClickListener, ConfirmDialog.OnConfirmDismissListener {

	private final static String TAG = "ECOP0110Layout";

	/** 処理移動中か */
	private boolean mIsClickEvent = false;
	/** データモデル **/
	private ECOP0110Model mModel;
	/** 地方・都道府県対応 */
	private AreaListXml mAreaListXml;
	/** 設定データ管理 */
	private ApplicationSettings mAppSet;
	/** 確認ダイアログ **/
	private ConfirmDialog mDialog;
	/** エラーメッセージ */
	private String mErrMessage;
	/** タッチ中は他の操作を無効にするリスナ */
	private OnTouchListener mTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Press disables every bound control except the touched one, and the parent too;
			// release or cancel enables them again. Returning false leaves the event to the view's
			// own handling, so clicks still arrive.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mModel.setEnableds(false);
				v.setEnabled(true);
				orderToParent(FlipperDialog.ORDER_PARENT_DISABLE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mModel.setEnableds(true);
				orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
				break;
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション・コンテキスト
	 */
	public ECOP0110Layout(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション・コンテキスト
	 */
	public ECOP0110Layout(Context context, FragmentManager fm) {
		super(context, fm);

		mModel = new ECOP0110Model();
		setAndBindRootView(R.layout.layout_ecop0110, mModel, this);

		mAppSet = ApplicationSettings.getInstance(getContext());

		mAreaListXml = new AreaListXml(context);

		// プレイヤー名
		mModel.playerNameEdit.setText(mAppSet.getPlayerName());
		// プレイヤーID
		mModel.playerIdText.setText(mAppSet.getPlayerId());
		// 地方・都道府県名
		AreaData areaData = mAreaListXml.getAreaData(mAppSet.getPlayerAreaCode());
		mModel.areaNameText.setText(areaData.getName());

		// 設定ダイアログの生成
		createDialog();

		mModel.setOnTouchListeners(mTouchListener);
	}





	public ECOP0110Model getModel() {
		return mModel;
	}

	/**
	 * Frameからきた指示を処理
	 */
	@Override
	public void orderFromFrame(String message) {
		// "enabled:false" also sets the click latch, so onClick ignores clicks until
		// "enabled:true" clears it.
		if ("enabled:true".equals(message)) {
			mModel.setEnableds(true);
			mIsClickEvent = false;
		} else if ("enabled:false".equals(message)) {
			mModel.setEnableds(false);
			mIsClickEvent = true;
		}

	}

	// 設定ダイアログの生成
	private void createDialog() {
		mDialog = new ConfirmDialog();

		ConfirmData data = new ConfirmData();

		data.setMessage(getString(R.string.message_ecoc0004));

		data.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_CANCEL);
		Bundle args = new Bundle();
		args.putParcelable("PARCELABLE_KEY", data);
		mDialog.setArguments(args);
		// 設定ダイアログを閉じる場合の処理
		mDialog.setOnConfirmDismissListener(this);

	}

	/**
	 * 画面のボタンクリック処理
	 */
	@Override
	public void onClick(View v) {
		if (mIsClickEvent) { return; }
		mIsClickEvent = true;

        // The soft keyboard is hidden before either button's path runs, so it is closed whichever
        // button was pressed.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mModel.playerNameEdit.getWindowToken(), 0);

		if (v.equals(mModel.cancelButton)) {
			orderToParent(ECOF0005Dialog.ORDER_SHOW_PREVIOUS_PAGE_CANCEL);
		} else if (v.equals(mModel.finishButton)) {
			orderToParent(FlipperDialog.ORDER_PARENT_DISABLE);

			// If the confirmation dialog is already showing, the click does nothing more and the
			// latch stays set.
			if (!mDialog.isVisible()) {
				getSoundControl().playSEOpen();
				// When inputCheck fails, it has already put the reason in mErrMessage, which the
				// error dialog then shows.
				if (inputCheck()) {
					mDialog.show(getFragmentManager(), "dialog");
				} else {
					// エラーダイアログの生成
					createErrmMessageDialog();
				}
			}
		}
	}

	private void createErrmMessageDialog() {
		// 確認ダイアログに与える引数を生成
		ConfirmData data = new ConfirmData();
		data.setMessage(mErrMessage);
		data.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_ONLY);
		Bundle args = new Bundle();
		args.putParcelable("PARCELABLE_KEY", data);

		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setArguments(args);

		// 設定ダイアログを閉じる場合の処理
		dialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {

			@Override
			public void OnConfirmDismiss(int onClick) {
				// The error dialog's single button re-enables the page, so the name can be
				// corrected and finish pressed again.
				mIsClickEvent = false;
				mModel.setEnableds(true);
				orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
			}
		});

		dialog.show(getFragmentManager(), "dialog");

		// The message is already held in the dialog's arguments, so clearing the field doesn't
		// change the shown text; inputCheck sets it again on the next failure.
		mErrMessage = "";
	}

	@Override
	public void OnConfirmDismiss(int onClick) {
		switch(onClick) {
		// The left button cancels: the page and parent are enabled and the latch cleared, leaving
		// the name unsaved.
		case ConfirmDialog.CLICK_BUTTON_LEFT:
			getSoundControl().playSEClose();
			mIsClickEvent = false;
			mModel.setEnableds(true);
			orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
			break;
		case ConfirmDialog.CLICK_BUTTON_RIGHT:

			// ユーザ名の設定
			mAppSet.setPlayerName(mModel.playerNameEdit.getText().toString());
			mAppSet.commit();

			orderToParent(FlipperDialog.ORDER_SHOW_PREVIOUS_PAGE);
			break;
		}
	}


	/**
	 * 正常値チェック
	 *
	 * @return 入力が正しければtrue
	 */
	@Override
	protected boolean inputCheck() {
		// Checks run in order, and only the first failing one sets the message: empty first, then
		// half-width kana, then the character pattern.
		boolean result = false;

		// プレイヤー名
		String value = mModel.playerNameEdit.getText().toString();
		if (InputCheckUtil.isEmplty(value)) {
			mErrMessage = getResources().getString(R.string.msg_err_empty, "プレイヤー名");
		} else if(InputCheckUtil.isHalfWidthKana(value)) {
			mErrMessage = getResources().getString(R.string.msg_err_can_not_enter, "半角カナ");
		} else if(!value.matches("^\\??|[\\p{InHiragana}\\p{InKatakana}\\p{InCJKUnifiedIdeographs}a-zA-Z\\d]+$")) {
			mErrMessage = getResources().getString(R.string.msg_err_can_not_enter, "特殊文字・機種依存文字");
		} else {
			result = true;
		}

		return result;
	}
}
