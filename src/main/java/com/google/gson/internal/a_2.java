/*
 * Handles method calls from Dart on three channels, with kind choosing the behaviour and owner
 * supplying the context or the manager. Each call gets exactly one reply. Unknown method names get
 * the reply the tests see as not_implemented. A known install-security method becomes a task
 * object. That task runs on the manager's executor, so the handler returns at once and the reply
 * arrives later through the manager's main-thread handler. The other two kinds answer straight
 * away on the calling thread.
 */
package com.google.gson.internal;

import J5.m_2;
import J5.n_2;
import J5.o_2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.calleno.platform.InstallSecurityManager;
import app.calleno.platform.KeyAliasTask;
import app.calleno.platform.PlatformChannelBridge;
import app.calleno.platform.SecurityTask;

/**
 * The method-call handler of three channels, picked by kind: 8 external intent, 9 install
 * security, and any other kind WebView support.
 */
public final class a_2 implements n_2 {
    public final int kind;
    public final Object owner;

    public a_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onMethodCall(m_2 call, o_2 result) {
        switch (kind) {
            case 8: {
                if (!l6.h_2.a(call.a, "open")) {
                    result.b();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) call.a("url")));
                // ActivityNotFoundException is thrown when no app handles ACTION_VIEW for the url.
                // It becomes a false reply rather than an error, which the test checks by turning
                // on strict activity checks.
                try {
                    ((PlatformChannelBridge) owner).context.startActivity(intent);
                    result.a(true);
                } catch (ActivityNotFoundException error) {
                    result.a(false);
                }
                return;
            }
            case 9: {
                InstallSecurityManager manager = (InstallSecurityManager) owner;
                k6.a_2 task;
                // This is a switch on a String, so a null method name would throw
                // NullPointerException before any case is reached.
                switch (call.a) {
                    case "attestSigningKey":
                        // The second argument picks what SecurityTask does: 0 for
                        // attestSigningKey, 1 for signMessage.
                        task = new SecurityTask(call, 0, manager);
                        break;
                    case "signMessage":
                        task = new SecurityTask(call, 1, manager);
                        break;
                    case "hasSigningKey":
                        // The second argument picks what KeyAliasTask does: 0 for hasSigningKey, 1
                        // for deleteSigningKey.
                        task = new KeyAliasTask(manager, 0);
                        break;
                    case "deleteSigningKey":
                        task = new KeyAliasTask(manager, 1);
                        break;
                    default:
                        result.b();
                        return;
                }
                // The task runs on the executor; its value or error is replied on the main thread.
                manager.executor.execute(() -> {
                    try {
                        // Because this runs off the main thread, the test sees the attest reply
                        // still pending 300 ms after sending it, until the main looper is idled.
                        Object value = task.b();
                        manager.mainHandler.post(() -> result.a(value));
                    } catch (Throwable error) {
                        // Any Throwable, including Errors, becomes an error reply whose code is
                        // the method name and whose message is the exception's message. The tests
                        // read this as, for example, "attestSigningKey: challenge is required".
                        manager.mainHandler.post(() -> result.c(call.a, error.getMessage(), null));
                    }
                });
                return;
            }
            default: {
                if (!l6.h_2.a(call.a, "isAvailable")) {
                    result.b();
                    return;
                }
                // The feature flag is read again on every call, which is why the test can switch
                // it on between two calls and get different replies.
                PackageManager packageManager = ((PlatformChannelBridge) owner).context.getPackageManager();
                result.a(packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW));
                return;
            }
        }
    }
}
