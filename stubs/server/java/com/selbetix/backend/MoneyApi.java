// Backend stand-in for the app's server (which can't be had), written from the app's calls:
// balance, assets and income views, fund flow, recharge, withdraw, trade records.
package com.selbetix.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.selbetix.backend.Backend.fail;
import static com.selbetix.backend.Backend.m;
import static com.selbetix.backend.Backend.ok;
import static com.selbetix.backend.Backend.page;
import static com.selbetix.backend.Store.r2;
import static com.selbetix.backend.Store.s2;

final class MoneyApi {
    private MoneyApi() { }

    static final double FEE = 2;

    static void routes(Map<String, Backend.H> r) {
        r.put("auth/assetManager/myasset1", MoneyApi::myAsset);
        r.put("auth/app_3_0/borrowInvest/homeInvestInfo", MoneyApi::personData);
        r.put("auth/app_3_0/borrowInvest/index", MoneyApi::personData);
        r.put("auth/app_3_0/borrowInvest/accountInvestDetail", q -> ok(holdings(q.u)));
        r.put("auth/app_3_0/borrowInvest/previousData", MoneyApi::previousData);
        r.put("auth/app_3_0/borrowInvest/totalAssetsDetail", MoneyApi::totalAssets);
        r.put("auth/accountDetail/assertsDetail", MoneyApi::assetsDetail);
        r.put("auth/accountDetail/incomeTotalDetail", q -> ok(incomes(q.u, null, null, "Total")));
        r.put("auth/accountDetail/yesterdayIncomeDetail", q -> ok(incomes(q.u, yesterday(), dayStart(0), "")));
        r.put("auth/app_3_0/borrowInvest/earningsByOne", MoneyApi::earningsByOne);
        r.put("auth/app_3_0/borrowInvest/earningsYesterdayDetail", MoneyApi::earningsDays);
        r.put("auth/accountDetail/balanceDetail", MoneyApi::balanceDetail);
        r.put("auth/fundsFlow/flowDetail", MoneyApi::flow);
        r.put("auth/assetManager/submit_withdraw", MoneyApi::submitWithdraw);
        r.put("auth/assetManager/getCardImage", q -> ok(m("existWithdraw", largePending(q.u) != null ? 1 : 0, "flag", q.u.frontImage != null ? 1 : 0,
                "frontImageHref", q.u.frontImage, "backImageHref", q.u.backImage)));
        r.put("auth/assetManager/submitIdCards", MoneyApi::idCards);
        r.put("auth/assetManager/largeWithdrawRecord", MoneyApi::largeRecord);
        r.put("auth/assetManager/transaction_detail", MoneyApi::trades);
        r.put("auth/assetManager/check_quickpay_recharge", MoneyApi::quickCheck);
        r.put("auth/assetManager/submit_quickpay_recharge", MoneyApi::quickSubmit);
        r.put("auth/assetManager/submit_recharge_status", q -> {
            Store.Order o = Store.orders.get(q.s("trade_no", ""));
            return o == null || o.u != q.u ? fail(0, "订单不存在", m("status", "0")) : ok(m("status", o.done ? "1" : "0", "trade_no", o.token));
        });
    }

    static Date dayStart(int back) {
        Calendar c = Calendar.getInstance();
        c.setTime(Store.now());
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, -back);
        return c.getTime();
    }

    static Date yesterday() { return dayStart(1); }

    // ---- views ----
    static Object myAsset(Backend.Req q) {
        Store.User u = q.u;
        double invested = Store.openPrincipal(u, null);
        return ok(m("accountAvaliableAmount", s2(u.available), "withdrawToday", s2(u.withdrawToday), "withdrawCount", String.valueOf(u.withdrawCount),
                "freeze", s2(u.freeze), "accountBalance", s2(u.available + u.freeze), "hasInvest", s2(invested),
                "hasEarn", s2(Store.earned(u, null, null, null)), "interest", s2(pendingInterest(u)), "noPay", "0.00", "toPrincipal", s2(invested)));
    }

    static double pendingInterest(Store.User u) {
        double s = 0;
        for (Store.Invest i : Store.invests) {
            if (i.u != u) continue;
            if (i.hqb()) s += i.quitTime == null ? i.hqbInterest() : 0;
            else for (Store.Repay r : i.plan) if (!r.paid) s += r.interest;
        }
        return r2(s);
    }

    static double assets(Store.User u) { return r2(u.available + u.freeze + Store.openPrincipal(u, null)); }

    static Object personData(Backend.Req q) {
        Store.User u = q.u;
        double y = Store.earned(u, null, yesterday(), dayStart(0));
        return ok(m("msgTotal", Store.unread(u), "yesterdayInterest", y, "yesterdayIncome", y, "nowAmount", Store.openPrincipal(u, null),
                "investmentSum", Store.openPrincipal(u, null), "assets", assets(u), "income", Store.earned(u, null, null, null),
                "available", u.available, "ticketTotal", Store.unusedTickets(u)));
    }

    static Map<String, Object> holdings(Store.User u) {
        return m("demandAmount", Store.openPrincipal(u, "hqb"), "regularAmount", Store.openPrincipal(u, "dqb"),
                "mjAmount", Store.openPrincipal(u, "mj"), "peroidAmount", Store.openPrincipal(u, "fq"),
                "hotelAmount", Store.openPrincipal(u, "hotel"), "scatteredAmount", Store.openPrincipal(u, "sb"),
                "yachtAmount", Store.openPrincipal(u, "yt"), "yyfqAmount", Store.openPrincipal(u, "yyfq"));
    }

    static Object previousData(Backend.Req q) {
        Store.User u = q.u;
        String next = null;
        for (Store.Repay r : InvestApi.repays(u)) if (!r.paid) { next = Store.day(r.date); break; }
        return ok(m("expIncome", Store.earned(u, "exp", yesterday(), dayStart(0)), "totalExpIncome", Store.earned(u, "exp", null, null),
                "inviteIncome", Store.earned(u, "invite", null, null), "counts", Store.unusedTickets(u), "repayDate", next));
    }

    static Object totalAssets(Backend.Req q) {
        Map<String, Object> o = holdings(q.u);
        o.put("hotelAmount", Store.openPrincipal(q.u, "hotel"));
        o.put("mjAmount", Store.openPrincipal(q.u, "mj,fq"));
        o.put("scatteredAmount", Store.openPrincipal(q.u, "sb,yyfq"));
        o.put("assets", assets(q.u));
        o.put("available", q.u.available);
        o.put("freeze", q.u.freeze);
        return ok(o);
    }

    static Object assetsDetail(Backend.Req q) {
        Store.User u = q.u;
        return ok(m("assets", assets(u), "financialAssets", Store.openPrincipal(u, null), "accountAmt", r2(u.available + u.freeze),
                "hqbAmt", Store.openPrincipal(u, "hqb"), "dqAmt", Store.openPrincipal(u, "dqb"),
                "sbAmt", Store.openPrincipal(u, "sb,yyfq,mj,fq,yt,hotel"), "zxbAmt", 0.0, "debtAmt", 0.0));
    }

    /** Income by kind between two times (null: ever); suffix "Total" names the all-time keys. */
    static Map<String, Object> incomes(Store.User u, Date from, Date to, String suffix) {
        double invest = Store.earned(u, "hqb,dqb,sb,yt,hotel,mj,fq,yyfq", from, to);
        return m("income" + suffix, Store.earned(u, null, from, to), "activeIncome" + suffix, Store.earned(u, "activity", from, to),
                "expIncome" + suffix, Store.earned(u, "exp", from, to), "inviteIncome" + suffix, Store.earned(u, "invite", from, to),
                "investIncome" + suffix, invest, "hqbIncome" + suffix, Store.earned(u, "hqb", from, to),
                "dqbIncome" + suffix, Store.earned(u, "dqb", from, to), "sbIncome" + suffix, Store.earned(u, "sb,yyfq,mj,fq,yt,hotel", from, to),
                "balanceIncome" + suffix, Store.earned(u, "balance", from, to), "investFXIncome" + suffix, 0.0);
    }

    static Object earningsByOne(Backend.Req q) {
        Store.User u = q.u;
        List<Object> months = new ArrayList<>();
        double max = 0, min = Double.MAX_VALUE;
        Calendar c = Calendar.getInstance();
        c.setTime(dayStart(0));
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            Date from = c.getTime();
            c.add(Calendar.MONTH, 1);
            double v = Store.earned(u, null, from, c.getTime());
            c.add(Calendar.MONTH, -2);
            Calendar f = Calendar.getInstance();
            f.setTime(from);
            months.add(m("year", f.get(Calendar.YEAR), "month", f.get(Calendar.MONTH) + 1, "totalEarnings", v));
            max = Math.max(max, v); min = Math.min(min, v);
        }
        return ok(m("totalIncome", Store.earned(u, null, null, null), "balanceIncomeTotal", Store.earned(u, "balance", null, null),
                "activityMoney", Store.earned(u, "activity,invite,exp", null, null), "hqbIncomeTotal", Store.earned(u, "hqb", null, null),
                "dqbIncomeTotal", Store.earned(u, "dqb", null, null), "ytIncomeTotal", Store.earned(u, "yt", null, null),
                "hotelIncomeTotal", Store.earned(u, "hotel", null, null), "mjIncomeTotal", Store.earned(u, "mj,fq", null, null),
                "sbsIncomeTotal", Store.earned(u, "sb,yyfq", null, null), "cxbIncomeTotal", 0.0,
                "maxTotalEarnings", max, "minTotalEarnings", min, "monthUserId", months));
    }

    static Object earningsDays(Backend.Req q) {
        List<Object> l = new ArrayList<>();
        double max = 0, min = Double.MAX_VALUE;
        for (int i = 1; i <= 7; i++) {
            double v = Store.earned(q.u, null, dayStart(i), dayStart(i - 1));
            l.add(m("times", new SimpleDateFormat("MM-dd").format(dayStart(i)), "count", v));
            max = Math.max(max, v); min = Math.min(min, v);
        }
        return ok(m("totalIncome", Store.earned(q.u, null, null, null), "max", max > min ? max : min + 1, "min", min, "listv", l));
    }

    static Object balanceDetail(Backend.Req q) {
        List<Object> l = new ArrayList<>();
        double max = 0;
        for (Store.Earn e : q.u.earns) {
            if (!"balance".equals(e.family)) continue;
            l.add(0, m("createTime", Store.day(e.time), "balanceIncome", e.amount));
            max = Math.max(max, e.amount);
        }
        return ok(m("balanceTotal", Store.earned(q.u, "balance", null, null), "balanceList", l, "max", max > 0 ? max : 1.0, "min", 0.0));
    }

    static final int[][] FLOW = {{27, 28, 31, 29}, {21, 22, 23, 24, 25, 26}, {1, 4, 7}, {11, 9, 10}, {32, 39, 41, 43, 50}};

    static Object flow(Backend.Req q) {
        int st = q.i("status", 10);
        List<Object> l = new ArrayList<>();
        for (Store.Fund f : q.u.funds) {
            boolean in = st < 0 || st > 4;
            if (!in) for (int t : FLOW[st]) in |= t == f.type;
            if (in) l.add(m("type", f.type, "change", f.change, "afterAvailable", f.afterAvailable, "afterFreeze", f.afterFreeze, "createTime", Store.ts(f.time)));
        }
        return ok(m("balanceIncome", Store.earned(q.u, "balance", dayStart(7), null), "total", l.size(), "userFundsList", page(l, q, 15)));
    }

    // ---- recharge (page and quick pay) ----
    /** Credits a recharge within the card's limits; null when done, else the reason. */
    static String recharge(Store.User u, double amount) {
        if (u.card == null) return "请先绑定银行卡";
        JsonObject b = u.card.bank;
        if (amount < Math.max(10, Store.num(b, "singleMinPayLimit"))) return "最小金额不能小于" + (long) Math.max(10, Store.num(b, "singleMinPayLimit")) + "元";
        if (amount > 50000) return "单次充值金额不能大于5万元";
        double cap = u.firstRecharge == 1 ? Store.num(b, "firstBindingPay") : Math.min(Store.num(b, "singleDayLimit"), Store.num(b, "dailyLimit") - u.rechargeToday);
        if (amount > cap) return "该卡本次充值限额" + s2(Math.max(0, cap)) + "元";
        u.fund(27, amount);
        u.rechargeToday = r2(u.rechargeToday + amount);
        u.firstRecharge = 0;
        trade(u, "0", amount, "2", "0");
        u.msg("充值成功", "您已成功充值" + s2(amount) + "元。");
        return null;
    }

    static Store.Trade trade(Store.User u, String type, double amount, String status, String large) {
        Store.Trade t = new Store.Trade();
        t.type = type; t.amount = r2(amount); t.status = status; t.isLarge = large; t.time = Store.now();
        if (u.card != null) { t.bankName = Store.str(u.card.bank, "bankName"); t.bankCode = Store.str(u.card.bank, "bankCode"); t.cardNo = AccountApi.maskCard(u.card.cardNo); }
        u.trades.add(0, t);
        return t;
    }

    static Object quickCheck(Backend.Req q) {
        if (q.u.realName == null) return fail(0, "请先完成实名认证");
        String no = q.s("card_id", "").replace(" ", ""), phone = q.s("card_phone");
        JsonObject bank = Store.bank(q.s("bank_id", ""));
        if (bank == null || !no.matches("\\d{12,19}") || !AccountApi.mobileOk(phone)) return fail(0, "银行卡信息有误");
        Store.Order o = Pages.newOrder(q.u, "quickpay");
        o.p.put("amount", q.s("amount", "0")); o.p.put("cardNo", no); o.p.put("bank", q.s("bank_id")); o.p.put("phone", phone);
        o.p.put("ticket", "Q" + Store.token().substring(0, 12));
        o.p.put("code", Store.code(6));
        Store.lastSms.put(phone, o.p.get("code"));
        Backend.log("quick pay code to " + phone + ": " + o.p.get("code"));
        return ok("验证码已发送", m("ticket", o.p.get("ticket"), "trade_no", o.token));
    }

    static Object quickSubmit(Backend.Req q) {
        Store.Order o = Store.orders.get(q.s("trade_no", ""));
        if (o == null || o.u != q.u || o.done || !o.p.get("ticket").equals(q.s("ticket"))) return fail(0, "订单不存在");
        if (!o.p.get("code").equals(q.s("mcode"))) return fail(0, "短信验证码错误");
        if (q.u.card == null) {
            Store.Card c = new Store.Card();
            c.cardId = Store.next(); c.cardNo = o.p.get("cardNo"); c.phone = o.p.get("phone"); c.bank = Store.bank(o.p.get("bank"));
            q.u.card = c;
        }
        String err = recharge(q.u, Double.parseDouble(o.p.get("amount")));
        if (err != null) return fail(0, err);
        o.done = true;
        return ok("充值成功", m("trade_no", o.token));
    }

    // ---- withdraw ----
    /** Why this withdrawal can't be made, or null. */
    static String withdrawCheck(Store.User u, double amount, String cardId) {
        if (u.card == null || !u.card.cardId.equals(cardId)) return "请先绑定银行卡";
        if (amount <= FEE) return "提现金额需大于2元";
        if (amount > u.available) return "可用余额不足";
        if (amount > Store.num(u.card.bank, "singleWithdrawLimit")) return "每日单笔限额" + s2(Store.num(u.card.bank, "singleWithdrawLimit")) + "元";
        if (u.withdrawToday + amount > Store.num(u.card.bank, "withdrawDailyLimit")) return "每日累计提现限" + s2(Store.num(u.card.bank, "withdrawDailyLimit")) + "元，明日再试吧";
        return null;
    }

    static Object submitWithdraw(Backend.Req q) {
        double amount = q.d("amount", 0);
        String err = withdrawCheck(q.u, amount, q.s("card_id"));
        if ("1".equals(q.s("isLarge"))) {
            if (err != null && !err.startsWith("每日")) return fail(0, err);
            if (q.u.tradePwd == null || !q.u.tradePwd.equals(q.s("tradepwd"))) return fail(0, "交易密码错误");
            if (!AccountApi.codeOk(q.u.mobile, "w", q.s("mcode"))) return fail(0, "短信验证码错误");
            Store.smsCodes.remove(q.u.mobile + "/w");
            q.u.fund(21, -amount, amount);
            trade(q.u, "1", amount, "1", "1");
            return ok("提交成功，请等待审核", null);
        }
        if (err != null) return fail(0, err);
        Store.Order o = Pages.newOrder(q.u, "withdraw");
        o.p.put("amount", s2(amount));
        o.p.put("cardId", q.s("card_id"));
        return ok(Pages.orderUrl(o));
    }

    /** The withdraw page's submit. */
    static String withdraw(Store.User u, double amount, String cardId) {
        String err = withdrawCheck(u, amount, cardId);
        if (err != null) return err;
        u.fund(23, -(amount - FEE));
        u.fund(25, -FEE);
        u.withdrawToday = r2(u.withdrawToday + amount);
        u.withdrawCount++;
        trade(u, "1", amount - FEE, "2", "0");
        trade(u, "88", FEE, "2", "0");
        u.msg("提现成功", "您提现的" + s2(amount - FEE) + "元已转入尾号" + u.card.cardNo.substring(u.card.cardNo.length() - 4) + "的银行卡。");
        return null;
    }

    static Store.Trade largePending(Store.User u) {
        for (Store.Trade t : u.trades) if ("1".equals(t.isLarge) && "1".equals(t.status)) return t;
        return null;
    }

    static Object largeRecord(Backend.Req q) {
        for (Store.Trade t : q.u.trades) {
            if ("1".equals(t.isLarge)) return ok(m("amount", t.amount, "bankName", t.bankName, "cardNo", t.cardNo, "createTime", Store.ts(t.time),
                    "status", "1".equals(t.status) ? "审核中" : "2".equals(t.status) ? "提现成功" : "提现失败"));
        }
        return fail(0, "暂无大额提现记录", m("amount", 0.0, "bankName", "", "cardNo", "", "createTime", "", "status", ""));
    }

    static Object idCards(Backend.Req q) {
        byte[] f = q.files.get("file01"), b = q.files.get("file02");
        if (f == null || b == null) return fail(0, "请上传身份证正反面照片");
        String base = "upload/idcard/" + q.u.id + "-" + Store.next();
        Store.files.put(base + "-front.jpg", f);
        Store.files.put(base + "-back.jpg", b);
        q.u.frontImage = Store.url(base + "-front.jpg");
        q.u.backImage = Store.url(base + "-back.jpg");
        return ok("上传成功", m("frontImageHref", q.u.frontImage, "backImageHref", q.u.backImage));
    }

    static Object trades(Backend.Req q) {
        boolean withdraw = "2".equals(q.s("status"));
        List<Object> l = new ArrayList<>();
        for (Store.Trade t : q.u.trades) {
            if (withdraw == "0".equals(t.type)) continue;
            l.add(m("type", t.type, "amount", s2(t.amount), "createTime", Store.ts(t.time), "bankName", t.bankName, "cardNo", t.cardNo,
                    "bankCode", t.bankCode == null ? "" : t.bankCode, "status", t.status));
        }
        return ok(m("total", l.size(), "transactionMapList", page(l, q, 15)));
    }
}
