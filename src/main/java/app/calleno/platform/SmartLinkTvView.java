/*
 * Builds a black full-screen platform view that layers a web page, centered sponsor text and a
 * top-end continue button, and exposes it through its own channel. The constructor wires focus
 * between the button and the web view and picks the first control to focus; posted
 * FocusRequestRunnables carry out that focusing later. onMethodCall handles goBack and
 * updateContinueButton, and a() detaches the channel and tears the views down. webView is the only
 * mutable field; it is null when creation failed or after clearWebView, and goBack, the focus
 * runnable and clearWebView check for that.
 */
package app.calleno.platform;

import J5.m_2;
import J5.n_2;
import J5.o_2;
import J5.p;

import X2.k_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import listeners.ClickListener;

import ui.ViewHelpers;

import web.BridgeWebViewClient;

public final class SmartLinkTvView implements io.flutter.plugin.platform.e_2, n_2 {
    public final FrameLayout container;
    public final p channel;
    public final Button continueButton;
    public final LinearLayout contentLayout;
    public WebView webView;

    public SmartLinkTvView(
            Context context,
            k_2 messenger,
            int viewId,
            String initialUrl,
            String buttonLabel,
            boolean buttonEnabled
    ) {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        channel = new p(messenger, com.google.android.gms.internal.auth.g.g(viewId, "app.calleno.mobile/smartlink_tv_webview/"));
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(
                ViewHelpers.dp(context, 48),
                ViewHelpers.dp(context, 48),
                ViewHelpers.dp(context, 48),
                ViewHelpers.dp(context, 48)
        );

        TextView titleView = new TextView(context);
        titleView.setText("Supporting Streamwell");
        titleView.setTextSize(24);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        contentLayout.addView(titleView);

        TextView statusView = new TextView(context);
        statusView.setText("Sponsors help keep Streamwell running.");
        statusView.setTextSize(16);
        statusView.setTextColor(Color.WHITE);
        statusView.setGravity(Gravity.CENTER);
        statusView.setLineSpacing(0, 1.2f);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                ViewHelpers.dp(context, 560),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        statusParams.topMargin = ViewHelpers.dp(context, 14);
        contentLayout.addView(statusView, statusParams);

        continueButton = new Button(context);
        continueButton.setId(View.generateViewId());
        continueButton.setText(buttonLabel);
        continueButton.setEnabled(buttonEnabled);
        continueButton.setAllCaps(false);
        continueButton.setTextSize(14);
        continueButton.setElevation(ViewHelpers.dp(context, 6));
        continueButton.setPadding(ViewHelpers.dp(context, 22), 0, ViewHelpers.dp(context, 22), 0);
        // The first matching state wins, so order matters. A disabled button gets white text even
        // when focused, an enabled focused one gets black, and any other gets white.
        ColorStateList textColor = new ColorStateList(
                new int[][] {
                        new int[] { -android.R.attr.state_enabled },
                        new int[] { android.R.attr.state_focused },
                        new int[0]
                },
                new int[] { Color.WHITE, Color.BLACK, Color.WHITE }
        );
        continueButton.setTextColor(textColor);
        // Backgrounds follow the same order: dark gray when disabled, ViewHelpers.buttonBackground
        // with white twice when focused, and red otherwise.
        StateListDrawable buttonBackground = new StateListDrawable();
        buttonBackground.addState(
                new int[] { -android.R.attr.state_enabled },
                ViewHelpers.buttonBackground(
                        Color.rgb(38, 38, 38),
                        0,
                        context
                )
        );
        buttonBackground.addState(
                new int[] { android.R.attr.state_focused },
                ViewHelpers.buttonBackground(Color.WHITE, Color.WHITE, context)
        );
        buttonBackground.addState(
                new int[0],
                ViewHelpers.buttonBackground(Color.rgb(229, 9, 20), 0, context)
        );
        continueButton.setBackground(buttonBackground);

        // This view is passed to the channel's b; its onMethodCall handles goBack and
        // updateContinueButton.
        channel.b(this);

        container.addView(
                contentLayout,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        try {
            WebView nextWebView = new WebView(context);
            nextWebView.setId(View.generateViewId());
            nextWebView.setBackgroundColor(Color.TRANSPARENT);
            // Because it is not focusable in touch mode, the page takes focus only outside touch
            // mode, as under directional navigation.
            nextWebView.setFocusable(true);
            nextWebView.setFocusableInTouchMode(false);
            nextWebView.getSettings().setJavaScriptEnabled(true);
            nextWebView.getSettings().setDomStorageEnabled(true);
            nextWebView.setWebViewClient(new BridgeWebViewClient(1, this));
            // Up or right from the page moves to the button. The button's down and left are set to
            // the page only after the page is added.
            nextWebView.setNextFocusUpId(continueButton.getId());
            nextWebView.setNextFocusRightId(continueButton.getId());
            webView = nextWebView;
            // Index 0 puts the page first in drawing order, so the text layout and, later, the
            // button draw over it.
            container.addView(
                    nextWebView,
                    0,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            continueButton.setNextFocusDownId(nextWebView.getId());
            continueButton.setNextFocusLeftId(nextWebView.getId());
            nextWebView.loadUrl(initialUrl);
        } catch (RuntimeException ignored) {
            // Without a WebView, report on the channel that it is unavailable.
            container.post(new FocusRequestRunnable(this, 3));
        }
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewHelpers.dp(context, 48)
        );
        // The button is placed in the top-end corner with 16-unit margins and is added last, so it
        // draws above both the page and the text.
        buttonParams.gravity = Gravity.TOP | Gravity.END;
        buttonParams.topMargin = ViewHelpers.dp(context, 16);
        buttonParams.setMarginEnd(ViewHelpers.dp(context, 16));
        container.addView(continueButton, buttonParams);
        continueButton.setOnClickListener(new ClickListener(3, this));

        // Posting defers focus until the views are attached. With the button disabled and no web
        // view, nothing is focused initially.
        if (buttonEnabled) {
            continueButton.post(new FocusRequestRunnable(this, 1));
        } else if (webView != null) {
            webView.post(new FocusRequestRunnable(this, 2));
        }
    }

    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final void a() {
        // The channel's b gets null before teardown, and clearWebView runs before removeAllViews
        // so the page is stopped and destroyed rather than just detached.
        channel.b(null);
        clearWebView();
        continueButton.setOnClickListener(null);
        container.removeAllViews();
    }

    @Override
    public final void onMethodCall(m_2 call, o_2 result) {
        if (l6.h_2.a(call.a, "goBack")) {
            WebView currentWebView = webView;
            // Replies false when the web view is gone or has no history, and true after navigating
            // back.
            if (currentWebView != null && currentWebView.canGoBack()) {
                currentWebView.goBack();
                result.a(true);
            } else {
                result.a(false);
            }
            return;
        }
        if (l6.h_2.a(call.a, "updateContinueButton")) {
            Object args = call.b;
            Map<?, ?> values = null;
            // Non-map arguments count as empty, so neither the label nor the enabled state
            // changes.
            if (args instanceof Map<?, ?>) {
                values = (Map<?, ?>) args;
            }
            Object labelValue = values != null ? values.get("label") : null;
            String label = labelValue instanceof String ? (String) labelValue : null;
            // A missing or non-string label keeps the current text, and a missing or non-boolean
            // enabled keeps the current state. Example: {enabled: true} with no label leaves the
            // text unchanged, enables the button and posts a focus request.
            if (label == null) {
                label = continueButton.getText().toString();
            }
            Object enabledValue = values != null ? values.get("enabled") : null;
            Boolean enabled = enabledValue instanceof Boolean ? (Boolean) enabledValue : null;
            boolean buttonEnabled = enabled != null
                    ? enabled
                    : continueButton.isEnabled();
            continueButton.setText(label);
            continueButton.setEnabled(buttonEnabled);
            if (buttonEnabled) {
                // Focus moves to the button only when it ends up enabled; disabling it leaves
                // focus where it is.
                continueButton.post(new FocusRequestRunnable(this, 0));
            }
            result.a(null);
            return;
        }
        // Any other method name is answered through result.b().
        result.b();
    }

    public final void clearWebView() {
        WebView currentWebView = webView;
        if (currentWebView == null) {
            return;
        }
        // Clearing the field first means later goBack calls and pending focus runnables see no web
        // view.
        webView = null;
        container.removeView(currentWebView);
        currentWebView.stopLoading();
        // Swapping in a plain WebViewClient drops the BridgeWebViewClient that references this
        // view before destroy.
        currentWebView.setWebChromeClient(null);
        currentWebView.setWebViewClient(new WebViewClient());
        currentWebView.destroy();
    }
}
