// Stand-in for the FirebaseUI sign-in screen: signs in the device's first Google account, if any.
package com.firebase.ui.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length > 0) FirebaseAuth.getInstance().signInWithAccount(accounts[0].name);
        setResult(accounts.length > 0 ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
