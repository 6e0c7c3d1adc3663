/*
 * Top of the background image tree: a thumbnail plus one TimeZoneImage per season, each a required
 * element read by Simple XML. A lookup goes in three steps. getSeasonImage picks the season,
 * TimeZoneImage.getTimeZoneImage picks the time slot, and AreaImage.getImageName picks the layer
 * name. Only the SEASON_ constants 0 to 3 select their own season; any other value selects spring.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond;

import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.Thumbnail;

import org.simpleframework.xml.Element;

/**季節の背景画像*/
public class ImageFiles {
    public static final int SEASON_SPRING   = 0;
    public static final int SEASON_SUMMER   = 1;
    public static final int SEASON_AUTUMN   = 2;
    public static final int SEASON_WINTER   = 3;

    /**
     * Static and unannotated, so it is not part of the XML mapping.
     */
    private static final String TAG ="SeasonImage";
    /**サムネール*/
    @Element
    private Thumbnail     thumbnail;// サムネール
    /**春*/
    @Element
    private TimeZoneImage spring;// 春
    /**夏*/
    @Element
    private TimeZoneImage summer;// 夏
    /**秋*/
    @Element
    private TimeZoneImage autumn;// 秋
    /**冬*/
    @Element
    private TimeZoneImage winter;// 冬

    /**
     * The thumbnail sits beside the seasons and is never returned by getSeasonImage.
     */
    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail( Thumbnail thumbnail ) {
        this.thumbnail = thumbnail;
    }

    public TimeZoneImage getSpring() {
        return spring;
    }

    public void setSpring( TimeZoneImage spring ) {
        this.spring = spring;
    }

    public TimeZoneImage getSummer() {
        return summer;
    }

    public void setSummer( TimeZoneImage summer ) {
        this.summer = summer;
    }

    public TimeZoneImage getAutumn() {
        return autumn;
    }

    public void setAutumn( TimeZoneImage autumn ) {
        this.autumn = autumn;
    }

    public TimeZoneImage getWinter() {
        return winter;
    }

    public void setWinter( TimeZoneImage winter ) {
        this.winter = winter;
    }

    /**
     * 季節に対応した画像を取得する。
     */
    public TimeZoneImage getSeasonImage( int season ){
        TimeZoneImage timeZoneImage;
        switch( season ){
            case SEASON_SPRING:
                timeZoneImage = getSpring();
                break;
            case SEASON_SUMMER:
                timeZoneImage = getSummer();
                break;
            case SEASON_AUTUMN:
                timeZoneImage = getAutumn();
                break;
            case SEASON_WINTER:
                timeZoneImage = getWinter();
                break;
            // Any other value, such as -1 or 4, falls back to spring, so a bad season index still
            // yields an image set, never an exception from this method.
            default:
                timeZoneImage = getSpring();
                break;                
        }
        return timeZoneImage;
    }

}
