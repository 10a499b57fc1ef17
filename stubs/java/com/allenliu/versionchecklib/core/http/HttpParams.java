// Stand-in for AllenLiu CheckVersionLib (com.allenliu.versionchecklib, core API), written from the app's callers.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

/** Parameters of the version-check request (query for GET, form for POST, JSON for POSTJSON). */
public class HttpParams extends LinkedHashMap<String, Object> {
}
