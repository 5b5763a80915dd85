package com.developer.mobilerepair.Model;

/**
 * Pairs an issue id with its name, both stored as given.
 */
public class BrandIssueModel {

	String issue_id;
	String issue_name;

	public BrandIssueModel(String issue_id, String issue_name) {
		this.issue_id=issue_id;
		this.issue_name=issue_name;

	}
	public String getIssue_name() {
		return issue_name;
	}
}
