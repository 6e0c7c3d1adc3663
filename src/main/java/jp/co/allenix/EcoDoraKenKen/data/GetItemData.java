/*
 * Parcelable pair of a dialog type and an item code, both defaulting to 0. The private Parcel
 * constructor reads dialogType first and itemCode second, matching writeToParcel. Swapping either
 * order would exchange the two values when an instance is rebuilt.
 */
package jp.co.allenix.EcoDoraKenKen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GetItemData implements Parcelable {


	private int dialogType;

	private int itemCode;


	public GetItemData() {
		dialogType = 0;
		itemCode = 0;
	}

	/**
	 * Order matters: the first int read becomes dialogType and the second becomes itemCode,
	 * exactly as writeToParcel wrote them.
	 */
	private GetItemData(Parcel in) {
		dialogType = in.readInt();
		itemCode = in.readInt();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dialogType);
		dest.writeInt(itemCode);

	}

    // Parcel から値を読み出してインスタンスを生成します
    public static final Creator<GetItemData> CREATOR
        = new Creator<GetItemData>() {
            public GetItemData createFromParcel(Parcel in) {
                return new GetItemData(in);
            }

            public GetItemData[] newArray(int size) {
                return new GetItemData[size];
            }
        };

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

}
