/*
 * Drives a ViewFlipper with slide and cross-fade transitions. setFlipper stores the flipper and
 * loads six animations, each with this object as its listener. The callbacks set mIsAnimation,
 * which makes the animated show methods do nothing while a transition runs. mAnimCount turns the
 * two starts and two ends of one in/out pair into a single start and a single end for the optional
 * caller listener. The page methods and the no-animation methods use the flipper without a null
 * check, so setFlipper must first be given a non-null flipper.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import jp.co.allenix.EcoDoraKenKen.R;

public class ScreenTransitionController implements Animation.AnimationListener {

	private static final String TAG = "ScreenTransitionController";

	private ViewFlipper mFlipper;

	private boolean mIsAnimation = false;
	private Animation.AnimationListener mAnimationListener;

	private Animation mInFromRightAnimation;
	private Animation mInFromLeftAnimation;
	private Animation mOutToRightAnimation;
	private Animation mOutToLeftAnimation;
	private Animation mFadeInAnimation;
	private Animation mFadeOutAnimation;

	/**
	 * Counts the callbacks of one transition from 0 to 3, and goes back to 0 when the last end is
	 * reported.
	 */
	private int mAnimCount = 0;

	private Context mContext;

	public void setAnimationListener(Animation.AnimationListener listener) {
		mAnimationListener = listener;
	}

	public ScreenTransitionController(Context contex) {
		mContext = contex;

	}

	public void setFlipper(ViewFlipper flipper) {

		if (flipper == null) {
			Log.d(TAG, "flipper is null");
		}

		else {
			mFlipper = flipper;
			// Animations are loaded only here, so a transition before setFlipper, or with a null
			// context, runs with null animations.
			setFlipperAnimation();
		}
	}

	public ViewFlipper getFlipper() {
		return mFlipper;
	}

	private void setFlipperAnimation() {

		if (mContext == null) {
			Log.d(TAG, "context is null");
		}

		else {
			mInFromRightAnimation = AnimationUtils.loadAnimation(mContext, R.anim.right_in);
			mInFromLeftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.left_in);
			mOutToRightAnimation = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
			mOutToLeftAnimation = AnimationUtils.loadAnimation(mContext, R.anim.left_out);

			mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.activity_fadein);
			mFadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.activity_fadeout);

			mInFromRightAnimation.setAnimationListener(this);
			mInFromLeftAnimation.setAnimationListener(this);
			mOutToRightAnimation.setAnimationListener(this);
			mOutToLeftAnimation.setAnimationListener(this);
			mFadeInAnimation.setAnimationListener(this);
			mFadeOutAnimation.setAnimationListener(this);
		}
	}

	public void showNext() {
		if (mFlipper != null && !mIsAnimation) {
			mFlipper.setInAnimation(mInFromRightAnimation);
			// The new page slides in from the right while the old one leaves to the left.
			mFlipper.setOutAnimation(mOutToLeftAnimation);
			mFlipper.showNext();
		}
	}

	public void showNextNoAnimation(){	
		// With no animations no callbacks fire, so mIsAnimation and mAnimCount stay as they are.
		mFlipper.setInAnimation(null);
		mFlipper.setOutAnimation(null);
		mFlipper.showNext();
	}
	
	public void showPreviousNoAnimation(){	
		mFlipper.setInAnimation(null);
		mFlipper.setOutAnimation(null);
		mFlipper.showPrevious();
	}
	
	
	public void showNextCrossFade() {
		if (mFlipper != null && !mIsAnimation) {
			setCrossFadeAnimation();
			mFlipper.showNext();
		}
	}

	public void showPreviousCrossFade() {
		if (mFlipper != null && !mIsAnimation) {
			setCrossFadeAnimation();
			mFlipper.showPrevious();
		}
	}

	private void setCrossFadeAnimation() {
		mFlipper.setInAnimation(mFadeInAnimation);
		mFlipper.setOutAnimation(mFadeOutAnimation);
	}

	public void addPage(View view) {
		mFlipper.addView(view);
	}

	public void showPrevious() {
		if (mFlipper != null && !mIsAnimation) {
			mFlipper.setInAnimation(mInFromLeftAnimation);
			mFlipper.setOutAnimation(mOutToRightAnimation);
			mFlipper.showPrevious();
		}
	}

	public void removeViewAt(int index) {
		// Indexes at or past the child count are ignored.
		if (index < mFlipper.getChildCount()) {
			mFlipper.removeViewAt(index);
		}
	}

	public void removeAll() {
		mFlipper.removeAllViews();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Any end callback clears the flag, including the first end of the pair.
		mIsAnimation = false;

		// in/outの開始・終了で計4回コールされるため、最後の終了時のみ通知する
		if (mAnimCount == 3) {
			if (mAnimationListener != null) {
				mAnimationListener.onAnimationEnd(animation);
			}
			mAnimCount = 0;
		}
		else {
			mAnimCount++;
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

		if (mAnimationListener != null) {
			// Repeat callbacks are forwarded without counting.
			mAnimationListener.onAnimationRepeat(animation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		mIsAnimation = true;

		// Only the first start of a transition is forwarded.
		if (mAnimCount == 0 && mAnimationListener != null) {
			mAnimationListener.onAnimationStart(animation);
		}

		mAnimCount++;
	}

}
