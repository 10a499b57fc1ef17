package com.selbetix.domain;

/**
 * web调用app传的para
 */
public class AppHandle {

    /**
     * All three int params start at 88 and the strings start empty rather than null, until
     * reassigned.
     */
    public int thirdpara = 88;
    public int secondpara = 88;
    public int featurepara = 88;  //详情页优特产品判断——   88 else center add
    public String pushUrl = "";
    public String sessionId = "";
    public String domain = "";     //登录环信
    public String path = "";            //登录环信
}
