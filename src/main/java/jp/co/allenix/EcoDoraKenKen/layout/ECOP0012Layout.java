/*
 * Shows the player's own drive ranking: the two-argument constructor loads every TblDriveHistory
 * row, sorts it with TblDriveHistoryComparator and shows it through a ListAdapter. The caller
 * supplies the row-click handler. getData returns the record at a shown position, and
 * orderFromFrame lets the parent turn the controls on or off.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.widget.AdapterView;

import java.util.Collections;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dba.comparator.TblDriveHistoryComparator;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0012Model;
import jp.co.allenix.EcoDoraKenKen.view.listAdapter.ListAdapter;

/**
 * マイデータランキング画面レイアウトクラス
 * @see		DialogContentLinearLayout
 *
 */
public class ECOP0012Layout extends DialogContentLinearLayout {

	/** logタグ */
	private static final String TAG = "ECOP0012Layout";
	/** ECOP0012Model宣言*/
	private ECOP0012Model mModel;
	/** TblDriveHistoryListリスト宣言*/
	private List<TblDriveHistory> mList;

	/**
	 * コンストラクタ
	 * @param context
	 * @see DialogContentLinearLayout#DialogContentLinearLayout(Context)
	 */
	public ECOP0012Layout(Context context) {
		// Builds neither mModel nor mList, so the remaining methods expect the two-argument
		// constructor.
		super(context);
	}
	/**
	 * コンストラクタ
	 * @param context
	 * @param selectFlg
	 * @see DialogContentLinearLayout#DialogContentLinearLayout(Context)
	 */
	public ECOP0012Layout(Context context , boolean selectFlg) {
		super(context);
		mModel = new ECOP0012Model();
		setAndBindRootView(R.layout.layout_ecop0012, mModel);
		// Loaded before the adapter is built so the adapter receives the sorted list.
		setDBDatas();
		mModel.myRankingList.setAdapter( new ListAdapter( context , 0 , mList , 1 , selectFlg ));
	}

	/**
	 * OnItemClickListener設定
	 * @param listener OnItemClickListener
	 */
	public void setOnItemClickListener( AdapterView.OnItemClickListener listener )
	{
		mModel.myRankingList.setOnItemClickListener( listener );
	}

	/**
	 * TblDriveHistoryListから必要なデータを取得しつつリスト化
	 */
	private void setDBDatas()
	{
		TblDriveHistoryModel tbm = new TblDriveHistoryModel(getContext());
		mList = tbm.findAll( );
		//Listをソート
		Collections.sort( mList , new TblDriveHistoryComparator() );
	}

	/**
	 * リストからデータを取得するメソッド
	 * @param i TblDriveHistoryListのリスト1番2番3番の開始ナンバ
	 * @return TblDriveHistoryListの要素ごとのインスタンス
	 */
	public TblDriveHistory getData( int i )
	{
		TblDriveHistory data = null;
		//nullチェック、範囲チェック
		if( mList != null  && -1 < i && i < mList.size())
		{
			//TblDriveHistoryListのi番目からデータを取得
			data = mList.get( i );
		}
		// Out-of-range positions give null rather than an exception: with three records, 2 returns
		// the last one, while 3 or -1 return null.
		return data;
	}

	/**
	 * 親からの有効、無効設定
	 * @param order 親からのオーダー
	 */
	@Override
	public void orderFromFrame( String order )
	{
		// Only the two exact order strings are acted on; others are ignored.
		if( "enabled:true".equals( order ))
		{
			mModel.setEnableds( true );
		}
		else if( "enabled:false".equals( order ))
		{
			mModel.setEnableds( false );
		}
	}
}
