/*
 * Shows the purchase details of one item and the user's points, then reports which of two buttons
 * closed it. onActivityCreated reads the ECOC0002Data argument and looks up the item in the
 * fashion, consumption or background XML list, chosen by the item type. It then fills the image,
 * name and buy-point text, and takes the owned points from ApplicationSettings. A click on either
 * button notifies the listener set through setOnDismissListener and then dismisses the dialog.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ECOC0002Data;
import jp.co.allenix.EcoDoraKenKen.model.ECOC0002Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;
import jp.co.allenix.EcoDoraKenKen.xmlParser.BackgroundItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.ConsumptionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.Background;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.consumption.ConsumptionItem;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

public class ECOC0002Dialog extends BaseDialogFragment implements View.OnClickListener{
	
	public static final int CLICK_BUTTON_LEFT = 0;
	public static final int CLICK_BUTTON_RIGHT = 1;
	
	/**
	 * These values choose which XML list the item code is looked up in.
	 */
	public static final int ITEM_TYPE_FASHIONABLE = 0;
	public static final int ITEM_TYPE_CONSUMPTION = 1;
	public static final int ITEM_TYPE_BACKGROUND = 2;
	
	private static final String TAG= "ECOC0002Dialog";
	
	public interface OnDismissListener{
		void dismiss(int button);
	}
	
	private ECOC0002Model mModel;
	
	private ECOC0002Dialog self = this;
	
	/**
	 * Optional; when it is null, a click only dismisses the dialog.
	 */
	private OnDismissListener mListener;
	
	/**
	 * 処理選択ダイアログ処理の終了通知を受ける通知受けのセット
	 * @param listener リスナ
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		mListener = listener;
	}
	
    /**
     * onCreateViewオーバーライドメソッド
     */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created here so onActivityCreated can fill its views afterwards.
		mModel = new ECOC0002Model();
        return createContentView(inflater, container, R.layout.dialog_ecoc0002, mModel, this);
    }
    
	/**
	 * super classのオーバーライドメソッド<br>
	 * 非同期を使わない
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ApplicationSettings appSets = ApplicationSettings.getInstance(getActivity());
		ECOC0002Data data = getArguments().getParcelable("PARCELABLE_KEY");
		
		if(null != data) {     
	        // The item code is looked up only within the list chosen by the item type.
	        int itemCode = data.getItemCode();
	        String headerText = "";
	        String resName = "";
	        int buyPoint = 0;
			switch(data.getItemType()){
				case ITEM_TYPE_FASHIONABLE:{
					// Each branch takes its own list's image: fashion items use their off image,
					// consumption items their thumbnail, and backgrounds the off state of their
					// thumbnail.
					FashionItemListXml fXml = new FashionItemListXml(getActivity());
					FashionItem fitem = fXml.getFashionItem(itemCode);
					resName = fitem.getImageFile().getOff();
					headerText = fitem.getName();
					buyPoint = fitem.getBuyPoint();
					
					break;
				}
				case ITEM_TYPE_CONSUMPTION:{
					ConsumptionItemListXml cXml = new ConsumptionItemListXml(getActivity());
			        ConsumptionItem citem = cXml.getItem(itemCode);
			        resName = citem.getThumbnail();
			        headerText = citem.getName();
			        buyPoint = citem.getBuyPoint();
					
					break;
				}
				case ITEM_TYPE_BACKGROUND: {
					BackgroundItemListXml bXml = new BackgroundItemListXml(getActivity());
					Background background = bXml.getBackground(itemCode);
					resName = background.getImageFiles().getThumbnail().getOff();
					headerText = background.getName();
					buyPoint = background.getBuyPoint();
					
					break;
				}
				// An unknown type skips every lookup and leaves buyPoint at 0.
				default:
					break;
			}
			
			// The image name read above is passed to getImageResId to pick the image shown.
			mModel.itemImage.setImageResource(getImageResId(resName));
			mModel.itemNameText.setText(headerText);
			// The points are formatted with digit grouping, so 12345 becomes "12,345" in a locale
			// that groups with commas, and the result is placed into the string resource.
			mModel.consumptionPointText.setText(getString(R.string.ecoc0002_consumption_point, String.format("%,d", buyPoint)));
			// Owned points come from ApplicationSettings, not from the argument, so they show the
			// currently stored total.
			mModel.ownedPointText.setText(getString(R.string.ecoc0002_owned_point, String.format("%,d", appSets.getGetEcoPoint())));
			
		}
	}
    

	@Override
	public void onClick(View v) {
		if(mListener != null){
			// Any clicked view other than the left button is reported as CLICK_BUTTON_RIGHT.
			mListener.dismiss(v.equals(mModel.leftButton) ? CLICK_BUTTON_LEFT : CLICK_BUTTON_RIGHT);
		}
		dismiss();
	}

	
}
