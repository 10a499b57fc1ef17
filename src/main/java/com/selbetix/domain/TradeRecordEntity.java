/*
 * Paged trade record response: obj holds a total and a list of ListItem rows whose fields are all
 * strings.
 */
package com.selbetix.domain;

import java.util.List;

public class TradeRecordEntity  extends BaseBean{
	public Obj obj;

	public class Obj {
		public List<ListItem> transactionMapList;
		public int total;

	}
	

	public class ListItem {
		public String type;
		//0 - 充值
		//1 - 提现
		//88 - 提现手续费
		public String bankName;
		public String amount;
		public String bankCode;
		public String createTime;
		public String status;
		public String cardNo;

	}

	@Override
	public String toString() {
		// code and msg are inherited from BaseBean; obj prints through Object's default toString,
		// since Obj defines none.
		return "TradeRecordEntity [code=" + code + ", msg=" + msg + ", obj=" + obj
				+ "]";
	}
	
}
