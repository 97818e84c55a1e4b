/*
 * Supplies the session id (sid) for this device. It serves the sid first from a static memory
 * cache, then from the security box entry mps_sid, and fetches from the sid server only when
 * neither holds one, or when a fresh sid is requested 60 seconds or more after the last successful
 * fetch. A fetch encrypts the request with RsaHelper, using the public key from
 * MobileConfigManager's config, and decrypts the returned sid the same way. All reads and writes
 * of cachedSid happen under getSid's lock on SidManager.class.
 */
package com.alibaba.sdk.android.mbase.msid;

import android.util.Log;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.ams.common.util.Base64Util;
import com.alibaba.sdk.android.ams.common.util.HttpConnectionUtil;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.mbase.global.SessionGlobalHolder;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfig;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigManager;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigType;
import com.alibaba.sdk.android.mbase.msid.rsa.RsaHelper;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SidManager {
    private static final AmsLogger logger = AmsLogger.getLogger("SidManager");
    private static volatile String cachedSid;
    /**
     * Set only after a fetch returns a non-blank sid; its initial value of 0 makes the first
     * freshSid call fetch.
     */
    private static volatile long lastSidTime;

    /**
     * Requests type all, but once loadConfig holds a config it returns that unchanged, so the type
     * matters only on the first load.
     */
    private static MobileConfig getMobileConfig() {
        return MobileConfigManager.MOBILE_CONFIG_MANAGER.loadConfig(MobileConfigType.all);
    }

    /**
     * Sends appKey, deviceId and platformId as an encrypted JSON payload, together with an
     * encrypted seed key built from the config's public key. A non-blank decrypted sid updates
     * lastSidTime and is saved under mps_sid. A blank sid, a null body or any exception yields
     * null.
     */
    private static String fetchSid(String appKey, String deviceId) {
        HttpURLConnection connection = null;
        String sid = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "sid");
            map.put("appKey", appKey);
            map.put("deviceId", deviceId);
            map.put("platformId", String.valueOf(AmsGlobalHolder.getPlatform().getPlatformCode()));

            Map<String, String> data = new HashMap<String, String>();
            data.put("seedKey", Base64Util.encode(RsaHelper.genSeedKeyStoreAndReturnEncrypted(getMobileConfig().getPublicKeyObj())));
            data.put("data", Base64Util.encode(RsaHelper.encryptPayload(new JSONObject(map).toString().getBytes("UTF-8"))));
            if (Log.isLoggable("SidManager", Log.INFO)) {
                Log.i("SidManager", "fetch sid by parameters:" + data + ", data:" + map + ", url:" + SessionGlobalHolder.getSidFetchUrl());
            }
            connection = HttpConnectionUtil.openConnection(SessionGlobalHolder.getSidFetchUrl(), data, "POST");
            final String body = HttpConnectionUtil.readContent(connection);
            if (body == null) {
                logger.e("fetch sid, but http response is null, response's code:" + connection.getResponseCode());
            } else {
                final JSONObject json = new JSONObject(body);
                String sid_str = json.getString("sid");
                // The decrypted bytes are decoded as ISO-8859-1, so each byte maps to exactly one
                // char.
                sid = new String(RsaHelper.decryptPayload(Base64Util.decode(sid_str)), "ISO-8859-1");
                logger.d("fetch sid result received");
                if (!sid.trim().equals("")) {
                    lastSidTime = System.currentTimeMillis();
                    SecurityBoxService ss = SecurityBoxServiceFactory.getSecurityBoxService();
                    ss.writeKey("mps_sid", sid);
                } else {
                    logger.e("fail to fetch sid:" + sid);
                    sid = null;
                }
            }
            return sid;
        } catch (Exception e) {
            logger.e("fail to get sid by deviceId: " + deviceId, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public static String freshSid() {
        return getSid(true);
    }

    public static String getSid() {
        return getSid(false);
    }

    /**
     * A cached or stored sid is reused unless isFresh is true and the last successful fetch was 60
     * seconds or more ago. For example, freshSid 30 s after a fetch returns the cached sid, while
     * at 90 s it fetches again. getSid(false) fetches only when both memory and mps_sid are empty.
     */
    public static String getSid(boolean isFresh) {
        synchronized (SidManager.class) {
            Log.d("SidManager", "get new sid");
            final String deviceId = getMobileConfig().deviceId;
            SecurityBoxService ss = SecurityBoxServiceFactory.getSecurityBoxService();
            String appKey = ss.getAppKey();
            boolean recentFreshed = (System.currentTimeMillis() - lastSidTime < 60 * 1000);
            if (!isFresh || (isFresh && recentFreshed)) {
                String local_sid;
                if (!StringUtil.isEmpty(cachedSid)) {
                    Log.d("SidManager", "Load sid from memory");
                    return cachedSid;
                } else if (!StringUtil.isEmpty(local_sid = SecurityBoxServiceFactory.getSecurityBoxService().readKey("mps_sid"))) {
                    cachedSid = local_sid;
                    Log.d("SidManager", "load sid from local");
                    return cachedSid;
                }
            }
            // A failed fetch stores null here, so the next non-fresh call falls back to the
            // mps_sid entry.
            cachedSid = fetchSid(appKey, deviceId);
            return cachedSid;
        }
    }

}
