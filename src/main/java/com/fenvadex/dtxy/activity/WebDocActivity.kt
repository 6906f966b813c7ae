/*
 * Shows one of two web documents in a WebView, chosen by the "type" extra. That extra is compared
 * with the user-agreement and privacy-policy strings and also shown as the toolbar title. initView
 * turns on JavaScript and DOM storage and drives a progress bar from load progress. initData loads
 * the URL that matches the type.
 */
package com.fenvadex.dtxy.activity

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import base.BaseActivity
import ui.binding.ActivityWebDocBinding
import com.fenvadex.dtxy.R
import config.WebUrls

class WebDocActivity : BaseActivity<ActivityWebDocBinding>() {

    /**
     * Read once on first use; a missing extra is replaced by an empty string, not null.
     */
    private val docType: String by lazy { intent.getStringExtra("type") ?: "" }

    override fun showBackArrow(): Boolean {
        return true
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun hasBackButton(): Boolean {
        return false
    }

    override fun isStatusBarLight(): Boolean {
        return true
    }

    override fun createBinding(layoutInflater: LayoutInflater): ActivityWebDocBinding {
        return ActivityWebDocBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // A type that matches neither branch loads nothing and leaves the WebView blank.
        when (docType) {
            getString(R.string.user_agreement) -> {
                binding.webView.loadUrl(WebUrls.userAgreement())
            }

            getString(R.string.privacy_policy) -> {
                binding.webView.loadUrl(WebUrls.privacyPolicy)
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.toolbarTitle.text = docType
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.webViewClient = WebViewClient()

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Below 100 the bar shows the value, so 40 sets progress 40; at 100 the bar is
                // hidden.
                if (newProgress < 100) {
                    binding.progressIndicator.visibility = View.VISIBLE
                    binding.progressIndicator.progress = newProgress
                } else {
                    binding.progressIndicator.visibility = View.GONE
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }
}
