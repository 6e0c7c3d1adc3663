/*
 * Wraps the FashionItem entries that Simple XML reads from a required list element. The getter
 * returns that list itself.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class FashionItemList {
    private static final String TAG ="FashionItemList";
    /**
     * With no name given, the element name comes from the field name fashionItems.
     */
    @ElementList
    private List< FashionItem > fashionItems;

    public List< FashionItem > getFashionItems() {
        return fashionItems;
    }

    public void setFashionItems( List< FashionItem > fashionItems ) {
        this.fashionItems = fashionItems;
    }

}
