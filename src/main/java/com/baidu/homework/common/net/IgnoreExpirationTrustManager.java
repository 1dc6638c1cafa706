/*
 * Wraps the platform's X509 trust manager. Client checks and accepted issuers pass straight
 * through. A server check that the delegate rejects is retried only when an expiry or
 * not-yet-valid exception appears in the cause chain. The retry runs a PKIX path validation
 * against the delegate's accepted issuers, dated at the earliest expiry in the chain, with
 * revocation checks off. getSSLSocketFactory builds a TLS context around this manager for HTTP
 * clients to use.
 */
package com.baidu.homework.common.net;

import java.security.KeyStore;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the system trusts, except that a server chain refused only because a certificate has
 * expired (or is not valid yet) is still accepted when it leads to a trusted root: old devices whose
 * clock lags behind can still connect. Every other failure is refused as usual.
 */
public class IgnoreExpirationTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    public IgnoreExpirationTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    public static SSLSocketFactory getSSLSocketFactory() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager system = null;
        // The first X509TrustManager found becomes the delegate; if there is none, an exception is
        // thrown rather than falling back to anything.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                system = (X509TrustManager) tm;
                break;
            }
        }
        if (system == null) {
            throw new IllegalStateException("no X509TrustManager");
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers and the default SecureRandom are passed, so only server trust differs
        // from a plain TLS context.
        context.init(null, new TrustManager[]{new IgnoreExpirationTrustManager(system)}, null);
        return context.getSocketFactory();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            delegate.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // Any other rejection, such as an unknown issuer, is rethrown unchanged.
            if (!isExpiration(e)) {
                throw e;
            }
            // The chain must still lead to a trusted root: it is validated again at a moment when
            // every certificate in it was valid.
            try {
                // The date starts at Long.MAX_VALUE and ends as the earliest notAfter in the
                // chain; a leaf expiring at time 100 and an intermediate expiring at 200 give 100.
                long date = Long.MAX_VALUE;
                for (X509Certificate cert : chain) {
                    date = Math.min(date, cert.getNotAfter().getTime());
                }
                Set<TrustAnchor> anchors = new HashSet<>();
                // The delegate's accepted issuers become the trust anchors, with no name
                // constraints.
                for (X509Certificate issuer : delegate.getAcceptedIssuers()) {
                    anchors.add(new TrustAnchor(issuer, null));
                }
                PKIXParameters params = new PKIXParameters(anchors);
                params.setRevocationEnabled(false);
                params.setDate(new Date(date));
                // The chain array is used in its given order, leaf first, as the certificate path.
                CertPath path = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain));
                CertPathValidator.getInstance("PKIX").validate(path, params);
            } catch (Exception invalid) {
                // Setup or validation failures of any kind are reported as one
                // CertificateException, with the cause attached.
                throw new CertificateException(invalid);
            }
        }
    }

    private static boolean isExpiration(Throwable e) {
        // Walks the whole cause chain, because the delegate may wrap the expiry exception inside
        // another exception.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof CertificateExpiredException || t instanceof CertificateNotYetValidException) {
                return true;
            }
        }
        return false;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
