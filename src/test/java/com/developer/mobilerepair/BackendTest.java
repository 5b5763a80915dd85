package com.developer.mobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.developer.mobilerepair.Adapter.BrandAdapter;
import com.developer.mobilerepair.Adapter.BrandIsseAdapter;
import com.developer.mobilerepair.Adapter.BrandModelAdapter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The base of the app's tests: starts the backend stand-in (stubs/backend) once for the run, clears
 * the choices the booking screens keep in static fields, as a fresh start of the app has them, lets
 * the app's calls finish, follows the app from one screen to the next, and plays the other side of
 * the backend (a user who signed up elsewhere, the shop) where a test needs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    private static final Random random = new Random();

    @BeforeClass
    public static void startBackend() throws Exception {
        if (listening()) {
            return;
        }
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/backend/BackendStub.java",
                "--until-stdin-closes")
                .redirectErrorStream(true).redirectOutput(new File("target/backend-stub.log")).start();
        // The hook keeps the process, and so its stdin, open until the JVM ends, however it ends.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 300 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void clearChoices() {
        BrandAdapter.brandname = BrandAdapter.brandid = null;
        BrandModelAdapter.brandmodelname = BrandModelAdapter.brandmodelid = null;
        BrandIsseAdapter.issuename = PhoneIssuesActivity.str_issuename = null;
    }

    /** Runs the main looper until the condition holds, while the app's calls are answered. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; the last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, opened from its intent; it must be of the given class. */
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void assertNothingStarted() {
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Waits for the app to start the given activity, and opens it. */
    static <T extends Activity> T awaitNext(Class<T> expected) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(expected);
    }

    /** The list's rows, once it has an adapter, laid out tall enough to hold them all. */
    static List<View> rows(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The texts that a view of the given id shows in each row. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** Taps the row whose view of the given id shows the text. */
    static void tap(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            if (text(row, id).equals(text)) {
                row.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The error that the form shows on a field. */
    static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog the app showed last, once it holds a view of the given id. */
    static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the add dialog that the button opens, and adds. */
    static void add(Activity screen, int button, int field, String text) {
        screen.findViewById(button).performClick();
        Dialog dialog = dialogWith(field);
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.btn_add).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String newMobile() {
        return String.valueOf(7000000000L + random.nextInt(999999999));
    }

    /** A verified user made straight on the backend, as if signed up on another phone; gives the mobile. */
    static String newUser(String password) throws Exception {
        String mobile = newMobile();
        String otp = post("/api/register", "name", "Asha", "mob", mobile, "email", "asha@example.com",
                "password", password, "confirm_pass", password).getString("otp");
        post("/api/verifyOtp", "mob", mobile, "otp", otp);
        return mobile;
    }

    /** Fills LoginActivity's form and submits it. */
    static LoginActivity submitLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_mobile, mobile);
        type(login, R.id.edt_pass, password);
        login.findViewById(R.id.btn_submit).performClick();
        return login;
    }

    /** Logs the user in through LoginActivity and gives the HomeActivity it leads to. */
    static HomeActivity logIn(String mobile, String password) {
        submitLogin(mobile, password);
        return awaitNext(HomeActivity.class);
    }

    /** A form-encoded call to the backend, as the shop or another phone would make it. */
    static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.fixportal.example" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
