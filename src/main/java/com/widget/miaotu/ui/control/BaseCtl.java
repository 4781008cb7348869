/*
 * Sends the app's HTTP requests through AsyncHttpClient, creating a new client for each call and
 * attaching headers built from the logged-in user held by UserCtl. Each request method first
 * checks connectivity. When offline, it shows a toast and reports failure to the handler with
 * status -1 and the NOTWORK body instead of sending anything. CURRNET_API_CODE is instance state
 * shared by all calls: some excutePost overloads change it and getHeaders sends it as api_version,
 * so a value set by one call carries over to later requests on the same instance.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.utils.BaseUtil;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class BaseCtl {

    public final static String VERSION_CODE_1 = "1";
    public final static String VERSION_CODE_2 = "2";
    public final static String VERSION_CODE_3 = "3";


    /**
     * This context is used for the package-name checks in getHeaders and is passed to
     * AsyncHttpClient. Connectivity checks and toasts use MiaoTuAppcation instead.
     */
    public BaseCtl(Context context) {
        this.applicationContext = context;
    }

    public final String KEY_AUTHORIZATION = "authorization";
    public Context applicationContext;

    public final String POST_CONTENT_TYPE = "application/json";
    public static final String TAG = "miaotu";

    public final String IS_LOGIN = "isLogin";
    public final String IS_FIRST = "isFirst";// 是否 第一次打开app

    /**
     * Both are resolved once, while field initializers run during construction, so setting the
     * miaotu.server property afterwards does not change an existing instance.
     */
    public String ipAuth = serverUrl("https://app.example/api/");
    public String ipContent = serverUrl("https://app.example/api/");

    /**
     * The setting miaotu.server (a Java system property such as http://127.0.0.1:8080), when
     * given, takes the place of the scheme and host written in the url.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("miaotu.server");
        return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }




    /**
     * Starts at "1". The three excutePost overloads taking an HttpEntity assign it before
     * getHeaders runs, and every other method sends whatever value was last assigned.
     */
    private String CURRNET_API_CODE = "1";



    /**
     * Content-Type, deviceType, version_code and api_version are always sent. Authorization is
     * added only when both the user name and the access token are non-empty. app_key is added only
     * for two specific package names; any other package sends none.
     */
    public Header[] getHeaders() {
        String username = UserCtl.getInstance().getUserName();
        String accessToken = UserCtl.getInstance().getAccessToken();

        ArrayList<Header> headerList = new ArrayList<Header>();

        headerList.add(new BasicHeader("Content-Type", POST_CONTENT_TYPE));
        if (ValidateHelper.isNotEmptyString(username) && ValidateHelper.isNotEmptyString(accessToken)) {
            headerList.add(new BasicHeader("Authorization", getBase64()));
        }
        headerList.add(new BasicHeader("deviceType","3"));
        headerList.add(new BasicHeader("version_code",VERSION_CODE_2));
        if(applicationContext.getPackageName().equals("com.widget.yiliang")){
            headerList.add(new BasicHeader("app_key","1002"));
        }
        else if(applicationContext.getPackageName().equals("com.widget.zhongmiaohui")){
            headerList.add(new BasicHeader("app_key","1001"));
        }
        headerList.add(new BasicHeader("api_version",CURRNET_API_CODE));

        return headerList.toArray(new Header[headerList.size()]);
    }

    /**
     * Repeats the check from getHeaders and returns an empty string when it fails. Otherwise the
     * user name and access token go into a two-key map, and the result of BaseUtil.mapGetBase64
     * for that map becomes the Authorization value.
     */
    private String getBase64() {
        String username = UserCtl.getInstance().getUserName();
        String accessToken = UserCtl.getInstance().getAccessToken();
        String base64 = "";

        if (ValidateHelper.isNotEmptyString(username) && ValidateHelper.isNotEmptyString(accessToken)) {
            Map<String, String> map = new HashMap<>();
            map.put("user_name", UserCtl.getInstance().getUserName());
            map.put("authorization_code", UserCtl.getInstance().getAccessToken());

            base64 = BaseUtil.mapGetBase64(map);
        }

        return base64;
    }

    /**
     * 用get方法访问网络
     *
     * @param url 接口访问地址
     * @param rp  参数
     */
    public void excuteGet(String url, RequestParams rp, AsyncHttpResponseHandler responseHandler) {

        YLog.D(TAG, "get:" + url);
        // Connectivity is checked against the application instance, not applicationContext.
        if (!isNetworkConnected(MiaoTuAppcation.getInstance())) {
            showToast(MiaoTuAppcation.getInstance().getResources().getString(R.string.no_network_connected));
            // The offline failure is posted with runOnMainThread rather than called directly, so
            // onFailure runs on the main thread even when excuteGet is called from another thread.
            MiaoTuAppcation.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    responseHandler.onFailure(-1, null, NOTWORK.getBytes(), null);
                }
            });
        } else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.get(applicationContext, url, getHeaders(), rp, responseHandler);
        }
    }

    /**
     * 用post方法访问网络
     *
     * @param url 接口访问地址
     * @param rp  参数
     */
    public void excutePost(String url, RequestParams rp, AsyncHttpResponseHandler responseHandler) {
        YLog.D(TAG, "post:" + url);
        if (!isNetworkConnected(MiaoTuAppcation.getInstance())) {
            showToast(MiaoTuAppcation.getInstance().getResources().getString(R.string.no_network_connected));
            MiaoTuAppcation.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    responseHandler.onFailure(-1, null, NOTWORK.getBytes(), null);
                }
            });
        } else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // Unlike the HttpEntity overloads, this one leaves CURRNET_API_CODE unchanged.
            asyncHttpClient.post(applicationContext, url, getHeaders(), rp, POST_CONTENT_TYPE, responseHandler);
        }
    }

    public void excutePost(String url, HttpEntity httpEntity, AsyncHttpResponseHandler responseHandler) {
        // Resetting to "1" keeps an earlier "2" or custom code out of this request's api_version
        // header.
        CURRNET_API_CODE="1";
        if (!isNetworkConnected(MiaoTuAppcation.getInstance())) {
            showToast(MiaoTuAppcation.getInstance().getResources().getString(R.string.no_network_connected));
            MiaoTuAppcation.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    responseHandler.onFailure(-1, null, NOTWORK.getBytes(), null);
                }
            });
        } else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(applicationContext, url, getHeaders(),httpEntity, POST_CONTENT_TYPE, responseHandler);
        }
    }
    public void excutePost(String url,boolean isApi, HttpEntity httpEntity, AsyncHttpResponseHandler responseHandler) {
        // With isApi false the code is not reset, so the request keeps whatever value an earlier
        // call set.
        if(isApi){
            CURRNET_API_CODE="2";
        }
        if (!isNetworkConnected(MiaoTuAppcation.getInstance())) {
            showToast(MiaoTuAppcation.getInstance().getResources().getString(R.string.no_network_connected));
            MiaoTuAppcation.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    responseHandler.onFailure(-1, null, NOTWORK.getBytes(), null);
                }
            });
        } else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(applicationContext, url, getHeaders(),httpEntity, POST_CONTENT_TYPE, responseHandler);
        }
    }

    public void excutePost(String url,String code, HttpEntity httpEntity, AsyncHttpResponseHandler responseHandler) {
            // Any string is accepted, and it stays in effect for later calls that do not set the
            // code themselves.
            CURRNET_API_CODE=code;

        if (!isNetworkConnected(MiaoTuAppcation.getInstance())) {
            showToast(MiaoTuAppcation.getInstance().getResources().getString(R.string.no_network_connected));
            MiaoTuAppcation.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    responseHandler.onFailure(-1, null, NOTWORK.getBytes(), null);
                }
            });
        } else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(applicationContext, url, getHeaders(),httpEntity, POST_CONTENT_TYPE, responseHandler);
        }
    }
    public void excutePut(String url, String params, AsyncHttpResponseHandler responseHandler) {
        StringEntity wrappedEntity = null;

        // If the entity cannot be built, the exception is printed, wrappedEntity stays null, and
        // the request is still sent with it.
        try {
            wrappedEntity = new StringEntity(params, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        YLog.D(TAG, "put:" + url);
        if (!isNetworkConnected(MiaoTuAppcation.getInstance())) {
            showToast(MiaoTuAppcation.getInstance().getResources().getString(R.string.no_network_connected));
            // Unlike the GET and POST methods, this call runs synchronously on the caller's
            // thread, and the body is NOTWORK.
            responseHandler.onFailure(-1, null, NOTWORK.getBytes(), null);
        } else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.put(applicationContext, url, getHeaders(), wrappedEntity, POST_CONTENT_TYPE, responseHandler);
        }
    }
    public void excutePut(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        YLog.D(TAG, "put:" + url);
        if (!isNetworkConnected(MiaoTuAppcation.getInstance())) {
            showToast(MiaoTuAppcation.getInstance().getResources().getString(R.string.no_network_connected));
            // As in the other PUT method, the offline failure is delivered synchronously on the
            // caller's thread.
            responseHandler.onFailure(-1, null, NOTWORK.getBytes(), null);
        } else {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // This method skips getHeaders. The only header added is Authorization, read from
            // UserParams under KEY_AUTHORIZATION with an empty-string default, so no api_version
            // or version_code header is sent.
            asyncHttpClient.addHeader("Authorization", UserParams.getInstance().getString(KEY_AUTHORIZATION, ""));
            asyncHttpClient.put(applicationContext, url, params, responseHandler);
        }
    }

    public void excuteDelete(String url, AsyncHttpResponseHandler responseHandler) {

        YLog.D(TAG, "delete:" + url);
        if (!isNetworkConnected(MiaoTuAppcation.getInstance())) {
            showToast(MiaoTuAppcation.getInstance().getResources().getString(R.string.no_network_connected));
            MiaoTuAppcation.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    responseHandler.onFailure(-1, null, NOTWORK.getBytes(), null);
                }
            });
        } else {

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // Sends the getHeaders set with no request body.
            asyncHttpClient.delete(applicationContext, url, getHeaders(), responseHandler);
        }
    }

    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        boolean isNetWork = false;
        // A null context or no active network gives false; otherwise the result is isAvailable of
        // the active network.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                isNetWork = mNetworkInfo.isAvailable();
            }
        }

        return isNetWork;
    }

    /**
     * This failure body goes to every request method's handler when offline, with errorNo "-1" and
     * NotNetwork in errorContent and content.
     */
    private final String NOTWORK =
            "{\n" +
                    "  \"errorNo\": \"-1\",\n" +
                    "  \"errorContent\": \"NotNetwork\",\n" +
                    "  \"content\": \"NotNetwork\"\n" +
                    "}";

    /**
     * One Toast per instance, created lazily on the application instance.
     */
    private Toast mToast;

    /**
     * 显示消息   文本
     *
     * @param msg 文字
     */
    void showToast(String msg) {
        // Reusing a single Toast means a new message replaces the current text instead of creating
        // another toast.
        if (mToast == null) {
            mToast = Toast.makeText(MiaoTuAppcation.getInstance(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }
}
