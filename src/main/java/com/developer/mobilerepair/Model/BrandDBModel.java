/*
 * Holds one brand row and, in the longer forms, a model and an issue under that brand, as mutable
 * fields. Each constructor fills a different subset of fields, and the setters fill the rest. A
 * string field that no constructor argument sets stays null, and id stays 0. No method checks or
 * changes the values it is given.
 */
package com.developer.mobilerepair.Model;

public class BrandDBModel {

	// private variables
	private String brandName;
	private String brandid, modelname, issuename, modelid, issueid;
	/**
	 * Public even though getId and setId exist, so callers can write it directly without going
	 * through the setter.
	 */
	public int id;
	private String uid;
	/**
	 * Leaves every string null and id at 0; the caller must fill them through the setters.
	 */
	public BrandDBModel() {

	}

	/**
	 * Sets only the brand pair, so uid is null and id is 0.
	 */
	public BrandDBModel(String brandid, String brandName) {
		this.brandid = brandid;
		this.brandName = brandName;
	}

	/**
	 * Sets the row id and uid, but brandid stays null.
	 */
	public BrandDBModel(int id, String uid, String brandName) {
		this.id = id;
		this.uid = uid;
		this.brandName = brandName;
	}

	public BrandDBModel(int id, String uid, String brandid, String brandName) {
		this.id = id;
		this.uid = uid;
		this.brandid = brandid;
		this.brandName = brandName;
	}

	/**
	 * Leaves modelid and issueid null, so getModelid and getIssueid return null for objects built
	 * this way.
	 */
	public BrandDBModel(int id, String uid, String brandid, String brandName, String modelname, String issuename) {
		this.id = id;
		this.uid = uid;
		this.brandid = brandid;
		this.brandName = brandName;
		this.modelname = modelname;
		this.issuename = issuename;
	}

	/**
	 * Like the four-argument form without a row id, so id stays 0.
	 */
	public BrandDBModel(String uid, String brandid, String brandName) {
		this.uid = uid;
		this.brandid = brandid;
		this.brandName = brandName;
	}

	public BrandDBModel(String uid, String brandid, String brandName, String modelname, String issuename) {
		this.uid = uid;
		this.brandid = brandid;
		this.brandName = brandName;
		this.modelname = modelname;
		this.issuename = issuename;
	}

	/**
	 * id is the row id. Unlike the six-argument form, this one also sets modelid and
	 * issueid.
	 */
	public BrandDBModel(int id, String uid, String brandid, String brandName, String modelid, String modelname, String issueid, String issuename) {
		this.id = id;
		this.uid = uid;
		this.brandid = brandid;
		this.brandName = brandName;
		this.modelid = modelid;
		this.modelname = modelname;
		this.issueid = issueid;
		this.issuename = issuename;
	}

	/**
	 * Fills the same fields as the eight-argument form except id, which stays 0.
	 */
	public BrandDBModel(String uid, String brandid, String brandName, String modelid, String modelname, String issueid, String issuename) {
		this.uid = uid;
		this.brandid = brandid;
		this.brandName = brandName;
		this.modelid = modelid;
		this.modelname = modelname;
		this.issueid = issueid;
		this.issuename = issuename;
	}

	public String getModelid() {
		return modelid;
	}

	public void setModelid(String modelid) {
		this.modelid = modelid;
	}

	public String getIssueid() {
		return issueid;
	}

	public void setIssueid(String issueid) {
		this.issueid = issueid;
	}

	public String getBrandid() {
		return this.brandid;
	}

	public String getModelname() {
		return this.modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public String getIssuename() {
		return this.issuename;
	}

	public void setIssuename(String issuename) {
		this.issuename = issuename;
	}

	public void setBrandid(String brandid) {
		this.brandid = brandid;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return this.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBrandName() {
		return this.brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
