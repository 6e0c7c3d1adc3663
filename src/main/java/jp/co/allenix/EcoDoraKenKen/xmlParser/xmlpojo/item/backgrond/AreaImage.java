/*
 * Holds the sky, land1 and land2 image names for one time slot, read by Simple XML. getImageName
 * maps the AREA_ constants 0 to 2 onto them. TimeZoneImage picks an instance, and callers then ask
 * it for a layer.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond;

import org.simpleframework.xml.Element;

/**背景のエリア*/
public class AreaImage {
    public static final int AREA_SKY    = 0;
    public static final int AREA_LAND1  = 1;
    public static final int AREA_LAND2  = 2;
    private static final String TAG ="AreaImage";
    /**スカイ*/
    @Element
    private String    sky;        // スカイ
    /**Land1*/
    @Element
    private String    land1;      // Land1
    /**land2*/
    @Element
    private String    land2;      // land2
    /**
     * Refers to this same instance; getSelf returns it, which is the same object as this.
     */
    private final AreaImage self = this;

    public String getSky() {
        return sky;
    }

    public void setSky( String sky ) {
        this.sky = sky;
    }

    public String getLand1() {
        return land1;
    }

    public void setLand1( String land1 ) {
        this.land1 = land1;
    }

    public String getLand2() {
        return land2;
    }

    public void setLand2( String land2 ) {
        this.land2 = land2;
    }
    
    public AreaImage getSelf(){
    	return self;
    }
    /**
     * 指定のエリアの画像を取得する。
     */
    public String getImageName( int area ){
        // Starts as an empty string, so an area outside 0-2 returns "" instead of null; a matching
        // case still returns null if its field was set to null.
        String imageName = "";
        switch( area ){
            case AREA_SKY:
                imageName = getSky();
                break;
            case AREA_LAND1:
                imageName = getLand1();
                break;
            case AREA_LAND2:
                imageName = getLand2();
                break;
        }
        return imageName;
    }

}
