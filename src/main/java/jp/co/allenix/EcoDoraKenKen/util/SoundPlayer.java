/*
 * Plays one background track at a time through a MediaPlayer and short effects through a SoundPool
 * that allows ten streams at once. startBGM stops and releases any earlier player before it
 * creates a new one. Pause, restart, stop and volume calls act on that current player, and
 * mIsCompletion records whether it may still be resumed. Effects registered with addSE are played
 * by their registration index, while playSENow loads, plays and unloads a sound in one step. Both
 * volumes default to 1, and their setters clamp them to 0–1.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    private Context mContext;

    private SoundPool mSoundPool;

    /**
     * SoundPool sound IDs in addSE order; the list index is the location that playSE accepts.
     */
    private List<Integer> mSEIds;

    private MediaPlayer mMediaPlayer;

    private float mBGMVol;

    private float mSEVol;

    /**
     * True once the current track was stopped or a non-looping track ended, so restartBGM does not
     * call start on that player.
     */
    private boolean mIsCompletion;

    public SoundPlayer(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        mSEIds = new ArrayList<Integer>();
        mBGMVol = 1;
        mSEVol = 1;
    }

    public void startBGM(int resid) {
        startBGM(resid, true);
    }

    public void startBGM(int resid, boolean isLoop) {
        // Stopping sets mIsCompletion, and releasing frees the old player before the new one is
        // created, so this object holds one player at most.
        stopBGM();
        releaseBGM();
        mMediaPlayer = MediaPlayer.create(mContext, resid);
        mMediaPlayer.setLooping(isLoop);
        mMediaPlayer.setVolume(mBGMVol, mBGMVol);
        mMediaPlayer.seekTo(0);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(!mMediaPlayer.isLooping()){
                    mIsCompletion = true;
                }
            }
        });
        // Reset after start so that a track paused later can be resumed by restartBGM.
        mIsCompletion = false;
    }

    /**
     * Resumes a paused track; does nothing while playing, before any track was started, after a
     * release, or after a track was stopped or a non-looping track has finished.
     */
    public void restartBGM() {
        if (mMediaPlayer != null && !isBGMPlaying() && !mIsCompletion) {
            mMediaPlayer.start();
        }
    }

    public void pauseBGM() {
        if (isBGMPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stopBGM() {
        if (isBGMPlaying()) {
            mMediaPlayer.stop();
            // A stopped player cannot start again without a new prepare, so restartBGM leaves it.
            mIsCompletion = true;
        }
    }

    public void releaseBGM() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setBGMVol(float volume) {
        // Clamped to 0–1: for example 1.5 becomes 1.0 and -0.2 becomes 0.0. The value is also kept
        // for the next startBGM.
        mBGMVol = Math.min(1.0f, Math.max(0.0f, volume));
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(mBGMVol, mBGMVol);
        }
    }

    public boolean isBGMPlaying() {
        return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
    }

    public float getBGMVol() {
        return mBGMVol;
    }

    public void addSE(Context context, int resId) {
        // load returns the sound ID at once but decodes in the background, so a playSE right after
        // addSE can be silent until loading ends.
        mSEIds.add(mSoundPool.load(context, resId, 1));
    }

    public void playSE(int location) {
        // Out-of-range locations are ignored: after three addSE calls only 0, 1 and 2 play, and 3
        // or -1 do nothing.
        if (-1 < location && location < mSEIds.size()) {
            mSoundPool.play(mSEIds.get(location), mSEVol, mSEVol, 0, 0, 1.f);
        }
    }

    public void playSE(int location, float volume) {
        if (-1 < location && location < mSEIds.size()) {
            mSoundPool.play(mSEIds.get(location), volume, volume, 0, 0, 1.f);
        }
    }

    public void playSENow(int resId) {
        playSENow(resId, mSEVol);
    }

    /**
     * Loading is asynchronous, so the sound plays when its load completes and is then unloaded;
     * the effects of addSE stay loaded.
     */
    public void playSENow(int resId, final float volume) {
        // The listener is set before load so the completion is not missed. It replaces any earlier
        // listener, so a sound from an earlier playSENow that is still loading plays at the latest
        // volume.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sound, int status) {
                if (!mSEIds.contains(sound)) {
                    soundPool.play(sound, volume, volume, 0, 0, 1.f);
                    soundPool.unload(sound);
                }
            }
        });
        mSoundPool.load(mContext, resId, 1);
    }

    public int getSECount() {
        return mSEIds.size();
    }

    public void setSEVol(float volume) {
        mSEVol = Math.min(1.0f, Math.max(0.0f, volume));
    }

}
