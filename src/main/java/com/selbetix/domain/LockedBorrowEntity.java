/*
 * Response whose obj is one lock package with ids, amount, status and three lists of LockBorrowVo
 * entries that share one shape.
 */
package com.selbetix.domain;

import java.util.List;

public class LockedBorrowEntity extends BaseBean {

 public LockPackageVo obj;

	public class LockPackageVo {
		public long packageId;
		public long userId;
		public double amount;  //钱
		public int status;
		public List<LockBorrowVo> lockSuccessBorrowVoList ;
		public List<LockBorrowVo> lockFailBorrowVoList ;
		public List<LockBorrowVo> selfBorrowVoList ;

	}

	public class LockBorrowVo {
		public long borrowId;
		public double amount;  //钱
		public String no;
	}
	

}
