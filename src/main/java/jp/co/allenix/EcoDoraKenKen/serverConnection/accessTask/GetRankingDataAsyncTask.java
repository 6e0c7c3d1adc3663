/*
 * Fetches ranking data for the stored player ID from the server on a background thread and fills
 * the two ranking models passed to the constructor. onPreExecute and onPostExecute report start
 * and end to an optional listener, which must be set before execute() because onPreExecute reads
 * it. doInBackground posts the request and, only on success, hands the XML reply to
 * setRankingData. setRankingData walks the reply with a pull parser and routes each list row or
 * self-rank value into the area or player model. The models are filled before onPostExecute runs,
 * so the end callback is where a caller can read them.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.serverConnection.ServerConnector;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.AreaRankingModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.PlayerRankingModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.AreaRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.PlayerRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ランキングデータ取得非同期処理タスククラス
 */
public class GetRankingDataAsyncTask extends AsyncTask<String, Integer, Boolean> {

    // TAG
    private static final String TAG = "GetRankingDataAsyncTask";

    // 自インスタンス
    private final GetRankingDataAsyncTask self = this;


    // コンテキスト
    private Context mContext;

    // リスナー
    private GetRankingDataAsyncTaskListener mListener;

    // エリアランキングモデル
    private AreaRankingModel mAreaRanking;

    // プレイヤーランキングモデル
    private PlayerRankingModel mPlayerRanking;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public GetRankingDataAsyncTask(Context context,
                                   AreaRankingModel areaRankingModel,
                                   PlayerRankingModel playerRankingModel) {
        // The caller's model objects are kept by reference and filled in place by setRankingData,
        // so the caller can read its own references after the task ends.
        this.mContext = context;
        this.mAreaRanking = areaRankingModel;
        this.mPlayerRanking = playerRankingModel;
    }

    @Override
    protected void onPreExecute() {
        // リスナークラスに処理開始の通知
        if(mListener != null) {
            // Runs on the UI thread before doInBackground, so a listener set after execute()
            // misses this start notice.
            mListener.onStartBackgroundTask();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        ApplicationSettings settings = ApplicationSettings.getInstance(mContext);

        // 送信パラメーター
        List<NameValuePair> sendParam = new ArrayList<NameValuePair>();
        // The only request parameter is the player ID from the application settings.
        sendParam.add(new BasicNameValuePair("userID", settings.getPlayerId()));
        ServerConnector con = new ServerConnector(mContext);
        // This flag becomes the task's result; when it is false the models are left untouched and
        // only the listener learns of the failure.
        boolean result = con.execute(ServerConnector.ServerClass.GET_RANKING_TOTAL, sendParam);
        if(result) {
            String xml = con.getStrResponse();
            // Parsing runs here on the background thread; any exception inside setRankingData is
            // caught and logged there and does not change the true result returned below.
            setRankingData(xml);
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Boolean result) {

        // リスナークラスに処理終了の通知
        if(mListener != null) {
            // Runs on the UI thread after doInBackground returns; result is the flag from execute,
            // not a parse outcome.
            mListener.onEndBackgroundTask(result);
        }
    }

    /**
     * Walks the reply as a stream of pull events with two pieces of state. itemTag holds the most
     * recent start tag that is neither a root tag nor anyType. isListItem is true only between an
     * anyType start tag and the next end tag. Text inside anyType is a comma-separated row, routed
     * by itemTag to one of four lists. Text outside it is read as an integer only when itemTag
     * names one of the four self-rank fields.
     */
    private void setRankingData(String xmlStr) {

        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            // If setInput fails, the stack trace is printed and the loop below still runs;
            // anything it then throws is caught by the outer handler and logged.
            xmlPullParser.setInput(new StringReader(xmlStr));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        try {
            boolean isListItem = false;
            // アイテムタグ
            String itemTag = "";
            int eventType = xmlPullParser.getEventType();
            // 読み込み中のタグの終わりまで処理を行う
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String str = null;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        //ルートタグはパスする
                        if("RankingDataRet".equals(tag) || "status".equals(tag)) {
                            break;
                        }
                        //配列タグ
                        if ("anyType".equals(tag)) {
                            // itemTag is left as it was, so every anyType child under, say,
                            // prefectureTotal goes to the total area list until another named tag
                            // replaces it.
                            isListItem = true;
                        }
                        //アイテムタグ
                        else {
                            itemTag = tag;
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Any end tag closes the list item while itemTag survives; text between
                        // entries, such as whitespace, then falls to the non-list branch and is
                        // ignored unless itemTag is a self-rank field.
                        isListItem = false;
                        break;

                    case XmlPullParser.TEXT:
                        str = xmlPullParser.getText();
                        if(isListItem) {
                            if("prefectureTotal".equals(itemTag)) {
                                // A limit of 9 caps the array at nine elements, with the ninth
                                // holding the rest of the line including any further commas, and
                                // keeps trailing empty fields: "1,13,500,," gives five elements,
                                // the last two empty.
                                String[] rankingData = str.split(",", 9);
                                mAreaRanking.addTotalRanking(new AreaRankingDataModel(rankingData));
                            }
                            else if("prefectureMonthly".equals(itemTag)) {
                                String[] rankingData = str.split(",", 9);
                                mAreaRanking.addMonthlyRanking(new AreaRankingDataModel(rankingData));
                            }
                            else if("personTotal".equals(itemTag)) {
                                // Player rows use a limit of 14 in the same way, so at most
                                // fourteen fields reach PlayerRankingDataModel.
                                String[] rankingData = str.split(",", 14);
                                mPlayerRanking.addTotalRanking(new PlayerRankingDataModel(rankingData));
                            }
                            else if("personMonthly".equals(itemTag)) {
                                String[] rankingData = str.split(",", 14);
                                mPlayerRanking.addMonthlyRanking(new PlayerRankingDataModel(rankingData));
                            }
                        }
                        else {
                            if("personTotalSelfRank".equals(itemTag)) {
                                // A value that is not an integer, such as "" or "12.5", is only
                                // logged and the setter is not called.
                                int selfRank = 0;
                                try {
                                    selfRank = Integer.parseInt(str);
                                    mPlayerRanking.setPersonTotalSelfRank(selfRank);
                                }
                                catch (NumberFormatException e) {
                                    Log.d(TAG, "個人・総合順位:NumberFormatException:[" + str + "]");
                                }
                                finally {
                                    // Clearing itemTag in finally stops later text, for example
                                    // whitespace after the closing tag, from being parsed again
                                    // for the same field.
                                    itemTag = "";
                                }
                            }
                            else if("personTotalSelfPoint".equals(itemTag)) {
                                // Same pattern as the rank: parse, store on success, log a bad
                                // value, and clear itemTag either way.
                                int selfPoint = 0;
                                try {
                                    selfPoint = Integer.parseInt(str);
                                    mPlayerRanking.setPersonTotalSelfPoint(selfPoint);
                                }
                                catch (NumberFormatException e) {
                                    Log.d(TAG, "個人・総合ポイント:NumberFormatException:[" + str + "]");
                                }
                                finally {
                                    itemTag = "";
                                }
                            }
                            else if("personMonthlySelfRank".equals(itemTag)) {
                                int selfRank = 0;
                                try {
                                    selfRank = Integer.parseInt(str);
                                    mPlayerRanking.setPersonMonthlySelfRank(selfRank);
                                }
                                catch (NumberFormatException e) {
                                    Log.d(TAG, "個人・月間順位:NumberFormatException:[" + str + "]");
                                }
                                finally {
                                    itemTag = "";
                                }
                            }
                            else if("personMonthlySelfPoint".equals(itemTag)) {
                                int selfPoint = 0;
                                try {
                                    selfPoint = Integer.parseInt(str);
                                    mPlayerRanking.setPersonMonthlySelfPoint(selfPoint);
                                }
                                catch (NumberFormatException e) {
                                    Log.d(TAG, "個人・月間ポイント:NumberFormatException:[" + str + "]");
                                }
                                finally {
                                    itemTag = "";
                                }
                            }
                        }


                        break;

                    default:
                        break;
                }
                // next() moves to the following event; the loop ends at END_DOCUMENT or when
                // anything thrown inside it reaches the catch below.
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            // Parsing stops at the first exception, including one thrown by a data model
            // constructor; rows added before it stay in the models.
            Log.d(TAG, "XmlPullParserERR:[" + e.getMessage() + "]");
        }
    }

    /**
     * Must be called before execute() for the start notice to be delivered; passing null turns
     * both notices off.
     */
    public void setGetRankingDataAsyncTaskListener(GetRankingDataAsyncTaskListener listener) {
        this.mListener = listener;
    }

    /**
     * ランキングデータ取得リスナークラス
     */
    public interface GetRankingDataAsyncTaskListener {
        // 処理開始
        void onStartBackgroundTask();
        // 処理終了
        void onEndBackgroundTask(Boolean result);
    }
}
