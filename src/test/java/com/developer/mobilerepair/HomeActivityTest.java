/*
 * Checks HomeActivity's title and that each of its buttons starts its screen, and that the back
 * icon of each info screen starts HomeActivity and finishes the screen.
 */
package com.developer.mobilerepair;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeActivityTest extends BackendTest {

    @Test
    public void opensEachScreenUnderItsTitle() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The title lives in the action bar's custom view, not the plain title.
        assertEquals("Mobile Repair", text(home.getSupportActionBar().getCustomView(), R.id.TvActionBarTitle));

        Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(R.id.btn_brand, MobileBrandActivity.class);
        screens.put(R.id.btn_report, UserReport.class);
        screens.put(R.id.btn_profile, ProfileActivity.class);
        screens.put(R.id.btn_wallet, WalletActivity.class);
        screens.put(R.id.btn_about, AboutUsActivity.class);
        screens.put(R.id.btn_contact, ContactUsActivity.class);
        screens.put(R.id.btn_terms, TermsAndConditionActivity.class);
        // The linked map keeps the buttons in the order listed; getNextStartedActivity also
        // removes the intent it returns, so each pass sees only the screen its own click started.
        for (Map.Entry<Integer, Class<? extends Activity>> screen : screens.entrySet()) {
            home.findViewById(screen.getKey()).performClick();
            assertEquals(screen.getValue().getName(), org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()
                    .getComponent().getClassName());
        }
    }

    @Test
    public void infoScreensBackIconsLeadHome() {
        Map<Class<? extends Activity>, Integer> backIcons = new LinkedHashMap<>();
        backIcons.put(AboutUsActivity.class, R.id.about_backspace);
        backIcons.put(ContactUsActivity.class, R.id.contact_backspace);
        backIcons.put(TermsAndConditionActivity.class, R.id.terms_backspace);
        for (Map.Entry<Class<? extends Activity>, Integer> screen : backIcons.entrySet()) {
            Activity activity = Robolectric.buildActivity(screen.getKey()).setup().get();
            activity.findViewById(screen.getValue()).performClick();
            next(HomeActivity.class);
            // The info screen finishes as it starts HomeActivity.
            assertTrue(activity.isFinishing());
        }
    }
}
