/*
 * Checked exception for a failure to generate an attested keystore key.
 */
package app.calleno.platform;

public final class AttestationException extends Exception {
    public AttestationException(String message, Throwable cause) {
        super(message, cause);
    }
}
