package com.telvidor.wisdomkindergarten.entity.pic;

/**
 * A picked picture handed to a page: its path as id, and a base64 data URL of its thumbnail.
 */
public class PicResult {
    private String mime;
    private String id;
    private String data;

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }
}
