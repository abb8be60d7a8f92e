/*
 * Binds one channel, chosen by kind, to a handler object built with this bridge; close passes null
 * to the channel's b.
 */
package app.calleno.platform;

import J5.p;

import X2.k_2;

import android.content.Context;

import app.calleno.mobile.MainActivity;

public final class PlatformChannelBridge implements AutoCloseable {
    public final int kind;
    public final Context context;
    public final p channel;

    public PlatformChannelBridge(MainActivity activity, k_2 messenger, int kind) {
        this.kind = kind;
        // Kind 1 keeps the application context on the webview-support channel; any other kind
        // keeps the activity itself on the external-intent channel.
        switch (kind) {
            case 1:
                context = activity.getApplicationContext();
                channel = new p(messenger, "app.calleno.mobile/smartlink_tv_webview_support");
                channel.b(new com.google.gson.internal.a_2(10, this));
                return;
            default:
                context = activity;
                channel = new p(messenger, "app.calleno.mobile/external_intent");
                channel.b(new com.google.gson.internal.a_2(8, this));
                return;
        }
    }

    @Override
    public final void close() {
        channel.b(null);
    }
}
