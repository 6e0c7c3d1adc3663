/*
 * Uploads one finished drive to the server and then updates the user's profile there, while a
 * non-cancelable spinner dialog blocks the screen. getDriveRecords and getUserInfo build the two
 * POST bodies from the DrivingInfo and the settings fetched in the constructor, with
 * PostDataColumn supplying most key names. doInBackground sends the drive record first and the
 * user update only if that succeeds, so the result is true only when both succeed. onPostExecute
 * passes the result to the listener and then closes the dialog.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.ServerConnector;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.sensor.DrivingInfo;
import jp.co.allenix.EcoDoraKenKen.util.sensor.Score;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 走行情報登録非同期処理タスククラス
 */
public class RegistDriveRecordAsyncTask extends AsyncTask<String, Integer, Boolean> {

    // TAG
    private static final String TAG = "RegistDriveRecordAsyncTask";

    // 自インスタンス
    private final RegistDriveRecordAsyncTask self = this;

    // コンテキスト
    private Context mContext;

    // 走行情報
    private DrivingInfo mDriveData;

    // アプリケーション設定
    private ApplicationSettings mSettings;

    // リスナー
    private RegistDriveRecordAsyncTaskListener mListener;

    // 処理進捗表示
    private ProgressDialog mProgressDialog;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public RegistDriveRecordAsyncTask(Context context, DrivingInfo driveData) {
        // The settings instance is fetched here; its getters are called later, inside
        // doInBackground, when the request bodies are built.
        this.mContext = context;
        mDriveData = driveData;
        mSettings = ApplicationSettings.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

        // 処理ダイアログ表示
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.message_waiting_regist_drive_record));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        // The back key cannot close the dialog, so it stays up until onPostExecute dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // サーバーコネクター
        ServerConnector con = new ServerConnector(mContext);

        // ドライブレコード登録
        boolean result = con.execute(ServerConnector.ServerClass.REGIST_DRIVE_RECORD, getDriveRecords());

        // The user update is skipped when the drive record post fails, and that false flag is
        // returned as is.
        if(result) {
            // ユーザー情報更新
            result = con.execute(ServerConnector.ServerClass.UPDATE_USER, getUserInfo());
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        // リスナークラスに処理終了の通知
        if(mListener != null) {
            // The listener runs before the dialog is dismissed, so the dialog is still showing
            // during the callback.
            mListener.onEndBackgroundTask(result);
        }
        mProgressDialog.dismiss();
    }

    /**
     * Optional; without a listener the result is dropped and only the dialog is closed.
     */
    public void setRegistDriveRecordAsyncTaskListener(RegistDriveRecordAsyncTaskListener listener) {
        this.mListener = listener;
    }

    /**
     * ドライブレコード取得
     *
     * @return ドライブレコード
     */
    private List<NameValuePair> getDriveRecords() {
        // Builds one pair per field in a fixed order; the count arrays and the speed history add a
        // variable number of pairs at the end.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        /**
         * プレイヤーID
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.userID.name(),
                String.valueOf(mSettings.getPlayerId())));

        /**
         * 走行ポイント
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.getPoint.name(),
                String.valueOf(mDriveData.getDrivingPoint())));

        /**
         * アイテムコード
         */
        // Stays 0 unless an item is found for the end area.
        int getItemCode = 0;
        // An item code is sent only for a positive end area when the item table lookup for that
        // area and the fashion type returns null. It is then the code of the first fashion list
        // item whose getGetAreaCode() equals the end area. For example, end area 13, no table row
        // and a list item with area 13 and code 205 give getItem=205. An area of 0, an existing
        // row or no matching item all give 0.
        int endAreaCode = mDriveData.getDrivingEndAreaCode();
        if(endAreaCode > 0) {
            TblItemManage registItem = new TblItemManageModel(mContext).select(endAreaCode, TblItemManageModel.ITEM_TYPE_FASHION);
            if(registItem == null) {
                FashionItemListXml itemListXml = new FashionItemListXml(mContext);
                FashionItem item;
                Iterator<FashionItem> iterator = itemListXml.getList().iterator();
                while(iterator.hasNext()) {
                    item = iterator.next();
                    if(endAreaCode == item.getGetAreaCode()) {
                        getItemCode = item.getCode();
                        // break keeps the first match when several items share the area.
                        break;
                    }
                }

            }
        }
        params.add(new BasicNameValuePair(
                PostDataColumn.getItem.name(),
                String.valueOf(getItemCode)));

        /**
         * キャラクターコード
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.charCode.name(),
                String.valueOf(mSettings.getCharacterCode())));

        /**
         * キャラクター持アイテムコード
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.charItemCode.name(),
                String.valueOf(mSettings.getFashionItemCode())));

        /**
         * カラーコード
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.charColorCode.name(),
                String.valueOf(mSettings.getCharacterBodyColor())));

        /**
         * 開始エリアコード
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.startAreaCode.name(),
                String.valueOf(mDriveData.getDrivingStartAreaCode())));

        /**
         * 終了エリアコード
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.endAreaCode.name(),
                String.valueOf(mDriveData.getDrivingEndAreaCode())));

        /**
         * ソフトスタート
         */
        Score accelScore = mDriveData.getAccelScore();
        // Soft starts come from the acceleration score's good count and, further down, sudden
        // starts from its bad total; the deceleration score feeds the two stop fields the same
        // way.
        params.add(new BasicNameValuePair(
                PostDataColumn.softlyStart.name(),
                String.valueOf(accelScore.getGood())));

        /**
         * ソフトストップ
         */
        Score decelScore = mDriveData.getDecelScore();
        params.add(new BasicNameValuePair(
                PostDataColumn.softlyStop.name(),
                String.valueOf(decelScore.getGood())));

        /**
         * 急スタート
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.suddenStart.name(),
                String.valueOf(accelScore.getBadTotal())));

        /**
         * 急ストップ
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.suddenStop.name(),
                String.valueOf(decelScore.getBadTotal())));

        /**
         * 総走行距離
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.totalDistance.name(),
                String.valueOf(mDriveData.getMileage())));

        /**
         * 走行開始日時
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.ecoDriveStartDate.name(),
                mDriveData.getDrivingStartDate()));

        /**
         * 走行終了日時
         */
        params.add(new BasicNameValuePair(
                PostDataColumn.ecoDriveEndDate.name(),
                mDriveData.getDrivingEndDate()));

        /**
         * 加速G別回数
         */
        for(int i = 0; i < mDriveData.getAccelGrvCount().length; i++) {
            // Keys are built from the index, e.g. index 0 gives accelGrvCnt1, so the array length,
            // not the enum, decides how many pairs are sent.
            params.add(new BasicNameValuePair(
                    "accelGrvCnt" + (i + 1),
                    String.valueOf(mDriveData.getAccelGrvCount()[i])));
        }

        /**
         * 減速G別回数
         */
        for(int i = 0; i < mDriveData.getDecelGrvCount().length; i++) {
            params.add(new BasicNameValuePair(
                    "decelGrvCnt" + (i + 1),
                    String.valueOf(mDriveData.getDecelGrvCount()[i])));
        }

        /**
         * 走行時間別回数
         */
        for(int i = 0; i < mDriveData.getDrivingTimeCount().length; i++) {
            // Same indexing as above: a seven-element array yields driveTime1 to driveTime7.
            params.add(new BasicNameValuePair(
                    "driveTime" + (i + 1),
                    String.valueOf(mDriveData.getDrivingTimeCount()[i])));
        }

        /**
         * 発進時の速度履歴（"-"区切り）
         */
        if(mDriveData.getStartSpeedHistory().size() == 0) {
            // An empty history still sends speedSecond with an empty value, so the key is always
            // present.
            params.add(new BasicNameValuePair(
                    PostDataColumn.speedSecond.name(), ""));
        }
        else {
            // Each history entry becomes its own speedSecond pair, so the key repeats once per
            // entry; values are joined with "-", e.g. {0.0f, 3.5f, 7.2f} becomes "0.0-3.5-7.2".
            for (float[] speedSecond : mDriveData.getStartSpeedHistory()) {
                StringBuilder stb = new StringBuilder();
                for (int i = 0; i < speedSecond.length; i++) {
                    stb.append(speedSecond[i]);
                    // The separator is skipped after the last value, so no trailing dash is sent.
                    if (i != speedSecond.length - 1) {
                        stb.append("-");
                    }
                }
                params.add(new BasicNameValuePair(
                        PostDataColumn.speedSecond.name(), String.valueOf(stb)));
            }
        }

        return params;
    }

    /**
     * Builds the user update body from the settings alone. Only userID comes from the enum; the
     * rest are literal keys, and the body color goes under charBodyColorCode, not the
     * charColorCode used in the drive record.
     */
    private List<NameValuePair> getUserInfo() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // プレイヤーID
        params.add(new BasicNameValuePair(PostDataColumn.userID.name(),
                mSettings.getPlayerId()));
        // プレイヤーネーム
        params.add(new BasicNameValuePair("userName",
                mSettings.getPlayerName()));
        // 都道府県コード
        params.add(new BasicNameValuePair("userPrefCode",
                String.valueOf(mSettings.getPlayerAreaCode())));
        // キャラクターコード
        params.add(new BasicNameValuePair("charCode",
                String.valueOf(mSettings.getCharacterCode())));
        // キャラクター持アイテムコード
        params.add(new BasicNameValuePair("charItemCode",
                String.valueOf(mSettings.getFashionItemCode())));
        // 体の色
        params.add(new BasicNameValuePair("charBodyColorCode",
                String.valueOf(mSettings.getCharacterBodyColor())));

        return params;
    }

    /**
     * Each constant's name() is used verbatim as a POST key, so renaming a constant changes what
     * the server receives.
     */
    enum PostDataColumn {
        userID,
        getPoint,
        getItem,
        charCode,
        charItemCode,
        charColorCode,
        startAreaCode,
        endAreaCode,
        softlyStart,
        softlyStop,
        suddenStart,
        suddenStop,
        totalDistance,
        ecoDriveStartDate,
        ecoDriveEndDate,
        accelGrvCnt1,
        accelGrvCnt2,
        accelGrvCnt3,
        accelGrvCnt4,
        accelGrvCnt5,
        accelGrvCnt6,
        decelGrvCnt1,
        decelGrvCnt2,
        decelGrvCnt3,
        decelGrvCnt4,
        decelGrvCnt5,
        decelGrvCnt6,
        driveTime1,
        driveTime2,
        driveTime3,
        driveTime4,
        driveTime5,
        driveTime6,
        driveTime7,
        speedSecond,
    }

    /**
     * 走行情報登録リスナークラス
     */
    public interface RegistDriveRecordAsyncTaskListener {
        /**
         * Called on the UI thread with true only when both the drive record post and the user
         * update post succeeded.
         */
        void onEndBackgroundTask(Boolean result);
    }
}
