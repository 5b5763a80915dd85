/*
 * Base fragment that opens two private SharedPreferences files into static fields shared by all
 * subclasses and locks the host activity to portrait on normal or smaller screens; the empty
 * onSuccess and onFailure are what callWebService calls when a subclass does not override them.
 */
package com.developer.mobilerepair.util;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class MyFragment extends Fragment {

    public static SharedPreferences pref, pref_addprospects;
    public static double densityFactor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getActivity().getSharedPreferences("details",
                getActivity().MODE_PRIVATE);

        pref_addprospects= getActivity().getSharedPreferences("prospects",
                getActivity().MODE_PRIVATE);
        // Screen size bits halved: normal (2) gives 1.0 and portrait, large (3) gives 1.5 and free
        // rotation.
        densityFactor = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) / 2.0;
        getActivity().setRequestedOrientation(densityFactor > 1.0 ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void onSuccess(String result, String TAG) {

    }

    public void onFailure() {
    }

}
