/*
 * Hosts one full-screen WebView that reopens the last finished page, which WebClient saves under
 * key "url" in shared preferences, or a fixed landing address when nothing is saved yet. onCreate
 * assigns the static prefs before any page loads, because WebClient reads and writes it from its
 * load callbacks. A WebChromeClient connects page file inputs to the system picker through an
 * activity-result launcher and a single pending callback. The back key and two on-screen buttons
 * move through the WebView's history.
 */
package com.gardania.application2;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class MainActivity extends AppCompatActivity {

   ImageButton forwardButton;
    ImageButton backButton;

    String wvlink;

    WebView wv;

    private ActivityResultLauncher<Intent> fileChooserLauncher;
    /**
     * Holds the page's file-input callback between onShowFileChooser and the picker result; null
     * means no request is pending.
     */
    private ValueCallback<Uri[]> uploadMessage;

    /**
     * Static so WebClient can read and write the last URL without a reference to this activity; it
     * is only set once onCreate runs.
     */
    public static SharedPreferences prefs;






    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_main);

        // With edge-to-edge enabled the layout draws under the system bars, so the root view is
        // padded by their insets to keep the WebView and buttons uncovered.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {

            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            return insets;

        });
        prefs = getSharedPreferences("url", MODE_PRIVATE);
        // Resumes at the last URL WebClient stored when a page finished; null on first run or if
        // no page has finished yet.
        wvlink = prefs.getString("url", null);
        if(wvlink == null) {

            wvlink = "https://landing.example/Kl1VJ";
        }
        wv= findViewById(R.id.webview);
        backButton=findViewById(R.id.backButton);
        forwardButton=findViewById(R.id.forwardButton);

        //  Registramos el launcher para seleccionar archivos
        fileChooserLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A result that arrives with no pending callback is ignored, since there is
                    // nothing to answer.
                    if (uploadMessage == null) {
                        return;
                    }
                    // Stays null when the user cancels or the picker returns no data, and null is
                    // passed back to the WebView as a cancelled selection.
                    Uri[] results = null;

                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            ClipData clipData = data.getClipData();
                            // Multiple selection arrives as ClipData: picking three files gives
                            // count 3 and a three-element array. Without ClipData the single Uri
                            // from getData is used.
                            if (clipData != null) {
                                // Multiple files
                                int count = clipData.getItemCount();
                                results = new Uri[count];
                                for (int i = 0; i < count; i++) {
                                    results[i] = clipData.getItemAt(i).getUri();
                                }
                            } else if (data.getData() != null) {
                                // Single file
                                results = new Uri[]{data.getData()};
                            }
                        }
                    }

                    // Clearing the callback after use means each WebView request is answered once.
                    uploadMessage.onReceiveValue(results);
                    uploadMessage = null;
                }
        );

        //  Configuramos el WebView
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier request is answered with null before
                // being replaced, so that request is not left open.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    fileChooserLauncher.launch(intent);
                } catch (ActivityNotFoundException e) {
                    // If no app can handle the picker intent, returning false tells the WebView no
                    // chooser was shown, so the stored callback is dropped.
                    uploadMessage = null;
                    return false;
                }
                return true;
            }
        });

        // Both clients are set before loadUrl so the first load already goes through WebClient's
        // URL saving and link interception.
        wv.setWebViewClient(new WebClient());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setAllowFileAccess(true);
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.loadUrl(wvlink);
        // This enabled callback consumes every back press, so back moves through WebView history
        // instead of closing the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {


            @Override

            public void handleOnBackPressed() {

                wv.goBack();


            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wv.goBack();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wv.goForward();
            }
        });
    }

}
