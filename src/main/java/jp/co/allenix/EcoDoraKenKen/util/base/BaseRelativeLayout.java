/*
 * A RelativeLayout base that inflates a layout resource into itself, either plain or bound to a
 * view model with an optional click listener through BindingUtil. It also holds an optional
 * FragmentManager passed at construction; constructors without one leave getFragmentManager
 * returning null.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;

public class BaseRelativeLayout extends RelativeLayout {

	private static final String TAG = BaseRelativeLayout.class.getSimpleName();

	private FragmentManager mFragmentManager = null;

	public BaseRelativeLayout(Context context) {
		this(context, null, null);
	}

	public BaseRelativeLayout(Context context, FragmentManager fm) {
		this(context, null, fm);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs,
			FragmentManager fm) {
		super(context, attrs);
		mFragmentManager = fm;
	}

	public void setRootView(int LayoutResID) {
		// LayoutResIDを設定
		inflate(getContext(), LayoutResID, this);
	}

	/**
	 * Unlike setRootView, this always calls BindingUtil.setBind with the inflated view, which is
	 * this layout since inflation attaches to it. A null viewModel is passed on as it is.
	 */
	public void setAndBindRootView(int LayoutResID, Object viewModel) {
			// LayoutResIDを設定
			View v = inflate(getContext(), LayoutResID, this);
			// データバインディングを有効化
			BindingUtil.setBind(v, viewModel);
	}

	public void setAndBindRootView(int LayoutResID, Object viewModel,
			OnClickListener listener) {
			// LayoutResIDを設定
			View v = inflate(getContext(), LayoutResID, this);
			// データバインディングを有効化
			BindingUtil.setBind(v, viewModel, listener);
	}

	public FragmentManager getFragmentManager() {
		return mFragmentManager;
	}

	public void startActivity(Intent intent) {
		this.getContext().startActivity(intent);
	}

	public String getString(int stringResId) {
		return getResources().getString(stringResId);
	}
}
