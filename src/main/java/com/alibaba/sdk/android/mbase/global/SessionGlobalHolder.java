/*
 * Returns the session-id fetch URL matching the environment reported by AmsGlobalHolder, one fixed
 * URL per supported environment.
 */
package com.alibaba.sdk.android.mbase.global;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;

public class SessionGlobalHolder {

    public static String getSidFetchUrl() {
        switch (AmsGlobalHolder.getEnvironment()) {
            case ONLINE:
                return "https://manager.channel.aliyun.com/sid.html?dpa=1";
            case PRE:
                return "https://manager.pre.channel.aliyun.com/sid.html?dpa=1";
            case TEST:
                return "http://10.101.108.10/sid.html?dpa=1";
            // SANDBOX falls through to default, so it throws IllegalStateException like any
            // unlisted environment; callers get no URL for it.
            case SANDBOX:
            default:
                throw new IllegalStateException("Env " + AmsGlobalHolder.getEnvironment() + " is illegal!");
        }
    }
}
