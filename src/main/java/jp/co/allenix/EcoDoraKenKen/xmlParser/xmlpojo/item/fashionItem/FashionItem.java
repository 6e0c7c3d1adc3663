/*
 * Extends CommonItem with a required image-file element read by Simple XML, plus an enabled flag.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem;

import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.CommonItem;

import org.simpleframework.xml.Element;

/**ファッションアイテム*/
public class FashionItem extends CommonItem {
    private static final String TAG ="FashionItem";
    /**ファイル名*/
    @Element
    private FashionItemImageFile imageFile;           // ファイル名
    /**
     * Unannotated, so the XML never sets it; each new instance starts enabled until
     * setEnabled(false) is called.
     */
    private boolean enabled =true;

    public FashionItemImageFile getImageFile() {
        return imageFile;
    }
    
    public void setImageFile( FashionItemImageFile imageFile ) {
        this.imageFile = imageFile;
    }

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}
}
