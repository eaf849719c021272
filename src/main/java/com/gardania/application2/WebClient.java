/*
 * Watches page loads in MainActivity's WebView. Each finished URL is saved to the shared prefs so
 * the app can reopen there. Each started URL that begins with one of the listed prefixes is
 * stopped, the view returns to the saved URL, and the link is handed to another app with an
 * ACTION_VIEW intent. Both callbacks depend on MainActivity.prefs having been assigned in
 * onCreate.
 */
package com.gardania.application2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Arrays;

public class WebClient extends WebViewClient {
    /**
     * Matched with startsWith, so a scheme such as "tel:" covers every phone link and an https
     * prefix covers every path under that host, while an http address for the same host is not
     * matched.
     */
    String[] appUrlPrefixes = {
            // Telegram
            "tg:resolve", "tg:join", "https://t.me",
            // Viber
            "viber:",
            // Facebook
            "https://m.facebook.com",
            "https://www.facebook.com",
            // WhatsApp
            "whatsapp:", "https://wa.me/",
            "https://api.whatsapp.com",
            // Instagram
            "instagram:", "https://www.instagram.com",
            // Twitter / X
            "twitter:", "https://twitter.com", "https://x.com",
            // YouTube
            "youtube:", "https://www.youtube.com", "https://m.youtube.com", "https://youtu.be",
            // TikTok
            "tiktok:", "https://www.tiktok.com", "https://vm.tiktok.com",
            // Spotify
            "spotify:", "https://open.spotify.com",
            // LinkedIn
            "linkedin:", "https://www.linkedin.com",
            // Discord
            "discord:", "https://discord.gg",
            // Slack
            "slack:",
            // Zoom
            "zoomus:", "https://zoom.us",
            // Skype
            "skype:",
            // Snapchat
            "snapchat:",
            // Reddit
            "https://www.reddit.com",
            // Pinterest
            "pinterest:", "https://www.pinterest.com",
            // Twitch
            "twitch:", "https://www.twitch.tv",
            // Maps
            "maps:", "https://maps.google.com", "https://maps.apple.com",
            // Correo, telefono y mensajes
            "mailto:", "tel:", "sms:",

    };


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Overwrites the previous value on every finished page; onPageStarted reads it back to
        // return from an intercepted link.
        MainActivity.prefs.edit().putString("url", url).apply();
        Log.d("debug", "FINISHED URL:" + url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A matching link must not load here. Stop it and return to the last finished page, if a
        // page has finished yet.
        if(Arrays.stream(appUrlPrefixes).anyMatch(url::startsWith)) {
            view.stopLoading();
            String lastUrl = MainActivity.prefs.getString("url", null);
            if(lastUrl != null) {
                // Reloading the saved URL replaces the stopped page; when nothing is saved the
                // view is simply left stopped.
                view.loadUrl(lastUrl);
            }

            // Any exception from starting the activity, such as no app registered for the scheme,
            // is caught and reported with a short toast rather than crashing.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(browserIntent);
            }  catch(Exception e) {
                e.printStackTrace();
                Toast.makeText(view.getContext(), "This app is not installed on your phone",Toast.LENGTH_SHORT).show();
            }

        }
        // Logged for every start, intercepted or not.
        Log.d("debug", "START URL:" + url);
    }
}
