/*
 * Plays one background track through a MediaPlayer with the same stop, release, pause and resume
 * rules as SoundPlayer. It routes SE sounds and CV sounds to two separate InstantSoundPlayer
 * instances kept in an array. Each load method registers a sound with its own player, and each
 * play method passes the location and optional volume to that same player, so the two groups never
 * share a player. The BGM volume is clamped to 0–1 and defaults to 1.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer2 {

    private static final String TAG = "SoundPlayer";

    /**
     * Indexes into mSoundPlayers: slot 0 serves the SE methods and slot 1 serves the CV methods.
     */
    private static final int SOUND_PLAYER_SE = 0;

    private static final int SOUND_PLAYER_CV = 1;

    private Context mContext;

    private MediaPlayer mMediaPlayer;

    private InstantSoundPlayer[] mSoundPlayers;

    private float mBGMVol;

    /**
     * True after stopBGM or after a non-looping track ends; restartBGM does not resume the track
     * while it is set.
     */
    private boolean mIsCompletion;

    public SoundPlayer2(Context context) {
        mContext = context;
        mSoundPlayers = new InstantSoundPlayer[2];
        mSoundPlayers[SOUND_PLAYER_SE] = new InstantSoundPlayer(context);
        mSoundPlayers[SOUND_PLAYER_CV] = new InstantSoundPlayer(context);
        mBGMVol = 1;
    }

    public void startBGM(int resid) {
        startBGM(resid, true);
    }

    public void startBGM(int resID, boolean isLoop) {
        // Stop, then release, so the previous player is freed before MediaPlayer.create builds the
        // next one.
        stopBGM();
        releaseBGM();
        mMediaPlayer = MediaPlayer.create(mContext, resID);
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
        // Reset after start so that a later pause can be resumed.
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
        // Clamped to 0–1, so 2.0 becomes 1.0; the value is also kept for the next startBGM.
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

    public void loadSE(int resID) {
        mSoundPlayers[SOUND_PLAYER_SE].loadSound(resID);
    }

    public void playSE(int location) {
        mSoundPlayers[SOUND_PLAYER_SE].playSound(location);
    }

    public void playSE(int location, float volume) {
        mSoundPlayers[SOUND_PLAYER_SE].playSound(location, volume);
    }

    public void loadCV(int resID) {
        mSoundPlayers[SOUND_PLAYER_CV].loadSound(resID);
    }

    public void playCV(int location) {
        mSoundPlayers[SOUND_PLAYER_CV].playSound(location);
    }

    public void playCV(int location, float volume) {
        mSoundPlayers[SOUND_PLAYER_CV].playSound(location, volume);
    }

}
