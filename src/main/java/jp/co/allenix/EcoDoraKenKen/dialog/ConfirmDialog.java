/*
 * Shows a confirmation message with up to three buttons and reports which one was pressed.
 * onCreateView binds a ConfirmModel to the dialog_confirm layout. onActivityCreated then fills it
 * from the ConfirmData argument and hides buttons according to the dialog type. A click passes the
 * pressed button's index to the listener, if one is set, and then closes the dialog.
 */
package jp.co.allenix.EcoDoraKenKen.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.data.ConfirmData;
import jp.co.allenix.EcoDoraKenKen.model.ConfirmModel;
import jp.co.allenix.EcoDoraKenKen.util.base.BaseDialogFragment;

public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnDismissListener {
	
	/**
	 * Receives CLICK_BUTTON_LEFT, CENTER or RIGHT, or -1 when the clicked view is none of the
	 * three buttons.
	 */
	public interface OnConfirmDismissListener {
		public void OnConfirmDismiss(int button);
	}
	
	/** ボタン */
	/** 左ボタン */
	public static final int CLICK_BUTTON_LEFT = 0;
	/** 中央ボタン */
	public static final int CLICK_BUTTON_CENTER = 1;
	/** 右ボタン */
	public static final int CLICK_BUTTON_RIGHT = 2;
	
	/** ダイアログタイプ */
	/** OKのみ */
	public static final int DIALOG_TYPE_OK_ONLY = 0;
	/** OKとキャンセル */
	public static final int DIALOG_TYPE_OK_CANCEL = 1;
	
	private OnConfirmDismissListener mDismissListener;
	private ConfirmModel mModel;

    /**
     * onCreateViewオーバーライドメソッド
     */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The model is created here because onActivityCreated, which runs after this, fills the
		// views it holds.
		mModel = new ConfirmModel();
        return createContentView(inflater, container, R.layout.dialog_confirm, mModel, this);
    }
    
	/**
	 * super classのオーバーライドメソッド<br>
	 * 非同期を使わない
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Arguments must be set before the dialog is shown. If no ConfirmData is stored under this
		// key, the layout's own text stays and the OK-only style is used.
		ConfirmData data = getArguments().getParcelable("PARCELABLE_KEY");
		
		int dialogType = DIALOG_TYPE_OK_ONLY;
		if(null != data){
			mModel.messageText.setText(data.getMessage());
			mModel.message2Text.setText(data.getMessage2());
			dialogType = data.getDialogType();
			
			// Only a positive resource id replaces the layout's background, so 0 keeps the
			// default.
			if(data.getLeftButtonResId() > 0) {
				mModel.leftButton.setBackgroundResource(data.getLeftButtonResId());
			}
			
			if(data.getCenterButtonResId() > 0) {
				mModel.centerButton.setBackgroundResource(data.getCenterButtonResId());
			}
			
			if(data.getRightButtonResId() > 0) {
				mModel.rightButton.setBackgroundResource(data.getRightButtonResId());
			}
			
			if(data.getImageResId() > 0) {
				mModel.image.setImageResource(data.getImageResId());
				mModel.image.setVisibility(View.VISIBLE);
			}
		}
		
		// Runs even without data, and then gives the OK-only style.
		setDialogStyle(dialogType);
	}
	
	/**
	 * OK-only hides the left and right buttons and keeps the center one. OK-cancel hides the
	 * center button and keeps left and right. Any other type leaves all three visible.
	 */
	private void setDialogStyle(int dialogType) {
		switch(dialogType) {
		case DIALOG_TYPE_OK_ONLY: {
			mModel.leftButton.setVisibility(View.GONE);
			mModel.rightButton.setVisibility(View.GONE);
			break;
		}
		case DIALOG_TYPE_OK_CANCEL: {
			mModel.centerButton.setVisibility(View.GONE);
			break;
		}
		}
	}
	
	public void setOnConfirmDismissListener(OnConfirmDismissListener listener) {
		mDismissListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Stays -1 if the click came from a view other than the three buttons.
		int onClick = -1;
		if(v.equals(mModel.leftButton)) {
			onClick = CLICK_BUTTON_LEFT;
		} else if(v.equals(mModel.centerButton)) {
			onClick = CLICK_BUTTON_CENTER;
		} else if(v.equals(mModel.rightButton)) {
			onClick = CLICK_BUTTON_RIGHT;
		}
		
		if(null != mDismissListener) {
			mDismissListener.OnConfirmDismiss(onClick);
		}
		// The listener is optional, and it is notified before the dialog is dismissed.
		dismiss();
	}
}
