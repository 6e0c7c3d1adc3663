/*
 * Pre-start screen: after a 4 second delay it fades in three balloon images and then the message
 * frame one after another, blocking all touches while this runs. The return button goes back to
 * ECOV0001 and restarts background music. The start button moves to ECOV0003 only when location
 * service is enabled; otherwise it shows an OK-only dialog whose dismissal opens the device
 * location settings. Both buttons use the shared click flag and touch blocking, which the
 * animation listener also sets and clears.
 */
package jp.co.allenix.EcoDoraKenKen.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.model.ECOV0002Model;
import jp.co.allenix.EcoDoraKenKen.util.AnimatorListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.LocationAdapter;
import jp.co.allenix.EcoDoraKenKen.util.OnClickListenerAdapter;
import jp.co.allenix.EcoDoraKenKen.util.TouchUtil;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseFragment;

public class ECOV0002Fragment extends BaseFragment {

	private static final String TAG = ECOV0002Fragment.class.getSimpleName();

	private ECOV0002Model mModel;
	private LocationAdapter mLocationAdapter;
    public ECOV0002Model getModel() {
		return mModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mModel = new ECOV0002Model();
		return createAndBindRootView(inflater, container, R.layout.fragment_ecov0002, mModel);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mModel.setOnTouchListeners(TouchUtil.getOnTouchListener());
		mLocationAdapter = new LocationAdapter(this.getActivity());
		
		//アニメーション設定
        AnimatorSet animSet = new AnimatorSet();
        Animator anim1 = createFadeInAnim(mModel.balloon1Image);
        Animator anim2 = createFadeInAnim(mModel.balloon2Image);
        Animator anim3 = createFadeInAnim(mModel.balloon3Image);
        Animator anim4 = createFadeInAnim(mModel.messageFrame);
        
        animSet.play(anim1);
        // Chained with after, each fade begins when the previous one ends: four 500 ms fades after
        // the 4000 ms delay finish at 6000 ms.
        animSet.play(anim2).after(anim1);
        animSet.play(anim3).after(anim2);
        animSet.play(anim4).after(anim3);
        animSet.setStartDelay(4 * 1000); //4秒後にstart
        
        //終了後、シーンをタッチできるようにするリスナ登録（startより先に登録する）
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                OnClickListenerAdapter.setClickEvent();
                TouchUtil.setChildClickable(getView(), false);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            	OnClickListenerAdapter.clearClickEvent();
                TouchUtil.setChildClickable(getView(), true);
            }
        });
        
        animSet.start();
        
		setReturnButtonListeners();
		setStartButtonListeners();
	}

	//フェードインアニメ作成
    private Animator createFadeInAnim(View v) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "alpha", 0.0f,1.0f);
        anim.setDuration(500);
        return anim;
    }

	private void setReturnButtonListeners() {
		mModel.returnButton.setOnClickListener(new OnClickListenerAdapter() {

			@Override
			public void onClick(View v) {
				if (isClickEvent()) { return; }
				setClickEvent();
				TouchUtil.setChildClickable(getView(), false);
				
				getSoundControl().playSEClose();
				// Restarts the background music before going back to the menu screen.
				getSoundControl().restartBGM();
				requestToOwnerActivity("showECOV0001");
			}
		});
	}

	private void setStartButtonListeners() {
		mModel.startButton.setOnClickListener(new OnClickListenerAdapter() {

			@Override
			public void onClick(View v) {
				if (isClickEvent()) { return; }
				setClickEvent();
				TouchUtil.setChildClickable(getView(), false);
				
				// If location service is disabled, the user is sent to the location settings, and
				// this screen stays blocked until the confirm dialog is dismissed.
				if (mLocationAdapter.isLocationServiceEnabled()) {
					//ECOV0003へ
					requestToOwnerActivity("showECOV0003");
				} else {
					ConfirmData confData = new ConfirmData();
					confData.setMessage("GPSを使用して位置情報を取得できるように設定してください。");
					confData.setDialogType(ConfirmDialog.DIALOG_TYPE_OK_ONLY);

					Bundle args = new Bundle();
					args.putParcelable("PARCELABLE_KEY", confData);

					ConfirmDialog dialog = new ConfirmDialog();
					dialog.setArguments(args);
					dialog.show(getFragmentManager(), "dialog");
					// 端末設定画面へ切り替え
					dialog
							.setOnConfirmDismissListener(new ConfirmDialog.OnConfirmDismissListener() {
								@Override
								public void OnConfirmDismiss(int onClick) {

									getSoundControl().playSEOpen();
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(intent);
									
									TouchUtil.setChildClickable(getView(), true);
									clearClickEvent();
								}
							});
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops references held by the fragment once it is destroyed.
		mLocationAdapter = null;
		mModel = null;
	}
}
