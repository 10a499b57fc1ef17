/*
 * Response whose obj is a list of articles; this ArticleTitleVo adds imageUrl and source to the
 * fields of the same-named class in InviteEntity.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/*报道实体*/
public class ReportEntity extends BaseBean {

 public ArrayList<ArticleTitleVo> obj;

	public class ArticleTitleVo {

		public String articleId;

		public String href;

		public String title;
		public String imageUrl;

		public String source;

		public String description;

		public String isNew;

		public String createDate;

	}
}
