/*
 * Sends HTTP requests to the app's remote services through one shared static Apache HttpClient and
 * returns each response body as a string. The public entry points all lead to executeRequest or
 * callServiceFull, which build a URL from a stored base or app URL. They then pass it to
 * performRequest, which creates the client through createHttpClient if none exists, adds auth
 * headers and session cookies, executes the request and turns error statuses into fixed strings.
 * The client is closed and nulled after every request, so each call builds a new client whose
 * cookie store is seeded from the WebView cookie manager. Static state (sessionExpired,
 * extraQuery, cookieStore, lastCallTime) is shared by all callers; a 401 sets sessionExpired, and
 * later appMode calls then return "" until a non-appMode call clears it.
 */
package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.client.methods.HttpDelete;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpPut;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.config.Registry;
import ch.boye.httpclientandroidlib.config.RegistryBuilder;
import ch.boye.httpclientandroidlib.conn.socket.PlainConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.SSLConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.SSLContextBuilder;

import ch.boye.httpclientandroidlib.entity.StringEntity;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntityBuilder;
import ch.boye.httpclientandroidlib.entity.mime.content.FileBody;
import ch.boye.httpclientandroidlib.impl.client.BasicCookieStore;
import ch.boye.httpclientandroidlib.impl.client.HttpClients;
import ch.boye.httpclientandroidlib.impl.conn.PoolingHttpClientConnectionManager;
import ch.boye.httpclientandroidlib.impl.cookie.BasicClientCookie;
import ch.boye.httpclientandroidlib.protocol.BasicHttpContext;
import ch.boye.httpclientandroidlib.protocol.HttpContext;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.logout.LogoutHandler;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.reflexisinc.dasess4110.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless static helper; all of its state lives in the static fields below.
 */
public class RwsHttpUtil
{

	private static final String logTag = "$" + RwsHttpUtil.class.getSimpleName() + "$";
	/**
	 * When non-empty, executeRequest appends this as the whole query string after "?", and the
	 * secondary token parameter is then not added.
	 */
	public static String extraQuery = "";
	/**
	 * Created on demand by performRequest or pingUrl and set back to null by resetHttpClient,
	 * which performRequest runs after every call.
	 */
	private static HttpClient httpClient = null;
	/**
	 * Assigned a new store by createHttpClient and initSession; for JSON calls with stored session
	 * cookies, performRequest replaces it with a store rebuilt from the session cookie map.
	 */
	private static BasicCookieStore cookieStore;
	/**
	 * Holds the most recent pingUrl response; performRequest keeps its responses local.
	 */
	private static HttpResponse lastResponse;
	/**
	 * Set by a 401 in performRequest and cleared at the start of every non-appMode executeRequest.
	 */
	public static boolean sessionExpired = false;
	/**
	 * Epoch milliseconds at the end of each performRequest, whether or not a request was actually
	 * sent.
	 */
	public static long lastCallTime;

	public static String getBaseUrl(Context context)
	{
		SharedPreferences securedPreferences = ESSApplication.getAppInstance().getSecuredPreferences();
		if (1 == context.getResources().getInteger(R.integer.ess_app_mode))
		{
			if (!StringUtils.isEmpty(securedPreferences.getString(context.getString(R.string.DefaultRWSUrl), "")))
			{
				String rwsUrl = securedPreferences.getString(context.getString(R.string.DefaultRWSUrl), "");
				if (!rwsUrl.endsWith("/"))
					rwsUrl = rwsUrl+"/";
					return rwsUrl;
			}
			else
				return context.getResources().getString(R.string.rws_url);
		}
		else
			return "";
	}

	/**
	 * Uses the same mode check as getBaseUrl, but with no resource fallback: a missing or empty
	 * stored AppUrl gives "". A stored value gets a trailing slash appended if it lacks one.
	 */
	public static String getAppUrl(Context context)
	{
		SharedPreferences securedPreferences = ESSApplication.getAppInstance().getSecuredPreferences();
		if (1 == context.getResources().getInteger(R.integer.ess_app_mode))
		{
			if (!StringUtils.isEmpty(securedPreferences.getString(context.getString(R.string.AppUrl), null)))
			{
				String appUrl = securedPreferences.getString(context.getString(R.string.AppUrl), null);
				if (!StringUtils.isEmpty(appUrl) && !appUrl.endsWith("/"))
					appUrl = appUrl+"/";
				return appUrl;
			}
			else
				return "";
		}
		else
			return "";
	}

	/**
	 * Closing is attempted only if the client implements Closeable, and an IOException is only
	 * logged. The field is nulled in either case, so the next request builds a new client.
	 */
	public static void resetHttpClient()
	{
		if (httpClient != null)
		{
			if (httpClient instanceof Closeable)
			{
				try
				{
					((Closeable) httpClient).close();
				}
				catch (IOException e)
				{
					EssLogger.logWarning(logTag, e);
				}
			}
			httpClient = null;
		}

	}

	/**
	 * Non-app call with no multipart body; it goes through executeRequest, so extraQuery and the
	 * secondary token apply.
	 */
	public static String callService(String servicePath, String postData, String method, String extension, Context context)
	{
		return executeRequest(servicePath, postData, method, extension, context, false, false, null);
	}

	public static String callServiceMode(String servicePath, String postData, String method, String extension, Context context, boolean appMode)
	{
		return executeRequest(servicePath, postData, method, extension, context, appMode, false, null);
	}

	/**
	 * Same behaviour as callServiceMode; the overload only forwards to it.
	 */
	public static String callService(String servicePath, String postData, String method, String extension, Context context, boolean appMode)
	{
		return callServiceMode(servicePath, postData, method, extension, context, appMode);
	}

	/**
	 * Alias of the five-argument callService.
	 */
	public static String sendRequest(String servicePath, String postData, String method, String extension, Context context)
	{
		return callService(servicePath, postData, method, extension, context);
	}

	/**
	 * Alias of callServiceMode.
	 */
	public static String sendRequest(String servicePath, String postData, String method, String extension, Context context, boolean appMode)
	{
		return callServiceMode(servicePath, postData, method, extension, context, appMode);
	}

	/**
	 * Identical to sendRequest with appMode; no extra flag reaches the request.
	 */
	public static String sendFlaggedRequest(String servicePath, String postData, String method, String extension, Context context, boolean appMode)
	{
		return callServiceMode(servicePath, postData, method, extension, context, appMode);
	}

	/**
	 * The only entry point that can request a multipart upload, by passing isFormPost and a list
	 * of file paths.
	 */
	public static String sendFileRequest(String servicePath, String postData, String method, String extension, Context context, boolean appMode, boolean isFormPost,
			List<String> attachmentsList)
	{
		return executeRequest(servicePath, postData, method, extension, context, appMode, isFormPost, attachmentsList);
	}

	/**
	 * Unlike executeRequest, this skips the sessionExpired check, extraQuery and the secondary
	 * token. avoidAppUrl forces the base URL even in appMode and is passed on, so the client is
	 * also built for the base URL.
	 */
	public static String callServiceFull(String servicePath, String postData, String method, String extension, Context context, boolean appMode, boolean avoidAppUrl)
	{
		String httpUrl;
		if (appMode && !avoidAppUrl)
			httpUrl = getAppUrl(context) + servicePath;
		else
			httpUrl = getBaseUrl(context) + servicePath;
		// For methods other than POST and PUT, postData is appended raw to the path; e.g. path
		// "emp/", postData "42" and extension "json" give base + "emp/42.json".
		if (!method.equals("POST") && !method.equals("PUT"))
			httpUrl += postData;

		return performRequest(httpUrl + ("".equals(extension) ? "" : "." + extension), context, method, appMode, avoidAppUrl, postData, false, null);
	}

	public static String executeRequest(String servicePath, String postData, String method, String extension, Context context, boolean appMode, boolean isFormPost,
			List<String> attachmentsList)
	{
		// Non-app calls reset the flag, so they are always attempted; app calls made after a 401
		// return "" without touching the network.
		if (!appMode)
			sessionExpired = false;
		if (sessionExpired)
			return "";
		else
		{
			String httpUrl;
			if (appMode)
				httpUrl = getAppUrl(context) + servicePath;
			else
				httpUrl = getBaseUrl(context) + servicePath;
			if (!method.equals("POST") && !method.equals("PUT"))
				httpUrl += postData;

			// The extension goes after any appended postData, so ".json" lands at the end of the
			// path.
			httpUrl += "".equals(extension) ? "" : "." + extension;
			if (!StringUtils.isEmpty(extraQuery))
				httpUrl += "?" + extraQuery;
			else
			{
				// Without extraQuery, the secondaryToken parameter is added only when both
				// AUTH_TOKEN and SECONDARY_KEY are non-empty, and its value is SECONDARY_KEY.
				ESSApplication application = (ESSApplication) context.getApplicationContext();
				String secondaryToken = (String) application.getValue(SessionKey.AUTH_TOKEN);
				String secondaryKey = (String) application.getValue(SessionKey.SECONDARY_KEY);
				if (!(StringUtils.isEmpty(secondaryToken) || StringUtils.isEmpty(secondaryKey)))
				{
					httpUrl += "&secondaryToken=" + secondaryKey;
					// A URL containing "RWS" uses up the key: it is cleared so that the next call
					// does not send it again.
					if (httpUrl.contains("RWS"))
						application.setValue(SessionKey.SECONDARY_KEY, "");
				}
			}

			return performRequest(httpUrl, context, method, appMode, false, postData, isFormPost, attachmentsList);
		}
	}

	/**
	 * callServiceFull with avoidAppUrl false, so appMode alone decides between the app URL and the
	 * base URL.
	 */
	public static String callServiceAuth(String servicePath, String postData, String method, String extension, Context context, boolean appMode)
	{
		return RwsHttpUtil.callServiceFull(servicePath, postData, method, extension, context, appMode, false);
	}

	/**
	 * POSTs an empty request to baseURl. It returns 200, 302 or 495 directly and any other status
	 * after resetting the client. On an exception it returns 0 when the message mentions a
	 * certificate mismatch or an unresolved host, and -1 otherwise.
	 */
	public static int pingUrl(Context context, String baseURl)
	{
		try
		{
			URL decodedURL = new URL(baseURl);
			// The multi-argument URI constructor quotes characters that are illegal in a path or
			// query, so a raw space becomes %20 instead of throwing.
			URI uri = new URI(decodedURL.getProtocol(), decodedURL.getUserInfo(), decodedURL.getHost(), decodedURL.getPort(), decodedURL.getPath(), decodedURL.getQuery(),
					decodedURL.getRef());
			// An existing shared client is reused; otherwise one is built with cookies for this
			// URL's host.
			if (httpClient == null)
				httpClient = createHttpClient(context, baseURl);
			HttpPost request = new HttpPost(uri);
			request.addHeader("Referer", baseURl);
			lastResponse = httpClient.execute(request);
			if (lastResponse.getStatusLine().getStatusCode() == 200 || lastResponse.getStatusLine().getStatusCode() == 302)
			{
				resetHttpClient();
				return lastResponse.getStatusLine().getStatusCode();
			}
			else if (lastResponse.getStatusLine().getStatusCode() == 495)
			{
				return lastResponse.getStatusLine().getStatusCode();
			}
		}
		catch (Exception e)
		{
			EssLogger.logWarning(logTag, e);
			String message = e.getMessage();
			// Both recognised messages map to 0, and all other failures map to -1, so callers can
			// tell these two cases apart from the rest.
			if (message != null && message.toLowerCase().contains("certificate didn't match".toLowerCase()))
			{
				return 0;
			}
			else if (message != null && message.toLowerCase().contains("unable to resolve host"))
			{
				return 0;
			}
			else
			{
				return -1;
			}
		}
		// Reached only for statuses other than 200, 302 and 495.
		resetHttpClient();
		if (lastResponse != null)
			return lastResponse.getStatusLine().getStatusCode();
		else
			return -1;
	}

	/**
	 * Returns the response body, "SSL Certificate Error" for 495, "Internal Server Error" for 400
	 * or 500, "" for 401 or when there is no network, and "NC" for any exception. The finally
	 * block always resets the client, so no connection state outlives the call.
	 */
	@SuppressWarnings("resource")
	private static String performRequest(String httpUrl, Context context, String method, boolean appMode, boolean avoidAppUrl, String postData, boolean isFormPost,
			List<String> attachmentsList)
	{

		SharedPreferences securedPreferences = ESSApplication.getAppInstance().getSecuredPreferences();

		// Corporate basic-auth credentials; they are used only when isCorpCredentailsReqd is true.
		String corpUserName = securedPreferences.getString("corpUserName", "");
		String corpPassword = securedPreferences.getString("corpPassword", "");
		boolean isCorpCredentailsReqd = securedPreferences.getBoolean("isCorpCredentailsReqd", false);
		String json = "";
		boolean jsonCall = false;
		HttpResponse response = null;
		try
		{

			// Any ".json" in the URL marks a JSON call, which turns on the Referer header, the
			// token header and all the cookie handling below.
			if (httpUrl.contains(".json"))
			{
				jsonCall = true;
			}
			URL decodedURL = new URL(httpUrl);
			EssLogger.logDebug(logTag, httpUrl);
			EssLogger.logDebug(logTag, postData);
			URI uri = new URI(decodedURL.getProtocol(), decodedURL.getUserInfo(), decodedURL.getHost(), decodedURL.getPort(), decodedURL.getPath(), decodedURL.getQuery(),
					decodedURL.getRef());
			HttpRequestBase request = null;

			// The client is built for the same URL root that the caller used to build httpUrl, so
			// the WebView cookies are read for that host.
			if (httpClient == null)
			{
				if (appMode && !avoidAppUrl)
					httpClient = createHttpClient(context, getAppUrl(context));
				else
					httpClient = createHttpClient(context, getBaseUrl(context));
			}
			if ("GET".equals(method))
			{
				request = new HttpGet(uri);
			}
			else if ("POST".equals(method))
			{
				request = new HttpPost(uri);
				// An empty body with no attachments still sends an empty entity, typed
				// application/json for JSON calls.
				if (StringUtils.isEmpty(postData) && StringUtils.isEmpty(attachmentsList))
				{
					StringEntity requestEntity = new StringEntity("");
					requestEntity.setContentEncoding("UTF-8");
					if (jsonCall)
					{
						requestEntity.setContentType("application/json");
					}

					((HttpPost) request).setEntity(requestEntity);
				}
				else if (isFormPost)
				{

					// postData is ignored in this branch. Each non-empty path in attachmentsList
					// becomes one "attachments" part, and the list must be non-null, since a null
					// list throws and the call returns "NC".
					MultipartEntityBuilder builder = MultipartEntityBuilder.create();

					FileBody bin = null;
					for (String string : attachmentsList)
					{
						if (string != null && !string.equals(""))
						{
							File file = new File(string);
							bin = new FileBody(file);
							builder.addPart("attachments", bin);
						}
					}

					HttpEntity reqEntity = builder.build();
					((HttpPost) request).setEntity(reqEntity);

				}
				else
				{
					// The body is typed as JSON; for appMode or invalidatesession URLs a
					// form-urlencoded content-type header is also added to the request itself,
					// while the body stays the same string.
					StringEntity requestEntity = new StringEntity(postData, "UTF-8");
					requestEntity.setContentType("application/json; charset=UTF-8");
					if (appMode || httpUrl.contains("invalidatesession"))
					{
						request.addHeader("content-type", "application/x-www-form-urlencoded; charset=UTF-8");
					}

					((HttpPost) request).setEntity(requestEntity);
				}
			}
			else if ("DELETE".equals(method))
			{
				// DELETE sends no body, so postData matters only if it was appended to the URL.
				request = new HttpDelete(uri);
			}
			else if ("PUT".equals(method))
			{
				request = new HttpPut(uri);
				request.addHeader("content-type", "application/json; charset=UTF-8");
				((HttpPut) request).setEntity(new StringEntity(postData, "UTF-8"));
			}
			else
			{
				// Any unrecognised method name is sent as a GET.
				request = new HttpGet(uri);
			}

			if (isCorpCredentailsReqd)
			{
				String usernameColonPassword = corpUserName + ":" + corpPassword;
				// Example: "user:pw" is encoded with NO_WRAP so the header value has no trailing
				// newline; getBytes uses the platform default charset.
				String basicAuthPayload = "Basic " + Base64.encodeToString(usernameColonPassword.getBytes(), Base64.NO_WRAP);
				request.addHeader("Authorization", basicAuthPayload);
			}

			ESSApplication application = (ESSApplication) context.getApplicationContext();

			HttpContext ctx = null;
			Map<String, String> cookiemap = null;
			// JSON calls send the full URL as Referer. The auth token goes in the CSRF-style
			// header for non-app calls and in "authToken" for app calls.
			if (jsonCall)
			{
				request.addHeader("Referer", httpUrl);

				if (!appMode)
				{

					request.addHeader("X-valmeza-csrf-token-X", (String) application.getValue(SessionKey.AUTH_TOKEN));
				}
				else
				{

					request.addHeader("authToken", (String) application.getValue(SessionKey.AUTH_TOKEN));
				}

				cookiemap = (Map<String, String>) application.getValue(SessionKey.COOKIE_MAP);
				if (cookiemap != null && cookiemap.size() > 0)
				{
					new Date();

					String urlPath = "";
					if (appMode)
						urlPath = getAppUrl(context);
					else
						urlPath = getBaseUrl(context);

					URL url = new URL(urlPath);

					String domain = url.getHost();
					String path = url.getPath();

					if (cookieStore != null)
					{
						for (int i = 0; i < cookieStore.getCookies().size(); i++)
						{
							BasicClientCookie cook = (BasicClientCookie) cookieStore.getCookies().get(i);
							if (cook.getExpiryDate() != null)
							{
								cook.getExpiryDate();
								break;
							}
						}
					}
					// cookieStore was assigned by createHttpClient when the client was built,
					// which happens on nearly every call because the client is reset after each
					// request.
					cookieStore.clear();
					cookieStore = new BasicCookieStore();

					for (Map.Entry<String, String> entry : cookiemap.entrySet())
					{
						BasicClientCookie basicClientCookie = new BasicClientCookie(entry.getKey(), entry.getValue());
						basicClientCookie.setDomain(domain);
						basicClientCookie.setPath(path);
						cookieStore.addCookie(basicClientCookie);
						// Besides the cookie store, each JSESSIONID entry is also sent as a
						// request header named after its key; the log line masks its value.
						if (entry.getKey().contains("JSESSIONID"))
						{
							request.addHeader(entry.getKey(), entry.getValue());
							String maskedCookie = entry.getKey() + "=***";
							String pathNew = ";Path=" + path;
							EssLogger.logDebug(logTag, maskedCookie + pathNew);
						}
					}

					// In appMode the map is used up: it is removed so that later app calls do not
					// send it again unless it is stored anew.
					if (appMode)
					{
						application.removeValue(SessionKey.COOKIE_MAP);
					}
					// the stored session cookies are sent through the request context
					ctx = new BasicHttpContext();
					ctx.setAttribute("http.cookie-store", cookieStore);
				}
			}

			// With no active network the request is never executed, and json stays "".
			if (isNetworkAvailable(context))
			{
				int responseCode = 0;
				if (ctx != null)
				{
					response = httpClient.execute(request, ctx);
				}
				else
				{
					response = httpClient.execute(request);
				}

				responseCode = response.getStatusLine().getStatusCode();

				if (jsonCall)
				{
					Header[] headers = response.getAllHeaders();
					// A non-app JSON call with no stored cookies captures the session from the
					// first header whose value contains JSESSIONID. Its first matching ";" segment
					// is split at the first "="; e.g. "JSESSIONID=ab=1; Path=/x" stores key
					// "JSESSIONID" and value "ab=1". The map goes to both the application and
					// RFLXSession.
					if (!appMode && cookiemap == null)
					{
						EssLogger.logDebug(logTag, "Set cookies for json call");
						Map<String, String> cookieMap = new HashMap<String, String>();
						for (int i = 0; i < headers.length; i++)
						{
							if (headers[i].getValue().contains("JSESSIONID"))
							{
								String[] keys = headers[i].getValue().split(";");
								for (int j = 0; j < keys.length; j++)
								{
									if (keys[j].contains("JSESSIONID"))
									{
										cookieMap.put(keys[j].split("=", 2)[0], keys[j].split("=", 2)[1]);
										break;
									}
								}
								EssLogger.logDebug(logTag, "Put Cookies in mApplication");
								application.setValue(SessionKey.COOKIE_MAP, cookieMap);
								RFLXSession.getInstance().setCookieMap(cookieMap);
								break;
							}
						}
						EssLogger.logDebug(logTag, "Set cookies for json call");
					}
				}

				if (responseCode == 495)
					json = "SSL Certificate Error";
				else if (responseCode == 400 || responseCode == 500)
					json = "Internal Server Error";
				else if (responseCode == 401)
				{
					// A 401 does not read the body, so json stays "". The flag stops later app
					// calls, and the broadcast asks listeners to log out.
					sessionExpired = true;
					EssLogger.logDebug(logTag, "Status Code" + responseCode + "Log Out from Network Manager");

					Intent intent = new Intent();
					intent.setAction(context.getString(R.string.ACTION_LOGOUT));
					intent.putExtra(context.getString(R.string.isLogout), true);
					context.sendBroadcast(intent);
				}
				else
				{
					HttpEntity responseEntity = response.getEntity();

					if (responseEntity != null)
						json = EntityUtils.toString(responseEntity, "UTF-8");
				}
				// Runs for every executed response, including the mapped error strings and the
				// empty 401 result.
				LogoutHandler.handleLogoutResponse(context, json, responseCode);
			}
		}
		catch (Exception e)
		{
			EssLogger.logWarning(logTag, e);
			if (!StringUtils.isEmpty(e.getMessage()))
				EssLogger.logWarning(logTag, e.getMessage());
			else
			{
				EssLogger.logWarning(logTag, "No exception message");
			}
			// Any failure, from URL parsing to a null client or a network error, is reported to
			// callers as "NC".
			json = "NC";
		}
		finally
		{
			// The shared client is discarded even after a successful request.
			resetHttpClient();
		}
		EssLogger.logDebug(logTag, json);
		lastCallTime = new Date().getTime();
		return json;
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting; a null
	 * active network gives false.
	 */
	private static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Builds a client with plain HTTP and TLS sockets, 300000 ms connect and socket timeouts, and
	 * a new cookie store seeded from the WebView cookies for the URL's host. It returns null on
	 * any exception, and executing on that null client later makes performRequest return "NC".
	 */
	private static HttpClient createHttpClient(Context context, String httpUrl)
	{
		try
		{
			SSLContextBuilder builder = new SSLContextBuilder();
			builder.loadTrustMaterial(null, null);
			// The TLS factory uses the browser-compatible hostname verifier.
			SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(builder.build(), SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			Registry r = RegistryBuilder.create().register("http", new PlainConnectionSocketFactory()).register("https", sslsf).build();
			cookieStore = new BasicCookieStore();
			CookieSyncManager.createInstance(context);
			CookieManager instance = CookieManager.getInstance();
			URL url = new URL(httpUrl);
			String cookies = instance.getCookie(url.getHost());
			if (cookies != null && !"".equals(cookies))
			{
				// Example: "a=1; JSESSIONID=x" splits into "a=1" and " JSESSIONID=x"; the leading
				// space stays in the name, but the contains check still matches. A segment without
				// "=" makes the index-1 access throw, so the method returns null.
				String[] splittedCookies = cookies.split(";");

				for (int j = 0; j < splittedCookies.length; j++)
				{
					BasicClientCookie basicClientCookie = new BasicClientCookie(splittedCookies[j].split("=", 2)[0], splittedCookies[j].split("=", 2)[1]);

					basicClientCookie.setDomain(new URL(httpUrl).getHost());
					// Session cookies are scoped to the URL's path; all other cookies use "/".
					if (basicClientCookie.getName().toLowerCase().contains("JSESSIONID".toLowerCase()))
					{
						basicClientCookie.setPath(new URL(httpUrl).getPath());
					}
					else
						basicClientCookie.setPath("/");
					cookieStore.addCookie(basicClientCookie);
				}
			}
			RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(5 * 60 * 1000).setCookieSpec("compatibility").setSocketTimeout(5 * 60 * 1000).build();
			PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(r);
			return HttpClients.custom().setConnectionManager(cm).setDefaultRequestConfig(requestConfig).setDefaultCookieStore(cookieStore)
					.setUserAgent("ESSMOBILE").build();

		}
		catch (KeyManagementException e)
		{
			EssLogger.logWarning(logTag, e);
			return null;
		}
		catch (NoSuchAlgorithmException e)
		{
			EssLogger.logWarning(logTag, e);
			return null;
		}
		catch (KeyStoreException e)
		{
			EssLogger.logWarning(logTag, e);
			return null;
		}
		catch (Exception e)
		{
			EssLogger.logWarning(logTag, e);
			return null;
		}

	}

	/**
	 * Repeats the client construction for sessionUrl, or the default_url resource when that is
	 * empty, using the allow-all hostname verifier and marking the cookies secure. It assigns the
	 * shared cookieStore, returns true once the build succeeds, and returns false on any
	 * exception.
	 */
	public static boolean initSession(Context context, String sessionUrl)
	{
		try
		{
			String sessionUrlToUse = sessionUrl;
			if (StringUtils.isEmpty(sessionUrlToUse))
				sessionUrlToUse = context.getString(R.string.default_url);
			SSLContextBuilder builder = new SSLContextBuilder();
			builder.loadTrustMaterial(null, null);
			SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(builder.build(), SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			Registry r = RegistryBuilder.create().register("http", new PlainConnectionSocketFactory()).register("https", sslsf).build();
			cookieStore = new BasicCookieStore();
			CookieSyncManager.createInstance(context);
			CookieManager instance = CookieManager.getInstance();
			URL url = new URL(sessionUrlToUse);
			String cookies = instance.getCookie(url.getHost());
			if (cookies != null && !"".equals(cookies))
			{

				String[] splittedCookies = cookies.split(";");

				for (int j = 0; j < splittedCookies.length; j++)
				{
					BasicClientCookie basicClientCookie = new BasicClientCookie(splittedCookies[j].split("=", 2)[0], splittedCookies[j].split("=", 2)[1]);
					basicClientCookie.setDomain(new URL(sessionUrlToUse).getHost());
					basicClientCookie.setSecure(true);
					if (basicClientCookie.getName().toLowerCase().contains("JSESSIONID".toLowerCase()))
					{
						basicClientCookie.setPath(new URL(sessionUrlToUse).getPath());
					}
					else
						basicClientCookie.setPath("/");
					cookieStore.addCookie(basicClientCookie);
				}
			}
			RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(5 * 60 * 1000).setCookieSpec("compatibility").setSocketTimeout(5 * 60 * 1000).build();
			PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(r);
			HttpClients.custom().setConnectionManager(cm).setDefaultRequestConfig(requestConfig).setDefaultCookieStore(cookieStore).build();
			return true;

		}
		catch (KeyManagementException e)
		{
			EssLogger.logWarning(logTag, e);
		}
		catch (NoSuchAlgorithmException e)
		{
			EssLogger.logWarning(logTag, e);
		}
		catch (KeyStoreException e)
		{
			EssLogger.logWarning(logTag, e);
		}
		catch (Exception e)
		{
			EssLogger.logWarning(logTag, e);
		}
		return false;
	}

	/**
	 * Returns 0 until the first performRequest completes.
	 */
	public static long getLastCallTime()
	{
		return lastCallTime;
	}

}
