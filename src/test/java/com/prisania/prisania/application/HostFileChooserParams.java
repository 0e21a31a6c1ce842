package com.prisania.prisania.application;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The result parsing that the device's WebView package gives WebChromeClient.FileChooserParams:
 * the host has no WebView package (its WebViewFactory refuses), so the picked documents are read
 * here from the chooser's result as that package does, the clip's items first, else the data.
 */
@Implements(WebChromeClient.FileChooserParams.class)
public class HostFileChooserParams {

    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return null;
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) uris[i] = clip.getItemAt(i).getUri();
            return uris;
        }
        return data.getData() == null ? null : new Uri[] {data.getData()};
    }
}
