/*
 * Parcelable carrying a dialog type, default 0, as a single int. ECOV0004Activity sets it to 1 and
 * places it under PARCELABLE_KEY in the arguments of ECOF0001Dialog.
 */
package jp.co.allenix.EcoDoraKenKen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ECOF0001Data implements Parcelable {


	private int mDialogType;

	public ECOF0001Data() {
		mDialogType = 0;
	}

	/**
	 * Reads the one int written by writeToParcel. CREATOR calls this constructor when the dialog's
	 * arguments are unparcelled.
	 */
	private ECOF0001Data(Parcel in) {
		mDialogType = in.readInt();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mDialogType);
	}

    // Parcel から値を読み出してインスタンスを生成します
    public static final Creator<ECOF0001Data> CREATOR
        = new Creator<ECOF0001Data>() {
            public ECOF0001Data createFromParcel(Parcel in) {
                return new ECOF0001Data(in);
            }

            public ECOF0001Data[] newArray(int size) {
                return new ECOF0001Data[size];
            }
        };

	public int getDialogType() {
		return mDialogType;
	}

	public void setDialogType(int dialogType) {
		mDialogType = dialogType;
	}


}
