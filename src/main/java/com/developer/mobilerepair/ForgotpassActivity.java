/*
 * Resets a password by mobile number. A submit click checks the three inputs in order, and only
 * when all pass does getForgotPassword send them through common.callWebService. The reply comes
 * back in the inherited onSuccess callback, which reads its msg text: one exact value moves to
 * LoginActivity, and another only shows a toast. The mobile and password fields carry the values
 * from onClick to the request, so they must be filled before getForgotPassword runs. The
 * show-password box masks or reveals both password inputs together.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotpassActivity extends MyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    EditText edt_mobile, edt_pass, edt_cpass;
    Button btn_forgotsubmit;
    CheckBox pass_ckbox;
    /**
     * Overwritten from the inputs on each submit click and read later by getForgotPassword.
     */
    String mobile, new_password, retype_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_pass = findViewById(R.id.edt_pass);
        edt_cpass = findViewById(R.id.edt_cpass);
        btn_forgotsubmit = findViewById(R.id.btn_forgotsubmit);
        btn_forgotsubmit.setOnClickListener(this);
        pass_ckbox = findViewById(R.id.pass_ckbox);
        pass_ckbox.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_forgotsubmit:

                mobile = edt_mobile.getText().toString();
                new_password = edt_pass.getText().toString();
                retype_password = edt_cpass.getText().toString();

                // Checks run in order and stop at the first failure, which gets the error text and
                // focus. For example "98765" fails the length check, and "98765abcde" passes
                // length but fails the digit check.
                if (mobile.isEmpty())
                {
                    edt_mobile.setError("enter mobile number");
                    edt_mobile.requestFocus();
                }
                else if (mobile.length() != 10)
                    {
                    edt_mobile.setError("only 10 digit number are allowed");
                    edt_mobile.requestFocus();
                    }
                else if (!mobile.matches("[0-9]+"))
                 {
                    edt_mobile.setError("Enter valid mobile number");
                    edt_mobile.requestFocus();
                    }
                else if (new_password.isEmpty())
                    {
                        edt_pass.setError("password is empty");
                        edt_pass.requestFocus();
                    }
                else if (new_password.length() < 4)
                    {
                        edt_pass.setError("Password is too short");
                        edt_pass.requestFocus();
                    }
                else if (retype_password.isEmpty())
                    {
                        edt_cpass.setError("retpe password is empty");
                        edt_cpass.requestFocus();
                    }
                else if(!retype_password.equals(new_password))
                    {
                        edt_cpass.setError("Password does not match");
                        edt_cpass.requestFocus();
                    }
             else {

                    getForgotPassword();
                }
                break;
        }
    }
                /**
                 * Sends the validated values under the keys mob, pass and confirm_pass to the
                 * forgetPassword endpoint, with "forgetPassword" passed as a label.
                 */
                private void getForgotPassword() {

                    RequestParams param = new RequestParams();
                    param.put("mob", mobile);
                    param.put("pass", new_password);
                    param.put("confirm_pass", retype_password);
                    common.callWebService(this, null, param, "https://admin.service-desk.example/api/forgetPassword", "forgetPassword", false, "");
                }
            @Override
            public void onSuccess(String result, String act) {
                Log.i("###", result);

                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException if msg is absent, and the catch below only
                    // prints the stack trace, so the user sees nothing.
                    String msg = object.getString("msg");

                    // Both comparisons are exact, including the trailing space here and the
                    // leading space below. Any other msg leaves the screen as it is.
                    if (msg.equals("password changed Successfully "))
                    {
                        Intent i = new Intent(ForgotpassActivity.this, LoginActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        finish();

                        // Shown after finish() through the application context, so the toast still
                        // appears once this activity is gone.
                        Toast toast=Toast.makeText(getApplicationContext(),"  "+msg+"  ",Toast.LENGTH_SHORT);
                        toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                        toast.show();

                    }
                    if (msg.equals(" Your mobile number not registered with us."))
                    {
                    Toast toast=Toast.makeText(getApplicationContext(),"  "+msg+"  ",Toast.LENGTH_SHORT);
                    toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on both the parsed and the failed path, so the parent callback always
                // runs last.
                super.onSuccess(result, act);
            }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, LoginActivity is started in a cleared task so it
        // becomes the only screen.
        Intent i = new Intent(ForgotpassActivity.this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            edt_pass.setTransformationMethod(PasswordTransformationMethod.getInstance()); // hide password
            edt_cpass.setTransformationMethod(PasswordTransformationMethod.getInstance()); // hide password
            Log.i("checker", "true");
        } else {
            edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// show password
            edt_cpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// show password
            Log.i("checker", "false");
        }
    }
}
