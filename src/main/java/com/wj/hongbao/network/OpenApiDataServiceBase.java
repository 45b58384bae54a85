/*
 * Abstract base for calls to the app's HTTP API: a subclass supplies the resource path and the
 * result class, a caller sets a callback and then sends with get, post, postAES or postNoEncode,
 * and the HTTP client hands the reply back to onSuccess or onFailure on this same object. post
 * makes a fresh AES key, RSA-encrypts the system parameters that carry it, and AES-encrypts the
 * business parameters with it; postAES encrypts both parts with the logged-in user's cached key
 * instead. The key, the progress dialog and the encryption flag are instance state shared between
 * sending and the reply, so each instance should have one request in flight at a time. Every
 * outcome, including local failures coded -100, reaches the caller only through the callback.
 */
package com.wj.hongbao.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.PersistentCookieStore;
import com.wj.hongbao.Base.AppConfigure;
import com.wj.hongbao.Base.BaseApplication;
import com.wj.hongbao.R;
import com.wj.hongbao.common.cache.CacheManager;
import com.wj.hongbao.common.security.AESEncryption;
import com.wj.hongbao.common.security.Base64Decoder;
import com.wj.hongbao.common.security.Base64Encoder;
import com.wj.hongbao.common.security.MD5Encryption;
import com.wj.hongbao.common.security.RSAEncryption;
import com.wj.hongbao.common.security.RSAKeyPair;
import com.wj.hongbao.network.bean.PersonLoginBean;
import com.wj.hongbao.utils.MD5;
import com.wj.hongbao.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;

public abstract class OpenApiDataServiceBase extends DataServiceBase {

    /**
     * May be null; then onSuccess parses nothing and HandleError only logs, so it must be set
     * before a request is sent.
     */
    private IOpenApiDataServiceCallback callback;
    /**
     * Assigned only when a send asks for a dialog, and dismissed on success, on failure and on an
     * encryption error.
     */
    private ProgressDialog dialog;
    private Context mContext;

    /**
     * Only ever set to true, by onSuccess; once one reply carries the data-type header, later
     * replies on this instance are decrypted as well.
     */
    private boolean isAESOpen;

    /**
     * Encrypts the outgoing request and decrypts the reply in onSuccess, so a second post on this
     * instance before the first reply arrives replaces the key the first reply needs.
     */
    private String userSecret;

    public OpenApiDataServiceBase(Context pContext) {
        super(pContext);
        mContext = pContext;
    }

    /**
     * GET方式
     *
     * @param params     请求参数
     * @param showDialog 是否显示进度条
     */
    public void get(Object params, boolean showDialog) {
        if (showDialog) {
            // The dialog can be cancelled by the user, and cancelling it calls cancel(), which
            // stops every request tied to mContext, not just this one.
            dialog = ProgressDialog.show(mContext, null, "加载中...", true, true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    LOGGER.debug("service cancel");
                    cancel();
                }
            });
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }
        StringEntity _Entity = null;
        try {
            // The parameters are serialised to JSON and sent as the body of the GET; only a
            // charset error is caught, and that is reported as -100.
            _Entity = new StringEntity(JSON.toJSONString(params), "UTF-8");
            httpClient.get(mContext, getRequestURL(), _Entity, "application/json", this);
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
            HandleError(-100, e.getMessage(), e);
        }
    }

    public void post(String busiParams, boolean showDialog) {

        // Re-encodes each business parameter value before encryption; see urlEncode.
        busiParams = urlEncode(busiParams);
        // When the network is down this only shows a toast, and the request is still built and
        // sent.
        if (!isNetworkOk()) {
            UIUtils.showToast(mContext, R.string.network_error);
        }
        if (showDialog) {
            dialog = ProgressDialog.show(mContext, null, "加载中...", true, true, new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    LOGGER.debug("service cancel");
                    cancel();
                }
            });
            dialog.show();
        }
        // Client-level headers persist across requests, so a uk header left by an earlier postAES
        // would otherwise go out with this unauthenticated post.
        httpClient.removeHeader("uk");

        try {
            //包名 渠道
            httpClient.addHeader("pgn", mContext.getPackageName());
            httpClient.addHeader("channel", getChannel());

            // A new random key is made on every call, and it is sent inside the RSA-encrypted part
            // so the reply can be decrypted with it.
            userSecret = MD5.hexdigest(UUID.randomUUID().toString());

            final long currentTime = System.currentTimeMillis();

            // Plain system string, for example t=<millis>&d=<device>&aesKey=<key>&reqId=<hash>,
            // with &u=<id> appended only when a user is cached.
            StringBuilder postData = new StringBuilder();
            postData.append("t=" + currentTime);
            postData.append("&d=" + URLEncoder.encode(DEVICE_ID, "UTF-8"));
            postData.append("&aesKey=" + URLEncoder.encode(userSecret, "UTF-8"));
            // The request id is the MD5 of the timestamp, the application's device ID and the
            // resource path, so two calls to one path in the same millisecond from one device get
            // the same id.
            final String reqId = MD5Encryption.encodeMD5(currentTime + BaseApplication.getInstance().getDeviceID() + getResouceURI());
            postData.append("&reqId=" + URLEncoder.encode(reqId, "UTF-8"));

            PersonLoginBean userIdInfo = (PersonLoginBean) CacheManager.getObject(CacheManager.TYPE_USER_INFO, "hongbao" + "-useId", PersonLoginBean.class);
            if (userIdInfo != null) {
                String s = userIdInfo.getUserId() + "";
                postData.append("&u=" + s);
            }

            String sysParamStr = postData.toString();
            // 日志中隐藏AES密钥
            LOGGER.debug("sysParamStr=" + sysParamStr.replace(userSecret, "***"));
            LOGGER.debug("busiParams=" + busiParams);
            try {
                // 公钥
                RSAKeyPair rsakey = RSAEncryption.getRSAKeyPair();
                // The system string is RSA-encrypted with the public key and then Base64-encoded,
                // while the business string is AES-encrypted under the new key.
                sysParamStr = Base64Encoder.encode(RSAEncryption.encryptByPublicKey(sysParamStr.getBytes("UTF-8"), rsakey), false);
                // AES加密
                busiParams = AESEncryption.encrypt(busiParams.getBytes("UTF-8"), userSecret);
            } catch (Exception e) {
                // Any encryption failure dismisses the dialog, reports -100 and returns without
                // sending anything.
                e.printStackTrace();
                if (dialog != null) {
                    dialog.dismiss();
                }
                HandleError(-100, e.getMessage(), e);
                return;
            }
            // Both parts are URL-encoded because Base64 and cipher text may contain +, / or =,
            // which would otherwise break the s=...&data=... form.
            sysParamStr = URLEncoder.encode(sysParamStr, "UTF-8");
            busiParams = URLEncoder.encode(busiParams, "UTF-8");

            String request = "s=" + sysParamStr + "&data=" + busiParams;
            postData.setLength(0);

            httpPost(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            HandleError(-100, e.getMessage(), e);
        }
    }

    private String getChannel() {
        // Falls back to "Android" when there is no metadata; when metadata exists but lacks
        // UMENG_CHANNEL, getString returns null and that null becomes the header value.
        String channel = "Android";

        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo.metaData != null) {
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    public void postAES(String busiParams, boolean showDialog) {

        busiParams = urlEncode(busiParams);
        // Unlike post, a dead network here reports -100 with an empty message and sends nothing.
        if (!isNetworkOk()) {
            UIUtils.showToast(mContext, R.string.network_error);
            HandleError(-100, "", null);
        } else {
            if (showDialog) {
                dialog = ProgressDialog.show(mContext, null, "加载中...", true, true, new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        LOGGER.debug("service cancel");
                        cancel();
                    }
                });
                dialog.show();
            }

            // For a logged-in user, the key is read from cache in Base64 form; without a cached
            // user, userSecret keeps whatever value this instance last held.
            PersonLoginBean userInfo = (PersonLoginBean) CacheManager.getObject(CacheManager.TYPE_USER_INFO, "hongbao" + "-useId", PersonLoginBean.class);
            if (userInfo != null) {
                userSecret = CacheManager.getString(CacheManager.TYPE_USER_INFO, "hongbao" + "-person-userSecret");
                try {
                    //base64解密
                    userSecret = Base64Decoder.decode(userSecret);
                    //uk
                    httpClient.addHeader("uk", userInfo.getUserKey());
                } catch (Exception e) {
                    // If decoding throws, the assignment never happens, so userSecret stays the
                    // still-encoded cached text, the uk header is not added, and the request is
                    // sent anyway.
                    e.printStackTrace();
                }
            }
            try {
                final long currentTime = System.currentTimeMillis();
                final String reqId = MD5Encryption.encodeMD5(currentTime + BaseApplication.getInstance().getDeviceID() + getResouceURI());
                // Unlike post, neither aesKey nor u is included; both parts are AES-encrypted with
                // the cached key, and the only user field sent is the uk header.
                StringBuilder postData = new StringBuilder();
                postData.append("t=" + currentTime);
                postData.append("&d=" + URLEncoder.encode(DEVICE_ID, "UTF-8"));
                postData.append("&reqId=" + URLEncoder.encode(reqId, "UTF-8"));
                String sysParamStr = postData.toString();
                try {
                    // AES加密
                    sysParamStr = AESEncryption.encrypt(sysParamStr.getBytes("UTF-8"), userSecret);
                    busiParams = AESEncryption.encrypt(busiParams.getBytes("UTF-8"), userSecret);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    HandleError(-100, e.getMessage(), e);
                    return;
                }
                sysParamStr = URLEncoder.encode(sysParamStr, "UTF-8");
                busiParams = URLEncoder.encode(busiParams, "UTF-8");
                String request = "s=" + sysParamStr + "&data=" + busiParams;

                httpPost(request);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                HandleError(-100, e.getMessage(), e);
            }

        }
    }

    public void postNoEncode(String busiParams) {
        // Sends the parameters unencrypted and without a dialog; a dead network only shows a toast
        // and the post still goes out.
        if (!isNetworkOk()) {
            UIUtils.showToast(mContext, R.string.network_error);
        }

        try {
            // The body starts with a leading ampersand and has no s part.
            String request = "&data=" + URLEncoder.encode(busiParams, "UTF-8");
            httpPost(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            HandleError(-100, e.getMessage(), e);
        }
    }

    private void httpPost(String request) throws UnsupportedEncodingException {
        // Every post goes to the API base plus the subclass path with content type
        // application/json, even though the body is form-style; the reply comes back to this
        // object's onSuccess or onFailure.
        StringEntity _Entity = new StringEntity(request, "UTF-8");
        httpClient.post(mContext, getRequestURL(), _Entity, "application/json", this);
        LOGGER.debug("请求URL:" + getRequestURL());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {

        // The dialog is dismissed first, so it closes even when parsing later fails.
        if (dialog != null) {
            dialog.dismiss();
        }

        // A fresh PersistentCookieStore is attached on every success, so cookies from later
        // requests are kept in the app's persistent storage.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        httpClient.setCookieStore(myCookieStore);

        try {
            if (callback != null) {

                String responseStr = "";
                try {
                    responseStr = new String(responseBody, "utf-8");
                    LOGGER.debug("onSuccess:" + responseStr);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    HandleError(-100, e.getMessage(), e);
                    return;
                }

                // The whole body is parsed as a JSON envelope before the header decides whether
                // its data field is encrypted.
                JSONObject dataJSON = JSON.parseObject(responseStr);

                int number = headers.length;
                for (int i = 0; i < number; i++) {
                    String headsName = (headers[i].getName());
                    String headsValue = (headers[i].getValue());
                    // The header name is matched case-insensitively, but the value must be exactly
                    // "1".
                    if (headsName.equalsIgnoreCase("data-type") && headsValue.equals("1")) {
                        isAESOpen = true;
                        break;
                    }

                }

                if (isAESOpen) {
                    String dataStr;
                    try {
                        // Decrypts the envelope's data field with the key from the most recent
                        // post or postAES on this instance.
                        dataStr = AESEncryption.decrypt(dataJSON.getString("data"), userSecret);
                        LOGGER.debug("dataStr:" + dataStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        HandleError(-100, e.getMessage(), e);
                        return;
                    }

                    // 获取客户端要转化的类
                    Object ResultClass = getDataBeanTypeOrClass();
                    // The subclass must return a Class whose type extends Response; a wrong type
                    // throws here and is turned into -100 by the outer catch.
                    Response response = (Response) JSON.parseObject(dataStr, (Class) ResultClass);
                    if (response.code == Response.CODE_SUCCESS) {
                        callback.onGetData(response);
                    } else {
                        // On a non-success code the decrypted text is parsed again as ClearTextMsg
                        // to get its code and message for onGetError.
                        ClearTextMsg  msg = JSON.parseObject(dataStr   , ClearTextMsg.class) ;

                        callback.onGetError(  msg.code, msg.msg, null);
                    }
                } else {
                    // A missing code makes this null, so equals throws and the outer catch reports
                    // -100.
                    String code = dataJSON.getString("code");

                    if (code.equals("200")) {
                        // 获取客户端要转化的类
                        Object ResultClass = getDataBeanTypeOrClass();
                        Response response = (Response) JSON.parseObject(responseStr, (Class) ResultClass);
                        callback.onGetData(response);
                    } else {
                        // A 500 reply shows the app's own server_error text instead of the
                        // server's message; any other code passes the server's msg, and a
                        // non-numeric code fails in parseInt and becomes -100.
                        if (code.equals("500")) {
                            callback.onGetError(Integer.parseInt(code), mContext.getResources().getString(R.string.server_error), null);
                        } else {
                            callback.onGetError(Integer.parseInt(code), dataJSON.getString("msg"), null);
                        }
                    }
                }


            }
        } catch (final Exception e) {
            // This also catches exceptions thrown by the callback's own onGetData, which then
            // leads to an extra onGetError call with -100.
            LOGGER.debug("数据处理异常", e);
            HandleError(-100, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        if (dialog != null) {
            dialog.dismiss();
        }

        int _ErrorCode = statusCode;
        String _ErrorMessage = "";

        try {
            // 404 passes the error's own message; a 402 reports nothing to the callback at all.
            if (statusCode == 404) {
                HandleError(_ErrorCode, error.getMessage(), error);
            } else if (statusCode == 402) {

            } else {
                // The checks run in order and a later match overrides an earlier one; for example
                // a SocketTimeoutException gives -97 and a ConnectTimeoutException gives -96,
                // while any other error keeps statusCode and an empty message.
                if (error instanceof HttpResponseException) {
                    _ErrorCode = ((HttpResponseException) error).getStatusCode();
                    _ErrorMessage = "服务端返回错误！";
                }

                if (error instanceof SocketTimeoutException) {
                    _ErrorCode = -97;
                    _ErrorMessage = "连接超时，请检查网络连接！";
                }

                if (error instanceof ConnectTimeoutException) {
                    _ErrorCode = -96;
                    _ErrorMessage = "连接超时，请检查网络连接！";
                }

                HandleError(_ErrorCode, _ErrorMessage, error);
            }
        } catch (final Exception e1) {
            // If building the report throws, for example when error is null on a 404, the original
            // status code is sent with the new exception's message.
            HandleError(_ErrorCode, e1.getMessage(), error);
        }
    }

    /**
     * 返回解析数据所用的类型
     *
     * @return
     */
    protected abstract Object getDataBeanTypeOrClass();

    /**
     * @return 返回数据接口
     */
    protected abstract String getResouceURI();

    public IOpenApiDataServiceCallback getCallback() {
        return callback;
    }

    /**
     * Must be called before any send method, because replies and errors are delivered only to the
     * callback held at that moment.
     */
    public void setCallback(IOpenApiDataServiceCallback callback) {
        this.callback = callback;
    }

    public void HandleError(int errorCode, String errorMsg, Throwable errorThrowable) {
        // Exceptions thrown by the callback's onGetError are logged and swallowed so they do not
        // propagate back into the HTTP response handler.
        try {
            LOGGER.debug("HandleError:" + errorMsg);
            if (callback != null) {
                callback.onGetError(errorCode, errorMsg, errorThrowable);
            }
        } catch (Exception e) {
            LOGGER.debug("HandleError", e);
        }
    }

    public void cancel() {
        if (httpClient != null) {
            // Passing true lets requests that are already running be interrupted.
            httpClient.cancelRequests(mContext, true);
        }
    }

    /**
     * Input must not be null; an empty string comes back unchanged.
     */
    private String urlEncode(String busiParams) {
        HashMap<String, String> busiMap = new HashMap<String, String>();
        StringBuilder busiBuilder = new StringBuilder();

        if (!busiParams.equals("")) {
            String[] busiParArray = busiParams.split("&");
            //将业务参数保存到Map集合中
            for (String busMap : busiParArray) {
                try {
                    // Each pair is split at its first =, and only the value is URL-encoded; a pair
                    // with no = keeps its key with an empty value.
                    if (busMap.split("=", 2).length != 1) {
                        // For example, "name=a b&x=1=2" gives name -> a+b and x -> 1%3D2; a
                        // repeated key keeps only its last value.
                        busiMap.put(busMap.split("=")[0], URLEncoder.encode(busMap.split("=", 2)[1], "UTF-8"));
                    } else {
                        busiMap.put(busMap.split("=")[0], "");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            //遍历Map集合
            Object[] keys = busiMap.keySet().toArray();
            // HashMap order is not insertion order, so the rebuilt string may list the pairs in a
            // different order than the input.
            for (int i = 0; i < keys.length; i++) {
                busiBuilder.append(keys[i] + "=" + busiMap.get(keys[i]));
                if (i != keys.length - 1) {
                    busiBuilder.append("&");
                }
            }

            busiParams = busiBuilder.toString();
            busiBuilder.setLength(0);
        }

        return busiParams;
    }

    /**
     * 返回请求的url
     *
     * @return
     */
    private String getRequestURL() {
        // The base and the path are joined as plain strings, so the path must begin with a slash;
        // with no matching build target the base is null and the URL begins with "null".
        String _ApiUrl = getApiURL();

        String _ResoureUrl = getResouceURI();

        return _ApiUrl + _ResoureUrl;
    }

    /**
     * Reads a new AppConfigure on every call; an app value matching none of the three cases
     * returns null.
     */
    private String getApiURL() {
        AppConfigure appConfigure = new AppConfigure();
        String ApiUrl = null;
        switch (appConfigure.app) {
            case ALIYUN_RELEASE:
                ApiUrl = ServiceUrl.URL_API_OFFICIAL;
                break;
            case ALIYUN_DEV:
                ApiUrl = ServiceUrl.URL_API_TEST;
                break;
            case LOCAL_DEV_SUMMER:
                ApiUrl = ServiceUrl.URL_API_TEST_LOCAL_SUMMER;
                break;
        }
        return ApiUrl;
    }

    /**
     * Returns true if any network reports CONNECTED, and false when the manager or the network
     * list is missing or empty.
     */
    private boolean isNetworkOk() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null && infos.length > 0) {
                for (NetworkInfo info : infos) {
                    if (NetworkInfo.State.CONNECTED == info.getState()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 将一个InputStream流转换成字符串
     *
     * @param is
     * @return
     * @throws Exception
     */
    public static String InputStreamTOString(InputStream is)
            throws Exception {
        // Reads in 4096-byte chunks until read returns -1; the stream is not closed here.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = -1;
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, len);
        }
        byte[] byteArray = baos.toByteArray();

        // ISO-8859-1 maps each byte to exactly one char, so every byte value survives the
        // conversion.
        return new String(byteArray, "ISO-8859-1");
    }
}
