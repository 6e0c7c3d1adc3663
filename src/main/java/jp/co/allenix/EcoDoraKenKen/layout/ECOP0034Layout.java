/*
 * Popup for one fashion item that lets the player equip or unequip it. The constructor binds the
 * layout to ECOP0034Model; setDisplayData then fills the views from a FashionItem and wires the
 * center button. The equipped item is the fashion item code kept in ApplicationSettings. The
 * button compares that code with the item's code, writes the new code, updates the in-use image
 * and button image, and then passes the click to the listener stored by setOnClickListener.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import jp.co.allenix.EcoDoraKenKen.EcodraApplication;
import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0034Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseLinearLayout;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

/**
 * ファッションアイテムのポッポアップレイアウトクラス
 *
 */
public class ECOP0034Layout extends BaseLinearLayout {
	private static final String TAG = "ECOP0034Layout";
	private final ECOP0034Layout self = this;

	private ApplicationSettings mAppSets;
	/** データモデル */
	private ECOP0034Model mModel = new ECOP0034Model();
	/** ボタン画像 */
	private int[] mResIds;

	/** 汎用クリックリスナ */
	private OnClickListener mClickListener;

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション・コンテキスト
	 */
	public ECOP0034Layout(final Context context) {
		super(context);

		// 使用するレイアウト
		// The model's view fields stay unset until this bind, so mModel must not be used before
		// it.
		setAndBindRootView(R.layout.layout_ecop0034, mModel);

		mAppSets = ApplicationSettings.getInstance(context);

		// Index 0 is the button image shown while the item is worn; index 1 is the one shown while
		// it is not.
		mResIds = new int[2];
		mResIds[0] = R.drawable.btn_ecof0003_007;
		mResIds[1] = R.drawable.btn_ecof0003_009;
	}

	public ECOP0034Model getModel() {
		return mModel;
	}

	/**
	 * The listener is stored rather than attached to this layout, so it runs only after the center
	 * button has changed the equipped item.
	 */
	@Override
	public void setOnClickListener(final OnClickListener l) {
		mClickListener = l;
	}

	/**
	 * 表示データを適用する
	 *
	 * @param d 表示データ
	 */
	public void setDisplayData(final FashionItem d) {

		// アイテム画像の設定
		mModel.itemImage.setImageResource(getImageResId(d.getImageFile().getOn()));

		// 使用中画像の表示・非表示
		mModel.itemDuringUseImage.setVisibility(d.getCode() == mAppSets.getFashionItemCode() ? View.VISIBLE:View.INVISIBLE);

		// アイテムNO
		String itemNoStr = "No." + String.format("%03d", d.getCode());
		mModel.itemNoText.setText(itemNoStr);

		// アイテム名
		mModel.itemNameText.setText(d.getName());

		// アイテム説明文
		// 説明文中の「\\n」を改行コードに置換する
		String desc = d.getDescription().replace("\\n", System.getProperty("line.separator"));
		mModel.itemDescriptionText.setText(desc);

		// 装備解除ボタン
		mModel.centerButton.setBackgroundResource(d.getCode() == mAppSets.getFashionItemCode() ? mResIds[0] : mResIds[1]);
		mModel.centerButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The application-wide click flag, together with disabling the button, makes a
				// second tap do nothing while the first is being handled.
				if (!((EcodraApplication)getApplication()).isClickEvent()) {
					((EcodraApplication)getApplication()).setClickEvent(true);
					v.setEnabled(false);

					boolean isInUse = d.getCode() == mAppSets.getFashionItemCode();

					if (isInUse) {
						getSoundControl().playSEClose();
					} else {
						getSoundControl().playSEOpen();
					}


					// Toggle rule: if item 5 is worn and its button is tapped, the stored code
					// becomes 0 and the images switch to the not-worn state; otherwise the stored
					// code becomes 5.
					mAppSets.setFashionItemCode(isInUse ? 0 : d.getCode());
					mAppSets.commit();

					// 使用中画像の表示・非表示
					mModel.itemDuringUseImage.setVisibility(isInUse ? View.INVISIBLE:View.VISIBLE);

					// ボタン画像を変える
					mModel.centerButton.setBackgroundResource(isInUse ? mResIds[1] : mResIds[0]);

					if (mClickListener != null) {
						mClickListener.onClick(v);
					}

				}
			}
		});
	}

	/**
	 * リソース名からリソースIDを取得する
	 *
	 * @param resouceName リソース名
	 * @return リソースID
	 */
	private int getImageResId(String resouceName) {
		Resources res = getResources();
		return res.getIdentifier(resouceName, "drawable", getContext().getPackageName());
	}

}
