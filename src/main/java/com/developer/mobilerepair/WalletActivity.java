/*
 * Shows the user's wallet balance. On create it requests the wallet amount for the stored user id,
 * and the response handler parses the reply and writes the figure into the wallet text. The
 * request tag links the call to its branch in onSuccess. Both the back arrow and the system back
 * button return to the home screen in a new, cleared task.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends MyActivity implements View.OnClickListener {
    ImageView wallet_backspace;
    TextView txt_wallet;
    /**
     * Filled from the response; id and dis_percentage are stored but never shown.
     */
    String wallet_money,id,dis_percentage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        wallet_backspace = findViewById(R.id.wallet_backspace);
        wallet_backspace.setOnClickListener(this);

        txt_wallet = findViewById(R.id.wallet);

        getwalleturl();
    }

    private void getwalleturl() {
        RequestParams params = new RequestParams();
        // The user id comes from the stored "uid" preference, or is an empty string if none is
        // stored.
        params.add("user_id", pref.getString("uid", ""));

        // The tag "walletAmount" must match the check in onSuccess, or the reply is passed on
        // without being parsed.
        common.callWebService(WalletActivity.this, null, params, "https://backend.phonefix.example/api/walletAmount", "walletAmount", false, "");
    }

    @Override
    public void onSuccess(String response, String tag) {
        Log.d("###", response);
        if (tag.equals("walletAmount")) {
            try {
                JSONObject jobj = new JSONObject(response);
                JSONArray jarray = jobj.getJSONArray("data");

                // Each element overwrites the fields, so when there are several entries the last
                // one wins.
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject jobjin = jarray.getJSONObject(i);

                    id = jobjin.getString("user_id");
                    wallet_money = jobjin.getString("wallet_amount");
                    dis_percentage = jobjin.getString("discount_percentage");

                }
                // An empty data array leaves wallet_money unchanged, which is null on a first
                // load, so the text reads "Rs. null/-".
                txt_wallet.setText("Rs. "+wallet_money+"/-");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Called for every tag after local handling, so the base class still sees the response.
        super.onSuccess(response, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_backspace:
                Intent wallet_intent = new Intent(WalletActivity.this, HomeActivity.class);
                // Clearing the task leaves home as the only screen, so pressing back there exits
                // the app instead of returning here.
                wallet_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(wallet_intent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then still launches home the same way the back
        // arrow does.
        super.onBackPressed();
        Intent wallet_intent = new Intent(WalletActivity.this, HomeActivity.class);
        wallet_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(wallet_intent);
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
