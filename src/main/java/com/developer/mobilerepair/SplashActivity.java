/*
 * Launcher screen with two buttons. A click starts LoginActivity or SignUpActivity and applies the
 * right-to-left slide. The splash does not call finish, so it stays on the back stack and Back
 * from either screen returns here.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The launcher: a welcome screen that leads to login or sign up.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_login, btn_signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        btn_signup = findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                // The transition is set immediately after startActivity so that it applies to that
                // start.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.btn_signup:
                startActivity(new Intent(SplashActivity.this, SignUpActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }
}
