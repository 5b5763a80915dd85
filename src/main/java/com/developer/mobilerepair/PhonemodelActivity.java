/*
 * Lists the models of the brand chosen on the previous screen and lets the user pick one and go on
 * to PhoneIssuesActivity, or add a model to that brand. The brand comes from the static
 * BrandAdapter.brandid, which both the list request and the add-model request send as brand_id.
 * The chosen model is read from the static BrandModelAdapter.brandmodelid. onSuccess parses the
 * list reply into PhoneModel rows for BrandModelAdapter. Going back clears the brand choice and
 * relaunches MobileBrandActivity, while a successful add recreates this activity so the list is
 * fetched again.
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
import com.developer.mobilerepair.Adapter.BrandModelAdapter;
import com.developer.mobilerepair.Model.PhoneModel;
import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhonemodelActivity extends MyActivity implements View.OnClickListener {

    String modelid, modelname;
    RecyclerView model_listview;
    SwipeRefreshLayout myrefresh;
    FloatingActionButton modelfab;
    ImageView model_backspace;
    /**
     * brandmodelname and brandmodel_id are scratch fields overwritten for each row during parsing;
     * after the loop they hold the last row's values.
     */
    String user_id,brandmodelname,brandmodel_id;
    ArrayList<PhoneModel> brandmodellist=new ArrayList<>();
    AlertDialog dialog=null;

    Button btn_modelnext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonemodel);

        modelfab = findViewById(R.id.modelfab);
        modelfab.setOnClickListener(this);

        model_backspace = findViewById(R.id.model_backspace);
        model_backspace.setOnClickListener(this);

        btn_modelnext=findViewById(R.id.btn_modelnext);
        btn_modelnext.setOnClickListener(this);

        //recyclerview
        model_listview=findViewById(R.id.model_listview);
        model_listview.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        model_listview.setLayoutManager(layoutManager);

        // Read from the inherited pref; when no uid is stored this gives an empty string.
        user_id=pref.getString("uid","");

        getmodelUrl();
    }

    /**
     * Recreates this screen from its own intent without animation; the new instance has an empty
     * brandmodellist and requests the models again from onCreate.
     */
    private void myUpdateOperation() {
        finish();
        overridePendingTransition(0,0);
        startActivity(getIntent());
        overridePendingTransition(0,0);
    }

    private void getmodelUrl() {
        RequestParams params=new RequestParams();
        // Relies on BrandAdapter.brandid having been set before this screen opened; the back paths
        // in this class reset it to null.
        params.add("brand_id",BrandAdapter.brandid);
        Log.d("###",BrandAdapter.brandid);
        String geturl = "https://backend.phonefix.example/api/brandModelInformation";
        // The tag must match the brandModelInformation branch of onSuccess.
        common.callWebService(PhonemodelActivity.this, null, params, geturl, "brandModelInformation", false, "");
    }

    @Override
    public void onSuccess(String responseBody, String requestTag) {
        Log.d("###",responseBody);
        if(requestTag.equals("brandModelInformation")){
            try {
                JSONObject jsonObject=new JSONObject(responseBody);
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                // Each element is read by brand_id and model_name, and the first PhoneModel
                // argument is the row's brand_id. For example data
                // [{brand_id:"3",model_name:"M1"},{brand_id:"3",model_name:"M2"}] gives two rows
                // that both carry 3. A JSONException is only printed and the adapter is not set.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject brand_obj=(JSONObject)jsonArray.get(i);
                    brandmodel_id=brand_obj.getString("brand_id");
                    brandmodelname=brand_obj.getString("model_name");
                    PhoneModel pm=new PhoneModel(brandmodel_id,brandmodelname);
                    brandmodellist.add(pm);
                }
                setupdata(brandmodellist);
            }
            catch (JSONException e){
                e.printStackTrace();
            }

        }
        if(requestTag.equals("addmodels")){
            try {
                JSONObject jsonObject=new JSONObject(responseBody);
                String msg_response=jsonObject.getString("msg");
                // Only this exact message counts as success; otherwise the dialog stays open.
                // dialog is non-null because addmodels is only sent from that dialog.
                if(msg_response.equals("models added successfully")){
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
        super.onSuccess(responseBody, requestTag);
    }

    // setup data in recyclerview
    private void setupdata(ArrayList<PhoneModel> pmlist) {
        BrandModelAdapter adapter = new BrandModelAdapter(getApplicationContext(), pmlist);
        model_listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.model_backspace:
                // Clearing the brand choice makes MobileBrandActivity's Next refuse until a brand
                // is picked again; the clear flags leave that screen as the task's only activity.
                BrandAdapter.brandname=null;
                BrandAdapter.brandid=null;
                Intent back_intent=new Intent(PhonemodelActivity.this,MobileBrandActivity.class);
                back_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(back_intent);
                finish();
                break;
            case R.id.btn_modelnext:
                // The check uses the static model id, which PhoneIssuesActivity sets back to null
                // when the user returns.
                if(BrandModelAdapter.brandmodelid==null) {
                    Toast toast=Toast.makeText(getApplicationContext()," Please select mobile model ",Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }
                else {
                    startActivity(new Intent(PhonemodelActivity.this,PhoneIssuesActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.modelfab:
                Addbrandmodel();
                break;
        }
    }

    private void Addbrandmodel() {
        View mview=getLayoutInflater().inflate(R.layout.addmodel_activity,null);
        Button btn_add=mview.findViewById(R.id.btn_add);
        final EditText edt_modelname=mview.findViewById(R.id.edt_modelname);
        Button btn_cancel=mview.findViewById(R.id.btn_cancel);

        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
        alertDialogBuilder.setView(mview);
        alertDialogBuilder.setCancelable(true);

        // Each open creates a new dialog and stores it in the field, so the cancel button and the
        // addmodels reply can dismiss it.
        dialog=alertDialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Declare dialog Animation
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name made only of spaces passes.
                if(edt_modelname.getText().toString().isEmpty()){
                    Toast toast=Toast.makeText(getApplicationContext()," \t  Enter model name  \t ",Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }
                else {
                    String modelname_str=edt_modelname.getText().toString();
                    // call url
                    addbrandmodelurl(modelname_str);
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

    private void addbrandmodelurl(String modelname_str) {
        RequestParams params=new RequestParams();
        // The new model is attached to the brand in BrandAdapter.brandid, the same id used to load
        // this list.
        params.add("brand_id",BrandAdapter.brandid);
        params.add("model_name",modelname_str);
        String geturl = "https://backend.phonefix.example/api/addmodels";
        common.callWebService(PhonemodelActivity.this, null, params, geturl, "addmodels", false, "");

    }
    @Override
    public void onBackPressed() {
        // super finishes this activity. The brand choice is then cleared and MobileBrandActivity
        // is relaunched in a cleared task, as with the back icon.
        super.onBackPressed();
        //Go to MobileBrandActivity
        BrandAdapter.brandname=null;
        BrandAdapter.brandid=null;
        Intent intent=new Intent(PhonemodelActivity.this,MobileBrandActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
