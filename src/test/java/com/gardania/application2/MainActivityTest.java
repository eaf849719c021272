/*
 * Robolectric tests start MainActivity through its real launcher intent, then play the WebView's
 * own callbacks against it to check what it loads, starts, toasts and hands back to a page. The
 * activity and webView fields are replaced on each launch(), so a second launch checks what
 * carries over into a fresh instance. The answers list collects every file-chooser reply across
 * calls within one test. pick() needs showFileChooser() to have started a picker first, because it
 * consumes that pending request.
 */
package com.gardania.application2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Content URIs used only as values to pass through picker results and compare; no file behind
     * them is read.
     */
    private static final Uri PHOTO = Uri.parse("content://files/photo.jpg");
    private static final Uri NOTE = Uri.parse("content://files/note.txt");

    private MainActivity activity;
    private WebView webView;
    /**
     * Each call to the chooser callback appends its array, or null, in the order the activity
     * answers.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    /** Starts MainActivity the way the launcher does: from the manifest's launcher intent. */
    private void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the class from the launcher intent, then casting, makes every test fail if the
        // manifest's launcher entry is not MainActivity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the WebView already has its clients and its
        // first load when launch() returns.
        activity = (MainActivity) Robolectric.buildActivity(type, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    private WebViewClient webClient() {
        // Reads the client installed on the current webView, which after a relaunch belongs to the
        // new activity.
        return shadowOf(webView).getWebViewClient();
    }

    /** Asks for a file as a page's input element does; the answer lands in answers. */
    private boolean showFileChooser() {
        // A multi-file, any-type request like a page's file input; every value is fixed so only
        // the activity's handling varies.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
            @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
            @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
        };
        ValueCallback<Uri[]> callback = answers::add;
        // The boolean is the chrome client's own reply, false when no picker could be started.
        return shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params);
    }

    /** Answers the chooser that was launched last, as the picking app would. */
    private void pick(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the oldest pending request, so pick() fails if no chooser was launched first.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // Delivers the result to the activity as if the picker app had returned for that request.
        shadow.receiveResult(request.intent, resultCode, data);
    }

    @Test
    public void opensLandingPageFirstThenLastFinishedPage() throws Exception {
        launch();
        // With no finished page yet, the first launch loads the landing URL.
        assertEquals("https://landing.example/Kl1VJ", shadowOf(webView).getLastLoadedUrl());
        webClient().onPageFinished(webView, "https://landing.example/shop");

        launch();
        // The new instance loads the page the previous one finished last.
        assertEquals("https://landing.example/shop", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backButtonAndSystemBackStepBackForwardButtonStepsForward() throws Exception {
        launch();
        // History becomes a, b, c with c current; back button goes to b, system back to a, forward
        // returns to b.
        shadowOf(webView).pushEntryToHistory("https://landing.example/a");
        shadowOf(webView).pushEntryToHistory("https://landing.example/b");
        shadowOf(webView).pushEntryToHistory("https://landing.example/c");

        activity.findViewById(R.id.backButton).performClick();
        assertEquals("https://landing.example/b", webView.getUrl());
        activity.onBackPressed();
        assertEquals("https://landing.example/a", webView.getUrl());
        // System back stepped through history instead of closing the activity.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.forwardButton).performClick();
        assertEquals("https://landing.example/b", webView.getUrl());
    }

    @Test
    public void listedAppLinkGoesToAnotherAppAndTheLastPageComesBack() throws Exception {
        launch();
        // First launch: the landing page redirects to a listed link before any page has finished.
        webClient().onPageStarted(webView, "https://wa.me/34600000000", null);
        // The listed link is not loaded in the WebView; an ACTION_VIEW intent is started instead.
        assertEquals("https://landing.example/Kl1VJ", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        webClient().onPageFinished(webView, "https://landing.example/contact");

        webClient().onPageStarted(webView, "https://wa.me/34600000000", null);

        // After a page has finished, the same link makes the WebView reload that last page while
        // the link opens elsewhere.
        assertEquals("https://landing.example/contact", shadowOf(webView).getLastLoadedUrl());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://wa.me/34600000000"), started.getData());
    }

    @Test
    public void unlistedPageLoadsHereAndStartsNothing() throws Exception {
        launch();
        webClient().onPageStarted(webView, "https://landing.example/about", null);

        // Only the launch load happened; the unlisted URL triggered no extra load and no intent.
        assertEquals("https://landing.example/Kl1VJ", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listedLinkWithNoAppToOpenItShowsAToast() throws Exception {
        launch();
        // Makes starting an activity with no resolving app throw, so the mailto link reaches the
        // activity's toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        webClient().onPageFinished(webView, "https://landing.example/contact");

        webClient().onPageStarted(webView, "mailto:shop@landing.example", null);

        assertEquals("This app is not installed on your phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserAnswersThePageWithEveryPickedFile() throws Exception {
        launch();
        assertTrue(showFileChooser());
        Intent several = new Intent();
        ClipData clip = ClipData.newRawUri("files", PHOTO);
        clip.addItem(new ClipData.Item(NOTE));
        several.setClipData(clip);
        // Two ClipData items answer with both URIs in order.
        pick(Activity.RESULT_OK, several);

        assertTrue(showFileChooser());
        // A single data URI with no ClipData answers with a one-element array.
        pick(Activity.RESULT_OK, new Intent().setData(NOTE));

        assertEquals(2, answers.size());
        assertEquals(Arrays.asList(PHOTO, NOTE), Arrays.asList(answers.get(0)));
        assertEquals(Arrays.asList(NOTE), Arrays.asList(answers.get(1)));
    }

    @Test
    public void fileChooserAnswersNullWhenCancelledOrReplaced() throws Exception {
        launch();
        showFileChooser();
        // Cancelled results answer null even when the intent carries data.
        pick(Activity.RESULT_CANCELED, new Intent().setData(PHOTO));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        showFileChooser();
        // Opening a second chooser while one is pending answers the first with null, so answers
        // grows to two before any pick.
        showFileChooser();
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void fileChooserWithNoAppToPickReturnsFalseAndKeepsNoRequest() throws Exception {
        launch();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(showFileChooser());

        // No request was kept from the failed call, so nothing is answered, not even null.
        showFileChooser();
        assertTrue(answers.isEmpty());
    }
}
