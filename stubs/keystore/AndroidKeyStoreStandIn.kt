// Stand-in for the Android keystore (a device, not rebuilt): a JCA provider named AndroidKeyStore,
// keys kept in memory, an EC key pair generator that takes a KeyGenParameterSpec, and
// certificates made with Bouncy Castle. It has no StrongBox unless a test gives it one.
package keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.StrongBoxUnavailableException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.ProviderException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "Android keystore stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        // Only EC key pairs are offered here, while Android's keystore also generates RSA pairs.
        put("KeyPairGenerator.EC", Generator::class.java.name)
    }

    class Entry(val key: PrivateKey, val chain: Array<Certificate>)

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }
        override fun engineGetCertificateChain(alias: String) = entries[alias]?.chain?.clone()
        override fun engineGetCertificate(alias: String) = entries[alias]?.chain?.get(0)
        override fun engineGetKey(alias: String, password: CharArray?) = entries[alias]?.key
        override fun engineAliases() = Collections.enumeration(entries.keys)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Importing a key throws here, while Android's keystore accepts imported keys.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        /**
         * Trusted certificate entries throw here, and isCertificateEntry is always false, while
         * Android's keystore stores such entries.
         */
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    class Generator : KeyPairGeneratorSpi() {
        lateinit var spec: KeyGenParameterSpec

        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }

        /** With an attestation challenge: a leaf holding it, signed by the root, chain [leaf, root]; else a self-signed leaf. */
        override fun generateKeyPair(): KeyPair {
            if (spec.isStrongBoxBacked && !strongBox) throw StrongBoxUnavailableException()
            val challenge = spec.attestationChallenge
            if (challenge != null && failAttestation) throw ProviderException("attestation failed")
            val pair = ecKeyPair(spec.algorithmParameterSpec)
            // The spec's key size, certificate subject, serial and validity are ignored here,
            // unlike Android, which takes them from the spec.
            val name = "CN=Android Keystore Key"
            entries[spec.keystoreAlias] = Entry(
                pair.private,
                if (challenge == null) arrayOf(certificate(pair.public, pair.private, name, name, null))
                else arrayOf(certificate(pair.public, rootKey.private, name, ROOT, challenge), root)
            )
            return pair
        }
    }

    companion object {
        const val ROOT = "CN=Android keystore stand-in root"
        const val ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17"
        val entries = ConcurrentHashMap<String, Entry>()
        @JvmField var strongBox = false
        @JvmField var failAttestation = false
        val rootKey by lazy { ecKeyPair(ECGenParameterSpec("secp256r1")) }
        val root by lazy { certificate(rootKey.public, rootKey.private, ROOT, ROOT, null) }

        /** Registers the provider anew: no keys, no StrongBox, attestation working. */
        @JvmStatic
        fun install() {
            entries.clear()
            strongBox = false
            failAttestation = false
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(AndroidKeyStoreStandIn())
        }

        fun ecKeyPair(params: AlgorithmParameterSpec?): KeyPair =
            KeyPairGenerator.getInstance("EC", org.bouncycastle.jce.provider.BouncyCastleProvider()).run {
                initialize(params)
                generateKeyPair()
            }

        fun certificate(key: PublicKey, signer: PrivateKey, subject: String, issuer: String, challenge: ByteArray?): X509Certificate {
            val now = System.currentTimeMillis()
            val builder = JcaX509v3CertificateBuilder(
                X500Name(issuer), BigInteger.valueOf(System.nanoTime()), Date(now - 60_000), Date(now + 365L * 86_400_000),
                X500Name(subject), key
            )
            // The extension holds the bare challenge as an octet string, while Android's
            // attestation extension holds a DER KeyDescription sequence with the challenge inside
            // it.
            if (challenge != null) builder.addExtension(ASN1ObjectIdentifier(ATTESTATION_OID), false, DEROctetString(challenge))
            return JcaX509CertificateConverter().getCertificate(builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(signer)))
        }
    }
}
