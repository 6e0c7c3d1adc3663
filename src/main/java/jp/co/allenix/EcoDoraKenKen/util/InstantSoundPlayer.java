package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

/** 
 * SoundPoolをラップして簡単に即時再生できるクラス
 */
public class InstantSoundPlayer {

    /** 自身 */
    private final InstantSoundPlayer self = this;
    
    private static final String TAG = "InstantSoundPlayer";
    
    /** SoundID リスト*/
    private List<Integer> mSoundIDs;
    
    /** SoundPool */
    private SoundPool mSoundPool;
    
    /** Context */
    private Context mContext;
    
    /** vol */
    private float mVol;
    
    /**
     * Constructor
     * 
     *  
     * @param context Context
     * @param poolSize SoundPool サイズ。最大で何個の音をセット出来るか。
     * @param vol ボリューム
     */
    public InstantSoundPlayer(Context context, int poolSize, float vol) {
        
        mContext = context;
        mVol = vol;
        //ストリームタイプ:AudioManager.STREAM_MUSIC
        //同時再生数:poolSize
        //0:デフォルトの音質
        mSoundPool = new SoundPool(poolSize, AudioManager.STREAM_MUSIC,0);

        //ID用のリスト
        mSoundIDs = new ArrayList<Integer>();
    }
    
    /**
     * Constructor
     *
     * 音量デフォルト：1.0f
     * SoundPool デフォルトサイズ：5
     * @param context
     */
    public InstantSoundPlayer(Context context) {
        // Defaults: 5 simultaneous streams at volume 1.0.
        this(context, 5, 1.0f); //デフォルト音量
    }
    
    /**
     * 音をロードする
     * 読み込んだID は、このクラス内部で管理する
     * @param resID 読み込むリソースID(保存場所はres/raw)
     */
    public void loadSound(int resID) {
        
        //音をロード　⇒　ID取得
        int id = mSoundPool.load(mContext, resID, 1);//1:優先度

        // The list index equals load order: the first loadSound() call is location 0. Loading is
        // asynchronous, so playing right after loading may give no sound.
        mSoundIDs.add(id);
    }
    
    /**
     * ロードした音を鳴らす
     * @param location ID リストのインデックス
     */
    public void playSound(int location) {
        playSound(location, mVol);
    }
    
    /**
     * ロードした音を鳴らす
     * @param location ID リストのインデックス
     * @param vol ボリューム
     */
    public void playSound(int location, float vol) {
        
        // An index outside the loaded range throws IndexOutOfBoundsException. vol is applied to
        // both the left and right channel.
        int id = mSoundIDs.get(location);
        //load()でSoundPoolに読み込んだSE のID,
        //バランス(左) 0.0～1.0 の範囲,
        //バランス(右) 0.0～1.0 の範囲,
        //優先度 0, ループなし 0, 再生速度 1.0
        mSoundPool.play(id, vol, vol, 0, 0, 1.0f);
    }
}
