package com.developer.mobilerepair.Model;

/**
 * Pairs a brand id with its name, both stored as given.
 */
public class BrandModel {

	String brand_id;
	String brandname;

	public BrandModel(String brand_id, String brandname) {
		this.brand_id=brand_id;
		this.brandname=brandname;

	}
	public String getBrand_id() {
		return brand_id;
	}
	public String getBrandname() {
		return brandname;
	}
}
