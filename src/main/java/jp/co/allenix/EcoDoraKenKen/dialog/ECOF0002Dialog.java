/*
 * Shows area and player rankings, each by month or cumulative, inside a page flipper whose first
 * page is the ranking list and whose second page is a detail view added when a list row is tapped.
 * onActivityCreated wires the listeners, creates two ranking models and starts an async fetch that
 * fills them, while a touch-swallowing filter layout blocks input until the fetch succeeds. The
 * main buttons (area or player) and sub buttons (month or cumulative) are combined into a
 * RankingType, and createRankingList rebuilds the header, footer and adapter and records that type
 * for the item listener. A click flag, reached through OnClickListenerAdapter's static methods,
 * makes taps across all handlers run one at a time.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0023Layout;
import jp.co.allenix.EcoDoraKenKen.layout.ECOP0026Layout;
import jp.co.allenix.EcoDoraKenKen.model.ECOF0002Model;
import jp.co.allenix.EcoDoraKenKen.serverConnection.accessTask.GetRankingDataAsyncTask;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.AreaRankingModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.PlayerRankingModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.AreaRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.serverConnection.rankingModel.dataModel.PlayerRankingDataModel;
import jp.co.allenix.EcoDoraKenKen.util.AnimationListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.view.listAdapter.AreaRankListAdapter;
import jp.co.allenix.EcoDoraKenKen.view.listAdapter.PlayerRankListAdapter;

public class ECOF0002Dialog extends FlipperDialog
{
	private static final String TAG = ECOF0002Dialog.class.getSimpleName();

	/* ランキング種別 */
	public enum RankingType
	{
		AREA_MONTH,
		AREA_ALL,
		PLAYER_MONTH,
		PLAYER_ALL,
	};

	private final ECOF0002Dialog self = this;

	/** MVCにおけるModel **/
    private ECOF0002Model mModel;

    /** LayoutInflater **/
    private LayoutInflater mInflater;

    /**
     * Filled by GetRankingDataAsyncTask and read by createRankingList; both are created in
     * onActivityCreated, so neither exists before then.
     */
    private AreaRankingModel        mAreaRankingModel;
    private PlayerRankingModel      mPlayerRankingModel;

    /** 現在のランキング表示モード **/
    private RankingType             mRankingType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Created before createContentView because it receives the model, and every later step
        // reads view fields from it.
        mModel = new ECOF0002Model();

        // Kept so createRankingList can inflate a fresh list header on every mode change.
        mInflater = inflater;

        return createContentView(inflater, container, R.layout.dialog_ecof0002, mModel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Hands the flipper to the base class so that showNextPage and showPreviousPage act on it.
        setFlipper(mModel.contentFlipper);

        // Resets the shared click flag so a flag left set elsewhere cannot block this dialog's
        // first tap.
        OnClickListenerAdapter.clearClickEvent();

        // The initial button states match AREA_MONTH, the first list built once the fetch
        // succeeds.
        mModel.returnButton.setVisibility(View.INVISIBLE);
        mModel.leftButton.setSelected(true);
        mModel.leftSubButton.setSelected(true);

        setListeners();

        setTouchedButtonOnlyPermission(getView());

        mAreaRankingModel   = new AreaRankingModel();
        mPlayerRankingModel = new PlayerRankingModel();

        // The list stays empty until the fetch callback runs createRankingList.
        execAsyncTask();

        // Animated page changes (return and row tap) do not clear the flag themselves, so taps
        // stay blocked until the flip ends.
        setAnimationListener(new AnimationListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                OnClickListenerAdapter.clearClickEvent();
            }
        });
    }

    /**
     * リスナ設定
     */
    private void setListeners()
    {
    	mModel.returnButton.setOnClickListener(mReturnButtonListener);
    	mModel.closeButton.setOnClickListener(mCloseButtonListener);
    	mModel.leftButton.setOnClickListener(mLeftButtonListener);
    	mModel.rightButton.setOnClickListener(mRightButtonListener);
    	mModel.leftSubButton.setOnClickListener(mLeftSubButtonListener);
    	mModel.rightSubButton.setOnClickListener(mRightSubButtonListener);
    	mModel.rankingList.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 「←」ボタンリスナ
     */
	private OnClickListenerAdapter mReturnButtonListener = new OnClickListenerAdapter()
	{
		@Override
		public void onClick(View v)
		{
			if(!isClickEvent())
			{
				setClickEvent();

				getSoundControl().playSEClose();

				// Going back always lands on the list page, where there is nothing to return from.
				mModel.returnButton.setVisibility(View.INVISIBLE);

				showPreviousPage();
			}
		}
	};

    /**
     * 閉じるボタンリスナ
     */
	private OnClickListenerAdapter mCloseButtonListener = new OnClickListenerAdapter()
	{
		@Override
		public void onClick(View v)
		{
			if(!isClickEvent())
			{
				setClickEvent();

				getSoundControl().playSEClose();

				dismiss();

				// Cleared here directly because closing starts no flip animation that would clear
				// it.
				clearClickEvent();
			}
		}
	};

    /**
     * メイン：エリアランキングボタンリスナ
     */
	private OnClickListenerAdapter mLeftButtonListener = new OnClickListenerAdapter()
	{
		@Override
		public void onClick(View v)
		{
			// Tapping the tab that is already selected does nothing, so the list is not rebuilt
			// needlessly.
			if(!isClickEvent() && !v.isSelected())
			{
				setClickEvent();

				getSoundControl().playSEOpen();

				mModel.leftButton.setSelected(true);
				mModel.rightButton.setSelected(false);
				// Switching the main category always resets the sub mode to monthly.
				mModel.leftSubButton.setSelected(true);
				mModel.rightSubButton.setSelected(false);

				// Child 1 is the detail page; jumping back without animation makes the rebuilt
				// list visible at once, and the flag is then cleared by hand below.
				if(mModel.contentFlipper.getDisplayedChild() == 1)
				{
					mModel.returnButton.setVisibility(View.INVISIBLE);

					showPreviousPageNoanimation();
				}

				createRankingList(RankingType.AREA_MONTH);

				clearClickEvent();
			}
		}
	};

    /**
     * メイン：プレイヤーランキングボタンリスナ
     */
	private OnClickListenerAdapter mRightButtonListener = new OnClickListenerAdapter()
	{
		@Override
		public void onClick(View v)
		{
			if(!isClickEvent() && !v.isSelected())
			{
				setClickEvent();

				getSoundControl().playSEOpen();

				mModel.leftButton.setSelected(false);
				mModel.rightButton.setSelected(true);
				mModel.leftSubButton.setSelected(true);
				mModel.rightSubButton.setSelected(false);

				if(mModel.contentFlipper.getDisplayedChild() == 1)
				{
					mModel.returnButton.setVisibility(View.INVISIBLE);

					showPreviousPageNoanimation();
				}

				createRankingList(RankingType.PLAYER_MONTH);

				clearClickEvent();
			}
		}
	};


    /**
     * サブ：「月別」ボタンリスナ
     */
	private OnClickListenerAdapter mLeftSubButtonListener = new OnClickListenerAdapter()
	{
		@Override
		public void onClick(View v)
		{
			if(!isClickEvent() && !v.isSelected())
			{
				setClickEvent();

				getSoundControl().playSEOpen();

				mModel.leftSubButton.setSelected(true);
				mModel.rightSubButton.setSelected(false);

				if(mModel.contentFlipper.getDisplayedChild() == 1)
				{
					mModel.returnButton.setVisibility(View.INVISIBLE);

					showPreviousPageNoanimation();
				}

				// The main button decides the category; for example, with player selected, tapping
				// monthly gives PLAYER_MONTH.
				createRankingList(mModel.leftButton.isSelected() ? RankingType.AREA_MONTH : RankingType.PLAYER_MONTH);

				clearClickEvent();
			}
		}
	};

    /**
     * サブ：「累計」ボタンリスナ
     */
	private OnClickListenerAdapter mRightSubButtonListener = new OnClickListenerAdapter()
	{
		@Override
		public void onClick(View v)
		{
			if(!isClickEvent() && !v.isSelected())
			{
				setClickEvent();

				getSoundControl().playSEOpen();

				mModel.leftSubButton.setSelected(false);
				mModel.rightSubButton.setSelected(true);

				if(mModel.contentFlipper.getDisplayedChild() == 1)
				{
					mModel.returnButton.setVisibility(View.INVISIBLE);

					showPreviousPageNoanimation();
				}

				// For example, with area selected, tapping cumulative gives AREA_ALL.
				createRankingList(mModel.leftButton.isSelected() ? RankingType.AREA_ALL : RankingType.PLAYER_ALL);

				clearClickEvent();
			}
		}
	};

    /**
     * リストアイテムのクリックを処理します。
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
    	@Override
    	public void onItemClick(AdapterView<?> parent, View v, int positon, long id)
    	{
    		// Uses the static form because this listener is a plain AdapterView listener, not an
    		// OnClickListenerAdapter.
    		if(!OnClickListenerAdapter.isClickEvent())
    		{
    			OnClickListenerAdapter.setClickEvent();

				// Removes any earlier detail page so the flipper holds at most two children and
				// the new detail page sits at index 1.
				if(mModel.contentFlipper.getChildCount() > 1)
				{
					mModel.contentFlipper.removeViewAt(1);
				}

    			getSoundControl().playSEOpen();

    			View detailPage = null;

    			// mRankingType was set by the last createRankingList call, so it matches the
    			// adapter's item class used in the casts below.
    			switch (mRankingType)
    			{
	    			case AREA_MONTH:
	    			case AREA_ALL:
	        			detailPage = new ECOP0023Layout(getActivity(), mRankingType, (AreaRankingDataModel) parent.getItemAtPosition(positon));
	    				break;
	    			case PLAYER_MONTH:
	    			case PLAYER_ALL:
	        			detailPage = new ECOP0026Layout(getActivity(), mRankingType, (PlayerRankingDataModel) parent.getItemAtPosition(positon));
	    				break;
					default:
						break;
    			}

    			mModel.contentFlipper.addView(detailPage);

    			// The click flag stays set until the flip animation ends.
    			showNextPage();

    			mModel.returnButton.setVisibility(View.VISIBLE);
    		}
    	}
	};

	/**
	 * ランキング種別にそって、リストを作成します。
	 * @param rankingType	ランキング生成種別
	 */
	private void createRankingList(RankingType rankingType)
	{
		// These defaults suit the area modes; the player modes swap the header and show the
		// footer.
		int             listHeaderResId = R.layout.list_header_ecof0002_1;
		int             listFooterVisibility = View.GONE;
		ArrayAdapter<?> adapter = null;

		switch (rankingType)
		{
		case AREA_MONTH:
		case AREA_ALL:
			adapter = new AreaRankListAdapter  (getActivity(), mAreaRankingModel.getRankingList(rankingType));
		break;
		case PLAYER_MONTH:
		case PLAYER_ALL:
			listHeaderResId = R.layout.list_header_ecof0002_2;
			listFooterVisibility = View.VISIBLE;
			adapter = new PlayerRankListAdapter(getActivity(), mPlayerRankingModel.getRankingList(rankingType));

			// The player's own rank and points for the chosen mode are shown in the footer.
			int rank  = mPlayerRankingModel.getSelfRank(rankingType);
			int point = mPlayerRankingModel.getSelfPoint(rankingType);

			if (rank == 0)
			{
				// ランク0の場合、「ランキング該当なし」として各値を「-」とする
				mModel.listFooterText.setText(getString(R.string.ecof0002_list_footer_text, "-", "-"));
			}
			else
			{
				mModel.listFooterText.setText(getString(R.string.ecof0002_list_footer_text, rank, point));
			}
		break;
		default:
		break;
		}

		// The old header is removed first so headers do not pile up across mode changes.
		mModel.listHeaderFrame.removeAllViews();
		mModel.listHeaderFrame.addView(mInflater.inflate(listHeaderResId, null));
		mModel.listFooterText.setVisibility(listFooterVisibility);

    	mModel.rankingList.setAdapter(adapter);

    	// Recorded after the adapter is set so that row taps read the type of the list now shown.
    	mRankingType = rankingType;
	}

	/**
	 * 非同期でランキングデータを取得します。
	 */
    private void execAsyncTask()
    {
    	// Returning true consumes every touch, so the screen under the filter cannot be used while
    	// loading.
    	mModel.filterLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

    	GetRankingDataAsyncTask afterTask = new GetRankingDataAsyncTask(getActivity(),mAreaRankingModel,mPlayerRankingModel);
    	afterTask.execute("");
    	afterTask.setGetRankingDataAsyncTaskListener(new GetRankingDataAsyncTask.GetRankingDataAsyncTaskListener()
    	{
    		/** バックグランド処理開始 **/
    		@Override
    		public void onStartBackgroundTask()
    		{

    		}

    		/**
    		 * バックグランド処理終了
    		 * @param result 取得結果
    		 */
    		@Override
    		public void onEndBackgroundTask(Boolean result)
    		{
    			// On success the area monthly list is built, and the filter is hidden to allow
    			// interaction.
    			if(result)
    			{
    		    	createRankingList(RankingType.AREA_MONTH);

    				mModel.filterLayout.setVisibility(View.GONE);
    			}
    			else
    			{
    				// On failure the filter stays visible, so the only way forward is the alert
    				// below.
    				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

    			 	// アラートダイアログのタイトルを設定します
    				alertDialogBuilder.setTitle("通信エラー");
    			 	// アラートダイアログのメッセージを設定します
    					alertDialogBuilder.setMessage(getString(R.string.message_server_access_err));
    			 	// アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
    					alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    				{
    					@Override
    					public void onClick(DialogInterface dialog, int which)
    					{
    						// Retrying calls execAsyncTask again, which reinstalls the touch
    						// blocker and starts a new task with the same two models.
    						execAsyncTask();
    					}
    				});
    			 	// アラートダイアログのキャンセルが可能かどうかを設定します
    				alertDialogBuilder.setCancelable(false);

					// アラートダイアログを表示します
					alertDialogBuilder.create().show();
    			}
    		}
    	});
    }
}
