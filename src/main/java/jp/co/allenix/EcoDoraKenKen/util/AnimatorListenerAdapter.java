package jp.co.allenix.EcoDoraKenKen.util;

/**
 * 必要なメソッドだけをオーバーライドするための Animator.AnimatorListener 。
 */
public class AnimatorListenerAdapter extends android.animation.AnimatorListenerAdapter {
}
