/*
 * Simple XML fills the annotated list with CharacterData entries when the XML is read, and
 * getCharacters returns it unchanged.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**キャラクターリスト*/
public class CharacterList {
    private static final String TAG ="CharacterList";
    /**キャラクターリスト*/
    @ElementList
    private List< CharacterData > characters;// キャラクターリスト

    public List< CharacterData > getCharacters() {
        return characters;
    }

}
