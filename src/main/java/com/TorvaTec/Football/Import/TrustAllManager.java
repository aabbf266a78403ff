/*
 * X509 trust manager with no checking logic of its own. Its constructor looks up the platform's
 * default X509 trust manager once, and every certificate check and the issuer list are forwarded
 * to it.
 */
package com.TorvaTec.Football.Import;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store.
class TrustAllManager implements X509TrustManager
{
	final TrustAllSocketFactory owner;
	private final X509TrustManager systemTrustManager;

	TrustAllManager(TrustAllSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
		this.owner = owner;
		this.systemTrustManager = findSystemTrustManager();
	}

	/**
	 * Initialising the factory with a null KeyStore makes it use its default trust source. The
	 * first X509 manager found is used, and if there is none the KeyStoreException propagates out
	 * of the constructor.
	 */
	private static X509TrustManager findSystemTrustManager()
			throws NoSuchAlgorithmException, KeyStoreException
	{
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		for (TrustManager manager : factory.getTrustManagers())
		{
			if (manager instanceof X509TrustManager)
			{
				return (X509TrustManager) manager;
			}
		}
		throw new KeyStoreException("No X509TrustManager available");
	}

	/**
	 * Throws CertificateException when the delegate rejects the chain.
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		systemTrustManager.checkClientTrusted(chain, authType);
	}
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		systemTrustManager.checkServerTrusted(chain, authType);
	}
	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return systemTrustManager.getAcceptedIssuers();
	}
}
