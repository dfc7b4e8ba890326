/*
 * Robolectric test that X5Activity, started through its startAct helper with a title and a URL,
 * loads that URL into its X5 WebView.
 */
package com.weltario.kalinba.act.tbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.weltario.kalinba.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class X5ActivityTest {

    @Test
    public void loadsTheUrlItIsGiven() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        X5Activity.startAct(caller, "帮助", "http://localhost/help.html");
        // The caller's shadow hands back the intent startAct started, and that intent is used to
        // build the activity.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        X5Activity activity = Robolectric.buildActivity(X5Activity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.act_x5_wv);
        assertEquals("http://localhost/help.html", webView.getUrl());
    }
}
