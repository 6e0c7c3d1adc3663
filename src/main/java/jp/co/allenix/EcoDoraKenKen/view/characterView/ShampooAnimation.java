/*
 * Drives the shampoo sequence on a character screen. Rubbing the touch area fills up to three
 * bubble images one after another, and once all are full a cloud slides in, rain and a glitter
 * effect play, the bubbles fade and the cloud leaves. The constructor shows and shakes the first
 * bubble, and changeDogBreed fades in a bobbing message and installs the touch listener that does
 * the rest. mBubbleLevel and mAlpha are shared by that listener and the animator callbacks. The
 * listener set through setShampooAnimationListener is told at the start, when the cloud appears
 * and after the cloud has left.
 */
package jp.co.allenix.EcoDoraKenKen.view.characterView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Random;

import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.AnimatorListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.viewModel.CharacterViewModel;

/**
 * シャンプーのアニメーションを行うクラス
 * 
 * 
 */
public class ShampooAnimation {
	private static final String TAG = ShampooAnimation.class.getSimpleName();

	private final ShampooAnimation self = this;

	/** 泡の揺れ幅を小さくするための除数 */
	private static final int CUT_VALUE = 50;

	private CharacterViewModel mVModel;
	private ImageView mBubbles[];
	/**
	 * Index into mBubbles of the bubble being filled; reaching mBubbles.length (3) starts the
	 * cloud sequence, and the end of the cloud's exit resets it to 0.
	 */
	int mBubbleLevel;
	/**
	 * Alpha applied to the current bubble; it starts at 0 and grows by 0.01 per finger move, so
	 * one bubble is full after roughly a hundred move events.
	 */
	float mAlpha;
	private Random mRandom;

	/**
	 * Optional; every call on it is null-checked.
	 */
	private ShampooAnimationListener mAnimationListener;

	public interface ShampooAnimationListener {
		public void onAnimationStart();

		public void onBubbleAnimationEnd();

		public void onAnimationEnd();
	}

	// コンストラクタ
	public ShampooAnimation(Context context, CharacterViewModel vModel) {
		mVModel = vModel;
		mRandom = new Random();

		// Fixed at three; the level checks in the touch listener compare against this length.
		mBubbles = new ImageView[3];
		mBubbles[0] = mVModel.bubble1;
		mBubbles[1] = mVModel.bubble2;
		mBubbles[2] = mVModel.bubble3;

		mBubbles[0].setVisibility(View.VISIBLE);
		// Each of the four offsets is nextFloat()/CUT_VALUE, a fraction of the bubble's own size
		// below 0.02, so with REVERSE and INFINITE repeat the bubble jitters by less than 2% of
		// its width and height.
		TranslateAnimation shakeBubble1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, mRandom.nextFloat()
						/ CUT_VALUE, TranslateAnimation.RELATIVE_TO_SELF,
				mRandom.nextFloat() / CUT_VALUE,
				TranslateAnimation.RELATIVE_TO_SELF, mRandom.nextFloat()
						/ CUT_VALUE, TranslateAnimation.RELATIVE_TO_SELF,
				mRandom.nextFloat() / CUT_VALUE);
		shakeBubble1.setDuration(500);
		shakeBubble1.setRepeatCount(Animation.INFINITE);
		shakeBubble1.setRepeatMode(Animation.REVERSE);
		mBubbles[0].startAnimation(shakeBubble1);

		// mAlpha is still 0 here, so the first bubble is visible but fully transparent and only
		// appears as the user rubs.
		mBubbles[0].setAlpha(mAlpha);
	}

	public void changeDogBreed() {

		if (mAnimationListener != null)
			mAnimationListener.onAnimationStart();

		// アニメーションの作成
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation fadein = new AlphaAnimation(0, 1);
		fadein.setDuration(1000);
		fadein.setFillAfter(true);
		animationSet.addAnimation(fadein);
		// Moves the message 30 pixels down and back (500 ms each way, reversed forever) while it
		// fades in over one second.
		TranslateAnimation shakeMessage = new TranslateAnimation(0, 0, 0, 30);
		shakeMessage.setDuration(500);
		shakeMessage.setRepeatMode(Animation.REVERSE);
		shakeMessage.setRepeatCount(Animation.INFINITE);
		animationSet.addAnimation(shakeMessage);
		mVModel.message.startAnimation(animationSet);

		mVModel.touchArea.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_MOVE:
					// Once the current bubble is past fully opaque, move on to the next one with
					// the alpha reset to 0.
					if (mAlpha > 1) {
						mBubbleLevel++;
						mAlpha = 0;
						// Levels 1 and 2 reveal bubble2 and bubble3 with the same random jitter as
						// the first bubble.
						if (mBubbleLevel < mBubbles.length) {
							TranslateAnimation shakeBubble1 = new TranslateAnimation(
									TranslateAnimation.RELATIVE_TO_SELF,
									mRandom.nextFloat() / CUT_VALUE,
									TranslateAnimation.RELATIVE_TO_SELF,
									mRandom.nextFloat() / CUT_VALUE,
									TranslateAnimation.RELATIVE_TO_SELF,
									mRandom.nextFloat() / CUT_VALUE,
									TranslateAnimation.RELATIVE_TO_SELF,
									mRandom.nextFloat() / CUT_VALUE);
							shakeBubble1.setDuration(500);
							shakeBubble1.setRepeatCount(Animation.INFINITE);
							shakeBubble1.setRepeatMode(Animation.REVERSE);
							mBubbles[mBubbleLevel].setAlpha(mAlpha);
							mBubbles[mBubbleLevel].setVisibility(View.VISIBLE);
							mBubbles[mBubbleLevel]
									.startAnimation(shakeBubble1);
						} else if (mBubbleLevel == mBubbles.length) {

							// Reached once per cycle: after the level hits 3, mAlpha stays 0
							// because the filling branch below needs a level under 3, so further
							// moves change nothing until moveOutCloud's end resets the level.
							AnimatorSet animatorSet = new AnimatorSet();

							// Both cloud x positions are read now, before anything moves; the
							// cloud slides from fully off the left edge to its current x over 3 s.
							ObjectAnimator fadeInCloud = ObjectAnimator
									.ofFloat(
											mVModel.cloud,
											"x",
											-mVModel.cloud.getWidth(),
											mVModel.cloud
													.getX());
							fadeInCloud.setDuration(3000);
							fadeInCloud
									.addListener(new AnimatorListenerAdapter() {
										@Override
										public void onAnimationStart(
												Animator animation) {
											// As the cloud starts in, the message fades out and
											// stays hidden through fillAfter, and the cloud is
											// made visible and bobs by 10% of its height every 700
											// ms.
											AlphaAnimation fadeOutMessage = new AlphaAnimation(
													1, 0);
											fadeOutMessage.setDuration(1000);
											fadeOutMessage.setFillAfter(true);
											mVModel.message
													.startAnimation(fadeOutMessage);
											mVModel.cloud
													.setVisibility(View.VISIBLE);

											TranslateAnimation shakeCloud = new TranslateAnimation(
													TranslateAnimation.RELATIVE_TO_SELF,
													0f,
													TranslateAnimation.RELATIVE_TO_SELF,
													0f,
													TranslateAnimation.RELATIVE_TO_SELF,
													0.1f,
													TranslateAnimation.RELATIVE_TO_SELF,
													-0.1f);
											shakeCloud.setDuration(700);
											shakeCloud
													.setRepeatCount(Animation.INFINITE);
											shakeCloud
													.setRepeatMode(Animation.REVERSE);
											mVModel.cloud
													.startAnimation(shakeCloud);

											if (mAnimationListener != null)
												mAnimationListener
														.onBubbleAnimationEnd();
										}

										@Override
										public void onAnimationEnd(
												Animator animation) {
											// When the cloud arrives, rain fades in over 2 s and
											// back out over 2 s (one reverse repeat); only after
											// those 4 s does the glitter background become visible
											// and start.
											AlphaAnimation fadeInRain = new AlphaAnimation(
													0, 1);
											fadeInRain.setDuration(2000);
											fadeInRain
													.setRepeatMode(Animation.REVERSE);
											fadeInRain.setRepeatCount(1);
											fadeInRain
													.setAnimationListener(new AnimationListenerAdapter() {
														@Override
														public void onAnimationEnd(
																Animation animation) {
															mVModel.glitterEffect
																	.setVisibility(View.VISIBLE);
															((AnimationDrawable) mVModel.glitterEffect
																	.getBackground())
																	.start();
														}
													});
											mVModel.rain
													.startAnimation(fadeInRain);
										}

									});

							// Slides the cloud from the x captured above to fully past the right
							// edge of root (root width plus cloud width).
							ObjectAnimator moveOutCloud = ObjectAnimator
									.ofFloat(
											mVModel.cloud,
											"x",
											mVModel.cloud
													.getX(),
											mVModel.root.getWidth()
													+ mVModel.cloud
															.getWidth());
							moveOutCloud.setDuration(3000);
							moveOutCloud
									.addListener(new AnimatorListenerAdapter() {
										@Override
										public void onAnimationEnd(
												Animator animation) {
											// Restores the start state for another cycle: the
											// shake is cleared, the cloud hidden and centred
											// horizontally in root, the level reset and the
											// glitter stopped and hidden, before the listener
											// hears onAnimationEnd.
											mVModel.cloud.setAnimation(null);
											mVModel.cloud
													.setVisibility(View.INVISIBLE);
											mVModel.cloud
													.setX((mVModel.root
															.getWidth() - mVModel.cloud
															.getWidth()) / 2);
											mBubbleLevel = 0;
											((AnimationDrawable) mVModel.glitterEffect
													.getBackground()).stop();
											mVModel.glitterEffect
													.setVisibility(View.INVISIBLE);

											if (mAnimationListener != null)
												mAnimationListener
														.onAnimationEnd();
										}
									});

							// Bubbles fade from the last to the first, each over 1.5 s, starting
							// 0, 1 and 2 s after the cloud arrives.
							ObjectAnimator fadeOutBubble3 = ObjectAnimator
									.ofFloat(mBubbles[2], "alpha", 1, 0);
							fadeOutBubble3.setDuration(1500);

							ObjectAnimator fadeOutBubble2 = ObjectAnimator
									.ofFloat(mBubbles[1], "alpha", 1, 0);
							fadeOutBubble2.setDuration(1500);
							fadeOutBubble2.setStartDelay(1000);

							ObjectAnimator fadeOutBubble1 = ObjectAnimator
									.ofFloat(mBubbles[0], "alpha", 1, 0);
							fadeOutBubble1.setDuration(1500);
							fadeOutBubble1.setStartDelay(2000);

							animatorSet.play(fadeInCloud);
							animatorSet.play(fadeOutBubble3).after(fadeInCloud);
							animatorSet.play(fadeOutBubble2).after(fadeInCloud);
							animatorSet.play(fadeOutBubble1).after(fadeInCloud);
							// Timeline: cloud in at 0–3 s, bubble fades at 3–6.5 s, cloud out at
							// 6.5–9.5 s; the rain and glitter run from fadeInCloud's own listener,
							// so the glitter starts about 7 s in and is stopped when the cloud has
							// left.
							animatorSet.play(moveOutCloud).after(fadeOutBubble1);

							animatorSet.start();
						}
					} else if (mBubbleLevel < mBubbles.length) {

						// While the bubble is still filling, the current alpha is applied before
						// it is raised, so the view stays one step behind mAlpha.
						mBubbles[mBubbleLevel].setAlpha(mAlpha);
						mAlpha += 0.01f;
					}
					break;
				default:
					break;
				}
				// Every event is consumed, whatever its action.
				return true;
			}
		});

	}

	/**
	 * The field is read when each event fires, so a listener set after changeDogBreed misses its
	 * onAnimationStart but receives the later events.
	 */
	public void setShampooAnimationListener(ShampooAnimationListener listener) {
		mAnimationListener = listener;
	}

}
