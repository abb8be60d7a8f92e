/*
 * Connects the app's native side to the Flutter engine. On configure, it builds one
 * InstallSecurityManager and two PlatformChannelBridge objects on the engine's messenger. It also
 * registers the SmartLinkTv view factory under its view type, so the factory shares that same
 * messenger. On clean-up, it closes all three objects before the engine's own clean-up runs.
 * Keeping them in fields means the clean-up closes exactly the instances that configure created.
 */
package app.calleno.mobile;

import X2.k_2;

import app.calleno.platform.InstallSecurityManager;
import app.calleno.platform.PlatformChannelBridge;
import app.calleno.platform.SmartLinkTvViewFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {
    private InstallSecurityManager installSecurityManager;
    private PlatformChannelBridge externalIntentBridge;
    private PlatformChannelBridge webViewSupportBridge;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        k_2 messenger = flutterEngine.getMessenger();
        installSecurityManager = new InstallSecurityManager(messenger);
        externalIntentBridge = new PlatformChannelBridge(this, messenger, 0);
        webViewSupportBridge = new PlatformChannelBridge(this, messenger, 1);
        flutterEngine.registerViewFactory(
                "app.calleno.mobile/smartlink_tv_webview",
                new SmartLinkTvViewFactory(messenger)
        );
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        installSecurityManager.close();
        externalIntentBridge.close();
        webViewSupportBridge.close();
        super.cleanUpFlutterEngine(flutterEngine);
    }
}
