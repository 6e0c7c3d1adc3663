/*
 * Parcelable wrapping one item code, default 0. The Parcel constructor reads that single int
 * exactly as writeToParcel writes it, and CREATOR rebuilds instances from a Parcel.
 */
package jp.co.allenix.EcoDoraKenKen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ECOC0012Data implements Parcelable {

	private int itemCode;

	public ECOC0012Data() {
		itemCode = 0;
	}

	/**
	 * Any field added later must be read here in the same position writeToParcel writes it.
	 */
	private ECOC0012Data(Parcel in) {
		itemCode = in.readInt();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(itemCode);

	}

    // Parcel から値を読み出してインスタンスを生成します
    public static final Creator<ECOC0012Data> CREATOR
        = new Creator<ECOC0012Data>() {
            public ECOC0012Data createFromParcel(Parcel in) {
                return new ECOC0012Data(in);
            }

            public ECOC0012Data[] newArray(int size) {
                return new ECOC0012Data[size];
            }
        };

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}
}
