/*
 * Parses dialectList.xml into Dialect entries and looks one up by list position or by area code.
 * getList reads the file on each call and returns null when parsing throws or gives nothing. A
 * position lookup that is too large falls back to an empty Dialect. An area code lookup falls back
 * to null.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseXmlParser;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.dialect.Dialect;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.dialect.DialectList;

/**
 * 方言リスト関連ユーティリティ
 */
public class DialectListXml extends BaseXmlParser {

	/**
	 * タグ<br>
	 * <ul>
	 * <li>ログ出力時に使用可能</li>
	 * </ul>
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "DialectListXml";

	/**
	 * XML　ファイル名
	 */
	private static final String FILE_NAME = "dialectList.xml";


	/**
	 * コンストラクタ
	 *
	 * @param context
	 */
	public DialectListXml(Context context) {
		super(context);
	}


	/***
	 * 方言リスト取得
	 *
	 * @return List<Dialect>
	 */
	public List<Dialect> getList() {
		DialectList data;
		try {
			// The stream is closed by try-with-resources before data is checked for null.
			try (InputStream is = openStream(FILE_NAME)) {
				data = getPersister().read(DialectList.class, is);
			}
			if (data == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return data.getDialects();
	}


	/***
	 * 指定したリスト位置の方言を取得
	 *
	 * @return Dialect
	 */
	public Dialect getListData(int position) {
		List<Dialect> datas = getList();
		// A position at or past the size, or an unreadable list, gives an empty Dialect; with 4
		// dialects, position 4 takes this branch.
		if (datas == null || datas.size() <= position) {
			return new Dialect();
		} else {
			return getList().get(position);
		}
	}


	public Dialect getDialect(int areaCode) {
		List<Dialect> datas = getList();
		Dialect data = null;

		// Matches on each dialect's area code, so it returns the first dialect for that area, or
		// null when none matches or the read fails.
		if (datas != null) {
			for (Dialect dialect : datas) {
				if (areaCode == dialect.getAreaCode()) {
					data = dialect;
					break;
				}
			}
		} else {
			return null;
		}

		return data;
	}

}
