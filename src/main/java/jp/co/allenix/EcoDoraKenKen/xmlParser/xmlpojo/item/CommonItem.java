package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item;

import org.simpleframework.xml.Element;

/**アイテム共通情報*/
public class CommonItem {
    /**
     * Simple XML also reads these fields for the subclasses. code, name, summary and buyPoint are
     * required elements; description and getAreaCode may be left out (null and 0).
     */
    private static final String TAG ="CommonItem";
    /**コード*/
    @Element
    private int    code;            // コード
    /**アイテム名*/
    @Element
    private String name;            // アイテム名
    /**アイテム概要*/
    @Element
    private String summary;         // アイテム概要
    /**詳細説明*/
    @Element(required = false)
    private String description;     // 詳細説明
    /**購入ポイント*/
    @Element
    private int    buyPoint;        // 購入ポイント
    /**入手できる地域コード*/
    @Element(required = false)
    private int    getAreaCode;     // 入手できる地域コード

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public int getBuyPoint() {
        return buyPoint;
    }

    public int getGetAreaCode() {
        return getAreaCode;
    }

}
