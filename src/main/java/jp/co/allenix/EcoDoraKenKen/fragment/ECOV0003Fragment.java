/*
 * Runs one eco-driving session. onActivityCreated builds a DrivingRecorder, registers its two
 * listeners and shows a start dialog whose OK calls startDriving, so recording never begins before
 * onCreateView and onActivityCreated have set mModel and mDrivingRecorder. While recording, the
 * info listener rewrites the distance and area text, and the record listener forwards comment
 * codes to the owning ECOV0000Activity. The first tap stops recording, writes a drive-history row
 * and the earned points, hands the DrivingInfo to the application object and, three seconds later,
 * opens ECOV0004Activity. onDestroy stops any recording still running.
 */
package jp.co.allenix.EcoDoraKenKen.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.allenix.EcoDoraKenKen.EcodraApplication;
import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0004Activity;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOV0003Model;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.TouchUtil;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseFragment;
import jp.co.allenix.EcoDoraKenKen.util.sensor.DrivingInfo;
import jp.co.allenix.EcoDoraKenKen.util.sensor.DrivingRecorder;
import jp.co.allenix.EcoDoraKenKen.util.sensor.Score;
import jp.co.allenix.EcoDoraKenKen.xmlParser.FashionItemListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.item.fashionItem.FashionItem;

/**
 *  走行情報画面フラグメントクラス<br>
 */
public class ECOV0003Fragment extends BaseFragment implements
		View.OnClickListener{
	private static final String TAG = ECOV0003Fragment.class.getSimpleName();

	/** レイアウト */
	private ECOV0003Model mModel;

	/** クリックされた場合の制御 */
	private boolean mIsClickEvent = false;

	/** 共通アプリケーション設定 */
	private ApplicationSettings mAppSets;

	/** 走行情報記録クラス */
	private DrivingRecorder mDrivingRecorder;

	/**
	 * Created in onClick on the UI thread, so the Timer thread can post the screen change back to
	 * that thread.
	 */
	private Handler mHandler;
	/**
	 * ECOV0003Modelを取得する<br>
	 * 
	 * @return ECOV0003Model
	 */
	public ECOV0003Model getModel() {
		return mModel;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// レイアウトクラスのインスタンス生成
		mModel = new ECOV0003Model();
		// レイアウトクラスをViewに変換して返す
		return createAndBindRootView(inflater, container,
				R.layout.fragment_ecov0003, mModel, this);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mAppSets = ApplicationSettings.getInstance(getActivity());

		// 走行情報記録クラスの生成
		mDrivingRecorder = new DrivingRecorder(getActivity());

		// 運転コメントリスナーの登録
		mDrivingRecorder
				.setDrivingRecordChangeListener(mRecordChangeListener);

		// 運転情報変更リスナーの登録
		mDrivingRecorder.setDrivingInfoChangeListener(mInfoChangeListener);

		// ダイアログ表示
		showEcoDraivingStartMessage();
	}

	/**
	 * 走行情報記録クラスの記録を始める
	 */
	public void startDriving() {
		// Requires onActivityCreated to have run, because mDrivingRecorder is only assigned there;
		// the message image background must be an AnimationDrawable for the cast to succeed.
		mDrivingRecorder.startRecording();
		
		// 走行情報監視アニメーションの実行
		((AnimationDrawable)mModel.messageImage.getBackground()).start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		// The flag is set on the first tap and never cleared in this class, so recording is
		// stopped and the drive saved at most once per fragment.
		if (!mIsClickEvent) {
			mIsClickEvent = true;
			getSoundControl().playSEOpen();
			// 読み込み中を表示する
			((AnimationDrawable)mModel.loadingImage.getBackground()).start();
			mModel.loadingLinear.setVisibility(View.VISIBLE);
			mModel.loadingLinear.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.activity_bottom_in));
	
			// Recording is stopped before the drive is saved and before its DrivingInfo is handed
			// to the application object, so both read the info as recording left it.
			mDrivingRecorder.stopRecording();
			// 走行情報をDBに登録
			reqProcDrivingDataRegistration();
			
			// 取得した運転情報をAPに保存
			((EcodraApplication) getActivity().getApplication())
					.setDrivingInfo(mDrivingRecorder.getDrivingInfo());

			mHandler = new Handler();
			final Timer t = new Timer(); 
			// The screen change runs 3000 ms after the tap, which leaves the loading animation
			// visible for that time. The one-shot Timer then ends its thread, and the change is
			// skipped once this fragment has left its activity.
			t.schedule(new TimerTask() { 
					@Override 
					public void run() { 
					t.cancel();
					// 3秒後にUIスレッドで次の画面へ遷移する
					mHandler.post( new Runnable() { 
						public void run() { 
							if (getActivity() == null) {
								return;
							}
							startActivityAndClearStack(ECOV0004Activity.class);
							getActivity().overridePendingTransition(R.anim.activity_fadein, R.anim.activity_bottom_out);
						}
					}); 
					}
				}, 3000);
		}
	}

	/**
	 * 走行情報記録クラスの記録結果を通知リスナー
	 */
	private DrivingRecorder.DrivingRecordChangeListener mRecordChangeListener = new DrivingRecorder.DrivingRecordChangeListener() {

		@Override
		public void onRecordChanged(int commentCode, float point) {
			// Codes below 1 show no speech line; the point argument is not used here.
			if (commentCode >= 1) {
				((ECOV0000Activity) getActivity()).showSerif(commentCode);
			}
		}
	};

	/**
	 * 走行情報記録クラスの記録状況を通知するリスナー
	 */
	private DrivingRecorder.DrivingInfoChangeListener mInfoChangeListener = new DrivingRecorder.DrivingInfoChangeListener() {
		@Override
		public void onChangeDrivingInfo(DrivingInfo drivingInfo) {
			// 現在の走行距離を表示する。
			float nowMileage = drivingInfo.getMileage();
			// 現在の都道府県名を表示する。
			String areaName = drivingInfo.getDrivingEndAreaName();

			String drivingInfoTxt = "走行距離：" + nowMileage + "km\n" + "現在地　：" + areaName;
			mModel.drivingInfoText.setText(drivingInfoTxt);
		}
	};

	/**
	 * エコドライブ開始時のダイアログを表示
	 */
	private void showEcoDraivingStartMessage() {
		// BGMを停止する。
		getSoundControl().pauseBGM();
		// Builds an OK-only dialog carrying the start message, a placement hint and an image;
		// recording waits for its dismiss callback.
		ConfirmData data = new ConfirmData();
		data.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_ONLY);
		data.setMessage("エコドライブをスタートします。");
		data.setMessage2("すべりにくい場所か、\n動かないようにドリンクホルダーなどに\n置いてください。");
		data.setImageResId(R.drawable.ecoc_img_000);
		Bundle args = new Bundle();
		args.putParcelable("PARCELABLE_KEY", data);
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setArguments(args);
		dialog.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {
			@Override
			public void OnConfirmDismiss(int onClick) {
				// OK押下時の処理
				getSoundControl().playSEOpen();
				// The callback ignores its onClick argument, so whatever code it receives, it
				// starts recording, asks the owner activity to start its animation, makes the
				// view's children clickable and clears the shared click state.
				startDriving();
				requestToOwnerActivity("startAnimation");
				TouchUtil.setChildClickable(getView(), true);
				OnClickListenerAdapter.clearClickEvent();
			}
		});
		dialog.show(getFragmentManager(), "dialog");
	}

	/**
	 * 走行情報をDBに登録する
	 * 
	 */
	private void reqProcDrivingDataRegistration() {
		// 走行情報記録クラスによる取得
		DrivingInfo dInfo = mDrivingRecorder.getDrivingInfo();
		// 走行データ登録用data object作成
		TblDriveHistory data = new TblDriveHistory();
		
		// Dates, distance and start and end area codes come straight from the recorder's
		// DrivingInfo.
		data.setRecordStartDate(dInfo.getDrivingStartDate());
		data.setRecordEndDate(dInfo.getDrivingEndDate());
		data.setRunningDistance(dInfo.getMileage());
		data.setRunningStartArea(dInfo.getDrivingStartAreaCode());
		data.setRunningEndArea(dInfo.getDrivingEndAreaCode());

		// Soft starts and stops are stored as each Score's good count, and sudden ones as its bad
		// total.
		Score accelScore = dInfo.getAccelScore();
		Score decelScore = dInfo.getDecelScore();
		
		// 丁寧な発進の回数ー＞丁寧な発信の点数ー＞丁寧な発信の点数の良い
		data.setSoftlyStart(accelScore.getGood());
		// 丁寧な停止の回数ー＞丁寧な停止の点数ー＞丁寧な停止の点数の良い
		data.setSoftlyStop(decelScore.getGood());
		// 急発進の回数ー＞急発進の点数ー＞急発進の点数の悪い
		data.setSuddenStart(accelScore.getBadTotal());
		// 急停止の回数ー＞急停止の点数ー＞急停止の点数の悪い
		data.setSuddenStop(decelScore.getBadTotal());
		// 走行中に得られたポイント
		data.setGetPoint(dInfo.getDrivingPoint());

		// Stays 0 unless the drive ends in an area whose fashion item is not yet recorded and the
		// item list holds an item for that area.
		int getItemCode = 0;
		/*
		 * 走行終了場所からアイテムコードを取得を試す
		 */
		// 走行終了場所のエリアコードを取得
		int endAreaCode = dInfo.getDrivingEndAreaCode();
		// Area codes of 0 or below skip the item lookup, leaving the row's item code at 0 and the
		// application's item code untouched.
		if (endAreaCode > 0) {
			// アイテム取得済みチェック
			TblItemManageModel tim = new TblItemManageModel(getActivity());
			// A non-null row means the fashion item for this area is already held, so no new item
			// is granted.
			TblItemManage tbd = tim.select(endAreaCode, TblItemManageModel.ITEM_TYPE_FASHION);
			if (tbd != null) {
				// 取得済みの場合（何もしない場合は、getItemCodeを0のままにする）
			} else {
				// ファッションアイテムリスト
				FashionItemListXml itemListXml = new FashionItemListXml(getActivity());
				// The first item whose get-area code equals the end area wins; if none matches,
				// the code stays 0.
				for (FashionItem item : itemListXml.getList()) {
					if (endAreaCode == item.getGetAreaCode()) {
						getItemCode = item.getCode();
						break;
					}
				}
				// アイテムコードをAPに設定
				EcodraApplication app = (EcodraApplication) getActivity().getApplication();
				// Set only in this branch, and it can be 0 when no item matched.
				app.setGetItemCode(getItemCode);
			}
		}
		data.setGetItemCode(getItemCode);
		
		// プレイヤースプライトで選択されたキャラコードを設定
		data.setCharCode(mAppSets.getCharacterCode());
		// プレイヤースプライトで選択されたファッションアイテムコードを設定
		data.setCharUsedItemCode(mAppSets.getFashionItemCode());
		// プレイヤースプライトで選択されたキャラクター本体色を設定
		data.setCharBodyColor(mAppSets.getCharacterBodyColor());
		// DB登録（走行データ登録）
		TblDriveHistoryModel dbm = new TblDriveHistoryModel(getActivity());
		// The history row is saved before the point total changes.
		dbm.save(data);
		// 純ポイント登録
		mAppSets.setGetEcoPoint(mAppSets.getGetEcoPoint() + dInfo.getDrivingPoint());
		
		// Commits the new point total, which is the old total plus this drive's points; for
		// example, 120 stored plus 15 earned gives 135.
		mAppSets.commit();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// mDrivingRecorder is null until onActivityCreated runs; otherwise recording is stopped in
		// case no tap ended the drive, and both references are dropped.
		if(mDrivingRecorder != null) {
			mDrivingRecorder.stopRecording();
			mDrivingRecorder = null;
		}
		mModel = null;
	}
	
}
