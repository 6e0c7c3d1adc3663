/*
 * Builds one row of a player ranking list from a PlayerRankingDataModel. The three-argument
 * constructor inflates the layout, binds its views into ECOP0026Model and fills every text, image
 * and character view in one pass. The area code in the ranking data is looked up through
 * AreaListXml to get a display name and a drawable name, and getDrawableResId turns that drawable
 * name into a resource ID. Nothing updates the views after construction, so new data needs a new
 * instance.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.text.NumberFormat;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0002Dialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0026Model;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.PlayerRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

/**
 *
 * プレイヤーランキングの状態を表すレイアウト
 *
 */
public class ECOP0026Layout extends FrameLayout {

	private final static String TAG = "ECOP0026Layout";
	private final ECOP0026Layout self = this;

	/** データモデル **/
	private ECOP0026Model mModel;

	private AreaListXml mAreaListXml;

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション・コンテキスト
	 */
	public ECOP0026Layout(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション・コンテキスト
	 */
	public ECOP0026Layout(final Context context, final ECOF0002Dialog.RankingType rankingType, PlayerRankingDataModel rankingData) {
		super(context);

		// レイアウトを初期化
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE
		);

		// With a non-null root, the inflater attaches the inflated views to this layout and
		// returns this layout itself, so v is the tree the model is bound against.
		View v = inflater.inflate(R.layout.layout_ecop0026, this);

		/* データモデル生成 */
		mModel = new ECOP0026Model();
		// The code below uses the model's view fields, so this binding must happen before any of
		// them is set.
		BindingUtil.setBind(v, mModel);

		mAreaListXml = new AreaListXml(getContext());
		AreaData areaData = mAreaListXml.getAreaData(rankingData.getAreaCode());

		// プレイヤーランキングなら
		if (rankingType == ECOF0002Dialog.RankingType.PLAYER_ALL) {
			// Only the PLAYER_ALL ranking gets this background; every other ranking type keeps the
			// one from the layout file.
			mModel.playerDataFrame.setBackgroundResource(R.drawable.view_ecof0002_bgmat_010);
		}

		// プレイヤー名を設定
		mModel.playerNameText.setText(rankingData.getUserName());

		// 順位を設定
		mModel.rankText.setText(context.getString(R.string.ecof0002_rank_text, rankingData.getTotalRank()));

		// エコ運転度
		mModel.ecoDriveDegreeText.setText(context.getString(R.string.ecof0002_eco_drive_degree_text, rankingData.getEcoDrivingDegree()));

		// 地方名
		mModel.areaNameText.setText(areaData.getName());
		// The area entry names its image by drawable name. If no drawable has that name, the ID is
		// 0, and setting 0 clears the background.
		mModel.areaNameText.setBackgroundResource(getDrawableResId(areaData.getImage()));

		// キャラクタービュー
		mModel.characterView.initCharacter(rankingData.getCharCode(), rankingData.getBodyColorCode(), rankingData.getUseItemCode());
		Log.d(TAG, "キャラクタアイテムコード:[" + rankingData.getUseItemCode() + "]");

		// 走行距離
		mModel.mileageText.setText(context.getString(R.string.ecof0002_mileage_text, rankingData.getDistanceTotal()));

		// 緩やかなアクセル回数
		mModel.accelCountText.setText(String.valueOf(rankingData.getSoftlyStartTotal()));

		// 全アクセル回数
		int accelCount = rankingData.getSoftlyStartTotal() + rankingData.getSuddenStartTotal();
		mModel.totalAccelCountText.setText(context.getString(R.string.ecof0002_count_text, accelCount));

		// 緩やかな減速回数
		mModel.decelCountText.setText(String.valueOf(rankingData.getSoftlyStopTotal()));

		// 全減速回数
		int decelCount = rankingData.getSoftlyStopTotal() + rankingData.getSuddenStopTotal();
		mModel.totalDecelCountText.setText(context.getString(R.string.ecof0002_count_text, decelCount));

		// ポイント
		NumberFormat nf = NumberFormat.getNumberInstance();
		mModel.pointText.setText(nf.format(rankingData.getGetPointTotal()));
	}

	/**
	 * 指定された名前のdrawabaleリソースIDを取得する。
	 * @param resName リソース名。
	 * @return リソースID。対象のdrawableが見つからない場合は、0が返る。
	 */
	private int getDrawableResId(String resName) {
		return getContext().getResources().getIdentifier(
				resName,
				"drawable",
				getContext().getPackageName()
		);

	}


}
