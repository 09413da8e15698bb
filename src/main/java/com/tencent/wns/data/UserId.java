/*
 * Pairs a string uid with a numeric uin and passes them through Parcel.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserId implements Parcelable {

	public String uid = "";
	public long uin;

	public UserId() {
	}

	public UserId(String uid, long uin) {
		this.uid = uid;
		this.uin = uin;
	}

	public String toString() {
		return "uid=" + uid + ", " + "uin=" + uin;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes uid then uin; CREATOR reads them back in the same order, so the two must change
	 * together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeLong(uin);
	}

	public static final Creator<UserId> CREATOR = new Creator<UserId>() {
		public UserId createFromParcel(Parcel in) {
			UserId id = new UserId();
			id.uid = in.readString();
			id.uin = in.readLong();
			return id;
		}

		public UserId[] newArray(int size) {
			return new UserId[size];
		}
	};
}
