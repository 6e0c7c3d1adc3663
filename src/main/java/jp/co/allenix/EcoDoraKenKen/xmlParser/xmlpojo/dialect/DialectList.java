/*
 * Simple XML fills dialects from an element list of Dialect entries; getDialects hands back the
 * parsed list.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.dialect;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**方言リスト*/
public class DialectList {
    private static final String TAG ="DialectList";
    /**方言リスト*/
    @ElementList
    private List< Dialect > dialects;// 方言リスト

    public List< Dialect > getDialects() {
        return dialects;
    }

}
