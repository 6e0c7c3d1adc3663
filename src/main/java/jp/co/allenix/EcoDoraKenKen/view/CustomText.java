/*
 * A TextView that, once during construction, replaces its typeface with a font file from the app's
 * assets named by the fontFilePath XML attribute.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.co.allenix.EcoDoraKenKen.R;

public class CustomText extends TextView {
    private static final String TAG = "CustomText";

    public CustomText(Context context) {
        this(context, null);
    }

    public CustomText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // アトリビュートの取得
        final TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.CustomText);

        final String fontFilePath = atts.getString(R.styleable.CustomText_fontFilePath);
        atts.recycle();
        // 特に設定なければ何もしない
        if (fontFilePath == null || fontFilePath.length() == 0) {
            return;
        }
        // 表示してないなら無視
        if (getVisibility() == GONE) {
            return;
        }

        // Any failure, such as a missing or unreadable asset, leaves the default typeface in
        // place.
        try {
            final Typeface typeface =
                    Typeface.createFromAsset(context.getAssets(), fontFilePath);
            if (typeface != null) {
                // カスタムフォントセット
                setTypeface(typeface);
            }
        } catch (Exception e) {
            // 止まらせないためになにもしない。
        }
    }
}
