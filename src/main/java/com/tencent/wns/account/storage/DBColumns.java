/*
 * Holds the table names, column names and SQL type strings that DBHelper joins into its CREATE
 * TABLE and ALTER TABLE statements. Each nested class covers one table, and some pair a column
 * constant with a type constant. These strings are the names inside databases already on devices.
 * Changing one makes fresh and upgraded schemas disagree unless DBHelper.onUpgrade also migrates
 * it.
 */
package com.tencent.wns.account.storage;

/**
 * Only static constants; the class holds no state and is never instantiated in the shown code.
 */
public class DBColumns {
	public static final String userInfoTable = "UserInfo";
	public static final String loginInfoTable = "LoginInfo";
	public static final String ipInfoTable = "IpInfo";
	public static final String a2TicketsTable = "A2Tickets";
	/**
	 * Named in lower case with an underscore, unlike the other table names; the string is used
	 * exactly as written.
	 */
	public static final String pushDataTable = "push_data";
	///////////////////////UserInfo
	public final static class UserInfo {
		public static final String accountColumn = "account";
		public static final String uinColumn = "uin";
		public static final String loginTypeColumn = "loginType";
		public static final String sigColumn = "sig";
		public static final String skeyColumn = "skey";

		public static final String ageColumn = "age";
		public static final String faceIdColumn = "faceId";
		public static final String genderColumn = "gender";
		/**
		 * DBHelper.createUserInfoTable builds the column from this exact spelling, so stored rows
		 * use it.
		 */
		public static final String longinTimeColumn = "longinTime";
		public static final String nickNameColumn = "nickName";

		public static final String uidColumn = "uid";

		/**
		 * DBHelper.onUpgrade adds this column to UserInfo only when hasColumn reports it missing.
		 */
		public static final String localLoginTypeColumn = "local_loginType";
		/**
		 * These seven columns are added by unconditional ALTER TABLE statements when upgrading
		 * from a version below 15.
		 */
		public static final String registerColumn = "REGISTER";
		public static final String countryColumn = "COUNTRY";
		public static final String provinceColumn = "PROVINCE";
		public static final String cityColumn = "CITY";
		public static final String logoColumn = "LOGO";
		public static final String closedColumn = "CLOSED";
		public static final String openIdColumn = "OPEN_ID";
	}

	//////////////////LoginInfo
	public final static class LoginInfo {
		public static final String accountColumn = "account";
		/**
		 * The paired *Type constants are joined after their column names in both the CREATE TABLE
		 * statement and the upgrade ALTERs, so each name and type stay together.
		 */
		public static final String accountType = "TEXT";

		public static final String uidColumn = "UID";
		public static final String uidType = "BLOB";

		public static final String b2KeyColumn = "B2_KEY";
		public static final String b2KeyType = "BLOB";

		public static final String gtkeyB2Column = "GTKEY_B2";
		public static final String gtkeyB2Type = "BLOB";

		/**
		 * Upgrades from below version 7 add this column as INTEGER(6); SQLite ignores the size in
		 * the type.
		 */
		public static final String versionColumn = "VERSION";
		public static final String versionType = "INTEGER";


		public static final String a2HashColumn = "A2Hash";
		public static final String a2HashType = "INTEGER";

		/**
		 * Added on upgrades from below version 17 if hasColumn does not already find it.
		 */
		public static final String loginTypeColumn = "LOGIN_TYPE";
		public static final String loginTypeType = "INTEGER";
	}


	/**
	 * IpInfo has no type constants; DBHelper writes ip as BLOB and the other three columns with
	 * integerType.
	 */
	public final static class IpInfo {
		public static final String ipColumn = "ip";
		public static final String portColumn = "port";
		public static final String typeColumn = "type";
		public static final String mccmncColumn = "mccmnc";
	}

	/**
	 * Column names for the table named by a2TicketsTable; DBHelper gives the version column TEXT
	 * and the rest BLOB apart from account.
	 */
	public final static class A2Info {
		public static final String accountColumn = "account";
		public static final String a2Column = "a2";
		public static final String skeyColumn = "skey";
		public static final String vkeyColumn = "vkey";
		public static final String openidColumn = "openid";
		public static final String openkeyColumn = "openkey";
		public static final String versionColumn = "version";
	}
	public final static class PushDataTable {
		public static final String timeColumn = "time";
		/**
		 * add_time and src are also added to existing push_data tables by onUpgrade when they are
		 * missing.
		 */
		public static final String addTimeColumn = "add_time";
		public static final String dataColumn = "data";
		public static final String uinColumn = "uin";
		public static final String srcColumn = "src";


		public static final String timeType = "INTEGER";
		public static final String addTimeType = "INTEGER";
		public static final String dataType = "BLOB";
		public static final String uinType = "INTEGER";
		public static final String srcType = "INTEGER";
	}

	/**
	 * The shared INTEGER type for columns without their own type constant, used by the UserInfo
	 * and IpInfo definitions and ALTERs.
	 */
	public static final String integerType = "INTEGER";
	/**
	 * Every table DBHelper creates starts with this column as INTEGER PRIMARY KEY autoincrement.
	 */
	public static final String idColumn = "_id";
}
