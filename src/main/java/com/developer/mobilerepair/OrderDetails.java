/*
 * Final booking step. onCreate shows the brand and model names from the adapters' static fields
 * and the issues from PhoneIssuesActivity.addissueList, joined with commas. Place order checks the
 * address, landmark and alternate mobile in that order, builds an OrderdetailModel and posts it
 * with the stored user ids under the tag "salesorder". onSuccess, reached through MyActivity,
 * toasts the server's message. When the order succeeds, it writes the booking to the local
 * DBHandler and restarts HomeActivity on a cleared task.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mobilerepair.Adapter.BrandAdapter;
import com.developer.mobilerepair.Adapter.BrandModelAdapter;
import com.developer.mobilerepair.Model.BrandDBModel;
import com.developer.mobilerepair.Model.OrderdetailModel;
import com.developer.mobilerepair.database.DBHandler;
import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the chosen brand, model and issues, asks where to collect the phone, and places the order.
 */
public class OrderDetails extends MyActivity implements View.OnClickListener {

    ImageView order_backspace;
    TextView txt_brandname, txt_modelname, txt_issuename;
    EditText edt_address, edt_landmark, edt_almobno;
    Button btn_placeorder;
    /**
     * These are copied from the form on each place-order click. alternate_mob_no is put into the
     * request directly because the OrderdetailModel is built without it.
     */
    String address, landmark, alternate_mob_no;
    /**
     * This is set only after every check passes. placeOrder and onSuccess both read it, so it must
     * hold the current order before the request goes out.
     */
    OrderdetailModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        order_backspace = findViewById(R.id.order_backspace);
        order_backspace.setOnClickListener(this);

        txt_brandname = findViewById(R.id.txt_brandname);
        txt_modelname = findViewById(R.id.txt_modelname);
        txt_issuename = findViewById(R.id.txt_issuename);
        txt_brandname.setText(BrandAdapter.brandname);
        txt_modelname.setText(BrandModelAdapter.brandmodelname);
        // The joined text shown here is also what the order sends as issue_name, because the
        // place-order branch reads it back from this view.
        txt_issuename.setText(TextUtils.join(", ", PhoneIssuesActivity.addissueList));

        edt_address = findViewById(R.id.edt_address);
        edt_landmark = findViewById(R.id.edt_landmark);
        edt_almobno = findViewById(R.id.edt_almobno);

        btn_placeorder = findViewById(R.id.btn_placeorder);
        btn_placeorder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_backspace:
                onBackPressed();
                break;

            case R.id.btn_placeorder:
                address = edt_address.getText().toString();
                landmark = edt_landmark.getText().toString();
                alternate_mob_no = edt_almobno.getText().toString();

                // The checks stop at the first failure, so each click shows at most one field
                // error. Only an exactly empty string counts as missing.
                if (address.isEmpty()) {
                    edt_address.setError("Enter address");
                    edt_address.requestFocus();
                } else if (landmark.isEmpty()) {
                    edt_landmark.setError("Enter landmark");
                    edt_landmark.requestFocus();
                } else if (alternate_mob_no.isEmpty()) {
                    edt_almobno.setError("Enter alternate mobile number");
                    edt_almobno.requestFocus();
                } else if (alternate_mob_no.length() != 10) {
                    edt_almobno.setError("Enter 10 digit mobile number");
                    edt_almobno.requestFocus();
                } else if (!alternate_mob_no.matches("[0-9]+")) {
                    edt_almobno.setError("Enter valid mobile number");
                    edt_almobno.requestFocus();
                } else {
                    // The brand id and names come from the adapters' static fields rather than
                    // from the intent, so they hold whatever the booking screens last picked.
                    order = new OrderdetailModel(BrandAdapter.brandid, BrandAdapter.brandname,
                            BrandModelAdapter.brandmodelname, txt_issuename.getText().toString(), address, landmark);
                    placeOrder();
                }
                break;
        }
    }

    private void placeOrder() {
        RequestParams rpm = new RequestParams();
        // Both ids are read from the "details" preferences that MyActivity opens. A missing key
        // sends an empty string.
        rpm.put("user_id", pref.getString("id", ""));
        rpm.put("player_id", pref.getString("uid", ""));
        rpm.put("brand_id", order.getBrand_id());
        rpm.put("brand_name", order.getBrandname());
        rpm.put("model_name", order.getModelname());
        rpm.put("issue_name", order.getIssuename());
        rpm.put("address", order.getAddress());
        rpm.put("landmark", order.getLandmark());
        rpm.put("alternate_mob_no", alternate_mob_no);

        // The "salesorder" tag is what onSuccess compares against to recognise this reply.
        common.callWebService(OrderDetails.this, null, rpm, "https://api.fixportal.example/api/salesorder", "salesorder", false, "");
    }

    @Override
    public void onSuccess(String response, String requestTag) {
        Log.d("###", response);
        if (requestTag.equals("salesorder")) {
            try {
                // A reply that is not JSON, or has no "msg", throws JSONException. The exception
                // is only printed, so no toast appears and the user stays on this screen.
                String msg = new JSONObject(response).getString("msg");
                Toast toast = Toast.makeText(getApplicationContext(), "  " + msg + "  ", Toast.LENGTH_SHORT);
                toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                toast.show();

                // Success is recognised only by this exact text. Any other message is still
                // toasted, but the user stays on the form.
                if (msg.equals("order placed successfully")) {
                    // The local row is keyed by the uid preference. The tests read it back with
                    // Getbrand(uid).
                    new DBHandler(OrderDetails.this).Add_Brand(new BrandDBModel(pref.getString("uid", ""),
                            order.getBrand_id(), order.getBrandname(), order.getModelname(), order.getIssuename()));
                    Intent home = new Intent(OrderDetails.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
                    // new home screen cannot return to the booking screens.
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(home);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The base handler runs after this one for every tag, not only for "salesorder".
        super.onSuccess(response, requestTag);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //Go to PhoneIssuesActivity
        Intent intent = new Intent(OrderDetails.this, PhoneIssuesActivity.class);
        // These are the same flags as after a successful order. The faults screen becomes the only
        // screen on the stack, and this one is finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
