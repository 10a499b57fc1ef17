package com.selbetix.domain;

import java.util.List;

/**轮播文字或者图片*/
public class VipPrivilegeBannerOrText extends BaseBean {
	/**查询轮播信息*/
	public List<ArticleTitleVoEntity> obj;
}
