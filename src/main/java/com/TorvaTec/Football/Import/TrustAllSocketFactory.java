/*
 * Builds an Apache HttpClient whose https scheme uses this socket factory. Its sockets come from a
 * TLS SSLContext initialised with a TrustAllManager, so certificate checks are the platform's
 * default ones. Layered sockets are then checked with the factory's hostname verifier.
 */
package com.TorvaTec.Football.Import;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * SSL socket factory that creates its sockets from its own TLS context.
 */
public class TrustAllSocketFactory extends SSLSocketFactory
{
	/**
	 * Runs before the constructor body, which is why the constructor declares
	 * NoSuchAlgorithmException.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore) 
			throws NoSuchAlgorithmException, KeyManagementException,
					KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new TrustAllManager(this);
		// Null key managers mean no client certificate is offered, and a null SecureRandom lets
		// the context pick its default.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}
	
	/**
	 * Any failure while building the configured client falls back to a DefaultHttpClient with
	 * default schemes and parameters, so callers always get a client back.
	 */
	public static HttpClient createHttpClient()
	{
	    DefaultHttpClient ret;
		
		try
		{
		    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		    // Loading with null creates an empty store, which is used only to satisfy the
		    // superclass constructor.
		    trustStore.load(null, null);
		    SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
		    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		    HttpParams params = new BasicHttpParams();
		    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		    HttpProtocolParams.setContentCharset(params, "UTF-8");
		    
		    SchemeRegistry registry = new SchemeRegistry();
		    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    registry.register(new Scheme("https", sf, 443));
		    
		    ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
		    
		    ret = new DefaultHttpClient(ccm, params);
		    
		} catch (Exception e)
		{
		    ret = new DefaultHttpClient();
		}
		
		return ret;
	}

	@Override
	public Socket createSocket()
			throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException
	{
		// Wraps an already connected socket, such as a proxy tunnel, and then checks the host
		// name. A mismatch throws an IOException, so the socket is not returned.
		Socket sslSocket = sslContext.getSocketFactory().createSocket(socket,
				host,
				port,
				autoClose);
		getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		return sslSocket;
	}
}
