/*
 * Draws one row per fashion item and picks one of three states for each row: not bought, bought,
 * or in use. The state comes from the purchase table and the stored in-use item code. getView
 * first resets every shared part through setCommonSetting, and then one state method overwrites
 * what differs. Taps on every row go through the application's shared click-event flag, so only
 * one action runs at a time. Buying goes through a single shared dialog and a two-step truck
 * animation. The purchase is saved and the points are taken off when the first animation step
 * ends.
 */
package jp.co.allenix.EcoDoraKenKen.view.listAdapter;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.allenix.EcoDoraKenKen.EcodraApplication;
import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ECOC0002Data;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0002Dialog;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.util.TouchUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

public class FashionItemListAdapter extends ArrayAdapter<FashionItem> {

	private static final String TAG = FashionItemListAdapter.class.getSimpleName();
	private final FashionItemListAdapter self = this;

	private ApplicationSettings mAppSets;
	private FashionItemListListener mListener;
	private LayoutInflater mInflater;
	private FragmentManager mFragmentManager;
	private TblItemManageModel mTbm;
	/**
	 * Index 0 is the truck's entry animation and index 1 its exit animation; a confirmed purchase
	 * loads fresh instances of both before it attaches listeners.
	 */
	private Animation[] mDeliveryAnims;
	/**
	 * One dialog instance serves every row; each buy tap replaces its arguments and its dismiss
	 * listener before showing it.
	 */
	private ECOC0002Dialog mDialog;
	private SoundControl mSound;
	/**
	 * Holds the click-event flag shared by all rows; a handler runs only when the flag is clear
	 * and sets it before doing anything else.
	 */
	private EcodraApplication mApp;

	public interface FashionItemListListener {
		public void onFashionItemAction(FashionItem fi);
        public void requestToListViewEnabled(boolean isEnabled);
	}

	public void setFashionItemListListener(FashionItemListListener listener) {
		mListener = listener;
	}

	public FashionItemListAdapter(Context context, int layoutId, List<FashionItem> fixItems, FragmentManager fm, Application app) {
		super(context, layoutId, fixItems);

		mAppSets = ApplicationSettings.getInstance(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mFragmentManager = fm;
		mTbm = new TblItemManageModel(context);

		mDeliveryAnims = new Animation[2];
		mDeliveryAnims[0] = AnimationUtils.loadAnimation(context, R.anim.truck_right_in);
		mDeliveryAnims[1] = AnimationUtils.loadAnimation(context, R.anim.truck_left_out);

		mDialog = new ECOC0002Dialog();

		mSound = SoundControl.getInstance(getContext());
		mApp = (EcodraApplication)app;
	}

	/**
	 * Builds the list from FashionItemListXml. The layout id 0 is never inflated, because getView
	 * always inflates its own row layout.
	 */
	public FashionItemListAdapter(Context context, FragmentManager fm, Application app) {
		this(context, 0, new FashionItemListXml(context).getList(), fm, app);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		ViewHolder holder;

		// Rows are recycled, so a reused view keeps the values and listeners of whatever row it
		// showed last; that is why every call below resets all shared parts before applying a
		// state.
		if(v == null) {
			v = mInflater.inflate(R.layout.list_row_decoration_item, null);
			holder = new ViewHolder();
			holder.root = (RelativeLayout) v.findViewById(R.id.list_row_decoration_item_root);
			holder.itemImage = (ImageView) v.findViewById(R.id.list_row_decoration_item_image);
			holder.duringUseImage = (ImageView) v.findViewById(R.id.list_row_decoration_item_during_use_image);
			holder.itemNo = (TextView) v.findViewById(R.id.list_row_decoration_item_no);
			holder.itemName = (TextView) v.findViewById(R.id.list_row_decoration_item_name);
			holder.itemBuyPoint = (TextView) v.findViewById(R.id.list_row_decoration_item_by_point_text);
			holder.itemSummary = (TextView) v.findViewById(R.id.list_row_decoration_item_summary_text);
			holder.leftButton = (Button) v.findViewById(R.id.list_row_decoration_item_left_button);
			holder.rightButton = (Button) v.findViewById(R.id.list_row_decoration_item_right_button);
			holder.truckImage = (ImageView) v.findViewById(R.id.list_row_decoration_item_truck_image);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final FashionItem d = this.getItem(position);

		// 共通部分の"上"と"下"で表示の違いがあるところ以外を設定
		this.setCommonSetting(holder, d);

		// 対象アイテムの購入情報の取得
		TblItemManage td = mTbm.select(d.getCode(), TblItemManageModel.ITEM_TYPE_FASHION);

		// A null result means no purchase record exists for this item code under the fashion item
		// type.
		if (td == null) {
			// 未購入の場合
			this.setNotPurchasedItem(holder, d);
		} else {
			// 購入済みの場合
			int useItemCode = mAppSets.getFashionItemCode();

			// Code 0 is what the in-use button stores to mean nothing is worn. For example, with
			// stored code 5, the row for item 5 is drawn as in use and the row for item 7, if
			// bought, is drawn as bought.
			if (useItemCode == d.getCode()) {
				// 対象アイテムが使用中の場合
				this.setDuringUseItem(holder, d);
			} else {
				// 未選択の場合
				this.setPurchasedItem(holder, d);
			}
		}

		return v;
	}

	/**
	 * 各部のパーツを取得して設定する
	 * @param h 書き換え対称のViewHolder
	 * @param d 書き換えに使用するデータ
	 */
	private void setCommonSetting(final ViewHolder h, final FashionItem d) {

		// 背景の指定
		h.root.setBackgroundColor(Color.parseColor("#00000000"));

		// 画像を設定
		h.itemImage.setImageResource(getDrawableResId(d.getImageFile().getOff()));
		// These resets undo what setDuringUseItem may have left on a recycled row: the in-use
		// image background and the in-use marker.
		h.itemImage.setBackgroundResource(R.drawable.bg_list_row_decoration_item_image1);
		h.duringUseImage.setVisibility(View.INVISIBLE);
		// The code is zero-padded to three digits, e.g. 7 gives "NO.007".
		h.itemNo.setText("NO." + String.format("%03d", d.getCode()));

		// 名前を設定
		h.itemName.setText(d.getName());

		// 購入pointの設定、表示
		h.itemBuyPoint.setText(String.valueOf(d.getBuyPoint())+"PT");
		// This is shown again here because setPurchasedItem hides it, and a recycled row may carry
		// that hidden state.
		h.itemBuyPoint.setVisibility(View.VISIBLE);

		// 概要を設定
		h.itemSummary.setText(d.getSummary().replace("\\n", System.getProperty("line.separator")));

		// 左側のボタンのタッチイベント
		h.leftButton.setBackgroundResource(R.drawable.btn_ecof0003_010);
		// The left button is disabled by default; only setPurchasedItem enables it, so it can be
		// pressed only for bought or in-use items.
		h.leftButton.setEnabled(false);
		h.leftButton.setOnTouchListener(TouchUtil.getOnTouchListener());
		h.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // This path sets the flag and disables the list but does not clear either itself;
			    // the item is handed to the registered listener.
			    if (!mApp.isClickEvent()) {
			        mApp.setClickEvent(true);
			        mListener.requestToListViewEnabled(false);
                    mSound.playSEOpen();
			        if (mListener != null) {
	                    mListener.onFashionItemAction(d);
	                }
			    }
			}
		});

		// 右側のボタンのタッチイベント
		h.rightButton.setBackgroundResource(R.drawable.btn_ecof0003_006);
		// The right button starts enabled with no click listener here; each state method attaches
		// its own and setNotPurchasedItem may disable it.
		h.rightButton.setEnabled(true);
		h.rightButton.setOnTouchListener(TouchUtil.getOnTouchListener());
	}

	/**
	 * 未購入のファッションアイテムを書き換え
	 * @param h 書き換え対称のViewHolder
	 * @param d 書き換えに使用するデータ
	 */
	private void setNotPurchasedItem(final ViewHolder h, final FashionItem d) {

		// エコポイントが足りていなければボタンを押せなくする。
		h.rightButton.setEnabled(mAppSets.getGetEcoPoint() >= d.getBuyPoint());
		// The button is enabled only when the stored points reach the price. For example, 120
		// points against a price of 150 disables it, while exactly 150 enables it.
		h.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
			    if (!mApp.isClickEvent()) {
			        mApp.setClickEvent(true);
                    mSound.playSEOpen();
				    // The dialog learns which item and which item type to show from this
				    // parcelable, which is passed through the fragment arguments.
				    final ECOC0002Data dd = new ECOC0002Data();

				    dd.setItemCode(d.getCode());
				    dd.setItemType(ECOC0002Dialog.ITEM_TYPE_FASHIONABLE);

                    Bundle args = new Bundle();
                    args.putParcelable("PARCELABLE_KEY", dd);
                    mDialog.setArguments(args);

                    // The left button cancels: it clears the click flag and re-enables the list.
                    // The right button confirms the purchase. Any other value matches no case, so
                    // the flag stays set and the list stays disabled.
                    mDialog.setOnDismissListener(new ECOC0002Dialog.OnDismissListener() {

                        @Override
                        public void dismiss(final int clickButton) {

                            switch (clickButton) {
                                case ECOC0002Dialog.CLICK_BUTTON_LEFT:
                                    mApp.setClickEvent(false);
                                    mSound.playSEClose();
                                    mListener.requestToListViewEnabled(true);
                                    break;
                                case ECOC0002Dialog.CLICK_BUTTON_RIGHT:
                                    mSound.playSEOpen();
                                    // Fresh animation objects are loaded so the listeners below
                                    // attach to new instances rather than to ones used by an
                                    // earlier purchase.
                                    mDeliveryAnims[0] = AnimationUtils.loadAnimation(getContext(), R.anim.truck_right_in);
                                    mDeliveryAnims[1] = AnimationUtils.loadAnimation(getContext(), R.anim.truck_left_out);
                                    // Entry animation: at the start it sounds the horn and makes
                                    // every child of the root view unclickable until the exit
                                    // animation ends.
                                    mDeliveryAnims[0].setAnimationListener(new AnimationListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            mSound.playSEHorn();
                                            TouchUtil.setChildClickable(TouchUtil.getRootView(v), false);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // The purchase is recorded when the truck arrives,
                                            // with today's date and the shop method; after the
                                            // refresh this row's lookup is non-null, so it is
                                            // redrawn as bought.
                                            mTbm.save(new TblItemManage(
                                                    d.getCode(),
                                                    TblItemManageModel.ITEM_TYPE_FASHION,
                                                    SeasonAndTimeUtil.getSysDate(),
                                                    TblItemManageModel.ITEM_GET_METHOD_SHOP
                                            ));

                                            notifyDataSetChanged();
                                            // Points are deducted and then committed to storage;
                                            // for example, 500 points minus a price of 150 leaves
                                            // 350.
                                            mAppSets.setGetEcoPoint(mAppSets.getGetEcoPoint() - d.getBuyPoint());
                                            mAppSets.commit();

                                            TouchUtil.setChildClickable(TouchUtil.getRootView(v), false);
                                            // The exit animation is chained onto the same truck
                                            // image, so the two steps always run in order: entry,
                                            // then exit.
                                            h.truckImage.setAnimation(mDeliveryAnims[1]);
                                        }
                                    });
                                    // The end of the exit animation finishes the whole purchase:
                                    // it clears the click flag, re-enables the list and makes the
                                    // root's children clickable again.
                                    mDeliveryAnims[1].setAnimationListener(new AnimationListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            mApp.setClickEvent(false);
                                            mListener.requestToListViewEnabled(true);
                                            TouchUtil.setChildClickable(TouchUtil.getRootView(v), true);
                                        }
                                    });
                                    h.truckImage.setAnimation(mDeliveryAnims[0]);
                                    notifyDataSetChanged();
                                    break;
                            }
                        }
                    });

                    // The list stays disabled while the dialog is open; it is enabled again on
                    // cancel or when the exit animation ends.
                    mListener.requestToListViewEnabled(false);
                    mDialog.show(mFragmentManager, "dialog");
			    }
			}
		});
	}

	/**
	 * 購入済みのファッションアイテムに書き換え
	 * @param h 書き換え対称のViewHolder
	 * @param d 書き換えに使用するデータ
	 */
	private void setPurchasedItem(final ViewHolder h, final FashionItem d) {

		// 画像を設定
		h.itemImage.setImageResource(getDrawableResId(d.getImageFile().getOn()));
		// 購入用pointの非表示
		h.itemBuyPoint.setVisibility(View.INVISIBLE);

		// 左ボタンを有効化し、右ボタンを設定
		h.leftButton.setEnabled(true);
		// For a bought item the right button equips it; setDuringUseItem replaces this background
		// and listener when the item is already worn.
		h.rightButton.setBackgroundResource(R.drawable.btn_ecof0003_011);
		h.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Equipping has no asynchronous step, so the flag is set and then cleared within
                // this one handler; the refresh redraws this row as in use and the previously worn
                // row as bought.
                if (!mApp.isClickEvent()) {
                    mApp.setClickEvent(true);
                    mSound.playSEOpen();
                    mAppSets.setFashionItemCode(d.getCode());
                    mAppSets.commit();
                    notifyDataSetChanged();
                    mApp.setClickEvent(false);
                }
			}
		});
	}

	/**
	 * 使用中のファッションアイテムに書き換え
	 * @param h 書き換え対称のViewHolder
	 * @param d 書き換えに使用するデータ
	 */
	private void setDuringUseItem(final ViewHolder h, final FashionItem d) {

		// 購入済みの場合に変わる箇所を設定
		this.setPurchasedItem(h, d);

		// 背景の色、画像の設定
		int color = Color.parseColor("#e5f8e1");
		// Applied after setPurchasedItem so these in-use settings override the bought-state ones,
		// while the left button stays enabled and the points stay hidden.
		h.root.setBackgroundColor(color);
		h.itemImage.setBackgroundResource(R.drawable.bg_list_row_decoration_item_image2);
		h.duringUseImage.setVisibility(View.VISIBLE);
		h.rightButton.setBackgroundResource(R.drawable.btn_ecof0003_012);
		// Unequips the item by storing code 0; after the refresh this row is drawn as bought again
		// unless an item uses code 0.
		h.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!mApp.isClickEvent()) {
                    mApp.setClickEvent(true);
                    mSound.playSEClose();
                    mAppSets.setFashionItemCode(0);
                    mAppSets.commit();
                    notifyDataSetChanged();
                    mApp.setClickEvent(false);
                }
			}
		});
	}

	/**
	 * Looks up a drawable by its name within the app package; Android's getIdentifier returns 0
	 * when no resource has that name.
	 */
	private int getDrawableResId(final String resName) {
		return this.getContext().getResources().getIdentifier(
			resName,
			"drawable",
			this.getContext().getPackageName()
		);
	}

	/**
	 * 保持画像情報(何回も同じview探す行為を省略したい)
	 *
	 */
	static class ViewHolder {
		/**
		 * Filled once when a row is inflated and kept in the view's tag, so recycled rows skip the
		 * findViewById calls.
		 */
		RelativeLayout root;
		ImageView itemImage;
		ImageView duringUseImage;
		TextView itemNo;
		TextView itemName;
		TextView itemBuyPoint;
		TextView itemSummary;
		Button leftButton;
		Button rightButton;
		ImageView truckImage;
	}
}
