/*
 * Response whose obj is a plain list of the title and content pairs defined in
 * MoreDetailBigListEntity.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/*项目-安全保障*/
public class MoreDetailSafeEntity extends BaseBean {

 public ArrayList<MoreDetailBigListEntity.InfoVo> obj;

}
