/*
 * Lets the user switch one sound channel (voice, BGM or effects) on or off and pick a level from 0
 * to 9, using ten toggle bars, an on/off toggle pair and plus and minus buttons. The shared state
 * is mDispVol, the index of the highest lit bar with -1 for muted, and mVol, the matching 0.0 to
 * 1.0 volume computed as (mDispVol+1)/10. Button handlers update both values, notify the
 * registered SoundActionListener, and play feedback through SoundControl according to mSoundMode.
 * setSoundMode must be called before any button press, because the feedback switch throws on a
 * null mode.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.model.SoundVolumeModel;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseLinearLayout;

/**
 * 共通でBGM、SE、CVの音量を設定するViewエリア
 */
public class SoundVolumeView extends BaseLinearLayout {
    private static final String TAG = "SoundVolumeView";

    /** サウンドのモード */
    public enum SoundMode {
        /** ボイス */
        CV,
        /** BGM */
        BGM,
        /** 効果音 */
        SE
    }

    /** サウンドのモード */
    private SoundMode mSoundMode;
    /** 最小の音量 */
    public final static int VOLUME_MIN = 0;
    /** 最大の音量 */
    public final static int VOLUME_MAX = 9;
    /** デフォルトの音量 */
    public final static int VOLUME_DEFAULT = 4;
    /** ミュートの音量 */
    public final static int VOLUME_MUTE = -1;

    /** 音量OFF：false */
    public final static boolean VOLUME_OFF = false;
    /** 音量ON：true */
    public final static boolean VOLUME_ON = true;

    /**
     * Its toggles and buttons are filled by setAndBindRootView in the constructor.
     */
    private SoundVolumeModel mModel = new SoundVolumeModel();
    /** サウンド設定 */
    private SoundControl mSoundControl;
    /** 音量の変更を検知するリスナー */
    private SoundActionListener mListener;

    /** 音量バーのリスト */
    private List<ToggleButton> mVolBarList;

    /** 表示階層の音量 */
    private int mDispVol;
    /** 音量の元の量 */
    private float mVol;

    /**
     * コンストラクタ
     * @param context
     */
    public SoundVolumeView(Context context) {
        this(context, null);
    }

    /**
     * コンストラクタ
     * @param context
     * @param attrs
     */
    public SoundVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAndBindRootView(R.layout.view_sound_volume, mModel);
        mSoundControl = SoundControl.getInstance(context);
        // List position equals bar index (bar1 is 0, bar10 is 9), so mDispVol indexes the list
        // directly.
        mVolBarList = new ArrayList<ToggleButton>();
        mVolBarList.add(mModel.bar1Toggle);
        mVolBarList.add(mModel.bar2Toggle);
        mVolBarList.add(mModel.bar3Toggle);
        mVolBarList.add(mModel.bar4Toggle);
        mVolBarList.add(mModel.bar5Toggle);
        mVolBarList.add(mModel.bar6Toggle);
        mVolBarList.add(mModel.bar7Toggle);
        mVolBarList.add(mModel.bar8Toggle);
        mVolBarList.add(mModel.bar9Toggle);
        mVolBarList.add(mModel.bar10Toggle);
        // Listeners are attached only after the bar list exists, since the handlers index into it.
        setListener();
    }

    /**
     * モードセット
     * @param soundMode サウンドモード
     */
    public void setSoundMode(SoundMode soundMode) {
        mSoundMode = soundMode;
        // Records the mode that drives playSEButtonPress and sets a matching title; a null mode
        // throws here.
        switch (soundMode) {
        case CV:
            setTitle("ボイス");
            break;
        case BGM:
            setTitle("BGM");
            break;
        case SE:
            setTitle("効果音");
            break;
        }
    }

    /**
     * トグルスイッチイベントセット
     */
    private void setListener() {
        // ON側トグルスイッチ
        mModel.onToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ON側を選択
                switchOnOff(VOLUME_ON);
                // Sound is restored only when currently muted, and it comes back at the lowest
                // level rather than at any previous level.
                if (mDispVol == VOLUME_MUTE) {
                    onSound();
                    if (mListener != null) {
                        mListener.OnSoundAction(SoundVolumeView.this);
                    }
                    playSEButtonPress(+1);
                }
            }
        });
        // OFF側トグルスイッチ
        mModel.offToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // OFF側を選択
                switchOnOff(VOLUME_OFF);
                offSound();
                if (mListener != null) {
                    mListener.OnSoundAction(SoundVolumeView.this);
                }
            }
        });
        // マイナス側ボタン
        mModel.minusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when muted; from level 0 it drops to mute.
                downVolume();
                if (mListener != null) {
                    mListener.OnSoundAction(SoundVolumeView.this);
                }
                playSEButtonPress(-1);
            }
        });
        // プラス側ボタン
        mModel.plusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // false means the volume was already at maximum: the listener is still notified,
                // but no feedback sound plays.
                boolean flg = upVolume();
                if (mListener != null) {
                    mListener.OnSoundAction(SoundVolumeView.this);
                }
                if (flg) {
                    playSEButtonPress(+1);
                }
            }
        });
    }

    /**
     * 音量を変更時に効果音を鳴らす
     * @param type -1..マイナス方向 +1..プラス方向
     */
    private void playSEButtonPress(int type) {
        // Direction picks between two CV or two SE sounds, and BGM mode plays no feedback.
        switch (mSoundMode) {
        case CV:
            if (type < 0) {
                mSoundControl.playCV1();
            }
            else {
                mSoundControl.playCV2();
            }
            break;
        case SE:
            if (type < 0) {
                mSoundControl.playSEClose();
            }
            else {
                mSoundControl.playSEOpen();
            }
            break;
        case BGM:
            break;
        default:
        }
    }

    /**
     * トグルスイッチ状態変更
     * @param onOffFlg [true：ON側を選択] [false：OFF側を選択]
     */
    private void switchOnOff(boolean onOffFlg) {
        // Keeps the two toggles mutually exclusive, with exactly one of them checked.
        mModel.onToggle.setChecked(onOffFlg);
        mModel.offToggle.setChecked(!onOffFlg);
    }

    /**
     * 音の状態を変更
     * @param flg [true：ON] [false：OFF]
     */
    public void setSoundOnOff(boolean flg) {
        // Turning on always starts at the lowest level, as in onSound.
        if (flg) {
            onSound();
        }
        else {
            offSound();
        }
    }

    /**
     * 音の状態を返す
     * @return [true：ON] [false：OFF]
     */
    public boolean getSoundOnOff() {
        // On/off is read from the toggle state, not from mDispVol.
        return mModel.onToggle.isChecked();
    }

    /**
     * 音をOFFにセット
     */
    private void offSound() {
        // 全ボタンを未チェック状態
        for (ToggleButton volVar : mVolBarList) {
            volVar.setChecked(false);
        }
        // -1 marks muted; downVolume, upVolume and the ON handler all branch on this value.
        mDispVol = VOLUME_MUTE;
        switchOnOff(VOLUME_OFF);
        mVol = 0.0f;
    }

    /**
     * 音をONにセット
     */
    private void onSound() {
        mDispVol = VOLUME_MIN;
        mVolBarList.get(mDispVol).setChecked(true);
        switchOnOff(VOLUME_ON);
        // 1.0f forces float division; with ints, (0+1)/10 would be 0. Here mDispVol 0 gives mVol
        // 0.1.
        mVol = 1.0f * (mDispVol + 1) / 10;
    }

    /**
     * 音を小さくする
     */
    private void downVolume() {
        // VOLUME_MIN falls through into default: OFF is selected, bar 0 is cleared, and mDispVol
        // becomes -1 with mVol 0.0. From level 3, bar 3 is cleared and mDispVol becomes 2 with
        // mVol 0.3.
        switch (mDispVol) {
        case VOLUME_MUTE:
            return;
        case VOLUME_MIN:
            switchOnOff(VOLUME_OFF);
        default:
            mVolBarList.get(mDispVol).setChecked(false);
            --mDispVol;
            mVol = 1.0f * (mDispVol + 1) / 10;
            break;
        }
    }

    /**
     * 音を大きくする
     * @return [true：最大音量にしていない] [false：最大音量にしている]
     */
    private boolean upVolume() {
        // VOLUME_MUTE falls through into default: ON is selected, then mDispVol goes from -1 to 0,
        // bar 0 lights, and mVol becomes 0.1. At 9 nothing changes.
        switch (mDispVol) {
        case VOLUME_MAX:
            return false;
        case VOLUME_MUTE:
            switchOnOff(VOLUME_ON);
        default:
            ++mDispVol;
            mVolBarList.get(mDispVol).setChecked(true);
            mVol = 1.0f * (mDispVol + 1) / 10;
            break;
        }
        return true;
    }

    /**
     * SoundControlからVolumeをセットする
     * @param vol 音量
     */
    public void setVolume(float vol) {
        // The cast truncates toward zero; for example, 0.5 gives 4 (five bars) and 0.0 gives -1
        // (muted). mVol keeps the exact value passed in, not one rounded to a bar step.
        int dispVol = (int) (10 * vol - 1);
        setDisplayVolume(dispVol);
        mVol = vol;
    }

    /**
     * SoundControl用のVolumeを返す
     * @return 音量
     */
    public float getVolume() {
        return mVol;
    }

    /**
     * 音量バーの表示をセットする
     * @param vol 音量
     */
    public void setDisplayVolume(int vol) {
        // Any negative value shows OFF.
        switchOnOff((vol >= VOLUME_MIN) ? VOLUME_ON : VOLUME_OFF);
        int loopCount = 0;
        for (ToggleButton volBar : mVolBarList) {
            // Bars with index up to vol are lit; for example, vol 2 lights the first three and vol
            // -1 lights none. Values above 9 light all ten and are stored as given.
            if (loopCount <= vol) {
                volBar.setChecked(true);
            }
            else {
                volBar.setChecked(false);
            }
            loopCount++;
        }
        mDispVol = vol;
    }

    /**
     * 音量の表示されてるバーを返す
     * @return 音量
     */
    public int getDisplayVolume() {
        return mDispVol;
    }

    /**
     * ビューのタイトルセット
     * @param title タイトル
     */
    public void setTitle(String title) {
        mModel.titleText.setText(title);
    }

    /**
     * サウンドの動作リスナーセット
     * @param listener リスナー
     */
    public void setSoundActionListener(SoundActionListener listener) {
        // Holds one listener and replaces any previous one; null is allowed because every handler
        // checks for it.
        mListener = listener;
    }

    /**
     * プラスボタンやマイナスボタンの動作検知リスナー
     */
    public interface SoundActionListener {
        /**
         * ボタンの動作検知メソッド
         * @param v 音量ビュー
         */
        public void OnSoundAction(SoundVolumeView v);
    }
}
