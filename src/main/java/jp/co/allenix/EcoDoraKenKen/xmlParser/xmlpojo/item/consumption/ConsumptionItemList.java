/*
 * Wraps the ConsumptionItem entries that Simple XML reads from a required list element. The getter
 * returns that list itself, so callers who change it change this object's contents.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.consumption;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**消耗品リスト*/
public class ConsumptionItemList {
    private static final String TAG ="ConsumptionItemList";
    /**消耗品リスト*/
    @ElementList
    private List< ConsumptionItem > consumptionItems;// 消耗品リスト
    /**
     * Refers to this same instance and is unannotated, so it is not mapped.
     */
    private final ConsumptionItemList self = this;

    public List< ConsumptionItem > getConsumptionItems() {
        return consumptionItems;
    }

    public void setConsumptionItems( List< ConsumptionItem > consumptionItems ) {
        this.consumptionItems = consumptionItems;
    }

}
