/*
 * Keeps its own String errorcode and errormsg beside the inherited int code and String msg.
 */
package com.selbetix.domain;

public class CheckPhone extends BaseBean{

    /**
     * errorcode : 0
     * errormsg : 最后一次打电话3个小时前
     */

    public String errorcode;
    public String errormsg;
}
