/*
 * Parcelable carrier of dialog settings: a type, two messages and four resource ids, passed
 * between screens. A Parcel is read positionally. The private Parcel constructor must therefore
 * read the fields in exactly the order writeToParcel writes them: one int, two strings, then four
 * ints. CREATOR is the hook Android uses to rebuild an instance from that Parcel.
 */
package jp.co.allenix.EcoDoraKenKen.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 画面から画面への値の引き渡し用（Parcelable）
 *
 */
public class ConfirmData implements Parcelable {
	private int mDialogType;

	private String mMessage;

	private String mMessage2;

	private int mLeftButtonResId;

	private int mCenterButtonResId;

	private int mRightButtonResId;

	private int mImageResId;

	/**
	 * Messages start empty rather than null, and every resource id starts at -1, so an unset id is
	 * distinguishable from any value a caller sets.
	 */
	public ConfirmData(){
		mDialogType = 0;
		mMessage = "";
		mMessage2 = "";
		mLeftButtonResId = -1;
		mCenterButtonResId  = -1;
		mRightButtonResId = -1;
		mImageResId = -1;
	};

	/**
	 * Reads in the same order as writeToParcel. Adding or reordering a field means changing both
	 * methods together, or later fields are read from the wrong positions.
	 */
	private ConfirmData(Parcel in) {
		mDialogType = in.readInt();
		mMessage = in.readString();
		mMessage2 = in.readString();
		mLeftButtonResId = in.readInt();
		mCenterButtonResId  = in.readInt();
		mRightButtonResId = in.readInt();
		mImageResId = in.readInt();
    }

	@Override
	public int describeContents() {
		// 0 declares that the parcel contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mDialogType);
		dest.writeString(mMessage);
		dest.writeString(mMessage2);
		dest.writeInt(mLeftButtonResId);
		dest.writeInt(mCenterButtonResId);
		dest.writeInt(mRightButtonResId);
		dest.writeInt(mImageResId);
	}

    // Parcel から値を読み出してインスタンスを生成します
    public static final Creator<ConfirmData> CREATOR
        = new Creator<ConfirmData>() {
            // Delegates to the private constructor, the only way outside code gets an instance
            // from a Parcel.
            public ConfirmData createFromParcel(Parcel in) {
                return new ConfirmData(in);
            }

            public ConfirmData[] newArray(int size) {
                return new ConfirmData[size];
            }
        };

	public int getDialogType() {
		return mDialogType;
	}

	public void setDialogType(int dialogType) {
		mDialogType = dialogType;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public String getMessage2() {
		return mMessage2;
	}

	public void setMessage2(String mMessage2) {
		this.mMessage2 = mMessage2;
	}

	public int getLeftButtonResId() {
		return mLeftButtonResId;
	}

	public void setLeftButtonResId(int mLeftButtonResId) {
		this.mLeftButtonResId = mLeftButtonResId;
	}

	public int getCenterButtonResId() {
		return mCenterButtonResId;
	}

	public void setCenterButtonResId(int mCenterButtonResId) {
		this.mCenterButtonResId = mCenterButtonResId;
	}

	public int getRightButtonResId() {
		return mRightButtonResId;
	}

	public void setRightButtonResId(int mRightButtonResId) {
		this.mRightButtonResId = mRightButtonResId;
	}

	public int getImageResId() {
		return mImageResId;
	}

	public void setImageResId(int imageResId) {
		mImageResId = imageResId;
	}
}
