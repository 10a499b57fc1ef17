/*
 * Response whose obj lists images, each with a source and a target link; the entry type itself
 * extends BaseBean.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class NewpersonEntity extends BaseBean {

	public ArrayList<NewPersonImage> obj;

	public class NewPersonImage extends BaseBean{
		public  String imageSrc;
		public  String targetHref;

	}
}
