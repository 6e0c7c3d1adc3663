/*
 * Groups the image names for a character's ear1, ear2, face, nose and tail. Simple XML maps each
 * one from a required child element of the same name. CharacterData reaches it through its
 * characterImageFiles field. The accessors store and return the strings without checks or
 * defaults.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character;

import org.simpleframework.xml.Element;

/**キャラの画像*/
public class CharacterImageFiles {
    /**
     * Static and unannotated, so the framework does not map it.
     */
    private static final String TAG = "CharacterImageFiles";
    /**耳１*/
    @Element
    private String    ear1;            // 耳１
    /**耳２*/
    @Element
    private String    ear2;            // 耳２
    /**顔 */
    @Element
    private String    face;            // 顔
    /**鼻*/
    @Element
    private String    nose;            // 鼻
    /**尻尾*/
    @Element
    private String    tail;            // 尻尾

    public String getEar1() {
        return ear1;
    }

    public void setEar1( String ear1 ) {
        this.ear1 = ear1;
    }

    public String getEar2() {
        return ear2;
    }

    public void setEar2( String ear2 ) {
        this.ear2 = ear2;
    }

    public String getFace() {
        return face;
    }

    public void setFace( String face ) {
        this.face = face;
    }

    public String getNose() {
        return nose;
    }

    public void setNose( String nose ) {
        this.nose = nose;
    }

    public String getTail() {
        return tail;
    }

    public void setTail( String tail ) {
        this.tail = tail;
    }

}
