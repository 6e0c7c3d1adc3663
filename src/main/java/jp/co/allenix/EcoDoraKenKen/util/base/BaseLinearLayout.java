/*
 * A LinearLayout base for screens built in code. It inflates a layout resource into itself and can
 * bind a view model and click listener through BindingUtil. It also offers helpers for starting
 * activities, reading strings and resolving drawable names. Every constructor funnels into the
 * three-argument one, which stores the optional FragmentManager and fetches the SoundControl
 * instance for the context. The Application is only available after setApplication is called.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;

public class BaseLinearLayout extends LinearLayout {

	private static final String TAG = BaseLinearLayout.class.getSimpleName();

	private FragmentManager mFragmentManager = null;
	private Application mApplication;
	private SoundControl mSoundControl;

	public BaseLinearLayout(Context context) {
		this(context, null, null);
	}

	public BaseLinearLayout(Context context, FragmentManager fm) {
		this(context, null, fm);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs,
			FragmentManager fm) {
		super(context, attrs);
		mFragmentManager = fm;

		//サウンドはシングルインスタンス
		mSoundControl = SoundControl.getInstance(context);
	}

	public void setRootView(int LayoutResID) {
		setAndBindRootView(LayoutResID, null, null);
	}

	public void setAndBindRootView(int LayoutResID, Object viewModel) {
		setAndBindRootView(LayoutResID, viewModel, null);
	}

	/**
	 * Inflation attaches the layout to this view, so v is this layout itself. With both viewModel
	 * and listener the three-argument bind is used, and with viewModel alone the two-argument one.
	 * A null viewModel skips binding and ignores the listener.
	 */
	public void setAndBindRootView(int LayoutResID, Object viewModel,
			OnClickListener listener) {
		
			// LayoutResIDを設定
			View v = inflate(getContext(), LayoutResID, this);
			// データバインディングを有効化
			if (viewModel != null && listener != null) {
				BindingUtil.setBind(v, viewModel, listener);
			} else if (viewModel != null) {
				BindingUtil.setBind(v, viewModel);
			}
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

	public SoundControl getSoundControl() {
		return mSoundControl;
	}

	/**
	 * Looks the name up among drawables of the app's own package; Resources.getIdentifier returns
	 * 0 when no drawable has that name.
	 */
	public int cnvStrToDrawableResId(String drawableName) {
		return getContext()
				.getResources().
				getIdentifier(drawableName, "drawable", getContext().getPackageName());
	}

	public Application getApplication() {
		return mApplication;
	}

	public void setApplication(Application application) {
		this.mApplication = application;
	}

}
