package com.telvidor.wisdomkindergarten.entity;

/**
 * A server answer: code "0" is success, msg says why not.
 */
public class BaseBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
