/*
 * Response whose obj lists categories, each a Serializable entry of name, total and id, all kept
 * as strings.
 */
package com.selbetix.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionEntity extends BaseBean {

 public ArrayList<CategeroyVo> obj;

	public class CategeroyVo implements Serializable {
		public String name;
		public String total;
		public String categoryId;
	}

}
