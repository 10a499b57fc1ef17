// Backend stand-in for the app's server (which can't be had), written from the app's calls:
// points, daily sign-in, the points shop, delivery addresses, messages, tickets, experience
// gold, V+ membership, invitations and feedback.
package com.selbetix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

final class RewardApi {
    private RewardApi() { }

    static void routes(Map<String, Backend.H> r) {
        r.put("auth/account/signCheck", q -> ok(m("hasSign", signedToday(q.u) ? 1 : 0, "constantSign", streak(q.u), "points", q.u.points)));
        r.put("auth/account/signActivity", RewardApi::sign);
        r.put("auth/account/userIntegralInfo", q -> ok(m("points", q.u.points, "constantSign", streak(q.u), "hasSign", signedToday(q.u) ? 1 : 0,
                "getPoints", signedToday(q.u) ? dayPoints(streak(q.u)) : 0)));
        r.put("auth/account/signRecordDetails", RewardApi::signRecord);
        r.put("auth/account/userIntegralRecord", q -> pointRecords(q, false));
        r.put("auth/account/userIntegralUseDetail", q -> pointRecords(q, true));
        r.put("auth/memberPoints/showConversionPrize", RewardApi::recentExchanges);
        r.put("auth/memberPoints/memberPointsPrizeInfo", RewardApi::goodsInfo);
        r.put("auth/memberPoints/conversionMemberPointsPrize", RewardApi::exchange);
        r.put("auth/memberPoints/useDetailOrderShow", RewardApi::exchangeDetail);
        r.put("auth/memberPoints/consigneeAddressList", q -> {
            List<Object> l = new ArrayList<>();
            for (Store.Address a : q.u.addresses) l.add(address(a));
            return ok(m("data", page(l, q, 12), "total", l.size()));
        });
        r.put("auth/memberPoints/consigneeAddressById", q -> {
            Store.Address a = addressOf(q);
            return a == null ? fail(0, "地址不存在") : ok(address(a));
        });
        r.put("auth/memberPoints/addConsigneeAddress", q -> saveAddress(q, null));
        r.put("auth/memberPoints/upConsigneeAddress", q -> {
            Store.Address a = addressOf(q);
            return a == null ? fail(0, "地址不存在") : saveAddress(q, a);
        });
        r.put("auth/memberPoints/delConsigneeAddress", RewardApi::deleteAddress);
        r.put("auth/message/letters", RewardApi::letters);
        r.put("auth/message/markRead", q -> { for (Store.Msg x : q.u.msgs) x.read = true; return ok("已全部标记为已读", null); });
        r.put("auth/lotterTicket/ticketDetail", RewardApi::ticketList);
        r.put("auth/app_3_0/borrowInvest/experenceDetail", RewardApi::experience);
        r.put("auth/expIncome/earnExperence", RewardApi::earnExperience);
        r.put("vUser/queryUserClass", RewardApi::userClass);
        r.put("vUser/queryPrivilege", RewardApi::privileges);
        r.put("vUser/queryOvervalueBag", RewardApi::bags);
        r.put("vUser/selectOvervalueBag", RewardApi::selectBag);
        r.put("activity/shareInvest", RewardApi::share);
        r.put("auth/inviteRewards/inviteRecordList", RewardApi::inviteRecords);
        r.put("auth/inviteRewards/collectTickets", RewardApi::collect);
        r.put("auth/feedBack", q -> {
            String c = q.s("content", "");
            if (c.isEmpty()) return fail(0, "请填写反馈内容");
            if (c.length() > 400) return fail(0, "反馈内容不能超过400字");
            q.u.feedback.add(new String[]{q.s("feedBackType", "6"), c, Store.ts(Store.now())});
            return ok("反馈成功", null);
        });
    }

    // ---- sign-in ----
    static boolean signedToday(Store.User u) { return u.signDays.contains(Store.day(Store.now())); }

    /** Consecutive signed days ending today (or yesterday when not yet signed today), cycled within 1..12. */
    static int streak(Store.User u) {
        Date d = signedToday(u) ? Store.now() : Store.plus(Store.now(), Calendar.DATE, -1);
        int n = 0;
        while (u.signDays.contains(Store.day(d))) { n++; d = Store.plus(d, Calendar.DATE, -1); }
        return n == 0 ? 0 : (n - 1) % 12 + 1;
    }

    static int dayPoints(int day) {
        JsonArray a = Store.arr("signPoints");
        return day < 1 ? 0 : a.get((day - 1) % a.size()).getAsInt();
    }

    static Object sign(Backend.Req q) {
        if (signedToday(q.u)) return fail(0, "今日已签到", m("getPoints", 0, "constantSign", streak(q.u), "hasSign", 1, "points", q.u.points));
        q.u.signDays.add(Store.day(Store.now()));
        int day = streak(q.u), pts = dayPoints(day);
        q.u.points(1, "签到奖励（连续第" + day + "天）", pts, null, 0);
        return ok("签到成功", m("getPoints", pts, "constantSign", day, "hasSign", 1, "points", q.u.points));
    }

    static Object signRecord(Backend.Req q) {
        List<Object> l = new ArrayList<>();
        for (int d = 1; d <= streak(q.u); d++) l.add(m("getPoints", dayPoints(d)));
        return ok(l);
    }

    static Object pointRecords(Backend.Req q, boolean exchanges) {
        List<Object> l = new ArrayList<>();
        for (Store.PointRec p : q.u.pointRecs) {
            if (exchanges && p.orderId == null) continue;
            l.add(m("id", p.orderId != null ? p.orderId : p.id, "type", p.type, "description", p.desc, "createTime", Store.ts(p.time),
                    "change", p.change, "count", p.count, "costPoints", p.cost));
        }
        return ok(m("total", l.size(), "list", page(l, q, 15)));
    }

    // ---- points shop ----
    static Object recentExchanges(Backend.Req q) {
        List<Object> l = new ArrayList<>();
        for (String[] e : Store.exchanges) l.add(0, m("mobile", e[0], "goodsName", e[1]));
        return ok(m("data", page(l, q, 10)));
    }

    static int privilege(Store.User u, JsonObject g) { return u.vipClass() == 1 ? (int) Store.num(g, "goodsPrivilegePoints") : 0; }

    static Object goodsInfo(Backend.Req q) {
        JsonObject g = Store.goods(q.s("goodsId", ""));
        if (g == null) return ok(m("userPoints", q.u.points, "data", m("goodsName", ""))); // sold out / withdrawn: the page's no-data view
        Map<String, Object> d = Backend.map(g);
        d.put("goodsGetPoints", (int) Store.num(g, "goodsGetPoints"));
        d.put("goodsType", (int) Store.num(g, "goodsType"));
        d.put("goodsPrivilegePoints", privilege(q.u, g));
        d.put("goodsImage", Store.url(Store.str(g, "image")));
        d.put("borrowTypes", Store.str(g, "types"));
        return ok(m("userPoints", q.u.points, "data", d));
    }

    static Object exchange(Backend.Req q) {
        JsonObject g = Store.goods(q.s("goodsId", ""));
        int count = q.i("count", 0);
        if (g == null) return fail(0, "商品不存在");
        if (count < 1) return fail(0, "兑换数量有误");
        int unit = (int) Store.num(g, "goodsGetPoints"), off = privilege(q.u, g), pay = count * (unit - off);
        if (q.u.points < pay) return fail(0, "积分不足");
        String name = Store.str(g, "goodsName");
        for (int i = 0; i < count; i++) {
            boolean rate = Store.num(g, "goodsType") == 2;
            Store.ticket(q.u, rate ? 3 : 2, rate ? 0 : Store.num(g, "ticketAmount"), Store.num(g, "addInterestRate"),
                    g.has("addInterestDays") ? Store.num(g, "addInterestDays") : 30, 1, Store.num(g, "investMiniAmount"), 0,
                    Integer.parseInt(Store.str(g, "validTerm")), "积分兑换", Store.str(g, "types"), "");
        }
        q.u.points(2, "兑换" + name, pay, String.valueOf(count), pay);
        Store.PointRec rec = q.u.pointRecs.get(0);
        rec.orderId = Store.next();
        Store.Order o = Pages.newOrder(q.u, "exchange");
        o.done = true;
        o.p.put("id", rec.orderId); o.p.put("goodsId", Store.str(g, "goodsId")); o.p.put("count", String.valueOf(count));
        o.p.put("unit", String.valueOf(unit)); o.p.put("pay", String.valueOf(pay)); o.p.put("off", String.valueOf(off * count));
        o.p.put("time", String.valueOf(rec.time.getTime())); o.p.put("sn", "DH" + rec.time.getTime());
        Store.exchanges.add(new String[]{Store.mask(q.u.mobile), name});
        return ok("兑换成功", null);
    }

    static Object exchangeDetail(Backend.Req q) {
        for (Store.Order o : Store.orders.values()) {
            if (!"exchange".equals(o.kind) || o.u != q.u || !o.p.get("id").equals(q.s("id"))) continue;
            JsonObject g = Store.goods(o.p.get("goodsId"));
            return ok(m("goods_id", o.p.get("goodsId"), "pay_time", o.p.get("time"), "order_sn", o.p.get("sn"), "goods_name", Store.str(g, "goodsName"),
                    "buy_amount", Integer.parseInt(o.p.get("count")), "goods_unit_price", Integer.parseInt(o.p.get("unit")),
                    "pay_points", Integer.parseInt(o.p.get("pay")), "promote_points", Integer.parseInt(o.p.get("off")),
                    "goods_type", (int) Store.num(g, "goodsType"), "add_interest_rate", Store.num(g, "addInterestRate"),
                    "amount", (int) Store.num(g, "ticketAmount"), "invest_mini_amount", Store.str(g, "investMiniAmount"), "borrow_types", Store.str(g, "types")));
        }
        return fail(0, "兑换记录不存在", m("buy_amount", 1, "goods_name", ""));
    }

    // ---- addresses ----
    static Map<String, Object> address(Store.Address a) {
        return m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "address", a.address, "postal_code", a.postal, "is_main", a.main);
    }

    static Store.Address addressOf(Backend.Req q) {
        for (Store.Address a : q.u.addresses) if (a.id.equals(q.s("id"))) return a;
        return null;
    }

    static Object saveAddress(Backend.Req q, Store.Address a) {
        String[] need = {"consignee", "收件人不可为空", "mobile", "手机号不可为空", "address", "所在地区不可为空", "postalCode", "邮政编码不可为空"};
        for (int i = 0; i < need.length; i += 2) if (q.s(need[i], "").isEmpty()) return fail(0, need[i + 1]);
        String addr = q.s("address");
        if (!addr.contains(",") || addr.endsWith(",")) return fail(0, "详细地址不可为空");
        if (a == null && q.u.addresses.size() >= 12) return fail(0, "地址个数已达上限,请删除后添加");
        boolean add = a == null;
        if (add) { a = new Store.Address(); a.id = Store.next(); q.u.addresses.add(a); }
        a.consignee = q.s("consignee"); a.mobile = q.s("mobile"); a.address = addr; a.postal = q.s("postalCode");
        if ("1".equals(q.s("isMain")) || q.u.addresses.size() == 1) {
            for (Store.Address x : q.u.addresses) x.main = 0;
            a.main = 1;
        }
        return ok(add ? "新增成功" : "保存成功", null);
    }

    static Object deleteAddress(Backend.Req q) {
        Store.Address a = addressOf(q);
        if (a == null) return fail(0, "地址不存在");
        q.u.addresses.remove(a);
        if (a.main == 1 && !q.u.addresses.isEmpty()) q.u.addresses.get(0).main = 1;
        return ok("删除地址成功", null);
    }

    // ---- messages ----
    static Object letters(Backend.Req q) {
        String st = q.s("status", "0");
        List<Object> l = new ArrayList<>();
        for (Store.Msg x : q.u.msgs) {
            if ("2".equals(st) && x.read || "1".equals(st) && !x.read) continue;
            l.add(m("title", x.title, "content", x.content, "createTime", Store.ts(x.time), "status", x.read ? 1 : 0,
                    "msgUrl", Store.url("wap/app/message?id=" + x.id)));
        }
        return ok(m("total", l.size(), "letterVoList", page(l, q, 15)));
    }

    // ---- tickets ----
    static Object ticketList(Backend.Req q) {
        int st = q.i("status", 1), type = q.i("type", 0);
        List<Object> l = new ArrayList<>();
        Date soon = Store.plus(Store.now(), Calendar.DATE, 3);
        for (Store.Ticket t : q.u.tickets) {
            if (t.status != st || type != 0 && t.type != type) continue;
            l.add(m("type", t.type, "amount", t.type == 2 ? t.amount : t.rate, "apply", t.apply, "source", t.source,
                    "validDayStart", Store.day(t.start), "validDayEnd", Store.day(t.end), "publishPlatforms", "APP、PC",
                    "borrowTypes", t.borrowTypes.isEmpty() ? "全部产品" : t.apply,
                    "interactiveType", t.type == 3 ? "加息" + (int) t.days + "天" : "", "userClassType", 0,
                    "overdueFlag", t.status == 1 && t.end.before(soon) ? 1 : 0));
        }
        return ok(m("total", l.size(), "ticketVoList", page(l, q, 10)));
    }

    // ---- experience gold ----
    static Object experience(Backend.Req q) {
        boolean used = "1".equals(q.s("status"));
        double total = 0, income = 0;
        List<Object> l = new ArrayList<>();
        for (Store.ExpGold g : q.u.exps) {
            if (!g.done) total += g.amount;
            int d = Store.daysBetween(g.start, Store.now()); // the gold earns from its first day through day `days`
            if (d >= 1 && d <= g.days) income += g.amount * g.rate / 360; // what it earned yesterday
            if (g.done != used) continue;
            Date end = Store.plus(g.start, Calendar.DATE, g.days);
            l.add(m("rate", g.rate, "amount", g.amount, "liveDate", g.days, "liveTime", Store.day(g.start) + "至" + Store.day(end),
                    "endTime", Store.day(end), "expIncome", g.income, "expIncomeTotal", g.income, "status", g.done ? 1 : 0));
        }
        return ok(m("receiveExpIncome", q.u.receiveExp, "expTotal", r2(total), "expIncome", r2(income),
                "expIncomeTotal", Store.earned(q.u, "exp", null, null), "total", l.size(), "experienceVoList", page(l, q, 15)));
    }

    static Object earnExperience(Backend.Req q) {
        if (q.u.receiveExp <= 0) return fail(0, "暂无可领取的体验金回报");
        double v = q.u.receiveExp;
        q.u.receiveExp = 0;
        q.u.fund(43, v);
        Store.earn(q.u, "exp", v);
        return ok("领取成功", null);
    }

    // ---- V+ ----
    static Object userClass(Backend.Req q) {
        Store.User u = q.user();
        int days = u == null || u.vipSince == null ? 0 : Store.daysBetween(u.vipSince, Store.now()) + 1;
        return ok(m("classType", u == null ? 0 : u.vipClass(), "status", u != null && u.vipSince != null ? 1 : 0, "onceFormal", 0,
                "cumulativeDays", days, "tryoutDays", 0));
    }

    static Object privileges(Backend.Req q) {
        Store.User u = q.user();
        boolean vip = u != null && u.vipClass() == 1;
        List<Object> l = new ArrayList<>();
        for (JsonElement e : Store.arr("privileges")) {
            Map<String, Object> p = Backend.map(e);
            p.put("menuType", e.getAsJsonObject().get("menuType").getAsInt());
            p.put("privilegeType", e.getAsJsonObject().get("privilegeType").getAsInt());
            p.put("lightStatus", vip ? 1 : 0);
            String url = Store.str(e.getAsJsonObject(), "returnUrl");
            p.put("returnUrl", url.isEmpty() ? "" : Store.url(url));
            l.add(p);
        }
        return ok(m("classType", u == null ? 0 : u.vipClass(), "privilegeList", l));
    }

    static Object bags(Backend.Req q) {
        Store.User u = q.user();
        List<Object> l = new ArrayList<>();
        for (JsonElement e : Store.arr("bags")) {
            JsonObject b = e.getAsJsonObject();
            long id = b.get("id").getAsLong();
            int n = u == null ? 0 : u.bags.getOrDefault(id, 0);
            l.add(m("id", id, "userBagNumber", n, "giftBagName", Store.str(b, "giftBagName"), "giftBagType", (int) Store.num(b, "giftBagType"), "status", n > 0 ? 1 : 0));
        }
        return ok(l);
    }

    static Object selectBag(Backend.Req q) {
        Store.User u = q.user();
        if (u == null) return fail(0, "请先登录");
        if (u.vipClass() != 1) return fail(0, "您还不是V+会员");
        long id = q.l("id");
        int n = u.bags.getOrDefault(id, 0);
        JsonObject b = null;
        for (JsonElement e : Store.arr("bags")) if (e.getAsJsonObject().get("id").getAsLong() == id) b = e.getAsJsonObject();
        if (b == null || n < 1) return fail(0, "礼包已领完");
        u.bags.put(id, n - 1);
        int type = (int) Store.num(b, "giftBagType");
        if (type == 1) Store.ticket(u, 3, 0, Store.num(b, "addInterestRate"), 30, 1, 100, 0, 30, "V+礼包", "全部产品可用", "");
        if (type == 3) Store.ticket(u, 2, Store.num(b, "amount"), 0, 0, 1, 100, 0, 30, "V+礼包", "全部产品可用", "");
        if (type == 2) u.msg("免费提现礼包", "您已领取一次免费提现特权。");
        return ok("领取成功", m("number", 1)); // the number received
    }

    // ---- invitations ----
    static Object share(Backend.Req q) {
        Store.User u = q.user();
        if (u == null) return fail(0, "请先登录");
        JsonObject s = Store.data.getAsJsonObject("share");
        String link = Store.url("wap/app/invitationActivity?termType=1&inviteCode=" + u.inviteCode);
        return ok(m("inviteCode", u.inviteCode, "realName", u.realName, "activity_desc", Store.str(s, "activity_desc"),
                "android_desc", Store.str(s, "android_desc") + " 邀请码：" + u.inviteCode, "android_link", link, "inviteUrl", link,
                "copyUrl", link, "sendmsgUrl", link, "androidImg", Store.url(Store.str(s, "image")), "qrCodeHref", Store.url("img/qr-" + u.inviteCode + ".png"),
                "wechatShareVo", m("title", Store.str(s, "activity_desc"), "description", Store.str(s, "android_desc"), "href", link)));
    }

    static Object inviteRecords(Backend.Req q) {
        List<Object> l = new ArrayList<>(), tickets = new ArrayList<>();
        Map<Double, Object[]> pending = new java.util.LinkedHashMap<>();
        for (Store.Reward r : q.u.rewards) {
            l.add(m("createTime", Store.ts(r.time), "mobilePhone", Store.mask(r.invitee.mobile), "addInterestRate", r.rate));
            if (!r.claimed) { Object[] p = pending.computeIfAbsent(r.rate, k -> new Object[]{0, r.ticketId}); p[0] = (int) p[0] + 1; }
        }
        for (Map.Entry<Double, Object[]> e : pending.entrySet()) tickets.add(m("addInterestRate", e.getKey(), "num", e.getValue()[0], "ticketId", e.getValue()[1]));
        return ok(m("invitePeolpe", l.size(), "total", l.size(), "list", page(l, q, 10), "ticketList", tickets));
    }

    static Object collect(Backend.Req q) {
        JsonObject it = Store.data.getAsJsonObject("inviteTicket");
        int n = 0;
        for (Store.Reward r : q.u.rewards) {
            if (r.claimed) continue;
            r.claimed = true; n++;
            Store.ticket(q.u, 3, 0, r.rate, Store.num(it, "addInterestDays"), 1, 100, 0, (int) Store.num(it, "validDays"), "邀请奖励", "全部产品可用", "");
        }
        return n == 0 ? fail(0, "暂无可领取的奖励") : ok("领取成功", null);
    }
}
