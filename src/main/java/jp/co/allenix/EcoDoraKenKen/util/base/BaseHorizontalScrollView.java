/*
 * HorizontalScrollView base that fills itself from a layout resource, optionally binds the
 * inflated views through BindingUtil, and offers a few activity-like helpers that work through its
 * Context. A FragmentManager can be passed at construction, and getFragmentManager returns it.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;

/**
 * 
 * 基本となるHorizontalScrollView
 * 共通の機能はこちらに追加する。
 *
 */
public class BaseHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = "BaseHorizontalScrollView";
    private FragmentManager mFragmentManager;

    public BaseHorizontalScrollView(Context context) {
        this(context, null, null);
    }

    public BaseHorizontalScrollView(Context context, FragmentManager fmanager) {
        this(context, null, fmanager);
    }

    public BaseHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }
    
    /**
     * Every public constructor ends here; attrs and fmanager may be null, and no defStyle is
     * passed.
     */
    private BaseHorizontalScrollView(Context context, AttributeSet attrs, FragmentManager fmanager) {
        super(context, attrs);
        this.mFragmentManager = fmanager;
    }
    
    /** 
     * 内部にパーツのViewを設定する。
     * 
     * @param layoutResID レイアウトのリソースID
     */
    public void setRootView(int layoutResID) {
    	// Because this view is the parent, inflate attaches the layout to it and returns this
    	// view. A HorizontalScrollView hosts only one direct child, so a second call throws.
    	inflate(getContext(), layoutResID, this);
    }

    /** 
     * 内部にパーツのViewのidを設定しバインドを行う。
     * 
     * @param layoutResID レイアウトのリソースID
     * @param model  bindModel
     */
    public void setAndBindRootView(int layoutResID, Object model) {
    	// v is this scroll view itself, so binding starts from it and covers the layout inflated
    	// beneath it.
    	View v = inflate(getContext(), layoutResID, this);
        BindingUtil.setBind(v, model);
    }

    /** 
     * 内部にパーツのViewのidを設定しバインドを行う。
     * 
     * @param layoutResID レイアウトのリソースID
     * @param model bindModel
     * @param listener setBindするViewにOnClickListener設定する。
     */
    public void setAndBindRootView(int layoutResID, Object model, View.OnClickListener listener) {
    	View v = inflate(getContext(), layoutResID, this);
        BindingUtil.setBind(v, model, listener);
    }
    
    /** 
     * 保持しているFragmentManagerを返す。
     * 
     * @return FragmentManager 生成時に渡してないとnull
     */
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }
    
    /** 
     * Contextを通してActivityを起動する
     * 
     * @param intent 起動するIntent
     */
    public void startActivity(Intent intent) {
		// Starts the activity through this view's Context; a Context that is not an Activity may
		// need FLAG_ACTIVITY_NEW_TASK on the intent.
		getContext().startActivity(intent);
	}
    
    /** 
     * リソース文字列を取得する
     * 
     * @param stringResID 文字列のリソースID
     * @return リソース文字列
     */
    public String getString(int stringResID) {
        return getResources().getString(stringResID);
    }

}
