/*
 * Turns the XML ranking reply held by a ServerConnector into area and player ranking entries.
 * getRankingData walks the document with a pull parser and remembers the last element name outside
 * a fixed set. When text arrives inside an anyType item, it splits the text on commas and adds a
 * data model to the matching total or monthly list. The player's own rank and point values are
 * only logged. execute only builds a parameter list and returns 0, and getEntliy returns the
 * connector's decoded text.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.AreaRankingModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.PlayerRankingModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.AreaRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.PlayerRankingDataModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RankingDataAccess {
	private final RankingDataAccess self = this;

	// ログ出力用タグ
	private static final String TAG = "RankingTotalAccess";

	/**
	 * Created in the constructor and only read afterwards; its stored response is the source for
	 * both getEntliy and getRankingData.
	 */
	private ServerConnector mConnector;

	public RankingDataAccess(Context context) {
		mConnector = new ServerConnector(context);
	}

	// タグ
	public static enum TagName {
		/**
		 * Constant names equal XML element names, but getRankingData compares those names as
		 * string literals rather than through this enum.
		 */
		anyType, personTotalSelfRank, personTotalSelfPoint, personMonthlySelfRank, personMonthlySelfPoint
	}

	// リストタグ
	public static enum ListTagName {
		/**
		 * The four section elements whose anyType children are parsed as ranking rows.
		 */
		prefectureTotal, prefectureMonthly, personTotal, personMonthly
	}

	/**
	 * Builds a one-entry userID parameter list and returns 0 without passing the list on; no
	 * connector call happens here.
	 */
	public int execute() {
		// ポスト情報設定（送信は行わない）
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("userID", "15950436"));

		return 0;
	}

	public String getEntliy() {
		// Delegates to getStrResponse, so the text is URL-decoded and is "" when reading fails.
		return mConnector.getStrResponse();
	}

	/**
	 * Results are appended to the two passed-in models and nothing is returned; an exception stops
	 * the walk, but entries already added stay in place.
	 */
	public void getRankingData(AreaRankingModel areaData, PlayerRankingModel playerData) {
		// ＸＭＬパーサーをインスタンス化
		XmlPullParser parser = Xml.newPullParser();

		// 取得したXML
		String response = mConnector.getStrResponse();
		Log.d(TAG, "結果:[" + mConnector.getStrResponse() + "]");

		try {
			// parserにセット
			parser.setInput(new StringReader(response));
		} catch (XmlPullParserException e1) {
			// parseエラー発生時
			e1.printStackTrace();
		}

		try {
			// True from an anyType start tag until the next end tag of any element, so only text
			// directly inside an item is parsed as a row.
			boolean isListItem = false;
			// Holds the last start tag outside RankingDataRet, status and anyType; it persists
			// across items, so each anyType row is filed under the section that encloses it.
			String tagName = "";

			// startDocumentは呼び出したいが何もやることないのでイベントタイプ取得
			int eventType = parser.getEventType(); // START_DOCUMENT

			// parsing処理全体のループ
			while (true) {
				// The loop ends only at END_DOCUMENT or when parser.next() or a handler throws.
				if (eventType == XmlPullParser.END_DOCUMENT) {
					// parsing処理終了
					break;
				} else if (eventType == XmlPullParser.START_TAG) {

					String tag = parser.getName();
					Log.d(TAG, "STARG_TAG:[" + tag + "]");

					// 開始タグ
					if ("RankingDataRet".equals(tag)) {
						// 何もしない

					} else if ("status".equals(tag)) {
						// エラーステータス

					} else if ("anyType".equals(tag)) {
						// リストアイテムを開始タグ
						isListItem = true;

					} else {
						tagName = tag;// パース対象として保存
					}

				} else if (eventType == XmlPullParser.END_TAG) {
					// 終了タグ
					isListItem = false;
					
				} else if (eventType == XmlPullParser.TEXT) {
					// テキストを抽出
					String text = parser.getText();

					// Text outside an item, such as whitespace between a section tag and its first
					// anyType, falls to the else-if chain below; list section names match no
					// branch there, so that text is skipped.
					if (isListItem == true) {
						// リストアイテム
						Log.d(TAG, "リストアイテム tagName:[" + tagName + "]");
						Log.d(TAG, "TEXT:[" + text + "]");

						// The split limit yields at most 9 fields, and the last field keeps any
						// further commas; for example "1,x,500" gives only 3 fields, so the
						// constructor can receive fewer than 9.
						if ("prefectureTotal".equals(tagName)) {
							// 都道府県・総合
							String[] dataArr = text.split(",", 9);
							areaData.addTotalRanking(new AreaRankingDataModel(dataArr));

						} else if ("prefectureMonthly".equals(tagName)) {
							// 都道府県・月間
							String[] dataArr = text.split(",", 9);
							areaData.addMonthlyRanking(new AreaRankingDataModel(dataArr));

						} else if ("personTotal".equals(tagName)) {
							// 個人・総合
							String[] dataArr = text.split(",", 14);
							// Player rows use a limit of 14 in the same way as the area rows use
							// 9.
							playerData.addTotalRanking(new PlayerRankingDataModel(dataArr));

						} else if ("personMonthly".equals(tagName)) {
							 // 個人・月間
							String[] dataArr = text.split(",", 14);
							playerData.addMonthlyRanking(new PlayerRankingDataModel(dataArr));

						}

					} else if ("personTotalSelfRank".equals(tagName)) {
						// 個人・総合順位
						Log.d(TAG, "個人・総合順位");
						Log.d(TAG, "TEXT:[" + text + "]");
						// Clearing tagName makes later text before the next start tag, such as
						// trailing whitespace, match no branch, so each self value is logged once.
						tagName = "";

					} else if ("personTotalSelfPoint".equals(tagName)) {
						// 個人・総合ポイント
						Log.d(TAG, "個人・総合ポイント");
						Log.d(TAG, "TEXT:[" + text + "]");
						tagName = "";

					} else if ("personMonthlySelfRank".equals(tagName)) {
						// 個人・月間順位
						Log.d(TAG, "個人・月間順位");
						Log.d(TAG, "TEXT:[" + text + "]");
						tagName = "";

					} else if ("personMonthlySelfPoint".equals(tagName)) {
						// 個人・月間ポイント
						Log.d(TAG, "個人・月間ポイント");
						Log.d(TAG, "TEXT:[" + text + "]");
						tagName = "";
					}
				}
				// 次に進む
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any exception ends parsing with only this log line; rows added before it remain in
			// the models.
			Log.d("XmlPullParserSample", "Error");
		}
	}
}
