/*
 * Describes a user profile as six strings (nickname, sex, country, province, city, logo) plus a
 * one-byte ban flag, stored under JCE tags 0 through 6. readFrom reads the string tags with
 * readString and the flag with a byte read, and writeTo uses the same tag for each field. The
 * class also prints itself through JceDisplayer, compares all seven fields for equality and offers
 * a shallow clone whose strings are the same references as the source's.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserInfo extends JceStruct implements Cloneable {

	/** 昵称 */
	public String nickname = "";

	/** 性别 */
	public String sex = "";

	/** 国家 */
	public String country = "";

	/** 省份 */
	public String province = "";

	/** 城市 */
	public String city = "";

	/**
	 * Written and read under tag 5, between city and isClosed.
	 */
	public String logo = "";

	/** 是否被封禁 */
	public byte isClosed = 0;

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	/**
	 * Prints the fields in tag order with their names as labels; displaySimple below prints the
	 * same order without labels, with separators between the values.
	 */
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.nickname, "nickname");
		_ds.display(this.sex, "sex");
		_ds.display(this.country, "country");
		_ds.display(this.province, "province");
		_ds.display(this.city, "city");
		_ds.display(this.logo, "logo");
		_ds.display(this.isClosed, "isClosed");
	}

	public void displaySimple(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.displaySimple(this.nickname, true);
		_ds.displaySimple(this.sex, true);
		_ds.displaySimple(this.country, true);
		_ds.displaySimple(this.province, true);
		_ds.displaySimple(this.city, true);
		_ds.displaySimple(this.logo, true);
		_ds.displaySimple(this.isClosed, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof UserInfo)) {
			return false;
		}

		UserInfo t = (UserInfo) o;
		// Every field takes part, so two profiles that differ only in logo or in isClosed are not
		// equal.
		return (JceUtil.equals(this.nickname, t.nickname)
				&& JceUtil.equals(this.sex, t.sex)
				&& JceUtil.equals(this.country, t.country)
				&& JceUtil.equals(this.province, t.province)
				&& JceUtil.equals(this.city, t.city)
				&& JceUtil.equals(this.logo, t.logo) 
				&& JceUtil.equals(this.isClosed, t.isClosed));
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public byte getIsClosed() {
		return isClosed;
	}

	public String getLogo() {
		return logo;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProvince() {
		return province;
	}

	public String getSex() {
		return sex;
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Reads tags 0 to 5 as strings and tag 6 as a byte, with all seven tags optional; only the
	 * byte read is given isClosed as the value to keep when its tag is absent.
	 */
	public void readFrom(JceInputStream _is) {
		this.nickname = _is.readString(0, false);
		this.sex = _is.readString(1, false);
		this.country = _is.readString(2, false);
		this.province = _is.readString(3, false);
		this.city = _is.readString(4, false);
		this.logo = _is.readString(5, false);
		this.isClosed = _is.read(this.isClosed, 6, false);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setIsClosed(byte isClosed) {
		this.isClosed = isClosed;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * A null string is skipped rather than written, so its tag is left out of the output; isClosed
	 * is a primitive and is always written under tag 6.
	 */
	public void writeTo(JceOutputStream _os) {
		if (this.nickname != null) {
			_os.write(this.nickname, 0);
		}
		if (this.sex != null) {
			_os.write(this.sex, 1);
		}
		if (this.country != null) {
			_os.write(this.country, 2);
		}
		if (this.province != null) {
			_os.write(this.province, 3);
		}
		if (this.city != null) {
			_os.write(this.city, 4);
		}
		if (this.logo != null) {
			_os.write(this.logo, 5);
		}
		_os.write(this.isClosed, 6);
	}

	public UserInfo() {
	}

	/**
	 * Stores arguments as given, nulls included, and a null here later drops that tag in writeTo.
	 */
	public UserInfo(String nickname, String sex, String country,
			String province, String city, String logo, byte isClosed) {
		this.nickname = nickname;
		this.sex = sex;
		this.country = country;
		this.province = province;
		this.city = city;
		this.logo = logo;
		this.isClosed = isClosed;
	}

	public String className() {
		// Both name strings are literals and must be updated by hand if the class moves.
		return "LANRITIX.UserInfo";
	}
	
	public String fullClassName() {
		return "com.tencent.wns.jce.LANRITIX.UserInfo";
	}
}
