/*
 * Shows the terms screen from its layout. Both the back icon and the system back button start
 * HomeActivity with NEW_TASK and CLEAR_TOP, finish this screen and play the enter/exit transition.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class TermsAndConditionActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView terms_backspace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);

        terms_backspace = findViewById(R.id.terms_backspace);
        terms_backspace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.terms_backspace:
                Intent terms = new Intent(getApplicationContext(),HomeActivity.class);
                terms.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(terms);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling first and then the same HomeActivity navigation as the back
        // icon.
        super.onBackPressed();
        Intent terms = new Intent(getApplicationContext(),HomeActivity.class);
        terms.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(terms);
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);

    }
}
