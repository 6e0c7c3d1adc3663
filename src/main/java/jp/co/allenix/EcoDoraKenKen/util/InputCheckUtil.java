/*
 * Static checks on text input that treat both the ASCII space and the full-width space U+3000 as
 * blanks. isEmplty trims both kinds from each end with ltrim and rtrim and then tests what is
 * left. isHalfWidthKana scans a string for any half-width katakana character.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import java.util.regex.Pattern;

/**
 * 入力値チェック用ユーティリティクラス
 */
public class InputCheckUtil {
    /** タグ*/
    @SuppressWarnings("unused")
    private static final String TAG = "InputCheckUtil";

    /** 入力値チェック用のかな漢字英数字のパターン */
    public static final String IN_JP_PATTERN = "^\\??|[\\p{InHiragana}\\p{InKatakana}\\p{InCJKUnifiedIdeographs}a-zA-Z\\d]+$";

    /** 半角スペース*/
    private static final char SPACE_CHAR_HALF = (char) 0x0020;

    /** 全角スペース*/
    private static final char SPACE_CHAR_WID = (char) 0x3000;

    /** 入力値が空文字か否か判定 */
    public static boolean isEmplty(String strTrg) {
        boolean isRet = false;

        // Null and "" count as empty, and so does a string made only of the two space kinds. Tabs
        // and newlines are not trimmed, so they make the input non-empty.
        if (strTrg == null || strTrg.equals("")) {
            isRet = true;
        } else {
            strTrg = rtrim(ltrim(strTrg));
            if (strTrg.length() == 0) {
                isRet = true;
            }
        }
        return isRet;
    }

    /** 入力値の左端からの半角&全角スペースを取り除く */
    public static String ltrim(String strTrg) {
        int idx = 0;

        if (strTrg == null || strTrg.equals("")) {
            return strTrg;
        }

        for (int i = 0; i < strTrg.length(); i++) {
            char wkChar = strTrg.charAt(i);

            // スペース以外に到達すれば処理終了
            if (wkChar == SPACE_CHAR_HALF || wkChar == SPACE_CHAR_WID) {
                idx = i + 1;
            }
            else {
                break;
            }
        }

        // スペース抜き取った文字列を取得
        if (idx > 0) {
            strTrg = strTrg.substring(idx);
        }
        return strTrg;
    }

    /** 入力値の右端からの半角&全角スペースを取り除く */
    public static String rtrim(String strTrg) {
        if (strTrg == null || strTrg.equals("")) {
            return strTrg;
        }

        int idx = strTrg.length();

        for (int i = strTrg.length() - 1; i >= 0; i--) {
            char wkChar = strTrg.charAt(i);

            // スペース以外に到達すれば処理終了
            if (wkChar == SPACE_CHAR_HALF || wkChar == SPACE_CHAR_WID) {
                idx = i;
            }
            else {
                break;
            }
        }

        // スペース抜き取った文字列を取得
        if (idx < strTrg.length()) {
            strTrg = strTrg.substring(0, idx);
        }
        return strTrg;
    }

    /** 引数として受け取った文字列に半角カナが含まれているかどうかを判断する */
    public static boolean isHalfWidthKana(String target) {
        // target must not be null. After both space kinds are removed, any character in U+FF65 to
        // U+FF9F, or any whitespace that \s matches such as a tab, makes the result true.
        target = target.replace(String.valueOf(SPACE_CHAR_HALF), "").replace(String.valueOf(SPACE_CHAR_WID), "");
        boolean result = false;
        Pattern pattern = Pattern.compile("^[\\uFF65-\\uFF9F\\s]+$");
        for (int i = 0; i < target.length(); i++) {
            char temp = target.charAt(i);
            if (pattern.matcher(String.valueOf(temp)).matches()) {
                // 半角カナが含まれていた場合
                result = true;
                break;
            }
        }
        return result;
    }
}
