/*
 * Invite response: obj carries the invite code, a name, several link strings, Android texts and
 * one nested share article record.
 */
package com.selbetix.domain;

import java.io.Serializable;

public class InviteEntity extends BaseBean implements Serializable {

 public Obj obj;

	public class Obj  implements Serializable{

		public String inviteCode;
		public String realName;
		public String inviteUrl;
		public String qrCodeHref;
		public String copyUrl;
		public String sendmsgUrl;
		public String android_link;
		public String android_desc;
		public String activity_desc;
		public String androidImg;

		public ArticleTitleVo wechatShareVo;

	}
	/**
	 * A non-static inner class, like Obj, so each instance needs an enclosing InviteEntity; all
	 * three classes here implement Serializable.
	 */
	public class ArticleTitleVo  implements Serializable{
		public String articleId;
		public String href;
		public String title;
		public String description;
		public String isNew;
		public String createDate;
	}

}
