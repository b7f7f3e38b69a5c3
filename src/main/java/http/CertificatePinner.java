/*
 * Enforces pinning on an established HTTPS connection by hashing each server certificate, and its
 * public key, with SHA-1 and looking the Base64 text up in two caller-supplied sets. checkPins
 * walks the chain and uses digestBase64 for every hash. One match anywhere in the chain is enough,
 * and a miss everywhere ends in an exception.
 */
package http;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertificatePinner {
    /**
     * A pin must equal this exact Base64.DEFAULT output, including the trailing line break that
     * flag adds, or contains() will not match it.
     */
    private static String digestBase64(byte[] input, String algorithm) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.reset();
        return Base64.encodeToString(md.digest(input), Base64.DEFAULT);
    }

    /**
     * Returns normally on the first match. A null set is skipped, so passing both sets as null
     * always ends in the exception. The cast means any non-X509 certificate surfaces as a
     * ClassCastException.
     */
    public static void checkPins(HttpsURLConnection connection, Set<String> certificatePins, Set<String> publicKeyPins) throws NoSuchAlgorithmException, CertificateException, SSLPeerUnverifiedException {
        Certificate[] certificates = connection.getServerCertificates();
        int count = certificates.length;

        for (int index = 0; index < count; ++index) {
            Certificate certificate = certificates[index];
            X509Certificate x509Certificate = (X509Certificate) certificate;
            // Whole-certificate pin: the hash covers the certificate's full DER encoding.
            String digestBase64 = digestBase64(x509Certificate.getEncoded(), "SHA-1");
            if (certificatePins != null && certificatePins.contains(digestBase64)) {
                return;
            }

            // Key pin: only the encoded public key is hashed, so a reissued certificate that keeps
            // the same key still matches.
            digestBase64 = digestBase64(x509Certificate.getPublicKey().getEncoded(), "SHA-1");
            if (publicKeyPins != null && publicKeyPins.contains(digestBase64)) {
                return;
            }
        }

        // Also reached for an empty chain, since the loop then never runs.
        throw new CertificateException("Unable to find valid certificate or public key.");
    }
}
