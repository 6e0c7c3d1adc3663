/*
 * A four-character carousel in which the views stand at front, left, rear and right, and the left
 * and right buttons rotate all four one step with combined move, fade and scale animations.
 * mPosition maps each slot to an index in mCharacters: slot 0 is front, 1 left, 2 rear and 3
 * right. After each rotation the character at slot 0 becomes the chosen one; its code is saved to
 * the settings and its name is shown. init assigns character codes starting from the saved one and
 * registers the button listener, so the buttons do nothing before it runs. While an animation
 * runs, further clicks are ignored.
 */
package jp.co.allenix.EcoDoraKenKen.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.util.AnimatorListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.viewModel.CharacterChoiceViewModel;
import jp.co.allenix.EcoDoraKenKen.xmlParser.CharacterListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.character.CharacterData;

/**
 * キャラクタ選択View.
 */
public class CharacterChoiceView extends LinearLayout {

    /** タグ */
    @SuppressWarnings("unused")
    private static final String TAG = "CharacterChoiceView";

    /**
     * このクラス.
     */
    private final CharacterChoiceView self = this;

    /**
     * アニメーションの移動先.
     * @see CharacterChoiceView.#ROTATION_LEFT
     * @see CharacterChoiceView.#ROTATION_RIGHT
     */
    private enum Destination {
        /** 画面左へ移動. */
        LEFT,
        /** 画面右へ移動. */
        RIGHT,
        /** 画面の手前へ移動. */
        FRONT,
        /** 画面の奥へ移動. */
        REAR
    }

    /**
     * 左(時計回り)回転.
     * @see Destination
     */
    private static final Destination[] ROTATION_LEFT = {
        Destination.LEFT, Destination.REAR, Destination.RIGHT, Destination.FRONT };

    /**
     * 右(反時計回り)回転.
     * @see Destination
     */
    private final static Destination[] ROTATION_RIGHT = {
        Destination.RIGHT, Destination.FRONT, Destination.LEFT, Destination.REAR };

    /** ViewModel. */
    private CharacterChoiceViewModel mViewModel;

    /** アニメーション時間[ms]. */
    private static final int ANIMATION_TIME = 1000;

    /** 切り替え対象のキャラクタView. */
    private ShowCharacterView[] mCharacters;
    /** キャラクタ配置情報.(mCharactersのインデックス値) */
    private int[] mPosition;

    /** 選択状態のキャラクタ取得用の設定. */
    private ApplicationSettings mAppSets;
    /** キャラクタ情報XML. */
    private CharacterListXml mListXml;

    /**
     * 左右ボタンクリックリスナ.
     */
    private OnClickListenerAdapter mOnClickListenerAdapter = new OnClickListenerAdapter() {
        @Override
        public void onClick(View v) {
            // 移動中は無視します。
            if (isClickEvent())
                return;
            // The flag is set before the animation starts and cleared only in onAnimationEnd, so
            // clicks during the 1000 ms animation are dropped.
            setClickEvent();

            // 主人公の移動先を設定(左右ボタン変更).
            Destination[] rotation;
            // Entry i tells where the character now at slot i moves. With ROTATION_RIGHT, slot 1
            // (left) comes to the front and slot 0 moves right; with ROTATION_LEFT, slot 3 (right)
            // comes to the front and slot 0 moves left.
            if (v.equals(mViewModel.leftButton)) {
                // 右(反時計回り)回転.
                rotation = ROTATION_RIGHT;
            } else {
                // 左(時計回り)回転.
                rotation = ROTATION_LEFT;
            }

            // アニメーション処理の設定.
            AnimatorSet animSet = new AnimatorSet();
            for (int i = 0; i < rotation.length; i++) {
                // Each play call adds an independent animation, so all four characters move at the
                // same time.
                animSet.play(getMoveAnimation(mCharacters[mPosition[i]], rotation[i], ANIMATION_TIME));
            }

            // アニメーション処理完了リスナの設定.
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // クリックイベントを解除します。
                    clearClickEvent();
                }
            });
            // アニメーションの開始
            animSet.start();

            // 主人公の移動後の立ち位置を保存.
            for (int i = 0; i < mPosition.length; i++) {
                // mPosition always holds 0 to 3 in cyclic order, so shifting every value by one
                // with wraparound moves each character to the next slot. From [0,1,2,3], a left
                // rotation gives [3,0,1,2], putting character 3, which moved to the front, at slot
                // 0.
                if (rotation == ROTATION_LEFT) {
                    mPosition[i]--;
                    if (mPosition[i] < 0) {
                        mPosition[i] = 3;
                    }
                } else {
                    mPosition[i]++;
                    if (mPosition[i] > 3) {
                        mPosition[i] = 0;
                    }
                }
            }

            // 主人公のCodeを保存.(主人公の切り替わったタイミングで変更)
            CharacterData characterData = mCharacters[mPosition[0]].getCharacterData();
            mAppSets.setCharacterCode(characterData.getCode());
            mAppSets.commit();
            // 主人公の名前を変更.
            mViewModel.nameText.setText(characterData.getName());

        }
    };

    /**
     * コンストラクタ.
     */
    public CharacterChoiceView() {
        super(null);
    }

    /**
     * コンストラクタ.
     *
     * @param context the view's runtime environment
     */
    public CharacterChoiceView(Context context) {
        super(context);
    }

    /**
     * コンストラクタ.(XMLから生成時)
     *
     * @param context the view's runtime environment
     * @param attrs XMLから渡されるAttributes
     */
    public CharacterChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, and the character views are then looked up inside
        // it.
        View v = inflate(context, R.layout.view_character_choice, this);

        // 各種ウィジットをbindします。
        mViewModel = new CharacterChoiceViewModel();
        BindingUtil.setBind(v, mViewModel);

        // キャラクタViewの設定.
        mCharacters = new ShowCharacterView[4];
        mCharacters[0] = (ShowCharacterView)findViewById(R.id.characterchoice_character1);
        mCharacters[1] = (ShowCharacterView)findViewById(R.id.characterchoice_character2);
        mCharacters[2] = (ShowCharacterView)findViewById(R.id.characterchoice_character3);
        mCharacters[3] = (ShowCharacterView)findViewById(R.id.characterchoice_character4);

        // キャラクタ配置情報の初期化.(mCharactersのインデックス値を保存)
        mPosition = new int[4];
        // Starts as the identity mapping, so mCharacters[0] begins at the front slot.
        mPosition[0] = 0;
        mPosition[1] = 1;
        mPosition[2] = 2;
        mPosition[3] = 3;

        // 選択済みキャラクタの取得.
        mAppSets = ApplicationSettings.getInstance(context);
        mListXml = new CharacterListXml(getContext());

    }

    /**
     * キャラクターを初期化する.
     * 各Viewのインデックスをキャラクタコードとして初期化
     */
    public void initCharacter() {
        for (int i = 0; i < mCharacters.length; i++) {
            // Gives each view its own array index as the character code and ignores the saved
            // code, unlike init.
            mCharacters[i].initCharacter(i, mAppSets.getCharacterBodyColor(), 0);

        }
    }

    /**
     * 初期化処理.
     */
    public void init() {

        // 主人公のCodeを取得.(以降、キャラクタリストをループ)
        int characterListIndex = mAppSets.getCharacterCode();
        // 各キャラクタの取得
        for (int i = 0; i < mCharacters.length; i++) {
            // Codes run on from the saved one and wrap at the end of the character list. With five
            // characters and saved code 3, views 0 to 3 get codes 3, 4, 0 and 1.
            mCharacters[i].initCharacter(characterListIndex, mAppSets.getCharacterBodyColor(), 0);
            characterListIndex++;
            if (characterListIndex > (mListXml.getList().size() - 1)) {
                characterListIndex = 0;
            }
        }

        // 主人公のCodeを保存.
        CharacterData characterData = mCharacters[0].getCharacterData();
        // Reads the code back from mCharacters[0], which stands at the front while mPosition is
        // still the identity.
        mAppSets.setCharacterCode(characterData.getCode());


        // 主人公の名前を変更.
        mViewModel.nameText.setText(characterData.getName());

        // 左右ボタンのリスナ設定.
        mViewModel.leftButton.setOnClickListener(mOnClickListenerAdapter);
        // Both buttons share one listener, which tells them apart by comparing the clicked view
        // with leftButton.
        mViewModel.rightButton.setOnClickListener(mOnClickListenerAdapter);

    }

    /**
     * アニメーションセットの作成処理.
     *
     * @param v アニメーション対象のView
     * @param destination アニメーションの移動先
     * @param duration アニメーション時間[ms]
     * @return アニメーションセット
     */
    private AnimatorSet getMoveAnimation(View v, Destination destination, long duration) {

        // 移動先の位置.
        float toX = 0;
        // For a container 1000 wide and a view 400 wide, LEFT is -100, a quarter of the view past
        // the left edge. RIGHT is 700, a quarter past the right edge. FRONT and REAR are both 300,
        // centered by integer division.
        switch (destination) {
            case LEFT: toX = -(float)(v.getWidth()*0.25); break;
            case RIGHT: toX = (float)(this.getWidth() - v.getWidth()*0.75); break;
            case FRONT:
            case REAR:
                toX = (this.getWidth() - v.getWidth()) / 2; break;
        }

        // 移動先の見え方.
        float lookAndFeel = 0;
        // Alpha and scale share this value, so side characters are half size and half transparent,
        // the front one is full, and the rear one is invisible and shrunk to zero.
        switch (destination) {
            case LEFT:
            case RIGHT: lookAndFeel = 0.5f; break;
            case FRONT: lookAndFeel = 1.0f; break;
            case REAR: lookAndFeel = 0.0f; break;
        }

        // Viewの移動（移動、透明化、拡大縮小）
        return createAnimationSet(v, toX,
                lookAndFeel, lookAndFeel, duration);
    }

    /**
     * アニメーションセットの作成処理.
     *
     * @param v アニメーション対象のView
     * @param toX 移動先のX座標
     * @param toAlpha 移動先の透明度
     * @param toScale 移動先の表示倍率
     * @param duration アニメーション時間[ms]
     * @return アニメーションセット
     */
    private AnimatorSet createAnimationSet(View v, float toX, float toAlpha, float toScale, long duration) {

        AnimatorSet animSet = new AnimatorSet();

        // Only end values are given, so each animator starts from the view's current value;
        // setting x moves the view by changing its translation.
        ObjectAnimator x = ObjectAnimator.ofFloat(v, "x", toX);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", toAlpha);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", toScale);

        animSet.play(x);
        animSet.play(alpha);
        animSet.play(scaleX);
        animSet.play(scaleY);
        // The set's duration applies to all four child animators, which play together.
        animSet.setDuration(duration);

        return animSet;
    }

}
