/*
 * Holds one season's backgrounds as three AreaImage elements for noon, evening and night.
 * getTimeZoneImage maps the TIME_ZOON_ constants 0 to 2 onto them.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond;

import org.simpleframework.xml.Element;

/**時間帯の背景画像*/
public class TimeZoneImage {
    private static final String TAG ="TimeZoneImage";
    public static final int TIME_ZOON_NOON      = 0;
    public static final int TIME_ZOON_EVENING   = 1;
    public static final int TIME_ZOON_NIGHT     = 2;
    /**昼*/
    @Element
    private AreaImage noon;
    /**夕方*/
    @Element
    private AreaImage evening;
    /**夜*/
    @Element
    private AreaImage night;
    /**
     * Refers to this same instance; unlike in AreaImage, no getter exposes it.
     */
    private final TimeZoneImage self = this;

    public AreaImage getNoon() {
        return noon;
    }

    public void setNoon( AreaImage noon ) {
        this.noon = noon;
    }

    public AreaImage getEvening() {
        return evening;
    }

    public void setEvening( AreaImage evening ) {
        this.evening = evening;
    }

    public AreaImage getNight() {
        return night;
    }

    public void setNight( AreaImage night ) {
        this.night = night;
    }

    /**
     * 時間帯に対応した画像を取得する。
     */
    public AreaImage getTimeZoneImage( int timeZone ){
        AreaImage areaImage;
        switch( timeZone ){
            case TIME_ZOON_NOON:
                areaImage = getNoon();
                break;
            case TIME_ZOON_EVENING:
                areaImage = getEvening();
                break;
            case TIME_ZOON_NIGHT:
                areaImage = getNight();
                break;
            // Values such as 3 or -1 return the noon set, just as ImageFiles falls back to spring.
            // A bad index therefore falls back at this step instead of failing.
            default:
                areaImage = getNoon();
                break;
        }
        return areaImage;
    }
}
