/*
 * Simple XML reads three required string elements: the item image name plus thumbnail names for
 * the selected and unselected states. The getters return them as read.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem;

import org.simpleframework.xml.Element;

/**ファッションアイテムの画像*/
public class FashionItemImageFile {
    private static final String TAG ="FashionItemImageFile";
    /**アイテム画像*/
    @Element
    private String    item;      // アイテム画像
    /**サムネール（選択時）*/
    @Element
    private String    on;        // サムネール（選択時）
    /**サムネール（非選択時）*/
    @Element
    private String    off;       // サムネール（非選択時）

    public String getItem() {
        return item;
    }

    public String getOn() {
        return on;
    }

    public String getOff() {
        return off;
    }

}
