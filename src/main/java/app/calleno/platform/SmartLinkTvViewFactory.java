/*
 * Builds a SmartLinkTvView each time Flutter creates a platform view of the registered type. Each
 * view gets the shared messenger, its view id and three values read from the creation params map.
 */
package app.calleno.platform;

import X2.k_2;

import android.content.Context;

import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.e_2;

import java.util.Map;

/**
 * Makes a SmartLinkTvView from the creation params url, label and enabled.
 */
public final class SmartLinkTvViewFactory extends PlatformViewFactory {
    public final k_2 messenger;

    public SmartLinkTvViewFactory(k_2 messenger) {
        this.messenger = messenger;
    }

    @Override
    public final e_2 create(Context context, int viewId, Object args) {
        Map<?, ?> params = (Map<?, ?>) args;
        // enabled is true only when the param is Boolean true, so a missing key or a value such as
        // "yes" gives false. A missing url or label is passed on as null.
        return new SmartLinkTvView(
                context,
                messenger,
                viewId,
                (String) params.get("url"),
                (String) params.get("label"),
                Boolean.TRUE.equals(params.get("enabled"))
        );
    }
}
