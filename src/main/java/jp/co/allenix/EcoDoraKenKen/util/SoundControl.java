/*
 * A single shared SoundPlayer loaded with the app's effects and voice clips. The constructor
 * registers ten clips, and the play methods pick them by their position in that order. The dog and
 * pickup sounds are played at the clamped voice volume. playBGM remembers the current scene, so
 * asking for the same scene again calls restartBGM instead of starting a track.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;

import jp.co.allenix.EcoDoraKenKen.R;

public class SoundControl extends SoundPlayer {

	private static final String TAG = "SoundUtil";

	/**
	 * These indexes, and the literal 4 in playSEGet, match the order of the addSE calls in the
	 * constructor, counting from 0.
	 */
	private static final int SE_INDEX_OPEN = 0;
	private static final int SE_INDEX_CLOSE = 1;
	private static final int CV_INDEX_DOG1 = 2;
	private static final int CV_INDEX_DOG2 = 3;
	private static final int SE_INDEX_HORN = 5;

	/** BGMの状態 : 現在のBGM */
	private SceneBGM mCurrentSceneBGM;

	private float mCVVol;

	public static enum SceneBGM {
		TOP, MAIN, RESULT, RANLING, OPTION
	};

	private static SoundControl sInstance;

	/**
	 * Built with the first Context passed in; later Contexts are ignored.
	 */
	public static SoundControl getInstance(Context context) {

		if (sInstance == null) {
			sInstance = new SoundControl(context);
		}
		return sInstance;
	}

	private SoundControl(Context context) {

		super(context);

		addSE(context, R.raw.button01_131017);
		addSE(context, R.raw.button02_131017);
		addSE(context, R.raw.dog_attention01);
		addSE(context, R.raw.dog_attention02);
		addSE(context, R.raw.other02);
		addSE(context, R.raw.car02_131017);

		// Under the same counting these are positions 6 to 9, which playCV can reach through its
		// level.
		addSE(context, R.raw.vc_03);
		addSE(context, R.raw.vc_04);
		addSE(context, R.raw.vc_05);
		addSE(context, R.raw.vc_06);

		mCVVol = 1.0f;
	}

	/** BGMの再生 */
	public void playBGM(SceneBGM scene) {

		// 同じシーンのBGMを重複して再生しない（一時停止中なら再開する）
		if (mCurrentSceneBGM == scene) {
			// For the same scene, restartBGM is called and no new track is chosen.
			restartBGM();
		} else {

			switch (scene) {
			case MAIN:
				startBGM(R.raw.m01_topa);
				break;

			case RESULT:
				startBGM(R.raw.lib2_2, false);
				break;

			// Other scenes start nothing but still become the current scene.
			default:
				// 何もしない
				break;
			}

			mCurrentSceneBGM = scene;
		}
	}

	/** 現在のBGMを取得 */
	public SceneBGM getCurrentSceneBGM() {
		return mCurrentSceneBGM;
	}

	/** CVの音量を設定 */
	public void setCVVol(float vol) {
		// Clamped to the range 0 to 1: 1.5 becomes 1.0 and -0.2 becomes 0.
		mCVVol = Math.min(1.0f, Math.max(0f, vol));
	}

	/** CVの音量を取得 */
	public float getCVVol() {
		return mCVVol;
	}

	// ------------------------------------
	// Public SE
	// ------------------------------------

	public void playSEOpen() {
		this.playSE(SE_INDEX_OPEN);
	}

	public void playSEClose() {
		this.playSE(SE_INDEX_CLOSE);
	}

	public void playSEHorn() {
		this.playSE(SE_INDEX_HORN);
	}

	public void playCV1() {
		this.playSE(CV_INDEX_DOG1, mCVVol);
	}

	public void playCV2() {
		this.playSE(CV_INDEX_DOG2, mCVVol);
	}

	/**
	 * 犬の鳴き声を再生
	 * @param level
	 */
	public void playCV(int level) {
		// level is used directly as the clip index, with no range check.
		this.playSE(level, mCVVol);
	}

	/** 犬キャラ入手 */
	public void playSEGet() {
		this.playSE(4, mCVVol);
	}

	/** Use : SEを即時に鳴らす @param resId リソースID */
	public void playCVNow(int resId) {
		// resId goes to playSENow as given, played at the voice volume.
		playSENow(resId, mCVVol);
	}

}
