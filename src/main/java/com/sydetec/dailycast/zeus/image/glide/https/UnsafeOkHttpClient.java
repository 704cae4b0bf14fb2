/*
 * Builds an OkHttpClient whose TLS checks go to the platform defaults and which speaks HTTP/1.1
 * only. Certificate chains go to the default X509 trust manager, and host names go to
 * HttpsURLConnection's default verifier. Any setup exception comes back wrapped in a
 * RuntimeException, so callers see an unchecked failure.
 */
package com.sydetec.dailycast.zeus.image.glide.https;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {


    public static OkHttpClient createClient() {
        try {
            // Create a trust manager that validates certificate chains against the platform trust store
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            // Assumes the first trust manager is an X509TrustManager; any other type fails the
            // cast and is wrapped at the catch below.
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
            };

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; only the delegating trust
            // manager is installed.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp takes the trust manager together with the socket factory so it can clean
            // certificate chains; both must come from the same SSLContext set-up.
            builder.sslSocketFactory(sslSocketFactory, trustManager)
                    .protocols(Arrays.asList(Protocol.HTTP_1_1))
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // The default verifier is looked up again on each verification, so it
                            // follows any later change to HttpsURLConnection's default.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    });

            return builder.build();
        } catch (Exception e) {
            // Turns checked set-up failures such as a missing algorithm into an unchecked
            // exception for callers such as getSharedClient.
            throw new RuntimeException(e);
        }
    }

}
