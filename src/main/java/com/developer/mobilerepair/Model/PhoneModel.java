/*
 * Pairs a phone model's id with its display name; both can be reset through the setters.
 */
package com.developer.mobilerepair.Model;

public class PhoneModel {

	String brandmodel_id;
	String brandmodelname;

	/**
	 * Both values are stored as given, with no null check.
	 */
	public PhoneModel(String brandmodel_id, String brandmodelname) {
		this.brandmodel_id=brandmodel_id;
		this.brandmodelname=brandmodelname;

	}
	public String getBrandmodel_id() {
		return brandmodel_id;
	}
	public void setBrandmodel_id(String brandmodel_id) {
		this.brandmodel_id = brandmodel_id;
	}
	public String getBrandmodelname() {
		return brandmodelname;
	}
	public void setBrandmodelname(String brandmodelname) {
		this.brandmodelname = brandmodelname;
	}
}
