/*
 * Lazily created process-wide holder of three long ids, each 0 until it is set.
 */
package com.tencent.base;

public class Account {

	/**
	 * The lock guards only creation. The instance field is public, and the id fields are read and
	 * written without locking.
	 */
	public static synchronized Account getInstance() {
		if (instance == null) {
			instance = new Account();
		}
		return instance;
	}

	public static Account instance;

	public long firstId = 0L;
	public long secondId = 0L;
	public long thirdId = 0L;

	public void setFirstId(long id) {
		firstId = id;
	}
	public long getFirstId() {
		return firstId;
	}

	public void setSecondId(long id) {
		secondId = id;
	}
	public long getSecondId() {
		return secondId;
	}

	public void setThirdId(long id) {
		thirdId = id;
	}
	public long getThirdId() {
		return thirdId;
	}


	public void release() {
	}

}
