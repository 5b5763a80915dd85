/*
 * Shows the current user's sales orders whose status is exactly "Approved". onCreateView inflates
 * the list and asks the server for all of the user's orders through common.callWebService, tagging
 * the request "salesorderDeatials". onSuccess handles only replies with that tag. It reads each
 * row of the reply's "data" array and keeps matching rows in two parallel lists, one holding order
 * details and one holding the issue name. It then gives both lists to a new adapter.
 */
package com.developer.mobilerepair.Tablayout;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.developer.mobilerepair.Adapter.ApprovedTabhistoryAdapter;
import com.developer.mobilerepair.Model.ApprovedModel;
import com.developer.mobilerepair.R;
import com.developer.mobilerepair.UserReport;
import com.developer.mobilerepair.util.MyFragment;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Approved_Tab extends MyFragment {

	RecyclerView approved_listview;
	SwipeRefreshLayout myrefresh;
	/**
	 * Gets one entry per reply row, kept or not, so index i here matches row i of the array.
	 */
	ArrayList<String> statusList = new ArrayList<String>();
	/**
	 * Parallel to issuesList: entry k of each comes from the same approved row.
	 */
	ArrayList<ApprovedModel> approvedList = new ArrayList<ApprovedModel>();
	ArrayList<ApprovedModel> issuesList = new ArrayList<ApprovedModel>();
	/**
	 * Overwritten for every row, so after the loop these hold the last row's values, whatever its
	 * status.
	 */
	String status,player_id,order_date,brand_name,model_name,issue_name,alternate_mob_no,mobileno,username,landmark,address;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = LayoutInflater.from(inflater.getContext()).inflate(R.layout.approved_tab, container, false);
		approved_listview = view.findViewById(R.id.approved_listview);
		// Sends the stored "id" preference as user_id, or "" when it is absent. The layout manager
		// is attached after this call, while the adapter is attached only in onSuccess.
		getApprovedHistoryUrl();

		approved_listview.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		approved_listview.setLayoutManager(layoutManager);

		return view;
	}

	/**
	 * Finishes the host activity and starts it again with its own intent, with both transitions
	 * set to 0, so the reload shows no animation.
	 */
	private void myUpdateOperation() {
		getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
		startActivity(getActivity().getIntent());
		getActivity().overridePendingTransition(0, 0);
	}


	private void getApprovedHistoryUrl() {
		RequestParams params = new RequestParams();
		params.put("user_id", pref.getString("id",""));
		// The host activity must be a UserReport, or the cast throws ClassCastException.
		common.callWebService((UserReport) getActivity(), this, params, "https://admin.service-backend.example/api/salesorderDeatials", "salesorderDeatials", false, "");
	}
	@Override
	public void onSuccess(String result, String result_code) {
		Log.d("###", result);
	// Replies with any other tag skip parsing but still reach super.onSuccess below.
	if(result_code.equals("salesorderDeatials")) {
		try {
			// A missing key in any row throws JSONException, which skips the rest of the rows and
			// the adapter update. The lists then keep only the rows added before the failure.
			JSONObject jsonObject = new JSONObject(result);
			JSONArray	array = jsonObject.getJSONArray("data");
			// A view made again asks again: the lists hold this answer alone.
			statusList.clear();
			approvedList.clear();
			issuesList.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject mainObj = array.getJSONObject(i);
				player_id=mainObj.getString("player_id");
				order_date=mainObj.getString("order_date");
				username=mainObj.getString("username");
				mobileno=mainObj.getString("mob");
				brand_name=mainObj.getString("brand_name");
				model_name=mainObj.getString("model_name");
				issue_name=mainObj.getString("issue_name");
				alternate_mob_no=mainObj.getString("alternate_mob_no");
				address=mainObj.getString("address");
				landmark=mainObj.getString("landmark");
				status=mainObj.getString("status");
				statusList.add(status);
				ApprovedModel obj = new ApprovedModel(player_id,order_date,username,mobileno,brand_name,model_name,alternate_mob_no,address,landmark,status);
				ApprovedModel issueObj = new ApprovedModel(issue_name);
				// Case-sensitive exact match. For statuses "Pending", "Approved", "Approved", rows
				// 1 and 2 become entries 0 and 1 of both lists.
				if(statusList.get(i).equals("Approved")) {
					approvedList.add(obj);
					issuesList.add(issueObj);
				}
			}
			// A new adapter is built for each reply instead of notifying the old one.
			ApprovedTabhistoryAdapter data = new ApprovedTabhistoryAdapter(getContext(),approvedList,issuesList);
			approved_listview.setAdapter(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		// Runs for every result code, after any parsing above.
		super.onSuccess(result, result_code);
	}
}
