/*
 * Paged message list response: obj gives a total count and a list of LetterVo messages.
 */
package com.selbetix.domain;

import java.util.List;

public class MessageListEntityt extends BaseBean {

	public Obj obj;

	public class Obj {
		public int total;
		public List<LetterVo> letterVoList;

	}

	public class LetterVo {
		public String title;
		public String content;
		public String createTime;
		public String msgUrl;
		public int status;//状态，0、未读，1、已读

	}
}
