/*
 * Base activity that inflates a layout, hands its root view to BindingUtil to bind it to a model
 * (and optionally to a click listener), and keeps that root for getContentView. onCreate fetches
 * the shared SoundControl, so getSoundControl returns null if called before onCreate. The two
 * static view helpers only delegate to BaseFragment and BaseDialogFragment.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;

/**
 * 全Activityの基底クラス。
 * レイアウトとモデルのバインド、サウンド制御、画面遷移の共通処理を持つ。
 */
public class BaseFragmentActivity extends FragmentActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "BaseFragmentActivity";

	/** setContentView(layout, model) で設定したルートView */
	private View mContentView;

	private SoundControl mSoundControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is passed, not the activity.
		mSoundControl = SoundControl.getInstance(getApplicationContext());
	}

	/**
	 * レイアウトを設定し、モデルにViewをバインドする
	 * @param layoutResId レイアウトID
	 * @param model バインド先のモデル
	 */
	public void setContentView(int layoutResId, Object model) {
		// Inflated with a null parent, so the layout's root gets no layout params from a parent;
		// the root is kept in mContentView.
		mContentView = getLayoutInflater().inflate(layoutResId, null);
		super.setContentView(mContentView);
		BindingUtil.setBind(mContentView, model);
	}

	/**
	 * レイアウトを設定し、モデルにViewとクリックリスナーをバインドする
	 * @param layoutResId レイアウトID
	 * @param model バインド先のモデル
	 * @param listener ボタンに設定するリスナー
	 */
	public void setContentView(int layoutResId, Object model, View.OnClickListener listener) {
		// Same steps as the two-argument overload; only the bind call differs, passing the
		// listener on.
		mContentView = getLayoutInflater().inflate(layoutResId, null);
		super.setContentView(mContentView);
		BindingUtil.setBind(mContentView, model, listener);
	}

	/**
	 * Null until one of the two setContentView overloads above has run; the inherited
	 * setContentView variants do not set it.
	 */
	public View getContentView() {
		return mContentView;
	}

	/**
	 * Viewとその子孫すべての有効・無効を切り替える
	 */
	public static final void setChildViewEnabled(View view, boolean enabled) {
		BaseFragment.setChildViewEnabled(view, enabled);
	}

	public SoundControl getSoundControl() {
		return mSoundControl;
	}

	/**
	 * タスクをクリアしてActivityを起動する（戻るボタンで元の画面に戻らない）
	 * @param cls 起動するActivity
	 */
	public void startActivityAndClearTask(Class<?> cls) {
		// NEW_TASK with CLEAR_TASK removes every activity of the current task before cls starts,
		// so Back does not return to this screen.
		startActivity(new Intent(this, cls)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
	}

	/**
	 * View配下の画像の参照を解放する（nullの場合は何もしない）
	 */
	public static final void cleanupView(View view) {
		// The null check lets callers pass a view that was never inflated;
		// BaseDialogFragment.cleanupView only ever gets a non-null view from here.
		if (view != null) {
			BaseDialogFragment.cleanupView(view);
		}
	}
}
