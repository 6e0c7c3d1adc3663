/*
 * Pairs an area code with a list of lines read from XML. getSerif picks one line by an index that
 * is clamped into the list's bounds.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.dialect;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Dialect {
    /**エリアコード*/
    @Element
    private int          areaCode;          // エリアコード
    /**セリフ 言葉*/
    @ElementList
    private List< String > serifs;              // セリフ 言葉

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode( int areaCode ) {
        this.areaCode = areaCode;
    }

    public List< String > getSerifs() {
        return serifs;
    }

    public void setSerifs( List< String > serifs ) {
        this.serifs = serifs;
    }

    /**
     * 言葉を取得する。
     * インデックスはリストの範囲内に収められる。
     */
    public String getSerif( int index ){
        // With five lines, -3 clamps to 0 and 7 clamps to 4; an empty list gives size()-1 = -1, so
        // get throws there.
        return serifs.get(Math.min( Math.max( 0, index), serifs.size() - 1) );
    }
}
