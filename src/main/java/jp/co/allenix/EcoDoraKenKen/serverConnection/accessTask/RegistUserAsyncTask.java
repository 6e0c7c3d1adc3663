/*
 * Registers a new user on the server and stores the player ID it returns. onPreExecute fetches the
 * settings and shows a non-cancelable spinner. doInBackground posts name, prefecture code,
 * character code and body color. On success it reads the userId element from the XML reply with
 * getUserId, then saves the ID and commits. onPostExecute closes the dialog first and then reports
 * the server flag to an optional listener.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.serverConnection.ServerConnector;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ユーザー登録非同期処理タスククラス
 */
public class RegistUserAsyncTask extends AsyncTask<String, Integer, Boolean> {

    // TAG
    private static final String TAG = "RegistUserAsyncTask";

    // 自インスタンス
    private final RegistUserAsyncTask self = this;

    // コンテキスト
    private Context mContext;

    // アプリケーション設定
    private ApplicationSettings mSettings;

    // リスナー
    private UserRegistAsyncTaskListener mListener;

    // 処理進捗表示
    private ProgressDialog mProgressDialog;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public RegistUserAsyncTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        // mSettings is set here on the UI thread and read in doInBackground, so the task must be
        // started through execute() for it to be non-null.
        mSettings = ApplicationSettings.getInstance(mContext);

        // 処理ダイアログ表示
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.message_waiting_regist_user));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        ServerConnector con = new ServerConnector(mContext);
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("userName", mSettings.getPlayerName()));
        postParams.add(new BasicNameValuePair("userPrefCode", String.valueOf(mSettings.getPlayerAreaCode())));
        postParams.add(new BasicNameValuePair("charCode", String.valueOf(mSettings.getCharacterCode())));
        postParams.add(new BasicNameValuePair("charBodyColorCode", String.valueOf(mSettings.getCharacterBodyColor())));
        boolean result = con.execute(ServerConnector.ServerClass.REGIST_USER, postParams);
        // Only a successful post stores an ID; a reply with no readable userId stores the empty
        // string returned by getUserId, and the result stays true.
        if(result) {
            String xml = con.getStrResponse();
            String userId = getUserId(xml);
            mSettings.setPlayerId(userId);
            // commit() runs before onPostExecute, so the ID is committed by the time the listener
            // hears of success.
            mSettings.commit();
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        // Unlike the other upload tasks, this one dismisses the dialog before the listener is
        // called.
        mProgressDialog.dismiss();

        // リスナークラスに処理終了の通知
        if(mListener != null) {
            mListener.onEndBackgroundTask(result);
        }
    }

    /**
     * Returns the text of the first TEXT event that follows a userId start tag, ending the scan at
     * once. tagName holds the last start tag and is not cleared at end tags. If parsing fails or
     * no such text appears, the initial empty string is returned.
     */
    private String getUserId(String xmlStr) {
        String id = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xmlStr));
        } catch (XmlPullParserException e) {
            // The error is only logged; the scan below still runs, and anything it throws is
            // caught there.
            Log.d(TAG, "XmlPullParserException:[" + e.getMessage() + "]");
            e.printStackTrace();
        }
        try {
            int eventType = xmlPullParser.getEventType();
            // 直前に読んだタグ名
            String tagName = "";
            // 読み込み中のタグの終わりまで処理を行う
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch( eventType ) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();//タグネームを取得する
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        if("userId".equals(tagName)) {
                            id = xmlPullParser.getText();
                            return id;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            Log.d(TAG, "XmlPullParserERR:[" + e.getMessage() + "]");
        }

        return id;
    }

    /**
     * Must be set before onPostExecute runs for the result to be delivered.
     */
    public void setUserRegistAsyncTaskListener(UserRegistAsyncTaskListener listener) {
        this.mListener = listener;
    }

    /**
     * ユーザー登録リスナークラス
     */
    public interface UserRegistAsyncTaskListener {
        /**
         * Called on the UI thread after the dialog is gone, with the server flag from the
         * registration post.
         */
        void onEndBackgroundTask(Boolean result);
    }
}
