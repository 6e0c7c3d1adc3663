/*
 * Provides one shared touch listener that, while a button is held, makes every other Button,
 * ImageButton and ToggleButton in the same view hierarchy unclickable, so only the pressed button
 * can fire. getRootView finds the top of the hierarchy, and setChildClickable walks it recursively
 * on press and again on release or cancel.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ToggleButton;

public class TouchUtil {

    private static View.OnTouchListener sOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a clickable view reacts, so a button already locked by another press changes
            // nothing.
            if (v.isClickable()) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setChildClickable(getRootView(v), false);
                    v.setClickable(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setChildClickable(getRootView(v), true);
                    break;
                }
            }
            // Returning false leaves the event to the view's own handling, so the click still
            // fires on release.
            return false;
        }

    };

    public static View.OnTouchListener getOnTouchListener() {
        return sOnTouchListener;
    }

    /**
     * Climbs parent links while they are Views and returns the last View reached; a null argument
     * returns null.
     */
    public static View getRootView(View view) {
        View v = null;
        while (view != null) {
            v = view;
            ViewParent vp = view.getParent();
            if (vp instanceof View) {
                view = (View) vp;
                continue;
            }
            break;
        }
        return v;
    }

    public static void setChildClickable(View view, boolean clickable) {
        if (view instanceof Button) {
            view.setClickable(clickable);
        } else if (view instanceof ImageButton) {
            view.setClickable(clickable);
        } else if (view instanceof ToggleButton) {
            view.setClickable(clickable);
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int size = vg.getChildCount();
            for (int index = 0; index < size; index++) {
                View v = vg.getChildAt(index);
                setChildClickable(v, clickable);
            }
        }
    }

}
