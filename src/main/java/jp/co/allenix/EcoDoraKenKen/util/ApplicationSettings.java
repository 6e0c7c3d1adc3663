package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 設定値Pref管理クラス
 *
 * ・このクラスでgetするときは必ずこのクラスのフィールドを使用すること。
 * ・フィールドは変更後、commit()するまで反映されない。
 */
public class ApplicationSettings {

    private static final String TAG = "ApplicationSettings";

    /** ファイル名 */
    private static final String FILE_NAME = "applicationSettings";

    /** プレイヤID */
    private static final String PLAYER_ID = "PLAYER_ID";

    /** プレイヤ名 */
    private static final String PLAYER_NAME = "PLAYER_NAME";

    /** プレイヤエリアコード */
    private static final String PLAYER_AREA_CODE = "PLAYER_AREA_CODE";

    /** キャラクタコード（顔/髪型） */
    private static final String CHARACTER_CODE = "CHARACTER_CODE";

    /** キャラクタ名 */
    private static final String CHARACTER_NAME = "CHARACTER_NAME";

    /** キャラクタ体色 */
    private static final String CHARACTER_BODY_COLOR = "CHARACTER_BODY_COLOR";
    
    /** エコポイント */
    private static final String GET_ECO_POINT = "GET_ECO_POINT";
    
    /** 必要ポイント */
    private static final String GET_NEED_POINT = "GET_NEED_POINT";
    
    /** プログレスポイント */
    private static final String GET_PROGRESS_POINT = "GET_PROGRESS_POINT";

    /** 音声ON/OFF */
    private static final String SOUND_VOICE_ONOFF= "SOUND_VOICE_ONOFF";

    /** BGM ON/OFF */
    private static final String SOUND_BGM_ONOFF= "SOUND_BGM_ONOFF";

    /** 効果音 ON/OFF */
    private static final String SOUND_SE_ONOFF= "SOUND_SE_ONOFF";

    /** 音声 音量 */
    private static final String SOUND_VOICE_VOL= "SOUND_VOICE_VOL";

    /** BGM 音量 */
    private static final String SOUND_BGM_VOL= "SOUND_BGM_VOL";

    /** 効果音 音量 */
    private static final String SOUND_SE_VOL= "SOUND_SE_VOL";

    /** 初めてのログイン */
    private static final String FIRST_LOGIN= "FIRST_LOGIN";

    /** 現在装備しているファッションアイテムコード */
    private static final String FASHION_ITEM_CODE = "FASHION_ITEM_CODE";

    /** 現在装備している背景アイテムコード */
    private static final String BACKGROUND_ITEM_CODE = "BACKGROUND_ITEM_CODE";

    /** 初めてのアイテムのドロップか否か */
    private static final String ITEM_FIRST_DROPPED= "ITEM_FIRST_DROPPED";

    /** キャラクタ装着メニュー参照中か否か */
    private static final String MENU_VIEWING= "MENU_VIEWING";

    /** 履歴データを登録済みか否か */
    private static final String HISTORIC_DATA_REGISTERED = "HISTORIC_DATA_REGISTERED";

    /** インスタンス */
    private static ApplicationSettings instance = null;

    /** SharedPreferences */
    private SharedPreferences mPrefs;

    /** エディタ */
    private SharedPreferences.Editor mEditor;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    private ApplicationSettings(Context context) {
        //PrefsからSharedPreferencesを取得する
        mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // One editor is opened once and shared by every setter, so puts from all callers pile up
        // here until commit(). The getters read mPrefs, not this editor, so a value that was set
        // but not yet committed is not visible through them.
        mEditor = mPrefs.edit();
    }

    /**
     *インスタンス取得
     *
     * @param context　コンテキスト
     * @return インスタンス
     */
    public static ApplicationSettings getInstance(Context context) {

        // Only the first call's context is used to open the file. The context passed on later
        // calls is ignored.
        if (instance == null) {
            instance = new ApplicationSettings(context);
        }

        return instance;
    }

    /**
     * thisの設定値を初期化する
     */
    public void initApplicaitonSettings() {
        //キャラクターコード
        setCharacterCode(0);
        //キャラクター体色
        setCharacterBodyColor(0);

        //音声
        setSoundVoiceOnoff(true);//ON:true OFF:false
        //音声音量
        setSoundVoiceVol(0f);
        //BGM
        setSoundBgmOnoff(true);//ON:true OFF:false
        //BGM音量
        setSoundBgmVol(0.5f);
        //効果音
        setSoundSeOnoff(true);//ON:true OFF:false
        //効果音音量
        setSoundSeVol(0.5f);

    }

    /**
     * thisの設定値を保存する
     *
     * @return true:正常に保存できた時 false:異常系
     */
    public boolean commit() {

        // Writes all queued puts to the file synchronously and returns false if the write fails.
        // The same editor is reused for later setters.
        return mEditor.commit();
    }
    
    //=========================================================================
    //各設定値Getter/Setter
    //=========================================================================
    /**
     * プレイヤーID 取得
     * @return プレイヤーID
     */
    public String getPlayerId() {
        // Returns "" until a player ID has been committed.
        return mPrefs.getString(PLAYER_ID, "");
    }

    /**
     * プレイヤーID 設定
     * @param プレイヤーID
     */
    public void setPlayerId(String playerId) {
        // Passing null makes commit() remove the key, so getPlayerId() returns "" again.
        mEditor.putString(PLAYER_ID, playerId);
    }
    
    /**
     * プレイヤー名 取得
     * @return プレイヤー名
     */
    public String getPlayerName() {
        return mPrefs.getString(PLAYER_NAME, "");
    }

    /**
     * プレイヤー名 設定
     * @param プレイヤー名
     */
    public void setPlayerName(String playerName) {
        mEditor.putString(PLAYER_NAME, playerName);
    }

    /**
     * プレイヤーエリアコード 取得
     * @return プレイヤーエリアコード
     */
    public int getPlayerAreaCode() {
        // Int getters fall back to 0 when the key has never been committed.
        return mPrefs.getInt(PLAYER_AREA_CODE, 0);
    }

    /**
     * プレイヤーエリアコード 設定
     * @param プレイヤーエリアコード
     */
    public void setPlayerAreaCode(int playerAreaCode) {
        mEditor.putInt(PLAYER_AREA_CODE, playerAreaCode);
    }
    
    /**
     * キャラクタコード 取得
     * @return キャラクタコード
     */
    public int getCharacterCode() {
        return mPrefs.getInt(CHARACTER_CODE, 0);
    }

    /**
     * キャラクタコード 設定
     * @param キャラクタコード
     */
    public void setCharacterCode(int characterCode) {
        mEditor.putInt(CHARACTER_CODE, characterCode);
    }

    /**
     * キャラクタ名 取得
     * @return キャラクタ名
     */
    public String getCharacterName() {
        return mPrefs.getString(CHARACTER_NAME, "");
    }

    /**
     * キャラクタ名 設定
     * @param キャラクタ名
     */
    public void setCharacterName(String characterName) {
        mEditor.putString(CHARACTER_NAME, characterName);
    }

    /**
     * キャラクタ体色 取得
     * @return キャラクタ体色
     */
    public int getCharacterBodyColor() {
        return mPrefs.getInt(CHARACTER_BODY_COLOR, 0);
    }

    /**
     * キャラクタ体色 設定
     * @param キャラクタ体色
     */
    public void setCharacterBodyColor(int characterBodyColor) {
        mEditor.putInt(CHARACTER_BODY_COLOR, characterBodyColor);
    }

    /**
     * 現在の累積エコポイント 取得
     * @return 累積エコポイント
     */
    public int getGetEcoPoint() {
        return mPrefs.getInt(GET_ECO_POINT, 0);
    }

    /**
     * 現在の累積エコポイント 設定
     * @param GetEcoPoint
     */
    public void setGetEcoPoint(int getEcoPoint) {
        mEditor.putInt(GET_ECO_POINT, getEcoPoint);
    }
    
    /**
     * 必要ポイント 取得
     * @return 必要ポイント
     */
    public int getGetNeedPoint() {
        return mPrefs.getInt(GET_NEED_POINT, 0);
    }

    /**
     * 必要ポイント 設定
     * @param GetNeedPoint
     */
    public void setGetNeedPoint(int getNeedPoint) {
        mEditor.putInt(GET_NEED_POINT, getNeedPoint);
    }
    
    /**
     * プログレス用のポイント 取得
     * @return プログレス用のポイント
     */
    public int getGetProgressPoint() {
        return mPrefs.getInt(GET_PROGRESS_POINT, 0);
    }

    /**
     * プログレス用のポイント 設定
     * @param プログレス用のポイント
     */
    public void setGetProgressPoint(int getProgressPoint) {
        mEditor.putInt(GET_PROGRESS_POINT, getProgressPoint);
    }

    /**
     * 音声ON/OFF 取得
     * @return true:ON, false:OFF
     */
    public boolean getSoundVoiceOnoff() {
        // Sound switches default to ON (true) on a fresh file, before initApplicaitonSettings()
        // values are committed.
        return mPrefs.getBoolean(SOUND_VOICE_ONOFF, true);
    }

    /**
     * 音声ON/OFF 設定
     * @param true:ON, false:OFF
     */
    public void setSoundVoiceOnoff(boolean soundVoiceOnoff) {
        mEditor.putBoolean(SOUND_VOICE_ONOFF, soundVoiceOnoff);
    }

    /**
     * BGM ON/OFF 取得
     * @return true:ON, false:OFF
     */
    public boolean getSoundBgmOnoff() {
        return mPrefs.getBoolean(SOUND_BGM_ONOFF, true);
    }

    /**
     * BGM ON/OFF 設定
     * @param true:ON, false:OFF
     */
    public void setSoundBgmOnoff(boolean soundBgmOnoff) {
        mEditor.putBoolean(SOUND_BGM_ONOFF, soundBgmOnoff);
    }

    /**
     * 効果音ON/OFF 取得
     * @return true:ON, false:OFF
     */
    public boolean getSoundSeOnoff() {
        return mPrefs.getBoolean(SOUND_SE_ONOFF, true);
    }

    /**
     * 効果音ON/OFF 設定
     * @param true:ON, false:OFF
     */
    public void setSoundSeOnoff(boolean soundSeOnoff) {
        mEditor.putBoolean(SOUND_SE_ONOFF, soundSeOnoff);
    }

    /**
     * 音声 音量 取得
     * @return 音声 音量
     */
    public float getSoundVoiceVol() {
        // Volumes default to 0 when never saved. BGM and SE therefore read 0, not the 0.5 that
        // initApplicaitonSettings() queues, until those values are committed.
        return mPrefs.getFloat(SOUND_VOICE_VOL, 0);
    }

    /**
     * 音声 音量 設定
     * @param 音声 音量
     */
    public void setSoundVoiceVol(float soundVoiceVol) {
        mEditor.putFloat(SOUND_VOICE_VOL, soundVoiceVol);
    }

    /**
     * BGM 音量 取得
     * @return BGM 音量
     */
    public float getSoundBgmVol() {
        return mPrefs.getFloat(SOUND_BGM_VOL, 0);
    }

    /**
     * BGM 音量 設定
     * @param BGM 音量
     */
    public void setSoundBgmVol(float soundBgmVol) {
        mEditor.putFloat(SOUND_BGM_VOL, soundBgmVol);
    }

    /**
     * 効果音 音量 取得
     * @return 効果音 音量
     */
    public float getSoundSeVol() {
        return mPrefs.getFloat(SOUND_SE_VOL, 0);
    }

    /**
     * 効果音 音量 設定
     * @param 効果音 音量
     */
    public void setSoundSeVol(float soundSeVol) {
        mEditor.putFloat(SOUND_SE_VOL, soundSeVol);
    }

    /**
     * 初めてのログインか否か 取得
     * @return 初めてのログイン true:ON, false:OFF
     */
    public boolean getFirstLogin() {
        // Defaults to true, so a fresh install counts as a first login until false is set and
        // committed.
        return mPrefs.getBoolean(FIRST_LOGIN, true);
    }

    /**
     * 初めてのログインか否か 設定
     * @param 初めてのログイン true:ON, false:OFF
     */
    public void setFirstLogin(boolean firstLogin) {
        mEditor.putBoolean(FIRST_LOGIN, firstLogin);
    }

    /**
     * 現在装備しているファッションアイテムコード 取得
     * @return ファッションアイテムコード
     */
    public int getFashionItemCode() {
        return mPrefs.getInt(FASHION_ITEM_CODE, 0);
    }

    /**
     * 現在装備しているファッションアイテムコード 設定
     * @param ファッションアイテムコード
     */
    public void setFashionItemCode(int fashionItemCode) {
        mEditor.putInt(FASHION_ITEM_CODE, fashionItemCode);
    }

    /**
     * 現在装備している背景アイテムコード 取得
     * @return 背景アイテムコード
     */
    public int getBackgroundItemCode() {
        return mPrefs.getInt(BACKGROUND_ITEM_CODE, 0);
    }

    /**
     * 現在装備している背景アイテムコード 設定
     * @param 背景アイテムコード
     */
    public void setBackgroundItemCode(int backgroundItemCode) {
        mEditor.putInt(BACKGROUND_ITEM_CODE, backgroundItemCode);
    }

    /**
     * 初めてのアイテムのドロップか否か 取得
     * @return 初めてのアイテムのドロップ true:ON, false:OFF
     */
    public boolean isItemFirstDropped() {
        // Defaults to false when never saved.
        return mPrefs.getBoolean(ITEM_FIRST_DROPPED, false);
    }

    /**
     * 初めてのアイテムのドロップか否か 設定
     * @param 初めてのアイテムのドロップ true:ON, false:OFF
     */
    public void setItemFirstDropped(boolean itemFirstDropped) {
        mEditor.putBoolean(ITEM_FIRST_DROPPED, itemFirstDropped);
    }

    /**
     * キャラクタ装着メニュー参照中か否か 取得
     * @return 参照中true:ON, false:OFF
     */
    public boolean isMenuViewing() {
        return mPrefs.getBoolean(MENU_VIEWING, false);
    }

    /**
     * キャラクタ装着メニュー参照中か否か 設定
     * @param 参照中true:ON, false:OFF
     */
    public void setMenuViewing(boolean menuViewing) {
        mEditor.putBoolean(MENU_VIEWING, menuViewing);
    }

    /**
     * 履歴データを登録済みか否か 取得
     * @return true:登録済み, false:未登録
     */
    public boolean isHistoricDataRegistered() {
        return mPrefs.getBoolean(HISTORIC_DATA_REGISTERED, false);
    }

    /**
     * 履歴データを登録済みか否か 設定
     * @param true:登録済み, false:未登録
     */
    public void setHistoricDataRegistered(boolean historicDataRegistered) {
        mEditor.putBoolean(HISTORIC_DATA_REGISTERED, historicDataRegistered);
    }

}
