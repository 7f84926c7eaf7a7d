/*
 * Sends a URL-encoded form POST to a path under a fixed base address and returns the raw
 * HttpResponse without checking its status.
 */
package com.zalsafen.ards;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts form requests to the app server. There is no account sign-in here, so the account name
 * is not used and PendingAuthException is never thrown.
 */
public class AppEngineClient {
	private static final String BASE_URL = "http://app-server.example/conference";

	public AppEngineClient(Context context, String accountName) {
	}

	public HttpResponse makeRequest(String urlPath, List<NameValuePair> params) throws Exception {
		// urlPath is appended as it is, so it must begin with a slash, as in "/iHotel.aspx".
		HttpPost post = new HttpPost(BASE_URL + urlPath);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		// A new DefaultHttpClient is created for every call, so no client state is shared between
		// requests.
		return new DefaultHttpClient().execute(post);
	}

	public static class PendingAuthException extends Exception {
	}
}
