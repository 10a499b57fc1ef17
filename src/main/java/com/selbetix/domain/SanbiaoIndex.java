/*
 * Response whose obj holds a total and two lists of BorrowDetail.Borrow entries.
 */
package com.selbetix.domain;

import java.util.List;

public class SanbiaoIndex extends BaseBean {

 public Obj obj;

	public class Obj {
		public int total;
		public List<BorrowDetail.Borrow> list;
		public List<BorrowDetail.Borrow> borrowVoList;
	}
}
