/*
 * obj lists activities, each holding only an image source and a targetHref String.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/**
 * 首页活动实体
 */
public class HomeNewActivityEntity extends BaseBean {
    public ArrayList<Obj> obj;

    public class Obj{
        /**图片*/
        public String imageSrc;
        /**标ID*/
        public String targetHref;
    }
}
