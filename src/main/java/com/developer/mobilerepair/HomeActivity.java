/*
 * Landing menu after login. onCreate makes this activity the single click listener for seven
 * buttons, and onClick maps each button id to the screen it starts, then plays the slide
 * animation. The booking button first nulls the brand and model choices that BrandAdapter and
 * BrandModelAdapter keep in static fields, so each new booking starts with nothing picked.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.developer.mobilerepair.Adapter.BrandAdapter;
import com.developer.mobilerepair.Adapter.BrandModelAdapter;
import com.developer.mobilerepair.util.common;

/**
 * The menu that login leads to, with one button for each of the user's screens.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        common.setActionTitle(this, getString(R.string.app_name));

        // All seven buttons share this listener, so a new button needs both a registration here
        // and a case in onClick; without the case, its click only plays the animation.
        findViewById(R.id.btn_brand).setOnClickListener(this);
        findViewById(R.id.btn_report).setOnClickListener(this);
        findViewById(R.id.btn_profile).setOnClickListener(this);
        findViewById(R.id.btn_wallet).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.btn_contact).setOnClickListener(this);
        findViewById(R.id.btn_terms).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_brand:
                // A new booking: the booking screens keep their choices in static fields.
                BrandAdapter.brandname = BrandAdapter.brandid = null;
                // The model id and name are cleared along with the brand. OrderDetails reads the
                // brand id and both names from these static fields, so a value left over would
                // carry the previous booking's phone into a new order.
                BrandModelAdapter.brandmodelname = BrandModelAdapter.brandmodelid = null;
                startActivity(new Intent(HomeActivity.this, MobileBrandActivity.class));
                break;
            case R.id.btn_report:
                startActivity(new Intent(HomeActivity.this, UserReport.class));
                break;
            case R.id.btn_profile:
                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                break;
            case R.id.btn_wallet:
                startActivity(new Intent(HomeActivity.this, WalletActivity.class));
                break;
            case R.id.btn_about:
                startActivity(new Intent(HomeActivity.this, AboutUsActivity.class));
                break;
            case R.id.btn_contact:
                startActivity(new Intent(HomeActivity.this, ContactUsActivity.class));
                break;
            case R.id.btn_terms:
                startActivity(new Intent(HomeActivity.this, TermsAndConditionActivity.class));
                break;
        }
        // This sits after the switch, so it runs on every click. Each registered id has a case, so
        // every click here starts an activity before the animation plays.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
