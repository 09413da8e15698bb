/*
 * Holds a user's profile and converts it among three forms: a '#'-separated plain string, a
 * '#'-separated string with each field passed through Convert.encodeBytes, and a Parcel. Both
 * string forms list the seven core fields in this order: user name, phone, email, avatar URL,
 * nickname, remark, verified flag. The parcel uses its own order. None of these forms writes the
 * OAuth fields.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.data.Convert;

public class UserInfoObj implements Parcelable {

	public String nickName;

	public String emailAddress;

	public String phoneNumber;
	
	public String remark;

	public String userName;
	
	public String avatarUrl;
	
	public boolean verified;
	
	/**
	 * Decodes each of the first seven '#'-separated parts with Convert.decodeBytes and builds
	 * strings with the platform default charset; extra parts are ignored. Returns null for null or
	 * empty input, or for fewer than seven parts.
	 */
	public static UserInfoObj parseEncoded(String encoded) {
		if (encoded == null || encoded.length() == 0) {
			return null;
		}
		
		String[] parsed = encoded.split("#");
		if (parsed.length >= 7) {
			UserInfoObj userInfo = new UserInfoObj();
			
			userInfo.setUserName(new String(Convert.decodeBytes(parsed[0])));
			userInfo.setPhoneNumber(new String(Convert.decodeBytes(parsed[1])));
			userInfo.setEmailAddress(new String(Convert.decodeBytes(parsed[2])));
			userInfo.setAvatarUrl(new String(Convert.decodeBytes(parsed[3])));
			userInfo.setNickName(new String(Convert.decodeBytes(parsed[4])));
			userInfo.setRemark(new String(Convert.decodeBytes(parsed[5])));
			userInfo.setVerified(new String(Convert.decodeBytes(parsed[6])).equals("1"));
			
			return userInfo;
		}
		
		return null;
	}
	
	/**
	 * Takes the parts as they stand and needs exactly seven; a field that holds '#' changes the
	 * count and yields null. String.split drops trailing empty parts, so "a#b#c#d#e#f#" gives six
	 * parts and returns null.
	 */
	public static UserInfoObj parseDelimited(String delimited) {
		if (delimited == null || delimited.length() == 0) {
			return null;
		}
		
		String[] parsed = delimited.split("#");
		if (parsed.length == 7) {
			UserInfoObj userInfo = new UserInfoObj();
			
			userInfo.setUserName(parsed[0]);
			userInfo.setPhoneNumber(parsed[1]);
			userInfo.setEmailAddress(parsed[2]);
			userInfo.setAvatarUrl(parsed[3]);
			userInfo.setNickName(parsed[4]);
			userInfo.setRemark(parsed[5]);
			// Only the exact text "1" counts as verified.
			userInfo.setVerified(parsed[6].equals("1"));
			
			return userInfo;
		}
		
		return null;
	}

	/** OAuth profile fields; they are kept in memory and not in the encoded forms. */
	public String city;

	public String country;

	public String province;

	public String logo;

	public String gender;

	public int age;

	public boolean closed;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public UserInfoObj() {
	}

	public UserInfoObj(String user, String phone, String email, String avatarUrl, String nickname, String remark, boolean verified) {
		this.userName = user;
		this.phoneNumber = phone;
		this.emailAddress = email;
		this.avatarUrl = avatarUrl;
		this.nickName = nickname;	
		this.remark = remark;
		this.verified = verified;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public String getRemark() {
		return remark;
	}

	public String getUserName() {
		return userName;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUserName(String user) {
		this.userName = user;
	}
	
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	/**
	 * Produces the plain delimited form that parseDelimited reads. A null field is appended as the
	 * text "null", which parses back as that string.
	 */
	@Deprecated
	public String toString() {
		return new StringBuilder("").append(userName).append("#")
				.append(phoneNumber).append("#").append(emailAddress)
				.append("#").append(avatarUrl).append("#").append(nickName).append("#")
				.append(remark).append("#").append(verified ? "1" : "0").toString();
	}
	
	/**
	 * A null field leaves an empty segment between its separators, so the result always has seven
	 * parts. The verified flag is encoded as well, matching the decoding of the seventh part in
	 * parseEncoded.
	 */
	public String toEncodedString() {
		StringBuilder builder = new StringBuilder();
		
		if (userName != null)
			builder.append(Convert.encodeBytes(userName.getBytes()));
		builder.append("#");
		
		if (phoneNumber != null)
			builder.append(Convert.encodeBytes(phoneNumber.getBytes()));
		builder.append("#");
		
		if (emailAddress != null)
			builder.append(Convert.encodeBytes(emailAddress.getBytes()));
		builder.append("#");
		
		if (avatarUrl != null)
			builder.append(Convert.encodeBytes(avatarUrl.getBytes()));		
		builder.append("#");
		
		if (nickName != null)
			builder.append(Convert.encodeBytes(nickName.getBytes()));
		builder.append("#");
		
		if (remark != null)
			builder.append(Convert.encodeBytes(remark.getBytes()));
		builder.append("#");
		
		builder.append(Convert.encodeBytes(verified ? "1".getBytes() : "0".getBytes()));
		
		return builder.toString();
	}
		
	@Deprecated
	public String toDelimitedString() {
		return toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel order is nickname, email, phone, remark, user name, avatar URL, then verified as byte
	 * 1 or 0; readFromParcel must read the same sequence.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickName);
		dest.writeString(emailAddress);
		dest.writeString(phoneNumber);
		dest.writeString(remark);
		dest.writeString(userName);
		dest.writeString(avatarUrl);
		dest.writeByte(verified ? (byte)1 : (byte)0);
	}

	public static final Creator<UserInfoObj> CREATOR = new Creator<UserInfoObj>() {
		public UserInfoObj createFromParcel(Parcel in) {
			UserInfoObj userInfo = new UserInfoObj();
			userInfo.readFromParcel(in);
			return userInfo;
		}

		public UserInfoObj[] newArray(int size) {
			return new UserInfoObj[size];
		}
	};

	public void readFromParcel(Parcel in) {
		setNickName(in.readString());
		setEmailAddress(in.readString());
		setPhoneNumber(in.readString());
		setRemark(in.readString());
		setUserName(in.readString());
		setAvatarUrl(in.readString());
		// Any byte other than 1 reads as not verified.
		setVerified(in.readByte() == 1);
	}

	public boolean isVerified() {
		return verified;
	}
}
