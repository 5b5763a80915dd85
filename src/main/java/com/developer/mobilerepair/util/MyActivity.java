/*
 * Base activity that stores the "details" preferences in a static field on create, with empty
 * onSuccess and onFailure hooks that subclasses override for request results.
 */
package com.developer.mobilerepair.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class MyActivity extends AppCompatActivity {

    public static SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences("details", MODE_PRIVATE);
    }

    public void onSuccess(String result, String TAG) {

    }

    public void onFailure(String TAG) {
    }

}
