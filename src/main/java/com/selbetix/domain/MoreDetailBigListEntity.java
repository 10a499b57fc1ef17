/*
 * Detail response built from small nested records: obj bundles an image group, a lender info
 * block, an id card block and three lists. InfoVo, a title with its content, is the shared leaf
 * type, also reused by MoreDetailSafeEntity.
 */
package com.selbetix.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
public class MoreDetailBigListEntity extends BaseBean {

	public Obj obj;

	public class Obj {
		public LenderImageVo imageList;
		public String creditStatus;
		public int userType;
		public int investType;
		public LenderInfoVo lenderInfo;
		/**
		 * Typed IdCardInfo, which wraps its list in a field of the same name, so the entries are
		 * reached through idCardInfoVo.idCardInfoVo.
		 */
		public IdCardInfo idCardInfoVo;
		public ArrayList<InfoVo> infoVo;
		public ArrayList<InfoVo> lenderDetail;
		public ArrayList<InfoVo> freeDetail;
	}

	  public class ImageInfoVo {
		public  String imageUrl;
		public  String imageSmallUrl;

	}

	public class IdCardInfo {
		public List<InfoVo> idCardInfoVo;

	}

	 public class InfoVo {
		 public String title;
		 public String content;
	 }

	public class LenderImageVo {
		public ArrayList<ImageInfoVo> imageInfoVoList;
		public String title;

	}

	 public class LenderInfoVo {
		 public String title;
		 public ArrayList<InfoVo> info;

	 }


}
