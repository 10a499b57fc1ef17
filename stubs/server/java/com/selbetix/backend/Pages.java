// Backend stand-in for the app's server (which can't be had), written from the app's calls:
// the HTML pages the app's WebViews load — payment-gateway confirmations (invest, withdraw,
// recharge, pay password, withholding) that change the state when submitted and then call the
// `ddsb` JS bridge, the risk questionnaire, contracts, messages, invite and points-shop pages,
// and the static help pages of data.json.
package com.selbetix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.selbetix.backend.Store.s2;

final class Pages {
    private Pages() { }

    static Backend.Reply html(String title, String body) {
        String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Backend.Reply("text/html;charset=UTF-8", h.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Calls the JS bridge of whichever WebView hosts the page (onFinish, else startAppPage(8)). */
    static String finish(int result) {
        return "<script>var d=window.ddsb;if(d){try{d.onFinish(" + result + ")}catch(e){try{d.startAppPage(8)}catch(e2){}}}</script>";
    }

    static String hidden(Map<String, String> p, String... skip) {
        StringBuilder sb = new StringBuilder();
        outer:
        for (Map.Entry<String, String> e : p.entrySet()) {
            for (String s : skip) if (s.equals(e.getKey())) continue outer;
            sb.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"").append(esc(e.getValue())).append("\">");
        }
        return sb.toString();
    }

    // ---- server-chosen confirmation pages ----
    static Store.Order newOrder(Store.User u, String kind) {
        Store.Order o = new Store.Order();
        o.u = u; o.kind = kind; o.token = Store.token();
        Store.orders.put(o.token, o);
        return o;
    }

    static String orderUrl(Store.Order o) { return Store.url("wap/pay/order?o=" + o.token); }

    static String order(Store.User u, String kind) { return orderUrl(newOrder(u, kind)); }

    static Backend.Reply page(Backend.Req r) {
        switch (r.path) {
            case "wap/pay/order": return orderPage(r);
            case "wap/gotoSinaRecharge": return recharge(r);
            case "business/beforRisk": return risk(r);
            case "business/riskResult": case "business/riskResult1": return riskResult(r);
            case "auth/investManager/getc": return contract(r);
            case "wap/app/invitationActivity": return invite(r);
            case "wap/app/productList": case "wap/app/integralList": return goods(r);
            case "wap/app/news": return news();
            case "wap/app/article": return article(r);
            case "wap/app/message": return message(r);
            case "invest/invest/yachtIndex": case "invest/invest/hotelIndex": return special(r);
            default:
                JsonObject pages = Store.data.getAsJsonObject("pages");
                if (!pages.has(r.path)) return null;
                JsonArray a = pages.getAsJsonArray(r.path);
                return html(a.get(0).getAsString(), "<div>" + a.get(1).getAsString() + "</div>");
        }
    }

    static Backend.Reply orderPage(Backend.Req r) {
        Store.Order o = Store.orders.get(r.s("o", ""));
        if (o == null || "exchange".equals(o.kind) || "quickpay".equals(o.kind)) return html("订单不存在", "<p>订单不存在或已过期</p>" + finish(0));
        if (o.done) return html("订单已处理", "<p>该订单已处理</p>");
        Store.User u = o.u;
        u.today();
        boolean needPwd = !o.kind.equals("withhold") && !o.kind.equals("payPwd") && u.tradePwd != null; // a pay-password page checks its own "old" field
        if (r.s("cancel") != null) { o.done = true; return html("已取消", "<p>操作已取消</p>" + (o.kind.equals("withhold") ? bridge("onHandleWithholdAuthorityResult(0)") : finish(0))); }
        if (r.s("confirm") == null) {
            String what;
            switch (o.kind) {
                case "invest":
                    Store.Product p = Store.products.get(Long.parseLong(o.p.get("borrowId")));
                    what = "<p>出借项目：" + esc(p == null ? "" : p.title) + "</p><p>出借金额：" + esc(o.p.get("amount")) + "元</p>";
                    break;
                case "withdraw":
                    what = "<p>提现金额：" + esc(o.p.get("amount")) + "元，手续费" + s2(MoneyApi.FEE) + "元</p><p>到账银行卡：" + esc(u.card == null ? "" : AccountApi.maskCard(u.card.cardNo)) + "</p>";
                    break;
                case "payPwd":
                    what = "<p>" + (u.tradePwd == null ? "设置" : "修改") + "支付密码</p>" + (u.tradePwd != null ? "<p>原支付密码 <input type=\"password\" name=\"old\"></p>" : "")
                            + "<p>新支付密码 <input type=\"password\" name=\"pwd\"></p>";
                    break;
                default:
                    what = "<p>开通委托代扣：同意平台在出借时从您的账户划扣资金</p>";
            }
            return html("确认", "<form action=\"/wap/pay/order\" method=\"get\"><input type=\"hidden\" name=\"o\" value=\"" + o.token + "\">" + what
                    + (needPwd ? "<p>支付密码 <input type=\"password\" name=\"pwd\"></p>" : "")
                    + "<button name=\"confirm\" value=\"1\">确认</button></form><p><a href=\"/wap/pay/order?o=" + o.token + "&cancel=1\">取消</a></p>");
        }
        if (needPwd && !u.tradePwd.equals(r.s("pwd"))) return html("支付密码错误", "<p>支付密码错误，请返回重试</p>");
        String err = null;
        switch (o.kind) {
            case "invest":
                Map<?, ?> res = (Map<?, ?>) InvestApi.confirm(o);
                if (!Integer.valueOf(1).equals(res.get("code"))) err = String.valueOf(res.get("msg"));
                break;
            case "withdraw":
                err = MoneyApi.withdraw(u, Double.parseDouble(o.p.get("amount")), o.p.get("cardId"));
                break;
            case "payPwd":
                if (u.tradePwd != null && !u.tradePwd.equals(r.s("old"))) err = "原支付密码错误";
                else if (!AccountApi.tradePwdOk(r.s("pwd"))) err = "支付密码为6-16位";
                else u.tradePwd = r.s("pwd");
                break;
            default:
                u.withhold = 1;
        }
        if (err != null) {
            if (!o.kind.equals("payPwd")) o.done = true;
            return html("操作失败", "<p>" + esc(err) + "</p>" + finish(0));
        }
        o.done = true;
        return html("操作成功", "<p>操作成功</p>" + (o.kind.equals("withhold") ? bridge("onHandleWithholdAuthorityResult(1)") : finish(1)));
    }

    static String bridge(String call) { return "<script>var d=window.ddsb;if(d){try{d." + call + "}catch(e){}}</script>"; }

    /** The payment gateway's recharge page: confirm credits the balance. */
    static Backend.Reply recharge(Backend.Req r) {
        Store.User u = r.user();
        if (u == null) return html("请先登录", "<p>登录已失效，请重新登录</p>" + finish(0));
        u.today();
        double amount = r.d("amount", 0);
        if (r.s("confirm") == null) {
            return html("充值", "<p>充值金额：" + s2(amount) + "元</p><p>付款银行卡：" + esc(u.card == null ? "未绑卡" : Store.str(u.card.bank, "bankName") + " " + AccountApi.maskCard(u.card.cardNo))
                    + "</p><form action=\"/wap/gotoSinaRecharge\" method=\"get\">" + hidden(r.p, "confirm") + "<button name=\"confirm\" value=\"1\">确认充值</button></form>"
                    + "<p><a href=\"javascript:void(0)\" onclick=\"" + "var d=window.ddsb;if(d){d.onFinish(0)}" + "\">取消</a></p>");
        }
        String err = MoneyApi.recharge(u, amount);
        return err != null ? html("充值失败", "<p>" + esc(err) + "</p>" + finish(0)) : html("充值成功", "<p>" + s2(amount) + "元已到账</p>" + finish(1));
    }

    // ---- risk questionnaire ----
    static Backend.Reply risk(Backend.Req r) {
        Store.User u = r.user();
        if (u == null) return html("请先登录", "<p>登录已失效，请重新登录</p>");
        JsonArray qs = Store.arr("riskQuestions");
        if (r.s("a0") == null) {
            StringBuilder sb = new StringBuilder("<form action=\"/business/beforRisk\" method=\"get\">" + hidden(r.p));
            for (int i = 0; i < qs.size(); i++) {
                JsonObject q = qs.get(i).getAsJsonObject();
                sb.append("<p>").append(i + 1).append(". ").append(esc(q.get("q").getAsString())).append("</p>");
                JsonArray a = q.getAsJsonArray("a");
                for (int j = 0; j < a.size(); j++) {
                    sb.append("<label><input type=\"radio\" name=\"a").append(i).append("\" value=\"").append(j + 1).append("\"").append(j == 0 ? " checked" : "")
                            .append(">").append(esc(a.get(j).getAsString())).append("</label><br>");
                }
            }
            return html("风险承受能力测评", sb.append("<button>提交</button></form>").toString());
        }
        int score = 0;
        for (int i = 0; i < qs.size(); i++) score += Math.max(1, Math.min(3, r.i("a" + i, 1)));
        JsonArray levels = Store.arr("riskLevels");
        int max = qs.size() * 3, min = qs.size();
        int rank = 1 + (score - min) * (levels.size() - 1) / Math.max(1, max - min);
        u.riskRank = rank;
        u.riskResult = levels.get(rank - 1).getAsString();
        String res = u.riskResult.replace("'", "");
        return html("测评结果", "<p>您的风险承受能力：" + esc(u.riskResult) + "</p>"
                + bridge("setRiskRank('" + res + "'," + rank + ")") + bridge("riskBack('" + res + "'," + rank + "," + r.i("from", 0) + ")"));
    }

    static Backend.Reply riskResult(Backend.Req r) {
        Store.User u = r.user();
        if (u == null) return html("请先登录", "<p>登录已失效，请重新登录</p>");
        String again = "/business/beforRisk?termType=1&userId=" + u.id + "&token=" + esc(r.s("token", "")) + "&from=" + r.i("from", 0);
        return html("风险测评结果", u.riskRank == 0 ? "<p>您还未进行风险测评</p><a href=\"" + again + "\">去测评</a>"
                : "<p>您的风险承受能力：" + esc(u.riskResult) + "</p><a href=\"" + again + "\">重新测评</a>");
    }

    // ---- documents ----
    static Backend.Reply contract(Backend.Req r) {
        Store.User u = r.user();
        if (u == null) return html("请先登录", "<p>登录已失效，请重新登录</p>");
        StringBuilder sb = new StringBuilder();
        for (Store.Invest i : Store.investsOf(u)) {
            if (i.p.borrowId != r.l("borrowId") || r.l("investId") > 0 && i.id != r.l("investId")) continue;
            sb.append("<p>合同编号：HT").append(i.id).append("</p><p>出借人：").append(esc(u.realName)).append("（").append(Store.mask(u.mobile))
                    .append("）</p><p>项目：").append(esc(i.p.title)).append(" ").append(esc(i.p.no)).append("</p><p>出借金额：").append(s2(i.amount))
                    .append("元，年化利率：").append(s2(i.p.apr * 100)).append("%，出借时间：").append(Store.ts(i.time)).append("</p><hr>");
        }
        return sb.length() == 0 ? html("404", "<p>合同不存在</p>") : html("借款合同", sb.toString());
    }

    static Backend.Reply message(Backend.Req r) {
        for (Store.User u : Store.users.values()) {
            for (Store.Msg m : u.msgs) {
                if (!m.id.equals(r.s("id"))) continue;
                m.read = true;
                return html(m.title, "<p>" + esc(m.content) + "</p><p>" + Store.ts(m.time) + "</p>");
            }
        }
        return html("404", "<p>消息不存在</p>");
    }

    static Backend.Reply article(Backend.Req r) {
        for (JsonElement e : Store.arr("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.str(a, "articleId").equals(r.s("id"))) {
                return html(Store.str(a, "title"), "<p>" + esc(Store.str(a, "createDate")) + " " + esc(Store.str(a, "source")) + "</p><p>" + esc(Store.str(a, "description")) + "</p>");
            }
        }
        return html("404", "<p>文章不存在</p>");
    }

    static Backend.Reply news() {
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonElement e : Store.arr("activities")) {
            JsonObject a = e.getAsJsonObject();
            sb.append("<li><a href=\"").append(esc(Store.url(Store.str(a, "targetHref")))).append("\">").append(esc(Store.str(a, "imageAlt"))).append("</a></li>");
        }
        for (JsonElement e : Store.arr("articles")) {
            JsonObject a = e.getAsJsonObject();
            sb.append("<li><a href=\"/wap/app/article?id=").append(esc(Store.str(a, "articleId"))).append("\">").append(esc(Store.str(a, "title"))).append("</a></li>");
        }
        return html("新闻动态", sb.append("</ul>").toString());
    }

    // ---- pages with bridge actions ----
    static Backend.Reply invite(Backend.Req r) {
        Store.User u = r.user();
        String code = r.s("inviteCode", u == null ? "" : u.inviteCode);
        return html("邀请好友", "<p>邀请好友注册出借，双方均可获得加息奖励。</p>" + (code.isEmpty() ? "" : "<p>邀请码：" + esc(code) + "</p>")
                + "<button onclick=\"ddsb.toShare()\">立即邀请</button> <button onclick=\"ddsb.startAppPage(1)\">注册领奖励</button>");
    }

    static Backend.Reply goods(Backend.Req r) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonElement e : Store.arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            sb.append("<li><img src=\"").append(esc(Store.url(Store.str(g, "image")))).append("\" width=\"60\"> ").append(esc(Store.str(g, "goodsName")))
                    .append(" ").append((int) Store.num(g, "goodsGetPoints")).append("积分 <a href=\"javascript:ddsb.toExchange('")
                    .append(esc(Store.str(g, "goodsId"))).append("')\">兑换</a></li>");
        }
        sb.append("</ul>");
        if ("0".equals(r.s("islist"))) sb.append("<a href=\"javascript:ddsb.toGoodsListWebview()\">查看全部</a>");
        return html("积分商城", sb.toString());
    }

    static Backend.Reply special(Backend.Req r) {
        int type = r.path.endsWith("yachtIndex") ? 5 : 6;
        Store.Product p = Store.products.get(r.l("borrowId"));
        if (p == null || p.investType != type) for (Store.Product x : Store.products.values()) if (x.investType == type) { p = x; break; }
        if (p == null) return html("404", "<p>项目不存在</p>");
        return html(p.title, "<p>" + esc(p.productDescription) + "</p><p>年化" + s2(p.apr * 100) + "%，期限" + p.periods + "个月，剩余"
                + s2(p.remain(r.user())) + "元</p><button onclick=\"ddsb.goToInvest(" + type + "," + p.borrowId + ")\">立即购买</button>");
    }
}
