/*
 * Lists the user's repair orders. onCreate requests order details for the id stored under the "id"
 * preference, and onSuccess turns each element of the reply's "data" array into an ApprovedModel
 * plus a separate issue-only model, then shows both lists through ApprovedTabhistoryAdapter in a
 * RecyclerView. The same screen also sets up a two-tab Approved/Pending pager backed by
 * HistoryPager and keeps tabs and pages in step through a pair of listeners. Back navigation goes
 * to HomeActivity.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.developer.mobilerepair.Adapter.ApprovedTabhistoryAdapter;
import com.developer.mobilerepair.Model.ApprovedModel;
import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserReport extends MyActivity implements View.OnClickListener{

    ImageView report_backspace;
    RecyclerView approved_listview ;
    /**
     * Scratch fields overwritten for each order in onSuccess, so after the loop they hold the last
     * order's values.
     */
    String player_id,order_date,username,mobileno,landmark,status,alternate_mob_no;
    String brand_name,model_name,issue_name,address;
    /**
     * Each of these lists gets one entry per order, in reply order, so the same index refers to
     * the same order; nothing in this class clears them, so a second reply in the same instance
     * would append.
     */
    ArrayList<String> statusList = new ArrayList<>();
    ArrayList<ApprovedModel> approvedList = new ArrayList<>();
    ArrayList<ApprovedModel> issuesList = new ArrayList<>();

    SwipeRefreshLayout myrefresh;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report);

        report_backspace = findViewById(R.id.report_backspace);
        report_backspace.setOnClickListener(this);

         approved_listview = findViewById(R.id.approved_listview);
         // The request goes out before the layout manager is set; the adapter itself is attached
         // only later, in onSuccess.
         getApprovedHistoryUrl();
         // Tells RecyclerView that changes to the adapter's contents do not change the
         // RecyclerView's own size.
         approved_listview.setHasFixedSize(true);
         RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
         approved_listview.setLayoutManager(mLayoutManager);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Approved"));
        tabLayout.addTab(tabLayout.newTab().setText("Pending"));
        viewPager = findViewById(R.id.viewPager);
        // getTabCount() is 2 at this point, so HistoryPager gets a page count of 2.
        viewPager.setAdapter(new HistoryPager(getSupportFragmentManager(), tabLayout.getTabCount()));
        // The two listeners keep both sides in step: swiping a page selects its tab, and tapping a
        // tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

    }






    private void getApprovedHistoryUrl() {
        RequestParams rpm = new RequestParams();

        // Uses the "id" preference key, not the "uid" key the profile screen reads; when the key
        // is absent, an empty user_id is sent.
        rpm.put("user_id",pref.getString("id",""));
        common.callWebService(UserReport.this, null, rpm, "https://api.fixportal.example/api/salesorderDeatials", "salesorderDeatials", false, "");

    }

    @Override
    public void onSuccess(String response, String requestTag) {
        Log.d("###",response);
        if (requestTag.equals("salesorderDeatials")){
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                // A missing key in any element throws JSONException, which abandons the loop and
                // the adapter setup, so nothing is shown, not even earlier orders.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    player_id = jsonObject1.getString("player_id");
                    order_date = jsonObject1.getString("order_date");
                    username = jsonObject1.getString("username");
                    mobileno = jsonObject1.getString("mob");
                    brand_name = jsonObject1.getString("brand_name");
                    model_name = jsonObject1.getString("model_name");
                    issue_name = jsonObject1.getString("issue_name");
                    alternate_mob_no = jsonObject1.getString("alternate_mob_no");
                    address= jsonObject1.getString("address");
                    landmark = jsonObject1.getString("landmark");
                    status = jsonObject1.getString("status");
                    statusList.add(status);
                    ApprovedModel approvedModel = new ApprovedModel(player_id,order_date,username,mobileno,brand_name,model_name,alternate_mob_no,address,landmark,status);
                    // Issue names travel in a second list of one-argument ApprovedModel objects
                    // that runs parallel to approvedList.
                    ApprovedModel issueModel = new ApprovedModel(issue_name);
                    approvedList.add(approvedModel);
                    issuesList.add(issueModel);
                }
                // The adapter is built once after the loop; an empty "data" array gives it two
                // empty lists.
                ApprovedTabhistoryAdapter approvedHistoryAdapter = new ApprovedTabhistoryAdapter(getApplicationContext(),approvedList,issuesList);
                approved_listview.setAdapter(approvedHistoryAdapter);

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every response is passed on to the base handler after this class has handled it.
        super.onSuccess(response, requestTag);

    }

    @Override
    public void onBackPressed() {

        // Runs the base back handling and then the same HomeActivity navigation as the back icon.
        super.onBackPressed();
        Intent userreport = new Intent(getApplicationContext(),HomeActivity.class);
        userreport.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(userreport);
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.report_backspace:
                // NEW_TASK with CLEAR_TOP brings an existing HomeActivity forward and drops
                // activities above it, and this screen finishes with the enter/exit transition.
                Intent userreport = new Intent(getApplicationContext(),HomeActivity.class);
                userreport.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(userreport);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);

                break;
        }

    }
}
