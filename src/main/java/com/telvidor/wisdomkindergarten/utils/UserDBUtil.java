/*
 * Keeps a single logged-in user record in a local xUtils database named DB_USER. When nothing is
 * stored or a read fails, it returns a shared placeholder whose fields are all empty strings. init
 * must run before getUser, setUser or removeUser, because they use the static dbUtils directly and
 * getInstance only creates the wrapper object. setUser drops the user table before saving, so
 * earlier records are discarded before the new one is written.
 */
package com.telvidor.wisdomkindergarten.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.telvidor.wisdomkindergarten.entity.UserBean;
import com.telvidor.wisdomkindergarten.ui.WisdomApp;

public class UserDBUtil {
    private static final String DBNAME = "DB_USER";
    private static DbUtils dbUtils;
    private static UserDBUtil instance;

    /**
     * One shared instance is handed to every caller that finds no user, so changing its fields
     * would change what later callers get.
     */
    private static UserBean defaultEmptyUser = new UserBean();

    static {
        defaultEmptyUser.setAcctoken("");
        defaultEmptyUser.setOrgname("");
        defaultEmptyUser.setUsername("");
        defaultEmptyUser.setUsertype("");
        defaultEmptyUser.setUserid("");
        defaultEmptyUser.setPassid("");
    }


    public static void init(Context context) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context.getApplicationContext(), DBNAME);
        }
    }

    private UserDBUtil() {
    }

    public synchronized static UserDBUtil getInstance() {
        if (instance == null) {
            instance = new UserDBUtil();
        }
        return instance;
    }




   public  UserBean getUser() {
       // Preset so that a DbException still returns the placeholder instead of null.
       UserBean user = defaultEmptyUser;
        try {
            user = dbUtils.findFirst(UserBean.class);
            if (user == null) {
                user = defaultEmptyUser;
            }
        } catch (DbException e) {
            XLog.e(DBNAME, "获取用户失败：" + e);
        }

        return user;
    }


    public  void setUser(UserBean user) {
        removeUser();
        try {
            dbUtils.saveOrUpdate(user);
        } catch (DbException e) {
            XLog.e(DBNAME, "设置用户失败：" + e);
        }
    }

    public  void removeUser() {
        try {
            // Removing the user also clears the cached head image held by WisdomApp.
            WisdomApp.headBitmap=null;
            dbUtils.dropTable(UserBean.class);
        } catch (DbException e) {
            XLog.e(DBNAME, "删除用户失败：" + e);
        }
    }


}
