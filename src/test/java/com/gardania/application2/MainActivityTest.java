package com.gardania.application2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView webView;

    /** Starts MainActivity the way the launcher does: from the manifest's launcher intent. */
    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = (MainActivity) Robolectric.buildActivity(type, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    @Test
    public void opensLandingPageFirstThenLastFinishedPage() throws Exception {
        launch();
        assertEquals("https://landing.example/Kl1VJ", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://landing.example/shop");

        launch();
        assertEquals("https://landing.example/shop", shadowOf(webView).getLastLoadedUrl());
    }
}
