/*
 * Shows past drive records: the two-argument constructor reads every TblDriveHistory row, sorts it
 * with the descending comparator and hands the list to a ListAdapter. The caller supplies the
 * row-click handler. getData maps a list position back to its record, and orderFromFrame lets the
 * parent enable or disable the page's controls.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Collections;
import java.util.List;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.dba.comparator.TblDriveHistoryDescComparator;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.dialog.FlipperDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0011Model;
import jp.co.allenix.EcoDoraKenKen.view.listAdapter.ListAdapter;

/**
 * 過去の運転記録画面レイアウトクラス
 * @see		DialogContentLinearLayout
 */
public class ECOP0011Layout extends DialogContentLinearLayout
{
	private final static String TAG = "ECOP0011Layout";
	private List<TblDriveHistory> mList;
	private ECOP0011Model mModel;

	/**
	 * コンストラクタ
	 * @param context
	 * @see DialogContentLinearLayout#DialogContentLinearLayout(Context)
	 */
	public ECOP0011Layout(Context context)
	{
		// Leaves mModel and mList unset, so the methods below that use them need the two-argument
		// constructor.
		super( context );
	}

	/**
	 * コンストラクタ
	 * @param context
	 * @see DialogContentLinearLayout#DialogContentLinearLayout(Context)
	 */
	public ECOP0011Layout(Context context , boolean selectFlg)
	{
		super( context );
		mModel = new ECOP0011Model();
		setAndBindRootView(R.layout.layout_ecop0011, mModel);
		// Must run before the adapter is made, because the adapter is given mList.
		setDBDatas();
		mModel.drivingHistoryList.setAdapter( new ListAdapter( context , 0 , mList , 0 , selectFlg ));
		mModel.setOnTouchListeners( mTouchListener );
	}

	/**
	 * OnItemClickListener設定
	 * @param listener OnItemClickListener
	 */
	public void setOnItemClickListener( AdapterView.OnItemClickListener listener )
	{
		mModel.drivingHistoryList.setOnItemClickListener( listener );
	}

	private void setDBDatas()
	{
		TblDriveHistoryModel tbm = new TblDriveHistoryModel(getContext());
		mList = tbm.findAll( );
		// ソート
		Collections.sort( mList , new TblDriveHistoryDescComparator() );
	}

	/**
	 * viewからのデータを取得(ID配列)
	 * @param id mList ListView内の順番
	 * @return TblDriveHistory
	 */
	public TblDriveHistory getData( int id )
	{
		TblDriveHistory data = null;
		if( mList != null )
		{
			// Clamps the index into the list instead of rejecting it: with five records, 7 gives
			// index 4 and -3 gives index 0.
			int pos = Math.min( mList.size() - 1 , Math.max( 0 , id ));
			data = mList.get( pos );
		}
		else
		{
			data = null;
		}
		return data;
	}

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
			return false;
		}
	};

	/**
	 * 親からのオーダーを処理させる
	 * @param order 親からのオーダー
	 */
	@Override
	public void orderFromFrame( String order )
	{
		// Only the exact strings enabled:true and enabled:false act; any other order is ignored.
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
