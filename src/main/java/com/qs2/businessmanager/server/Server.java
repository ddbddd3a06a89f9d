package com.qs2.businessmanager.server;

import android.util.Log;

import com.qs2.businessmanager.DataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

/**
 * Base for the task classes. Each instance owns its own client, so credentials registered by a
 * login stay on that client. Subclasses must set host before any request, since every URL is built
 * as host + path.
 */
public class Server {
	
	/**
	 * Receives a response body together with the task type that produced it.
	 */
	public interface ServerResponseListener {
		public void onServerResponse(String message, ServerTaskType sender);
	}
	
	private static final String TAG = Server.class.getSimpleName();
	private DefaultHttpClient client = new DefaultHttpClient();
	
	protected String host;
	
	public String executeLogin(String url, String username, String password) {
		/* Interceptor that puts Basic authentication with the stored credentials
		 * on the target auth state of the request. */
		HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
			public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
				AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
				CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
				
				// Only when no auth scheme is set on the target auth state yet...
				if (authState.getAuthScheme() == null) {
					AuthScope authScope = new AuthScope(null, -1);
					
					// see if the credentials provider has credentials for any host and port. 
					Credentials creds = credsProvider.getCredentials(authScope);
					
				 /* If credentials were found:
				  * we set the Basic scheme and the credentials on authState. */
					if (creds != null) {
						authState.setAuthScheme(new BasicScheme());
						authState.setCredentials(creds);
					}
				}
			}	
		};
		
		/* We create the credentials with the user-specified username and password
		 * and register them on the client's credentials provider for any host, port and realm.
		 * The interceptor goes first, so the request's own authentication step sees the scheme. */
		client.addRequestInterceptor(preemptiveAuth, 0);
		Credentials defaultcreds = new UsernamePasswordCredentials(username, password);
		client.getCredentialsProvider().setCredentials(new AuthScope(null, -1, AuthScope.ANY_REALM), defaultcreds);
		HttpGet get = new HttpGet(host + url);
		
		// Null when the request throws or no response comes back.
		String result = execute(get);
		client.removeRequestInterceptorByClass(preemptiveAuth.getClass());
		return result;
	}
	
	public String executeRequest(String url, HashMap<String, String> params) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The token is always the first parameter, so the list is never empty and the query string
		// is always appended.
		nameValuePair.add(new BasicNameValuePair("auth_token", DataManager.getInstance().getCredentials().getToken()));
		
		if (params != null) {	
			// HashMap order is not defined, so parameter order in the query can vary between
			// calls.
			for (String key : params.keySet())
				nameValuePair.add(new BasicNameValuePair(key, params.get(key)));
		}
		
		if (nameValuePair.size() > 0)
			url += "?" + URLEncodedUtils.format(nameValuePair, "utf-8");
		// Substitution runs after query encoding, so the id goes into the URL as it stands.
		url = url.replaceAll("\\$UID", DataManager.getInstance().getCredentials().getId());
		HttpGet get = new HttpGet(host + url);
		return execute(get);
	}
	
	public String executePostRequest(String url, HashMap<String, String> params) {
		// The token travels both in the query string and in the form body.
		url = url + "?auth_token=" + DataManager.getInstance().getCredentials().getToken();
		
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("auth_token", DataManager.getInstance().getCredentials().getToken()));
		
		if (params != null) {	
			for (String key : params.keySet()) {
				nameValuePair.add(new BasicNameValuePair(key, params.get(key)));
			}
		}
		
		url = url.replaceAll("\\$UID", DataManager.getInstance().getCredentials().getId());
		
		HttpPost post = new HttpPost(host + url);
		try {
			// If the entity can't be built, the request is still sent without a body.
			post.setEntity(new UrlEncodedFormEntity(nameValuePair));
		} catch (Exception e) {}
		return execute(post);
	}
	/**
	 * Returns the whole response body, or null if anything in the call throws.
	 */
	private String execute(HttpUriRequest request) {
		// The query string is left out as it carries the auth token.
		Log.d("Server Response updated : ", request.getURI().getPath());
		String result = null;	
		HttpResponse response;
		InputStream json_result;
		try {
			response = client.execute(request);			
			if (response != null) {	
				 // Returns the content of this entity..
				json_result = response.getEntity().getContent();
				result = convertStreamToString(json_result);  
				System.out.println("GEEET : " + result.length() + " characters");
			}
		} catch (Exception e) { e.printStackTrace(); }
		return result;	
	}

	/**
	 * Each line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n". On a read error, the text read
	 * so far is returned.
	 */
	private String convertStreamToString(InputStream stream) {
		// convert stream to buffered reader and string builder. 
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		// Append to the string builder.
		StringBuilder sb = new StringBuilder();
		
		// The stream is closed in the 'finally' clause, whatever happens within the try block. 
		try {
			String line = null;
			// BufferedReader.readline method. 
			while ((line = reader.readLine()) != null) sb.append(line + "\n"); 
		} catch (IOException e) { Log.e(TAG, "Cant convert the stream to string", e);
		} 
		finally { try { stream.close(); } catch (IOException e) {Log.e(TAG, "Cant convert the stream to string", e); } }
		return sb.toString();
	}
}
