/*
 * Shows a list of notices that flips to a detail page when one is tapped. Three InfoItem entries
 * each point at a detail layout. Tapping one inflates that layout into the detail scroll view and
 * flips forward, and the return button flips back. OnClickListenerAdapter's shared click flag
 * blocks further taps until a flip ends. The animation listener then clears the flag and, once
 * back on the list page, removes the inflated detail.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.model.ECOC0009Model;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.view.listAdapter.InfoListAdapter;

public class ECOC0009Dialog extends FlipperDialog {
	
	private static final String TAG = "ECOC0009Dialog";
	
	private ECOC0009Model mModel;
	
    /**
     * onCreateViewオーバーライドメソッド
     */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created here so onActivityCreated can wire its views afterwards.
		mModel = new ECOC0009Model();
        return createContentView(inflater, container, R.layout.dialog_ecoc0009, mModel);
    }
    
	/**
	 * super classのオーバーライドメソッド<br>
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mModel.returnButton.setOnClickListener(new OnClickListenerAdapter() {
			@Override
			public void onClick(View v) {
				// The flag stays set after showPreviousPage, and onAnimationEnd clears it when the
				// flip back finishes.
				if (!OnClickListenerAdapter.isClickEvent()) {
					OnClickListenerAdapter.setClickEvent();
					
					getSoundControl().playSEClose();	// ClickSoundを再生する
					
					showPreviousPage();
					
					// Hidden because the list page has no earlier page to return to.
					mModel.returnButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		mModel.closeButton.setOnClickListener(new OnClickListenerAdapter() {
			@Override
			public void onClick(View v) {
				if (!OnClickListenerAdapter.isClickEvent()) {
					OnClickListenerAdapter.setClickEvent();
					
					getSoundControl().playSEClose();	// ClickSoundを再生する
					
					dismiss();
					
					// Cleared at once here, because no flip animation follows that would clear it.
					OnClickListenerAdapter.clearClickEvent();
				}
			}
		});
		
		// The array order is the order shown in the list, and the third argument is the layout
		// inflated as that entry's detail page.
		InfoItem[] listItems = {
				new InfoItem("バージョンアップのお知らせ", "2014年7月18日", R.layout.view_ecoc0009_info_advanced_3),
				new InfoItem("アイテム機能を追加いたしました", "2014年4月25日", R.layout.view_ecoc0009_info_advanced_2),
				new InfoItem("エコドラ県犬バージョンアップについて", "2014年2月24日", R.layout.view_ecoc0009_info_advanced_1)
		};
		mModel.infoList.setAdapter(new InfoListAdapter(getActivity(), listItems));
		mModel.infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (!OnClickListenerAdapter.isClickEvent()) {
					// Held until the flip ends, so a second tap cannot add a second detail view.
					OnClickListenerAdapter.setClickEvent();
					
					getSoundControl().playSEOpen();
					
					InfoItem item = (InfoItem)parent.getItemAtPosition(position);
					// Inflated without a parent and added to the scroll view; the earlier detail
					// was removed when the flip back ended, so only one is present.
					View infoAdvanced = getActivity().getLayoutInflater().inflate(item.getAdvancedResId(), null);
					mModel.infoAdvancedScroll.addView(infoAdvanced);
					
					showNextPage();

					mModel.returnButton.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Hands the content flipper to FlipperDialog, whose showNextPage and showPreviousPage are
		// called above.
		setFlipper(mModel.contentFlipper);
		setAnimationListener(new AnimationListenerAdapter() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			    
				// 一覧ページに戻ったら詳細ビューを破棄する
				if(mModel.contentFlipper.getDisplayedChild() == 0) {
					// Child 0 is the list page, so the detail is dropped only after a flip back to
					// it, not after the flip forward.
					mModel.infoAdvancedScroll.removeAllViews();
				}
				// Releases the click flag set by the item and return handlers so that the next tap
				// is accepted.
				OnClickListenerAdapter.setClickEvent(false);
			}
		});
	}
	
	/**
	 * One list entry: the summary and date texts, plus the layout id of its detail page.
	 */
	public class InfoItem {
		private String summary;
		private String date;
		private int advancedResId;
		
		public InfoItem(String summary, String date, int advancedResId) {
			setSummary(summary);
			setDate(date);
			setAdvancedResId(advancedResId);
		}
		
		public String getSummary() {
			return summary;
		}
		public void setSummary(String summary) {
			this.summary = summary;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public int getAdvancedResId() {
			return advancedResId;
		}
		public void setAdvancedResId(int advancedResId) {
			this.advancedResId = advancedResId;
		}
	}
}
