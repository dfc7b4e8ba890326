package com.weltario.kalinba.act;

import android.content.Intent;

/**
 * The launcher: the same splash-ad chain as SplashRepeatActivity, and every path that ends it
 * opens MainActivity.
 */
public class SplashActivity extends SplashRepeatActivity {

    @Override
    protected void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
