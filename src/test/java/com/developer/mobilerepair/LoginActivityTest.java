/*
 * Checks LoginActivity: a good login opens HomeActivity and saves the user in MyActivity.pref, a
 * wrong password gets a toast and starts nothing, the form flags each bad field before any call,
 * and GPlus, opened from the login screen, logs in the same way.
 */
package com.developer.mobilerepair;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.developer.mobilerepair.util.MyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTest {

    @Test
    public void logInSavesTheUserAndOpensHome() throws Exception {
        String mobile = newUser("secret");
        submitLogin(mobile, "secret");
        awaitNext(HomeActivity.class);
        assertEquals("  Login Successfully  ", ShadowToast.getTextOfLatestToast());

        // Logs in again from the test side to learn the id and player_id the backend gave this
        // user, then compares them with what the app saved; "uid" holds the player_id.
        JSONObject user = post("/api/userlogin", "mob", mobile, "password", "secret").getJSONObject("data");
        SharedPreferences pref = MyActivity.pref;
        assertEquals(user.getString("id"), pref.getString("id", null));
        assertEquals(user.getString("player_id"), pref.getString("uid", null));
        assertEquals("Asha", pref.getString("username", null));
        assertEquals(mobile, pref.getString("mob", null));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        submitLogin(newUser("secret"), "wrong1");
        waitForToast(" \t wrong username or password \t ");
        assertNothingStarted();
    }

    @Test
    public void formChecksEachField() {
        // Each case is read straight after the click, with no wait.
        assertEquals("enter mobile number", error(submitLogin("", "secret"), R.id.edt_mobile));
        assertEquals("only 10 digit number are allowed", error(submitLogin("98765", "secret"), R.id.edt_mobile));
        assertEquals("Enter valid mobile number", error(submitLogin("98765four0", "secret"), R.id.edt_mobile));
        assertEquals("password is empty", error(submitLogin("9876543210", ""), R.id.edt_pass));
        assertEquals("Password is too short", error(submitLogin("9876543210", "abc"), R.id.edt_pass));
        // No toast at all: each of these is a field error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gPlusLogsInFromLoginsButton() throws Exception {
        String mobile = newUser("secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_gpus).performClick();
        // GPlus is a second login form with the same field ids.
        GPlus gPlus = next(GPlus.class);
        type(gPlus, R.id.edt_mobile, mobile);
        type(gPlus, R.id.edt_pass, "secret");
        gPlus.findViewById(R.id.btn_submit).performClick();
        awaitNext(HomeActivity.class);
        assertEquals(mobile, MyActivity.pref.getString("mob", null));
    }
}
