/*
 * Delegates each check to HttpsURLConnection's default hostname verifier, read at call time, so a
 * later change of that default applies here too.
 */
package talvarix.internal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the host name with the platform's verifier.
 */
public final class HostnameVerifierImpl implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
