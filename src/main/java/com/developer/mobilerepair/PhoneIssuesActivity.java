/*
 * Shows the repair issues fetched from the backend and collects the chosen ones for the order
 * before moving on to OrderDetails. A choice can come from two places: the list, whose state is
 * kept in the static BrandIsseAdapter.issuename and issueList, or a free-text issue typed into the
 * Other dialog and kept in str_issuename. getUrl wipes all of these shared fields before it
 * requests the list, so each visit starts with no choice. The plus button instead posts a new
 * issue to the backend and, on the success message, recreates the activity so the list loads
 * again.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.developer.mobilerepair.Adapter.BrandIsseAdapter;
import com.developer.mobilerepair.Adapter.BrandModelAdapter;
import com.developer.mobilerepair.Model.BrandIssueModel;
import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneIssuesActivity extends MyActivity implements View.OnClickListener {

    String issue_id,issuename;
    RecyclerView issue_listview;
    SwipeRefreshLayout myrefresh;
    FloatingActionButton issuefab;
    ImageView issue_backspace;

    AlertDialog dialog=null;

        //Declare
    ArrayList<BrandIssueModel> issuelist = new ArrayList<>();

    Button btn_next,btn_other;

    /**
     * Static, so the values outlive this activity, which finishes as soon as Next moves on; of
     * these, only str_issuename is written in this class.
     */
    public static String str_brandname,str_issuename,str_modelname,str_user_id;
    /**
     * Issue strings gathered for the order; the Next button fills it and getUrl empties it.
     */
    public static ArrayList<String> addissueList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_issues);

        issue_backspace = findViewById(R.id.issue_backspace);
        issue_backspace.setOnClickListener(this);

        issuefab = findViewById(R.id.issuefab);
        issuefab.setOnClickListener(this);

        btn_next=findViewById(R.id.btn_modelnext);
        btn_next.setOnClickListener(this);

        btn_other=findViewById(R.id.btn_other);
        btn_other.setOnClickListener(this);

        //recyclerview
        issue_listview=findViewById(R.id.issue_listview);
        issue_listview.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        issue_listview.setLayoutManager(layoutManager);


        getUrl();
    }

    /**
     * Recreates the screen from its original intent with no animation; the new instance runs
     * getUrl, which clears the shared choice before it fetches the list.
     */
    private void myUpdateOperation() {
        finish();
        overridePendingTransition(0,0);
        startActivity(getIntent());
        overridePendingTransition(0,0);
    }

    private void getUrl() {
        // These fields are static, so they must be cleared first. Otherwise an issue chosen on an
        // earlier visit would still pass the Next check and be added again.
        issuelist.clear();
        addissueList.clear();
        BrandIsseAdapter.issueList.clear();
        BrandIsseAdapter.issuename=null;
        str_issuename=null;
        RequestParams params=new RequestParams();
        String geturl = "https://backend.phonefix.example/api/issueInformation";
        common.callWebService(PhoneIssuesActivity.this, null, params, geturl, "issueInformation", false, "get");

    }
    @Override
    public void onSuccess(String responseBody, String requestTag) {
        Log.d("###",responseBody);
        if(requestTag.equals("issueInformation")){
            try {
                JSONObject jsonObject=new JSONObject(responseBody);
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                // Each element needs id and name; for example data [{id:"2",name:"Screen"}] yields
                // one BrandIssueModel("2","Screen"). A JSONException is only printed and setupdata
                // is skipped, so the list gets no adapter.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject1=(JSONObject)jsonArray.get(i);
                    issue_id=jsonObject1.getString("id");
                    issuename=jsonObject1.getString("name");
                BrandIssueModel bm=new BrandIssueModel(issue_id,issuename);
                issuelist.add(bm);
                }
                setupdata(issuelist);
            }
            catch (JSONException e){
                e.printStackTrace();
            }

        }
        if(requestTag.equals("addIssues")){
            try {
                JSONObject jsonObject=new JSONObject(responseBody);
                String msg_response=jsonObject.getString("msg");
                // The exact message is required, and on any other reply the dialog stays open.
                // dialog is set here because addIssues is only sent from that dialog's add button.
                if(msg_response.equals("issues added successfully")){
                    Toast toast=Toast.makeText(getApplicationContext()," "+msg_response,Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                    dialog.dismiss();
                    myUpdateOperation();
                }
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }
        // Reached for every tag, after the branches above.
        super.onSuccess(responseBody, requestTag);
    }
    // setup data in recyclerview
    private void setupdata(ArrayList<BrandIssueModel> ilist) {
        BrandIsseAdapter adapter = new BrandIsseAdapter(getApplicationContext(), ilist);
        issue_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.issue_backspace:
                // Clearing the model choice makes the model screen's Next refuse until a model is
                // picked again; the flags leave that screen as the task's only activity.
                BrandModelAdapter.brandmodelid=null;
                BrandModelAdapter.brandmodelname=null;
                Intent back_intent=new Intent(PhoneIssuesActivity.this,PhonemodelActivity.class);
                back_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(back_intent);
                finish();
                break;
            case R.id.btn_modelnext:
                // Next needs at least one source of issue: a pick from the list or typed Other
                // text.
                if(BrandIsseAdapter.issuename==null && str_issuename==null){
                    Toast toast=Toast.makeText(getApplicationContext()," Please select mobile issue ",Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }
                else {
                    // Both sources can be set at once. In that case two entries are added: the
                    // typed text first, then the string form of BrandIsseAdapter.issueList as a
                    // single entry.
                    if(str_issuename!=null){
                        addissueList.add(str_issuename);
                    }
                    if(BrandIsseAdapter.issuename!=null){
                        addissueList.add(BrandIsseAdapter.issueList.toString());
                    }
                    // Nothing is put in the intent; the collected issues stay in the static
                    // addissueList.
                    startActivity(new Intent(PhoneIssuesActivity.this,OrderDetails.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.issuefab:
                Addbrandissue(true);
                break;
            case R.id.btn_other:
                Addbrandissue(false);
                break;
        }

    }
    /** The + adds the fault to the backend's list; "Other issue" adds it to this order only. */
    private void Addbrandissue(final boolean addToList) {
        View mview=getLayoutInflater().inflate(R.layout.addissue_activity,null);
        Button btn_add=mview.findViewById(R.id.btn_add);
        final EditText edt_issue=mview.findViewById(R.id.edt_issue);
        Button btn_cancel=mview.findViewById(R.id.btn_cancel);

        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
        alertDialogBuilder.setView(mview);
        alertDialogBuilder.setCancelable(true);

        dialog=alertDialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Declare dialog Animation
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edt_issue.getText().toString().isEmpty()){
                    Toast toast=Toast.makeText(getApplicationContext()," \t  Enter issue name  \t ",Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }
                else if(addToList){
                    // The dialog is left open here; onSuccess dismisses it when the server reports
                    // success.
                    addissueurl(edt_issue.getText().toString());
                }
                else {
                    // Only the latest Other text is kept, replacing any earlier one. Nothing is
                    // sent to the backend and the list is not reloaded.
                    str_issuename=edt_issue.getText().toString();
                    dialog.dismiss();

                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void addissueurl(String issuename) {
        RequestParams params=new RequestParams();
        params.add("name",issuename);
        String geturl = "https://backend.phonefix.example/api/addIssues";
        // Posts the issue under the name key, with the addIssues tag that onSuccess matches.
        common.callWebService(PhoneIssuesActivity.this, null, params, geturl, "addIssues", false, "");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //Go to PhonemodelActivity
        BrandModelAdapter.brandmodelid=null;
        BrandModelAdapter.brandmodelname=null;
        Intent intent=new Intent(PhoneIssuesActivity.this,PhonemodelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
