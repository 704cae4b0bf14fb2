/*
 * Installs a process-wide default SSL socket factory for HttpsURLConnection whose trust decisions
 * are handed to the platform's default X509 trust manager. installSystemTrust builds one shared
 * wrapper instance, initialises a TLS SSLContext with it and sets that context's factory as the
 * default. Each client or server check then looks up the system trust manager afresh from a
 * TrustManagerFactory initialised with a null key store, which selects the platform's default
 * trusted certificates.
 */
package com.sydetec.dailycast.zeus.utils;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SystemTrustManager implements X509TrustManager {

    public static void installSystemTrust() {
        // The wrapper array is created on the first call and reused afterwards, although each call
        // still builds a new SSLContext.
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new SystemTrustManager()};
        }

        SSLContext sc;
        try {
            sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new java.security.SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            return;
        }

        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    private static TrustManager[] trustManagers;

    /**
     * The platform's default X509 trust manager, which does the actual certificate checks
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager the factory offers; factory errors are rethrown
            // as CertificateException, so the check fails instead of passing.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array is returned rather than the system manager's issuer list.
        return new X509Certificate[0];
    }
}
