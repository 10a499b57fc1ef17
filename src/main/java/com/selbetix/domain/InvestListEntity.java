/*
 * obj carries a list of BorrowDetail.Borrow and an int total kept apart from the list's size.
 */
package com.selbetix.domain;

import java.util.List;

public class InvestListEntity extends  BaseBean{

    public Obj obj;
    public class Obj{
        public List<BorrowDetail.Borrow> borrowVoList;
       public int total;
    }
}
