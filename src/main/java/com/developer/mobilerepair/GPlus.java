/*
 * Logs a user in by mobile number and password. A submit click validates the inputs,
 * getLoginProcess posts them to the userlogin endpoint through common.callWebService, and the
 * inherited onSuccess callback parses the reply. Parsing fills the static user fields and writes
 * the id, uid, username and mob values into the inherited pref before the msg check. Only the
 * exact text "Login Successfully" opens HomeActivity, and a parse failure shows a
 * wrong-credentials toast.
 */
package com.developer.mobilerepair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GPlus extends MyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    EditText edt_mobile, edt_pass;
    CheckBox chek_show_pass;
    Button btn_submit;
    TextView txt_forgot;
    String mobile, password;
    EditText mobile_edttxt, pass_edtext;

    /**
     * Static, so every instance shares them; each successful parse overwrites userid, username,
     * mob and email.
     */
    public static String userid, username, mob, city, state, email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gplus);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_pass = findViewById(R.id.edt_pass);
        chek_show_pass = findViewById(R.id.chek_show_pass);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        txt_forgot = findViewById(R.id.txt_forgot);
        txt_forgot.setOnClickListener(this);
        chek_show_pass.setOnCheckedChangeListener(this);
        InputMethodManager  imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard for the window holding the mobile field as the screen opens.
        imm.hideSoftInputFromWindow(edt_mobile.getWindowToken(), 0);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_submit:
                mobile = edt_mobile.getText().toString();
                password = edt_pass.getText().toString();

                // Only the first failing check sets an error and takes focus. For example "12345"
                // stops at the length check, and a 3-character password stops at the too-short
                // check.
                if (mobile.isEmpty()) {
                    edt_mobile.setError("enter mobile number");
                    edt_mobile.requestFocus();
                } else if (mobile.length() != 10) {
                    edt_mobile.setError("only 10 digit number are allowed");
                    edt_mobile.requestFocus();
                } else if (!mobile.matches("[0-9]+")) {
                    edt_mobile.setError("Enter valid mobile number");
                    edt_mobile.requestFocus();
                } else if (password.isEmpty()) {
                    edt_pass.setError("password is empty");
                    edt_pass.requestFocus();
                } else if (password.length() < 4) {
                    edt_pass.setError("Password is too short");
                    edt_pass.requestFocus();
                } else {

                    // Reached only when every check above passes.
                    getLoginProcess(mobile, password);
                }
                break;

            case R.id.txt_forgot: {
                Intent i1 = new Intent(this, ForgotpassActivity.class);
                startActivity(i1);
                // This screen is finished, so it is not kept under the forgot-password screen.
                finish();
            }
            break;

        }

    }

    /**
     * Posts the number under "mob" and the password under "password", passing "userlogin" along as
     * a label.
     */
    private void getLoginProcess(String mobileNumber, String pass) {

        RequestParams param = new RequestParams();
        param.put("mob", mobileNumber);
        param.put("password", pass);
        common.callWebService(this, null, param, "https://admin.service-desk.example/api/userlogin", "userlogin", false, "");
    }

    @Override
    public void onSuccess(String result, String act) {

        Log.i("###", result);
        try {
            JSONObject object = new JSONObject(result);
            String msg = object.getString("msg");
            // Reads data and its fields before msg is checked, so a reply with no data object or a
            // missing field throws and ends up in the catch block.
            JSONObject job = object.getJSONObject("data");
            userid = job.getString("player_id");
            username = job.getString("username");
            mob = job.getString("mob");
            email = job.getString("email");

            // Each line opens its own editor and commits synchronously, so the four values are
            // written one after another.
            pref.edit().putString("id", job.getString("id")).commit();
            pref.edit().putString("uid", userid).commit();
            pref.edit().putString("username", username).commit();
            pref.edit().putString("mob", mob).commit();


            // Exact match only; any other msg leaves the user on this screen, although the fields
            // and prefs above are already saved.
            if (msg.equals("Login Successfully")) {
                Intent home = new Intent(this, HomeActivity.class);
                startActivity(home);
                finish();
                AnimationUtils.loadAnimation(this, R.anim.slide_bottom);
                Toast toast=Toast.makeText(getApplicationContext(),"  "+msg+"  ",Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
                toast.show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException lands here, including replies that are valid but lack data or one
            // of its fields.
            Toast toast=Toast.makeText(getApplicationContext()," \t "+"wrong username or password"+" \t ",Toast.LENGTH_SHORT);
            toast.getView().setBackgroundResource(R.drawable.btn_back_bg);
            toast.show();
        }
        super.onSuccess(result, act);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("***", String.valueOf(hasWindowFocus()));
        // After the default back handling, SplashActivity is restarted as the only activity in a
        // new task.
        Intent i = new Intent(this, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            edt_pass.setTransformationMethod(PasswordTransformationMethod.getInstance()); // hide password
            Log.i("checker", "true");
        } else {
            edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// show password
            Log.i("checker", "false");
        }
    }
}
