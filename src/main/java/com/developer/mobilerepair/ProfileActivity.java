/*
 * Shows and edits the signed-in user's profile. On creation it requests the stored profile for the
 * id saved under "uid", and onSuccess fills the name, mobile and email fields and loads the
 * picture with Picasso. The submit button checks the three fields and posts them under the tag
 * "updateprofile"; that reply only produces a toast on one exact message. Tapping the picture
 * opens an image chooser, and the picked image is shown and then sent as a multipart upload with
 * the same user id. Swipe-to-refresh restarts this screen, and both back paths return to
 * HomeActivity.
 */
package com.developer.mobilerepair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.developer.mobilerepair.util.MyActivity;
import com.developer.mobilerepair.util.common;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends MyActivity implements View.OnClickListener {
    ImageView issue_backspace;
    SwipeRefreshLayout myrefresh;

    CircleImageView imgv_pro_pic;
    /**
     * Read once in onCreate and used as the "id" of the image upload; the profile requests read
     * "uid" from preferences again each time.
     */
    String user_id;
    String username, mobno,user_mail;
    EditText username_edttxt,email_edt,mob_edtxt;
    Button rel_submit_btn;

    /**
     * Request code passed to the chooser and checked in onActivityResult to recognise the
     * chooser's result.
     */
    private  int PICK_IMAGE_REQUEST=1;
    /**
     * filePath holds the picked Uri for decoding the bitmap, while path holds the same Uri as a
     * string, which is what uploadMultipart sends.
     */
    private  Uri filePath;
    private Bitmap bitmap;
    String path ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        issue_backspace = findViewById(R.id.issue_backspace);
        issue_backspace.setOnClickListener(this);

        imgv_pro_pic = findViewById(R.id.imgv_pro_pic);
        imgv_pro_pic.setOnClickListener(this);

        // Falls back to an empty string when no "uid" is stored, and requests then go out with an
        // empty id.
        user_id =  pref.getString("uid","");

        username_edttxt = findViewById(R.id.username_edttxt);
        email_edt = findViewById(R.id.email_edt);
        mob_edtxt = findViewById(R.id.mob_edtxt);

        rel_submit_btn = findViewById(R.id.rel_submit_btn);
        rel_submit_btn.setOnClickListener(this);

        // Sends the profile request before the refresh view is looked up; the fields are filled
        // later, when onSuccess receives the "updateprofileEdit" reply.
        GetUserProfile();

        myrefresh = findViewById(R.id.swiperefresh);
        myrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh does not fetch again in place: it restarts the activity, so onCreate
                // runs again and sends a new profile request.
                myUpdateOperation();
            }
        });
    }



    // Reloads the screen by restarting this activity without animation
    private void myUpdateOperation() {
        finish();
        overridePendingTransition(0, 0);
        // getIntent() reuses the launching intent, so the new instance receives the same extras
        // this one had.
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }


    /**
     * Sends the "uid" preference as "player_id"; the tag "updateprofileEdit" routes the reply to
     * the first branch of onSuccess.
     */
    private void GetUserProfile() {
        RequestParams rpm = new RequestParams();
        rpm.add("player_id", pref.getString("uid", ""));

        common.callWebService(ProfileActivity.this, null, rpm, "https://api.fixportal.example/api/updateprofileEdit", "updateprofileEdit", false, "");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Accepts any image MIME type; the chosen item comes back to onActivityResult under
            // PICK_IMAGE_REQUEST.
            case R.id.imgv_pro_pic:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,"Select Picture"),PICK_IMAGE_REQUEST);

                break;
            case R.id.issue_backspace:

                Intent backbtn = new Intent(ProfileActivity.this,HomeActivity.class);
                // NEW_TASK with CLEAR_TOP brings an existing HomeActivity forward and drops
                // activities above it, and this screen also finishes itself.
                backbtn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backbtn);
                finish();

                break;

            case R.id.rel_submit_btn:
                username = username_edttxt.getText().toString();
                mobno = mob_edtxt.getText().toString();
                user_mail = email_edt.getText().toString();


                // Only empty strings are rejected here, so a field holding just spaces passes this
                // test.
                if (username_edttxt.getText().toString().equals("")||mob_edtxt.getText().toString().equals("")||email_edt.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), " Please enter each field ", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();

                }
                else
                {
                    // Only the length is tested, with no digit-only check, so any 10 characters
                    // pass and 9 or 11 fail.
                    if (mob_edtxt.getText().toString().length() != 10) {
                        mob_edtxt.setError("Enter 10 digit mobile number");
                        mob_edtxt.requestFocus();

                    } else if (!Patterns.EMAIL_ADDRESS.matcher(user_mail).matches()) {

                        // Reached only when the mobile length is exactly 10, so one tap flags at
                        // most one error, checking mobile before email.
                        email_edt.setError("Enter valid mail id");
                        email_edt.requestFocus();
                    }
                    else
                    {
                        editurl(username,mobno,user_mail);
                    }

                }

                break;
        }

    }

    /**
     * Posts the id from "uid" along with the name, mob and email values; the reply is handled in
     * onSuccess under the tag "updateprofile".
     */
    private void editurl(String username, String mobno, String user_mail) {
        RequestParams rpm = new RequestParams();
        rpm.add("id", pref.getString("uid" , ""));
        rpm.put("name",username);
        rpm.put("mob",mobno);
        rpm.put("email",user_mail);

        common.callWebService(ProfileActivity.this, null, rpm, "https://api.fixportal.example/api/updateprofile", "updateprofile", false, "");
    }

    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult( requestCode,  resultCode,  data);
        // All four conditions must hold, so a cancelled chooser or a result without a Uri is
        // ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            path= String.valueOf(data.getData());
            Log.i("###", String.valueOf(data.getDataString()));
            try {
                // Decodes the full image so it shows at once; if decoding throws IOException, the
                // upload below is skipped because it sits in the same try.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                imgv_pro_pic.setImageBitmap(bitmap);
                uploadMultipart();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A fresh random UUID identifies each upload, and any exception thrown while building or
     * starting the request is shown as a toast with its message.
     */
    public void uploadMultipart() {
        try {
            String uploadId = UUID.randomUUID().toString();


            Log.i("###",uploadId);
            // The image goes under the field "image" with the user id as "id"; setMaxRetries(2)
            // allows up to two further attempts after a failure, and no response handler is
            // attached here.
            new MultipartUploadRequest(ProfileActivity.this, uploadId,"https://api.fixportal.example/api/store")
                    .addFileToUpload(path, "image")
                    .addParameter("id", user_id)
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(2)
                    .startUpload();

        } catch (Exception exc) {
            Toast.makeText(ProfileActivity.this, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }








    @Override
    public void onSuccess(String response, String requestTag) {
        Log.d("###",response);

        // Each element of "data" overwrites the same fields, so the last element wins; an empty
        // array leaves the fields as they were.
        if (requestTag.equals("updateprofileEdit")){
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // Keys such as "user_regi.player_id" are literal names containing a dot, not
                    // nested paths; this value is discarded, but a missing key still throws and
                    // ends the loop.
                    jsonObject1.getString("user_regi.player_id");
                    username_edttxt.setText(jsonObject1.getString("user_regi.username"));
                    mob_edtxt.setText(jsonObject1.getString("user_regi.mob"));
                    email_edt.setText(jsonObject1.getString("user_regi.email"));

                    // Spaces are encoded before loading, so "a b.jpg" becomes "a%20b.jpg"; the
                    // default user drawable shows while loading and on error.
                    String pro_url = jsonObject1.getString("user_regi.image").replaceAll(" ","%20");
                    Picasso.with(ProfileActivity.this)
                            .load(pro_url)
                            .placeholder(R.drawable.user)
                            .error(R.drawable.user)
                            .into(imgv_pro_pic);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (requestTag.equals("updateprofile")){
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");

                 // Only the exact text "profile updated successfully" produces a toast; any other
                 // msg is dropped without feedback.
                 if (msg.equals("profile updated successfully"))
                {
                    Toast toast = Toast.makeText(getApplicationContext(), " " + msg+ " ", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setBackgroundResource(R.drawable.btn_back_bg);
                    toast.show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Every response is passed on to the base handler after this class has handled it.
        super.onSuccess(response, requestTag);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, HomeActivity is brought forward with the same flags the
        // back icon uses, and the slide animation applies to the switch.
        Intent in = new Intent(ProfileActivity.this, HomeActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
