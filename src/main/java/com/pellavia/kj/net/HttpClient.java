/*
 * Routes every request through one shared AsyncHttpClient and one base URL. Relative paths are
 * joined to baseUrl by plain concatenation; the only exception is a GET with null params, which
 * uses the url as given.
 */
package com.pellavia.kj.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavia.kj.util.ApiUrls;

import java.io.File;
import java.io.FileNotFoundException;

public class HttpClient {
    /**
     * Public and mutable, so changing it redirects every later request built through buildUrl.
     */
    public static String baseUrl = ApiUrls.getApiBackupUrl();


    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        if (params == null) {
            client.get(url, responseHandler);
        } else {
            client.get(buildUrl(url), params, responseHandler);
        }
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(buildUrl(url), params, responseHandler);
        System.out.println("jun_tag" + buildUrl(url));
        System.out.println("jun_tag" + buildUrl(url));
    }

    /**
     * Sends the file at parent/fileName as a part named fileName. If the file cannot be opened,
     * the handler's onFailure receives the exception and no request is made.
     */
    public static void upload(String url, String fileName, String parent, AsyncHttpResponseHandler responseHandler) {
        File file = new File(parent + "/" + fileName);
        RequestParams params = new RequestParams();
        try {
            params.put(fileName, file);
        } catch (FileNotFoundException e) {
            responseHandler.onFailure(e, e.getMessage());
            return;
        }
        client.post(buildUrl(url), params, responseHandler);


    }

    private static String buildUrl(String relativeUrl) {
        return baseUrl + relativeUrl;
    }
}
