/*
 * Parses consumptionItemList.xml into ConsumptionItem entries and finds one by position or by item
 * code. getList reads the file on every call and returns null on failure or an empty parse. Unlike
 * the clamping lookups in other list classes, position lookups here reject out-of-range input.
 */
package jp.co.allenix.EcoDoraKenKen.xmlParser;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseXmlParser;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.consumption.ConsumptionItem;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.consumption.ConsumptionItemList;

/**
 * 消費するアイテムのリスト
 */
public class ConsumptionItemListXml extends BaseXmlParser {

	/**
	 * タグ<br>
	 * <ul>
	 * <li>ログ出力時に使用可能</li>
	 * </ul>
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "ConsumptionItemListXml";

	/**
	 * XML　ファイル名
	 */
	private static final String FILE_NAME = "consumptionItemList.xml";


	public ConsumptionItemListXml(Context context) {
		super(context);
	}


	public List<ConsumptionItem> getList() {
		// Stays null when the read throws; the exception is only printed.
		List<ConsumptionItem> list = null;
		ConsumptionItemList data;
		try {
			try (InputStream is = openStream(FILE_NAME)) {
				data = getPersister().read(ConsumptionItemList.class, is);
			}
			if (data != null) {
				list = data.getConsumptionItems();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}


	public ConsumptionItem getListItem(int position) {
		List<ConsumptionItem> datas = getList();
		ConsumptionItem data = null;

		// An out-of-range position returns null rather than clamping: with 5 items, -1 and 5 both
		// give null, and 0 to 4 give an item.
		if (datas != null && datas.size() > 0 && position > -1 && position < datas.size()) {
			data = datas.get(position);
		}

		return data;
	}


	public ConsumptionItem getItem(int code) {
		List<ConsumptionItem> list = getList();
		// Null when the list could not be read or no item has this code; the first match wins.
		ConsumptionItem item = null;

		if (list != null) {
			for (ConsumptionItem consumptionItem : list) {
				if (code == consumptionItem.getCode()) {
					item = consumptionItem;
					break;
				}
			}
		}

		return item;
	}
}
