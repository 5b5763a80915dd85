/*
 * Calls each helper in common from a HomeActivity built only to host the dialogs and views, and
 * checks what it shows or returns. The alerts are read back from the latest dialog, the
 * TextInputLayout check from the layout's error, the JSON lookup from its return value and the
 * list helper from the height it sets.
 */
package com.developer.mobilerepair;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.developer.mobilerepair.util.common;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The helpers in util/common.java that no screen calls yet, called from one of the app's screens. */
public class CommonTest extends BackendTest {

    /**
     * Reads the message of the latest dialog, so it reports whatever the last call just showed.
     */
    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void helpersDoWhatTheySay() throws Exception {
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class).setup().get();

        common.showAlert(screen, "Saved");
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saved", alert());
        assertEquals(screen.getResources().getColor(R.color.Brown),
                shown.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());

        EditText name = new EditText(screen);
        name.setHint("Name");
        name.setText("   ");
        // Text of only spaces counts as empty and gives the mandatory message.
        assertFalse(common.isValidate(name, 3, true, "name", screen));
        assertEquals("Name is Mandatory.", alert());
        name.setText("Al");
        assertFalse(common.isValidate(name, 3, true, "name", screen));
        assertEquals("Invalid Name", alert());
        // A name with a digit fails too, with no text assertion on its alert.
        name.setText("Al3x");
        assertFalse(common.isValidate(name, 3, true, "name", screen));
        name.setText(" Alex ");
        assertTrue(common.isValidate(name, 3, true, "name", screen));
        // A valid value is trimmed in place inside the EditText.
        assertEquals("Alex", name.getText().toString());

        TextInputLayout email = new TextInputLayout(screen);
        email.addView(new EditText(screen));
        email.setHint("Email");
        email.getEditText().setText("asha@example");
        // This form reports the failure as the layout's error instead of an alert.
        assertFalse(common.isTlValidate(email, 3, true, "email"));
        assertEquals("Invalid Email", email.getError().toString());
        TextInputLayout valid = new TextInputLayout(screen);
        valid.addView(new EditText(screen));
        valid.setHint("Email");
        valid.getEditText().setText(" asha@example.com ");
        assertTrue(common.isTlValidate(valid, 3, true, "email"));

        JSONObject json = new JSONObject("{\"a\":\"x\",\"b\":\"\",\"c\":null,\"d\":\"NULL\"}");
        assertEquals("x", common.ChkNull(json, "a", "-"));
        // An empty value, a JSON null, the string "NULL" and a missing key all give the default.
        for (String key : Arrays.asList("b", "c", "d", "e")) {
            assertEquals("-", common.ChkNull(json, key, "-"));
        }

        ListView list = new ListView(screen);
        // The starting height of 10 differs from the result, so the assertion sees a change.
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        View row = list.getAdapter().getView(0, null, list);
        row.measure(0, 0);
        common.updateListViewHeight(list);
        // Expects the rows' heights plus a divider each: rows of 48 with dividers of 2 would give
        // 3 × 50 = 150.
        assertEquals(3 * (row.getMeasuredHeight() + list.getDividerHeight()), list.getLayoutParams().height);
    }
}
