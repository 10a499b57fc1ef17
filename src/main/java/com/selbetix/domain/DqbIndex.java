/*
 * obj holds a single Borrow as hqb and a list of Borrows as dqb.
 */
package com.selbetix.domain;

import java.util.List;

public class DqbIndex extends BaseBean {
    public Obj obj;

    public class Obj {
      public BorrowDetail.Borrow hqb;
      public List<BorrowDetail.Borrow> dqb;
    }
}
