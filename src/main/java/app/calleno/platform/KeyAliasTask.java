/*
 * Runs keystore work for the installation key through k6.a_2's b. Kind 0 reports whether the alias
 * exists, and any other kind deletes the key.
 */
package app.calleno.platform;

import java.security.KeyStore;

public final class KeyAliasTask implements k6.a_2 {
    public final int kind;

    public final InstallSecurityManager manager;

    public KeyAliasTask(InstallSecurityManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object b() {
        try {
            switch (kind) {
                case 0: {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    // The result is autoboxed to Boolean because b returns Object.
                    return keyStore.containsAlias(InstallSecurityManager.ALIAS);
                }
                default: {
                    InstallSecurityManager.deleteSigningKey();
                    return null;
                }
            }
        } catch (Throwable error) {
            // Keystore calls throw checked exceptions that b cannot declare, so they leave here
            // unchanged but unchecked.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
