/*
 * Options page for voice, BGM and sound-effect volumes. The constructor sets each
 * SoundVolumeView's mode and saved volume from ApplicationSettings and registers this class for
 * its changes. Every change goes to OnSoundAction, which pushes all three view volumes to the
 * sound control so the player hears them at once; the saved settings stay unchanged. Cancel
 * restores the sound control from the saved settings. Finish writes the views' values, plus the
 * BGM on/off state, into the settings.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0005Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0120Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.view.SoundVolumeView;

/**
 *
 * オプション画面に表示する中身を描画するためのレイアウト
 *
 */
public class ECOP0120Layout extends DialogContentLinearLayout implements View.OnClickListener, SoundVolumeView.SoundActionListener {

	private final static String TAG = "ECOP0120Layout";

	/** 処理移動中か */
	private boolean mIsClickEvent = false;
	/** データモデル **/
	private ECOP0120Model mModel;
	/** 設定データ管理 */
	private ApplicationSettings mAppSet;
	/** タッチ中は他の操作を無効にするリスナ */
	private OnTouchListener mTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Press disables all bound controls except the touched one, and the parent too;
			// release or cancel enables them again. Returning false lets the touched view handle
			// the event normally.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mModel.setEnableds(false);
				v.setEnabled(true);
				orderToParent(FlipperDialog.ORDER_PARENT_DISABLE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mModel.setEnableds(true);
				orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
				break;
			default:
				break;
			}
			return false;
		}
	};

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション・コンテキスト
	 */
	public ECOP0120Layout(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション・コンテキスト
	 * @param fm フラグメントマネージャ
	 */
	public ECOP0120Layout(Context context, FragmentManager fm) {
		super(context, fm);

		mModel = new ECOP0120Model();
		setAndBindRootView(R.layout.layout_ecop0120, mModel, this);
		mAppSet = ApplicationSettings.getInstance(getContext());

		// ボイス設定
		mModel.voiceView.setSoundMode(SoundVolumeView.SoundMode.CV);
		mModel.voiceView.setVolume(mAppSet.getSoundVoiceVol());
		mModel.voiceView.setSoundActionListener(this);

		// BGM設定
		mModel.bgmView.setSoundMode(SoundVolumeView.SoundMode.BGM);
		mModel.bgmView.setVolume(mAppSet.getSoundBgmVol());
		mModel.bgmView.setSoundActionListener(this);

		// SEの設定
		mModel.seView.setSoundMode(SoundVolumeView.SoundMode.SE);
		mModel.seView.setVolume(mAppSet.getSoundSeVol());
		mModel.seView.setSoundActionListener(this);

		mModel.setOnTouchListeners(mTouchListener);
	}

	/**
	 * 画面のボタンクリック処理
	 */
	@Override
	public void onClick(View v) {
		if (mIsClickEvent) { return; }
		// This page shows no dialog, so the latch is cleared again at the end of the same call; it
		// only guards against re-entry during the call.
		mIsClickEvent = true;
		if (v.equals(mModel.cancelButton)) {
			// OnSoundAction may have changed the live volumes for preview, so the sound control is
			// put back to the saved values before leaving.
			resetVolume();
			orderToParent(ECOF0005Dialog.ORDER_SHOW_PREVIOUS_PAGE_CANCEL);
		} else if (v.equals(mModel.finishButton)) {
			commitVolume();
			orderToParent(FlipperDialog.ORDER_SHOW_PREVIOUS_PAGE);
		}
		mIsClickEvent = false;
	}


	// ボリューム設定前の値にリセット
	private void resetVolume() {
		getSoundControl().setCVVol(mAppSet.getSoundVoiceVol());
		getSoundControl().setBGMVol(mAppSet.getSoundBgmVol());
		getSoundControl().setSEVol(mAppSet.getSoundSeVol());

	}

	// ボリューム設定の値をコミット
	private void commitVolume() {
		mAppSet.setSoundVoiceVol(mModel.voiceView.getVolume());
		mAppSet.setSoundBgmVol(mModel.bgmView.getVolume());
		mAppSet.setSoundSeVol(mModel.seView.getVolume());
		// The BGM on/off state is taken only from the BGM view and is stored here; OnSoundAction
		// does not apply it.
		mAppSet.setSoundBgmOnoff(mModel.bgmView.getSoundOnOff());
		mAppSet.commit();
	}

	@Override
	public void OnSoundAction(SoundVolumeView v) {
		// All three volumes are applied whichever view changed, so the view argument goes unused.
		getSoundControl().setCVVol(mModel.voiceView.getVolume());
		getSoundControl().setBGMVol(mModel.bgmView.getVolume());
		getSoundControl().setSEVol(mModel.seView.getVolume());
	}

	/**
	 * Frameからきた指示を処理
	 */
	@Override
	public void orderFromFrame(String message) {
		// Unlike the other pages, this one leaves the click latch alone; only the controls'
		// enabled state changes.
		if ("enabled:true".equals(message)) {
			mModel.setEnableds(true);
		} else if ("enabled:false".equals(message)) {
			mModel.setEnableds(false);
		}

	}

}
