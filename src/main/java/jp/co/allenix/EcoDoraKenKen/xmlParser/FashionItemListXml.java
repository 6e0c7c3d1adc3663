/*
 * Parses fashionItemList.xml into FashionItem entries and finds one by list position or by fashion
 * code. getList parses the file on each call and returns null when the read throws or gives
 * nothing. Both lookups start from that fresh list. A position lookup clamps the index into range.
 * A code lookup returns the first match, or null.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseXmlParser;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItemList;

/**
 * ファッションアイテムリスト
 */
public class FashionItemListXml extends BaseXmlParser {

	/**
	 * タグ<br>
	 * <ul>
	 * <li>ログ出力時に使用可能</li>
	 * </ul>
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "FashionItemListXml";

	/**
	 * XML　ファイル名
	 */
	private static final String FILE_NAME = "fashionItemList.xml";


	public FashionItemListXml(Context context) {
		super(context);
	}


	/**
	 * リストを取得する
	 * @return
	 */
	public List<FashionItem> getList() {
		// Stays null when opening or parsing fails; the exception is printed and not rethrown.
		List<FashionItem> itemDatas = null;
		try {
			FashionItemList list;

			try (InputStream is = openStream(FILE_NAME)) {
				list = getPersister().read(FashionItemList.class, is);
			}
			if (list != null) {
				itemDatas = list.getFashionItems();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemDatas;
	}


	/**
	 * 指定したポジションのリストのアイテムを取得する
	 * @param position
	 * @return
	 */
	public FashionItem getListItem(int position) {
		List<FashionItem> list = getList();
		FashionItem fashionItem = null;
		if (list != null) {
			// Clamps position into 0..size-1: with 8 items, -2 gives index 0 and 20 gives index 7.
			fashionItem = list.get(Math.min(Math.max(position, 0), list.size() - 1));
		}

		return fashionItem;
	}


	/**
	 * 指定したファッションコードと一致するファッションアイテムを取得する
	 * @param itemCode
	 * @return
	 */
	public FashionItem getFashionItem(int itemCode) {
		List<FashionItem> fashionItems = getList();
		// Stays null unless an item's code equals itemCode; the scan stops at the first match.
		FashionItem selectFashionItem = null;
		if (fashionItems != null) {
			for (FashionItem fashionItem : fashionItems) {
				if (itemCode == fashionItem.getCode()) {
					selectFashionItem = fashionItem;
					break;
				}
			}
		}

		return selectFashionItem;
	}

}
