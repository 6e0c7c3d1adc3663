/*
 * Loads backgroundItemList.xml into Background entries and looks them up by list position or by
 * code. getList parses the file again on each call. It returns null when parsing throws or gives
 * nothing. Both lookups go through getList.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseXmlParser;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.Background;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.backgrond.BackgroundItemList;

public class BackgroundItemListXml extends BaseXmlParser {

	/**
	 * タグ<br>
	 * <ul>
	 * <li>ログ出力時に使用可能</li>
	 * </ul>
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "BackgroundItemListXml";

	/**
	 * XML　ファイル名
	 */
	private static final String FILE_NAME = "backgroundItemList.xml";


	public BackgroundItemListXml(Context context) {
		super(context);
	}


	public List<Background> getList() {
		BackgroundItemList data;

		try {
			// The stream is closed by try-with-resources before data is checked.
			try (InputStream is = openStream(FILE_NAME)) {
				data = getPersister().read(BackgroundItemList.class, is);
			}
			if (data == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return data.getBackgrounds();
	}


	public Background getListData(int position) {
		List<Background> datas = getList();
		Background background = null;
		// An index at or past the end gives an empty Background instead of null: with 3 entries,
		// position 3 lands in the else branch.
		if (datas != null && datas.size() > position) {
			background = datas.get(position);
		} else {
			background = new Background();
		}

		return background;
	}


	public Background getBackground(int code) {
		List<Background> datas = getList();
		Background data = null;

		// The first entry with a matching code wins; the result is null when none matches or the
		// list could not be read.
		if (datas != null) {
			for (Background background : datas) {
				if (code == background.getCode()) {
					data = background;
					break;
				}
			}
		} else {
			return null;
		}

		return data;
	}

}
