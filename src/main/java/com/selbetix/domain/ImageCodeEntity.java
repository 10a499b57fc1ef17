/*
 * obj pairs an imageId with the url of the code image.
 */
package com.selbetix.domain;

/**
 * 图形验证码实体类
 */

public class ImageCodeEntity extends BaseBean {

    public Obj obj;

    public class Obj{
        public String imageId;
        public String url;
    }







}
