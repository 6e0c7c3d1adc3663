/*
 * Simple XML reads an element list of Background items into backgrounds, and getBackgrounds
 * returns that list directly.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**背景アイテムリスト*/
public class BackgroundItemList {
    private static final String TAG ="BackgroundItemList";
    /**背景アイテムリスト*/
    @ElementList
    private List< Background > backgrounds;// 背景アイテムリスト

    public List< Background > getBackgrounds() {
        return backgrounds;
    }

}
