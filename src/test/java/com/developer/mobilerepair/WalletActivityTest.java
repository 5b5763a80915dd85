package com.developer.mobilerepair;

import static com.developer.mobilerepair.Backend.*;

import com.developer.mobilerepair.util.MyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void showsTheWalletTheShopSet() throws Exception {
        logIn(newUser("secret"), "secret");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> text(wallet, R.id.wallet).equals("Rs. 0/-"));

        post("/shop/wallet", "user_id", MyActivity.pref.getString("uid", ""), "wallet_amount", "250", "discount_percentage", "10");
        WalletActivity topped = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> text(topped, R.id.wallet).equals("Rs. 250/-"));
    }
}
