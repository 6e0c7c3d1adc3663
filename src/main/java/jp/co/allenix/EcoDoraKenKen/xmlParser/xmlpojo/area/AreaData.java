package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area;

import org.simpleframework.xml.Element;

/**地域情報*/
public class AreaData {
    private static final String TAG ="AreaData";
    /**地域コード*/
    @Element
    private int    code;            // 地域コード
    /**地域名*/
    @Element
    private String name = "";       // 地域名
    /**地域名画像*/
    @Element
    private String nameImage = "";  // 地域名画像
    /**アイコン*/
    @Element
    private String icon = "";       // アイコン
    /**地域画像*/
    @Element
    private String image = "";      // 地域画像

    /**
     * AreaListXml returns a new instance for an unknown code. The String fields start empty, not
     * null, so an unmatched area shows nothing instead of failing in getIdentifier.
     */
    public AreaData() {
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNameImage() {
        return nameImage;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

}
