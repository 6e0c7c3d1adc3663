/*
 * Builds an area ranking card entirely in its constructor: it inflates its layout into itself,
 * binds the views to ECOP0023Model and looks up the area's name and image by area code. It then
 * fills the texts from an AreaRankingDataModel. The ranking type and whether fewer than 300 people
 * took part choose the background. The participant count also decides where the rank sits and
 * whether the participant text is visible.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.text.NumberFormat;
import java.util.Calendar;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0002Dialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0023Model;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.AreaRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.util.BindingUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.AreaListXml;
import jp.co.allenix.EcoDoraKenKen.xmlParser.xmlpojo.area.AreaData;

public class ECOP0023Layout extends FrameLayout {

	/** ログ出力用タグ */
	private static final String TAG = "ECOP0023Layout";
	/** 自身のインスタンス */
	private final ECOP0023Layout self = this;

	/** 画面内オブジェクト */
	private ECOP0023Model mModel;

	private AreaListXml mAreaListXml;

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public ECOP0023Layout(Context context)
	{
		// Leaves the card empty; nothing is inflated, bound or filled here.
		super(context);
	}

	/**
	 * コンストラクタ
	 * @param context アプリケーションコンテキスト
	 */
	public ECOP0023Layout(Context context , ECOF0002Dialog.RankingType rankType , AreaRankingDataModel dataModel)
	{
		super( context );

		LayoutInflater infalter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = infalter.inflate( R.layout.layout_ecop0023, this);
		mModel = new ECOP0023Model();
		BindingUtil.setBind( v , mModel );

		mAreaListXml = new AreaListXml(context);
		AreaData areaData = mAreaListXml.getAreaData(dataModel.getAreaCode());
		int backResId = 0;
		// Each ranking type has two backgrounds split at 300 participants. Any other type leaves
		// 0, and setting 0 below removes the background.
		switch( rankType )
		{
		case AREA_MONTH :
			if( dataModel.getDrivePerson() < 300 )
			{
				backResId = R.drawable.view_ecof0002_bgmat_012;
			}
			else
			{
				backResId = R.drawable.view_ecof0002_bgmat_007;
			}
			break;
		case AREA_ALL :
			if( dataModel.getDrivePerson() < 300 )
			{
				backResId = R.drawable.view_ecof0002_bgmat_011;
			}
			else
			{
				backResId = R.drawable.view_ecof0002_bgmat_008;
			}
			break;
		default:
			break;
		}
		mModel.areaDataFrame.setBackgroundResource( backResId );

		// 地域名セット
		mModel.areaNameText.setText( areaData.getName() );
		// 全国順位セット
		mModel.rankText.setText( context.getString( R.string.ecof0002_rank_text , dataModel.getTotalRank() ));

		// 300人に満たない場合は配置変更
		if( dataModel.getDrivePerson() < 300 )
		{
			// Below 300 participants the rank text is pinned to the bottom centre. The participant
			// text is then hidden with INVISIBLE, which keeps its space in the layout.
			LayoutParams param = new LayoutParams( LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT );
			param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			mModel.rankText.setLayoutParams( param );
		}
		// 全国ランキング参加人数セット
		mModel.participantText.setText( context.getString( R.string.ecof0002_participant_text , dataModel.getDrivePerson() ));
		//非表示設定
		mModel.participantText.setVisibility( dataModel.getDrivePerson() >= 300 ? View.VISIBLE : View.INVISIBLE );
		// エコドライブ強度セット
		mModel.ecoDriveDegreeText.setText( context.getString( R.string.ecof0002_eco_drive_degree_text , dataModel.getEcoDrivingDegree() ));

		Log.d( TAG , "イメージ画像名:[" + areaData.getImage() + "]" );
		// 地域画像セット
		mModel.areaImage.setImageResource( getDrawableResId( areaData.getImage() ) );

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so in March get returns 2 and the title reads 3月. For the
		// all-time ranking this is replaced by この県.
		String strMonth = (calendar.get( Calendar.MONTH ) + 1) + "月";

		if( rankType == ECOF0002Dialog.RankingType.AREA_ALL )
		{
			strMonth = "この県";
		}

		// テキストセット
		mModel.driveDataTitleText.setText( getContext().getString( R.string.ecof0002_drive_data_title_text1, strMonth ));
		// テキストセット
		mModel.mileageText.setText( context.getString( R.string.ecof0002_mileage_text , dataModel.getDistanceTotal() ));
		// テキストセット
		mModel.accelCountText.setText( String.valueOf( dataModel.getSoftlyStartTotal() ));
		// The total adds soft and sudden starts, while the figure above is soft starts only; for
		// example, 12 soft and 3 sudden show 12 and a total of 15.
		int startTotal = dataModel.getSoftlyStartTotal() + dataModel.getSuddenStartTotal();
		// テキストセット
		mModel.accelTotalCountText.setText( context.getString( R.string.ecof0002_count_text , startTotal ));
		// テキストセット
		mModel.decelCountText.setText( String.valueOf( dataModel.getSoftlyStopTotal() ));
		int stopTotal = dataModel.getSoftlyStopTotal() + dataModel.getSuddenStopTotal();
		// テキストセット
		mModel.decelTotalCountText.setText( context.getString( R.string.ecof0002_count_text , stopTotal ));
		// Formats points in the default locale's number style, for example 12345 as 12,345 where
		// commas group digits.
		NumberFormat nf = NumberFormat.getNumberInstance();
		// テキストセット
		mModel.pointText.setText( nf.format( dataModel.getGetPointTotal()) );

	}

	/**
	 * drawableリソースIDを取得
	 * @param resName リソース名
	 * @return drawableリソースID
	 */
	private int getDrawableResId( String resName ){
		// getIdentifier returns 0 when no drawable of that name exists in this package.
		return this.getContext().getResources().getIdentifier(resName, "drawable", this.getContext().getPackageName());
	}

}
