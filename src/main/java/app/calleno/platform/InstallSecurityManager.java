/*
 * Creates, attests and deletes the installation's EC signing key in the Android keystore under one
 * fixed alias. attestSigningKey always deletes any old key and generates a new one bound to the
 * caller's challenge, preferring StrongBox on Android P and later. It then returns the base64
 * certificate chain with a strongbox_used flag. SecurityTask and KeyAliasTask also call these
 * static methods and share the alias. An instance passes a handler object to its channel's b and
 * owns a single-thread executor and a main-thread Handler; close passes null to b and stops the
 * executor.
 */
package app.calleno.platform;

import J5.p;

import X2.k_2;

import Z5.v_2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class InstallSecurityManager implements AutoCloseable {
    /**
     * Package-visible so the task classes address the same keystore entry.
     */
    static final String ALIAS = "calleno_install_signing_v1";

    public final p channel;
    public final ExecutorService executor;
    public final Handler mainHandler;

    public InstallSecurityManager(k_2 messenger) {
        channel = new p(messenger, "app.calleno.mobile/install_security");
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        channel.b(new com.google.gson.internal.a_2(9, this));
    }

    @Override
    public final void close() {
        channel.b(null);
        // shutdownNow also interrupts a running task and drops queued ones.
        executor.shutdownNow();
    }

    public static Map attestSigningKey(byte[] challenge)
            throws IOException,
            KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException,
            AttestationException {
        // Clearing first means the generator always produces a fresh key that carries this
        // challenge.
        deleteSigningKey();

        boolean strongBoxUsed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                generateSigningKey(challenge, true);
                strongBoxUsed = true;
            } catch (Exception error) {
                deleteSigningKey();
                try {
                    generateSigningKey(challenge, false);
                } catch (Exception fallbackError) {
                    throw new AttestationException(
                            "Android could not generate an attested installation key",
                            fallbackError
                    );
                }
            }
        } else {
            try {
                generateSigningKey(challenge, false);
            } catch (Exception error) {
                throw new AttestationException(
                        "Android could not generate an attested installation key",
                        error
                );
            }
        }

        // The chain is read back from the keystore by alias, because the generated pair itself is
        // not kept.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Certificate[] chain = keyStore.getCertificateChain(ALIAS);
        // These are IllegalStateExceptions, not AttestationExceptions, so SecurityTask's basic
        // fallback does not catch them.
        if (chain == null) {
            throw new IllegalStateException("Android did not return an attestation chain");
        }
        if (chain.length == 0) {
            throw new IllegalStateException("attestation chain is empty");
        }

        List<String> certificateChain = new ArrayList<>(chain.length);
        for (Certificate certificate : chain) {
            // Each certificate becomes DER bytes in one-line standard base64.
            certificateChain.add(Base64.encodeToString(
                    certificate.getEncoded(),
                    Base64.NO_WRAP
            ));
        }
        return v_2.O(new Y5.e_2[] {
                new Y5.e_2("certificate_chain", certificateChain),
                new Y5.e_2("strongbox_used", strongBoxUsed)
        });
    }

    public static void generateSigningKey(byte[] attestationChallenge, boolean requestStrongBox)
            throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                ALIAS,
                KeyProperties.PURPOSE_SIGN
        )
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(false);
        // A null challenge, as the basic fallback passes, generates the key without an attestation
        // challenge.
        if (attestationChallenge != null) {
            builder.setAttestationChallenge(attestationChallenge);
        }
        // The builder goes to io.flutter.view.a_2.o only when StrongBox is requested on API 28 or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && requestStrongBox) {
            io.flutter.view.a_2.o(builder);
        }
        KeyGenParameterSpec spec = builder.build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore"
        );
        generator.initialize(spec);
        generator.generateKeyPair();
    }

    public static void deleteSigningKey()
            throws IOException,
            KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // An absent alias is a no-op, so repeated calls do not fail on a missing entry.
        if (keyStore.containsAlias(ALIAS)) {
            keyStore.deleteEntry(ALIAS);
        }
    }
}
