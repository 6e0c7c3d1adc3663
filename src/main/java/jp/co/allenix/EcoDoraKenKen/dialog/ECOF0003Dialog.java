/*
 * Shows a two-page flipper dialog: page 0 holds a tabbed item list whose adapter is swapped
 * between fashion, consumption and background items, and the sub-page shows details of a tapped
 * fashion item. The application-wide click-event flag is a guard that the handlers share: they act
 * only while it is false and set it while they work, and the page animation listener clears it
 * again. mIsScrollable is cleared during flips or when the fashion adapter asks for it, and the
 * list's touch listener then cancels scroll drags.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;

import jp.co.allenix.EcoDoraKenKen.EcodraApplication;
import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0034Layout;
import jp.co.allenix.EcoDoraKenKen.model.ECOF0003Model;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.view.listAdapter.BackgroundItemListAdapter;
import jp.co.allenix.EcoDoraKenKen.view.listAdapter.ConsumptionItemListAdapter;
import jp.co.allenix.EcoDoraKenKen.view.listAdapter.FashionItemListAdapter;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

/*
 * ECOF0003.ドラキューン　ファッションダイアログ
 */
public class ECOF0003Dialog extends FlipperDialog{

	/**
	 * Tag string for this dialog; nothing reads it.
	 */
	private static final String TAG = ECOF0003Dialog.class.getSimpleName();
	//MVCモデル設定
	private ECOF0003Model mModel;
	//アプリケーションクラス
	private EcodraApplication mApp;
	//サブページ
	private ECOP0034Layout	  mSubPag;
	//自己インスタンス
	private ECOF0003Dialog self = this;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The model is created before createContentView receives it, and every listener set up in
		// onActivityCreated reads its views.
		mModel = new ECOF0003Model();
		mApp = (EcodraApplication)getActivity().getApplication();
		return createContentView(inflater, container, R.layout.dialog_ecof0003, mModel);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setFlipper(mModel.contentFlipper);
		
		setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mApp.setClickEvent( false );
			}
		});
		
		//リターンボタンのボタンリスナ設定
		mModel.returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Acts only when no other click is in progress; the flag set here stays set until
			    // the flip animation ends.
			    if(mApp.isClickEvent() != true){
			    	mApp.setClickEvent( true );
					getSoundControl().playSEClose();
			    	// Refreshing through a cast to FashionItemListAdapter relies on the return
			    	// button being visible only over the fashion list, because switching to
			    	// another tab from the sub-page hides it.
			    	v.setVisibility(View.INVISIBLE);
			    	((FashionItemListAdapter)mModel.itemList.getAdapter()).notifyDataSetChanged();
			    	showPreviousPage();
			    }
			}
		});

		//クローズボタンのボタンリスナ設定
		mModel.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    if(mApp.isClickEvent() != true){
					getSoundControl().playSEClose();
		    		dismiss();
			    }
			}
		});
		mModel.leftButton.setOnClickListener(contentChangeListener);
		mModel.centerButton.setOnClickListener(contentChangeListener);
		mModel.rightButton.setOnClickListener(contentChangeListener);
		// Starts on the fashion tab, so the left button is marked selected to match the adapter.
		createAndSetListAdapter(ListType.FASHION);
		mModel.leftButton.setSelected( true );
		
		// The sub-page is added to the flipper here, and the checks for displayed child 1
		// elsewhere treat index 1 as this sub-page.
		mSubPag = new ECOP0034Layout(getActivity());
		mSubPag.setApplication(mApp);
		mModel.contentFlipper.addView(mSubPag);
		
		mSubPag.setOnClickListener(new OnClickListenerAdapter() {
			// Tapping the sub-page goes back like the return button does, but without the click
			// guard or a sound.
			@Override
			public void onClick(View v) {
				((FashionItemListAdapter)mModel.itemList.getAdapter()).notifyDataSetChanged();
				mModel.returnButton.setVisibility(View.INVISIBLE);
				showPreviousPage();
			}
		});
		
		setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationStart(Animation animation) {
				setChildClickable(getView(), false);
				mApp.setClickEvent( true );
				mIsScrollable = false;
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the flip lands on the sub-page, its center button is enabled again.
				if (mModel.contentFlipper.getDisplayedChild() == 1) {
					mSubPag.getModel().centerButton.setEnabled(true);
				}
				mApp.setClickEvent( false );
				setChildClickable(getView(), true);
				mIsScrollable = true;
			}
		});
		
		// ページ遷移時にボタンのタッチイベントを待受ける。ボタンのタッチイベントが行われたときのみクリック許可。
		setTouchedButtonOnlyPermission( getView() );
	}
	
	//ページ切替えボタン
	private View.OnClickListener contentChangeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if(mApp.isClickEvent() != true){
		    	mApp.setClickEvent( true );
				// Clears all three tab selections so that only the tapped one is selected below.
				mModel.leftButton.setSelected(false);
				mModel.centerButton.setSelected(false);
				mModel.rightButton.setSelected(false);
				
				// サブページから切り替える場合（ファッションリストに切り替える場合は除く）
				if (mModel.contentFlipper.getDisplayedChild() == 1 && v.equals(mModel.leftButton) != true) {
					// Leaving the sub-page for the consumption or background tab flips back
					// without animation and hides the return button; the left tab keeps the
					// sub-page open.
					showNextPageNoAnimation();
					mModel.returnButton.setVisibility(View.INVISIBLE);
				}
				
				// The adapter is rebuilt and the open sound played only when the tab's list type
				// differs from the current adapter; for example, tapping the center tab over the
				// fashion list installs a ConsumptionItemListAdapter and plays the sound, while
				// tapping it again changes nothing.
				boolean isRenewable = false;
				if (v.equals(mModel.leftButton)) {
					mModel.leftButton.setSelected(true);
					if (!(mModel.itemList.getAdapter() instanceof FashionItemListAdapter)) {
						isRenewable = true;
						createAndSetListAdapter(ListType.FASHION);
					}
				} else if (v.equals(mModel.centerButton)) {
					mModel.centerButton.setSelected(true);
					if (!(mModel.itemList.getAdapter() instanceof ConsumptionItemListAdapter)) {
						isRenewable = true;
						createAndSetListAdapter(ListType.CONSUMPTION);
					}
				} else if (v.equals(mModel.rightButton)) {
					mModel.rightButton.setSelected(true);
					if (!(mModel.itemList.getAdapter() instanceof BackgroundItemListAdapter)) {
						isRenewable = true;
						createAndSetListAdapter(ListType.BACKGROUND);
					}
				}
				if (isRenewable) {
					getSoundControl().playSEOpen();
				}
		    	// Nothing animates on the list page here, so the guard is released at once.
		    	mApp.setClickEvent( false );
		    }
		}
	};
	
	/**
	 * False while a flip runs or while the fashion adapter has asked for the list to be disabled;
	 * read by the list's touch listener.
	 */
	private boolean		mIsScrollable = true;
	
	//リストアダプタを作成して、リストに設定する
	private void createAndSetListAdapter(ListType listType) {
		// Builds a fresh adapter on each call; only the fashion and consumption adapters get a
		// listener, and the consumption one dismisses this dialog.
		ArrayAdapter<?> adapter = null;
		switch (listType) {
		case FASHION:
			adapter = new FashionItemListAdapter(getActivity(), getFragmentManager(), mApp);
			((FashionItemListAdapter)adapter).setFashionItemListListener(mFashionItemListListener);
			break;
		case CONSUMPTION:
			adapter = new ConsumptionItemListAdapter(getActivity(), getFragmentManager(), mApp);
			((ConsumptionItemListAdapter) adapter).setListItemListener(new ConsumptionItemListAdapter.ListItemListener() {
				@Override
				public void listItemAction() {
					self.dismiss();
				}
			});
			break;
		case BACKGROUND:
			adapter = new BackgroundItemListAdapter(getActivity(), getFragmentManager(), mApp);
			break;
		}
		mModel.itemList.setAdapter(adapter);
		
		// リストビューのスクロールボードのタッチイベントを監視するリスナ
		mModel.itemList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isConsume = false;
				if (!mIsScrollable) {
					// While scrolling is blocked, a move event is rewritten in place to a cancel,
					// fed to the list and consumed; down and up events pass through unchanged, so
					// taps still reach the list.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// キャンセルイベントを発生させる
						event.setAction(MotionEvent.ACTION_CANCEL);
						// キャンセルイベントを伝搬（汎用リストビューがACTION_CANCELを受け取ったときにはスクロール処理などを解除する）
						v.onTouchEvent(event);
						// ACTION_MOVEイベントを消費
						isConsume = true;
					}
				}
				return isConsume;
			}
		});
	}

	private enum ListType {
		FASHION,		// ファッション
		CONSUMPTION,	// 消費アイテム
		BACKGROUND,		// 背景アイテム
	}
	
	
	
	private FashionItemListAdapter.FashionItemListListener mFashionItemListListener = new FashionItemListAdapter.FashionItemListListener() {
		@Override
		public void onFashionItemAction(FashionItem item) {
			// Reacts only on the list page: the item is loaded into the sub-page before it slides
			// in, and then the return button appears.
			if (mModel.contentFlipper.getDisplayedChild() == 0) {
				mSubPag.setDisplayData(item);			
				showNextPage();
				mModel.returnButton.setVisibility(View.VISIBLE);
			}
			
		};
		
		@Override
		public void requestToListViewEnabled(boolean isListViewEnabled) {
			// Lets the fashion adapter block or unblock list scrolling through the same flag that
			// the flip animation uses.
			mIsScrollable = isListViewEnabled;
		}
	};
}
