/*
 * Builds one TLS socket factory at construction from the platform's default X509 trust manager,
 * then hands out sockets to the Apache HTTP client. connectSocket creates a socket or reuses the
 * one it is given, binds it when a local address or port is set, connects using the connection
 * timeout and sets the read timeout, both taken from the HttpParams. createSocket layers TLS over
 * a socket that is already connected. Both paths run the host name check before they return the
 * socket. A failure to find a trust manager or to set up the context comes out of the constructor
 * as IllegalStateException.
 */
package de.peltevio.http;

import de.peltevio.ContextHolder;
import de.peltevio.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * TLS socket factory for the https scheme. It trusts what the platform's default trust managers
 * trust and checks the host name of the server's certificate.
 */
public class CustomSSLSocketFactory implements LayeredSocketFactory {

	private final javax.net.ssl.SSLSocketFactory factory;
	private final X509HostnameVerifier hostnameVerifier = new BrowserCompatHostnameVerifier();

	public CustomSSLSocketFactory() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory fall back to the platform's default certificate
			// store.
			tmf.init((KeyStore) null);
			X509TrustManager trustManager = null;
			// When several X509 trust managers come back, the loop keeps the last one.
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					trustManager = (X509TrustManager) tm;
				}
			}
			if (trustManager == null) {
				// The message is read from the app's resources, so ContextHolder must already hold
				// a context when this branch runs.
				throw new IllegalStateException(ContextHolder.getInstance().getContext().getString(R.string.trustManagerNotFound));
			}
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { trustManager }, null);
			factory = context.getSocketFactory();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		SSLSocket sslSocket = (SSLSocket) (sock != null ? sock : createSocket());
		// Binding happens only when a local address or port is given; Math.max turns a negative
		// port into 0, so an address with port -1 binds to any free port.
		if (localAddress != null || localPort > 0) {
			sslSocket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
		}
		sslSocket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		sslSocket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		// The verifier throws an IOException when the certificate does not match the host, so the
		// caller never gets back a socket that failed the check.
		hostnameVerifier.verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, autoClose);
		hostnameVerifier.verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public boolean isSecure(Socket sock) {
		return sock instanceof SSLSocket;
	}
}
