/*
 * Shows one page in a web view under a back button and a title. start packs the url, title and
 * JavaScript switch into the intent, and onCreate reads them back. The given title is set first;
 * only when it is null or empty does the page's own title, reported by the chrome client, replace
 * it.
 */
package com.garrilix.common.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R

/**
 * A web page under a title bar (back + title). Without a given title the page's own title is shown.
 */
open class WebViewActivity : AppCompatActivity() {

    companion object {
        const val KEY_URL = "key_url"
        const val KEY_TITLE = "key_title"
        /** Whether the page may run JavaScript. */
        const val KEY_JS = "key_js"

        @JvmStatic
        fun start(activity: Activity, url: String?, title: String, enableJs: Boolean) {
            activity.startActivity(
                Intent(activity, WebViewActivity::class.java)
                    .putExtra(KEY_URL, url)
                    .putExtra(KEY_TITLE, title)
                    .putExtra(KEY_JS, enableJs)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val title = intent.getStringExtra(KEY_TITLE)
        val titleView = findViewById<TextView>(R.id.web_title)
        titleView.text = title
        findViewById<View>(R.id.web_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // JavaScript stays off unless the extra is true, and an intent without the extra gets
        // false.
        webView.settings.javaScriptEnabled = intent.getBooleanExtra(KEY_JS, false)
        // Setting a plain WebViewClient makes links open in this web view instead of being handed
        // to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                if (title.isNullOrEmpty()) {
                    titleView.text = pageTitle
                }
            }
        }
        // A null url loads nothing and leaves an empty page under the title bar.
        intent.getStringExtra(KEY_URL)?.let { webView.loadUrl(it) }
    }
}
