/*
 * Sends every stored drive history row to the server in one request while a non-cancelable spinner
 * dialog is shown. doInBackground posts the player ID together with the string that getDriveData
 * builds from the history table. onPostExecute reports the server flag to an optional listener
 * before dismissing the dialog.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.ServerConnector;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 履歴データ登録非同期処理タスククラス
 */
public class RegistHistoricDataAsyncTask extends AsyncTask<String, Integer, Boolean> {

    // TAG
    private static final String TAG = "RegistHistoricDataAsyncTask";

    // 自インスタンス
    private final RegistHistoricDataAsyncTask self = this;

    // コンテキスト
    private Context mContext;

    // リスナー
    private RegistHistoricDataAsyncTaskListener mListener;

    // 処理進捗表示
    private ProgressDialog mProgressDialog;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public RegistHistoricDataAsyncTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {

        // 処理ダイアログ表示
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.message_waiting_regist_drive_record_history));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        ApplicationSettings settings = ApplicationSettings.getInstance(mContext);

        // 送信パラメーター
        List<NameValuePair> sendParam = new ArrayList<NameValuePair>();
        sendParam.add(new BasicNameValuePair("userID", settings.getPlayerId()));
        // getDriveData reads the database here on the background thread, so the whole history is
        // serialized before the request starts.
        sendParam.add(new BasicNameValuePair("driveData", getDriveData()));
        ServerConnector con = new ServerConnector(mContext);
        // The connector's flag is returned directly; no response body is read.
        return con.execute(ServerConnector.ServerClass.REGIST_PAST_DRIVE_RECORD, sendParam);
    }

    @Override
    protected void onPostExecute(final Boolean result) {

        // リスナークラスに処理終了の通知
        if(mListener != null) {
            // The listener is called first, and the dialog is dismissed after it returns.
            mListener.onEndBackgroundTask(result);
        }
        mProgressDialog.dismiss();
    }

    public void setRegistHistoricDataAsyncTaskListener(RegistHistoricDataAsyncTaskListener listener) {
        this.mListener = listener;
    }

    /**
     * 履歴データ取得
     * @return String 履歴データ
     */
    private String getDriveData() {
        // Serializes all rows: the fourteen fields of a row are joined with "-" and rows are
        // separated by ",". Two rows give "a-b-...-n,a-b-...-n"; an empty table gives an empty
        // string, which is still sent as driveData.
        TblDriveHistoryModel model = new TblDriveHistoryModel(mContext);
        List<TblDriveHistory> driveHistories = model.findAll();
        StringBuilder builder = new StringBuilder();

        for(TblDriveHistory history : driveHistories) {
            builder.append(history.getGetPoint());
            builder.append("-");
            builder.append(history.getGetItemCode());
            builder.append("-");
            builder.append(history.getCharCode());
            builder.append("-");
            builder.append(history.getCharUsedItemCode());
            builder.append("-");
            builder.append(history.getCharBodyColor());
            builder.append("-");
            builder.append(history.getRunningStartArea());
            builder.append("-");
            builder.append(history.getRunningEndArea());
            builder.append("-");
            builder.append(history.getSoftlyStart());
            builder.append("-");
            builder.append(history.getSoftlyStop());
            builder.append("-");
            builder.append(history.getSuddenStart());
            builder.append("-");
            builder.append(history.getSuddenStop());
            builder.append("-");
            builder.append(history.getRunningDistance());
            builder.append("-");
            builder.append(history.getRecordStartDate());
            builder.append("-");
            builder.append(history.getRecordEndDate());
            // Every row ends with a comma, trimmed once after the loop.
            builder.append(",");
        }
        // 最後のカンマを削除
        if(builder.length() > 0) {
            // The length check keeps an empty table from reaching deleteCharAt(-1).
            builder.deleteCharAt(builder.length() - 1);
        }
        // The full payload is written to the debug log.
        Log.d(TAG, "ドライブ履歴データ:[" + builder.toString() + "]");
        return builder.toString();
    }

    /**
     * 履歴データ登録リスナークラス
     */
    public interface RegistHistoricDataAsyncTaskListener {
        /**
         * Receives the server flag from the single history post.
         */
        void onEndBackgroundTask(Boolean result);
    }
}
