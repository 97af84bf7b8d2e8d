/*
 * A user profile. userid and email have no setters, while name, phone, addr, iconurl and gender
 * do, so a held instance can be updated in place; the profile test waits on the logged-in User's
 * iconurl changing this way.
 */
package com.belrero.yccxy.model;

/**
 * 用户
 */
public class User {
	private String userid;
	private String name;
	private String phone;
	private String addr;
	private String email;
	private String iconurl;
	/** 0 未知, 1 男, 2 女 */
	private int gender;

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getEmail() {
		return email;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public int getGender() {
		return gender;
	}

	/**
	 * Stores any int without checking it against the three gender codes.
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}
}
