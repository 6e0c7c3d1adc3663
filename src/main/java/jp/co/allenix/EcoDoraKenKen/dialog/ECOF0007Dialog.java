/*
 * Shows one of three pages of a content flipper, picked by the integer "useItemCode" argument:
 * editing the character name, choosing an area from a spinner, or confirming a character choice.
 * onCreateView creates the model, settings, confirm dialog and its data, and onActivityCreated
 * reads the argument and calls initScreen, which picks the page and attaches the close-button
 * handler for that mode. Each handler sets the isClickEvent flag so repeated taps are ignored
 * until the handler or the confirm dialog's dismiss callback clears it. Settings are written and
 * committed only for a name that passes inputCheck or an area confirmed with the right button. One
 * ConfirmDialog and one ConfirmData are reused for every prompt, with the message set before each
 * show.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.model.ECOF0007Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.InputCheckUtil;
import jp.co.allenix.EcoDoraKenKen.util.ListUtil;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.CharacterListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterData;

/**
 * キャラクター名の設定／エリアの選択／キャラクターの選択を行うダイアログ
 *
 */
public class ECOF0007Dialog extends BaseDialogFragment{
	private final static String TAG = "ECOF0007Dialog";
	private final ECOF0007Dialog self = this;
	/**
	 * Holds the views the handlers read and change: the flipper, name field, area spinner and
	 * image, character picker and close button.
	 */
	private ECOF0007Model mModel;
	private ApplicationSettings mAppSets;
	private CharacterListXml mCharacterListXml;
	/**
	 * Shared by every handler; each show replaces the arguments bundle and the dismiss listener,
	 * so only the latest prompt's callback runs.
	 */
	private ConfirmDialog mConfDialog;
	private ConfirmData mConfData;
	/**エラーメッセージ*/
	private String mErrMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mModel = new ECOF0007Model();
		mAppSets = ApplicationSettings.getInstance(getActivity());
		mConfDialog = new ConfirmDialog();
		mConfData = new ConfirmData();
		// OK-only is the type the name mode uses for its error message; the area and character
		// modes switch it to OK/cancel before showing it.
		mConfData.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_ONLY);

		mCharacterListXml = new CharacterListXml(getActivity());

		// The model is passed in here, and its view fields are used from initScreen onward.
		return createContentView(inflater, container, R.layout.dialog_ecof0007, mModel);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an arguments bundle the code stays 0, as it does when the key is missing, and 0
		// falls to the default name mode.
		int useItemCode = 0;

		if(getArguments() != null){
			useItemCode = getArguments().getInt("useItemCode");
		}

		initScreen(useItemCode);
	}

	/**
	 * 画面の初期化
	 * @param useItemCode 使用中アイテムコード
	 */
	private void initScreen(int useItemCode){

		// Codes 1 to 3 map to flipper pages 0 to 2, so the page order in the layout must follow
		// the codes. Other codes are set to the name page in the switch below.
		mModel.contentFlipper.setDisplayedChild(useItemCode - 1);

		// For code 0 the call above asks for child -1, which ViewAnimator wraps to the last page,
		// so the default branch has to reset it to page 0.
		switch (useItemCode) {
		case 1: // キャラクター名の設定
			setScreenType1();
			break;
		case 2: // エリアの選択
			setScreenType2();
			break;
		case 3: // キャラクター選択
			setScreenType3();
			break;
		default:
			// それ以外はキャラクター名の設定（そのページを表示する）
			mModel.contentFlipper.setDisplayedChild(0);
			setScreenType1();
			break;
		}

	}

	/**
	 * キャラクター名設定モード
	 */
	private void setScreenType1() {
		// Pre-fills the field with the saved name, so closing without edits saves the same name
		// again.
		mModel.characterNameEdit.setText(mAppSets.getCharacterName());
		mModel.closeButton.setOnClickListener(new OnClickListenerAdapter() {
			@Override
			public void onClick(View v) {
				// Guard against double taps; the flag is cleared after a successful save or in the
				// error dialog's dismiss callback.
				if(isClickEvent()) return;
				setClickEvent(true);

				ECOF0007Dialog.this.getSoundControl().playSEOpen();

				// On failure inputCheck has already put the reason in mErrMessage, which the error
				// dialog below shows.
				if(ECOF0007Dialog.this.inputCheck()){//入力チェック

					mAppSets.setCharacterName(mModel.characterNameEdit.getText().toString());
					// The name is saved only after it passes the check; commit writes it to the
					// settings store before the dialog closes.
					mAppSets.commit();

					ECOF0007Dialog.this.dismiss();
					setClickEvent(false);

				}else{

					mConfData.setMessage(mErrMessage);
					Bundle bundle = new Bundle();
					bundle.putParcelable("PARCELABLE_KEY", mConfData);
					mConfDialog.setArguments(bundle);
					mConfDialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {
						@Override
						public void OnConfirmDismiss(int onClick) {
							ECOF0007Dialog.this.getSoundControl().playSEOpen();
							setClickEvent(false);
						}
					});
					mConfDialog.show(ECOF0007Dialog.this.getFragmentManager(), "dialog");
					mErrMessage = ""; // 入力チェックに使ったのでクリア

				}

			}
		});
	}



	/**
	 * エリアの選択モード
	 */
	private void setScreenType2() {

		final AreaListXml areaListXml = new AreaListXml(getActivity());
		// Spinner rows come from the area names, and spinner positions are later passed to
		// areaListXml.getListItem, so the row index and the list index refer to the same area.
		List<Map<String,Object>> list = ListUtil.createList(areaListXml.getElements(AreaListXml.AreaElement.NAME).toArray());

		// スピナーの設定
		mModel.areaSpinner.setAdapter(new SimpleAdapter(getActivity(), list, R.layout.list_row,ListUtil.KEY_FROM, ListUtil.KEY_TO));
		mModel.areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View v, int position,long id) {
				// エリアの画像を設定
				AreaData areaData = areaListXml.getListItem(position);
				// The icon name is turned into a drawable id by getDrawableResId; getIdentifier
				// gives 0 when no drawable has that name.
				mModel.areaImage.setImageResource(getDrawableResId(areaData.getIcon()));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// Preselects the saved area; the listener above then sets the image for whichever position
		// ends up selected.
		mModel.areaSpinner.setSelection(areaListXml.getItemPosition(mAppSets.getPlayerAreaCode()));


		mModel.closeButton.setOnClickListener(new OnClickListenerAdapter() {
			@Override
			public void onClick(View v) {
				if(isClickEvent()) return;
				setClickEvent(true);

				ECOF0007Dialog.this.getSoundControl().playSEOpen();

				// Used only for the prompt text; the save path reads the selected position again
				// when the user confirms.
				final AreaData areaData = areaListXml.getListItem(mModel.areaSpinner.getSelectedItemPosition());

				// 確認ダイアログ
				Bundle bundle = new Bundle();
				mConfData.setMessage(ECOF0007Dialog.this.getString(R.string.ecof0007_message2,areaData.getName()));
				// The shared data stays OK/cancel from here on, since nothing in this mode sets it
				// back.
				mConfData.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_CANCEL);
				bundle.putParcelable("PARCELABLE_KEY", mConfData);
				mConfDialog.setArguments(bundle);
				mConfDialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {
					@Override
					public void OnConfirmDismiss(int onClick) {
						switch (onClick) {
						// The right button confirms: the area code of the selected row is saved
						// and committed, then the dialog closes.
						case ConfirmDialog.CLICK_BUTTON_RIGHT:
							ECOF0007Dialog.this.getSoundControl().playSEOpen();

							// 設定の保存
							AreaData selectedArea = areaListXml.getListItem(mModel.areaSpinner.getSelectedItemPosition());
							mAppSets.setPlayerAreaCode(selectedArea.getCode());
							// Writes the current character code back unchanged, together with the
							// new area code.
							mAppSets.setCharacterCode(mAppSets.getCharacterCode());
							mAppSets.commit();

							ECOF0007Dialog.this.dismiss();
							break;
						case ConfirmDialog.CLICK_BUTTON_LEFT:
							ECOF0007Dialog.this.getSoundControl().playSEClose();
							break;
						default:
							break;
						}
						// Cleared for every button, so after a cancel the close button responds
						// again.
						setClickEvent(false);
					}
				});
				mConfDialog.show(ECOF0007Dialog.this.getFragmentManager(), "dialog");

			}
		});

	}

	/**
	 * キャラクター選択モード
	 */
	private void setScreenType3() {
		mModel.characterChoiceView.init();

		mModel.closeButton.setOnClickListener(new OnClickListenerAdapter() {
			@Override
			public void onClick(View v) {
				if(isClickEvent()) return;
				setClickEvent(true);

				ECOF0007Dialog.this.getSoundControl().playSEOpen();

				// 確認ダイアログ
				Bundle bundle = new Bundle();
				// The prompt names the character whose code is currently in the settings; this
				// handler itself saves nothing.
				CharacterData data = mCharacterListXml.getCharacterData(mAppSets.getCharacterCode());
				mConfData.setMessage(ECOF0007Dialog.this.getString(R.string.ecof0007_message3,data.getName()));
				mConfData.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_CANCEL);
				bundle.putParcelable("PARCELABLE_KEY", mConfData);
				mConfDialog.setArguments(bundle);
				mConfDialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {
					@Override
					public void OnConfirmDismiss(int onClick) {
						switch (onClick) {
						case ConfirmDialog.CLICK_BUTTON_LEFT:
							ECOF0007Dialog.this.getSoundControl().playSEClose();
							break;
						case ConfirmDialog.CLICK_BUTTON_RIGHT:
							ECOF0007Dialog.this.getSoundControl().playSEOpen();
							// Confirming only closes the dialog; no setting is written here.
							ECOF0007Dialog.this.dismiss();
							break;
						default:
							break;
						}
						setClickEvent(false);
					}

				});

				mConfDialog.show(ECOF0007Dialog.this.getFragmentManager(), "dialog");

			}
		});

	}
	/**
	 * 入力チェック
	 * @return true : success
	 */
	private boolean inputCheck() {
		// Checks run in order, and the first one that fails sets mErrMessage and leaves the result
		// false.
		boolean result = false;

		String charaName = mModel.characterNameEdit.getText().toString();

		if(InputCheckUtil.isEmplty(charaName)){// 未入力チェック
			mErrMessage = getResources().getString(R.string.msg_err_empty,"キャラクター名");
		}else if(InputCheckUtil.isHalfWidthKana(charaName)){ //半角カナ
			mErrMessage = getResources().getString(R.string.msg_err_can_not_enter,"半角カナ");
		}else if(!charaName.matches("^\\??|[\\p{InHiragana}\\p{InKatakana}\\p{InCJKUnifiedIdeographs}a-zA-Z\\d]+$")){
			mErrMessage = getResources().getString(R.string.msg_err_can_not_enter,"特殊文字・機種依存文字");
		}else{
			result = true;
		}
		return result;
	}
	/**
	 * 画像リソースID取得
	 */
	public int getDrawableResId(String resName){
		// Looks up by resource name in the app's own package and returns 0 when no drawable
		// matches.
		return getResources().getIdentifier(resName, "drawable",getActivity().getPackageName());
	}

}
