package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import jp.co.allenix.EcoDoraKenKen.util.base.BaseLinearLayout;

public class DialogContentLinearLayout extends BaseLinearLayout {
	private static final String TAG = DialogContentLinearLayout.class.getSimpleName();
	
	/**
	 * ダイアログ内容レイアウトアクションリスナー
	 */
	public interface OnContentOrderListener {
		/**
		 * 処理オーダー<br>
		 * <br>
		 * 0:次へ<br>
		 * 1:戻る<br>
		 * 2:終了<br>
		 * 3:オブザーバーの解除要求<br>
		 * 4:オブザーバーの再開要求<br>
		 * @param What 処理オーダーコード
		 */
		void onContentOrder(int What);
	}
	
	/** 処理オーダーリスナー */
	private OnContentOrderListener mOrderListener;
	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 */
	public DialogContentLinearLayout(Context context) {
		this(context,null);
		
	}
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 * @param manager FragmentManager
	 */
	public DialogContentLinearLayout(Context context,FragmentManager manager) {
		super(context,manager);
	}
	
	/**
	 * 要求/オーダーリスナーを登録する<br>
	 * 
	 * @param listener 要求/オーダーリスナー
	 */
	public void setOnContentOrderListener(OnContentOrderListener listener) {
		// A null listener is ignored, so the one already registered is kept.
		if(listener != null) {
			mOrderListener = listener;
		}
	}
	
	/**
	 * 親に処理オーダーを通知する<br>
	 * <br>
	 * 
	 * @param What 処理オーダーコード
	 * <ul>
	 * <li>0:次へ表示する</li>
	 * <li>1:戻る表示する</li>
	 * <li>2:終了します</li>
	 * </ul>
	 */
	protected void orderToParent(int What) {
		// A listener must be registered first. Subclasses also send 3 and 4 to suspend and resume
		// the observer.
		mOrderListener.onContentOrder(What);
	}
	
	/**
	 * These are empty hooks for subclasses. Unless a subclass overrides inputCheck, input is
	 * always accepted.
	 */
	public void orderFromFrame(String What) {

	}
	
	protected void setOrderToFrame(String What) {
	}

	protected boolean inputCheck() {
		return true;
	}

}
