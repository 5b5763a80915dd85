/*
 * Checks the reset-password screen: a good reset returns to LoginActivity and the new password
 * logs in, a confirm field that is empty or differs gets a field error, and an unknown mobile gets
 * a toast.
 */
package com.developer.mobilerepair;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgotpassActivityTest extends BackendTest {

    /**
     * Fills the three fields and submits; returns the same screen so its field errors can be read.
     */
    private static ForgotpassActivity submit(ForgotpassActivity forgot, String mobile, String password, String confirm) {
        type(forgot, R.id.edt_mobile, mobile);
        type(forgot, R.id.edt_pass, password);
        type(forgot, R.id.edt_cpass, confirm);
        forgot.findViewById(R.id.btn_forgotsubmit).performClick();
        return forgot;
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        String mobile = newUser("secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot).performClick();
        submit(next(ForgotpassActivity.class), mobile, "fresh1", "fresh1");
        awaitNext(LoginActivity.class);
        assertEquals("  password changed Successfully   ", ShadowToast.getTextOfLatestToast());
        logIn(mobile, "fresh1");
    }

    @Test
    public void unknownMobileAndMismatchAreRefused() {
        ForgotpassActivity forgot = Robolectric.buildActivity(ForgotpassActivity.class).setup().get();
        // These errors are read right after the click, with no wait.
        assertEquals("Password does not match", error(submit(forgot, "9876543210", "fresh1", "fresh2"), R.id.edt_cpass));
        assertEquals("retpe password is empty", error(submit(forgot, "9876543210", "fresh1", ""), R.id.edt_cpass));
        // A random new mobile is almost surely not registered.
        submit(forgot, newMobile(), "fresh1", "fresh1");
        waitForToast("   Your mobile number not registered with us.  ");
    }
}
