/*
 * One article list entry with title, links, image fields, an int target and an int activityType;
 * the remaining fields are Strings.
 */
package com.selbetix.domain;

/**
 * cms文章列表实体
 */
public class ArticleTitleVoEntity extends BaseBean {

    public String articleId;
    public String createDate;
    public String description;
    public String source;
    public int target;
    public String imageSrc;
    public String title;
    public String href;
    /** 0-普通公告;1-定向推送;2-站内链接;*/
    public String targetHref;
    /** 区分新旧站内公告；1-新文章;2-老文章**/
    public String isNew;
    /**
     * isNew and targetHref above hold their codes as Strings, so they are compared as text, for
     * example "1".equals(isNew), not with ==.
     */
    public String imageUrl;

    /** 活动类型[多数情况0(普通)、1(签到)、2(转盘)、3(答题)]** */
    public int  activeType;


}
