/*
 * Drives the booking screens against the backend that BackendTest starts: the brand list, then the
 * models of the picked brand, then the issues, ending on OrderDetails. Each pick lands in static
 * fields of the adapters, which clearChoices empties before every test, so the tests assert those
 * fields directly. Adding a brand, model or issue makes the screen start a new copy of itself, so
 * the tests await that copy and check the toast it leaves.
 */
package com.developer.mobilerepair;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.developer.mobilerepair.Adapter.BrandAdapter;
import com.developer.mobilerepair.Adapter.BrandModelAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Brands, models and issues: what the booking screens list, pick and add. */
public class CatalogueTest extends BackendTest {

    @Test
    public void brandsListAddAndPick() {
        MobileBrandActivity brands = Robolectric.buildActivity(MobileBrandActivity.class).setup().get();
        // The backend runs for the whole test run, so brands added by other tests stay listed;
        // only the four seeded names are checked, with containsAll.
        assertTrue(column(brands.findViewById(R.id.brand_recyclerview), R.id.brand_name)
                .containsAll(Arrays.asList("Samsung", "Apple", "Xiaomi", "OnePlus")));
        // With no brand tapped, Next only shows a toast and starts no screen.
        brands.findViewById(R.id.btn_next).performClick();
        assertEquals(" \t  Please select mobile brand  \t ", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();

        // The random number makes the name unique, so the tap below can only match this row.
        String brand = "Nokia " + newMobile();
        // An empty name is refused with a toast while the dialog stays open, which is why
        // dialogWith finds the same dialog again to type the real name.
        add(brands, R.id.brand_fab, R.id.edt_brandname, "");
        assertEquals(" \t  Enter brand name  \t ", ShadowToast.getTextOfLatestToast());
        Dialog dialog = dialogWith(R.id.edt_brandname);
        ((EditText) dialog.findViewById(R.id.edt_brandname)).setText(brand);
        dialog.findViewById(R.id.btn_add).performClick();
        // The copy of MobileBrandActivity started after the add is the one that lists the new
        // brand.
        brands = awaitNext(MobileBrandActivity.class);
        assertEquals(" Brand added successfully", ShadowToast.getTextOfLatestToast());

        // Tapping the new brand and then Samsung shows that the last tap wins: the static fields
        // hold Samsung and its seeded id "1".
        tap(brands.findViewById(R.id.brand_recyclerview), R.id.brand_name, brand);
        tap(brands.findViewById(R.id.brand_recyclerview), R.id.brand_name, "Samsung");
        assertEquals("Samsung", BrandAdapter.brandname);
        assertEquals("1", BrandAdapter.brandid);
        brands.findViewById(R.id.btn_next).performClick();
        next(PhonemodelActivity.class);
    }

    /** Rows bound again after scrolling pick their own brand, as the first rows do. */
    @Test
    public void pickingAfterScrollingGivesThatBrand() throws Exception {
        // Twelve more brands make the list longer than the screen, so scrolling to the end and
        // back to 0 makes the rows be bound again.
        for (int i = 0; i < 12; i++) {
            post("/api/addBrand", "brand_name", "Brand " + newMobile());
        }
        MobileBrandActivity brands = Robolectric.buildActivity(MobileBrandActivity.class).setup().get();
        RecyclerView list = brands.findViewById(R.id.brand_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        int last = list.getAdapter().getItemCount() - 1;
        for (int position : new int[]{last, 0}) {
            list.scrollToPosition(position);
            waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        }
        // Walks the rows from position 0 for as long as the list holds a view for that position,
        // so only the rows now on screen are checked.
        for (int position = 0; list.findViewHolderForAdapterPosition(position) != null; position++) {
            android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
            row.findViewById(R.id.brand_name).performClick();
            assertEquals(text(row, R.id.brand_name), BrandAdapter.brandname);
            // Expects id position + 1; the message gives the reason.
            assertEquals("the backend numbers brands in list order", String.valueOf(position + 1), BrandAdapter.brandid);
        }
    }

    @Test
    public void modelsOfTheBrandThenIssues() {
        MobileBrandActivity brands = Robolectric.buildActivity(MobileBrandActivity.class).setup().get();
        tap(brands.findViewById(R.id.brand_recyclerview), R.id.brand_name, "Samsung");
        brands.findViewById(R.id.btn_next).performClick();
        PhonemodelActivity models = next(PhonemodelActivity.class);
        // After picking Samsung the model list shows its models and no iPhone 12.
        List<String> names = column(models.findViewById(R.id.model_listview), R.id.brandmodel_name);
        assertTrue(names.containsAll(Arrays.asList("Galaxy S21", "Galaxy A52", "Galaxy M31")));
        assertFalse(names.contains("iPhone 12"));
        models.findViewById(R.id.btn_modelnext).performClick();
        assertEquals(" Please select mobile model ", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();

        String model = "Galaxy Z " + newMobile();
        // A successful add starts a new PhonemodelActivity, which the tap below searches for the
        // new model.
        add(models, R.id.modelfab, R.id.edt_modelname, model);
        models = awaitNext(PhonemodelActivity.class);
        assertEquals(" models added successfully", ShadowToast.getTextOfLatestToast());
        tap(models.findViewById(R.id.model_listview), R.id.brandmodel_name, model);
        assertEquals(model, BrandModelAdapter.brandmodelname);
        models.findViewById(R.id.btn_modelnext).performClick();

        PhoneIssuesActivity issues = next(PhoneIssuesActivity.class);
        RecyclerView list = issues.findViewById(R.id.issue_listview);
        assertTrue(column(list, R.id.issue_name).containsAll(Arrays.asList("Broken screen", "Not charging", "Camera not working")));
        issues.findViewById(R.id.btn_modelnext).performClick();
        assertEquals(" Please select mobile issue ", ShadowToast.getTextOfLatestToast());
        assertNothingStarted();

        // Two faults are tapped in the list and one is typed through the Other dialog; the
        // assertion below shows addissueList holding the typed one first and the tapped ones after
        // it as one bracketed string.
        tap(list, R.id.issue_name, "Not charging");
        tap(list, R.id.issue_name, "Camera not working");
        add(issues, R.id.btn_other, R.id.edt_issue, "Water damage");
        issues.findViewById(R.id.btn_modelnext).performClick();
        next(OrderDetails.class);
        assertEquals(Arrays.asList("Water damage", "[Not charging, Camera not working]"), PhoneIssuesActivity.addissueList);
    }

    /** The + adds a fault to the backend's list, which the screen lists once it reloads. */
    @Test
    public void plusAddsAnIssueToTheList() {
        PhoneIssuesActivity issues = Robolectric.buildActivity(PhoneIssuesActivity.class).setup().get();
        add(issues, R.id.issuefab, R.id.edt_issue, "");
        assertEquals(" \t  Enter issue name  \t ", ShadowToast.getTextOfLatestToast());
        String issue = "Water damage " + newMobile();
        add(issues, R.id.issuefab, R.id.edt_issue, issue);
        issues = awaitNext(PhoneIssuesActivity.class);
        assertEquals(" issues added successfully", ShadowToast.getTextOfLatestToast());
        // A fault added through the + goes to the backend's list only and leaves the order's issue
        // name unset.
        assertNull("a fault for the list is not one for this order", PhoneIssuesActivity.str_issuename);
        assertTrue(column(issues.findViewById(R.id.issue_listview), R.id.issue_name).contains(issue));
    }
}
