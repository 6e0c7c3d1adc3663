/*
 * Base Fragment that inflates and optionally binds its root view, passes string requests to a
 * listener (by default the activity it is attached to), and restarts the app's task at a given
 * activity. While any Button, ImageButton or ToggleButton in the root view is pressed, its touch
 * listener disables every view in the fragment's view tree except the pressed one. It enables them
 * all again on release or cancel.
 */
package jp.co.allenix.EcoDoraKenKen.util.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;

public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    private FragmentRequestListener mRequestListener;

    private SoundControl mSoundControl;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity becomes the request listener only if it implements the interface; a
        // listener set before attaching is overwritten when it does.
        if (activity instanceof FragmentRequestListener) {
            mRequestListener = (FragmentRequestListener) activity;
        }
    }

    public void setFragmentRequestListener(FragmentRequestListener listener) {
        mRequestListener = listener;
    }

    public void requestToOwnerActivity(String request) {
        // Without a listener, the request is dropped.
        if (mRequestListener != null) {
            mRequestListener.onRequestCheanged(request);
        }
    }

    public View createRootView(LayoutInflater inflater, ViewGroup container, int layoutResId, Object model) {
        return createAndBindRootView(inflater, container, layoutResId, null);
    }

    public View createAndBindRootView(LayoutInflater inflater, ViewGroup container,
            int layoutResId, Object model) {
        return createAndBindRootView(inflater, container, layoutResId, model, null);
    }

    public View createAndBindRootView(LayoutInflater inflater, ViewGroup container,
            int layoutResId, Object model, View.OnClickListener listener) {
        View contentView = inflater.inflate(layoutResId, container, false);
        // A null model skips binding, but the SoundControl lookup and the touch setup still
        // happen.
        if (model != null) {
            if (listener == null) {
                setBind(contentView, model);
            } else {
                setBind(contentView, model, listener);
            }
        }
        // getSoundControl returns null until a root view has been created.
        mSoundControl = SoundControl.getInstance(getActivity());
        setOnlyOneEnable(contentView);
        return contentView;
    }

    public void setBind(View v, Object model) {
        BindingUtil.setBind(v, model);
    }

    public void setBind(View v, Object model, View.OnClickListener listener) {
        BindingUtil.setBind(v, model, listener);
    }

    public SoundControl getSoundControl() {
        return mSoundControl;
    }

    public void startActivityAndClearStack(Class<?> cls) {
        // CLEAR_TASK takes effect only together with NEW_TASK, so both flags are set.
        Intent intent = new Intent(getActivity(), cls);
        // CLEAR_TASK clears the whole back stack, so Back does not return to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Enables or disables the view and each descendant, whatever its type.
     */
    public static final void setChildViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int size = vg.getChildCount();
            for (int i = 0; i < size; ++i) {
                setChildViewEnabled(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Replaces any existing touch listener on each button under view; other views get no listener.
     */
    public void setOnlyOneEnable(View view) {

        if (view instanceof Button) {
            view.setOnTouchListener(mTouchListener);
        } else if (view instanceof ImageButton) {
            view.setOnTouchListener(mTouchListener);
        } else if (view instanceof ToggleButton) {
            view.setOnTouchListener(mTouchListener);
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int size = vg.getChildCount();
            for (int index = 0; index < size; index++) {
                View v = vg.getChildAt(index);
                setOnlyOneEnable(v);
            }
        }
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Unlike the dialog fragment's listener, this one calls setEnabled on every view and
            // does not first check the pressed view. Returning false lets the click go through.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setChildViewEnabled(getView(), false);
                v.setEnabled(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setChildViewEnabled(getView(), true);
                break;
            }
            return false;
        }

    };

    public static interface FragmentRequestListener {
        public void onRequestCheanged(String request);

    }

}
