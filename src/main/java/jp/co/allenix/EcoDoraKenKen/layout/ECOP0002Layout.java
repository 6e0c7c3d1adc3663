/*
 * Lets the player pick a character body color as a flipper-dialog page. The spinner lists names
 * and images from resource arrays, and each selection both redraws the character preview and saves
 * the position as the body color right away. The next button only asks the parent for the next
 * page. The shared touch listener disables the other controls and the parent while pressed.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0002Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.ListUtil;

/**
 *  個人情報作成画面　キャラクター本体色設定<br>
 * <br>
 */
public class ECOP0002Layout extends DialogContentLinearLayout {
	private static final String TAG = ECOP0002Layout.class.getSimpleName();

	/** クリックされた場合の制御 */
	private boolean mIsClickEvent = false;
	
	/** レイアウト */
	private ECOP0002Model mModel;
	
	/** DBアクセス用  */
	private ApplicationSettings mAppSets;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 */
	public ECOP0002Layout(Context context) {
		super(context);

		mModel = new ECOP0002Model();
		setAndBindRootView(R.layout.layout_ecop0002,mModel);

		// DBアクセス用  
		mAppSets = ApplicationSettings.getInstance(context);
		
		// キャラクター体カラーの選択リスト
		String[] colorNames = getResources().getStringArray(R.array.list_color_name);
		// アイコン配列
		TypedArray colorImages = getResources().obtainTypedArray(R.array.list_color_image);
		// スピーナー項目の追加
		List<Map<String,Object>> list = ListUtil.createList(colorImages,colorNames);
		// SimpleAdapterを作成してスピーナーに設定する
		mModel.bodyColorSpinner.setAdapter(new SimpleAdapter(getContext(),
				list,R.layout.list_row_image_and_text,ListUtil.KEY_FROM_IMAGE_AND_TEXT,ListUtil.KEY_TO_IMAGE_AND_TEXT));
		// Positions follow the resource array order, and that position is what gets stored as the
		// body color.
		mModel.bodyColorSpinner.setSelection(0);
		
		// キャラクター本体色の選択処理
		mModel.bodyColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// キャラクター本体色を選択時のイベント処理
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 本体イメージ変更
				mModel.characterView.setBodyColorImage(position);
				// 選択された本体色をDBに登録
				mAppSets.setCharacterBodyColor(position);
				// Committed on each selection, so the saved color is whatever was last selected,
				// even if the page is left without pressing next.
				mAppSets.commit();
			}

			// 未選択時の処理（処理なし）
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// 次へボタン選択時の処理
		mModel.nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!mIsClickEvent){
					mIsClickEvent = true;
					// 次の画面へ処理依頼
					orderToParent(FlipperDialog.ORDER_SHOW_NEXT_PAGE);
					// Cleared before onClick returns, so the flag only stops a repeated call while
					// orderToParent is still running.
					mIsClickEvent = false;
				}	
			}
		});

		mModel.setOnTouchListeners(mTouchListener);

	}
	

	
	/**
	 * ECOP0002Modelを取得する<br>
	 * 
	 * @return ECOP0002Model
	 */
	public ECOP0002Model getModel() {
		return mModel;
	}

	/** タッチリスナー **/
	private OnTouchListener mTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Same press handling as the name page: disable the rest on down, and re-enable on up
			// or cancel.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mModel.setEnableds(false);
				// 押されたボタンは無効にしない
				v.setEnabled(true);
				orderToParent(FlipperDialog.ORDER_PARENT_DISABLE);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mModel.setEnableds(true);
				orderToParent(FlipperDialog.ORDER_PARENT_ENABLE);
				break;
			}
			// Returning false lets the button's click listener still receive the tap.
			return false;
		}
	};
	
}
