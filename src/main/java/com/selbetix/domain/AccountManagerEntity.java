/*
 * Account summary: username, mobile, four int status flags and a double available balance, beside
 * the inherited code and msg.
 */
package com.selbetix.domain;

public class AccountManagerEntity extends  BaseBean {
    public String username;
    public String mobile;
    public int issetpwd;
    public int ismobile;
    public int isemail;
    public int isauth;
    public double  available;
    public String authinfo;
}
