/*
 * Robolectric tests that drive booking through the real screens against the backend that
 * BackendTest starts. They pick a phone, tick faults and place the order, then check the local
 * record and the order history tabs. The helpers pickPhone, pickFaults and placeOrder move between
 * screens by opening whichever activity the last click started, so they run in that order after a
 * login. Other tests post straight to the backend, as the shop or another phone would, to create
 * orders or change their status before UserReport is opened.
 */
package com.developer.mobilerepair;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.developer.mobilerepair.Model.BrandDBModel;
import com.developer.mobilerepair.database.DBHandler;
import com.developer.mobilerepair.util.MyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BookingTest extends BackendTest {

    /** From HomeActivity's booking button, picks the brand and the model, and gives the faults screen. */
    private static PhoneIssuesActivity pickPhone(HomeActivity home, String brand, String model) {
        home.findViewById(R.id.btn_brand).performClick();
        MobileBrandActivity brands = next(MobileBrandActivity.class);
        // tap waits until the list has its adapter, so rows loaded from the backend are in place
        // before one is found by its text.
        tap(brands.findViewById(R.id.brand_recyclerview), R.id.brand_name, brand);
        brands.findViewById(R.id.btn_next).performClick();
        PhonemodelActivity models = next(PhonemodelActivity.class);
        tap(models.findViewById(R.id.model_listview), R.id.brandmodel_name, model);
        models.findViewById(R.id.btn_modelnext).performClick();
        return next(PhoneIssuesActivity.class);
    }

    /** Fills in where to collect the phone, places the order, and gives the HomeActivity it leads back to. */
    private static HomeActivity placeOrder(OrderDetails order) {
        type(order, R.id.edt_address, "12 MG Road");
        type(order, R.id.edt_landmark, "Near the bus stand");
        type(order, R.id.edt_almobno, "9123456780");
        order.findViewById(R.id.btn_placeorder).performClick();
        HomeActivity home = awaitNext(HomeActivity.class);
        // The expected text has two spaces on each side of the server message because OrderDetails
        // pads the toast that way.
        assertEquals("  order placed successfully  ", ShadowToast.getTextOfLatestToast());
        return home;
    }

    /** Logs a new user in, picks Apple iPhone 12, checks "Broken screen" and gives "Water damage" as Other issue. */
    private static PhoneIssuesActivity pickFaults() throws Exception {
        PhoneIssuesActivity issues = pickPhone(logIn(newUser("secret"), "secret"), "Apple", "iPhone 12");
        tap(issues.findViewById(R.id.issue_listview), R.id.issue_name, "Broken screen");
        // add clicks the Other button, waits for the dialog that holds the issue field, types into
        // it and presses its add button.
        add(issues, R.id.btn_other, R.id.edt_issue, "Water damage");
        return issues;
    }

    @Test
    public void bookRepairEndToEnd() throws Exception {
        PhoneIssuesActivity issues = pickPhone(logIn(newUser("secret"), "secret"), "Apple", "iPhone 12");
        tap(issues.findViewById(R.id.issue_listview), R.id.issue_name, "Broken screen");
        issues.findViewById(R.id.btn_modelnext).performClick();

        OrderDetails order = next(OrderDetails.class);
        assertEquals("Apple", text(order, R.id.txt_brandname));
        assertEquals("iPhone 12", text(order, R.id.txt_modelname));
        // The brackets are part of the shown text, and OrderDetails sends this same text as
        // issue_name, so the stored row expects them too.
        assertEquals("[Broken screen]", text(order, R.id.txt_issuename));
        placeOrder(order);

        // OrderDetails keys the local booking row by the uid preference once the order succeeds.
        String uid = MyActivity.pref.getString("uid", "");
        BrandDBModel row = new DBHandler(order).Getbrand(uid);
        assertEquals(Arrays.asList("Apple", "iPhone 12", "[Broken screen]"),
                Arrays.asList(row.getBrandName(), row.getModelname(), row.getIssuename()));

        UserReport report = Robolectric.buildActivity(UserReport.class).setup().get();
        // The approved_listview on the report's own layout lists every order with its status. The
        // tab of the same id inside the pager holds only approved orders, which is why tab
        // searches the pager.
        assertEquals(Collections.singletonList("Pending"), column(report.findViewById(R.id.approved_listview), R.id.txt_status));
        assertEquals(Collections.singletonList("[Broken screen]"), column(tab(report, R.id.pending_listview), R.id.txt_issuename));
        assertEquals(Collections.emptyList(), column(tab(report, R.id.approved_listview), R.id.txt_issuename));

        // Acting as the shop, the test reads the order back by user id to learn its order_id. The
        // user is new, so the first entry is this order. A freshly built UserReport must then show
        // it under approved and not under pending.
        JSONObject placed = post("/api/salesorderDeatials", "user_id", MyActivity.pref.getString("id", ""))
                .getJSONArray("data").getJSONObject(0);
        post("/shop/orderStatus", "order_id", placed.getString("order_id"), "status", "Approved");
        report = Robolectric.buildActivity(UserReport.class).setup().get();
        assertEquals(Collections.singletonList("Approved"), column(tab(report, R.id.approved_listview), R.id.txt_status));
        assertEquals(Collections.emptyList(), column(tab(report, R.id.pending_listview), R.id.txt_status));
    }

    /** A second booking in the same run holds only its own choices, and refuses Next with none picked. */
    @Test
    public void secondBookingStartsAfresh() throws Exception {
        PhoneIssuesActivity issues = pickFaults();
        issues.findViewById(R.id.btn_modelnext).performClick();
        HomeActivity home = placeOrder(next(OrderDetails.class));

        home.findViewById(R.id.btn_brand).performClick();
        MobileBrandActivity brands = next(MobileBrandActivity.class);
        // HomeActivity's booking button cleared the brand, so Next is refused with a toast and no
        // screen is started.
        brands.findViewById(R.id.btn_next).performClick();
        assertEquals(" \t  Please select mobile brand  \t ", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();

        issues = pickPhone(home, "Samsung", "Galaxy S21");
        RecyclerView list = issues.findViewById(R.id.issue_listview);
        // The faults screen for the second phone must start with nothing ticked, even though the
        // first booking ticked two faults.
        issues.findViewById(R.id.btn_modelnext).performClick();
        assertEquals(" Please select mobile issue ", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();
        tap(list, R.id.issue_name, "Camera not working");
        issues.findViewById(R.id.btn_modelnext).performClick();
        OrderDetails order = next(OrderDetails.class);
        assertEquals("Samsung", text(order, R.id.txt_brandname));
        assertEquals("[Camera not working]", text(order, R.id.txt_issuename));
    }

    /** Unchecking takes a fault back, and scrolling a list longer than the screen keeps each row's own check. */
    @Test
    public void faultsListKeepsWhatIsChecked() throws Exception {
        // Ten more faults, each named uniquely with newMobile, lengthen the list for the scrolling
        // below.
        for (int i = 0; i < 10; i++) {
            post("/api/addIssues", "name", "Fault " + newMobile());
        }
        PhoneIssuesActivity issues = pickPhone(logIn(newUser("secret"), "secret"), "Apple", "iPhone 12");
        RecyclerView list = issues.findViewById(R.id.issue_listview);
        waitFor(() -> list.getChildCount() > 0);
        // This ticks the first row. The final expectation shows that this row is "Broken screen".
        list.getChildAt(0).findViewById(R.id.issue_name).performClick();
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, list.getChildAt(0).getHeight());
        }
        // "Not charging" is tapped twice and ends unticked. "Camera not working" is tapped three
        // times and ends ticked. "Broken screen" must still be ticked from before the scroll.
        for (String fault : new String[]{"Not charging", "Camera not working", "Not charging", "Camera not working",
                "Camera not working"}) {
            tap(list, R.id.issue_name, fault);
        }
        assertEquals(Arrays.asList("Broken screen", "Camera not working"), checked(list, R.id.issue_name));
        issues.findViewById(R.id.btn_modelnext).performClick();
        // Both remaining faults must reach the order screen in the text the order will send.
        assertEquals("[Broken screen, Camera not working]", text(next(OrderDetails.class), R.id.txt_issuename));
    }

    /** Back from the faults screen drops its choices; the models screen checks only the model picked last. */
    @Test
    public void faultsScreenReopensAfresh() throws Exception {
        PhoneIssuesActivity issues = pickFaults();
        // Back on the faults screen leads to the models screen, which is opened next.
        issues.findViewById(R.id.issue_backspace).performClick();

        PhonemodelActivity models = next(PhonemodelActivity.class);
        RecyclerView list = models.findViewById(R.id.model_listview);
        tap(list, R.id.brandmodel_name, "iPhone 11");
        tap(list, R.id.brandmodel_name, "iPhone 13");
        // Tapping a second model unticks the first, so only the last pick stays checked.
        assertEquals(Collections.singletonList("iPhone 13"), checked(list, R.id.brandmodel_name));
        models.findViewById(R.id.btn_modelnext).performClick();
        // The reopened faults screen must refuse Next. This shows that the earlier ticked fault
        // and the added fault were both dropped.
        next(PhoneIssuesActivity.class).findViewById(R.id.btn_modelnext).performClick();
        assertEquals(" Please select mobile issue ", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();
    }

    /** The texts of the rows whose button of the given id is checked. */
    private static List<String> checked(RecyclerView list, int id) {
        // Only rows that rows() lays out in its 1000 by 8000 frame are seen. The view with the
        // given id must be a CompoundButton, or the assignment fails with a ClassCastException.
        List<String> checked = new ArrayList<>();
        for (View row : rows(list)) {
            CompoundButton button = row.findViewById(id);
            if (button.isChecked()) {
                checked.add(button.getText().toString());
            }
        }
        return checked;
    }

    @Test
    public void orderDetailsChecksEachField() {
        // The screen is built with no login and no picks, because the checks run before anything
        // reads the user ids or the static choices.
        OrderDetails order = Robolectric.buildActivity(OrderDetails.class).setup().get();
        String[][] cases = {
                {"", "Near the bus stand", "9123456780"},
                {"12 MG Road", "", "9123456780"},
                {"12 MG Road", "Near the bus stand", ""},
                {"12 MG Road", "Near the bus stand", "91234"},
                {"12 MG Road", "Near the bus stand", "91234five0"},
        };
        // fields[i] and errors[i] pair with cases[i]. Each case breaks one field and leaves the
        // earlier ones valid, so its error lands on that field.
        int[] fields = {R.id.edt_address, R.id.edt_landmark, R.id.edt_almobno, R.id.edt_almobno, R.id.edt_almobno};
        String[] errors = {"Enter address", "Enter landmark", "Enter alternate mobile number",
                "Enter 10 digit mobile number", "Enter valid mobile number"};
        for (int i = 0; i < cases.length; i++) {
            type(order, R.id.edt_address, cases[i][0]);
            type(order, R.id.edt_landmark, cases[i][1]);
            type(order, R.id.edt_almobno, cases[i][2]);
            order.findViewById(R.id.btn_placeorder).performClick();
            // Errors from earlier cases stay on their fields, so each case checks only the field
            // it targets.
            assertEquals(errors[i], error(order, fields[i]));
        }
        // No toast at all means placeOrder never ran for any of the cases.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Each order keeps its own fault in the history, and each tab keeps the orders of its status. */
    @Test
    public void historyPairsOrdersWithTheirIssuesAndTabsFilterByStatus() throws Exception {
        String mobile = newUser("secret");
        logIn(mobile, "secret");
        String id = MyActivity.pref.getString("id", ""), uid = MyActivity.pref.getString("uid", "");
        // Two orders with different brands and faults are posted directly, and only the first is
        // approved.
        String first = post("/api/salesorder", "user_id", id, "player_id", uid, "brand_id", "1", "brand_name", "Samsung",
                "model_name", "Galaxy S21", "issue_name", "Broken screen", "address", "12 MG Road",
                "landmark", "Near the bus stand", "alternate_mob_no", "9123456780").getString("order_id");
        post("/api/salesorder", "user_id", id, "player_id", uid, "brand_id", "2", "brand_name", "Apple",
                "model_name", "iPhone 12", "issue_name", "Not charging", "address", "4 Park Street",
                "landmark", "Opposite the school", "alternate_mob_no", "9123456781");
        post("/shop/orderStatus", "order_id", first, "status", "Approved");

        UserReport report = Robolectric.buildActivity(UserReport.class).setup().get();
        RecyclerView all = report.findViewById(R.id.approved_listview);
        // Rows come in posting order, and each row's issue must belong to its own order rather
        // than the other one.
        assertEquals(Arrays.asList("Galaxy S21", "iPhone 12"), column(all, R.id.txt_modelname));
        assertEquals(Arrays.asList("Broken screen", "Not charging"), column(all, R.id.txt_issuename));
        int[] fields = {R.id.txt_order, R.id.txt_username, R.id.txt_mobile, R.id.txt_brandname, R.id.txt_almobno,
                R.id.txt_address, R.id.txt_landmark, R.id.txt_status};
        // The first row must show today's date, the user that newUser made, and what was posted
        // for the first order.
        String[] shown = {java.time.LocalDate.now().toString(), "Asha", mobile, "Samsung", "9123456780", "12 MG Road",
                "Near the bus stand", "Approved"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(rows(all).get(0), fields[i]));
        }

        // The approved tab holds only the first order. The pending tab holds only the second, with
        // its own model and fault.
        assertEquals(Collections.singletonList("Broken screen"), column(tab(report, R.id.approved_listview), R.id.txt_issuename));
        assertEquals(Collections.singletonList("Not charging"), column(tab(report, R.id.pending_listview), R.id.txt_issuename));
        assertEquals(Collections.singletonList("iPhone 12"), column(tab(report, R.id.pending_listview), R.id.txt_modelname));
    }

    private static RecyclerView tab(UserReport report, int id) {
        ViewPager pager = report.findViewById(R.id.viewPager);
        // This waits until the pager has attached the page holding a view of that id, and only
        // then looks it up.
        waitFor(() -> pager.findViewById(id) != null);
        return pager.findViewById(id);
    }
}
