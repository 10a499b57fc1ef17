/*
 * Invite reward response: obj gives an invited people count, a reward count, a list of RewardVo
 * and a list of Ticket entries.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class MyInviteEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public int invitePeolpe; //邀请用户人数
		public int total; //奖励条数
		public ArrayList<RewardVo> list;// 奖励列表
		public ArrayList<Ticket> ticketList;
		
	}
	
	public class RewardVo {
		public String createTime; //时间
		public String mobilePhone; //用户
		public double addInterestRate; //加息金额   
		
	}
	
	public class Ticket {
		public double addInterestRate; //加息券利率 
		public int num; //加息券数量
		public long ticketId;
	}
}
