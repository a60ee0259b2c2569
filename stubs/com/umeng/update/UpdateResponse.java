package com.umeng.update;

/**
 * Stand-in for the Umeng update service's release: the newest release the server names.
 */
public class UpdateResponse {
    public int versionCode;
    public String version;
    public String updateLog;
}
