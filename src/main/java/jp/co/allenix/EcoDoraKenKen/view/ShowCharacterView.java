/*
 * Draws a character from stacked image views (ears, face, nose, tail, body and one fashion item)
 * bound to a ShowCharacterViewModel. Part images are looked up by character and item code in
 * XML-backed lists, and their names are turned into drawable ids at runtime; body images come from
 * a typed array indexed by colour code. initCharacter takes explicit codes or reads the user's
 * current ones from ApplicationSettings. Until then the constructor shows colour 0 and no item.
 * The last character code set is remembered so getCharacterData can return its definition.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.viewModel.ShowCharacterViewModel;
import jp.co.allenix.EcoDoraKenKen.xmlParser.CharacterListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterData;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterImageFiles;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItemImageFile;

/**
 * キャラクター表示Viewエリア<br>
 * キャラクターのデータバインドや必要画像を自動的にセットするViewエリア
 */
public class ShowCharacterView extends FrameLayout{
    /**
     * Returns the bound model whose image views the set methods fill.
     */
    public ShowCharacterViewModel getViewModel() {
        return mVModel;
    }

    private static final String TAG = "ShowCharacterView";
    /** キャラクターBinding View */
    private ShowCharacterViewModel mVModel;
    /** アプリ設定 */
    private ApplicationSettings mAppSet;
    /** キャラクター定義XML */
    private CharacterListXml mCharacterListXml;
    /** アイテム定義XML */
    private FashionItemListXml mItemListXml;
    /** 色の配列 */
    private TypedArray mBodyColorImages;
    /** セットされたキャラクター定義コード */
    private int mCharacterCode;

    /** セットされた色コード */
    private int mBodyColorCode;

    /**
     * コンストラクタ<br>
     * @param context コンテキスト
     */
    public ShowCharacterView(Context context) {
        this(context, null);
    }

    /**
     * コンストラクタ<br>
     * @param context コンテキスト
     * @param attrs
     */
    public ShowCharacterView(Context context, AttributeSet attrs){
        super(context, attrs);
        // With this view as root the layout is attached here, and the returned view is what
        // BindingUtil scans to fill mVModel.
        View v = inflate(context, R.layout.view_show_character, this);
        mVModel = new ShowCharacterViewModel();
        BindingUtil.setBind(v, mVModel);
        mAppSet = ApplicationSettings.getInstance(context);
        mCharacterListXml = new CharacterListXml(context);
        mItemListXml = new FashionItemListXml(context);
        // The colour code passed to setBodyColorImage is used directly as the index into this
        // array.
        mBodyColorImages = getResources().obtainTypedArray(R.array.list_body_color_image);
        mCharacterCode = 0;
        mBodyColorCode = 0;
        // Starting state is body colour 0 and the no-item image; the character parts stay unset
        // until setCharacterImage runs.
        setBodyColorImage(mBodyColorCode);
        setItemImage(0);
    }

    /**
     * ユーザーデータをセット<br>
     * ユーザーデータからセットするキャラクター・カラーコードを取得してセットする
     */
    public void initCharacter() {
        // Uses the user's currently saved character, colour and item selections.
        initCharacter(mAppSet.getCharacterCode(), mAppSet.getCharacterBodyColor(), mAppSet.getFashionItemCode());
    }

    /**
     * 画像データセット
     * @param characterCode　キャラクター定義コード
     * @param bodyColorCode　カラーコード
     * @param itemCode アイテムコード
     */
    public void initCharacter(int characterCode, int bodyColorCode, int itemCode) {
        setCharacterImage(characterCode);
        setBodyColorImage(bodyColorCode);
        setItemImage(itemCode);
    }

    /**
     * キャラクター画像をセット
     * @param characterCode　キャラクター定義コード
     */
    public void setCharacterImage(int characterCode) {
        // The code is stored before the lookup, so getCharacterData later queries this same code.
        mCharacterCode = characterCode;
        CharacterData characterData;
        characterData = mCharacterListXml.getCharacterData(characterCode);
        CharacterImageFiles imageFiles = characterData.getCharacterImageFiles();
        // Each image file entry is a drawable resource name and is resolved to an id by
        // cnvResNameToResId.
        mVModel.leftEarImage.setImageResource(cnvResNameToResId(imageFiles.getEar1()));
        mVModel.rightEarImage.setImageResource(cnvResNameToResId(imageFiles.getEar2()));
        mVModel.faceImage.setImageResource(cnvResNameToResId(imageFiles.getFace()));
        mVModel.noseImage.setImageResource(cnvResNameToResId(imageFiles.getNose()));
        mVModel.tailImage.setImageResource(cnvResNameToResId(imageFiles.getTail()));
    }

    /**
     * 胴体カラーセット
     * @param bodyColorCode カラーコード
     */
    public void setBodyColorImage(int bodyColorCode) {
        // If the array entry holds no resource, getResourceId returns the default 0.
        int resId = mBodyColorImages.getResourceId(bodyColorCode, 0);
        mVModel.bodyImage.setImageResource(resId);
    }

    /**
     * アイテムをセット<br>
     * アイテムコードが0以下の場合はデフォルト画像(アイテムなし)をセットする。
     * @param itemCode　アイテムコード
     */
    public void setItemImage(int itemCode) {
        // Zero or negative item codes mean no item and show the empty item image without
        // consulting the item list.
        if (itemCode <= 0) {
            mVModel.itemImage.setImageResource(R.drawable.item_fsn_000);
        }
        else {
            FashionItem fashionItem;
            fashionItem = mItemListXml.getFashionItem(itemCode);
            FashionItemImageFile imageFiles = fashionItem.getImageFile();
            mVModel.itemImage.setImageResource(cnvResNameToResId(imageFiles.getItem()));
        }
    }

    /**
     * 画像データリソース解放（処理なし）
     */
    public void recycleImages() {
    }

    /**
     * ResID変換
     * @param drawableResName　文字列で取得された画像リソースのResId
     * @return ResId
     */
    private int cnvResNameToResId(String drawableResName) {
        // getIdentifier looks the name up among drawables in this app's package and returns 0 when
        // no such drawable exists.
        return getResources().getIdentifier(drawableResName, "drawable", getContext().getPackageName());
    }

    /**
     * セットしたキャラクター定義を返します
     * @return キャラクター定義
     */
    public CharacterData getCharacterData() {
        // Queries the XML list again on each call instead of keeping the earlier result.
        return mCharacterListXml.getCharacterData(mCharacterCode);
    }
}
