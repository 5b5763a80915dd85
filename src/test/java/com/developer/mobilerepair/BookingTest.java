package com.developer.mobilerepair;

import static com.developer.mobilerepair.Backend.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.developer.mobilerepair.Adapter.BrandAdapter;
import com.developer.mobilerepair.Adapter.BrandIsseAdapter;
import com.developer.mobilerepair.Adapter.BrandModelAdapter;
import com.developer.mobilerepair.Model.BrandDBModel;
import com.developer.mobilerepair.database.DBHandler;
import com.developer.mobilerepair.util.MyActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** The choices the booking screens keep in static fields start empty, as when the app starts. */
    @Before
    public void clearChoices() {
        BrandAdapter.brandname = BrandAdapter.brandid = null;
        BrandModelAdapter.brandmodelname = BrandModelAdapter.brandmodelid = null;
        BrandIsseAdapter.issuename = PhoneIssuesActivity.str_issuename = null;
    }

    @Test
    public void bookRepairEndToEnd() throws Exception {
        HomeActivity home = logIn(newUser("secret"), "secret");
        home.findViewById(R.id.btn_brand).performClick();
        MobileBrandActivity brands = next(MobileBrandActivity.class);
        tap(brands.findViewById(R.id.brand_recyclerview), R.id.brand_name, "Apple");
        brands.findViewById(R.id.btn_next).performClick();
        PhonemodelActivity models = next(PhonemodelActivity.class);
        tap(models.findViewById(R.id.model_listview), R.id.brandmodel_name, "iPhone 12");
        models.findViewById(R.id.btn_modelnext).performClick();
        PhoneIssuesActivity issues = next(PhoneIssuesActivity.class);
        tap(issues.findViewById(R.id.issue_listview), R.id.issue_name, "Broken screen");
        issues.findViewById(R.id.btn_modelnext).performClick();

        OrderDetails order = next(OrderDetails.class);
        assertEquals("Apple", text(order, R.id.txt_brandname));
        assertEquals("iPhone 12", text(order, R.id.txt_modelname));
        assertEquals("[Broken screen]", text(order, R.id.txt_issuename));
        type(order, R.id.edt_address, "12 MG Road");
        type(order, R.id.edt_landmark, "Near the bus stand");
        type(order, R.id.edt_almobno, "9123456780");
        order.findViewById(R.id.btn_placeorder).performClick();
        awaitNext(HomeActivity.class);
        assertEquals("  order placed successfully  ", ShadowToast.getTextOfLatestToast());

        String uid = MyActivity.pref.getString("uid", "");
        BrandDBModel row = new DBHandler(order).Getbrand(uid);
        assertEquals(Arrays.asList("Apple", "iPhone 12", "[Broken screen]"),
                Arrays.asList(row.getBrandName(), row.getModelname(), row.getIssuename()));

        UserReport report = Robolectric.buildActivity(UserReport.class).setup().get();
        assertEquals(Collections.singletonList("Pending"), column(report.findViewById(R.id.approved_listview), R.id.txt_status));
        assertEquals(Collections.singletonList("[Broken screen]"), column(tab(report, R.id.pending_listview), R.id.txt_issuename));
        assertEquals(Collections.emptyList(), column(tab(report, R.id.approved_listview), R.id.txt_issuename));

        JSONObject placed = post("/api/salesorderDeatials", "user_id", MyActivity.pref.getString("id", ""))
                .getJSONArray("data").getJSONObject(0);
        post("/shop/orderStatus", "order_id", placed.getString("order_id"), "status", "Approved");
        report = Robolectric.buildActivity(UserReport.class).setup().get();
        assertEquals(Collections.singletonList("Approved"), column(tab(report, R.id.approved_listview), R.id.txt_status));
        assertEquals(Collections.emptyList(), column(tab(report, R.id.pending_listview), R.id.txt_status));
    }

    private static RecyclerView tab(UserReport report, int id) {
        ViewPager pager = report.findViewById(R.id.viewPager);
        waitFor(() -> pager.findViewById(id) != null);
        return pager.findViewById(id);
    }
}
