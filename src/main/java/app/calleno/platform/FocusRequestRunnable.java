/*
 * Deferred action posted to a SmartLinkTvView's views. Depending on kind, it moves focus to the
 * continue button or to the web view; for any other kind it calls the host channel's a with
 * "unavailable".
 */
package app.calleno.platform;

import android.view.View;

public final class FocusRequestRunnable implements Runnable {
    public final SmartLinkTvView host;

    public final int kind;

    public FocusRequestRunnable(SmartLinkTvView host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                host.continueButton.requestFocus();
                return;
            case 1:
                host.continueButton.requestFocus();
                return;
            case 2:
                View view = host.webView;
                // The web view may have been cleared before this runs.
                if (view != null) {
                    view.requestFocus();
                }
                return;
            default:
                host.channel.a("unavailable", null, null);
                return;
        }
    }
}
