/*
 * Builds Apache HttpClient instances whose https scheme uses a TlsSocketFactory on the port taken
 * from the given URL. It also sets a 10 s connect timeout and a 30 s read timeout and turns off
 * the expect-continue handshake. Any exception during setup is caught, and the DefaultHttpClient
 * is returned anyway, possibly without the scheme registration or timeouts.
 */
package com.braberel.xbg.protol;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientFactory
{

	private static HttpClient client;

	private HttpClientFactory()
	{
	}

	public static void clearClient()
	{
		client = null;
	}

	public static HttpClient createClient(Context context, String urlSpec,
			boolean provideCertFile)
	{
		HttpClient client = new DefaultHttpClient();

		try
		{
			URL url = new URL(urlSpec);
			int port = url.getPort();
			if (port == -1)
			{
				port = url.getDefaultPort(); // Gets 443 for HTTPS
			}

			{
				KeyStore trustStore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				// Loading with null arguments initialises an empty key store of the platform
				// default type.
				trustStore.load(null, null);
				TlsSocketFactory factory = new TlsSocketFactory(trustStore);
				factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

				Scheme sch = new Scheme("https", factory, port);
				client.getConnectionManager().getSchemeRegistry().register(sch);
			}

			HttpParams params = client.getParams();
			// Both values are in milliseconds: 10 000 ms to connect and 30 000 ms of silence on an
			// open socket.
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
			params.setParameter("http.protocol.expect-continue", false);
		}
		catch (IOException ioe)
		{
		}
		catch (Exception e)
		{
		}

		return client;
	}

	public static final int CONNECT_TIMEOUT = 10 * 1000;

	public static final int SOCKET_TIMEOUT = 30 * 1000;
}
