/*
 * Carries the six text fields of one order, from brand to landmark. The fields are
 * package-private, so code in this package can read or write them directly, not only through the
 * accessors.
 */
package com.developer.mobilerepair.Model;

public class OrderdetailModel {

	String brand_id;
	String brandname;
	String modelname;
	String issuename;
	String address;
	String landmark;

	/**
	 * All six parameters are String, so passing them in the wrong order still compiles but stores
	 * values in the wrong fields.
	 */
	public OrderdetailModel(String brand_id, String brandname, String modelname, String issuename, String address, String landmark
	) {
		this.brand_id=brand_id;
		this.brandname=brandname	;
		this.modelname=modelname;
		this.issuename=issuename;
		this.address=address;
		this.landmark=landmark;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getBrandname() {
		return brandname;
	}
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
	public String getModelname() {
		return modelname;
	}
	public void setModelname(String modelname) {
		this.modelname = modelname;
	}
	public String getIssuename() {
		return issuename;
	}
	public void setIssuename(String issuename) {
		this.issuename = issuename;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLandmark() {
		return landmark;
	}
	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}
}
