/*
 * Holds two image names read by Simple XML, one for the selected state and one for the unselected
 * state; both elements are required.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item;

import org.simpleframework.xml.Element;

/**サムネール*/
public class Thumbnail {
    private static final String TAG ="Thumbnail";
    /**サムネール（選択時）*/
    @Element
    private String    on;        // サムネール（選択時）
    /**サムネール（非選択時）*/
    @Element
    private String    off;       // サムネール（非選択時）

    public String getOn() {
        return on;
    }

    public String getOff() {
        return off;
    }

}
