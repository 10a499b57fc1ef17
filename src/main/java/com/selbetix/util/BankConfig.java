/*
 * Keeps a static map from a bank's short name to its display data: full name, short name, three
 * drawable ids and payment and withdrawal limits. The three drawable arrays are matched by
 * position with the bank_name and bank_name_short string arrays, and a "default" entry is added
 * for unknown codes. getBankInfo loads the map on first use, falls back to "default", and then
 * writes the current user's card limits into the entry it returns. Entries are shared objects, so
 * those limits stay on the entry after the call.
 */
package com.selbetix.util;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;

import java.util.HashMap;

public class BankConfig {
	
	/**
	 *  银行名字，logo，大图，小图 不一样
	 */
	private static int[] iconResIds = new int[] {
		R.drawable.gh_bank,
		R.drawable.jh_bank,
		R.drawable.zh_bank,
		R.drawable.gf_bank,
		R.drawable.yz_bank,
		R.drawable.zx_bank,
		R.drawable.ny_bank,
		R.drawable.zg_bank,
		R.drawable.xiao_gd_bank,
		R.drawable.pz_bank,
		R.drawable.xy_bank,
		R.drawable.sh_bank,
		R.drawable.ms_bank,
		R.drawable.pf_bank,
		R.drawable.jhbank
	};
	/**
	 * loadBanks reads all three arrays at the same index as the string arrays. The arrays hold 15
	 * entries each, so bank_name may not be longer than that, or the lookup throws.
	 */
	private static int[] smallIconResIds = new int[] {
		R.drawable.xiao_gh_bank,
		R.drawable.xiao_jh_bank,
		R.drawable.xiao_zh_bank,
		R.drawable.xiao_gf_bank,
		R.drawable.xiao_yz_bank,
		R.drawable.xiao_zx_bank,
		R.drawable.xiao_ny_bank,
		R.drawable.xiao_zg_bank,
		R.drawable.xiao_gd_bank,
		R.drawable.xiao_pz_bank,
		R.drawable.xiao_xy_bank,
		R.drawable.xiao_sh_bank,
		R.drawable.xiaoms_bank,
		R.drawable.xiaopf_bank,
		R.drawable.xiaojh_bank
	};
	private static int[] logoResIds = new int[] {
		R.drawable.gongshang_bank,
		R.drawable.jianshe_bank,
		R.drawable.zhaoshang_bank,
		R.drawable.guangfa_bank,
		R.drawable.youzheng_bank,
		R.drawable.zhongxin_bank,
		R.drawable.nongye_bank,
		R.drawable.zhongguo_bank,
		R.drawable.guangda_bank,
		R.drawable.pingan_bank,
		R.drawable.xingye_bank,
		R.drawable.shanghai_bank,
		R.drawable.minsheng_bank,
		R.drawable.pufa_bank,
		R.drawable.jiaohang_bank
		};
	
	/**
	 * Keyed by the bank_name_short value. The same BankInfo instances are returned to every
	 * caller.
	 */
	static private HashMap<String, BankInfo> bankInfos = new HashMap<String, BankInfo>();
	
	static private void loadBanks(){
		// Cleared first so a reload replaces every entry instead of adding to old ones.
		bankInfos.clear();
		String[] banks = SelbeTixApplication.getApp().getResources()
				.getStringArray(R.array.bank_name);
		String[] banks_address = SelbeTixApplication.getApp().getResources()
				.getStringArray(R.array.bank_name_short);
		for (int i = 0; i < banks.length; i++) {
			BankInfo bankInfo = new BankInfo();
			bankInfo.name = banks[i];
			bankInfo.shortName = banks_address[i];
			bankInfo.logoRes = logoResIds[i];
			bankInfo.iconRes = iconResIds[i];
			bankInfo.smallIconRes = smallIconResIds[i];
			// A repeated short name overwrites the earlier bank with the later one.
			bankInfos.put(banks_address[i], bankInfo);
		}
		// The fallback entry has drawables only; its name and shortName stay null.
		BankInfo bankInfo = new BankInfo();
		
		bankInfo.logoRes =  R.drawable.moren_bank;
		bankInfo.iconRes = R.drawable.mr_bank;
		bankInfo.smallIconRes = R.drawable.xiaomr_bank;
		bankInfos.put("default",bankInfo);
	}
	
	/**
	 * Reloads on every call, so the limits written earlier by getBankInfo are not on the new
	 * entries.
	 */
	static public HashMap<String, BankInfo> getBankMap(){
		loadBanks();
		return bankInfos;
	}
	
	static public BankInfo getBankInfo(String bankCode){
		// Loads only while the map is empty; later calls reuse whatever the last load or
		// getBankMap left in it.
		if (bankInfos.size() == 0) {
			loadBanks();
		}
		BankInfo bankInfo = bankInfos.get(bankCode);
		if(bankInfo == null){
			bankInfo = bankInfos.get("default");
		}

			// Needs userinfo and its bankCard to be non-null. Each value is cut to an int, even
			// for the double fields, so a fractional 5000.9 would become 5000.
			bankInfo.firstBindingPay = (int)SelbeTixApplication.userinfo.bankCard.firstBindingPay;
			bankInfo.singleDayLimit = (int)SelbeTixApplication.userinfo.bankCard.singleDayLimit;
			bankInfo.dailyLimit = (int)SelbeTixApplication.userinfo.bankCard.dailyLimit;
			bankInfo.withdrawDailyLimit = (int)SelbeTixApplication.userinfo.bankCard.withdrawDailyLimit;
			bankInfo.singleWithdrawLimit = (int)SelbeTixApplication.userinfo.bankCard.singleWithdrawLimit;
			bankInfo.singleMinPayLimit = (int)SelbeTixApplication.userinfo.bankCard.singleMinPayLimit;

		return bankInfo;
	}
	
	

	public static class BankInfo{
		public String name;
		public String shortName;
		public int logoRes;
		public int iconRes;
		public int smallIconRes;
		public int firstBindingPay;
		public int singleDayLimit;
		public int dailyLimit;
		public double withdrawDailyLimit;
		public double singleWithdrawLimit;
		public double singleMinPayLimit;
	}
}
