/*
 * Posts form-encoded parameters to a server endpoint chosen by ServerClass and keeps the response
 * entity when the status is 200. The base URL, the credential header values and the User-Agent all
 * come from string resources. Callers run execute, then read the kept entity raw through
 * getResponse or as URL-decoded text through getStrResponse. The entity is the only state shared
 * between these calls, and a failed execute leaves any earlier entity in place.
 */
package jp.co.allenix.EcoDoraKenKen.serverConnection;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServerConnector {

	// ログ出力用タグ
	private static final String TAG = "ServerConnector";

	// コンテキスト
	private Context mContext;

	// 自身
	private final ServerConnector self = this;

	// サーバークラス
	public static enum ServerClass {
		/**
		 * Each constant selects one endpoint path resource, which execute appends to the base URL.
		 */
		REGIST_USER, UPDATE_USER, REGIST_DRIVE_RECORD, REGIST_PAST_DRIVE_RECORD, GET_RANKING_TOTAL
	}

	// basic認証 識別文字列
	private static final String BASIC_USER_ID = "BASIC_USER_ID";
	/**
	 * Both names are used as header names on every request and match the string resource keys that
	 * supply their values.
	 */
	private static final String BASIC_USER_PASS = "BASIC_USER_PASS";

	// UserAgent
	private static final String USER_AGENT = "User-Agent";

	// server応答内容
	private HttpEntity mEntity;

	// コンストラクタ
	public ServerConnector(Context context) {
		// The context is kept so that string resources can be resolved on each execute.
		mContext = context;
	}

	/**
	 * サーバーに接続する
	 * @param serverClass
	 * @param pairList
	 * @return true or false
	 */
	public boolean execute(ServerClass serverClass,
			List<NameValuePair> pairList) {
		Log.d(TAG, "execute start");

		// Stays false unless the server answers 200; every caught exception also leaves it false.
		boolean result = false;

		// url
		String url = mContext.getString(R.string.SERVER_URL);

		// If a constant has no case here, the default branch posts to the bare base URL.
		switch (serverClass) {
		case REGIST_USER:
			// ユーザー情報登録
			url += mContext.getString(R.string.SERVER_CLASS_REGIST_USER);
			break;
		case UPDATE_USER:
			// ユーザー情報更新
			url += mContext.getString(R.string.SERVER_CLASS_UPDATE_USER);
			break;
		case REGIST_DRIVE_RECORD:
			// 運転結果登録
			url += mContext.getString(R.string.SERVER_CLASS_REGIST_DRIVE_RECORD);
			break;
		case REGIST_PAST_DRIVE_RECORD:
			// 過去の運転結果登録
			url += mContext.getString(R.string.SERVER_CLASS_REGIST_PAST_DRIVE_RECORD);
			break;
		case GET_RANKING_TOTAL:
			// 総合ランキング
			url += mContext.getString(R.string.SERVER_CLASS_GET_RANKING_TOTAL);
			break;
		default:
			break;
		}

		// インターネット通信クライアントを生成
		HttpClient client = new DefaultHttpClient();

		// URLからHttpPOST生成
		HttpPost post = new HttpPost(url);

		// Basic認証ID・PW設定
		post.setHeader(BASIC_USER_ID, mContext.getString(R.string.BASIC_USER_ID));
		post.setHeader(BASIC_USER_PASS, mContext.getString(R.string.BASIC_USER_PASS));

		// User-Agent設定
		post.setHeader(USER_AGENT, mContext.getString(R.string.USER_AGENT));

		// A null or empty pair list sends a POST with no body; otherwise the pairs are
		// form-encoded as UTF-8.
		try {
			// バッファサイズ・タイムアウト時間設定
			final HttpParams httpParams = new BasicHttpParams();
			// Sets a 2000-byte socket buffer and a 2000 ms connection timeout; only connection
			// setup is bounded here, not the time spent reading the reply.
			HttpConnectionParams.setSocketBufferSize(httpParams, 2000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
			post.setParams(httpParams);

			// リクエストデータ設定
			if (pairList != null && pairList.size() != 0) {
				// UTF-8でエンコード
				post.setEntity(new UrlEncodedFormEntity(pairList, "utf-8"));
			}

			// 通信開始
			HttpResponse res = client.execute(post);

			// 通信成否判定
			if (res.getStatusLine().getStatusCode() == 200) {
				// 成功
				result = true;

				// 応答内容を格納する
				mEntity = res.getEntity();
			}
		} catch (UnsupportedEncodingException e) {
			// 通信エラー時
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			// 通信エラー時
			e.printStackTrace();
		} catch (IOException e) {
			// 通信エラー時
			e.printStackTrace();
		}

		Log.d(TAG, "execute end");
		// Callers should read the response only after true, since a false result may leave an
		// older entity or null in mEntity.
		return result;
	}

	/**
	 * サーバーからくる応答を取得する
	 * @return AndroidではHttpEntity型で取得する
	 */
	public HttpEntity getResponse() {
		// Returns the entity from the most recent 200 response, or null if no call has succeeded
		// yet.
		return mEntity;
	}

	public String getStrResponse() {
			try {
				// Reads the body as text and URL-decodes it as UTF-8, so "+" becomes a space and
				// %XX sequences become characters; for example "a%2Cb+c" becomes "a,b c".
				return URLDecoder.decode(EntityUtils.toString(mEntity), "utf-8");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		// Reached only after a ParseException or IOException while reading the body.
		return "";
	}
}
