/*
 * Response whose obj holds the front and back image link strings.
 */
package com.selbetix.domain;

public class UploadIdCardImage extends BaseBean {

 public Obj obj;

	public class Obj {
		public String frontImageHref;
		public String backImageHref;


	}
}
