/*
 * Holds one character's record as Simple XML reads it: each annotated field maps to a child
 * element of the same name, and characterImageFiles nests a CharacterImageFiles element with the
 * part image names. Every @Element keeps its default required setting, so the framework rejects
 * input that lacks any one of these elements. The getters and setters only read and write the
 * fields and apply no checks. Values such as needPoint, progressPointFrom and progressPointTo are
 * therefore kept exactly as read, with no order enforced between them.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character;

import org.simpleframework.xml.Element;

/**キャラクター情報*/
public class CharacterData {
    /**
     * Static and unannotated, so it plays no part in the XML mapping and is not read anywhere in
     * this class.
     */
    private static final String TAG = "Character";

    /**コード*/
    @Element
    private int    code;// コード
    /**キャラクター名*/
    @Element
    private String name;// キャラクター名
    /** キャラクター要約 */
    @Element
    private String summary;// キャラクター要約
    /** 詳細説明 */
    @Element
    private String description;// 詳細説明
    /**欲しがり手数料*/
    @Element
    private int    buyPoint;// 欲しがり手数料
    /**アニメーションパターンコード */
    @Element
    private int    animationPattern;// アニメーションパターンコード
    /**ボイスパターンコード*/
    @Element
    private int    voicePattern;// ボイスパターンコード
    /**キャラクタータイプコード*/
    @Element
    private int    typeCode;// キャラクタータイプコード
    /**進化コード*/
    @Element
    private int    progressCode;// 進化コード
    /**レアリティーコード*/
    @Element
    private String rarityCode;// レアリティーコード

    /**進化に必要な累計使ったポイント*/
    @Element
    private int    needPoint;// 進化に必要な累計使ったポイント
    /**進化のためのポイント範囲のスタート*/
    @Element
    private int    progressPointFrom;// 進化のためのポイント範囲のスタート
    /**進化のためのポイント範囲のエンド*/
    @Element
    private int    progressPointTo;// 進化のためのポイント範囲のエンド

    /**キャラの画像*/
    @Element
    private CharacterImageFiles characterImageFiles;// キャラの画像

    public int getCode() {
        return code;
    }

    public void setCode( final int code ) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName( final String name ) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary( final String summary ) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription( final String description ) {
        this.description = description;
    }

    public int getBuyPoint() {
        return buyPoint;
    }

    public void setBuyPoint( final int buyPoint ) {
        this.buyPoint = buyPoint;
    }

    public int getAnimationPattern() {
        return animationPattern;
    }

    public void setAnimationPattern( final int animationPattern ) {
        this.animationPattern = animationPattern;
    }

    public int getVoicePattern() {
        return voicePattern;
    }

    public void setVoicePattern( final int voicePattern ) {
        this.voicePattern = voicePattern;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode( final int typeCode ) {
        this.typeCode = typeCode;
    }

    public int getProgressCode() {
        return progressCode;
    }

    public void setProgressCode( final int progressCode ) {
        this.progressCode = progressCode;
    }

    public String getRarityCode() {
        return rarityCode;
    }

    /**
     * Rarity is held as text, unlike the other codes, which are ints, so callers must compare it
     * as a String.
     */
    public void setRarityCode( final String rarityCode ) {
        this.rarityCode = rarityCode;
    }

    public int getNeedPoint() {
        return needPoint;
    }

    public void setNeedPoint( final int needPoint ) {
        this.needPoint = needPoint;
    }

    /**
     * Returns the lower end of the progress range as stored; nothing ties it to getProgressPointTo
     * or getNeedPoint, so a range whose start exceeds its end passes through unchanged.
     */
    public int getProgressPointFrom() {
        return progressPointFrom;
    }

    public void setProgressPointFrom( final int progressPointFrom ) {
        this.progressPointFrom = progressPointFrom;
    }

    public int getProgressPointTo() {
        return progressPointTo;
    }

    public void setProgressPointTo( final int progressPointTo ) {
        this.progressPointTo = progressPointTo;
    }

    /**
     * Returns the nested holder itself, so changing its image names also changes what this record
     * reports.
     */
    public CharacterImageFiles getCharacterImageFiles() {
        return characterImageFiles;
    }

    public void setCharacterImageFiles(
            final CharacterImageFiles characterImageFiles ) {
        this.characterImageFiles = characterImageFiles;
    }

}
