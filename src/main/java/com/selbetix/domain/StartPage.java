/*
 * Response whose obj is a single LoginCmsEntity.ImageVo record.
 */
package com.selbetix.domain;

/*
启动页
 */
public class StartPage extends BaseBean {
	public LoginCmsEntity.ImageVo obj;
}
