/*
 * Full-screen popup that loads the given URL into a WebView with JavaScript enabled, UTF-8 as the
 * default text encoding and a fixed light background colour. Tapping the root view dismisses the
 * popup.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView

import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class ClockInTipsDialog(
    context: Context,
    private val webUrl:String
) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_clock_in_tips
    }

    @SuppressLint("ResourceType", "SetJavaScriptEnabled")
    override fun onCreate() {
        super.onCreate()
        val webView = findViewById<WebView>(R.id.webview)
        with(webView) {
            settings.run {
                javaScriptEnabled = true
                defaultTextEncodingName = "utf-8"
            }
            // The colour is set before loadUrl, so it shows behind the page until the page draws.
            setBackgroundColor(Color.parseColor("#FFFDEC"))
            loadUrl(webUrl)
        }

        findViewById<View>(R.id.clRoot).setOnClickListener {
            this.dismiss()
        }

    }
}
