/*
 * Shows the contact screen, whose one handled action is a back image. Tapping it starts
 * HomeActivity in a fresh task, finishes this activity and overrides the transition animation.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView contact_backspace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        contact_backspace =findViewById(R.id.contact_backspace);
        contact_backspace.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.contact_backspace:
                Intent contactus = new Intent(getApplicationContext(),HomeActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity already in the task, so
                // HomeActivity becomes the only entry and back cannot reach this screen.
                contactus.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(contactus);
                finish();
                // Placed after finish() so these animations are used instead of the default ones.
                overridePendingTransition(R.anim.enter,R.anim.exit);
                break;

        }
    }
}
