package com.developer.mobilerepair;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends BackendTest {

    private static SignUpActivity fill(String user, String mobile, String email, String password, String confirm, boolean terms) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edt_user, user);
        type(signUp, R.id.edt_mobile, mobile);
        type(signUp, R.id.edt_email, email);
        type(signUp, R.id.edt_pass, password);
        type(signUp, R.id.edt_cpass, confirm);
        ((CheckBox) signUp.findViewById(R.id.term_ckbox)).setChecked(terms);
        signUp.findViewById(R.id.btn_regsubmit).performClick();
        return signUp;
    }

    private static String otp(Dialog dialog) {
        return ((EditText) dialog.findViewById(R.id.edt_otp)).getText().toString();
    }

    @Test
    public void signUpWithOtpLeadsToLogin() {
        fill("Ravi", newMobile(), "ravi@example.com", "pass1", "pass1", true);
        Dialog first = dialogWith(R.id.verifyotp);
        assertEquals("  Registration Successfully  ", ShadowToast.getTextOfLatestToast());
        assertTrue(otp(first).matches("[0-9]{4}"));

        first.findViewById(R.id.resendotp).performClick();
        waitFor(() -> dialogWith(R.id.verifyotp) != first);
        Dialog resent = dialogWith(R.id.verifyotp);
        assertNotEquals(otp(first), otp(resent));

        resent.findViewById(R.id.verifyotp).performClick();
        awaitNext(LoginActivity.class);
        assertEquals("  Mobile otp verification is Successfully  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesStaleOtpAndRepeatedMobile() {
        String mobile = newMobile();
        SignUpActivity signUp = fill("Ravi", mobile, "ravi@example.com", "pass1", "pass1", true);
        Dialog first = dialogWith(R.id.verifyotp);
        first.findViewById(R.id.resendotp).performClick();
        waitFor(() -> dialogWith(R.id.verifyotp) != first);
        assertTrue(first.isShowing());

        Dialog resent = dialogWith(R.id.verifyotp);
        ((EditText) resent.findViewById(R.id.edt_otp)).setText("123");
        resent.findViewById(R.id.verifyotp).performClick();
        waitForToast("  Invalid OTP  ");
        assertNothingStarted();
        ShadowToast.reset();

        first.findViewById(R.id.verifyotp).performClick();
        waitForToast("  Invalid OTP  ");
        assertNothingStarted();

        signUp.findViewById(R.id.btn_regsubmit).performClick();
        waitForToast("  Mobile No already register  ");
    }

    @Test
    public void formChecksEachField() {
        Object[][] cases = {
                {fill("", "9876543210", "r@example.com", "pass1", "pass1", true), R.id.edt_user, "Enter username"},
                {fill("Ravishankar Kumar", "9876543210", "r@example.com", "pass1", "pass1", true), R.id.edt_user, "username is too long"},
                {fill("Ravi", "", "r@example.com", "pass1", "pass1", true), R.id.edt_mobile, "Enter Mobile number"},
                {fill("Ravi", "98765", "r@example.com", "pass1", "pass1", true), R.id.edt_mobile, "Enter 10 digit mobile number"},
                {fill("Ravi", "98765four0", "r@example.com", "pass1", "pass1", true), R.id.edt_mobile, "Enter valid mobile number"},
                {fill("Ravi", "9876543210", "", "pass1", "pass1", true), R.id.edt_email, "Enter email Id"},
                {fill("Ravi", "9876543210", "r@example", "pass1", "pass1", true), R.id.edt_email, "Enter valid mail id"},
                {fill("Ravi", "9876543210", "r@example.com", "", "pass1", true), R.id.edt_pass, "Enter Password"},
                {fill("Ravi", "9876543210", "r@example.com", "abc", "abc", true), R.id.edt_pass, "Password will be too short"},
                {fill("Ravi", "9876543210", "r@example.com", "pass1", "", true), R.id.edt_cpass, "retpe password is empty"},
                {fill("Ravi", "9876543210", "r@example.com", "pass1", "pass2", true), R.id.edt_cpass, "Password does not match"},
                {fill("Ravi", "9876543210", "r@example.com", "pass1", "pass1", false), R.id.term_ckbox, ""},
        };
        for (Object[] c : cases) {
            assertEquals(c[2], error((SignUpActivity) c[0], (int) c[1]));
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsLinkOpensTermsAndBackReturns() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.findViewById(R.id.termlink).performClick();
        termActivity terms = next(termActivity.class);
        terms.onBackPressed();
        next(SignUpActivity.class);
    }
}
