package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * アニメーション連続再生クラス
 */
public class ContinuousAnimation implements Animation.AnimationListener {

    private static final String TAG = "ContinuousAnimation";

    /** アニメーションペアリスト */
    private List<AnimationPair> mAnimationPairs = new ArrayList<ContinuousAnimation.AnimationPair>();

    /** アニメーションインデックス */
    private int mAnimIndex;


    /**
     * コンストラクタ<br>
     * アニメーションペアリストを直接指定する場合。
     * @param animationPairs アニメーションペアリスト
     */
    public ContinuousAnimation(List<AnimationPair> animationPairs) {
        this();
        
        // The caller's list is kept as is, not copied, so later changes to it change what plays.
        mAnimationPairs = animationPairs;
    }

    /**
     * コンストラクタ<br>
     * addAnimationPair()でアニメーションペアリストを設定する場合。
     */
    public ContinuousAnimation() {
        super();
    }


    /**
     * アニメーションペア追加
     * @param animPair アニメーションペア
     */
    public void addAnimationPair(AnimationPair animPair) {
        mAnimationPairs.add(animPair);
    }

    /**
     * アニメーションペア追加(ViewとAnimationを個別指定した場合)
     * @param view
     * @param anim
     */
    public void addAnimationPair(View view, Animation anim) {
        addAnimationPair(new AnimationPair(view, anim));
    }

    /**
     * アニメーションペア追加(ViewとAnimation(IDのみ)を個別指定した場合)
     * @param context
     * @param view
     * @param animId
     */
    public void addAnimationPair(Context context, View view, int animId) {
        addAnimationPair(new AnimationPair(context, view, animId));
    }


    /**
     * アニメーション開始
     */
    public void start() {
        // 現在のアニメーションインデックス
        mAnimIndex = 0;

        // 現在のアニメーション実行
        if (mAnimIndex < mAnimationPairs.size()) {
            // Only the current pair gets this listener. Each following pair is hooked up in
            // onAnimationEnd when it is reached, so the chain depends on that callback.
            mAnimationPairs.get(mAnimIndex).setAnimationListener(this);
            mAnimationPairs.get(mAnimIndex).startAnimation();
        }
        else {
            // 何もしない
        }
    }

    /** 
     * 現在のアニメーションインデックス取得
     * @return アニメーションインデックス
     */
    public int getAnimationIndex() {
        // Equals the list size once the last animation has ended.
        return mAnimIndex;
    }


    /* 
     * (非 Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // 終了時の View 状態設定
        AnimationPair animPair = mAnimationPairs.get(mAnimIndex);
        // The end visibility is applied before the index advances, so it lands on the pair that
        // just finished.
        animPair.getView().setVisibility(animPair.getAfterVisibility());

        // アニメーションインデックスインクリメント
        ++mAnimIndex;

        // 次のアニメーション実行
        if (mAnimIndex < mAnimationPairs.size()) {
            // A pair with a null view or animation starts nothing and fires no end callback, so
            // the sequence stops at that pair.
            mAnimationPairs.get(mAnimIndex).setAnimationListener(this);
            mAnimationPairs.get(mAnimIndex).startAnimation();
        }
        else {
            // 何もしない
        }
    }

    /*
     * (非 Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
        // 何もしない
    }
    
    /*
     * (非 Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
     */
    @Override
    public void onAnimationStart(Animation animation) {
        // 何もしない
    }


    /**
     * アニメーション・ビューペアクラス
     */
    public class AnimationPair {
        // ビュー
        private View view;

        // アニメーション
        private Animation anim;

        // 開始時ビジビリティ
        private int beforeVisibility = View.VISIBLE;

        // 終了時ビジビリティ
        private int afterVisibility = View.VISIBLE;


        /**
         * コンストラクタ
         * @param context
         * @param view
         * @param animId
         */
        public AnimationPair(Context context, View view, int animId) {
            // The animation resource is loaded right away; an unknown ID fails here, not at
            // start().
            this(view, AnimationUtils.loadAnimation(context, animId));
        }

        /**
         * コンストラクタ
         * @param view
         * @param anim
         */
        public AnimationPair(View view, Animation anim) {
            this();

            this.view = view;
            this.anim = anim;
        }

        /**
         * Leaves view and anim null; startAnimation() does nothing until both are set. As a
         * non-static inner class, it can only be created with an enclosing ContinuousAnimation
         * instance.
         */
        public AnimationPair() {
            super();
        }


        /**
         * ビュー取得
         * @return view ビュー
         */
        public View getView() {
            return view;
        }

        /**
         * ビュー設定
         * @param view ビュー
         */
        public void setView(View view) {
            this.view = view;
        }

        /**
         * アニメーション取得
         * @return anim アニメーション
         */
        public Animation getAnimation() {
            return anim;
        }

        /**
         * アニメーション設定
         * @param anim アニメーション
         */
        public void setAnimation(Animation anim) {
            this.anim = anim;
        }

        /**
         * アニメーション開始時ビューのVisibility取得
         * @return beforeVisibility View.VISIBLE, View.INVISIBLE, View.GONE
         */
        public int getBeforeVisibility() {
            return beforeVisibility;
        }

        /**
         * アニメーション開始時ビューのVisibility設定
         * @param beforeVisibility beforeVisibility View.VISIBLE, View.INVISIBLE, View.GONE
         */
        public void setBeforeVisibility(int beforeVisibility) {
            this.beforeVisibility = beforeVisibility;
        }

        /**
         * アニメーション終了時ビューのVisibility取得
         * @return afterVisibility View.VISIBLE, View.INVISIBLE, View.GONE
         */
        public int getAfterVisibility() {
            return afterVisibility;
        }

        /**
         * アニメーション終了時ビューのVisibility設定
         * @param afterVisibility View.VISIBLE, View.INVISIBLE, View.GONE 
         */
        public void setAfterVisibility(int afterVisibility) {
            this.afterVisibility = afterVisibility;
        }

        /**
         * アニメーションリスナ設定
         */
        public void setAnimationListener(Animation.AnimationListener listener) {
            if (anim != null) {
                // Replaces any listener already set on this Animation object.
                anim.setAnimationListener(listener);
            }
        }

        /**
         * アニメーション開始
         */
        public void startAnimation() {
            if (view != null && anim != null) {
                // 開始時の View 状態設定
                view.setVisibility(beforeVisibility);
                // アニメーション開始
                view.startAnimation(anim);
            }
        }
    }
}
