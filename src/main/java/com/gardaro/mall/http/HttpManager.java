/*
 * Builds one shared Retrofit API on an OkHttp client that has a disk cache, in-memory cookies and
 * two interceptors. On the way out, the first interceptor rewrites every URL. It either strips a
 * noEncryptDES flag or appends device, session and app fields, a timestamp and a sign. On the way
 * back, the second interceptor reads each body as text. For hosts inside BASE_URL it looks at the
 * JSON "code", and for "1" or "2" it swaps the Base64-gzipped "data" string for the decoded JSON
 * array or object. Callers reach the API through getApi(), which creates the singleton on first
 * use.
 */
package com.gardaro.mall.http;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gardaro.mall.app.App;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.Proxy;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.image2.AppConstants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.util3.CryptoUtils;
import app.util3.DeviceInfoUtils;

public class HttpManager {

    /**
     * Retrofit proxy created once in the constructor, so every HttpApi call runs through the
     * client from createOkHttpClient and both of its interceptors.
     */
    public HttpApi mHttpApi;

    public HttpManager() {
        // Date fields in response models are parsed and written with this pattern, so a server
        // date in any other shape fails Gson conversion.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // Endpoints in HttpApi resolve against BASE_URL. The Gson converter reads the bodies after
        // the interceptors have rewritten them, and the RxJava 3 adapter lets HttpApi methods
        // return Rx types.
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL)
                .client(createOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        mHttpApi = mRetrofit.create(HttpApi.class);
    }

    public static HttpApi getApi() {
        return getInstance().mHttpApi;
    }

    public static HttpManager instance;

    /**
     * The first call builds the whole client, which needs App.getContext() for the cache
     * directory, so it must not run before the application context exists.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Interceptors run in the order they are added, so the URL rewriter is outermost. The response
     * rewriter sits below it, and OkHttp's cache sits below both. The cache therefore stores the
     * raw encoded bodies, and decoding happens again on every cached read.
     */
    public OkHttpClient createOkHttpClient(){
        //设置缓存目录
        File cacheirectory = new File(App.getContext().getCacheDir(), "moqMall");
        //设置缓存大小
        Cache cache = new Cache(cacheirectory,100 * 1024 * 1024);

        // The default CookieManager store lives in memory, so session cookies last only as long as
        // this client.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

        // The cache is "moqMall" under the app cache directory, capped at 100 * 1024 * 1024 =
        // 104,857,600 bytes.
        return new OkHttpClient.Builder()
                .cache(cache)
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(chain -> {
                    // Here mRequest is reassigned only as the last step of each branch. If
                    // anything throws earlier, the original request goes out unchanged.
                    Request mRequest = chain.request();
                    try {
                        HttpUrl mHttpUrl = mRequest.url();
                        HttpUrl.Builder mHttpUrlBuilder = mHttpUrl.newBuilder();

                        Set<String> mQueryParamsNames = mHttpUrl.queryParameterNames();
                        // A request such as "items?id=5&noEncryptDES=1" leaves as "items?id=5",
                        // with none of the fixed fields, timestamp or sign added.
                        if(mQueryParamsNames.contains("noEncryptDES")){
                            for (String mQueryParamsName : mQueryParamsNames) {
                                if(TextUtils.equals("noEncryptDES",mQueryParamsName)){
                                    // removeAllQueryParameters drops every occurrence of the name,
                                    // so a repeated flag is fully removed by this single call.
                                    mHttpUrlBuilder.removeAllQueryParameters(mQueryParamsName);
                                    break;
                                }
                            }
                            mHttpUrl = mHttpUrlBuilder.build();
                            mRequest = mRequest.newBuilder().url(mHttpUrl).build();
                        }else{
                            //添加固定参数
                            mHttpUrlBuilder.addQueryParameter("clientType","android");
                            // addQueryParameter appends instead of replacing, so a caller that
                            // already passes one of these names ends up sending it twice.
                            mHttpUrlBuilder.addQueryParameter("appMarket", DeviceInfoUtils.getChannelName());
                            mHttpUrlBuilder.addQueryParameter("appVersion", App.getInstance().versionName);
                            mHttpUrlBuilder.addQueryParameter("deviceName", DeviceInfoUtils.getDeviceModel());
                            mHttpUrlBuilder.addQueryParameter("osVersion", DeviceInfoUtils.getSystemVersion());
                            mHttpUrlBuilder.addQueryParameter("deviceId", App.getInstance().deviceId);
                            // A null phone or token still adds the parameter name, just without a
                            // value.
                            mHttpUrlBuilder.addQueryParameter("mobile", App.getInstance().phone);
                            mHttpUrlBuilder.addQueryParameter("token", App.getInstance().token);
                            mHttpUrlBuilder.addQueryParameter("key", "YOUR_APP_KEY");

                            // Milliseconds since the epoch. The same string goes into both the
                            // time parameter and the sign input, so the receiver can rebuild the
                            // sign from the query.
                            String time = String.valueOf(System.currentTimeMillis());
                            mHttpUrlBuilder.addQueryParameter("time", time);

                            //添加sign参数：key + time + appVersion + secret
                            String signString = "YOUR_APP_KEY"+time+App.getInstance().versionName+"YOUR_APP_SECRET";
                            // The sign input joins key, time, versionName and secret with no
                            // separators. Changing their order or the versionName source changes
                            // every sign.
                            String sign = CryptoUtils.encrypt(signString);
                            mHttpUrlBuilder.addQueryParameter("sign", sign);

                            // Only the URL is replaced; method, headers and body carry over from
                            // the original request.
                            Request.Builder mRequestBuilder = mRequest.newBuilder();
                            mHttpUrl = mHttpUrlBuilder.build();
                            mRequestBuilder.url(mHttpUrl);
                            mRequest = mRequestBuilder.build();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return chain.proceed(mRequest);
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Proceeds first and rewrites afterwards, so this code sees the server's
                        // answer before the URL rewriter returns it to the caller.
                        Response response = chain.proceed(request);
                        // the body can be read only once; keep it for the fallback below
                        String result_temp = null;
                        if (null != response.body()) {
                            try {
                                // string() reads the whole body into memory and closes it, so
                                // every path below must return a new body built from result_temp.
                                result_temp = response.body().string();
                                // Containment is a substring test against the full base URL
                                // string. Any host not found in it skips the code/data decoding
                                // entirely.
                                if(!AppConstants.BASE_URL.contains(request.url().host())) {
                                    if("www.jin10.com".contains(request.url().host()) && !TextUtils.isEmpty(result_temp) && result_temp.contains("var newest =")){
                                        // A script reply like "var newest = {...};" becomes
                                        // "{...}": the last character is cut off, then the prefix
                                        // is removed and the text trimmed.
                                        result_temp=result_temp.substring(0,result_temp.length()-1).replace("var newest =","").trim();
                                        return response.newBuilder()
                                                .body(ResponseBody.create(MediaType.parse("UTF-8"), result_temp)).build();
                                    }
                                    return response.newBuilder()
                                            .body(ResponseBody.create(MediaType.parse("UTF-8"), result_temp)).build();
                                }
                                // getString throws when "code" is missing, which is caught below
                                // and leads to the fallback. A numeric code such as 1 is coerced
                                // to "1" and still matches.
                                JSONObject mJsonObject = new JSONObject(result_temp);
                                String codeTemp = mJsonObject.getString("code");
                                if(!TextUtils.isEmpty(codeTemp)){
                                    // Code "1" means the decoded data is a JSON array, and code
                                    // "2" means a JSON object.
                                    if(TextUtils.equals("1",codeTemp)){
                                        // Both branches produce the same text: Base64-decode the
                                        // "data" string, gunzip it, and read it as UTF-8.
                                        if(containsPath(request.url().encodedPath())){
                                            mJsonObject.put("data",new JSONArray(readZippedData(mJsonObject)));
                                        }else {
                                            ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(mJsonObject.getString("data"), Base64.DEFAULT));
                                            Source source = Okio.source(is);
                                            GzipSource gSource = new GzipSource(source);
                                            BufferedSource buffer = Okio.buffer(gSource);

                                            // put replaces the encoded string with the parsed
                                            // array, so Gson later sees a real list under "data".
                                            mJsonObject.put("data",new JSONArray(buffer.readUtf8()));
                                            // Failures while closing are ignored, because the text
                                            // has already been read in full.
                                            try {
                                                buffer.close();
                                                gSource.close();
                                                source.close();
                                                is.close();
                                            } catch (Exception e) {
                                            }
                                        }

                                        // Because the rewritten JSON replaces the original text,
                                        // the body length and content differ from what the server
                                        // sent.
                                        return response.newBuilder()
                                                .body(ResponseBody.create(MediaType.parse("UTF-8"),mJsonObject.toString())).build();
                                    }else if(TextUtils.equals("2",codeTemp)){
                                        if(containsPath(request.url().encodedPath())){
                                            // Same decoding as for code "1", but the text is
                                            // parsed as a JSONObject, so malformed or non-object
                                            // data throws and takes the fallback.
                                            mJsonObject.put("data",new JSONObject(readZippedData(mJsonObject)));
                                        }else {
                                            ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(mJsonObject.getString("data"), Base64.DEFAULT));
                                            Source source = Okio.source(is);
                                            GzipSource gSource = new GzipSource(source);
                                            BufferedSource buffer = Okio.buffer(gSource);

                                            mJsonObject.put("data",new JSONObject(buffer.readUtf8()));
                                            try {
                                                buffer.close();
                                                gSource.close();
                                                source.close();
                                                is.close();
                                            } catch (Exception e) {
                                            }
                                        }

                                        return response.newBuilder()
                                                .body(ResponseBody.create(MediaType.parse("UTF-8"),mJsonObject.toString())).build();
                                    }else {
                                        // Any other code, such as an error status, passes through
                                        // as the original text with "data" untouched.
                                        return response.newBuilder()
                                                .body(ResponseBody.create(MediaType.parse("UTF-8"),result_temp)).build();
                                    }
                                }else{
                                    // An empty "code" also leaves the body as received.
                                    return response.newBuilder()
                                            .body(ResponseBody.create(MediaType.parse("UTF-8"),result_temp)).build();
                                }
                            } catch (Exception e) {
                                // Invalid JSON, bad Base64 or a payload that is not gzip all land
                                // here. The response then falls back to the undecoded text.
                                e.printStackTrace();
                            }
                        }
                        // When the body was read earlier, result_temp holds its text, and it is
                        // wrapped again because the original body is already consumed.
                        String fallback = result_temp != null ? result_temp : response.body().string();
                        return response.newBuilder().body(ResponseBody.create(MediaType.parse("UTF-8"),fallback)).build();
                    }
                })
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .retryOnConnectionFailure(true)
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS)
                .writeTimeout(20,TimeUnit.SECONDS)
                .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                .sslSocketFactory(HttpsUtils.getSSLSocketFactory(), (X509TrustManager) HttpsUtils.getTrustManager()[0])
                .build();
    }

    /**
     * Matches encoded paths containing "order/order": "/api/order/orderList" returns true, while
     * "/api/order/list" returns false.
     */
    private boolean containsPath(String path){
        if(path.contains("order/order")){
            return true;
        }
        return false;
    }

    /**
     * Decodes the Base64 "data" of an answer and reads it through gzip. The streams are local to
     * the call, so answers read at the same time don't share them, and they are closed either way.
     */
    private static String readZippedData(JSONObject json) throws JSONException, IOException {
        try (BufferedSource buffer = Okio.buffer(new GzipSource(Okio.source(
                new ByteArrayInputStream(Base64.decode(json.getString("data"), Base64.DEFAULT)))))) {
            // Reads until the gzip stream ends. Data that is not gzip raises an IOException, which
            // the calling interceptor catches.
            return buffer.readUtf8();
        }
    }
}
