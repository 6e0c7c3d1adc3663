/*
 * Shows the character selection page inside the parent dialog: it binds its views, starts the
 * character picker, and on the next button asks the parent to show the following page. Its touch
 * listener locks the other controls and the parent while a button is held and unlocks them on
 * release.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0004Model;

/**
 * キャラクター選択画面レイアウトクラス
 * @see		DialogContentLinearLayout
 *
 */
public class ECOP0004Layout extends DialogContentLinearLayout
{
	private static final String TAG = "ECOP0004Layout";
	private final ECOP0004Layout self = this;

	private ECOP0004Model mModel;

	/** クリック処理終了flag
	 * trueで処理中
	 * falseで待機
	 * */
	private boolean mIsClickEvent = false;

	/**
	 * コンストラクタ
	 * @param context
	 * @see DialogContentLinearLayout#DialogContentLinearLayout(Context)
	 */
	public ECOP0004Layout(Context context)
	{
		super( context );
		mModel = new ECOP0004Model();
		setAndBindRootView(R.layout.layout_ecop0004, mModel);
		mModel.setOnTouchListeners( mTouchListener );
		// Called after binding, since the picker view is reachable through mModel only once
		// setAndBindRootView has run.
		mModel.characterChoiceView.init();

		// 次へボタン：クリックイベント処理函数
		mModel.nextButton.setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View v) {

				if( !mIsClickEvent )
				{
					mIsClickEvent = true;
					orderToParent( FlipperDialog.ORDER_SHOW_NEXT_PAGE );

					// Cleared in the same call, so the flag blocks only re-entry while
					// orderToParent runs, not later taps.
					mIsClickEvent = false;
				}
			}
		});
	}

	/**
	 * mModelGetter
	 * @return mModel
	 */
	public ECOP0004Model getModel(){
		return mModel;
	}

	/**
	 * 選択ボタン用OnTouchListener
	 *
	 */
	private OnTouchListener mTouchListener = new OnTouchListener()
	{

		@Override
		public boolean onTouch(View touchedView, MotionEvent event) {
			switch( event.getAction() )
			{
			case MotionEvent.ACTION_DOWN : // ボタン押下
				// 押下したボタン以外を無効化
				mModel.setEnableds( false );
				touchedView.setEnabled( true );
				orderToParent( FlipperDialog.ORDER_PARENT_DISABLE );
				break;
			case MotionEvent.ACTION_UP : // ボタン離し処理成功
			case MotionEvent.ACTION_CANCEL : // ボタン離し処理失敗
				// ボタンを有効化
				mModel.setEnableds( true );
				orderToParent( FlipperDialog.ORDER_PARENT_ENABLE );
				break;
			}
			// Returning false leaves the event unconsumed so the pressed button still gets its
			// click.
			return false;
		}
	};
}
