/*
 * Shows the phone brands fetched from the backend and lets the user pick one and go on to
 * PhonemodelActivity, or add a new brand through a dialog. onCreate wires the buttons and the
 * list, then getUrl sends the brandsInformation request. The reply arrives in onSuccess, which
 * builds BrandModel rows and hands them to BrandAdapter. The chosen brand lives in the static
 * BrandAdapter.brandname, which the Next button checks. Adding a brand posts the name with the
 * addBrand tag; on the expected success message the dialog closes and the activity restarts itself
 * so the list is fetched again.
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

import com.developer.mobilerepair.Adapter.BrandAdapter;
import com.developer.mobilerepair.Model.BrandModel;
import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileBrandActivity extends MyActivity implements View.OnClickListener {

    String bid,bname;
    RecyclerView brand_recyclerview;
    SwipeRefreshLayout myrefresh;
    FloatingActionButton brand_fab;

    ImageView brand_backspace;
    String user_id;

    /**
     * Holds the most recent add-brand dialog. Addbrand replaces it each time it opens, and both
     * the cancel button and the addBrand reply dismiss whichever dialog it points to.
     */
    AlertDialog dialog = null;

        //Declare
    ArrayList<BrandModel> brandlist = new ArrayList<>();
    /**
     * Scratch fields overwritten for each row while the brand reply is parsed; after the loop they
     * hold the last row's values.
     */
    String brand_id,brandname;
    Button btn_next;

    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_brand);

        brand_backspace = findViewById(R.id.brand_backspace);
        brand_backspace.setOnClickListener(this);

        brand_fab = findViewById(R.id.brand_fab);
        brand_fab.setOnClickListener(this);

        btn_next=findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        //recyclerview
        brand_recyclerview=findViewById(R.id.brand_recyclerview);
        brand_recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        brand_recyclerview.setLayoutManager(layoutManager);

        // pref is inherited from MyActivity; when no uid is stored this gives an empty string
        // rather than null.
        user_id=pref.getString("uid","");


       // The list is requested once per activity instance, so a reload is done by recreating the
       // activity in myUpdateOperation.
       getUrl();
    }

    /**
     * Restarts this screen with the same intent and no transition animation. The new instance
     * starts with an empty brandlist and runs getUrl again from onCreate, so the rows shown are
     * only those of the new reply.
     */
    private void myUpdateOperation() {
        finish();
        overridePendingTransition(0,0);
        startActivity(getIntent());
        overridePendingTransition(0,0);
    }

    private void getUrl() {

        RequestParams params=new RequestParams();
        String geturl = "https://backend.phonefix.example/api/brandsInformation";
        // The tag brandsInformation is the value onSuccess matches to send this reply to the
        // parsing branch.
        common.callWebService(MobileBrandActivity.this, null, params, geturl, "brandsInformation", false, "get");

    }

    /**
     * Handles the replies to both requests this screen sends, choosing the branch by requestTag; a
     * tag matching neither branch only reaches super.onSuccess.
     */
    @Override
    public void onSuccess(String responseBody, String requestTag) {
        Log.d("###",responseBody);
        if(requestTag.equals("brandsInformation")){
            try {
                // Expects an object with a data array of objects that each have id and name; for
                // example data [{id:"7",name:"Alpha"}] adds one BrandModel("7","Alpha"). A missing
                // key or a non-JSON body throws JSONException, which is only printed: rows parsed
                // before the failure stay in brandlist, but setupdata is skipped, so the list gets
                // no adapter.
                JSONObject jsonObject=new JSONObject(responseBody);
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject brand_obj=(JSONObject)jsonArray.get(i);
                    brand_id=brand_obj.getString("id");
                    brandname=brand_obj.getString("name");
                    BrandModel bm=new BrandModel(brand_id,brandname);
                    brandlist.add(bm);
                }
                setupdata(brandlist);
            }
            catch (JSONException e){
                e.printStackTrace();
            }

        }
        if(requestTag.equals("addBrand")){
            try {
                JSONObject jsonObject=new JSONObject(responseBody);
                String msg_response=jsonObject.getString("msg");
                // Only this exact message counts as success; any other msg leaves the dialog open
                // and shows no toast.
                if(msg_response.equals("Brnad added successfully")){
                    Toast toast=Toast.makeText(getApplicationContext()," Brand added successfully",Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();

                    // dialog is non-null here because the addBrand request is only sent from the
                    // add button of the dialog that Addbrand created.
                    dialog.dismiss();
                    myUpdateOperation();
                }
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }
        super.onSuccess(responseBody, requestTag);
    }

    // setup data in recyclerview
    private void setupdata(ArrayList<BrandModel> blist) {
        BrandAdapter adapter = new BrandAdapter(getApplicationContext(), blist);
        brand_recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.brand_backspace:
                Intent back_intent=new Intent(MobileBrandActivity.this,HomeActivity.class);
                // With these flags the existing back stack is dropped, so HomeActivity becomes the
                // only screen in the task.
                back_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(back_intent);
                finish();
                break;
            case R.id.btn_next:
                // The brand choice is kept in the static BrandAdapter.brandname.
                // PhonemodelActivity sets it back to null when the user goes back, so returning
                // here needs a new pick before Next works.
                if(BrandAdapter.brandname==null){
                    Toast toast=Toast.makeText(getApplicationContext()," \t  Please select mobile brand  \t ",Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }
                else {
                    // This screen finishes before the model screen starts, so the model screen
                    // comes back here through an explicit intent, not through the back stack.
                    startActivity(new Intent(MobileBrandActivity.this,PhonemodelActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.brand_fab:
                Addbrand();
                break;
        }

    }

    private void Addbrand() {
        View mview=getLayoutInflater().inflate(R.layout.addbrand_activity,null);
        Button btn_add=mview.findViewById(R.id.btn_add);
        final EditText edt_brandname=mview.findViewById(R.id.edt_brandname);
        Button btn_cancel=mview.findViewById(R.id.btn_cancel);

        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
        alertDialogBuilder.setView(mview);
        alertDialogBuilder.setCancelable(true);

        dialog=alertDialogBuilder.create();
        // A transparent window background lets the inflated layout's own drawable give the dialog
        // its shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Declare dialog Animation
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name made only of spaces passes and is sent.
                if(edt_brandname.getText().toString().isEmpty()){
                    Toast toast=Toast.makeText(getApplicationContext()," \t  Enter brand name  \t ",Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }
                else {
                    String brandname_str=edt_brandname.getText().toString();
                    // call url
                    addbrandurl(brandname_str);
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

    private void addbrandurl(String brandname_str) {
        RequestParams params=new RequestParams();
        params.add("brand_name",brandname_str);
        String geturl = "https://backend.phonefix.example/api/addBrand";
        // Posts brand_name with the addBrand tag; onSuccess handles the reply and dismisses the
        // dialog.
        common.callWebService(MobileBrandActivity.this, null, params, geturl, "addBrand", false, "");

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the HomeActivity launch that follows
        // replaces the task, just as the back icon does.
        super.onBackPressed();
        //Go to HomeActivity
        Intent intent=new Intent(MobileBrandActivity.this,HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
