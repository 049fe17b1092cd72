/*
 * Wraps another SSLSocketFactory and passes each socket it makes through configure, which, when
 * tlsOnly is set, narrows the socket's enabled protocols to TLSv1.2 and TLSv1.3 among those it
 * supports. Cipher-suite queries go straight to the delegate, so only the protocol list differs
 * from the wrapped factory.
 */
package com.qq.antibot.sdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps a socket factory; with tlsOnly its sockets speak only TLS 1.2 and later.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Makes every socket; this class only adjusts what it returns.
     */
    private final SSLSocketFactory delegate;
    private final boolean tlsOnly;

    public TlsSocketFactory(SSLSocketFactory delegate, boolean tlsOnly) {
        this.delegate = delegate;
        this.tlsOnly = tlsOnly;
    }

    /**
     * Keeps the allowed protocols in the order the socket lists them. If the socket supports
     * neither TLSv1.2 nor TLSv1.3, the list is empty and the socket keeps its own enabled
     * protocols. Sockets that are not SSLSockets pass through unchanged.
     */
    private Socket configure(Socket socket) {
        if (tlsOnly && socket instanceof SSLSocket) {
            List<String> protocols = new ArrayList<>();
            for (String p : ((SSLSocket) socket).getSupportedProtocols()) {
                if (p.equals("TLSv1.2") || p.equals("TLSv1.3")) {
                    protocols.add(p);
                }
            }
            if (!protocols.isEmpty()) {
                ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s; autoClose decides whether closing the TLS socket
        // also closes s.
        return configure(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configure(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configure(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configure(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configure(delegate.createSocket(address, port, localAddress, localPort));
    }
}
