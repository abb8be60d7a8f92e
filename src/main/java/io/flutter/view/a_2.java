package io.flutter.view;

import android.security.keystore.KeyGenParameterSpec;

public final class a_2 {
    /** Asks for the key to be made in StrongBox. */
    public static void o(KeyGenParameterSpec.Builder builder) {
        builder.setIsStrongBoxBacked(true);
    }
}
