/*
 * Simple XML maps an element list of AreaData entries into areaDatas; getAreaDatas returns that
 * list as parsed.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**地域リスト*/
public class AreaList {
    private static final String TAG ="AreaList";
    /**地域リスト*/
    @ElementList
    private List< AreaData > areaDatas;// 地域リスト

    public List< AreaData > getAreaDatas() {
        return areaDatas;
    }

}
