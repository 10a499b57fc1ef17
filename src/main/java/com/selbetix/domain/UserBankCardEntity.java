/*
 * Models a response whose obj groups string flags (isauth, issetpwd, cardflag), name, mobile, idNo
 * and the double balance with a cardata list of Cardata records, each holding one card's bank,
 * number and phone details.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class UserBankCardEntity extends BaseBean {
	
	public Obj obj;
	public class Obj
	{
		public String isauth;
		/** id,realname,cardid,cardno,bankcode,bankname,phoneno*/
		public ArrayList<Cardata> cardata;
		public String issetpwd;
		public String realname;
		public String mobile;
		/**本金-可用*/
		public double balance;
		/**是否绑定卡*/
		public String cardflag;
		public String idNo;
		public String hasRechargeToday;
	}
	public class Cardata
	{
		public String id;
		public String realname;
		public String cardid;
		public String cardno;
		public String bankcode;
		public String bankname;
		public String phoneno;
		public String isdefault;;
	}
}
