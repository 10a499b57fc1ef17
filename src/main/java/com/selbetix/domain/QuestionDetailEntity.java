/*
 * Response whose obj is a list of entries, each a title with its content.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class QuestionDetailEntity extends BaseBean {

 public ArrayList<ArticleContentVo> obj;

	public class ArticleContentVo {
		public String title;
		public String content;
	}
}
