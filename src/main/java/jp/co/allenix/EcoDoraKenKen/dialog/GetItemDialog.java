/*
 * Dialog announcing a fashion item, built from a GetItemData parcel passed under "PARCELABLE_KEY".
 * onActivityCreated sets the default header, then, when data is present, applies its dialog type,
 * looks up the item by code and shows its "on" image and name. A click passed to onClick reports
 * left or right to the registered listener, and the dialog then closes.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.GetItemData;
import jp.co.allenix.EcoDoraKenKen.model.GetItemModel;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

/**
 * アイテム取得ダイアログ
 *
 */
public class GetItemDialog extends BaseDialogFragment implements View.OnClickListener,DialogInterface.OnDismissListener{


	public final static int DIALOG_TYPE_1 = 0;
	public final static int DIALOG_TYPE_2 = 1;

	public final static int CLICK_BUTTON_LEFT = 0;
	public final static int CLICK_BUTTON_RIGHT = 1;


	private GetItemModel mModel;
	private OnGetItemDismissListener mDismissListener;

	/**リスナーの登録*/
	public void setOnGetItemDismissListener(OnGetItemDismissListener listener){
		mDismissListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		mModel = new GetItemModel();

		// The dialog is also passed as the click listener; onClick below maps the clicked view to
		// a button index.
		return createContentView(inflater, container, R.layout.dialog_get_item, mModel,this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// データの取得
		GetItemData data = getArguments().getParcelable("PARCELABLE_KEY");

		// Sets the header before the null check so it has text even without data; a present parcel
		// overwrites it with its own type.
		setDialogStyle(DIALOG_TYPE_1);

		if(data != null){
			setDialogStyle(data.getDialogType());

			// アイテム取得
			FashionItemListXml xml = new FashionItemListXml(getActivity());
			FashionItem item = xml.getFashionItem(data.getItemCode());

			// The image shown is the item's "on" file, resolved to a resource id by getImageResId.
			mModel.itemImage.setImageResource(getImageResId(item.getImageFile().getOn()));
			String message2 = getString(R.string.get_item_dialog_message2,item.getName());
			mModel.message2Text.setText(message2);
			
		}

	}
	private void setDialogStyle(int dialogType){

		String message1 = getString(R.string.get_item_dialog_message1_1);

		// Any type other than the two constants keeps the first header text.
		switch (dialogType) {
		case DIALOG_TYPE_1:

			break;
		case DIALOG_TYPE_2:
			message1 = getString(R.string.get_item_dialog_message1_2);

			break;

		default:
			break;
		}

		mModel.message1Text.setText(message1);

	}

	@Override
	public void onClick(View v) {
		if(mDismissListener != null){
			// Any view other than leftButton counts as the right button; with no listener
			// registered the click only closes the dialog.
			mDismissListener.OnDialogDismiss(v.equals(mModel.leftButton) ? GetItemDialog.CLICK_BUTTON_LEFT : GetItemDialog.CLICK_BUTTON_RIGHT);
		}

		// Closes after notifying, so the listener runs while the dialog is still attached.
		dismiss();

	}
	public interface OnGetItemDismissListener{

		public void OnDialogDismiss(int index);
	}

}
