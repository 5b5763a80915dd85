package com.developer.mobilerepair;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A phone gives an app that targets SDK 29 or lower (this one targets 28) a text toast with a view,
 * which the app's code restyles through Toast.getView(). Robolectric's own shadow leaves the view
 * out whatever the target; this one adds the platform's text toast view, as the phone does.
 * robolectric.properties registers it for every test.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
