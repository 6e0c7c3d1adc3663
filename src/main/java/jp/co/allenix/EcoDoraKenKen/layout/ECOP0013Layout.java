/*
 * Shows one drive result: the constructor binds a detail view set to the history display type.
 * Either setData overload passes a stored history record or a result object straight to that view.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.DrivingResultData;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0013Model;
import jp.co.allenix.EcoDoraKenKen.view.DrivingResultView;

/**
 * 運転結果画面レイアウトクラス
 * @see		DialogContentLinearLayout
 *
 */
public class ECOP0013Layout extends DialogContentLinearLayout
{

	private static final String TAG = "ECOP0013Layout";

	private ECOP0013Model mModel;

	/**
	 * コンストラクタ
	 * @param context
	 * @see DialogContentLinearLayout#DialogContentLinearLayout(Context)
	 */
	public ECOP0013Layout(Context context)
	{
		super( context );
		mModel = new ECOP0013Model();
		setAndBindRootView(R.layout.layout_ecop0013, mModel);
		// Set once here, before any setData call, so both kinds of data are shown with the history
		// view type.
		mModel.historyDetailView.setViewType( DrivingResultView.VIEW_TYPE_HISTORY );
	}

	public void setData( TblDriveHistory tblDriveHistory )
	{
		mModel.historyDetailView.setData( tblDriveHistory );
	}

	public void setData( DrivingResultData data )
	{
		mModel.historyDetailView.setData( data );
	}
}
