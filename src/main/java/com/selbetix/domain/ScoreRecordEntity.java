package com.selbetix.domain;

import java.util.List;

/**
 * Paged points record response: obj holds a total and a list of records.
 */
public class ScoreRecordEntity extends BaseBean {
	public Obj obj;

	public class Obj {
		public int total;
		public List<MemberPointsRecordVO> list;


	}
	
	public class MemberPointsRecordVO {
		public String createTime;
		public String description;
		public int type;
		/**
		 * A string, while change and costPoints are doubles.
		 */
		public String count;
		public double change;
		public String id;
		public double costPoints;
	}
	
}
