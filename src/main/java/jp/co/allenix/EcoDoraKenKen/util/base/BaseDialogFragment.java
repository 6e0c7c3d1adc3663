/*
 * Base DialogFragment that shows its content in a BaseDialog and sizes the dialog window to the
 * screen once the activity exists. It also gives subclasses helpers to inflate and bind content
 * through BindingUtil, fetch the SoundControl instance, read the app version name, resolve
 * drawable IDs by name and clear images from a view tree. The touch listener attached by
 * setTouchedButtonOnlyPermission uses setChildClickable to keep every other button in the
 * fragment's view unclickable while one is pressed. A dismiss listener set by the owner is called
 * after the dialog closes.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.lang.reflect.Method;

import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;

public class BaseDialogFragment extends DialogFragment {

    private static final String TAG = "BaseDialogFragment";

    public static final String PARCELABLE_KEY = "PARCELABLE_KEY";

    private OnDismissListener mListener;

    private SoundControl mSoundControl;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BaseDialog(getActivity());
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	WindowManager wm = (WindowManager)getDialog().getContext().getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		Point realSize = new Point();
		// getSize gives the usable display size, which leaves out areas such as a navigation bar.
		disp.getSize(realSize);

		// Real minus usable height decides the padding: 1920 and 1920 give 0 and add 85 pixels of
		// bottom padding to the decor view, while 1920 and 1794 give 126 and add none.
		if(getNavigationHeight() == 0){
			ViewGroup parent = (ViewGroup) getDialog().getWindow().getDecorView();
			parent.setPadding(0, 0, 0, 85);
		}
		
		// Full width and a height 70 pixels below the usable display height, so a usable height of
		// 1794 gives 1724.
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, realSize.y - 70);
    }
    
    public void setOnDismissListener(OnDismissListener listener) {
        mListener = listener;
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, int layoutResId, Object model) {
        return createContentView(inflater, container, layoutResId, model, null);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, int layoutResId, Object model, View.OnClickListener listener) {
        View v = inflater.inflate(layoutResId, container, false);
        if (listener == null) {
            setBind(v, model);
        } else {
            setBind(v, model, listener);
        }
        // getSoundControl returns null until createContentView has run.
        mSoundControl = SoundControl.getInstance(getActivity());

        return v;
    }

    public void setBind(View v, Object model) {
        BindingUtil.setBind(v, model);
    }

    public void setBind(View v, Object model, View.OnClickListener listener) {
        BindingUtil.setBind(v, model, listener);
    }

    public void setListenerBind(Object model, View.OnClickListener listener) {
        BindingUtil.setListenerBind(model, listener);
    }

    public SoundControl getSoundControl() {
        return mSoundControl;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            // The listener receives this fragment, not the DialogInterface.
            mListener.onDismiss(BaseDialogFragment.this);
        }
    }

    public static interface OnDismissListener {
        public void onDismiss(DialogFragment fragment);
    }

    public String getVersionName(){

	    String versionName = "";
	    PackageManager packageManager = getActivity().getPackageManager();
	    try {
	        // Reads this app's own package; if the lookup fails, the error is logged and an empty
	        // string is returned.
	        PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
	        versionName = packageInfo.versionName;

	    } catch (PackageManager.NameNotFoundException e) {
	        Log.e(TAG, "", e);
	    }

	    return versionName;
    }

    /**
     * Real screen height minus usable height, for example 1920 - 1794 = 126. When getRealSize
     * stays at (0, 0) the result is negative, so onActivityCreated adds no padding.
     */
    private  int getNavigationHeight() {
		// Display
		Point displayPoint = getRealSize();
		// WindowView
		Point windowPoint = getDisplaySize();
		if (displayPoint != null && windowPoint != null) {
			return displayPoint.y - windowPoint.y;
		} else {
			return -1;
		}
	}
    
	/**
	 * 画面サイズを取得.
	 */
	@SuppressLint("NewApi")
	public  Point getRealSize() {
		// Display取得
		Display disp = this.getActivity().getWindowManager().getDefaultDisplay();
		Point point = new Point(0, 0);
		// getRealSize exists from API 17; API 13 to 16 reach getRawWidth and getRawHeight through
		// reflection instead.
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1){
			disp.getRealSize(point);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			try {
				Method getRawWidth = Display.class.getMethod("getRawWidth");
				Method getRawHeight = Display.class
						.getMethod("getRawHeight");
				final int width = (Integer) getRawWidth.invoke(disp);
				final int height = (Integer) getRawHeight.invoke(disp);
				point.set(width, height);

			} catch (Exception e) {
				Log.e(TAG, "画面サイズ取得エラー", e);
			}
		}
		return point;
	}

	/**
	 * 表示サイズを取得.
	 */
	@SuppressLint("NewApi")
	public  Point getDisplaySize() {
		Display disp = this.getActivity().getWindowManager().getDefaultDisplay();
		Point point = new Point();
		disp.getSize(point);
		return point;
	}
	
	public int getImageResId(String resouceName){
    	// Looks up a drawable by resource name in this app's package; getIdentifier returns 0 when
    	// no drawable has that name.
    	return getResources().getIdentifier(resouceName, "drawable", getActivity().getPackageName());
	}
	
    /**
     * Changes clickability only on Button, ImageButton and ToggleButton views, but it still visits
     * the children of every other view.
     */
    public void setChildClickable(View view, boolean clickable) {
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

    /**
     * Replaces any existing touch listener on every Button, ImageButton and ToggleButton under
     * rootView.
     */
    public void setTouchedButtonOnlyPermission(View rootView) {
    	if (rootView instanceof Button) {
        	rootView.setOnTouchListener(mOnTouchListener);
        } else if (rootView instanceof ImageButton) {
        	rootView.setOnTouchListener(mOnTouchListener);
        } else if (rootView instanceof ToggleButton) {
        	rootView.setOnTouchListener(mOnTouchListener);
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            int size = vg.getChildCount();
            for (int index = 0; index < size; index++) {
                View v = vg.getChildAt(index);
                setTouchedButtonOnlyPermission(v);
            }
        }
    }

    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

    	@Override
    	public boolean onTouch(View v, MotionEvent event) {
    		// A press makes all buttons in the fragment's view unclickable and then makes the
    		// pressed one clickable again; release or cancel makes them all clickable. Returning
    		// false lets the click go through.
    		if (v.isClickable()) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setChildClickable(getView(), false);
                	v.setClickable(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                	setChildClickable(getView(), true);
                    break;
                }
            }
            return false;
    	}
    };
    
    /**
     * Drops image, progress, thumb and background drawables from the view and each descendant, but
     * the views themselves stay in place. ImageButton is tested before ImageView, its superclass,
     * so it only gets setImageDrawable(null).
     */
    @SuppressLint("NewApi")
	public static final void cleanupView(View view) {
	    if (view instanceof ImageButton) {
	        ImageButton ib = (ImageButton)view;
	        ib.setImageDrawable(null);
	    } else if (view instanceof ImageView) {
	        ImageView iv = (ImageView)view;
	        iv.setImageBitmap(null);
	        iv.setImageDrawable(null);
	    } else if (view instanceof SeekBar) {
	    	SeekBar sb = (SeekBar)view;
	    	sb.setProgressDrawable(null);
	    	sb.setThumb(null);
	    }
	    	
	    // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	        view.setBackgroundDrawable(null);
	    } else {
	        view.setBackground(null);
	    }
	    if (view instanceof ViewGroup) {
	        ViewGroup vg = (ViewGroup)view;
	        int size = vg.getChildCount();
	        for (int i = 0; i < size; ++i) {
	            cleanupView(vg.getChildAt(i));
	        }
	    }
	}

}
