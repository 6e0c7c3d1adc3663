/*
 * Implements Animation.AnimationListener with empty bodies for all three callbacks, so a subclass
 * overrides only the ones it needs.
 */
package jp.co.allenix.EcoDoraKenKen.util;

import android.view.animation.Animation;

/**
 * 必要なメソッドだけをオーバーライドするための Animation.AnimationListener 。
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
