package com.pellavia.kj.net;

import com.a.a.a.a_2;
import com.a.a.a.e;
import com.a.a.a.k;
import com.pellavia.kj.util.ApiUrls;

import java.io.File;
import java.io.FileNotFoundException;

public class HttpClient {
    public static String baseUrl = ApiUrls.getApiBackupUrl();


    private static a_2 client = new a_2();

    public static void get(String url, k params, e responseHandler) {

        if (params == null) {
            client.a(url, responseHandler);
        } else {
            client.a(buildUrl(url), params, responseHandler);
        }
    }

    public static void post(String url, k params, e responseHandler) {
        client.b(buildUrl(url), params, responseHandler);
        System.out.println("jun_tag" + buildUrl(url));
        System.out.println("jun_tag" + buildUrl(url));
    }

    public static void upload(String url, String fileName, String parent, e responseHandler) {
        File file = new File(parent + "/" + fileName);
        k params = new k();
        try {
            params.a(fileName, file);
        } catch (FileNotFoundException e) {
            responseHandler.a(e, e.getMessage());
            return;
        }
        client.b(buildUrl(url), params, responseHandler);


    }

    private static String buildUrl(String relativeUrl) {
        return baseUrl + relativeUrl;
    }
}
