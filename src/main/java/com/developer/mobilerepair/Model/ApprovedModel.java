package com.developer.mobilerepair.Model;

/**
 * One sales order as the history lists show it. The one-argument form holds only the order's
 * issue name; the history screens keep it in a second list, matched to the order by index.
 */
public class ApprovedModel {

	String player_id;
	String order_date;
	String username;
	String mobileno;
	String brand_name;
	String model_name;
	String issue_name;
	String alternate_mob_no;
	String address;
	String landmark;
	String status;

	public ApprovedModel(String player_id, String order_date, String username, String mobileno, String brand_name,
						 String model_name, String alternate_mob_no, String address, String landmark, String status) {
		this.player_id=player_id;
		this.order_date=order_date;
		this.username=username;
		this.mobileno=mobileno;
		this.brand_name=brand_name;
		this.model_name=model_name;
		this.alternate_mob_no=alternate_mob_no;
		this.address=address;
		this.landmark=landmark;
		this.status=status;
	}

	public ApprovedModel(String issue_name) {
		this.issue_name=issue_name;
	}
	public String getOrder_date() {
		return order_date;
	}
	public String getUsername() {
		return username;
	}
	public String getMobileno() {
		return mobileno;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public String getModel_name() {
		return model_name;
	}
	public String getIssue_name() {
		return issue_name;
	}
	public String getAlternate_mob_no() {
		return alternate_mob_no;
	}
	public String getAddress() {
		return address;
	}
	public String getLandmark() {
		return landmark;
	}
	public String getStatus() {
		return status;
	}
}
