package com.garrilix.tool;

import android.app.Activity;
import android.content.Intent;

import com.garrilix.common.webview.WebViewActivity;

/**
 * The tool's web page (the local H5 page), titled with the page's own title.
 */
public class ToolWebActivity extends WebViewActivity {

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, ToolWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_JS, true);
        activity.startActivity(intent);
    }
}
