/*
 * Holds one consumption item read by Simple XML: the fields inherited from CommonItem plus a
 * required thumbnail element.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.consumption;

import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.CommonItem;

import org.simpleframework.xml.Element;

/**消耗品アイテム*/
public class ConsumptionItem extends CommonItem {
    private static final String TAG ="ConsumptionItem";
    /**サムネール*/
    @Element
    private String thumbnail;           // サムネール
    private boolean enabled =true;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }
}
