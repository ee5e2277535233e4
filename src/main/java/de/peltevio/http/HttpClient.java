/*
 * Singleton around one Apache DefaultHttpClient shared by all callers. get, delete, post and put
 * each build a request with fixed headers and hand it to getResponse, which records it in requests
 * while it runs, executes it and reads the whole body into a string. cancel aborts whatever is in
 * that list and closes idle connections, while shutdown stops the connection manager. The requests
 * list is guarded by its own monitor, because getResponse touches it without the instance lock.
 */
package de.peltevio.http;

import android.os.Build;
import android.util.Log;

import de.peltevio.ContextHolder;
import de.peltevio.R;
import de.peltevio.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

	public static final String TAG = HttpClient.class.getName();
	private DefaultHttpClient client;
	private List<HttpUriRequest> requests;
	private static HttpClient instance;
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final Integer SO_TIMEOUT = 30 * 1000;
	public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
	public static final int JSON_OUTPUT_INDENT = 4;
	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;
	/**
	 * Evaluated once when the class is initialised, so ContextHolder must already hold a context
	 * the first time HttpClient is used; the template gets the OS release, device model and build
	 * display string as arguments.
	 */
	private final static String USER_AGENT =  MessageFormat.format(ContextHolder.getInstance().getContext().getString(R.string.userAgentTemplate),
			Build.VERSION.RELEASE, Build.MODEL, Build.DISPLAY);

	private HttpClient() {

		HttpParams params = new BasicHttpParams();
		
		// Connection and socket timeout of 30 seconds.
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, DEFAULT_BUFFER_SIZE);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params, SO_TIMEOUT);

		SchemeRegistry schemeRegistry = new SchemeRegistry ( );
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HTTP_PORT));
		schemeRegistry.register(new Scheme("https", new CustomSSLSocketFactory ( ), HTTPS_PORT));
		
		// The thread-safe connection manager lets several background tasks run requests on this
		// one client at the same time.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		client = new DefaultHttpClient(cm, params);
		client.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
			
			@Override
			public long getKeepAliveDuration(HttpResponse response, HttpContext context){
				// Every response gets the same value, 30000 / 1000 = 30, whatever its headers say.
				return SO_TIMEOUT / 1000;
			}
		});
		
		requests = new ArrayList<HttpUriRequest>();
	}

	public void clearCookies(){
		// One client means one cookie store, so this drops cookies for every later request.
		client.getCookieStore().clear();
	}
	
	/**
	 * @return singleton instance
	 */
	public synchronized static HttpClient getInstance() {

		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	/**
	 * Cloning of instance is not allowed
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Singleton");
	}

	/**
	 * Cancel all requests
	 */
	public final synchronized void cancel () {

		Log.d (TAG, "Cancel all");

		synchronized (requests) {
			// Counts down from the current size while always removing index 0, so every request is
			// taken out and aborted once.
			for (int i = requests.size(); i > 0; i--) {

				HttpUriRequest request = requests.remove (0);
				// An aborted request usually makes its blocked execute or read fail with an
				// IOException on the caller's thread; its finally block then removes it again,
				// which does nothing.
				request.abort();

			}
		}
		ClientConnectionManager connectionManager = client.getConnectionManager ( );
		connectionManager.closeExpiredConnections ( );
		// An idle time of 0 closes every pooled connection not in use.
		connectionManager.closeIdleConnections (0, TimeUnit.MILLISECONDS);
	}

	public final void shutdown() {

		client.getConnectionManager().shutdown();

		Log.d(TAG, "Http client have been shutdown");

	}

	public final String get(String url) throws IOException {

		Log.d(TAG, "GET " + url);

		HttpGet get = new HttpGet(url);
		get.setHeader("Accept", "*/*");
		// Every GET, DELETE, PUT and JSON POST carries the same Basic Authorization header built
		// from a fixed credential string.
		get.setHeader("Authorization", "Basic " + Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));
		get.setHeader("User-Agent", USER_AGENT);

		return getResponse(get);
	}
	
	public final String delete(String url) throws IOException {

		Log.d(TAG, "delete " + url);

		HttpDelete delete = new HttpDelete(url);
		delete.setHeader("Accept", "*/*");
		delete.setHeader("Authorization", "Basic " + Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));
		delete.setHeader("User-Agent", USER_AGENT);

		
		return getResponse(delete);
	}
	
	/**
	 * @param url
	 * @param jo
	 * @return
	 * @throws IOException
	 */
	public final String post(String url, JSONObject jo) throws IOException {

		HttpPost post = new HttpPost(url);
		post.setHeader("Accept", "*/*");
		post.setHeader("Content-type", "application/json; charset=utf-8");
		post.setHeader("Authorization", "Basic " + Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));
		post.setHeader("User-Agent", USER_AGENT);
		
		StringEntity se = new StringEntity(jo.toString(), HTTP.UTF_8);

		post.setEntity(se);
		
		
		Log.d(TAG, "POST to " + url);
		// The indented dump is for logging only; if it fails, its message is logged and the
		// request still goes out.
		try {
			Log.d(TAG, jo.toString(JSON_OUTPUT_INDENT));
		} catch (JSONException e) {
			Log.d(TAG, e.getMessage ( ));
		}

		return getResponse(post);
	}
	
	public final String put(String url, JSONObject jo) throws IOException {

		HttpPut put = new HttpPut(url);
		put.setHeader("Accept", "*/*");
		put.setHeader("Content-type", "application/json; charset=utf-8");
		put.setHeader("Authorization", "Basic " + Base64.encodeBytes("API_USER:API_PASSWORD".getBytes()));
		put.setHeader("User-Agent", USER_AGENT);
		
		StringEntity se = new StringEntity(jo.toString(), HTTP.UTF_8);

		put.setEntity(se);
		
		
		Log.d(TAG, "PUT to " + url);
		try {
			Log.d(TAG, jo.toString(JSON_OUTPUT_INDENT));
		} catch (JSONException e) {
			Log.d(TAG, e.getMessage ( ));
		}

		return getResponse(put);
	}
	
	
	public void printCookies() {
	
		List<Cookie> cookies = client.getCookieStore().getCookies();
		if (cookies.isEmpty()) {
			
			System.out.println("None");
			
		} else {
			
			for (int i = 0; i < cookies.size(); i++) {
				
				System.out.println("- " + cookies.get(i).toString());
			}
		}
	}
	
	/**
	 * @param url
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public final String post(String url, List<NameValuePair> params) throws IOException {

		HttpPost post = new HttpPost(url);
		post.setHeader("Accept", "*/*");
		post.setHeader("User-Agent", USER_AGENT);

		// Form fields are URL-encoded as ISO-8859-1, and unlike the JSON variants this request has
		// no Authorization header.
		post.setEntity(new UrlEncodedFormEntity(params, HTTP.ISO_8859_1));

		return getResponse(post);
	}

	/**
	 * Registers request, receives response and reads result
	 * @param request
	 * @return
	 * @throws IOException
	 */
	private String getResponse(final HttpUriRequest request) throws IOException  {
		
		synchronized (requests) {

			// Registering before execute lets cancel abort the request even while it is still
			// connecting.
			requests.add(request);
		}

		try {

			// The status code is not checked, so the body of any response, an error page included,
			// is returned.
			HttpResponse response = client.execute(request);
			
			InputStream in = response.getEntity().getContent();


			return read(in);

		} catch (UnknownHostException e) {

			// These two failures are rethrown as plain IOExceptions whose message is just the
			// original class name, without the cause; other IOExceptions pass through unchanged.
			throw new IOException("UnknownHostException");

		} catch (HttpHostConnectException e) {

			throw new IOException("HttpHostConnectException");

		} finally {

			synchronized (requests) {

				// Runs on success and failure alike, so a finished request never stays in the
				// list.
				requests.remove(request);
			}

		}
	}


	private String read (InputStream readable) throws IOException {

		// No charset is given, so the body is decoded with the platform default rather than from
		// the response headers.
		BufferedReader readableReader = new BufferedReader(new InputStreamReader(readable), DEFAULT_BUFFER_SIZE);

		StringBuilder resultBuilder = new StringBuilder();

		try {

			String line;
			while ( (line = readableReader.readLine()) != null ) {

				// A separator follows every line, the last one too: a body "a\nb" becomes "a",
				// separator, "b", separator, with line breaks normalised to the platform's.
				resultBuilder.append(line).append(LINE_SEPARATOR);
			}

			return resultBuilder.toString();

		} finally {
			try {
				// Closing in finally releases the stream even when reading fails; a failing close
				// is only logged, so it cannot hide the read result or the original error.
				readable.close();
			} catch (IOException e) {
				Log.d (TAG, "IOException caught: " + e.getMessage());
			}
		}
	}

}
