/*
 * Wraps each server call in a Volley StringRequest built by request, which sends a success to that
 * call's listener and any failure to onPostExecute(null). getAccessToken must run before
 * getUserInfo. The first keeps the token in the static accessToken. The second reads it, attaches
 * it to the fetched user and stores that user in UserDBUtil, and from then on the other calls get
 * their token through AppUrl.token(). Uploads read the whole file into memory and send it as an
 * octet-stream body, while the password change posts url-encoded form text.
 */
package com.telvidor.wisdomkindergarten.dao;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.entity.BaseBean;
import com.telvidor.wisdomkindergarten.entity.UserBean;
import com.telvidor.wisdomkindergarten.entity.pic.HeadParamBaseBean;
import com.telvidor.wisdomkindergarten.entity.pic.UploadResult;
import com.telvidor.wisdomkindergarten.utils.UserDBUtil;
import com.telvidor.wisdomkindergarten.utils.VolleyHelper;
import com.telvidor.wisdomkindergarten.utils.XLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Calls to the app's server. Each call answers on the main thread through onPostExecute, which
 * callers override: with the parsed answer, or null when the request fails.
 */
public class UserImpl {
    /**
     * Content types for request bodies: form text for the password change, raw bytes for uploads.
     */
    private static final String FORM = "application/x-www-form-urlencoded";
    private static final String FILE = "application/octet-stream";
    /** The token of the last code exchange, until getUserInfo stores it with the user. */
    private static String accessToken = "";
    /**
     * One Gson per instance, shared by every listener this instance creates.
     */
    private final Gson gson = new Gson();

    public void onPostExecute(Object result) {
    }

    public void getAccessToken(Context context, String code) {
        request(context, Request.Method.GET, AppUrl.TOKEN + Uri.encode(code), null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the access_token member of the JSON answer is kept, and it goes in the
                // static field so a later getUserInfo, even on another UserImpl, can read it.
                accessToken = gson.fromJson(response, JsonObject.class).get("access_token").getAsString();
                onPostExecute(accessToken);
            }
        });
    }

    /** Fetches the user of the last code exchange and stores it with its token. */
    public void getUserInfo(Context context) {
        // Uses the static token of the last getAccessToken, not the stored user's, because at this
        // step the user is not yet stored.
        request(context, Request.Method.GET, AppUrl.USER_INFO + accessToken, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UserBean user = gson.fromJson(response, UserBean.class);
                // Setting the token before setUser makes AppUrl.token() return it for every later
                // call.
                user.setAcctoken(accessToken);
                UserDBUtil.getInstance().setUser(user);
                onPostExecute(user);
            }
        });
    }

    public void getUploadHeadParam(Context context) {
        // The answer parses to HeadParamBaseBean, whose getR().getUploadUrl() is the address to
        // pass to uploadHead.
        request(context, Request.Method.GET, AppUrl.HEAD_PARAM + AppUrl.token(), null, null, parse(HeadParamBaseBean.class));
    }

    /** Sends the picture to uploadUrl; the answer is the server's text, "1" on success. */
    public void uploadHead(Context context, String uploadUrl, String filePath) {
        upload(context, uploadUrl, filePath, String.class);
    }

    public void modifyPassWord(Context context, String oldPassword, String newPassword) {
        // Each value is URI-encoded so that characters such as & or = in a password cannot split
        // the form; an old password a&b is sent as oldpwd=a%26b.
        String form = "oldpwd=" + Uri.encode(oldPassword) + "&newpwd=" + Uri.encode(newPassword);
        request(context, Request.Method.POST, AppUrl.MODIFY_PASSWORD + AppUrl.token(), form.getBytes(), FORM, parse(BaseBean.class));
    }

    public void uploadPic(Context context, String path) {
        // The same path is both the name parameter and the file that is read, and the UploadResult
        // answer carries it back as id.
        upload(context, AppUrl.UPLOAD_PIC + Uri.encode(path) + "&access_token=" + AppUrl.token(), path, UploadResult.class);
    }

    private void upload(Context context, String url, String path, Class<?> type) {
        File file = new File(path);
        // The buffer is sized to the file's length so that readFully fills it exactly. A missing
        // file has length 0, but opening it throws, so the catch below answers null.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            XLog.e("UserImpl", "读取文件失败：" + e);
            // A read failure answers null, just like a network error, and returns before any
            // request is queued.
            onPostExecute(null);
            return;
        }
        request(context, Request.Method.POST, url, data, FILE, parse(type));
    }

    /** Hands on the answer parsed into type, or the text itself for String. */
    private Response.Listener<String> parse(final Class<?> type) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // String passes the raw text through, so uploadHead receives the server's text
                // such as 1; any other type is parsed by Gson.
                onPostExecute(type == String.class ? response : gson.fromJson(response, type));
            }
        };
    }

    private void request(Context context, int method, final String url, final byte[] body, final String contentType,
                         Response.Listener<String> listener) {
        // Every call shares this error path: it logs the address and answers null, so
        // onPostExecute runs once per request whether the request succeeds or fails.
        StringRequest request = new StringRequest(method, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                XLog.e("UserImpl", url + " 请求失败：" + error);
                onPostExecute(null);
            }
        }) {
            @Override
            public byte[] getBody() {
                // GET calls pass null for both body and content type, and Volley writes no body
                // when getBody returns null.
                return body;
            }

            @Override
            public String getBodyContentType() {
                return contentType;
            }
        };
        // The queue is VolleyHelper's single shared one; the context only matters the first time
        // that queue is created.
        VolleyHelper.getInstance(context).addToRequestQueue(request);
    }
}
