/*
 * Opens XML configuration files from the app's assets under conf-files/ and supplies a single
 * Simple XML Persister, created with the parser, for callers to deserialize those streams.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class BaseXmlParser {

	private static final String TAG = BaseXmlParser.class.getSimpleName();
	
	private static final String ROOT_FOLDER = "conf-files/";
	
	private Context mContext;
	private Persister mPersister;
	
	public BaseXmlParser(Context context) {
		mContext = context;
		mPersister = new Persister();
	}
	
	/**
	 * Returns null if the asset cannot be opened, after printing the stack trace; the caller must
	 * close a returned stream.
	 */
	public InputStream openStream(String filename) {
		//ストリーム取得
		InputStream is = null;
		try {
			is = mContext.getAssets().open(ROOT_FOLDER + filename);
		}catch(IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	public Persister getPersister() {
		return mPersister;
	}
}
