/*
 * Activity base that hands page navigation of a ViewFlipper to a ScreenTransitionController
 * created in setFlipper. The four animated show methods do nothing until setFlipper has received a
 * non-null flipper. removePageAt, setAnimationListener and the no-animation methods call the
 * controller directly, so they need setFlipper first.
 */
package jp.co.allenix.EcoDoraKenKen.activity;

import android.view.animation.Animation;
import android.widget.ViewFlipper;

import jp.co.allenix.EcoDoraKenKen.util.ScreenTransitionController;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseFragmentActivity;

/**
 * アニメーションと画面遷移を実現するFragmentActivity
 * ViewFlipperにViewを配置して、アニメーションの設定（アニメーションリソース）を
 * 行った後、それぞれの画面遷移メソッドを呼び出す
 *
 */
public class FlipperFragmentActivity extends BaseFragmentActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "FlipperFragmentActivity";

	private ScreenTransitionController mController;

	/**
	 * ViewFlipper（Viewのホルダー）をセットする
	 * @param flipper ViewFlipper
	 */
	public void setFlipper(ViewFlipper flipper) {
		// A null flipper keeps any existing controller. A non-null one replaces it with a new
		// controller.
		if (flipper != null) {
			mController = new ScreenTransitionController(this);
			mController.setFlipper(flipper);
		}
	}

	public void showNextPage() {
		if (mController != null) {
			mController.showNext();
		}
	}

	public void showPreviousPage() {
		if (mController != null) {
			mController.showPrevious();
		}
	}

	public void showNextPageCrossFade() {
		if (mController != null) {
			mController.showNextCrossFade();
		}
	}

	public void showPreviousPageCrossFade() {
		if (mController != null) {
			mController.showPreviousCrossFade();
		}
	}

	public void removePageAt(int index) {
		// No null check here: calling this before setFlipper throws NullPointerException.
		mController.removeViewAt(index);
	}

	public void setAnimationListener(Animation.AnimationListener l) {
		mController.setAnimationListener(l);
	}

	public void showNextNoAnimation() {
		mController.showNextNoAnimation();
	}

	public void showPreviousNoAnimation() {
		mController.showPreviousNoAnimation();
	}
}
