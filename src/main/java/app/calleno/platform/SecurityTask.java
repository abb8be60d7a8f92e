/*
 * Runs one of three jobs through k6.a_2's b, selected by kind. Kind 0 attests a new installation
 * key from a call's challenge, with an optional unattested fallback. Kind 1 signs a call's message
 * with that key. Any other kind collects alternative names from a descriptor's element
 * annotations. Kinds 0 and 1 read arguments from an m_2 call and use InstallSecurityManager's
 * alias, so kind 1 needs a key made earlier by kind 0. All failures, checked ones included, leave
 * b unchecked through sneakyThrow.
 */
package app.calleno.platform;

import J5.m_2;

import Z5.j_2;
import Z5.r_2;
import Z5.v_2;

import android.util.Base64;

import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SecurityTask implements k6.a_2 {
    /**
     * Only the default kind reads owner, as a K6.b_2.
     */
    public final Object owner;

    public final int kind;

    /**
     * Holds an m_2 call for kinds 0 and 1, and an H6.d_2 descriptor otherwise.
     */
    public final Object input;

    public SecurityTask(Object input, int kind, Object owner) {
        this.kind = kind;
        this.input = input;
        this.owner = owner;
    }

    @Override
    public final Object b() {
        try {
            switch (kind) {
                case 0: {
                    m_2 call = (m_2) input;
                    String challengeBase64 = (String) call.a("challenge");
                    if (challengeBase64 == null) {
                        throw new IllegalArgumentException("challenge is required");
                    }
                    Boolean allowFallback = (Boolean) call.a("allow_basic_fallback");
                    // A missing flag means no fallback.
                    boolean allowBasicFallback = allowFallback != null && allowFallback;
                    // The challenge is unpadded URL-safe base64. Thirty-two bytes take 43 such
                    // characters, since 43 × 6 = 258 bits hold 256 bits plus 2 spare.
                    byte[] challenge = Base64.decode(challengeBase64, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    if (challenge.length != 32) {
                        throw new IllegalArgumentException("challenge must be 32 bytes");
                    }
                    Map result;
                    try {
                        result = InstallSecurityManager.attestSigningKey(challenge);
                    } catch (AttestationException error) {
                        if (!allowBasicFallback) throw error;
                        InstallSecurityManager.deleteSigningKey();
                        // Regenerates the key without a challenge, after removing any partial
                        // entry.
                        InstallSecurityManager.generateSigningKey(null, false);
                        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                        keyStore.load(null);
                        Certificate fallbackCertificate = keyStore.getCertificate(InstallSecurityManager.ALIAS);
                        if (fallbackCertificate == null) {
                            throw new IllegalStateException("Android did not return a signing certificate");
                        }
                        String encodedCertificate = Base64.encodeToString(
                                fallbackCertificate.getEncoded(),
                                Base64.NO_WRAP
                        );
                        // The chain lists the key's own certificate twice, alongside
                        // strongbox_used false and basic_fallback_used true.
                        List certificateChain = j_2.L(new String[] { encodedCertificate, encodedCertificate });
                        result = v_2.O(new Y5.e_2[] {
                                new Y5.e_2("certificate_chain", certificateChain),
                                new Y5.e_2("strongbox_used", false),
                                new Y5.e_2("basic_fallback_used", true)
                        });
                    }
                    return result;
                }
                case 1: {
                    String message = (String) ((m_2) input).a("message");
                    if (message == null) {
                        throw new IllegalArgumentException("message is required");
                    }
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    // A null password is passed because Android keystore entries are addressed by
                    // alias alone.
                    Key key = keyStore.getKey(InstallSecurityManager.ALIAS, null);
                    if (key == null) {
                        throw new IllegalStateException("installation signing key is missing");
                    }
                    Signature signature = Signature.getInstance("SHA256withECDSA");
                    signature.initSign((PrivateKey) key);
                    signature.update(message.getBytes(t6.a_2.a));
                    // Signs the message bytes using SHA-256 with ECDSA and returns the signature
                    // as unpadded URL-safe base64, the same encoding the challenge arrives in.
                    return Base64.encodeToString(signature.sign(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                }
                default: {
                    // Maps every alternative element name to its index and rejects duplicates.
                    Map names = new LinkedHashMap<>();
                    K6.b_2 json = (K6.b_2) owner;
                    H6.d_2 descriptor = (H6.d_2) input;
                    L6.h_2.f(descriptor, json);
                    int elementsCount = descriptor.e();
                    for (int index = 0; index < elementsCount; index++) {
                        Iterable annotations = descriptor.j(index);
                        ArrayList matching = new ArrayList<>();
                        for (Object annotation : annotations) {
                            if (annotation instanceof K6.e_2) {
                                matching.add(annotation);
                            }
                        }
                        // An element contributes names only when exactly one of its annotations is
                        // a K6.e_2; elements with zero or several are skipped.
                        K6.e_2 jsonNames = (K6.e_2) (matching.size() == 1 ? matching.get(0) : null);
                        if (jsonNames == null) continue;
                        String[] alternativeNames = jsonNames.names();
                        if (alternativeNames == null) continue;
                        for (String name : alternativeNames) {
                            // The message says enum value when the descriptor's c matches
                            // H6.e_2.g, and property otherwise.
                            String entity = l6.h_2.a(descriptor.c(), H6.e_2.g) ? "enum value" : "property";
                            // Example: element 0 declares a, and element 2 also declares a. The
                            // second put finds a already mapped to 0 and throws F6.d_2 naming both
                            // elements.
                            if (names.containsKey(name)) {
                                int originalIndex = ((Number) v_2.L(names, name)).intValue();
                                throw new F6.d_2("The suggested name '" + name + "' for " + entity + " "
                                        + descriptor.f(index) + " is already one of the names for " + entity + " "
                                        + descriptor.f(originalIndex) + " in " + descriptor);
                            }
                            // Insertion order is kept, so entries follow element order.
                            names.put(name, index);
                        }
                    }
                    // An empty result is replaced by r_2.o rather than the new map.
                    return names.isEmpty() ? r_2.o : names;
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
