package com.umeng.update;

/**
 * Stand-in for the Umeng update listener: status 0 update, 1 none, 2 no wifi, 3 no connection.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
