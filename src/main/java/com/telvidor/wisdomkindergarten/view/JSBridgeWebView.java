package com.telvidor.wisdomkindergarten.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.dao.UserImpl;
import com.telvidor.wisdomkindergarten.ui.HomePageActivity;
import com.telvidor.wisdomkindergarten.utils.ActivityStackManager;
import com.telvidor.wisdomkindergarten.utils.JSBridgeUtils;
import com.telvidor.wisdomkindergarten.utils.XLog;
import com.xcommon.lib.view.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JSBridgeWebView extends WebView {

    /**
     * Last accepted bridge URL, still encoded; read back through getDecodedJSUrl.
     */
    private String mUrl = "";
    private String mPageUrl = "";   // 当前页面地址
    private Context mCtx;
    private static final String OVERRIDE_SCHEMA = "jsbridge://";
    private static final String NATIVE_JS_PATH = "YiXinJSBridge.js";

    private CallFunction callFunction;

    public JSBridgeWebView(Context context) {
        super(context);
    }

    public JSBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JSBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Without this call mCtx and callFunction stay null, and the client's dialog and bridge paths
     * would dereference them.
     */
    public void init(Context context, CallFunction callfunction) {
        this.mCtx = context;
        this.callFunction = callfunction;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new BrowserClient());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setUserAgentString(
                getSettings().getUserAgentString() + "/Platform/NoBugApp");//修改useragent中的平台标识
    }

    @Override
    public void loadUrl(String url) {
        // Logs every URL loaded through this view.
        System.out.println("url===" + url);
        super.loadUrl(url);
    }


    // 获取usertoken并跳转
    public void getUserToken(final Context context, String code) {
        // The token request runs first, and user info is fetched only when it returns a non-null
        // result.
        UserImpl userImpl = new UserImpl() {
            @Override
            public void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                if (obj != null) {
                    getInfoAndJump(context);
                }
            }
        };
        userImpl.getAccessToken(context, code);
    }

    // 获取用户信息并跳转至首页
    public void getInfoAndJump(final Context context) {
        UserImpl userImpl = new UserImpl() {
            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (o != null) {
                    // The activity stack is cleared before the home page starts, then the calling
                    // context is finished, so it must be an Activity.
                    ActivityStackManager.getInstance().popAllActivity();
                    Intent intent =new Intent(context, HomePageActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        };
        userImpl.getUserInfo(context);
    }

    private class BrowserClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("url===" + url);
            // Bridge URLs from any other page are dropped, yet still return true, so they never
            // load.
            if (url.startsWith(OVERRIDE_SCHEMA)) {
                if (mPageUrl.startsWith(AppUrl.SERVER)) { // 只接受本应用服务器页面的调用
                    mUrl = url;
                    handleReturnData();
                }
            } else if (url.startsWith("http://open.portal.example/cgi-bin/REDIRECT_URL?code=")) {
                XLog.print("code=" + url.substring("http://open.portal.example/cgi-bin/REDIRECT_URL?code=".length()));
                // The code is everything after the fixed prefix, so any later query parameters
                // stay attached to it.
                getUserToken(mCtx, url.substring("http://open.portal.example/cgi-bin/REDIRECT_URL?code=".length()));
            } else {
                // Returning true below stops default handling, so every other URL is loaded
                // explicitly in this view.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            XLog.print("onPageStarted");
            // Recorded at page start, so the bridge check uses the page now loading.
            mPageUrl = url;
            try {
                // The old dialog is stopped before a new one is made, so only one is shown; mCtx
                // is cast to Activity.
                CustomProgressDialog.stopProgressDialog();
                CustomProgressDialog.createDialog((Activity) mCtx, "正在努力加载中...", true);

                super.onPageStarted(view, url, favicon);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CustomProgressDialog.stopProgressDialog();
            XLog.print("onPageFinished");
            super.onPageFinished(view, url);
            // Injected after every finished page, so each new page gets the bridge script again.
            JSBridgeUtils.webViewLoadLocalJs(view, NATIVE_JS_PATH);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    private void handleReturnData() {
        try {
            String url = getDecodedJSUrl();
            // The function name is parsed from the decoded URL, and the same decoded URL is passed
            // on to the callback.
            String functionName = JSBridgeUtils.getFuctionName(url);

            if ("pickImage".equals(functionName)) {

            } else if ("yixin_photourl".equals(functionName)) {

            }
            callFunction.postExecute(functionName, url);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public String getDecodedJSUrl() throws UnsupportedEncodingException {
        // URLDecoder also turns each '+' into a space.
        return URLDecoder.decode(mUrl, "utf-8");
    }

    public interface CallFunction {
        void postExecute(String functionName, String url);
    }

}
