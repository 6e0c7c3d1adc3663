package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond;

import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.CommonItem;

import org.simpleframework.xml.Element;

/**背景アイテム*/
public class Background extends CommonItem {
    private static final String TAG ="Background";
    /**背景画像*/
    @Element
    private ImageFiles imageFiles;      // 背景画像

    /**
     * BackgroundItemListXml returns a new, empty instance for a position past the end of the list.
     */
    public Background() {
    }

    public ImageFiles getImageFiles() {
        return imageFiles;
    }
}
