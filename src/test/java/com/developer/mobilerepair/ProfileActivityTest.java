/*
 * Checks ProfileActivity for a logged-in user: it loads the user's fields from the backend, saves
 * edits, refuses bad fields, and uploads a picked picture that a freshly opened screen then shows
 * from its URL.
 */
package com.developer.mobilerepair;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.developer.mobilerepair.util.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ProfileActivityTest extends BackendTest {

    /**
     * The fields are filled after the backend answers, so open waits until the name field is no
     * longer empty.
     */
    private static ProfileActivity open() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> !text(profile, R.id.username_edttxt).isEmpty());
        return profile;
    }

    @Test
    public void showsTheUserAndSavesAnEdit() throws Exception {
        String mobile = newUser("secret");
        logIn(mobile, "secret");
        ProfileActivity profile = open();
        assertEquals("Asha", text(profile, R.id.username_edttxt));
        assertEquals(mobile, text(profile, R.id.mob_edtxt));
        assertEquals("asha@example.com", text(profile, R.id.email_edt));

        type(profile, R.id.username_edttxt, "Asha Rao");
        type(profile, R.id.email_edt, "asha.rao@example.com");
        profile.findViewById(R.id.rel_submit_btn).performClick();
        waitForToast(" profile updated successfully ");
        // A new screen loads the fields from the backend again, which shows the edit was saved
        // there and not only typed.
        profile = open();
        assertEquals("Asha Rao", text(profile, R.id.username_edttxt));
        assertEquals("asha.rao@example.com", text(profile, R.id.email_edt));
    }

    @Test
    public void saveChecksEachField() throws Exception {
        logIn(newUser("secret"), "secret");
        ProfileActivity profile = open();
        // An empty field gives a toast; the invalid values below give errors on the field itself.
        type(profile, R.id.email_edt, "");
        profile.findViewById(R.id.rel_submit_btn).performClick();
        assertEquals(" Please enter each field ", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.email_edt, "asha@example");
        profile.findViewById(R.id.rel_submit_btn).performClick();
        assertEquals("Enter valid mail id", error(profile, R.id.email_edt));
        type(profile, R.id.mob_edtxt, "98765");
        profile.findViewById(R.id.rel_submit_btn).performClick();
        assertEquals("Enter 10 digit mobile number", error(profile, R.id.mob_edtxt));
    }

    @Test
    public void pickedPictureIsUploadedAndShownFromItsUrl() throws Exception {
        logIn(newUser("secret"), "secret");
        File picture = File.createTempFile("picture", ".png");
        // A 7 × 5 image, so its size later tells it apart from any other picture.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picture);

        ProfileActivity profile = open();
        profile.findViewById(R.id.imgv_pro_pic).performClick();
        // The tap starts a chooser for a result, which the test answers as if the user picked the
        // file.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        String uid = MyActivity.pref.getString("uid", "");
        // Polls the backend's profile until its "user_regi.image" is set, which shows the upload
        // is done.
        waitFor(() -> {
            try {
                return !post("/api/updateprofileEdit", "player_id", uid).getJSONArray("data")
                        .getJSONObject(0).isNull("user_regi.image");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A new screen loads the picture from its URL; the wait ends once a bitmap 7 wide is
        // shown, then its height 5 is checked.
        ImageView shown = open().findViewById(R.id.imgv_pro_pic);
        waitFor(() -> {
            Drawable drawable = shown.getDrawable();
            return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 7;
        });
        assertEquals(5, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
    }
}
