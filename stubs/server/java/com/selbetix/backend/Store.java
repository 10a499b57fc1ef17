// Backend stand-in for the app's server (which can't be had), written from the app's calls:
// the in-memory state (users, sessions, codes, products, investments, per-user records) and the
// fixed content read from stubs/server/data.json.
package com.selbetix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class Store {
    static JsonObject data;
    static String web;
    static File home;
    static long dayOffset;
    static long seq = 1000;
    static final SecureRandom RND = new SecureRandom();

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, User> byMobile = new HashMap<>();
    static final Map<String, User> sessions = new HashMap<>();
    static final Map<String, String> captchas = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, String> lastSms = new HashMap<>();
    static String lastCaptcha;
    static final Map<Long, Product> products = new LinkedHashMap<>();
    static final Map<Long, Pack> packs = new LinkedHashMap<>();
    static final List<Invest> invests = new ArrayList<>();
    static final List<Lock> locks = new ArrayList<>();
    static final Map<String, Order> orders = new HashMap<>();
    static final Map<String, CardBind> binds = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final List<String[]> exchanges = new ArrayList<>();

    // ---- model ----
    static final class User {
        String id, mobile, username, pwd, tradePwd, realName, idNo, riskResult = "", headImg, inviteCode;
        int fails, riskRank, firstInvest = 1, firstRecharge = 1, withhold, points, withdrawCount;
        double available, freeze, withdrawToday, rechargeToday, receiveExp;
        String dayKey = "";
        User invitedBy;
        Card card;
        Date created, vipSince, interestDay;
        String frontImage, backImage;
        final List<Fund> funds = new ArrayList<>();
        final List<Trade> trades = new ArrayList<>();
        final List<Ticket> tickets = new ArrayList<>();
        final List<Msg> msgs = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final List<PointRec> pointRecs = new ArrayList<>();
        final List<ExpGold> exps = new ArrayList<>();
        final List<Earn> earns = new ArrayList<>();
        final List<Reward> rewards = new ArrayList<>();
        final TreeSet<String> signDays = new TreeSet<>();
        final Map<Long, Integer> bags = new HashMap<>();
        final List<String[]> feedback = new ArrayList<>();
        /** Server settings published to this user's app only (icon campaign, hot-fix patch): key → value. */
        final Map<String, String> config = new HashMap<>();

        /** Resets the per-day counters when the day changed; settles what fell due. */
        void today() {
            String d = day(now());
            if (!d.equals(dayKey)) { dayKey = d; withdrawToday = 0; rechargeToday = 0; }
            settle(this);
        }

        void fund(int type, double change) { fund(type, change, 0); }

        void fund(int type, double change, double freezeChange) {
            available = r2(available + change);
            freeze = r2(freeze + freezeChange);
            Fund f = new Fund();
            f.type = type; f.change = r2(Math.abs(change != 0 ? change : freezeChange));
            f.afterAvailable = available; f.afterFreeze = freeze; f.time = now();
            funds.add(0, f);
        }

        void msg(String title, String content) {
            Msg m = new Msg(); m.id = next(); m.title = title; m.content = content; m.time = now();
            msgs.add(0, m);
        }

        void points(int type, String desc, double change, String count, double cost) {
            PointRec p = new PointRec(); p.id = next(); p.type = type; p.desc = desc; p.change = change;
            p.count = count; p.cost = cost; p.time = now();
            points += (type == 1 || type == 3) ? (int) change : -(int) change;
            pointRecs.add(0, p);
        }

        int vipClass() { return vipSince != null ? 1 : 0; }
    }

    static final class Card { String cardId, cardNo, phone; JsonObject bank; }
    static final class CardBind { User u; String cardNo, phone, code; JsonObject bank; }
    static final class Fund { int type; double change, afterAvailable, afterFreeze; Date time; }
    static final class Trade { String type, status, isLarge = "0"; double amount; Date time; String bankName, cardNo, bankCode; }
    static final class Msg { String id, title, content; Date time; boolean read; }
    static final class Address { String id, consignee, mobile, address, postal; int main; }
    static final class PointRec { String id, desc, count, orderId; int type; double change, cost; Date time; }
    static final class ExpGold { double amount, rate, income; Date start; int days; boolean done; }
    static final class Earn { Date time; String family; double amount; }
    static final class Reward { User invitee; Date time; double rate; long ticketId; boolean claimed; }
    static final class Order { String kind, token; User u; Map<String, String> p = new HashMap<>(); boolean done; }
    static final class Lock { User u; long packId; final Map<Long, Double> borrows = new LinkedHashMap<>(); }

    static final class Ticket {
        long id; int type, status = 1, addInterestType = 1; double amount, rate, days, mini, max;
        Date start, end; String source = "", apply = "", borrowTypes = "";

        boolean usable() { return status == 1 && !end.before(now()); }

        boolean fits(Product p) {
            if (borrowTypes == null || borrowTypes.isEmpty()) return true;
            for (String t : borrowTypes.split(",")) if (t.trim().equals(String.valueOf(p.investType))) return true;
            return false;
        }
    }

    static final class Product {
        long borrowId, packageId;
        String no, title, productName, productDescription, desc, index, startTime;
        int investType, isNew, isPeriod, periods, isDayLoan, loanDays, lockupPeriod, repayType, minAmount, maxAmount;
        double apr, maxApr, addRate, amount;
        transient double invested;

        /** What is still open to the asking user: the amount less investments and other users' locks. */
        double remain(User asker) {
            double locked = 0;
            for (Lock l : locks) if (l.u != asker && l.borrows.containsKey(borrowId)) locked += l.borrows.get(borrowId);
            return r2(Math.max(0, amount - invested - locked));
        }

        int status(User u) { return remain(u) >= Math.max(1, minAmount) ? 2 : 3; }

        int process() { return (int) Math.floor(invested * 100 / amount); }

        String family() {
            switch (investType) {
                case 1: return "hqb";
                case 2: return "dqb";
                case 5: return "yt";
                case 6: return "hotel";
                case 8: return isPeriod == 1 ? "fq" : "mj";
                case 9: return "yyfq";
                default: return "sb";
            }
        }

        double userInvested(User u) {
            double s = 0;
            if (u != null) for (Invest i : invests) if (i.u == u && i.p == this) s += i.amount;
            return s;
        }
    }

    static final class Pack {
        long packageId; int type, lockupPeriod, maxLockupPeriod, repayType, isDayLoan; String no; double apr, maxApr;

        List<Product> borrows() {
            List<Product> l = new ArrayList<>();
            for (Product p : products.values()) if (p.packageId == packageId) l.add(p);
            return l;
        }

        double remain(User u) { double s = 0; for (Product p : borrows()) s += p.remain(u); return r2(s); }

        double amount() { double s = 0; for (Product p : borrows()) s += p.amount; return s; }
    }

    static final class Invest {
        long id; User u; Product p; double amount, cash, expect, extra; Date time, quitTime; double quitInterest;
        final List<Repay> plan = new ArrayList<>();

        boolean hqb() { return p.investType == 1; }

        double hqbInterest() {
            Date end = quitTime != null ? quitTime : now();
            return r2(amount * p.apr / 360 * daysBetween(time, end));
        }

        /** dqb list status: 1 出借中, 2 还款中, 4 已结清. HQB: 1 锁定中, 3 可退出, 4 已结清. */
        int status() {
            if (hqb()) return quitTime != null ? 4 : daysBetween(time, now()) < Math.max(0, p.lockupPeriod) ? 1 : 3;
            int paid = 0;
            for (Repay r : plan) if (r.paid) paid++;
            return paid == plan.size() ? 4 : paid > 0 ? 2 : 1;
        }

        double received(boolean interest) {
            double s = 0;
            for (Repay r : plan) if (r.paid) s += interest ? r.interest : r.principal;
            return r2(s);
        }

        Repay nextDue() { for (Repay r : plan) if (!r.paid) return r; return null; }

        double open() { return hqb() ? (quitTime == null ? amount : 0) : r2(amount - received(false)); }
    }

    static final class Repay { Invest inv; int period; Date date; double principal, interest; boolean paid; }

    // ---- start ----
    static synchronized void load() {
        if (data != null) return;
        home = findHome();
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(home, "data.json").toPath()), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + new File(home, "data.json") + " (run from the project or set -Dbackend.home=<stubs/server>)", e);
        }
        web = data.get("web").getAsString();
        Gson g = new Gson();
        for (JsonElement e : data.getAsJsonArray("products")) { Product p = g.fromJson(e, Product.class); products.put(p.borrowId, p); }
        for (JsonElement e : data.getAsJsonArray("packages")) { Pack p = g.fromJson(e, Pack.class); packs.put(p.packageId, p); }
    }

    /** stubs/server: from -Dbackend.home, else the first stubs/server found from the working directory upwards. */
    static File findHome() {
        String h = System.getProperty("backend.home");
        if (h != null) return new File(h);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server");
            if (new File(f, "data.json").exists()) return f;
            if (new File(d, "main/stubs/server/data.json").exists()) return new File(d, "main/stubs/server");
        }
        return new File("stubs/server");
    }

    // ---- helpers ----
    static String next() { return String.valueOf(++seq); }

    static String url(String path) { return path.startsWith("http") ? path : web + path; }

    static String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(RND.nextInt(10));
        return sb.toString();
    }

    static String token() { return Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong()); }

    /** The server's clock (java.util.Date's own: Robolectric rewrites System.currentTimeMillis in sandboxed code). */
    static Date now() { return new Date(new Date().getTime() + dayOffset * 86400000L); }

    static String ts(Date d) { return d == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d); }

    static String day(Date d) { return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d); }

    static Date plus(Date d, int field, int n) { Calendar c = Calendar.getInstance(); c.setTime(d); c.add(field, n); return c.getTime(); }

    static int daysBetween(Date a, Date b) {
        Calendar c = Calendar.getInstance(); c.setTime(a);
        Calendar e = Calendar.getInstance(); e.setTime(b);
        int n = 0;
        while (day(c.getTime()).compareTo(day(e.getTime())) < 0) { c.add(Calendar.DATE, 1); n++; }
        return n;
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static double r4(double v) { return Math.round(v * 10000) / 10000.0; }

    static String s2(double v) { return String.format("%.2f", v); }

    static String mask(String mobile) { return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7); }

    static JsonArray arr(String key) { return data.getAsJsonArray(key); }

    static JsonObject bank(String code) {
        for (JsonElement e : arr("banks")) if (e.getAsJsonObject().get("bankCode").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject goods(String id) {
        for (JsonElement e : arr("goods")) if (e.getAsJsonObject().get("goodsId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    static double num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsDouble() : 0; }

    static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    /** A server setting as the asking user's app sees it: published to that user, else data.json's. */
    static String cfg(Backend.Req q, String k) {
        User u = q.user();
        return u != null && u.config.containsKey(k) ? u.config.get(k) : str(data, k);
    }

    // ---- domain operations shared by several features ----
    static User register(String mobile, String pwd, User inviter) {
        User u = new User();
        u.id = String.valueOf(10000 + users.size() + 1);
        u.mobile = mobile; u.username = "ddsb" + mobile; u.pwd = pwd; u.created = now(); u.interestDay = u.created; u.invitedBy = inviter;
        u.inviteCode = "I" + u.id;
        users.put(u.id, u); byMobile.put(mobile, u);
        JsonObject w = data.getAsJsonObject("welcome");
        for (JsonElement e : w.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            ticket(u, (int) num(t, "type"), num(t, "amount"), num(t, "addInterestRate"), num(t, "addInterestDays"),
                    (int) Math.max(1, num(t, "addInterestType")), num(t, "investMiniAmount"), num(t, "maxInvestAmount"),
                    (int) num(t, "validDays"), str(t, "source"), str(t, "apply"), str(t, "borrowTypes"));
        }
        JsonObject x = w.getAsJsonObject("expGold");
        ExpGold g = new ExpGold(); g.amount = num(x, "amount"); g.rate = num(x, "rate"); g.days = (int) num(x, "days");
        g.start = now(); g.income = r2(g.amount * g.rate * g.days / 360);
        u.exps.add(g);
        u.msg(str(w.getAsJsonObject("message"), "title"), str(w.getAsJsonObject("message"), "content"));
        if (inviter != null) {
            JsonObject it = data.getAsJsonObject("inviteTicket");
            Reward r = new Reward(); r.invitee = u; r.time = now(); r.rate = num(it, "addInterestRate"); r.ticketId = Long.parseLong(next());
            inviter.rewards.add(0, r);
            inviter.msg("邀请成功", "您邀请的好友" + mask(mobile) + "已注册，加息奖励待领取。");
        }
        return u;
    }

    static Ticket ticket(User u, int type, double amount, double rate, double days, int addType, double mini, double max,
                         int validDays, String source, String apply, String borrowTypes) {
        Ticket t = new Ticket();
        t.id = Long.parseLong(next()); t.type = type; t.amount = amount; t.rate = rate; t.days = days; t.addInterestType = addType;
        t.mini = mini; t.max = max; t.start = now(); t.end = plus(now(), Calendar.DATE, validDays);
        t.source = source; t.apply = apply; t.borrowTypes = borrowTypes;
        u.tickets.add(0, t);
        return t;
    }

    static User session(String userId, String token) {
        if (token == null) return null;
        User u = sessions.get(token);
        return u != null && u.id.equals(userId) ? u : null;
    }

    static String login(User u) { String t = token(); sessions.put(t, u); return t; }

    /** Pays every repayment that fell due, ends finished experience gold. */
    static void settle(User u) {
        Date now = now();
        for (Invest i : invests) {
            if (i.u != u || i.hqb()) continue;
            for (Repay r : i.plan) {
                if (r.paid || r.date.after(now)) continue;
                r.paid = true;
                u.fund(11, r2(r.principal + r.interest));
                earn(u, i.p.family(), r.interest);
            }
        }
        for (ExpGold g : u.exps) {
            if (!g.done && !plus(g.start, Calendar.DATE, g.days).after(now)) { g.done = true; u.receiveExp = r2(u.receiveExp + g.income); }
        }
        for (Ticket t : u.tickets) if (t.status == 1 && t.end.before(now)) t.status = 3;
        // 余额生息: the idle balance earns the money fund's yield once a day
        for (Date d = plus(u.interestDay, Calendar.DATE, 1); !d.after(now); d = plus(d, Calendar.DATE, 1)) {
            u.interestDay = d;
            double income = r2(u.available * BALANCE_APR / 365);
            if (income <= 0) continue;
            u.available = r2(u.available + income);
            Earn e = new Earn(); e.time = d; e.family = "balance"; e.amount = income;
            u.earns.add(e);
        }
    }

    /** Yearly yield of the money fund behind 余额生息. */
    static final double BALANCE_APR = 0.024;

    static void earn(User u, String family, double amount) {
        if (amount == 0) return;
        Earn e = new Earn(); e.time = now(); e.family = family; e.amount = r2(amount);
        u.earns.add(e);
    }

    static double earned(User u, String family, Date from, Date to) {
        double s = 0;
        for (Earn e : u.earns) {
            if (family != null && !family.contains(e.family)) continue;
            if (from != null && e.time.before(from)) continue;
            if (to != null && !e.time.before(to)) continue;
            s += e.amount;
        }
        return r2(s);
    }

    static double openPrincipal(User u, String families) {
        double s = 0;
        for (Invest i : invests) if (i.u == u && (families == null || families.contains(i.p.family()))) s += i.open();
        return r2(s);
    }

    static List<Invest> investsOf(User u) {
        List<Invest> l = new ArrayList<>();
        for (Invest i : invests) if (i.u == u) l.add(0, i);
        return l;
    }

    static Invest invest(long id) { for (Invest i : invests) if (i.id == id) return i; return null; }

    static int unusedTickets(User u) { int n = 0; for (Ticket t : u.tickets) if (t.usable()) n++; return n; }

    static int unread(User u) { int n = 0; for (Msg m : u.msgs) if (!m.read) n++; return n; }
}
