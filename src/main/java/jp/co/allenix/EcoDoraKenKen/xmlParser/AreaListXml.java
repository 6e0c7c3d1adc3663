/*
 * Reads the area list from areaList.xml into AreaData entries and offers lookups over it. getList
 * opens the file through the base parser and reads an AreaList with its persister. It returns the
 * entries, or null when reading throws or gives nothing. Every other method calls getList again,
 * so each lookup parses the file anew and no state is cached between calls. Position lookups clamp
 * the index. Code lookups scan in list order and take the first match.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseXmlParser;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaList;

/*
 * ■地域リスト関連ユーティリティ
 */
public class AreaListXml extends BaseXmlParser {

	/**
	 * タグ<br>
	 * <ul>
	 * <li>ログ出力時に使用可能</li>
	 * </ul>
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "AreaListXml";

	/**
	 * XML　ファイル名
	 */
	private static final String FILE_NAME = "areaList.xml";


	public AreaListXml(Context context) {
		super(context);
	}


	/***
	 * 地域リスト取得
	 *
	 * @return List<AreaData>
	 */
	public List<AreaData> getList() {
		// Stays null if opening or parsing throws, because the exception is only printed and not
		// rethrown.
		List<AreaData> list = null;
		try {
			AreaList data;

			// try-with-resources closes the stream even when read throws.
			try (InputStream is = openStream(FILE_NAME)) {
				data = getPersister().read(AreaList.class, is);
			}
			if (data != null) {
				list = data.getAreaDatas();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}


	/***
	 * 地域リスト取得
	 *
	 * @param position
	 *  地域リストの出力するポジション
	 * @return
	 *  地域リストのアイテム
	 */
	public AreaData getListItem(int position) {
		List<AreaData> areas = getList();
		AreaData area = null;

		if (areas != null) {
			// Clamps position into 0..size-1: with 4 areas, -3 gives index 0 and 10 gives index 3.
			area = areas.get(Math.min(Math.max(position, 0), areas.size() - 1));
		}

		return area;
	}


	/**
	 * 地域リストのアイテムの位置を取得
	 * @param code
	 * @return
	 */
	public int getItemPosition(int code) {
		List<AreaData> areas = getList();
		// Stays -1 when the list cannot be read or no area has this code.
		int position = -1;

		if (areas != null) {

			for (int i = 0; i < areas.size(); i++) {
				AreaData area = areas.get(i);
				if (code == area.getCode()) {
					position = i;
					break;
				}
			}
		}

		return position;
	}

	/**
	 * 地域コードに一致するアイテムを取得
	 * @param areaCode
	 * @return
	 */
	public AreaData getAreaData(int areaCode) {
		List<AreaData> areaDatas = getList();
		// Starts as an empty AreaData, so an unmatched code or an unreadable list returns a fresh
		// object, not null.
		AreaData areaData = new AreaData();

		if (areaDatas != null) {
			for (AreaData data : areaDatas) {
				if (areaCode == data.getCode()) {
					areaData = data;
					break;
				}
			}
		}

		return areaData;
	}


	/**
	 * 指定した要素をリストに変換
	 * @param areaElement
	 * @return
	 */
	public List<Object> getElements(AreaElement areaElement) {
		List<Object> returnList = new ArrayList<Object>();
		List<AreaData> areaList = getList();
		// Adds one value per area, in list order, taken from the field that areaElement selects.
		for (AreaData area : areaList) {
			switch (areaElement) {
			case CODE:
				returnList.add(area.getCode());
				break;
			case NAME:
				returnList.add(area.getName());
				break;
			case NAME_IMAGE:
				returnList.add(area.getNameImage());
				break;
			case ICON:
				returnList.add(area.getIcon());
				break;
			case IMAGE:
				returnList.add(area.getImage());
				break;
			default:
				break;
			}
		}
		return returnList;
	}

	/**
	 * Selects which AreaData field getElements collects.
	 */
	public enum AreaElement {
		/** コード */
		CODE,
		/** 名前 */
		NAME,
		/** 名前画像 */
		NAME_IMAGE,
		/** アイコン */
		ICON,
		/** イメージ */
		IMAGE;
	}
}
