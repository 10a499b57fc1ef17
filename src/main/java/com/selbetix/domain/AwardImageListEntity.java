/*
 * Award-record images, held as a list of LoginCmsEntity.ImageVo instead of a type of its own.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/**
 * 获奖记录展示图片
 */
public class AwardImageListEntity extends  BaseBean {
    public ArrayList<LoginCmsEntity.ImageVo> obj;
}
