/*
 * Collects the player's name and home prefecture as one page of a flipper dialog. The constructor
 * fills the area spinner from the area XML with a prompt row at position 0. onClick validates the
 * input through inputCheck, then saves the name and area code through ApplicationSettings and asks
 * the parent for the next page. On failure, inputCheck leaves its message in mErrMessage for an
 * OK-only dialog whose dismissal re-enables the page. The touch listener disables the other
 * controls and the parent while a finger is down.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0001Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.InputCheckUtil;
import jp.co.allenix.EcoDoraKenKen.util.ListUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

/**
 *  個人情報作成画面　アプリ利用者の名前/自分の県設定<br>
 * <br>
 */
public class ECOP0001Layout extends DialogContentLinearLayout implements
		View.OnClickListener{
	private static final String TAG = ECOP0001Layout.class.getSimpleName();

	/** エラーメッセージ */
	private String mErrMessage;

	/** クリックされた場合の制御 */
	private boolean mIsClickEvent = false;
	
	/** レイアウト */
	private ECOP0001Model mModel;
	/** 選択項目用エリア情報XML解析クラス */
	private AreaListXml mAreaListXml;

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 * @param manager FragmentManager
	 */
	public ECOP0001Layout(Context context,FragmentManager manager) {
		super(context,manager);

		// The model must exist before setAndBindRootView binds the layout to it and before the
		// spinner and touch listeners are set.
		mModel = new ECOP0001Model();
		setAndBindRootView(R.layout.layout_ecop0001,mModel,this);

		/* エリアXMLの取得  */
		mAreaListXml = new AreaListXml(this.getContext());
		
		List<Map<String,Object>> list = ListUtil.createList(mAreaListXml.getElements(AreaListXml.AreaElement.NAME).toArray());
		// リストの先頭に選択肢を追加
		Map<String,Object> promptRow = new HashMap<String,Object>();
		promptRow.put("TEXT", "選択してください");
		// Inserting the prompt at index 0 shifts every area one place down, which is why onClick
		// subtracts 1 and inputCheck treats position 0 as nothing chosen.
		list.add(0, promptRow);
		mModel.areaSpinner.setAdapter(new SimpleAdapter(context,
				list,R.layout.list_row,ListUtil.KEY_FROM,ListUtil.KEY_TO));
		mModel.areaSpinner.setSelection(0);
		mModel.setOnTouchListeners(mTouchListener);
	}
	
	/**
	 * ECOP0001Modelを取得する<br>
	 * 
	 * @return ECOP0001Model
	 */
	public ECOP0001Model getModel() {
		return mModel;
	}

	@Override
	public void onClick(View v) {
		// The flag plus setEnableds(false) block further taps until the input is saved or the
		// error dialog is dismissed.
		if (!mIsClickEvent){
			mIsClickEvent = true;
			mModel.setEnableds(false);
			// 入力のチェック
			if (inputCheck()){
				// 入力エラーなし
				// キーボードを非表示にする
				InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(mModel.playerNameEdit.getWindowToken(), 0);

				// 入力内容をDB登録する
				ApplicationSettings appSet = ApplicationSettings.getInstance(getContext());
				// プレイヤーの名前を取得.
				String playerName = mModel.playerNameEdit.getText().toString();
				// プレイヤー（ユーザー）の自分の県
				AreaData areaData = mAreaListXml.getListItem(mModel.areaSpinner.getSelectedItemPosition() - 1);

				// ユーザ設定をDBに登録する
				appSet.setPlayerName(playerName);
				// The spinner position minus 1 undoes the prompt row, so position 3 reads area
				// list item 2; inputCheck has already rejected position 0.
				appSet.setPlayerAreaCode(areaData.getCode());
				appSet.commit();
				
				// 次の画面へ処理依頼
				orderToParent(FlipperDialog.ORDER_SHOW_NEXT_PAGE);
				// Reset after the next-page order so the button works again on a later tap.
				mIsClickEvent = false;
				mModel.setEnableds(true);
			} else {
				// 入力エラーあり
				getSoundControl().playSEOpen();
				ConfirmData data = new ConfirmData();
				data.setMessage(mErrMessage);
				data.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_ONLY);
				Bundle args = new Bundle();
				args.putParcelable("PARCELABLE_KEY",data);
				ConfirmDialog dialog = new ConfirmDialog();
				dialog.setArguments(args);
				dialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {
					@Override
					public void OnConfirmDismiss(int onClick) {
						// OK押下時の処理
						mModel.setEnableds(true);
						mIsClickEvent = false;
						orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
					}
				});
				// mErrMessage is cleared right after the dialog is shown, so each failure shows
				// only the message inputCheck just set.
				dialog.show(getFragmentManager(), "dialog");
				// エラーメッセージの初期化
				mErrMessage = "";
			}
		}
	}
	
	/**
	 * 入力されたデータをチェックします。<br>
	 * 
	 * @return エラーの場合（false）
	 */
	@Override
	protected boolean inputCheck() {
		String str;
		// Checks run in order and stop at the first failure, so only one message is set per call.
		boolean ret = true;
		
		// プレイヤーの名前を取得.
		String playerName = mModel.playerNameEdit.getText().toString();
		
		// プレイヤー名の入力必須チェック
		if (InputCheckUtil.isEmplty(playerName)) {
			// 未入力エラー
			str = getResources().getString(R.string.msg_err_empty,"プレイヤー名");
			mErrMessage = str;
			ret = false;
			
		// プレイヤー名の半角カナの入力チェック
		} else if (InputCheckUtil.isHalfWidthKana(playerName)) {
			// 半角カナは入力できません。
			str = getResources().getString(R.string.msg_err_can_not_enter, "半角カナ");
			mErrMessage = str;
			ret = false;
		
		// プレイヤー名の特殊文字チェック
		} else if (!playerName.matches(
				"^\\??|" + 	// 「?」のみも可
				"[" +
					"\\p{InHiragana}" +		// ひらがな
					"\\p{InKatakana}" +		// カタカナ（全角）
					"\\p{InCJKUnifiedIdeographs}" +	// 漢字
					"a-zA-Z" +					// 半角英字
					"\\d" +						// 数字
				"]+" + 							// 上記文字が一つ以上
				"$" 
				)) {
			// Reached when the whole name fails the pattern. It must be either just ? (or empty,
			// already rejected above) or one or more hiragana, full-width katakana, CJK
			// ideographs, ASCII letters or digits, so a name such as abc! fails.
			str = getResources().getString(R.string.msg_err_can_not_enter, "特殊文字・機種依存文字");
			mErrMessage = str;
			ret = false;

		// 自分の県の選択チェック
		} else if (mModel.areaSpinner.getSelectedItemPosition() == 0) {
			str = getResources().getString(R.string.msg_err_selected, "自分の県");
			mErrMessage = str;
			ret = false;
		}
		
		return ret;
	}
	
	/** タッチリスナー **/
	private OnTouchListener mTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN disables every model control except the pressed one and tells the parent
			// dialog to disable itself; ACTION_UP or ACTION_CANCEL re-enables both.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mModel.setEnableds(false);
				// 押されたボタンは無効にしない
				v.setEnabled(true);
				orderToParent(FlipperDialog.ORDER_PARENT_DISABLE);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mModel.setEnableds(true);
				orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs.
			return false;
		}
	};
}
