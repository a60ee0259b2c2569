/*
 * Builds every server address from SERVER, which is read once from the system property
 * wisdom.server when the class loads, with a local default. The fixed addresses end with a query
 * key, so callers append the value, as UserImpl does with an encoded code after TOKEN. The get
 * methods read the stored user from UserDBUtil on each call, so they reflect the latest sign-in.
 */
package com.telvidor.wisdomkindergarten.constants;

import com.telvidor.wisdomkindergarten.utils.UserDBUtil;

/**
 * Addresses of the app's server. The server address is the setting "wisdom.server".
 */
public class AppUrl {
    public static final String SERVER = System.getProperty("wisdom.server", "http://localhost:8090/");
    /**
     * AUTHORIZE is the only full fixed address not built on SERVER; HomePageActivity opens it when
     * no token is stored.
     */
    public static final String AUTHORIZE = "http://open.auth.example/cgi-bin/authorize?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=REDIRECT_URL";
    public static final String TOKEN = SERVER + "oauth/token?code=";
    public static final String USER_INFO = SERVER + "user/info?access_token=";
    public static final String HEAD_PARAM = SERVER + "head/param?access_token=";
    public static final String MODIFY_PASSWORD = SERVER + "user/password?access_token=";
    /**
     * Callers append the encoded file path and then the access_token parameter, as
     * UserImpl.uploadPic does.
     */
    public static final String UPLOAD_PIC = SERVER + "pic/upload?name=";

    /** The stored user's token, which the server's calls carry. */
    public static String token() {
        return UserDBUtil.getInstance().getUser().getAcctoken();
    }

    /**
     * Unlike the other get methods, this one carries the user id rather than the token.
     */
    public static String getHeadUrl() {
        return SERVER + "head?userid=" + UserDBUtil.getInstance().getUser().getUserid();
    }

    public static String getSwitchRoleUrl() {
        return SERVER + "switchrole?access_token=" + token();
    }

    public static String getPersonal() {
        return SERVER + "personal?access_token=" + token();
    }
}
