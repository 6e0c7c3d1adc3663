/*
 * Dialog page for changing the character's body color. The constructor binds ECOP0100Model, fills
 * a spinner with color names and images, selects the saved color, and shows the character name,
 * breed and image. Picking a spinner entry only redraws the character. The finish button opens a
 * confirmation dialog, and only its right button saves the spinner position as the body color and
 * returns to the previous page. The mIsClickEvent flag, the touch listener and orderFromFrame
 * together keep other controls and the parent dialog from acting while one action is in progress.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0005Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0100Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.ListUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.CharacterListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterData;

/**
 *
 * キャラクターの体の色の設定画面に表示する中身を表すレイアウト
 *
 */
public class ECOP0100Layout extends DialogContentLinearLayout  implements View.OnClickListener {

	private final static String TAG = "ECOP0100Layout";

	/** 処理移動中か */
	private boolean mIsClickEvent = false;
	/** データモデル **/
	private ECOP0100Model mModel;
	/** キャラクターデータ **/
	private CharacterListXml mCharacterListXml;
	/** 設定データ管理 */
	private ApplicationSettings mAppSet;
	/** 確認ダイアログ **/
	private ConfirmDialog mDialog;
	/** タッチ中は他の操作を無効にするリスナ */
	private OnTouchListener mTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On press, every bound control except the pressed one is disabled and the parent is
			// told to disable too; on release or cancel, all are enabled again. Returning false
			// lets the view still handle the event, so the click itself goes through.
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
	public ECOP0100Layout(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション・コンテキスト
	 */
	public ECOP0100Layout(Context context, FragmentManager fm) {
		super(context, fm);

		mModel = new ECOP0100Model();
		setAndBindRootView(R.layout.layout_ecop0100, mModel, this);

		mAppSet = ApplicationSettings.getInstance(getContext());

		// 体の色スピナーの生成
		createBodyColorSpinner();
		// 今の体の色を設定
		mModel.bodyColorSpinner.setSelection(mAppSet.getCharacterBodyColor());
		// キャラクタ名の設定
		mModel.characterNameText.setText(mAppSet.getCharacterName());

		// キャラクタ情報の設定
		mCharacterListXml = new CharacterListXml(getContext());
		// The saved character code selects the breed name shown below.
		CharacterData characterData = mCharacterListXml.getCharacterData(mAppSet.getCharacterCode());

		// 犬種
		mModel.dogBreedText.setText(characterData.getName());

		// キャラクター画像の設定
		mModel.characterView.setBodyColorImage(mAppSet.getCharacterBodyColor());
		mModel.characterView.setCharacterImage(mAppSet.getCharacterCode());

		mModel.setOnTouchListeners(mTouchListener);
	}

	// 体の色スピナーの生成
	private void createBodyColorSpinner() {
		// 体の色リソース
		String[] colorNames = getResources().getStringArray(R.array.list_color_name);
		TypedArray colorImages = getResources().obtainTypedArray(R.array.list_color_image);
		// 体の色リスト
		List<Map<String, Object>> dataList = ListUtil.createList(colorImages, colorNames);
		// スピナーにアダプターを設定
		mModel.bodyColorSpinner.setAdapter(new SimpleAdapter(getContext(), dataList, R.layout.list_row_image_and_text, ListUtil.KEY_FROM_IMAGE_AND_TEXT, ListUtil.KEY_TO_IMAGE_AND_TEXT));
		// 選択リスナーの設定
		mModel.bodyColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Selecting a color only previews it on the character view; nothing is saved until the
			// confirmation dialog's right button is pressed.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 体の色のImageViewを設定
				mModel.characterView.setBodyColorImage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 画面のボタンクリック処理
	 */
	@Override
	public void onClick(View v) {
		// The flag stays true after either button, so later clicks are ignored until the
		// confirmation dialog's left button or an "enabled:true" order from the frame clears it.
		if (mIsClickEvent) { return; }
		mIsClickEvent = true;

		if (v.equals(mModel.cancelButton)) {
			orderToParent(ECOF0005Dialog.ORDER_SHOW_PREVIOUS_PAGE_CANCEL);
		} else if (v.equals(mModel.finishButton)) {
			orderToParent(FlipperDialog.ORDER_PARENT_DISABLE);
			getSoundControl().playSEOpen();

			// The confirmation dialog is built once, on first use, and then reused. The visibility
			// check avoids showing the same fragment a second time.
			if (mDialog == null) {
				createConfirmDialog();
			}

			if (!mDialog.isVisible()) {
				mDialog.show(getFragmentManager(), "dialog");
			}
		}
	}


	// 確認ダイアログの生成
	private void createConfirmDialog() {
		mDialog = new ConfirmDialog();

		// 確認ダイアログに与える引数を生成
		ConfirmData data = new ConfirmData();
		data.setMessage(getString(R.string.message_ecoc0003));
		data.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_CANCEL);
		Bundle args = new Bundle();
		args.putParcelable("PARCELABLE_KEY", data);
		mDialog.setArguments(args);

		// 設定ダイアログを閉じる場合の処理
		mDialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {

			@Override
			public void OnConfirmDismiss(int onClick) {
				switch(onClick) {
				// The left button cancels: sound plays, the click latch is cleared, and this page
				// and the parent are enabled again with nothing saved.
				case ConfirmDialog.CLICK_BUTTON_LEFT:
					getSoundControl().playSEClose();
					mIsClickEvent = false;
					mModel.setEnableds(true);
					orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
					break;
				// The right button saves and commits the selected position before returning to the
				// previous page.
				case ConfirmDialog.CLICK_BUTTON_RIGHT:
					// キャラクタの体の色設定
					int select = mModel.bodyColorSpinner.getSelectedItemPosition();
					mAppSet.setCharacterBodyColor(select);
					mAppSet.commit();
					orderToParent(FlipperDialog.ORDER_SHOW_PREVIOUS_PAGE);
					break;
				}
			}
		});
	}

	/**
	 * Frameからきた指示を処理
	 */
	@Override
	public void orderFromFrame(String message) {
		// Orders from the frame set both the controls' enabled state and the click latch, so
		// "enabled:false" also makes onClick ignore clicks.
		if ("enabled:true".equals(message)) {
			mModel.setEnableds(true);
			mIsClickEvent = false;
		} else if ("enabled:false".equals(message)) {
			mModel.setEnableds(false);
			mIsClickEvent = true;
		}

	}
}
