/*
 * Sends the locally stored player profile to the server as a user update on a background thread
 * and reports the outcome to an optional listener. doInBackground builds the form fields from
 * ApplicationSettings through getUserInfo, hands them to ServerConnector with the UPDATE_USER
 * target and returns its Boolean result. onPostExecute then passes that result to the listener on
 * the main thread. The listener is read only when the result arrives, so it must be set before the
 * task finishes.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.serverConnection.ServerConnector;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * サーバーに登録された「ユーザーID」を元に「ユーザー情報」を更新する
 *
 */
public class UpdateUserAsyncTask extends AsyncTask<String, Integer, Boolean> {

    private Context mContext;
    private UserUpdateAsyncTaskListener mListener;

    private static final String TAG = "UserUpdateAsyncTask";

    private final UpdateUserAsyncTask self = this;

    public UpdateUserAsyncTask(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // サーバーに接続
        ServerConnector con = new ServerConnector(mContext);
        // The strings passed to execute are never read; every field comes from the settings as
        // they stand when the background work runs.
        return con.execute(ServerConnector.ServerClass.UPDATE_USER, getUserInfo());
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // With no listener set, the result is dropped without notice.
        if (mListener != null){
            mListener.onEndBackgroundTask(result);
        }
    }

    /**
     * Builds six name-value pairs in a fixed order, with numeric codes sent as decimal text, e.g.
     * an area code of 13 is sent as "13". The ID key is the text "userID", taken from the constant
     * name in RegistDriveRecordAsyncTask.PostDataColumn, so both requests send the same field
     * name.
     */
    private List<NameValuePair> getUserInfo(){
        // アプリ設定取得
        ApplicationSettings settings = ApplicationSettings.getInstance(mContext);

        // 戻り値の初期化
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // プレイヤーID
        params.add(new BasicNameValuePair(RegistDriveRecordAsyncTask.PostDataColumn.userID.name(), settings.getPlayerId()));

        // プレイヤー名
        params.add(new BasicNameValuePair("userName", settings.getPlayerName()));

        // プレイヤーの本拠地
        params.add(new BasicNameValuePair("userPrefCode", String.valueOf(settings.getPlayerAreaCode())));

        // キャラコード
        params.add(new BasicNameValuePair("charCode", String.valueOf(settings.getCharacterCode())));

        // 着せ替えコード
        params.add(new BasicNameValuePair("charItemCode", String.valueOf(settings.getFashionItemCode())));

        // 体色コード
        params.add(new BasicNameValuePair("charBodyColorCode", String.valueOf(settings.getCharacterBodyColor())));

        return params;
    }

    /*********************************************************************************
     *
     * リスナ定義
     *
     *********************************************************************************/
    /**
     * リスナー設定メソッド
     * @param listener
     */
    public void setUserUpdateAsyncTaskListener(UserUpdateAsyncTaskListener listener){
        // Replaces any earlier listener, since only one is held.
        mListener = listener;
    }

    /**
     * リスナー
     *  ・バックグラウンド処理終了イベント
     */
    public interface UserUpdateAsyncTaskListener {

        /**
         * Called on the main thread with the Boolean the server call returned.
         */
        public void onEndBackgroundTask(Boolean result);
    }
}
