package jp.co.allenix.EcoDoraKenKen.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the item code and item type (0 fashion, 1 consumption, 2 background) to ECOC0002Dialog
 * through a Bundle.
 */
public class ECOC0002Data implements Parcelable {

	private int itemCode;

	private int itemType;

	public ECOC0002Data() {
		itemCode = 0;
		itemType = 0;
	}

	/**
	 * Reads the ints in the order writeToParcel writes them.
	 */
	private ECOC0002Data(Parcel in) {
		itemCode = in.readInt();
		itemType = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(itemCode);
		dest.writeInt(itemType);
	}

    // Parcel から値を読み出してインスタンスを生成します
    public static final Creator<ECOC0002Data> CREATOR
        = new Creator<ECOC0002Data>() {
            public ECOC0002Data createFromParcel(Parcel in) {
                return new ECOC0002Data(in);
            }

            public ECOC0002Data[] newArray(int size) {
                return new ECOC0002Data[size];
            }
        };

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
