package com.developer.mobilerepair;


import com.developer.mobilerepair.util.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletActivityTest extends BackendTest {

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
