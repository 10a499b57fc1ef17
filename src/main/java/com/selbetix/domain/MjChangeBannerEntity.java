/*
 * Response whose obj holds one image string and one link string.
 */
package com.selbetix.domain;

public class MjChangeBannerEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public String  img;
		public String  link;

	}
}
