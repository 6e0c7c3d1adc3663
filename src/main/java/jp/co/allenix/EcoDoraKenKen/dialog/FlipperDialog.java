/*
 * Base dialog that wraps a ViewFlipper in a ScreenTransitionController and offers page adding,
 * removal, counting and navigation on top of it. setFlipper must run with a non-null flipper
 * before the other methods; of them, only the four animated show methods check for a missing
 * controller. setOrderToContent forwards a string order to the displayed page when that page is a
 * DialogContentLinearLayout.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import jp.co.allenix.EcoDoraKenKen.layout.DialogContentLinearLayout;
import jp.co.allenix.EcoDoraKenKen.util.ScreenTransitionController;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;

/**
 * ViewFlipperを使用したダイアログ
 *
 */
public class FlipperDialog extends BaseDialogFragment{

	/**コンテンツのフリッパーを次のページへ*/
	public final static int ORDER_SHOW_NEXT_PAGE = 0;
	/**コンテンツのフリッパーを前のページへ*/
	public final static int ORDER_SHOW_PREVIOUS_PAGE = 1;
	/**コンテンツのボタンを無効化*/
	public final static int ORDER_PARENT_DISABLE = 3;
	/**コンテンツのボタンを有効化*/
	public final static int ORDER_PARENT_ENABLE = 4;
	/**前のコンテンツのフリッパーへ戻る*/
	public final static int ORDER_SHOW_PREVIOUS_CONTENT_PAGE = 5;

	private final static String TAG = "FlipperDialog";

	/**
	 * Null until setFlipper receives a non-null flipper.
	 */
	private ScreenTransitionController mController;


	/**
	 * フリッパーのセットを行う
	 * @param flipper
	 */
	public void setFlipper(ViewFlipper flipper){

		// A null flipper leaves the current controller, or its absence, unchanged.
		if(flipper == null) return;

		// Each call builds a new controller, dropping the earlier one along with any animation
		// listener set on it.
		mController = new ScreenTransitionController(getActivity());
		mController.setFlipper(flipper);

	}

	/**
	 * ページの追加
	 * @param page
	 * @return 追加できた場合はtrue
	 */
	public boolean addPage(View page){

		// Checks the flipper, not the controller, so setFlipper must already have run.
		if(mController.getFlipper() == null){
			return false;
		}

		mController.getFlipper().addView(page);

		return true;
	}

	public void addPage(View page,int position){

		// The position follows ViewGroup.addView indexing; unlike the other overload there is no
		// check before adding.
		mController.getFlipper().addView(page,position);

	}

	/**
	 * 現在のページのインデックスを取得します
	 * @return　現在表示ページのインデックス
	 */
	public int getDisplayPageIndex(){
		return mController.getFlipper().getDisplayedChild();
	}

	/**
	 * アニメーション無しで次のページへ移ります
	 */

	public void showNextPageNoAnimation(){
		mController.showNextNoAnimation();
	}
	/**
	 * アニメーション無しで前のページへ移ります
	 */
	public void showPreviousPageNoanimation(){
		mController.showPreviousNoAnimation();
	}

	/**
	 * 次のページへ進みます
	 */
	public void showNextPage() {
		// The null check makes this and the other animated moves do nothing before setFlipper.
		if(mController != null){
			mController.showNext();
		}
	}
	/**
	 * 前のページへ戻ります
	 */
	public void showPreviousPage() {
		if(mController != null){
			mController.showPrevious();
		}
	}
	/**
	 * クロスフェードで次のページへ
	 */
	public void showNextPageCrossFade(){
		if(mController != null){
			mController.showNextCrossFade();
		}
	}
	/**
	 * クロスフェードで前のページへ
	 */
	public void showPreviousPageCrossFade(){
		if(mController != null){
			mController.showPreviousCrossFade();
		}
	}

	/**
	 * 指定したインデックスのページを削除
	 * @param index
	 */
	public void removePageAt(int index){
		mController.removeViewAt(index);
	}
	/**
	 * フリッパーから全てのページを削除
	 */
	public void removeAll(){
		mController.removeAll();
	}

	/**
	 * ページ数を取得
	 * @return ページ数
	 */
	public int getPageCount(){
		return mController.getFlipper().getChildCount();
	}

	/**
	 * 命令をフレーム要素から
	 * 表示中のコンテント要素へ送ります
	 * @param order
	 */
	public void setOrderToContent(String order){

		// Only the page shown now gets the order; other page types ignore it.
		View view = mController.getFlipper().getCurrentView();
		if(view instanceof DialogContentLinearLayout){

			DialogContentLinearLayout contents = (DialogContentLinearLayout)view;
			contents.orderFromFrame(order);

		}

	}
	/**
	 * アニメーションを終了させたいなどの処理がある場合は
	 * アニメーションリスナーに登録して下さい
	 * @param listener
	 */
	public void setAnimationListener(Animation.AnimationListener listener){
		// A null listener is ignored, so the earlier one stays in place.
		if(listener != null){
			mController.setAnimationListener(listener);
		}
	}

}
