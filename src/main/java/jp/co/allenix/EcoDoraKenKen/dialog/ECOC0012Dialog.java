/*
 * Shows a purchase dialog for one item, whose name and thumbnail come from a parcel in the
 * arguments, and reports which of its two buttons closed it. onCreateView creates the model and
 * the item-list XML reader and inflates the layout, with this dialog as the click handler.
 * onActivityCreated then reads the parcel under "PARCELABLE_KEY" and, for a non-zero item code,
 * looks the item up to fill the name and image. onClick turns the clicked view into
 * CLICK_BUTTON_LEFT or CLICK_BUTTON_RIGHT, passes it to the listener from setOnDismissListener and
 * closes the dialog, so the listener must be set before the user clicks.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ECOC0012Data;
import jp.co.allenix.EcoDoraKenKen.model.ECOC0012Model;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.xmlParser.ConsumptionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.consumption.ConsumptionItem;

/**
 * 購入アイテムダイアログ<br>
 */
public class ECOC0012Dialog extends BaseDialogFragment implements View.OnClickListener {
    // *************************************************************
    // 定数
    // *************************************************************
    /** タグ */
    private static final String TAG = "ECOC0012Dialog";
    /** 実態生成 */
    private final ECOC0012Dialog self = this;
    /** 左ボタン識別 */
    public static final int CLICK_BUTTON_LEFT = 0;
    /** 右ボタン識別 */
    public static final int CLICK_BUTTON_RIGHT = 1;

    // *************************************************************
    // インターフェイス
    // *************************************************************
    /** 解除時リスナ */
    public static interface OnDismissListener {
        /** 解除  */
        public void dismiss(int button);
    }

    // *************************************************************
    // フィールド
    // *************************************************************
    /** モデル */
    private ECOC0012Model mModel;
    /** XML */
    private ConsumptionItemListXml mXml;

    /** 解除時リスナ */
    private OnDismissListener mListener;
    /** 解除時リスナ設定 */
    public void setOnDismissListener(OnDismissListener listener) {
        // Only one listener is held, so a later call replaces the earlier one; with none set,
        // clicks just close the dialog.
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mModel = new ECOC0012Model();
        // Both the model and the XML reader are created here because onActivityCreated needs them
        // after the view exists.
        mXml = new ConsumptionItemListXml(getActivity());
        return createContentView(inflater, container, R.layout.dialog_ecoc0012, mModel, this);
    }

    @SuppressLint("NewApi")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if(args != null) {
            // A missing bundle, a missing parcel or item code 0 leaves the layout's default name
            // and image as they are.
            ECOC0012Data data = args.getParcelable("PARCELABLE_KEY");
            // アイテムコード指定時、
            // アイテム名の表示変更とサムネイルを追加
            if(data != null && data.getItemCode() != 0) {
                ConsumptionItem item = mXml.getItem(data.getItemCode());
                mModel.itemNameText.setText(
                        getString(R.string.ecoc0012_item_name, item.getName()));
                // getImageResId turns the thumbnail name read from the XML into a drawable
                // resource id.
                mModel.thumbnailImage.setImageResource(getImageResId(item.getThumbnail()));
            }
        }

    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if(mListener != null) {
            // 左右ボタン判定
            int button = CLICK_BUTTON_RIGHT;
            // Any view other than leftButton that reaches this handler counts as the right button.
            if (v.equals(mModel.leftButton)) {
                button = CLICK_BUTTON_LEFT;
            }
            mListener.dismiss(button);
        }
        // The dialog closes on every click, after the listener (if any) has been told which button
        // was pressed.
        dismiss();
    }
}
