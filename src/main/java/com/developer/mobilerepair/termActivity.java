/*
 * Shows the terms layout. Pressing back opens the sign-up screen in a new, cleared task instead of
 * only closing this screen.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class termActivity extends AppCompatActivity {
    ImageView terms_backspace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent term_intent = new Intent(getApplicationContext(), SignUpActivity.class);
        // The clearing flags remove every other screen from the task, so sign-up is left alone in
        // it.
        term_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(term_intent);
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
