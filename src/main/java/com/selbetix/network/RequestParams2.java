/*
 * Bundles the URL, context, response class and query parameters of one request. The four-argument
 * constructor adds the common fields and a user-based serial number to the map, then signs the
 * full map.
 */
package com.selbetix.network;

import android.content.Context;

import com.selbetix.application.SelbeTixApplication;
import com.selbetix.util.DimenUtils;
import com.selbetix.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams2 {
    public boolean enabled;
    private boolean allowRetry;
    public Context context;
    private String httpMethod;
    public Map<String, String> params;
    public Class responseClass;
    public String url;

    public RequestParams2() {
        // Defaults: not enabled, retries allowed, method "get"; the four-argument constructor sets
        // the same defaults.
        this.enabled = false;
        this.url = null;
        this.allowRetry = true;
        this.httpMethod = "get";
    }

    public RequestParams2(String url, Context context, Map<String, String> params, Class<?> responseClass) {
        this.enabled = false;
        this.url = null;
        this.allowRetry = true;
        this.httpMethod = "get";
        this.url = url;
        this.context = context;
        this.responseClass = responseClass;
        if (params == null) {
            this.params = new HashMap<>();
        } else {
            // A map passed in is used as it is, so the caller's map also gains the common fields
            // and the sign.
            this.params = params;
        }
        this.params.put("accessPort", "4");
        this.params.put("version", DimenUtils.getVersion(context));
        this.params.put("userId", SelbeTixApplication.userinfo.userId);
        this.params.put("token", SelbeTixApplication.userinfo.token);
        this.params.put("serialNumber", buildSerialNumber());
        this.params.put("systemType", DimenUtils.getSystemType(context));
        this.params.put("mobileType", DimenUtils.getMobileType(context));
        this.params.put("accessIp", DimenUtils.getAccessIp());
        // The sign is added last so that it is computed over every entry put above; entries added
        // to params later are not covered by it.
        this.params.put("sign", StringUtils.getSign(this.params));
    }

    private String buildSerialNumber() {
        // userId followed by the current millis, for example "42" and 1700000000000 give
        // "421700000000000"; with no user info or an empty userId only the millis are used.
        return (SelbeTixApplication.userinfo == null || StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.userId)) ? "" + System.currentTimeMillis() : SelbeTixApplication.userinfo.userId + System.currentTimeMillis();
    }
}
