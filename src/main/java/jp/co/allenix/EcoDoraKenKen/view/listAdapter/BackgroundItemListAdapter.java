/*
 * Lists the background items read from BackgroundItemListXml and lets the user buy or select them.
 * Each bind asks TblItemManageModel whether the item has a background purchase record and compares
 * its code with the selected background in ApplicationSettings, giving three row states: not
 * bought, bought and in use. Buying goes through an ECOC0002Dialog whose dismiss callback records
 * the purchase and deducts points, while selecting a bought item only stores its code. Both paths
 * commit the settings and call notifyDataSetChanged so every row rebinds. A click flag on
 * EcodraApplication keeps a second click from acting while one is being handled.
 */
package jp.co.allenix.EcoDoraKenKen.view.listAdapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.EcodraApplication;
import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ECOC0002Data;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0002Dialog;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.util.TouchUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.BackgroundItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.Background;

/**
 * 背景アイテム一覧表示のアダプター
 * 
 */
public class BackgroundItemListAdapter extends ArrayAdapter<Background> {
	private static final String TAG = BackgroundItemListAdapter.class
			.getSimpleName();
	private final BackgroundItemListAdapter self = this;
	private LayoutInflater mInflater;
	private ApplicationSettings mAppSets;
	private EcodraApplication mApp;
	private TblItemManageModel mTbm;
	private FragmentManager mFragmentManager;
	private SoundControl mSound;

	/**
	 * Compared against the action type that ECOC0002Dialog passes to its dismiss listener: left
	 * closes, right confirms the purchase.
	 */
	public static final int ACTION_TYPE_BUTTON_LEFT = 0;
	public static final int ACTION_TYPE_BUTTON_RIGHT = 1;

	public BackgroundItemListAdapter(Context context,
			FragmentManager fragmentManager, EcodraApplication application) {
		// The item list comes straight from the XML parser at construction.
		super(context, 0, new BackgroundItemListXml(context).getList());
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAppSets = ApplicationSettings.getInstance(context);

		mApp = application;
		mTbm = new TblItemManageModel(context);
		mFragmentManager = fragmentManager;
		mSound = SoundControl.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.list_row_item_background,
					null);

			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.list_row_item_background_root);
			holder.itemImage = (ImageView) convertView
					.findViewById(R.id.list_row_item_background_item_image);
			holder.duringUseImage = (ImageView) convertView
					.findViewById(R.id.list_row_item_background_during_use_image);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.list_row_item_background_item_name);
			holder.itemBuyPoint = (TextView) convertView
					.findViewById(R.id.list_row_item_background_buy_point);
			holder.itemSummary = (TextView) convertView
					.findViewById(R.id.list_row_item_background_summary);
			holder.button = (Button) convertView
					.findViewById(R.id.list_row_item_background_button);
			// Starting button background only; each state method sets its own on every bind.
			holder.button.setBackgroundResource(R.drawable.btn_ecof0003_013);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Background background = getItem(position);

		// 購入済みかどうか
		TblItemManage itemManage = mTbm.select(background.getCode(), TblItemManageModel.ITEM_TYPE_BACKGROUND);

		// Runs first because rows are recycled: it restores the transparent background, off
		// thumbnail, hidden in-use mark, visible price and enabled, visible button that the state
		// methods below may have changed.
		setCommonSetting(holder, background);

		// A null record means the item has never been bought.
		if (itemManage == null) {
			// 未購入アイテムに共通の設定
			setNotPurchasedItem(holder, background);
		} else {
			// Among bought items, the one whose code matches the stored background item code is
			// the one in use.
			if (mAppSets.getBackgroundItemCode() == background.getCode()) {
				// 使用中のアイテムに共通の設定
				setDuringUseItem(holder, background);
			} else {
				// 購入済みのアイテムに共通の設定
				setPurchasedItem(holder, background);
			}

		}
		return convertView;
	}

	/**
	 * ECOC0002_Dialogを開いて動作を行う
	 */
	private void itemAction(final ViewHolder holder, final Background background) {
		// The dialog receives the item code and type as a parcelable under PARCELABLE_KEY.
		ECOC0002Data data = new ECOC0002Data();
		data.setItemCode(background.getCode());
		data.setItemType(ECOC0002Dialog.ITEM_TYPE_BACKGROUND);

		Bundle args = new Bundle();
		args.putParcelable("PARCELABLE_KEY", data);
		ECOC0002Dialog dialog = new ECOC0002Dialog();
		dialog.setArguments(args);
		dialog.show(mFragmentManager, "dialog");

		dialog.setOnDismissListener(new ECOC0002Dialog.OnDismissListener() {
			@Override
			public void dismiss(int actionType) {
				switch (actionType) {

				case ACTION_TYPE_BUTTON_LEFT:
					mSound.playSEClose();
					break;
				// Confirmed purchase: store a shop purchase record dated now, subtract the price
				// from the eco points, persist, and rebind so the row switches to the bought
				// state.
				case ACTION_TYPE_BUTTON_RIGHT: {
					mSound.playSEOpen();
					mTbm.save(new TblItemManage(background.getCode(), TblItemManageModel.ITEM_TYPE_BACKGROUND,
							SeasonAndTimeUtil.getSysDate(), TblItemManageModel.ITEM_GET_METHOD_SHOP));
					mAppSets.setGetEcoPoint(mAppSets.getGetEcoPoint()
							- background.getBuyPoint());
					mAppSets.commit();
					notifyDataSetChanged();
					break;
				}
				}
				// Clears the click flag set by the buy button for either action, letting the next
				// click through.
				mApp.setClickEvent(false);
			}
		});
	}

	private void setCommonSetting(ViewHolder holder, Background background) {
		holder.root.setBackgroundColor(Color.parseColor("#00000000")); // 透明
		holder.itemImage.setImageResource(getDrawableResId(background
				.getImageFiles().getThumbnail().getOff()));
		holder.itemName.setText(background.getName());
		holder.duringUseImage.setVisibility(View.INVISIBLE);
		holder.itemBuyPoint.setText(background.getBuyPoint() + "PT");
		holder.itemBuyPoint.setVisibility(View.VISIBLE);
		// Literal backslash-n sequences in the summary become real line breaks.
		holder.itemSummary.setText(background.getSummary().replace("\\n",
				System.getProperty("line.separator")));
		holder.button.setEnabled(true);
		holder.button.setOnTouchListener(TouchUtil.getOnTouchListener());
		holder.button.setVisibility(View.VISIBLE);
	}

	/**
	 * Buy state: the price stays visible and the button is disabled when the player's eco points
	 * are below the price, for example 80 points against a 100 PT item.
	 */
	private void setNotPurchasedItem(final ViewHolder holder,
			final Background background) {
		holder.button.setBackgroundResource(R.drawable.btn_ecof0003_006);
		if (mAppSets.getGetEcoPoint() < background.getBuyPoint())
			holder.button.setEnabled(false);
		holder.button.setVisibility(View.VISIBLE);

		// 未購入アイテムがクリックされた場合
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The application-wide flag stays set until the dialog is dismissed, so taps on
				// other buttons are ignored in the meantime.
				if (mApp.isClickEvent() == false) {
					mApp.setClickEvent(true);
					mSound.playSEOpen();
					itemAction(holder, background);
				}
			}
		});
	}

	/**
	 * Bought state: on thumbnail, no price, and a button that makes this item the selected
	 * background.
	 */
	private void setPurchasedItem(final ViewHolder holder,
			final Background background) {
		holder.itemImage.setImageResource(getDrawableResId(background
				.getImageFiles().getThumbnail().getOn()));
		holder.itemBuyPoint.setVisibility(View.INVISIBLE);
		holder.button.setBackgroundResource(R.drawable.btn_ecof0003_013);
		holder.button.setEnabled(true);

		// 購入済みのアイテムがクリックされた場合
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mApp.isClickEvent() == false) {
					mApp.setClickEvent(true);
					mSound.playSEOpen();
					// Selecting stores the code and rebinds, so this row becomes the in-use row
					// and the previous one reverts; the flag is cleared at once because no dialog
					// opens.
					mAppSets.setBackgroundItemCode(background.getCode());
					mAppSets.commit();
					notifyDataSetChanged();
					mApp.setClickEvent(false);
				}
			}
		});
	}

	/**
	 * The in-use state builds on the bought state, then tints the row, shows the in-use mark and
	 * hides the button, so its click listener is out of reach.
	 */
	private void setDuringUseItem(final ViewHolder holder,
			final Background background) {
		setPurchasedItem(holder, background);
		holder.root.setBackgroundColor(Color.parseColor("#e5f8e1"));// 背景カラー緑
		holder.duringUseImage.setVisibility(View.VISIBLE);
		holder.button.setVisibility(View.INVISIBLE);
	}

	/**
	 * Turns drawable names from the XML into resource ids; Resources.getIdentifier returns 0 for
	 * an unknown name.
	 */
	private int getDrawableResId(String resourceName) {
		return this.getContext().getResources()
				.getIdentifier(resourceName, "drawable",
						this.getContext().getPackageName());
	}

	public static class ViewHolder {
		public RelativeLayout root;
		public ImageView itemImage;
		public ImageView duringUseImage;
		public TextView itemName;
		public TextView itemBuyPoint;
		public TextView itemSummary;
		public Button button;
	}
}
