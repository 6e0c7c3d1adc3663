/*
 * A collapsible panel whose toggle button expands or collapses a content area with an animation.
 * The constructor binds the layout into an AccordionModel, reads the closed and open toggle
 * backgrounds and the content text and image from XML attributes, and loads the two animations.
 * Each check change starts the matching animation and tells the optional listener at once. The
 * animation listeners then disable the toggle while running and set the final background and
 * visibility when the animation ends.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.model.AccordionModel;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseLinearLayout;

/**
 * Accordionビュークラス
 *
 */
public class AccordionView extends BaseLinearLayout implements CompoundButton.OnCheckedChangeListener {

    /** タグ */
    private static final String TAG = "AccordionView";
    /**
     * Holds the bound child views; it is handed to setAndBindRootView in the constructor, and
     * every later access to the toggle, text, image or content layout goes through it.
     */
    private AccordionModel mModel = new AccordionModel();
    /**
     * リスナ
     * @see setOnAccordionClickListener
     */
    private OnAccordionClickListener mAccordionClickListener;

    /** トグルボタンの背景判定用 */
    private int[] mIds;

    /** 展開アニメーション */
    private Animation mDisplayAnim;
    /** 格納アニメーション */
    private Animation mHideAnim;

    /**
     * 内容表示ビューのViewModel
     *
     * @return ViewModel
     */
    public AccordionModel getModel() {
        return mModel;
    }

    /**
     * コンストラクタ
     *
     */
    public AccordionView(Context context) {
        this(context, null);
    }

    /**
     * コンストラクタ
     *
     * @param context
     * @param attrs
     */
    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAndBindRootView(R.layout.view_accordion, mModel);
        // Slot 0 holds the closed-state toggle background and slot 1 the open-state one; either is
        // 0 when its attribute is absent.
        mIds = new int[2];

        // OnCheckedChangeListenerの設定
        mModel.openCloseToggle.setOnCheckedChangeListener(this);

        // アトリビュートを取得
        final TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.AccordionView);

        // トグルボタンの背景用idを取得
        mIds[0] = atts.getResourceId(R.styleable.AccordionView_toggleCloseBackground, 0);
        mIds[1] = atts.getResourceId(R.styleable.AccordionView_toggleOpenBackground, 0);

        // トグルボタン背景セット
        mModel.openCloseToggle.setBackgroundResource(mIds[0]);
        // 内容テキストのセット
        mModel.contentText.setText(atts.getString(R.styleable.AccordionView_contentText));
        // 内容イメージのセット
        mModel.contentImage.setImageResource(atts.getResourceId(R.styleable.AccordionView_contentImage, 0));
        // Recycled once every value has been read; the TypedArray must not be touched afterwards.
        atts.recycle();

        // 表示アニメーションの読み込み
        mDisplayAnim = AnimationUtils.loadAnimation(context, R.anim.view_accordion_display);
        // アニメーションリスナの設定
        mDisplayAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                // アニメーション中はトグルボタンを無効化して連打を防ぐ
                mModel.openCloseToggle.setEnabled(false);
                // The content is made visible when expanding starts so the animation can be seen;
                // it is hidden again only at the end of the hide animation.
                mModel.contentLinear.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The toggle switches to the open background only after expanding finishes, and
                // then accepts clicks again.
                mModel.openCloseToggle.setBackgroundResource(mIds[1]);
                mModel.openCloseToggle.setEnabled(true);
            }
        });

        // 格納アニメーションの読み込み
        mHideAnim = AnimationUtils.loadAnimation(context, R.anim.view_accordion_hide);
        // アニメーションリスナの設定
        mHideAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                // アニメーション中はトグルボタンを無効化して連打を防ぐ
                mModel.openCloseToggle.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mModel.openCloseToggle.setBackgroundResource(mIds[0]);
                // GONE rather than INVISIBLE, so the collapsed content stops taking layout space.
                mModel.contentLinear.setVisibility(GONE);
                mModel.openCloseToggle.setEnabled(true);
            }
        });
    }

    /**
     * アクションリスナを設定
     *
     * @param listener アクションリスナ
     */
    public void setOnAccordionClickListener(OnAccordionClickListener listener) {
        mAccordionClickListener = listener;
    }

    /**
     * トグルボタンにTouchListenerを設定
     *
     * @param listener Touchリスナ
     */
    public void setToggleOnTouchListener(View.OnTouchListener listener) {
        mModel.openCloseToggle.setOnTouchListener(listener);
    }

    /**
     * checkedが変更された時の処理
     *
     * 展開または格納のアニメーションを実行し、リスナに通知する
     *
     * @param buttonView checkedの状態が変更されたビュー
     * @param isChecked checkedの状態
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener below is notified right after the animation is started, not when it ends,
        // so it sees the new state while the toggle is still disabled.
        if (isChecked) {
            // 展開アニメーション開始
            mModel.contentLinear.startAnimation(mDisplayAnim);
        } else {
            // 格納アニメーション開始
            mModel.contentLinear.startAnimation(mHideAnim);
        }
        // With no listener set, only the animation runs.
        if (mAccordionClickListener != null) {
            // リスナにtrue=展開中,false=格納中を通知
            mAccordionClickListener.OnAccordionClick(this, isChecked);
        }
    }

    /**
     * Enables or disables only the toggle button; super is not called, so the layout's own enabled
     * state stays unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mModel.openCloseToggle.setEnabled(enabled);
    }

    /**
     * Callback that receives this view and true when it is expanding, or false when it is
     * collapsing.
     */
    public interface OnAccordionClickListener {
        public void OnAccordionClick(AccordionView view, boolean checked);
    }
}
