package com.telvidor.wisdomkindergarten.entity.pic;

/**
 * The server's answer to a picture upload: the local path sent as id, and where the server serves it.
 */
public class UploadResult {
    private String id;
    private String url;
}
