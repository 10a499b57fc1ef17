/*
 * Public-field data classes for the CMS content response, holding banner images, article titles
 * and an icon theme name.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/**
 * cms内容：轮播图、公告标题、图标主题
 */
public class LoginCmsEntity extends BaseBean {

    public CmsVo obj;

    public static class CmsVo {
        public ArrayList<ImageVo> bannerList;
        public ArrayList<ArticleTitleVoEntity> articleTitleList;
        public String icornName;        //图标主题
    }

    /**
     * PrizeListAdapter renders imageSrc as the picture, imageAlt as the title, and the two
     * activity times.
     */
    public static class ImageVo {
        public String imageSrc;
        public String imageAlt;
        public int target;              //1 可点击
        public String targetHref;
        public int activeType;          //1 邀请活动
        public String activityStartTime;
        public String activityEndTime;
    }
}
