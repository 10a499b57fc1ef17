// Backend stand-in for the app's server (which can't be had), written from the app's calls:
// product lists and details, investing (single, HQB, packages with locks), the user's
// investments, repayment plans and HQB exits.
package com.selbetix.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.selbetix.backend.Backend.fail;
import static com.selbetix.backend.Backend.m;
import static com.selbetix.backend.Backend.ok;
import static com.selbetix.backend.Backend.page;
import static com.selbetix.backend.Store.r2;
import static com.selbetix.backend.Store.s2;

/**
 * Registers investment handlers that read and change the shared Store collections: products,
 * packs, invests, locks and users. borrow and packItem build the product rows that the list and
 * detail routes page through. Investing always runs check, which returns a Plan or a failure
 * answer, before commit. commit marks the plan's tickets as used, moves the user's funds, raises
 * the product's invested amount, builds a repayment plan with schedule for any non-HQB investment
 * and can grant V+ status. submit only saves the order parameters, and confirm runs check again
 * before committing. lock stores one Lock per user and package, and lockSuccess removes it, checks
 * every locked borrow, applies tickets to the first plan only and puts the Lock back if any step
 * fails.
 */
final class InvestApi {
    private InvestApi() { }

    static void routes(Map<String, Backend.H> r) {
        r.put("app_3_0/moneyManagement/optimizationInvest", InvestApi::optimization);
        r.put("app_3_0/moneyManagement/specialProductMaxApr", InvestApi::featured);
        r.put("app_3_0/moneyManagement/theScattered", q -> list(q, "list", p -> p.investType == 0 && p.packageId == 0, null));
        r.put("app_3_0/moneyManagement/secondSet", q -> list(q, "borrowVoList", p -> p.investType == 8 && p.isPeriod == 0 && p.packageId == 0, 1));
        // investType 8: 秒借畅分期 (packages of type 2 first); 9 有用分期, 10 车信宝 (ProductListActivity)
        r.put("instalment/gatherList", q -> q.i("investType", 8) == 8
                ? list(q, "borrowVoList", p -> p.investType == 8 && p.isPeriod == 1 && p.packageId == 0, 2)
                : list(q, "borrowVoList", p -> p.investType == q.i("investType", 8) && p.packageId == 0, null));
        r.put("activity/getActiveAboutMiaoJie", q -> ok(m("desc", Store.str(Store.data, "mjDesc"), "add_interest", 0.005, "rate_type", 1)));
        r.put("app_3_0/moneyManagement/borrowDetail", InvestApi::detail);
        r.put("instalment/borrowDetail", InvestApi::detail);
        r.put("invest/dqbDetail", InvestApi::detail);
        r.put("invest/homePageInvestInfo", InvestApi::homePageInvest);
        r.put("invest/sbMjBorrowDetail", InvestApi::lender);
        r.put("instalment/sbMjBorrowDetail", InvestApi::lender);
        r.put("invest/sbInsurance", q -> ok(Store.data.getAsJsonObject("lender").get("insurance")));
        r.put("invest/repaymentsPlan", InvestApi::repaymentsPlan);
        r.put("invest/investmentDetail", InvestApi::investRecords);
        r.put("gatherController/gatherDetail", InvestApi::gatherDetail);
        r.put("instalment/gatherDetail", InvestApi::gatherDetail);
        r.put("invest/noviceSub", InvestApi::novice);
        r.put("invest/specialProductMaxAprNew", InvestApi::homeFeatured);
        r.put("invest/homePageInvestInfoNew", InvestApi::homeTwo);
        r.put("invest/platformstatistics", InvestApi::statistics);
        r.put("auth/investManager/findUserTicketList", q -> tickets(q, Store.products.get(q.l("borrowId"))));
        r.put("auth/investManager/findPackageTicketList", q -> tickets(q, null));
        r.put("auth/investManager/submit_invest2", InvestApi::submit);
        r.put("auth/investManager/submit_demand_invest2", InvestApi::submit);
        r.put("auth/investManager/singleLockSuccess", InvestApi::singleLock);
        r.put("instalment/singleLockSuccess", InvestApi::singleLock);
        r.put("auth/investManager/lockedBorrow", InvestApi::lock);
        r.put("instalment/lockedBorrow", InvestApi::lock);
        r.put("auth/investManager/lockedBorrowSuccess", InvestApi::lockSuccess);
        r.put("instalment/lockedBorrowSuccess", InvestApi::lockSuccess);
        r.put("auth/investManager/lockCancel", InvestApi::lockCancel);
        r.put("instalment/lockCancel", InvestApi::lockCancel);
        r.put("auth/investManager/hqbExitNoPwd", InvestApi::hqbExit);
        r.put("auth/investManager/contractViewCheck", q -> ok(m("canView", Store.products.containsKey(q.l("borrowId")) && Store.products.get(q.l("borrowId")).userInvested(q.u) > 0 ? 1 : 0)));
        r.put("auth/investment/hqbInvestDetail", InvestApi::hqbList);
        r.put("auth/investment/dqbInvestDetailNew", InvestApi::dqbList);
        r.put("auth/investment/dqbBorrowDetail", InvestApi::dqbBorrowDetail);
        r.put("auth/investment/commonBorrowDetail", InvestApi::commonDetail);
        r.put("auth/investment/hqbBorrowDetail", InvestApi::hqbDetail);
        r.put("auth/investment/turnOutDetail", InvestApi::turnOut);
        r.put("auth/investment/consumeRecordList", q -> ok(m("total", 0, "recordList", new ArrayList<>())));
        r.put("activity/getSysDateApp", q -> ok(m("sysDate", Store.ts(Store.now()))));
        r.put("auth/fundsFlow/paymentPlan", InvestApi::paymentPlan);
        r.put("auth/app_3_0/borrowInvest/transferSchemes", InvestApi::transferSchemes);
        r.put("auth/app_3_0/borrowInvest/transferSchemesByDayDetail", InvestApi::byDay);
    }

    interface Pick { boolean is(Store.Product p); }

    // ---- products ----
    static Map<String, Object> borrow(Store.Product p, Store.User u) {
        int people = 0;
        for (Store.Invest i : Store.invests) if (i.p == p) people++;
        return m("id", p.borrowId, "borrowId", p.borrowId, "no", p.no, "title", p.title, "productName", p.productName,
                "productDescription", p.productDescription, "index", p.index, "investType", p.investType, "isPeriod", p.isPeriod,
                "isNew", p.isNew, "apr", p.apr, "maxApr", Math.max(p.apr, p.maxApr), "addRate", p.addRate, "periods", p.periods,
                "isDayLoan", p.isDayLoan, "loanDays", p.loanDays, "repayType", p.repayType, "amount", p.amount,
                "minAmount", p.minAmount, "maxAmount", p.maxAmount, "remainAmount", p.remain(u), "hasInvestAmount", p.invested,
                "process", p.process(), "financing", p.process(), "status", p.status(u), "startTime", p.startTime,
                "publishTime", p.startTime, "currentBorrowInvest", p.userInvested(u), "mjFlag", 0,
                "lockupPeriod", p.lockupPeriod, "maxLockupPeriod", p.lockupPeriod, "investPeopleCount", people,
                "riskAgreement", Store.url("Contents/template/riskNoticeLetters.html"),
                "contactModelText", Store.url("Contents/template/second_borrowAgreement.html"));
    }

    static Map<String, Object> packItem(Store.Pack k, Store.User u) {
        double amount = k.amount(), remain = k.remain(u);
        return m("id", k.packageId, "borrowId", k.packageId, "no", k.no, "title", k.no, "apr", k.apr, "maxApr", k.maxApr,
                "lockupPeriod", k.lockupPeriod, "maxLockupPeriod", k.maxLockupPeriod, "periods", k.lockupPeriod,
                "isDayLoan", k.isDayLoan, "process", (int) ((amount - k.remain(null)) * 100 / amount), "addRate", 0, "isNew", 0,
                "remainAmount", remain, "amount", amount, "status", remain > 0 ? 2 : 3, "mjFlag", 1, "investType", 8,
                "isPeriod", k.type == 2 ? 1 : 0, "repayType", k.repayType, "minAmount", 100, "maxAmount", (int) amount);
    }

    static Object optimization(Backend.Req q) {
        Map<String, Object> hqb = null;
        List<Object> dqb = new ArrayList<>();
        for (Store.Product p : Store.products.values()) {
            if (p.investType == 1 && hqb == null) hqb = borrow(p, q.user());
            if (p.investType == 2) dqb.add(borrow(p, q.user()));
        }
        return ok(m("hqb", hqb, "dqb", dqb));
    }

    static Object featured(Backend.Req q) {
        List<Object> l = new ArrayList<>();
        for (Store.Product p : Store.products.values()) {
            if (p.investType != 5 && p.investType != 6 && p.investType != 9 && p.investType != 10) continue;
            l.add(m("borrowId", p.borrowId, "investType", p.investType, "apr", p.apr, "productName", p.productName,
                    "productDescription", p.productDescription, "periods", p.periods, "isDayLoan", p.isDayLoan,
                    "minAmount", (double) p.minAmount, "remainAmount", s2(p.remain(q.user())), "index", p.index));
        }
        return ok(m("list", l));
    }

    /** A paged product list; packType adds the packages of that type (秒借 1, 畅分期 2) first. */
    static Object list(Backend.Req q, String key, Pick pick, Integer packType) {
        List<Object> all = new ArrayList<>();
        if (packType != null) for (Store.Pack k : Store.packs.values()) if (k.type == packType) all.add(packItem(k, q.user()));
        for (Store.Product p : Store.products.values()) if (pick.is(p)) all.add(borrow(p, q.user()));
        return ok(m("total", all.size(), key, page(all, q, 10)));
    }

    static Object detail(Backend.Req q) {
        Store.Product p = Store.products.get(q.l("borrowId"));
        if (p == null) return fail(0, "项目不存在");
        long people = Store.invests.stream().filter(i -> i.p == p).map(i -> i.u).distinct().count();
        return ok(m("borrowVo", borrow(p, q.user()), "investPeople", people));
    }

    static Object homePageInvest(Backend.Req q) {
        Map<String, Object> o = m();
        for (Store.Product p : Store.products.values()) {
            String k = p.investType == 1 ? "hqbInvest" : p.investType == 2 ? "dqbInvest" : p.investType == 0 && p.isNew == 0 ? "sbInvest" : null;
            if (k != null && !o.containsKey(k)) o.put(k, borrow(p, q.user()));
            if (p.investType == 5) { o.put("yachtBorrowId", p.borrowId); o.put("yachtApr", p.apr); }
            if (p.investType == 6) { o.put("hotelBorrowId", p.borrowId); o.put("hotelApr", p.apr); }
            if (p.investType == 8) o.put("mjApr", p.apr);
            if (p.investType == 9) o.put("yyfqApr", p.apr);
            if (p.investType == 10) o.put("cxbApr", p.apr);
        }
        return ok(o);
    }

    static Object lender(Backend.Req q) {
        Store.Product p = Store.products.get(q.l("borrowId"));
        if (p == null) return fail(0, "项目不存在");
        JsonObject l = Store.data.getAsJsonObject("lender");
        List<Object> imgs = new ArrayList<>();
        for (JsonElement e : l.getAsJsonArray("images")) imgs.add(m("imageUrl", Store.url(e.getAsString()), "imageSmallUrl", Store.url(e.getAsString())));
        List<Object> ids = new ArrayList<>();
        for (JsonElement e : l.getAsJsonArray("idCards")) {
            StringBuilder sb = new StringBuilder();
            for (String s : e.getAsJsonObject().get("content").getAsString().split(",")) sb.append(sb.length() > 0 ? "," : "").append(Store.url(s));
            ids.add(m("title", e.getAsJsonObject().get("title").getAsString(), "content", sb.toString()));
        }
        return ok(m("investType", p.investType, "userType", 1, "creditStatus", Store.str(l, "creditStatus"),
                "lenderInfo", m("title", "借款人信息", "info", l.get("info")), "lenderDetail", l.get("detail"),
                "infoVo", l.get("detail"), "idCardInfoVo", m("idCardInfoVo", ids),
                "imageList", m("title", "借款资料", "imageInfoVoList", imgs), "freeDetail", l.get("fees")));
    }

    /** The product's periods: amount due per period over all its investments (or as planned on what is raised). */
    static Object repaymentsPlan(Backend.Req q) {
        Store.Product p = Store.products.get(q.l("borrowId"));
        if (p == null) return fail(0, "项目不存在");
        boolean open = p.status(null) == 2;
        List<Store.Repay> sample = schedule(null, p, Math.max(p.invested, p.amount), 0, Store.now());
        List<Object> l = new ArrayList<>();
        for (Store.Repay s : sample) {
            double due = 0; boolean any = false, all = true, some = false;
            for (Store.Invest i : Store.invests) {
                if (i.p != p || i.plan.size() < s.period) continue;
                Store.Repay x = i.plan.get(s.period - 1);
                due += x.principal + x.interest; any = true; all &= x.paid; some |= x.paid;
            }
            int st = open ? 0 : !any ? 4 : all ? 2 : some ? 3 : 1;
            l.add(m("repayPeriod", s.period + "/" + sample.size(), "amount", s2(any ? due : s.principal + s.interest), "status", st));
        }
        return ok(m("repayPeriods", String.valueOf(sample.size()), "payBackVoList", l));
    }

    static Object investRecords(Backend.Req q) {
        List<Object> all = new ArrayList<>();
        for (Store.Invest i : Store.invests) {
            if (i.p.borrowId == q.l("borrowId")) all.add(0, m("amount", i.amount, "mobilePhone", Store.mask(i.u.mobile), "createTime", Store.ts(i.time)));
        }
        return ok(m("total", all.size(), "investVoList", page(all, q, 15)));
    }

    static Object gatherDetail(Backend.Req q) {
        Store.Pack k = Store.packs.get(q.l("id"));
        if (k == null) return fail(0, "集合包不存在");
        List<Object> all = new ArrayList<>();
        for (Store.Product p : k.borrows()) all.add(borrow(p, q.user()));
        double remain = k.remain(q.user());
        return ok(m("overPacks", m("no", k.no, "apr", k.apr, "lockupPeriod", String.valueOf(k.lockupPeriod), "remainAmount", remain,
                        "amount", k.amount(), "repayType", k.repayType, "status", remain > 0 ? 2 : 3),
                "borrowList", page(all, q, 15), "count", all.size(), "available", q.user() == null ? null : q.u.available,
                "riskAgreement", Store.url("Contents/template/riskNoticeLetters.html"),
                "contactModelText", Store.url("Contents/template/second_borrowAgreement.html")));
    }

    static Object novice(Backend.Req q) {
        for (Store.Product p : Store.products.values()) {
            if (p.isNew != 1 || p.status(q.user()) != 2) continue;
            boolean show = q.user() == null || q.u.firstInvest == 1;
            return ok(m("isShowNewBorrow", show ? 1 : 0, "id", p.borrowId, "apr", Store.r4(p.apr + p.addRate), "minAmount", (double) p.minAmount,
                    "isDayLoan", p.isDayLoan, "periods", p.periods, "status", 2));
        }
        return ok(m("isShowNewBorrow", 0));
    }

    static Map<String, Object> jx(Store.Product p) {
        return m("id", p.borrowId, "title", p.title, "maxApr", Store.r4(Math.max(p.apr, p.maxApr) + p.addRate), "addRate", p.addRate,
                "periods", p.periods, "loanDays", p.loanDays, "isDayLoan", p.isDayLoan, "investType", p.investType,
                "isPeriod", p.isPeriod, "minAmount", p.minAmount, "minimumAmount", p.minAmount, "desc", p.desc == null ? p.productDescription : p.desc, "index", p.index);
    }

    /** The best open product of each kind, best rate first. */
    static Object homeFeatured(Backend.Req q) {
        Map<String, Store.Product> best = new TreeMap<>();
        for (Store.Product p : Store.products.values()) {
            if (p.isNew == 1 || p.packageId != 0 || p.status(q.user()) != 2) continue;
            String k = p.investType + "/" + p.isPeriod;
            if (!best.containsKey(k) || best.get(k).apr < p.apr) best.put(k, p);
        }
        List<Store.Product> l = new ArrayList<>(best.values());
        l.sort(Comparator.comparingDouble((Store.Product p) -> -p.apr));
        List<Object> out = new ArrayList<>();
        for (Store.Product p : l.subList(0, Math.min(5, l.size()))) out.add(jx(p));
        return ok(out);
    }

    static Object homeTwo(Backend.Req q) {
        List<Object> out = new ArrayList<>();
        Store.Product dqb = null;
        for (Store.Product p : Store.products.values()) {
            if (p.investType == 1 && out.isEmpty()) out.add(jx(p));
            if (p.investType == 2 && p.status(q.user()) == 2 && (dqb == null || dqb.apr < p.apr)) dqb = p;
        }
        if (dqb != null) out.add(jx(dqb));
        return ok(out);
    }

    static Object statistics(Backend.Req q) {
        double amount = 0, interest = 0;
        for (Store.Invest i : Store.invests) { amount += i.amount; interest += i.hqb() ? i.hqbInterest() : i.received(true); }
        return ok(m("userCount", Store.users.size(), "totalAmount", r2(amount), "totalInterest", r2(interest)));
    }

    // ---- tickets usable on a product (null: a package borrow) ----
    static Object tickets(Backend.Req q, Store.Product p) {
        List<Object> cash = new ArrayList<>(), rate = new ArrayList<>();
        for (Store.Ticket t : q.u.tickets) {
            if (!t.usable() || (p != null ? !t.fits(p) : t.type != 2)) continue;
            String end = Store.day(t.end);
            if (t.type == 2) cash.add(m("id", String.valueOf(t.id), "type", "2", "status", "1", "amount", t.amount, "investMiniAmount", t.mini, "expireTime", end));
            else rate.add(m("id", String.valueOf(t.id), "type", "3", "status", "1", "addInterestRate", t.rate, "addInterestDays", t.days,
                    "investMiniAmount", t.mini, "maxInvestAmount", t.max, "addInterestType", t.addInterestType, "expireTime", end));
        }
        return ok(m("cashTicketList", cash, "interestTicketList", rate));
    }

    // ---- investing ----
    static final class Plan { Store.Product p; double amount; final List<Store.Ticket> cash = new ArrayList<>(); Store.Ticket rate; }

    /** Checks everything about the user that gates investing; null when fine. */
    static Map<String, Object> gate(Store.User u, Store.Product p) {
        if (u.realName == null) return fail(0, "请先完成实名认证");
        if (u.card == null) return fail(0, "请先绑定银行卡");
        if (u.riskRank == 0) return fail(0, "您还未进行风险承受能力测评，测评之后才可以进行出借哦~");
        if (u.riskRank == 1 && (p == null || p.isNew != 1)) return fail(0, "您的风险测评级别太低，不能进行该产品的出借");
        if ((p == null || p.packageId != 0 || p.investType == 12) && u.withhold != 1) return fail(0, "请先开通委托代扣");
        return null;
    }

    /** A Plan, or the failure answer. */
    static Object check(Store.User u, Store.Product p, double amount, String ticketIds) {
        if (p == null) return fail(0, "项目不存在");
        Map<String, Object> g = gate(u, p);
        if (g != null) return g;
        double remain = p.remain(u);
        if (p.status(u) != 2) return fail(-3, "出借人热情高涨，项目抢光了~");
        if (p.isNew == 1 && u.firstInvest == 0) return fail(0, "新手标只有第一次投标的用户才能购买");
        if (amount <= 0 || amount != Math.floor(amount)) return fail(0, "请输入正确的加入金额");
        if (amount < p.minAmount && amount < remain) return fail(-2, "加入金额不能低于" + p.minAmount + "元");
        if (amount > remain) return fail(-2, "项目剩余可加入金额为" + s2(remain) + "元");
        if (p.userInvested(u) + amount > p.maxAmount) return fail(-2, "每人最多可加入" + p.maxAmount + "元");
        Plan plan = new Plan();
        plan.p = p; plan.amount = amount;
        double mini = 0;
        for (String id : ticketIds == null ? new String[0] : ticketIds.split(",")) {
            if (id.trim().isEmpty()) continue;
            Store.Ticket t = null;
            for (Store.Ticket x : u.tickets) if (String.valueOf(x.id).equals(id.trim())) t = x;
            if (t == null || !t.usable() || !t.fits(p)) return fail(0, "奖券不可用");
            if (t.type == 2) { plan.cash.add(t); mini += t.mini; }
            else if (plan.rate != null) return fail(0, "每次只能使用一张加息券");
            else plan.rate = t;
        }
        if (plan.rate != null && !plan.cash.isEmpty()) return fail(0, "现金券与加息券不能同时使用");
        if (mini > amount) return fail(0, "加入金额未达到现金券使用门槛");
        if (plan.rate != null && (amount < plan.rate.mini || plan.rate.max > 0 && amount > plan.rate.max)) return fail(0, "加入金额不满足加息券使用条件");
        double cash = 0;
        for (Store.Ticket t : plan.cash) cash += t.amount;
        if (u.available + cash < amount) return fail(0, "可用余额不足，请先充值");
        return plan;
    }

    static List<Store.Repay> schedule(Store.Invest inv, Store.Product p, double a, double extra, Date start) {
        List<Store.Repay> l = new ArrayList<>();
        boolean single = p.isDayLoan == 1 || p.repayType == 3;
        int n = single ? 1 : Math.max(1, p.periods);
        double r = p.apr / 12, rem = a;
        double pay = a * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        for (int k = 1; k <= n; k++) {
            Store.Repay x = new Store.Repay();
            x.inv = inv; x.period = k;
            x.date = p.isDayLoan == 1 ? Store.plus(start, Calendar.DATE, p.periods) : Store.plus(start, Calendar.MONTH, single ? p.periods : k);
            if (single) { x.principal = a; x.interest = r2(a * p.apr / 360 * (p.isDayLoan == 1 ? p.periods : p.periods * 30)); }
            else if (p.repayType == 1) { x.interest = r2(rem * r); x.principal = k == n ? r2(rem) : r2(pay - rem * r); }
            else if (p.repayType == 4) { x.interest = r2(a * r); x.principal = k == n ? r2(rem) : r2(a / n); }
            else { x.interest = r2(a * r); x.principal = k == n ? r2(a) : 0; }
            rem = r2(rem - x.principal);
            if (k == n) x.interest = r2(x.interest + extra);
            l.add(x);
        }
        return l;
    }

    static Store.Invest commit(Store.User u, Plan plan) {
        Store.Product p = plan.p;
        Store.Invest i = new Store.Invest();
        i.id = Long.parseLong(Store.next()); i.u = u; i.p = p; i.amount = plan.amount; i.time = Store.now();
        for (Store.Ticket t : plan.cash) { i.cash += t.amount; t.status = 2; }
        if (plan.rate != null) {
            plan.rate.status = 2;
            i.extra = r2(plan.amount * plan.rate.rate * (plan.rate.addInterestType == 2 ? p.loanDays : plan.rate.days) / 360);
        }
        if (i.cash > 0) { u.fund(50, i.cash); Store.earn(u, "activity", i.cash); }
        u.fund(4, -plan.amount);
        p.invested = r2(p.invested + plan.amount);
        if (!i.hqb()) i.plan.addAll(schedule(i, p, plan.amount, i.extra, i.time));
        for (Store.Repay x : i.plan) i.expect = r2(i.expect + x.interest);
        u.firstInvest = 0;
        Store.invests.add(i);
        double total = 0;
        for (Store.Invest x : Store.invests) if (x.u == u) total += x.amount;
        if (u.vipSince == null && total >= Store.num(Store.data, "vipMinInvest")) {
            u.vipSince = Store.now();
            for (JsonElement e : Store.arr("bags")) u.bags.put(e.getAsJsonObject().get("id").getAsLong(), (int) Store.num(e.getAsJsonObject(), "number"));
            u.msg("恭喜成为V+会员", "您已成为V+会员，专属特权已开通。");
        }
        u.msg("出借成功", "您已成功出借" + p.title + " " + s2(plan.amount) + "元。");
        return i;
    }

    static Object submit(Backend.Req q) {
        Object c = check(q.u, Store.products.get(q.l("borrowid")), q.d("amount", 0), q.s("ticketIds"));
        if (!(c instanceof Plan)) return c;
        Store.Order o = Pages.newOrder(q.u, "invest");
        o.p.put("borrowId", q.s("borrowid"));
        o.p.put("amount", q.s("amount"));
        if (q.s("ticketIds") != null) o.p.put("ticketIds", q.s("ticketIds"));
        return ok(Pages.orderUrl(o));
    }

    /** The confirmation page's submit: checks again and invests. */
    static Object confirm(Store.Order o) {
        Object c = check(o.u, Store.products.get(Long.parseLong(o.p.get("borrowId"))), Double.parseDouble(o.p.get("amount")), o.p.get("ticketIds"));
        if (!(c instanceof Plan)) return c;
        commit(o.u, (Plan) c);
        return ok("加入成功", null);
    }

    static Object singleLock(Backend.Req q) {
        if (q.user() == null) return fail(0, "请先登录");
        Store.Product p = Store.products.get(q.l("borrowId"));
        if (p != null && p.packageId != q.l("packageId")) return fail(0, "标的不属于该集合包");
        Object c = check(q.u, p, q.d("amount", 0), q.s("ticketIds"));
        if (!(c instanceof Plan)) return c;
        commit(q.u, (Plan) c);
        return ok("加入成功", null);
    }

    static Store.Lock lockOf(Store.User u, long packId) {
        for (Store.Lock l : Store.locks) if (l.u == u && l.packId == packId) return l;
        return null;
    }

    static Object lock(Backend.Req q) {
        if (q.user() == null) return fail(0, "请先登录");
        Store.Pack k = Store.packs.get(q.l("packageId"));
        if (k == null) return fail(0, "集合包不存在");
        Map<String, Object> g = gate(q.u, null);
        if (g != null) return g;
        Store.locks.remove(lockOf(q.u, k.packageId));
        Store.Lock l = new Store.Lock();
        l.u = q.u; l.packId = k.packageId;
        List<Object> okList = new ArrayList<>(), failList = new ArrayList<>();
        double sum = 0;
        for (String id : q.s("borrowIds", "").split(",")) {
            Store.Product p = id.trim().isEmpty() ? null : Store.products.get(Long.parseLong(id.trim()));
            if (p == null || p.packageId != k.packageId) continue;
            double room = Math.min(p.remain(q.u), p.maxAmount - p.userInvested(q.u));
            if (p.status(q.u) == 2 && room >= Math.min(p.minAmount, p.remain(q.u)) && room > 0) {
                l.borrows.put(p.borrowId, room); sum += room;
                okList.add(m("borrowId", p.borrowId, "amount", room, "no", p.no));
            } else failList.add(m("borrowId", p.borrowId, "amount", 0.0, "no", p.no));
        }
        Map<String, Object> obj = m("packageId", k.packageId, "userId", Long.parseLong(q.u.id), "amount", r2(sum), "status", okList.isEmpty() ? 0 : 1,
                "lockSuccessBorrowVoList", okList, "lockFailBorrowVoList", failList, "selfBorrowVoList", new ArrayList<>());
        if (okList.isEmpty()) return fail(0, "您选择的标的抢标失败，请重新选择！", obj);
        Store.locks.add(l);
        return ok(obj);
    }

    static Object lockSuccess(Backend.Req q) {
        if (q.user() == null) return fail(0, "请先登录");
        Store.Lock l = lockOf(q.u, q.l("packageId"));
        if (l == null || l.borrows.isEmpty()) return fail(0, "标的锁定已失效，请重新选择");
        double sum = 0;
        for (double a : l.borrows.values()) sum += a;
        if (Math.abs(sum - q.d("amount", 0)) > 0.01) return fail(0, "加入金额与锁定金额不一致");
        Store.locks.remove(l);
        List<Plan> plans = new ArrayList<>();
        String tickets = q.s("tickets");
        for (Map.Entry<Long, Double> e : l.borrows.entrySet()) {
            Object c = check(q.u, Store.products.get(e.getKey()), e.getValue(), null);
            if (!(c instanceof Plan)) { Store.locks.add(l); return c; }
            plans.add((Plan) c);
        }
        if (tickets != null) {
            Object c = check(q.u, plans.get(0).p, plans.get(0).amount, tickets);
            if (!(c instanceof Plan)) { Store.locks.add(l); return c; }
            plans.set(0, (Plan) c);
        }
        double cash = 0;
        for (Store.Ticket t : plans.get(0).cash) cash += t.amount;
        if (q.u.available + cash < sum) { Store.locks.add(l); return fail(0, "可用余额不足，请先充值"); }
        for (Plan p : plans) commit(q.u, p);
        return ok("出借成功", null);
    }

    static Object lockCancel(Backend.Req q) {
        if (q.user() != null) Store.locks.remove(lockOf(q.u, q.l("packageId")));
        return ok("解锁成功", null);
    }

    static Object hqbExit(Backend.Req q) {
        Store.Invest i = Store.invest(q.l("borrowInvestId"));
        if (i == null || i.u != q.u || !i.hqb()) return fail(0, "出借记录不存在");
        if (i.quitTime != null) return fail(0, "该笔出借已转出");
        if (i.status() == 1) return fail(-79, "锁定期内暂不可转出，请明日再试");
        i.quitTime = Store.now();
        i.quitInterest = r2(i.hqbInterest() + i.extra);
        i.p.invested = r2(i.p.invested - i.amount);
        q.u.fund(11, r2(i.amount + i.quitInterest));
        Store.earn(q.u, "hqb", i.quitInterest);
        return ok("转出成功", null);
    }

    // ---- my investments ----
    static Object hqbList(Backend.Req q) {
        boolean settled = "1".equals(q.s("status"));
        List<Object> all = new ArrayList<>();
        double prinInterest = 0, yesterday = 0;
        for (Store.Invest i : Store.investsOf(q.u)) {
            if (!i.hqb()) continue;
            if (i.quitTime == null) {
                prinInterest += i.amount + i.hqbInterest();
                if (Store.daysBetween(i.time, Store.now()) >= 1) yesterday += i.amount * i.p.apr / 360;
            }
            if ((i.quitTime != null) != settled) continue;
            double in = i.quitTime != null ? i.quitInterest : i.hqbInterest();
            all.add(m("borrowInvestId", i.id, "borrowId", i.p.borrowId, "amount", i.amount, "interestIncome", in, "hasInterest", in,
                    "status", i.status(), "createTime", Store.ts(i.time)));
        }
        return ok(m("total", all.size(), "hqbPrinInterest", r2(prinInterest), "hqbInterestIncome", Store.earned(q.u, "hqb", null, null),
                "yestDayIncome", r2(yesterday), "hqbInvestVoList", page(all, q, 15)));
    }

    static Object dqbList(Backend.Req q) {
        boolean settled = "1".equals(q.s("status"));
        String family = null;
        if (q.s("investType", null) != null) {
            Store.Product probe = new Store.Product();
            probe.investType = q.i("investType", 0); probe.isPeriod = q.i("isPeriod", 0);
            family = probe.family();
        }
        List<Object> all = new ArrayList<>();
        double prinInterest = 0, income = 0;
        for (Store.Invest i : Store.investsOf(q.u)) {
            if (i.hqb() || family != null && !family.equals(i.p.family())) continue;
            int st = i.status();
            income += i.received(true);
            if (st != 4) for (Store.Repay r : i.plan) if (!r.paid) prinInterest += r.principal + r.interest;
            if ((st == 4) != settled) continue;
            Store.Repay next = i.nextDue();
            int paid = 0;
            for (Store.Repay r : i.plan) if (r.paid) paid++;
            all.add(m("borrowInvestId", i.id, "borrowId", i.p.borrowId, "amount", i.amount, "createTime", Store.ts(i.time),
                    "endTime", Store.day(i.plan.get(i.plan.size() - 1).date), "expectIncome", i.expect, "interestIncome", i.received(true),
                    "repayment", st == 2 && next != null ? r2(next.principal + next.interest) : 0.0,
                    "repayDate", next == null ? "" : Store.day(next.date), "status", st, "curPeriod", paid, "periods", i.plan.size(),
                    "title", i.p.title, "no", i.p.no));
        }
        return ok(m("total", all.size(), "dqbPrinInterest", r2(prinInterest), "dqbInterestIncome", r2(income), "dqbInvestVoList", page(all, q, 15)));
    }

    static Object dqbBorrowDetail(Backend.Req q) {
        Store.Product p = Store.products.get(q.l("borrowId"));
        double amount = 0, expect = 0, got = 0, pending = 0;
        List<Store.Repay> rs = new ArrayList<>();
        for (Store.Invest i : Store.investsOf(q.u)) {
            if (i.p != p) continue;
            amount += i.amount; expect += i.expect; rs.addAll(i.plan);
        }
        if (p == null || rs.isEmpty() && amount == 0) return fail(0, "出借记录不存在");
        rs.sort(Comparator.comparing(r -> r.date));
        String next = null;
        int paid = 0;
        List<Object> l = new ArrayList<>();
        for (Store.Repay r : rs) {
            if (r.paid) { got += r.principal + r.interest; paid++; } else { pending += r.principal + r.interest; if (next == null) next = Store.day(r.date); }
            l.add(m("repayDate", Store.day(r.date), "repayPrincipal", r.principal, "repayInterest", r.interest, "status", r.paid ? 2 : 1));
        }
        return ok(m("borrowVo", m("no", p.no, "investAmount", r2(amount), "expectIncome", r2(expect), "repayPrinInterest", r2(got),
                        "nextRepayDate", next, "interestRate", p.apr, "repayType", p.repayType, "pendingRepay", r2(pending),
                        "periodRate", paid + "/" + rs.size()),
                "total", l.size(), "repaymentVoList", page(l, q, 24), "contractUrl", contract(q, p.borrowId, 0)));
    }

    static String contract(Backend.Req q, long borrowId, long investId) {
        return Store.url("auth/investManager/getc?borrowId=" + borrowId + "&investId=" + investId + "&userId=" + q.u.id + "&token=" + q.s("token"));
    }

    static Store.Invest mine(Backend.Req q) {
        Store.Invest i = Store.invest(q.l("borrowInvestId"));
        return i != null && i.u == q.u ? i : null;
    }

    static Object commonDetail(Backend.Req q) {
        Store.Invest i = mine(q);
        if (i == null) return fail(0, "出借记录不存在");
        Date end = i.plan.isEmpty() ? null : i.plan.get(i.plan.size() - 1).date;
        return ok(m("investDetailVo", m("no", i.p.no, "amount", i.amount, "interest", i.expect, "investTime", Store.ts(i.time),
                "endTime", Store.day(end), "apr", i.p.apr, "holdDays", Store.daysBetween(i.time, Store.now()))));
    }

    static Object hqbDetail(Backend.Req q) {
        Store.Invest i = mine(q);
        if (i == null || !i.hqb()) return fail(0, "出借记录不存在");
        double interest = i.quitTime != null ? i.quitInterest : i.hqbInterest();
        return ok(m("hqbPrinInterest", r2(i.open() + (i.quitTime != null ? 0 : interest)), "hqbRate", i.p.apr, "hqbPrinciple", i.amount,
                "hqbInterest", interest, "createTime", Store.ts(i.time), "status", i.status(), "borrowId", i.p.borrowId,
                "hqbDropAmt", i.quitTime != null ? r2(i.amount + i.quitInterest) : 0.0, "totalDrop", i.quitTime != null ? 1 : 0,
                "contractUrl", contract(q, i.p.borrowId, i.id)));
    }

    static Object turnOut(Backend.Req q) {
        Store.Invest i = mine(q);
        if (i == null || !i.hqb()) return fail(0, "出借记录不存在");
        List<Object> l = new ArrayList<>();
        if (i.quitTime != null) l.add(m("principal", i.amount, "interest", i.quitInterest, "principalInterestBack", r2(i.amount + i.quitInterest), "applyQuitTime", Store.ts(i.quitTime)));
        return ok(m("turnOutAmt", i.quitTime != null ? r2(i.amount + i.quitInterest) : 0.0, "total", l.size(), "backVo", page(l, q, 15)));
    }

    // ---- repayment calendars ----
    static List<Store.Repay> repays(Store.User u) {
        List<Store.Repay> l = new ArrayList<>();
        for (Store.Invest i : Store.invests) if (i.u == u) l.addAll(i.plan);
        l.sort(Comparator.comparing(r -> r.date));
        return l;
    }

    static Date parse(String s, String fmt) {
        try { return new SimpleDateFormat(fmt).parse(s); } catch (Exception e) { return null; }
    }

    static String month(Date d) { return new SimpleDateFormat("yyyy-M").format(d); }

    static Map<String, Object> plan(Store.Repay r) {
        return m("no", r.inv.p.no, "productName", r.inv.p.title, "repayDate", Store.day(r.date), "borrowId", r.inv.p.borrowId,
                "principal", r.principal, "interest", r.interest, "prinInterest", r2(r.principal + r.interest), "status", r.paid ? 2 : 1);
    }

    static Object paymentPlan(Backend.Req q) {
        Date d = parse(q.s("date", ""), "yyyy-M");
        String want = month(d == null ? Store.now() : d);
        double should = 0, has = 0;
        List<Object> l = new ArrayList<>();
        for (Store.Repay r : repays(q.u)) {
            if (!month(r.date).equals(want)) continue;
            should += r.principal + r.interest;
            if (r.paid) has += r.principal + r.interest;
            l.add(plan(r));
        }
        return ok(m("shouldRepay", r2(should), "hasRepay", r2(has), "pendingRepay", r2(should - has), "total", l.size(), "paymentVoList", page(l, q, 15)));
    }

    static Object transferSchemes(Backend.Req q) {
        Date d = parse(q.s("date", ""), "yyyy-M");
        String want = month(d == null ? Store.now() : d);
        double should = 0, has = 0;
        Map<String, int[]> days = new TreeMap<>();
        for (Store.Repay r : repays(q.u)) {
            if (!month(r.date).equals(want)) continue;
            should += r.principal + r.interest;
            if (r.paid) has += r.principal + r.interest;
            int[] c = days.computeIfAbsent(Store.day(r.date), k -> new int[2]);
            c[0]++;
            if (!r.paid) c[1]++;
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, int[]> e : days.entrySet()) l.add(m("repayDate", e.getKey(), "count", e.getValue()[0], "status", e.getValue()[1] > 0 ? 0 : 1));
        return ok(m("shouldRepay", s2(should), "hasRepay", s2(has), "pendingRepay", s2(should - has), "list", l, "currentTime", Store.day(Store.now())));
    }

    static Object byDay(Backend.Req q) {
        Date d = parse(q.s("date", ""), "yyyy-M-d");
        String want = Store.day(d == null ? Store.now() : d);
        String last = null, next = null;
        List<Object> l = new ArrayList<>();
        for (Store.Repay r : repays(q.u)) {
            String day = Store.day(r.date);
            int c = day.compareTo(want);
            if (c < 0) last = day;
            else if (c > 0 && next == null) next = day;
            else if (c == 0) l.add(m("no", r.inv.p.no, "productName", r.inv.p.title, "principal", s2(r.principal), "interest", s2(r.interest),
                    "prinInterest", s2(r.principal + r.interest), "status", r.paid ? 1 : 0, "borrowId", r.inv.p.borrowId, "repayDate", day));
        }
        return ok(m("total", l.size(), "paymentVoList", page(l, q, 15), "nextRepayDate", next, "lastRepayDate", last));
    }
}
