/*
 * Holds the signed-in user's fields as plain strings. Gson fills them from the user-info answer,
 * then UserImpl adds the token before UserDBUtil stores the user. Gson matches fields by name, so
 * each field must keep the name of its JSON key. Other code reads acctoken to tell whether anyone
 * is signed in, and reads userid to build the head address.
 */
package com.telvidor.wisdomkindergarten.entity;

/**
 * The signed-in user, as the server gives it and as UserDBUtil stores it.
 */
public class UserBean {
    private String acctoken;
    private String orgname;
    private String username;
    private String usertype;
    private String userid;
    private String passid;

    public String getAcctoken() {
        return acctoken;
    }

    public void setAcctoken(String acctoken) {
        this.acctoken = acctoken;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassid() {
        return passid;
    }

    public void setPassid(String passid) {
        this.passid = passid;
    }
}
