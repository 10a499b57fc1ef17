/*
 * Banner response: obj is a list of ImageInfo, each holding image source, target link, alt text,
 * colour and two int codes.
 */
package com.selbetix.domain;

import java.util.List;

public class MobileBannerEntity extends BaseBean {

 public List<ImageInfo>  obj;

	public class ImageInfo {
		public  String imageSrc;
		public  String targetHref;
		public  int target;
		public  int activeType;
		public  String imageAlt;
		public  String backgroundColor;

	}
}
