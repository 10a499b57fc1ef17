// Backend stand-in for the app's server (which can't be had), written from the app's calls:
// image and SMS codes, register, login, session, passwords, real name, bank card, avatar.
package com.selbetix.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selbetix.backend.Backend.fail;
import static com.selbetix.backend.Backend.log;
import static com.selbetix.backend.Backend.m;
import static com.selbetix.backend.Backend.ok;

final class AccountApi {
    private AccountApi() { }

    static void routes(Map<String, Backend.H> r) {
        r.put("validate/getImage", AccountApi::getImage);
        r.put("validate/check_vcode1", q -> captchaOk(q) ? ok("验证码正确", null) : fail(0, "图片验证码错误"));
        r.put("validate/check_mobile1", AccountApi::checkMobile);
        r.put("register/validateInviteCode", q -> inviter(q.s("inviteCode")) != null ? ok("邀请码有效", null) : fail(0, "邀请码不存在"));
        r.put("validate/send_mcode1", AccountApi::sendCode);
        r.put("validate/send_voice_mcode1", q -> sms(q.s("mobile"), "w", "语音验证码"));
        r.put("auth/validate/send_mcode2", q -> sms(q.u.mobile, "w", "提现验证码"));
        r.put("validate/check_mcode1", q -> codeOk(q.s("mobile"), q.s("purpose"), q.s("mcode")) ? ok("验证码正确", null) : fail(0, "短信验证码错误"));
        r.put("register/vUserSuccess", AccountApi::register);
        r.put("login/index", AccountApi::login);
        r.put("login/forgetLoginPassword", AccountApi::forgetPassword);
        r.put("auth/login/success", q -> { cookie(q, q.s("token")); return ok(userInfo(q.u, q.s("token"))); });
        r.put("auth/logout", q -> { Store.sessions.remove(q.s("token")); return ok("退出成功", null); });
        r.put("auth/accountDetail/verfyLoginPwd", q -> q.u.pwd.equals(q.s("loginPwd")) ? ok("密码正确", null) : fail(0, "登录密码错误"));
        r.put("auth/accountDetail/modifyLoginPwd", AccountApi::modifyPassword);
        r.put("auth/validate/idCard", q -> q.u.idNo != null && q.u.idNo.equalsIgnoreCase(q.s("idNo", "")) ? ok("验证通过", null) : fail(0, "身份证号码与实名信息不一致"));
        r.put("auth/accountDetail/setTradePwd", AccountApi::setTradePwd);
        r.put("auth/accountDetail/modifyTradePwd", AccountApi::modifyTradePwd);
        r.put("auth/accountDetail/validateTradePwd", q -> q.u.tradePwd != null && q.u.tradePwd.equals(q.s("tradePwd")) ? ok("交易密码正确", null) : fail(0, "交易密码错误"));
        r.put("auth/accountDetail/forgotTradePwd", AccountApi::forgotTradePwd);
        r.put("auth/accountDetail/setPayPassword", AccountApi::setPayPassword);
        r.put("auth/accountDetail/modifyPayPassword", q -> q.u.tradePwd == null ? fail(0, "您还未设置支付密码", "") : ok(Pages.order(q.u, "payPwd")));
        r.put("auth/assetManager/handleWithholdAuthority", q -> q.u.withhold == 1 ? fail(0, "您已开通委托代扣", "") : ok(Pages.order(q.u, "withhold")));
        r.put("auth/account/vuser_submit_setname", AccountApi::setName);
        r.put("auth/bankCard/getSupportBankList", AccountApi::bankList);
        r.put("auth/account/check_bind_bankCard", AccountApi::checkBindCard);
        r.put("auth/account/submit_advance_bankCard", AccountApi::submitBindCard);
        r.put("auth/bankCard/unbindingBankCard", AccountApi::unbindCard);
        r.put("auth/app_3_0/borrowInvest/uploadPicture", AccountApi::uploadHead);
        r.put("validate/batchCheckMobile", AccountApi::batchCheck);
    }

    // ---- codes ----
    static Object getImage(Backend.Req q) {
        String id = Store.token().substring(0, 12), text = Store.code(4);
        Store.captchas.put(id, text);
        Store.lastCaptcha = text;
        log("image code " + id + " = " + text);
        return ok(m("imageId", id, "url", Store.url("validate/image/" + id + ".png")));
    }

    static boolean captchaOk(Backend.Req q) {
        String want = Store.captchas.get(q.s("imageId", ""));
        return want != null && want.equalsIgnoreCase(q.s("vcode", ""));
    }

    static boolean mobileOk(String m) { return m != null && m.matches("1\\d{10}"); }

    static Object checkMobile(Backend.Req q) {
        String mobile = q.s("mobile");
        if (!mobileOk(mobile)) return fail(0, "手机号格式不正确");
        return Store.byMobile.containsKey(mobile) ? fail(4, "手机号已注册") : ok("手机号可以注册", null);
    }

    static Store.User inviter(String code) {
        if (code == null) return null;
        for (Store.User u : Store.users.values()) if (code.equalsIgnoreCase(u.inviteCode) || code.equals(u.mobile)) return u;
        return null;
    }

    static Object sendCode(Backend.Req q) {
        String mobile = q.s("mobile"), purpose = q.s("purpose", "8");
        if (!mobileOk(mobile)) return fail(0, "手机号格式不正确");
        if (!captchaOk(q)) return fail(0, "图片验证码错误");
        boolean known = Store.byMobile.containsKey(mobile);
        if ("8".equals(purpose) && known) return fail(0, "手机号已注册，请直接登录");
        if (!"8".equals(purpose) && !known) return fail(0, "手机号未注册");
        return sms(mobile, purpose, "短信验证码");
    }

    static Object sms(String mobile, String purpose, String what) {
        if (!mobileOk(mobile)) return fail(0, "手机号格式不正确");
        String c = Store.code(6);
        Store.smsCodes.put(mobile + "/" + purpose, c);
        Store.lastSms.put(mobile, c);
        log(what + " to " + mobile + " (purpose " + purpose + "): " + c);
        return ok("验证码发送成功", null);
    }

    static boolean codeOk(String mobile, String purpose, String code) {
        String want = Store.smsCodes.get(mobile + "/" + purpose);
        return want != null && want.equals(code);
    }

    // ---- register / login ----
    static boolean strong(String p) { return p != null && p.matches("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[A-Za-z\\d]{8,16}"); }

    static Object register(Backend.Req q) {
        String mobile = q.s("mobilePhone"), pwd = q.s("password");
        if (!mobileOk(mobile)) return fail(0, "手机号格式不正确");
        if (Store.byMobile.containsKey(mobile)) return fail(0, "手机号已注册，请直接登录");
        if (!codeOk(mobile, "8", q.s("pCode"))) return fail(0, "短信验证码错误");
        if (!strong(pwd)) return fail(0, "密码必须为8-16位大写字母、小写字母和数字组成");
        if (q.s("okPassword") != null && !pwd.equals(q.s("okPassword"))) return fail(0, "两次密码不一致");
        Store.User inv = null;
        if (q.s("inviteCode", null) != null && (inv = inviter(q.s("inviteCode"))) == null) return fail(0, "邀请码不存在");
        Store.smsCodes.remove(mobile + "/8");
        Store.User u = Store.register(mobile, pwd, inv);
        String t = Store.login(u);
        cookie(q, t);
        log("registered user " + u.id + " " + mobile);
        return ok("注册成功", userInfo(u, t));
    }

    static Object login(Backend.Req q) {
        String acc = q.s("account", "");
        Store.User u = Store.byMobile.get(acc);
        if (u == null) for (Store.User x : Store.users.values()) if (x.username.equals(acc)) u = x;
        if (u == null) return fail(0, "账号不存在", m("num", 0));
        if (u.fails >= 4 && !captchaOk(q)) return fail(0, "图片验证码错误", m("num", u.fails));
        if (!u.pwd.equals(q.s("pwd"))) {
            u.fails++;
            return fail(0, "账号或密码错误，已失败" + u.fails + "次", m("num", u.fails));
        }
        u.fails = 0;
        String t = Store.login(u);
        cookie(q, t);
        return ok("登录成功", userInfo(u, t));
    }

    static void cookie(Backend.Req q, String token) { q.setCookies.add("JSESSIONID=" + token + "; Path=/"); }

    static Object forgetPassword(Backend.Req q) {
        Store.User u = Store.byMobile.get(q.s("mobile", ""));
        if (u == null) return fail(0, "手机号未注册");
        if (!codeOk(u.mobile, "84", q.s("mcode"))) return fail(0, "短信验证码错误");
        String p = q.s("loginPassword");
        if (p == null || p.length() < 6 || p.length() > 16) return fail(0, "密码必须为8-16位大写字母、小写字母和数字组成");
        Store.smsCodes.remove(u.mobile + "/84");
        u.pwd = p; u.fails = 0;
        return ok("密码设置成功", null);
    }

    static Object modifyPassword(Backend.Req q) {
        if (!q.u.pwd.equals(q.s("oldLoginPwd"))) return fail(0, "原登录密码错误");
        String p = q.s("newLoginPwd");
        if (p == null || p.length() < 6 || p.length() > 16) return fail(0, "密码必须为8-16位大写字母、小写字母和数字组成");
        q.u.pwd = p;
        return ok("密码设置成功", null);
    }

    static boolean tradePwdOk(String p) { return p != null && p.length() >= 6 && p.length() <= 16; }

    static Object setTradePwd(Backend.Req q) {
        if (q.u.tradePwd != null) return fail(0, "您已设置交易密码");
        if (!tradePwdOk(q.s("tradePwd"))) return fail(0, "交易密码为6-16位");
        q.u.tradePwd = q.s("tradePwd");
        return ok("设置交易密码成功", null);
    }

    static Object modifyTradePwd(Backend.Req q) {
        if (q.u.tradePwd == null || !q.u.tradePwd.equals(q.s("oldTradePwd"))) return fail(0, "原交易密码错误");
        if (!tradePwdOk(q.s("newTradePwd"))) return fail(0, "交易密码为6-16位");
        q.u.tradePwd = q.s("newTradePwd");
        return ok("修改交易密码成功", null);
    }

    static Object forgotTradePwd(Backend.Req q) {
        if (q.u.idNo == null || !q.u.idNo.equalsIgnoreCase(q.s("idNo", ""))) return fail(0, "身份证号码与实名信息不一致");
        if (!tradePwdOk(q.s("newTradePwd"))) return fail(0, "交易密码为6-16位");
        q.u.tradePwd = q.s("newTradePwd");
        return ok("设置交易密码成功", null);
    }

    static Object setPayPassword(Backend.Req q) {
        if (q.u.realName == null) return m("code", 1, "msg", "请先完成实名认证", "results", m("code", 0, "msg", "请先完成实名认证", "obj", ""));
        if (q.u.tradePwd != null) return m("code", 1, "msg", "您已设置支付密码", "results", m("code", 0, "msg", "您已设置支付密码", "obj", ""));
        return m("code", 1, "msg", "成功", "results", m("code", 1, "msg", "成功", "obj", Pages.order(q.u, "payPwd")));
    }

    // ---- user info ----
    static Map<String, Object> userInfo(Store.User u, String token) {
        return m("userId", u.id, "token", token, "num", 0, "mobilePhone", u.mobile, "username", u.username,
                "realName", u.realName == null ? "" : u.realName, "realNameOrNot", u.realName == null ? 0 : 1,
                "cardNo", u.idNo == null ? "" : u.idNo.substring(0, 3) + "************" + u.idNo.substring(u.idNo.length() - 4),
                "bankCard", card(u), "riskRank", u.riskRank, "riskResult", u.riskResult, "superUser", 0, "userType", 1,
                "userAccountType", 0, "LoanUser", 0, "firstInvest", u.firstInvest, "firstRecharge", u.firstRecharge,
                "isSetPayPwd", u.tradePwd == null ? 0 : 1, "isWithholdAuthorize", u.withhold,
                "denyRecharge", 0, "denyRechargeMsg", "", "denyWithdraw", 0, "denyWithdrawMsg", "",
                "headImg", u.headImg, "inviteCode", u.inviteCode);
    }

    static Map<String, Object> card(Store.User u) {
        if (u.card == null) return null;
        JsonObject b = u.card.bank;
        return m("cardId", u.card.cardId, "cardNo", maskCard(u.card.cardNo), "bankCode", Store.str(b, "bankCode"),
                "bankName", Store.str(b, "bankName"), "singleDayLimit", Store.num(b, "singleDayLimit"),
                "dailyLimit", Store.num(b, "dailyLimit"), "firstBindingPay", Store.num(b, "firstBindingPay"),
                "singleMinPayLimit", Store.num(b, "singleMinPayLimit"), "singleWithdrawLimit", Store.num(b, "singleWithdrawLimit"),
                "withdrawDailyLimit", Store.num(b, "withdrawDailyLimit"), "hasRechargeToday", u.rechargeToday);
    }

    static String maskCard(String no) { return no.substring(0, 4) + "********" + no.substring(no.length() - 4); }

    static Object setName(Backend.Req q) {
        String name = q.s("certname", ""), id = q.s("certno", "").toUpperCase();
        if (name.endsWith("·")) name = name.substring(0, name.length() - 1);
        if (q.u.realName != null) return fail(0, "您已完成实名认证");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) return fail(0, "姓名格式为汉字或“·”");
        if (!id.matches("\\d{15}|\\d{17}[\\dX]")) return fail(0, "身份证号码是15或18位的数字、字母");
        for (Store.User x : Store.users.values()) if (id.equals(x.idNo)) return fail(0, "该身份证已被认证");
        q.u.realName = name; q.u.idNo = id;
        return ok("认证成功", userInfo(q.u, q.s("token")));
    }

    // ---- bank card ----
    static Object bankList(Backend.Req q) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : Store.arr("banks")) {
            Map<String, Object> b = Backend.map(e);
            b.put("testCard", true); b.put("enabled", true); b.put("userType", 1);
            b.put("remark", "单笔" + (long) Store.num(e.getAsJsonObject(), "singleDayLimit") + "元，单日" + (long) Store.num(e.getAsJsonObject(), "dailyLimit") + "元");
            l.add(b);
        }
        return ok(l);
    }

    static Object checkBindCard(Backend.Req q) {
        String no = q.s("bank_account_no", "").replace(" ", ""), phone = q.s("phone_no");
        JsonObject bank = Store.bank(q.s("bank_code", ""));
        if (q.u.realName == null) return fail(0, "请先完成实名认证");
        if (q.u.card != null) return fail(0, "您已绑定银行卡");
        if (bank == null) return fail(0, "暂不支持该银行");
        if (!no.matches("\\d{12,19}")) return fail(0, "银行卡格式错误");
        if (!mobileOk(phone)) return fail(0, "手机号格式错误");
        Store.CardBind b = new Store.CardBind();
        b.u = q.u; b.cardNo = no; b.phone = phone; b.bank = bank; b.code = Store.code(6);
        String ticket = "T" + Store.token().substring(0, 16);
        Store.binds.put(ticket, b);
        Store.lastSms.put(phone, b.code);
        log("bank card code to " + phone + ": " + b.code);
        return ok("验证码已发送", m("ticket", ticket));
    }

    static Object submitBindCard(Backend.Req q) {
        Store.CardBind b = Store.binds.get(q.s("ticket", ""));
        if (b == null || b.u != q.u) return fail(0, "请先获取验证码");
        if (!b.code.equals(q.s("mcode"))) return fail(0, "短信验证码错误");
        if (!b.cardNo.equals(q.s("bank_account_no", "").replace(" ", ""))) return fail(0, "银行卡号与获取验证码时不一致");
        if (q.u.card != null) return fail(0, "您已绑定银行卡");
        Store.binds.remove(q.s("ticket"));
        Store.Card c = new Store.Card();
        c.cardId = Store.next(); c.cardNo = b.cardNo; c.phone = b.phone; c.bank = b.bank;
        q.u.card = c;
        return ok("绑卡成功", m("ticket", q.s("ticket")));
    }

    static Object unbindCard(Backend.Req q) {
        if (q.u.card == null || !q.u.card.cardId.equals(q.s("cardId"))) return fail(0, "银行卡不存在");
        if (q.u.available > 0 || q.u.freeze > 0 || Store.openPrincipal(q.u, null) > 0) return fail(0, "账户余额、冻结金额及在投金额均为0时才可解绑");
        q.u.card = null;
        return ok("解绑成功", null);
    }

    // ---- avatar / contacts ----
    static Object uploadHead(Backend.Req q) {
        byte[] f = q.files.get("file");
        if (f == null || f.length == 0) return fail(0, "上传失败，请选择图片");
        String path = "upload/head/" + q.u.id + "-" + Store.next() + ".jpg";
        Store.files.put(path, f);
        q.u.headImg = Store.url(path);
        return ok("上传成功", q.u.headImg);
    }

    static Object batchCheck(Backend.Req q) {
        List<String> reg = new ArrayList<>();
        for (String raw : q.s("mobiles", "").split(",")) {
            String d = raw.replaceAll("\\D", "");
            if (d.length() >= 11 && Store.byMobile.containsKey(d.substring(d.length() - 11))) reg.add(raw);
        }
        return ok(m("hasReg", reg));
    }
}
