/*
 * Connects a web page's native calls to the picture tools. JSBridgeWebView passes each call to
 * postExecute by function name. Picking opens a camera or album screen for a result, and both
 * onActivityResult and the upload listener answer the page through callback. Bimp holds the picked
 * pictures between these steps and is cleared after each answer, so the next call starts empty.
 * initWebView must run after setContentView, because it looks up web_view.
 */
package com.telvidor.wisdomkindergarten.ui.base;

import android.content.Intent;

import com.google.gson.Gson;
import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.constants.JSBridgeFuction;
import com.telvidor.wisdomkindergarten.ui.bitmap.PickPicActivity;
import com.telvidor.wisdomkindergarten.utils.bitmap.Bimp;
import com.telvidor.wisdomkindergarten.view.BottomPopWindow;
import com.telvidor.wisdomkindergarten.view.JSBridgeWebView;

/**
 * A screen with a JSBridgeWebView (id web_view) that answers the page's native calls: "camera"
 * and "album" give the page the picked pictures, "yixin_photourl" uploads them.
 */
public class BaseWebActvity extends BaseActivity implements JSBridgeWebView.CallFunction {
    protected JSBridgeWebView webView;

    protected void initWebView(String url) {
        webView = findViewById(R.id.web_view);
        webView.init(this, this);
        webView.loadUrl(url);
    }

    @Override
    public void postExecute(String functionName, String url) {
        if ("camera".equals(functionName)) {
            // Request codes come from JSBridgeFuction, so onActivityResult can tell the camera (1)
            // from the album (2) by the code alone.
            BottomPopWindow.takePhoto(this, JSBridgeFuction.functionMap.get("camera"));
        } else if ("album".equals(functionName)) {
            startActivityForResult(new Intent(this, PickPicActivity.class), JSBridgeFuction.functionMap.get("album"));
        } else if ("yixin_photourl".equals(functionName)) {
            Bimp.uploadAllImages(this, new Bimp.UploadResultListener() {
                @Override
                public void onResponse(String result) {
                    // The upload answer is handed to the page as it is, and Bimp is cleared only
                    // after the page has it.
                    callback("yixin_photourl", result);
                    Bimp.clear();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 1 and 2 with RESULT_OK are answered; a cancelled pick, or the head codes 3
        // and 4, pass through untouched.
        boolean camera = JSBridgeFuction.functionMap.get("camera") == requestCode;
        if (resultCode == RESULT_OK && (camera || JSBridgeFuction.functionMap.get("album") == requestCode)) {
            Bimp.toastPic(this, requestCode, resultCode);
            // picResults is serialized as a JSON array and placed in the script, giving
            // callback('album',[...]). The list is then emptied so the same pictures are not sent
            // twice.
            callback(camera ? "camera" : "album", new Gson().toJson(Bimp.picResults));
            Bimp.picResults.clear();
        }
    }

    /** Answers the page's call of functionName through YiXinJSBridge.js. */
    private void callback(String functionName, String json) {
        webView.loadUrl("javascript:YiXinJSBridge.callback('" + functionName + "'," + json + ")");
    }
}
