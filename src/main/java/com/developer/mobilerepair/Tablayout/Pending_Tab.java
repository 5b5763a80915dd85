/*
 * Shows the current user's sales orders whose status is exactly "Pending". onCreateView inflates
 * the list and requests all of the user's orders through common.callWebService with the tag
 * "salesorderDeatials". onSuccess parses replies with that tag. It keeps matching rows in two
 * parallel lists, one for order details and one for issue names, and hands both to a new
 * PendindTabhistoryAdapter.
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

import com.developer.mobilerepair.Adapter.PendindTabhistoryAdapter;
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

public class Pending_Tab extends MyFragment  {
	RecyclerView pending_listview;
	SwipeRefreshLayout myrefresh;
	/**
	 * Receives one status for every reply row, including rows that are dropped, so index i tracks
	 * row i of the array.
	 */
	ArrayList<String> statusList = new ArrayList<String>();
	/**
	 * Kept in step with issuesList: the same index in both lists refers to one pending row.
	 */
	ArrayList<ApprovedModel> pendindList = new ArrayList<ApprovedModel>();
	ArrayList<ApprovedModel> issuesList = new ArrayList<ApprovedModel>();
	/**
	 * Reused for each row, so once the loop ends they hold the final row's values regardless of
	 * its status.
	 */
	String status,player_id,order_date,brand_name,model_name,issue_name,alternate_mob_no,mobileno,username,landmark,address;


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = LayoutInflater.from(inflater.getContext()).inflate(R.layout.pending_tab, container, false);
		pending_listview = view.findViewById(R.id.pending_listview);
		// Uses the stored "id" preference as user_id, falling back to "". The layout manager is
		// set after this call, and the adapter only once onSuccess runs.
		getpendingHistoryUrl();
		pending_listview.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		pending_listview.setLayoutManager(layoutManager);

		return view;
	}

	/**
	 * Closes the host activity and reopens it from its own intent, with 0 for both transitions, so
	 * the page reloads without animation.
	 */
	private void myUpdateOperation() {
		getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
		startActivity(getActivity().getIntent());
		getActivity().overridePendingTransition(0, 0);
	}

	private void getpendingHistoryUrl() {
		RequestParams params = new RequestParams();
		params.put("user_id", pref.getString("id",""));
		// Casting the host activity to UserReport throws ClassCastException if it is any other
		// activity.
		common.callWebService((UserReport) getActivity(), this, params, "https://admin.service-backend.example/api/salesorderDeatials", "salesorderDeatials", false, "");
	}
	@Override
	public void onSuccess(String result, String result_code) {
		Log.d("###", result);
		// Other tags bypass the parsing and go straight to super.onSuccess.
		if(result_code.equals("salesorderDeatials")) {
			try {
				// Any row lacking one of these keys raises JSONException. That ends the loop early
				// and leaves the previous adapter in place, while the lists keep the rows already
				// added.
				JSONObject jsonObject = new JSONObject(result);
				JSONArray	array = jsonObject.getJSONArray("data");
				// A view made again asks again: the lists hold this answer alone.
				statusList.clear();
				pendindList.clear();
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
					// Exact, case-sensitive comparison. For statuses "Approved", "Pending",
					// "Pending", rows 1 and 2 become entries 0 and 1 in both lists.
					if(statusList.get(i).equals("Pending")) {
						pendindList.add(obj);
						issuesList.add(issueObj);
					}
				}
				// Each reply creates a fresh adapter rather than updating the existing one.
				PendindTabhistoryAdapter data = new PendindTabhistoryAdapter(getContext(),pendindList,issuesList);
				pending_listview.setAdapter(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Called for every result code once parsing, if any, is done.
		super.onSuccess(result, result_code);
	}

}
