package web;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.calleno.platform.SmartLinkTvView;

/**
 * Kind 1: owner is a SmartLinkTvView. A finished page sends "pageFinished" with its url, and a
 * main-frame load error sends "loadError" with its description.
 */
public final class BridgeWebViewClient extends WebViewClient {
    public final int kind;
    public final Object owner;

    public BridgeWebViewClient(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        ((SmartLinkTvView) owner).channel.a("pageFinished", url, null);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            ((SmartLinkTvView) owner).channel.a("loadError", error.getDescription().toString(), null);
        }
    }
}
