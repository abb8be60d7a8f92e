/*
 * Tests the install-security channel through the real activity and messenger. Attestation must
 * return a two-certificate chain whose leaf carries the challenge. Signing must use the attested
 * key, and hasSigningKey must follow attest and delete. The StrongBox and basic-fallback flags
 * must react to the AndroidKeyStoreStandIn switches. Each test installs AndroidKeyStoreStandIn
 * before building a new activity. The helpers send the challenge as unpadded base64url and decode
 * the reply chain with standard base64.
 */
package app.calleno.platform

import app.calleno.mobile.Launcher.Companion.await
import app.calleno.mobile.MainActivity
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstallSecurityTest {
    /**
     * Uses the bytes 0 to 31, because 32 bytes is the only accepted length. A fixed pattern can
     * then be matched against the tail of the attestation extension.
     */
    val challenge = ByteArray(32) { it.toByte() }
    lateinit var messenger: X2.k_2

    @Before
    fun start() {
        AndroidKeyStoreStandIn.install()
        messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().engine.messenger
    }

    /**
     * Every call waits through await, so the reply is complete when it returns.
     */
    fun call(method: String, arguments: Any? = null) = await(messenger.call("app.calleno.mobile/install_security", method, arguments))

    fun attest(fallback: Boolean = false, bytes: ByteArray = challenge) = call(
        "attestSigningKey",
        mapOf("challenge" to Base64.getUrlEncoder().withoutPadding().encodeToString(bytes), "allow_basic_fallback" to fallback)
    )

    /**
     * certificate_chain is a list of standard base64 DER strings with the leaf first. The leaf is
     * later verified against the second certificate's public key.
     */
    fun chain(reply: I5.j_2) = ((reply.value as Map<*, *>)["certificate_chain"] as List<*>).map {
        CertificateFactory.getInstance("X.509").generateCertificate(Base64.getDecoder().decode(it as String).inputStream()) as X509Certificate
    }

    @Test
    fun attestSigningKeyBindsANewKeyToTheChallengeAndRepliesOnTheMainThread() {
        // This call is sent without await so the test can observe that the reply is still pending
        // 300 ms later. The work runs off the main thread, and its result waits on the main
        // looper, which has not been idled.
        val pending = messenger.call("app.calleno.mobile/install_security", "attestSigningKey", mapOf("challenge" to Base64.getUrlEncoder().withoutPadding().encodeToString(challenge)))
        Thread.sleep(300)
        assertFalse(pending.done)
        val reply = await(pending)
        val certificates = chain(reply)
        assertEquals(2, certificates.size)
        // takeLast(32) compares the final 32 bytes of the leaf's extension with the challenge.
        assertEquals(challenge.toList(), certificates[0].getExtensionValue(AndroidKeyStoreStandIn.ATTESTATION_OID).takeLast(32))
        certificates[0].verify(certificates[1].publicKey)
        assertEquals(false, (reply.value as Map<*, *>)["strongbox_used"])
        // An empty argument map and a 31-byte challenge both fail, with messages that start with
        // the method name.
        assertEquals("attestSigningKey: challenge is required", call("attestSigningKey", emptyMap<String, Any>()).error)
        assertEquals("attestSigningKey: challenge must be 32 bytes", attest(bytes = ByteArray(31)).error)
        // A method the handler does not know falls through to not_implemented.
        assertEquals("not_implemented", call("rotateKey").error)
    }

    @Test
    fun signMessageSignsWithTheAttestedKey() {
        // attest() makes a key, and its leaf public key must verify the SHA256withECDSA signature
        // of "hello". The signature comes back as base64url.
        val leaf = chain(attest())[0]
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initVerify(leaf.publicKey)
        signature.update("hello".toByteArray())
        assertTrue(signature.verify(Base64.getUrlDecoder().decode(call("signMessage", mapOf("message" to "hello")).value as String)))
        call("deleteSigningKey")
        // Once the key is deleted, signing replies with the missing-key error.
        assertEquals("signMessage: installation signing key is missing", call("signMessage", mapOf("message" to "hello")).error)
    }

    @Test
    fun hasSigningKeyAndDeleteSigningKeyFollowTheKey() {
        assertEquals(false, call("hasSigningKey").value)
        attest()
        assertEquals(true, call("hasSigningKey").value)
        // deleteSigningKey replies null on success, and hasSigningKey then replies false again.
        assertNull(call("deleteSigningKey").value)
        assertEquals(false, call("hasSigningKey").value)
    }

    @Test
    fun strongBoxAndFallbackBranches() {
        // With strongBox set, the reply reports strongbox_used true. With failAttestation set,
        // attestation fails unless allow_basic_fallback is true.
        AndroidKeyStoreStandIn.strongBox = true
        assertEquals(true, (attest().value as Map<*, *>)["strongbox_used"])
        AndroidKeyStoreStandIn.failAttestation = true
        assertEquals("attestSigningKey: Android could not generate an attested installation key", attest().error)
        val fallback = attest(fallback = true)
        assertEquals(true, (fallback.value as Map<*, *>)["basic_fallback_used"])
        val certificates = chain(fallback)
        // The fallback chain repeats the leaf certificate, so it has two entries but no separate
        // issuer.
        assertEquals(listOf(certificates[0], certificates[0]), certificates)
    }
}
