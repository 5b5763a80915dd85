/*
 * Collects registration details, checks them locally, posts them to the register endpoint and then
 * walks the user through OTP verification in a dialog. onClick runs a chain of checks that stops
 * at the first failing field, and getRegister sends the data only when every check passes.
 * onSuccess dispatches on the request tag: a successful "register" reply opens the OTP dialog
 * filled with the reply's otp, a successful "verifyOtp" reply moves on to LoginActivity, and a
 * successful "resendOtp" reply opens the dialog again with the new otp. The dialog field is shared
 * between verifiOpt, which creates it, and the onSuccess branches that dismiss or show it.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mobilerepair.database.DBHandler;
import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends MyActivity implements View.OnClickListener{
    EditText edt_user, edt_mobile, edt_email, edt_pass,edt_cpass;
    CheckBox show_pass_ckbox, term_ckbox;
    /**
     * A snapshot of the inputs taken on each submit tap; getRegister sends these values, not the
     * live EditText contents.
     */
    String userName, mobile, email, cpassword,password,city;
    Button btn_regsubmit;

    DBHandler dbHandler;
    TextView termlink;
    /**
     * Stays null until verifiOpt first runs; the verifyOtp and resendOtp branches of onSuccess
     * call into it, so they depend on the dialog having been created by then.
     */
    AlertDialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        edt_user = findViewById(R.id.edt_user);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_email = findViewById(R.id.edt_email);
        edt_pass = findViewById(R.id.edt_pass);
        edt_cpass = findViewById(R.id.edt_cpass);

        btn_regsubmit = findViewById(R.id.btn_regsubmit);
        btn_regsubmit.setOnClickListener(this);

        show_pass_ckbox = findViewById(R.id.show_pass_ckbox);
        term_ckbox = findViewById(R.id.term_ckbox);

        // This click listener only clears the error that a submit without accepted terms puts on
        // the checkbox.
        term_ckbox.setOnClickListener(this);

        show_pass_ckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked shows both password fields as plain text and unchecked masks them; the
                // two fields always switch together.
                if (isChecked)
                {
                    edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_cpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Log.i("checker", "false");

                } else {
                    edt_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_cpass.setTransformationMethod (PasswordTransformationMethod.getInstance());
                    Log.i("checker", "true");

                }

            }
        });

        termlink = findViewById(R.id.termlink);
        termlink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_regsubmit:
                userName = edt_user.getText().toString();
                mobile = edt_mobile.getText().toString();
                email = edt_email.getText().toString();
                password = edt_pass.getText().toString();
                cpassword = edt_cpass.getText().toString();

                // Checks run top to bottom and stop at the first failure, so one tap flags a
                // single field; for example, an empty mobile together with a bad email reports
                // only the mobile.
                if (userName.isEmpty())
                {
                    edt_user.setError("Enter username");
                    edt_user.requestFocus();
                }

                else if (userName.length() > 15)
                {
                    // Names of 16 or more characters are rejected, while exactly 15 passes.
                    edt_user.setError("username is too long");
                    edt_user.requestFocus();
                }
                else if (mobile.isEmpty())
                {
                    edt_mobile.setError("Enter Mobile number");
                    edt_mobile.requestFocus();
                }
                else if (mobile.length() !=10)
                {
                    edt_mobile.setError("Enter 10 digit mobile number");
                    edt_mobile.requestFocus();
                }
                else if (!mobile.matches("[0-9]+"))
                {
                    // Reached only with exactly 10 characters, which must then all be digits;
                    // "98765 4321" fails here, while "12345" already failed the length check.
                    edt_mobile.setError("Enter valid mobile number");
                    edt_mobile.requestFocus();
                }
                else if (email.isEmpty())
                {
                    edt_email.setError("Enter email Id");
                    edt_email.requestFocus();
                }
                else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
                {
                    edt_email.setError("Enter valid mail id");
                    edt_email.requestFocus();
                }
                else  if (password.isEmpty())
                {
                    edt_pass.setError("Enter Password");
                    edt_pass.requestFocus();
                }
                else if (password.length() < 4)
                {
                    // Passwords of 1 to 3 characters fail here, so 4 is the shortest accepted.
                    edt_pass.setError("Password will be too short");
                    edt_pass.requestFocus();
                }
                else if (cpassword.isEmpty())
                {
                    edt_cpass.setError("retpe password is empty");
                    edt_cpass.requestFocus();

                }

                else if (!cpassword.equals(password)) {
                    // The comparison is exact and case-sensitive.
                    edt_cpass.setError("Password does not match");
                    edt_cpass.requestFocus();

                }
                else if (!term_ckbox.isChecked())
                {
                    // An empty error text still puts the checkbox in its error state without a
                    // message; tapping the checkbox clears it.
                    term_ckbox.setError("");




                }
                else {
                    // Reached only after every check above has passed.
                    getRegister();

                }
                break;

            case R.id.termlink:
                // finish() drops this screen, so the typed values, which live only in this
                // instance, are not kept after opening termActivity.
                Intent term_intent = new Intent(SignUpActivity.this,termActivity.class);
                term_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(term_intent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);

                break;

            case R.id.term_ckbox:
                term_ckbox.setError(null);
                break;

        }
    }

    /**
     * Posts name, mob, email, password and confirm_pass from the snapshot fields; the reply comes
     * back to onSuccess under the tag "register".
     */
    private void getRegister() {
        RequestParams rpm = new RequestParams();

        rpm.put("name", userName);
        rpm.put("mob", mobile);
        rpm.put("email", email);
        rpm.put("password", password);
        rpm.put("confirm_pass", cpassword);

        common.callWebService(SignUpActivity.this,null,rpm, "https://api.fixportal.example/api/register", "register", false, "");

        Log.i("###",userName);
        Log.i("###",mobile);
        Log.i("###",email);
    }

    @Override
    public void onSuccess(String response,String requestTag) {
        Log.i("###",response);
        if (requestTag.equals("register")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // otp stays null when the reply has no "otp" key; the inner catch stops that from
                // aborting the msg handling, and the dialog then opens with an empty code field.
                String otp = null;
                try {
                    otp = jsonObject.getString("otp");

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // A missing "msg" key throws and skips all three branches below.
                String msg = jsonObject.getString("msg");
                // Each branch compares msg exactly, so a message other than these three shows
                // nothing.
                if (msg.equals("Registration Successfully")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "  " + msg + "  ", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                    verifiOpt(otp);

                }
                if (msg.equals("Mobile No already register")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "  " + msg + "  ", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();

                }
                if (msg.equals("Please provide all required fields")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "  " + msg + "  ", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestTag.equals("verifyOtp")){
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");

                // On success the dialog is dismissed and LoginActivity replaces this screen; any
                // other message is shown as a toast and the user stays here.
                if (msg.equals("Mobile otp verification is Successfully")) {
                    dialog.dismiss();
                    Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    Toast toast = Toast.makeText(getApplicationContext(), "  " + msg + "  ", Toast.LENGTH_SHORT);
                        View view = toast.getView();
                        view.setBackgroundResource(R.drawable.btn_back_bg);
                        toast.show();

                }
                else {

                    Toast toast = Toast.makeText(getApplicationContext(), "  " + msg + "  ", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestTag.equals("resendOtp")){
            try {
                JSONObject jsonObject = new JSONObject(response);
              String msg = jsonObject.getString("msg");
              // Unlike the register branch, a missing "otp" here throws and skips reopening the
              // dialog.
              String otp = jsonObject.getString("otp");

              // Only this exact message reopens the prompt; verifiOpt builds a fresh dialog filled
              // with the new otp.
              if (msg.equals("otp resend Successful"))
              {
                  dialog.show();
                  verifiOpt(otp);

              }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(response, requestTag);
    }

    private void clearoldbrandlist() {

        dbHandler = new DBHandler(SignUpActivity.this);
        dbHandler.deleteAll();
    }

    /**
     * Builds a cancelable dialog from verifyotp_activity with the code filled in, stores it in
     * dialog in place of any earlier one, and shows it; both buttons dismiss it before sending
     * their request.
     */
    private void verifiOpt(final String otp) {
        final View Layout = getLayoutInflater().inflate(R.layout.verifyotp_activity,null);
        final TextView v_txt = Layout.findViewById(R.id.verifyotp_txt);
        final TextView r_txt = Layout.findViewById(R.id.resendotp_txt);
        final  Button verify_opt = Layout.findViewById(R.id.verifyotp);
        final  EditText edtopt_txt = Layout.findViewById(R.id.edt_otp);
        edtopt_txt.setText(otp);

        final Button resend_otp = Layout.findViewById(R.id.resendotp);
        AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
        builder.setView(Layout).setCancelable(true);

        dialog = builder.create();
        // Clears the default dialog background so only the inflated layout is drawn, and sets the
        // animation style through the window attributes before the dialog is shown.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        verify_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RequestParams rpm = new RequestParams();
                // The number is read again from the field, not from the mobile snapshot, so
                // editing it after submitting changes which number is verified.
                rpm.put("mob",edt_mobile.getText().toString());
                rpm.put("otp",edtopt_txt.getText().toString());

                common.callWebService(SignUpActivity.this,null,rpm, "https://api.fixportal.example/api/verifyOtp", "verifyOtp", false, "");

            }
        });

        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // These visibility changes apply only to this dialog's layout; a successful resend
                // inflates a new layout through verifiOpt.
                v_txt.setVisibility(View.GONE);
                r_txt.setVisibility(View.VISIBLE);

                RequestParams rpm = new RequestParams();
                rpm.put("mob",edt_mobile.getText().toString());
                // Sends the code this dialog was opened with, together with the number.
                rpm.put("otp",otp);

                common.callWebService(SignUpActivity.this,null,rpm, "https://api.fixportal.example/api/resendOtp", "resendOtp", false, "");


            }
        });

        dialog.show();



    }
    /**
     * Back leads to SplashActivity with NEW_TASK and CLEAR_TOP, and this screen is finished.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(SignUpActivity.this, SplashActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        finish();

    }
}
