/*
 * Mutable record of one person in a sign-up, with equality by ID card number.
 */
package com.belrero.yccxy.model;

/**
 * 报名人员（userid "0" 为同行人员）
 */
public class JoinPeopleMDL {
	private String joinid;
	private String userid;
	private String username;
	private String idcard;
	private String userphone;
	private String useraddress;

	public String getJoinid() {
		return joinid;
	}

	public void setJoinid(String joinid) {
		this.joinid = joinid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getUseraddress() {
		return useraddress;
	}

	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}

	/** 同一身份证号即同一人 */
	@Override
	public boolean equals(Object o) {
		// Case-insensitive match on idcard, so an ID ending in x equals one ending in X; a null
		// idcard equals nothing, itself included.
		return o instanceof JoinPeopleMDL && idcard != null && idcard.equalsIgnoreCase(((JoinPeopleMDL) o).idcard);
	}

	@Override
	public int hashCode() {
		// Upper-cases before hashing so IDs equal ignoring case, such as "..x" and "..X", get the
		// same hash.
		return idcard == null ? 0 : idcard.toUpperCase().hashCode();
	}
}
