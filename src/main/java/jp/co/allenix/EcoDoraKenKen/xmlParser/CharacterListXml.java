/*
 * Parses characterList.xml into CharacterData entries and finds one by position or by character
 * code. getList reads the file on every call and returns null when the read throws or gives
 * nothing. Position lookups clamp the index into range. Code lookups return null when nothing
 * matches.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseXmlParser;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterData;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterList;

/**
 * キャラクターリストパース
 */
public class CharacterListXml extends BaseXmlParser {

	/**
	 * タグ<br>
	 * <ul>
	 * <li>ログ出力時に使用可能</li>
	 * </ul>
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "CharacterListUtil";

	/**
	 * XML　ファイル名
	 */
	private static final String FILE_NAME = "characterList.xml";


	public CharacterListXml(Context context) {
		super(context);
	}


	/**
	 * キャラクターリストを取得する
	 *
	 * @return CharacterData
	 */
	public List<CharacterData> getList() {
		// Stays null when opening or parsing throws; the exception is printed and not rethrown.
		List<CharacterData> characterDatas = null;
		try {
			CharacterList list;

			try (InputStream is = openStream(FILE_NAME)) {
				list = getPersister().read(CharacterList.class, is);
			}
			if (list != null) {
				characterDatas = list.getCharacters();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return characterDatas;
	}


	/**
	 * 指定したポジションのアイテムを取得
	 *
	 * @param position
	 *  ポジション
	 * @return CharacterData
	 */
	public CharacterData getListItem(int position) {
		List<CharacterData> list = getList();
		CharacterData data = null;
		if (list != null) {
			// Clamps position into 0..size-1: with 6 characters, -1 gives index 0 and 9 gives
			// index 5.
			data = list.get(Math.min(Math.max(position, 0), list.size() - 1));
		}

		return data;
	}


	public CharacterData getCharacterData(int characterCode) {
		List<CharacterData> datas = getList();
		// Stays null unless some entry's code equals characterCode; the first match ends the scan.
		CharacterData characterData = null;

		if (datas != null) {
			for (CharacterData data : datas) {
				if (characterCode == data.getCode()) {
					characterData = data;
					break;
				}
			}
		}

		return characterData;
	}
}
