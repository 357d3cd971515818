/*
 * Builds the checkout screen from a layout and view ids looked up by name, and wires both tv_back
 * and iv_close to one listener supplied from outside. init then loads the pay URL in a
 * JavaScript-enabled WebView that exposes a bridge named "usdk". The bridge's paySuccess stores
 * false as the pay status, for other code to read through getInitPayStatus.
 */
package com.ky.com.usdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PreferencesUtils;

/**
 * The web checkout: the pay page in a WebView, with back and close controls. The page calls
 * usdk.paySuccess() once the order is paid.
 */
public class WebChargeView extends BaseView {

    private final Activity activity;
    private final WebView webView;
    /**
     * Stays null until setBackOnlist is called; clicks before that do nothing.
     */
    private View.OnClickListener backListener;

    public WebChargeView(Activity activity, double amount) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The content view must be inflated before the lookups below, which search inside it.
        content_view = inflater.inflate(MResource.getIdByName(activity, "layout", "charge_activity_web_koyou_yk"), null);
        webView = (WebView) content_view.findViewById(MResource.getIdByName(activity, "id", "wv_charge"));
        content_view.findViewById(MResource.getIdByName(activity, "id", "tv_back")).setOnClickListener(this);
        content_view.findViewById(MResource.getIdByName(activity, "id", "iv_close")).setOnClickListener(this);
    }

    public void setBackOnlist(View.OnClickListener listener) {
        backListener = listener;
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init(Activity activity, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // The bridge is registered before loadUrl so it already exists when the page script runs.
        // Only methods marked @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new PayJsInterface(), "usdk");
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Both buttons reach the same listener, which receives the clicked View and can tell them
        // apart by its id.
        if (backListener != null) {
            backListener.onClick(v);
        }
    }

    public class PayJsInterface {
        @JavascriptInterface
        public void paySuccess() {
            PreferencesUtils.saveInitedPayStatus(false, activity);
        }
    }
}
