/*
 * Response whose obj lists records, each carrying only an int points value.
 */
package com.selbetix.domain;

import java.util.List;

/*签到记录实体*/
public class SignRecordEntity extends BaseBean {

 public List<SignRecordList> obj;

	public class SignRecordList {
		public int getPoints;

	}
}
