/*
 * Splits a URI whose scheme is one of five known names into a command (the authority), a
 * subcommand (the path without its leading slash) and a map of its non-empty query parameters.
 * When the scheme is null or unknown, path stays null and isValid reports false. The same happens
 * when isSupport is true and the path is listed in SKIP_PATHS.
 */
package com.tencent.now.framework.pseudoproto;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * uri转换指令
 */
public class UriParser {

    /**
     * Compared exactly and case-sensitively with getScheme(); any other scheme leaves params,
     * authority and path all null.
     */
    private static String[] SCHEMES = new String[] {
            "huayang",
            "tnow",
            "roomnow",
            "tnow2",
            "tcall"
    };

    /**
     * Consulted only when the constructor's isSupport is true.
     */
    private static String[] SKIP_PATHS = new String[] { "launchertheme" }; //白名单

    private Map<String, String> params; //协议参数
    private String authority;  //命令
    private String path;  //子命令

    public boolean isValid() {
        return null != authority && null != path;
    }

    public UriParser(Uri uri, boolean isSupport) {

        if (null == uri)
            return;

        String sch = uri.getScheme();
        if (null == sch)
            return;

        boolean inSchems = false;

        for (String name : SCHEMES) {
            if (name.equals(sch)) {
                inSchems = true;
            }
        }
        if (!inSchems)
            return;

        LogUtil.i("UriParser", uri.toString());
        params = new HashMap<String, String>();
        authority = uri.getAuthority();

        path = uri.getPath();
        // Drops the leading slash, so "/room" becomes "room"; a bare "/" is kept because its
        // length is 1.
        if (!TextUtils.isEmpty(path) && path.length() > 1)
            path = path.substring(1, path.length());

        for (String name : SKIP_PATHS) {
            // params is already an empty map at this point, so a skipped path still leaves
            // getParams non-null.
            if (name.equals(path) && isSupport) {
                path = null;
                return;
            }
        }

        //path为空，赋值空
        if (path == null)
            path = "";

        Set<String> names = uri.getQueryParameterNames();
        for (String key : names) {
            try {
                String value = uri.getQueryParameter(key);
                if (TextUtils.isEmpty(value)) {//防止后台拼接了空的参数
                    continue;
                }
                params.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtil.i("UriParser", this.toString());
    }

    @Override public String toString() {
        return "cmd:" + authority + "   subcmd:" + path + "   params:" + params.toString();
    }

    public String getAuthority() {
        return authority;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
