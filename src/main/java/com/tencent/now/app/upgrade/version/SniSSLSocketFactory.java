/*
 * Supplies an Apache HttpClient SSL socket factory whose constructor passes the key store to the
 * superclass and installs a hostname verifier that forwards its certificate, socket and name-list
 * checks to the library's browser-compatible verifier. The socket-creating overrides pass their
 * arguments to the superclass unchanged. setHostnameIfSsl narrows a socket to SSLSocket and hands
 * it to HostNameSetter. HostNameSetter finds a public setHostname(String) method by reflection,
 * invokes it, and caches the method in one static slot held through weak references, so repeated
 * calls for the same socket class skip the lookup.
 */
package com.tencent.now.app.upgrade.version;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpParams;

public class SniSSLSocketFactory
        extends org.apache.http.conn.ssl.SSLSocketFactory {
    /**
     * Any of the four checked exceptions raised by the superclass constructor propagates to the
     * caller; VersionInfoFetcher catches it and registers the default factory instead.
     */
    public SniSSLSocketFactory(KeyStore keyStore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        super(keyStore);
        // The certificate, socket and name overloads defer to the browser-compatible verifier.
        // VersionInfoFetcher replaces this verifier with UpgradeHostnameVerifier right after construction.
        setHostnameVerifier(new X509HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return false;
            }

            @Override
            public void verify(String host, X509Certificate cert)
                    throws SSLException {
                SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cert);
            }

            @Override
            public void verify(String host, SSLSocket ssl)
                    throws IOException {
                SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
            }

            @Override
            public void verify(String host, String[] cns, String[] subjectAlts)
                    throws SSLException {
                SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
            }
        });
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port,
                                InetAddress localAddress, int localPort, HttpParams params)
            throws IOException {
        return super
                .connectSocket(socket, host, port, localAddress, localPort,
                        params);
    }

    @Override
    public Socket createSocket()
            throws IOException {
        return super.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose)
            throws UnknownHostException, IOException {
        return super.createSocket(socket, host, port, autoClose);
    }

    /**
     * Null and non-SSL sockets fall through with no effect, since instanceof is false for null.
     * Any exception from the reflective path is caught and passed to ThrowableExtension.a, so it
     * never reaches the caller.
     */
    public static void setHostnameIfSsl(Socket socket, String host) {
        SSLSocket sslSocket;
        if ((socket == null) || (!(socket instanceof SSLSocket))) {
            sslSocket = null;
        } else {
            sslSocket = (SSLSocket) socket;
        }
        if (sslSocket != null) {
            try {
                HostNameSetter.invokeSetHostname(host, sslSocket);
            } catch (Exception e) {
                ThrowableExtension.a(e);
            }
        }
    }

    // Calls setHostname(String) on the socket through reflection, caching the method per socket class
    public static class HostNameSetter {
        /**
         * One slot is shared by every socket class, and a lookup for a different class replaces
         * it, so alternating two socket classes repeats the lookup each time. Each caller works on
         * the entry it fetched, so concurrent get and set only cost an extra lookup.
         */
        private static final AtomicReference<HostNameSetter> setterCache
                = new AtomicReference<>();
        private final WeakReference<Class<?>> clazz;
        /**
         * Weak references keep the cache from holding the class or method alive; a null reference
         * records that the lookup for this class found no method.
         */
        private final WeakReference<Method> method;

        private HostNameSetter(Class<?> socketClass, Method hostnameMethod) {
            clazz = new WeakReference<>(socketClass);
            WeakReference methodRef;
            if (hostnameMethod == null) {
                methodRef = null;
            } else {
                methodRef = new WeakReference<>(hostnameMethod);
            }
            method = methodRef;
        }

        /**
         * getMethod sees only public methods, inherited ones included. On a SecurityException or
         * NoSuchMethodException the result is null, but the class is still cached with that null,
         * so later calls for the same class skip the lookup.
         */
        private static Method lookupMethod(Class<?> socketClass) {
            Method hostnameMethod = null;
            try {
                hostnameMethod = socketClass.getMethod("setHostname", String.class);
            } catch (SecurityException e) {
                logSetupError(e);
            } catch (NoSuchMethodException e) {
                logSetupError(e);
            }
            setterCache.set(new HostNameSetter(socketClass, hostnameMethod));
            return hostnameMethod;
        }

        private static void logSetupError(Exception e) {
        }

        /**
         * Three cases. A different class triggers a fresh lookup that replaces the cache; so does
         * a collected class, since its weak reference then reads null. A cached null method
         * returns null without retrying. A method cleared by the collector is looked up again.
         */
        private Method getMethodFor(Class<?> socketClass) {
            Method hostnameMethod;
            if (clazz.get() != socketClass) {
                hostnameMethod = lookupMethod(socketClass);
            } else if (method == null) {
                hostnameMethod = null;
            } else {
                hostnameMethod = method.get();
                boolean result = hostnameMethod == null;
                if (result) {
                    hostnameMethod = lookupMethod(socketClass);
                }
            }
            return hostnameMethod;
        }

        /**
         * The first call finds the cache empty and lookupMethod fills it. When no method exists
         * the socket is left untouched; exceptions from invoke go to the empty logInvokeError and
         * are dropped.
         */
        public static void invokeSetHostname(String host, SSLSocket socket) {
            Class<?> clazz = socket.getClass();
            HostNameSetter setter = setterCache.get();
            Method hostnameMethod = setter == null ?
                    lookupMethod(clazz) : setter.getMethodFor(clazz);
            if (hostnameMethod != null) {
                try {
                    hostnameMethod.invoke(socket, host);
                } catch (IllegalArgumentException e) {
                    logInvokeError(e);
                } catch (IllegalAccessException e) {
                    logInvokeError(e);
                } catch (InvocationTargetException e) {
                    logInvokeError(e);
                }
            }
        }

        private static void logInvokeError(Exception e) {
        }
    }
}
