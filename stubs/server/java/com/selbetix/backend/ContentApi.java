// Backend stand-in for the app's server (which can't be had), written from the app's calls:
// start page, banners, notices, activity cards, FAQ, badges, V+ texts, app config and version checks.
package com.selbetix.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selbetix.backend.Backend.fail;
import static com.selbetix.backend.Backend.m;
import static com.selbetix.backend.Backend.ok;

/**
 * Maps request paths to handlers that read JSON content from Store.data and answer through ok or
 * fail. image copies an object, turns imageSrc and targetHref into absolute URLs with Store.url
 * and reads target and activeType as ints. images and links apply image to every element of a
 * Store array, and links also rewrites the named URL fields. questionList fails with code 0 when
 * no category id matches, and articles keeps only entries whose status equals the one asked for.
 */
final class ContentApi {
    private ContentApi() { }

    static void routes(Map<String, Backend.H> r) {
        r.put("appcms/startPage", q -> ok(image(Store.data.getAsJsonObject("startPage"))));
        r.put("appcms/openPagePic", q -> "indexWinPic".equals(q.s("categoryId")) ? ok(image(Store.data.getAsJsonObject("popup"))) : fail(0, "暂无弹窗"));
        r.put("appcms/cmsunlogin", q -> ok(m("icornName", Store.cfg(q, "icornName"), "bannerList", images("banners"), "articleTitleList", articles(1))));
        r.put("app_3_0/discover/slideshow", q -> ok(m("bannerList", images("banners"))));
        r.put("app_3_0/discover/activityCenter", q -> ok(images("activities")));
        r.put("appcms/noviceAct", q -> ok(images("noviceAct")));
        r.put("activity/getIndexText", q -> ok(m("data", Store.arr("jiaoBiao"))));
        r.put("app_3_0/discover/mediaReportOrSiteNotice", q -> ok(articles(q.i("status", 1))));
        r.put("appcms/arcitleListData", q -> ok(links("vAnnounce", "href")));
        r.put("appcms/questionCategory", q -> ok(faqCategories()));
        r.put("appcms/questionList", q -> {
            for (JsonElement e : Store.arr("faq")) {
                JsonObject c = e.getAsJsonObject();
                if (Store.str(c, "categoryId").equals(q.s("categoryId"))) return ok(c.getAsJsonArray("questions"));
            }
            return fail(0, "分类不存在");
        });
        r.put("cms/getLinkImage", q -> ok(links("vBanners", "targetHref", "imageSrc")));
        r.put("vUser/knowVuserPrivilege", q -> ok(Store.arr("vipKnow")));
        r.put("commonConfig/getConfigAppMessageNotice", q -> ok(Store.str(Store.data, "messageNotice")));
        // A published patch (code 1, its URL in msg) is downloaded and installed by Tinker; none by default.
        r.put("versionUpdate/androidHotUpdate", q -> Store.cfg(q, "hotPatch").isEmpty() ? fail(0, "") : fail(1, Store.url(Store.cfg(q, "hotPatch"))));
        // code 1: a forced update (installs up to forcedVersionCode), 2: an optional one
        r.put("versionUpdate/androidUpdate", q -> q.i("versionCode", 0) >= Store.num(Store.data, "latestVersionCode")
                ? fail(0, "已是最新版本", m("newVersion", String.valueOf((int) Store.num(Store.data, "latestVersionCode")), "versionName", "", "content", "", "link", ""))
                : m("code", q.i("versionCode", 0) <= Store.num(Store.data, "forcedVersionCode") ? 1 : 2, "msg", "发现新版本", "obj", m("newVersion", String.valueOf((int) Store.num(Store.data, "latestVersionCode")), "versionName", Store.str(Store.data, "latestVersionName"),
                "content", Store.str(Store.data, "latestVersionNotes"), "link", Store.url("files/app-latest.apk"))));
    }

    /** An ImageVo with absolute URLs. */
    static Map<String, Object> image(JsonObject o) {
        Map<String, Object> m = Backend.map(o);
        for (String k : new String[]{"imageSrc", "targetHref"}) if (o.has(k)) m.put(k, Store.url(o.get(k).getAsString()));
        for (String k : new String[]{"target", "activeType"}) if (o.has(k)) m.put(k, o.get(k).getAsInt());
        return m;
    }

    static List<Object> images(String key) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : Store.arr(key)) l.add(image(e.getAsJsonObject()));
        return l;
    }

    static List<Object> links(String key, String... urlKeys) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : Store.arr(key)) {
            Map<String, Object> m = image(e.getAsJsonObject());
            for (String k : urlKeys) m.put(k, Store.url(e.getAsJsonObject().get(k).getAsString()));
            l.add(m);
        }
        return l;
    }

    /** FAQ categories with their question counts (a string, as the app's bean has it). */
    static List<Object> faqCategories() {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : Store.arr("faq")) {
            JsonObject c = e.getAsJsonObject();
            l.add(m("categoryId", Store.str(c, "categoryId"), "name", Store.str(c, "name"), "total", String.valueOf(c.getAsJsonArray("questions").size())));
        }
        return l;
    }

    /** Site notices (status 1) or media reports (status 0), newest first. */
    static List<Object> articles(int status) {
        List<Object> l = new ArrayList<>();
        for (JsonElement e : Store.arr("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("status").getAsInt() != status) continue;
            l.add(m("articleId", Store.str(a, "articleId"), "title", Store.str(a, "title"), "description", Store.str(a, "description"),
                    "createDate", Store.str(a, "createDate"), "source", Store.str(a, "source"), "isNew", "0",
                    "imageUrl", Store.url("img/article" + Store.str(a, "articleId") + ".png"),
                    "href", Store.url("wap/app/article?id=" + Store.str(a, "articleId"))));
        }
        return l;
    }
}
