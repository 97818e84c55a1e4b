/*
 * Obtains the SDK's MobileConfig (app id, public key, device id) and keeps it for the life of the
 * manager. loadConfig first reads a JSON copy from the app's cache directory, then asks the config
 * server, merges the two and writes the result back to the same file. The file name combines the
 * environment and the platform code, so each pairing keeps its own copy. loadConfigFromLocal and
 * loadConfigFromRemote return null instead of throwing. loadConfig is synchronized, so only one
 * caller fills the config field, and later calls return it without touching disk or network.
 */
package com.alibaba.sdk.android.mbase.mconfig.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxService;
import com.alibaba.sdk.android.ams.common.securitybox.SecurityBoxServiceFactory;
import com.alibaba.sdk.android.ams.common.util.FileUtil;
import com.alibaba.sdk.android.ams.common.util.HttpConnectionUtil;
import com.alibaba.sdk.android.ams.common.util.SignUtil;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfig;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigManager;
import com.alibaba.sdk.android.mbase.mconfig.MobileConfigType;
import com.ut.device.UTDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class MobileConfigManagerImpl implements MobileConfigManager {

    private static AmsLogger logger = AmsLogger.getLogger("Session:ConfigMgr");

    private MobileConfig config;

    /**
     * Reads the whole cached file and parses it. Returns null when the file is absent, or when the
     * parsed config lacks a positive app id, a non-blank public key or a non-blank device id. Only
     * an exception, such as an unreadable file or bad JSON, deletes the file; an incomplete file
     * that parses is kept and ignored.
     */
    private static MobileConfig loadConfigFromLocal() {
        MobileConfig _config = null;
        FileInputStream fis = null;
        try {
            File configFile = getConfigFile();
            Log.i("Session:ConfigMgr", "loadConfig from local file:" + configFile + ", exists:" + configFile.exists());
            if (!configFile.exists()) {
                return null;
            }
            byte[] fileBs = new byte[(int) configFile.length()];
            fis = new FileInputStream(configFile);
            int len = fis.read(fileBs);
            _config = MobileConfig.fromJson(new String(fileBs, 0, len, "utf-8"));
            if (_config.appId <= 0 || _config.getPublicKey() == null || _config.getPublicKey().trim().equals("") || _config.deviceId == null || _config.deviceId.trim().equals("")) {
                return null;
            }
            return _config;
        } catch (Exception e) {
            logger.e("Fail to loadConfigFromLocal", e);
            final File configFile = getConfigFile();
            if (configFile.exists()) {
                boolean isdeleted = configFile.delete();
                Log.w("Session:ConfigMgr", "success :" + isdeleted + " delete configFile:" + configFile);
            }
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    logger.w("Fail to close config file input stream!");
                }
            }
        }
    }

    /**
     * Posts the request parameters to the config URL and parses a 200 body as MobileConfig JSON.
     * Every other outcome returns null: a null connection, status 507 or 506 (each logged with a
     * hint about the app key/secret or the package name), any other status (not logged), or any
     * exception. Once a connection is opened, it is disconnected in every case.
     */
    private static MobileConfig loadConfigFromRemote(MobileConfigType type, String appKey) {
        Context context = AmsGlobalHolder.getAndroidAppContext();
        HttpURLConnection conn = null;
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("appKey", appKey);
            parameters.put("deviceType", "2");
            parameters.put("type", type.name());
            parameters.put("deviceId", UTDevice.getUtdid(context));
            parameters.put("platformId", String.valueOf(AmsGlobalHolder.getPlatform().getPlatformCode()));
            parameters.put("version", "12");
            parameters.put("utdid", UTDevice.getUtdid(context));
            parameters.put("dpa", "1");
            // Only a full (type all) request adds gendeviceId; loadConfig forces this type when no
            // valid local copy exists.
            if (MobileConfigType.all.equals(type)) {
                parameters.put("gendeviceId", "true");
            }
            // Only the map returned by SignUtil.generateRequestParameters is sent, not the raw
            // map.
            Map<String, String> values = SignUtil.generateRequestParameters(parameters);
            conn = HttpConnectionUtil.openConnection(AmsGlobalHolder.getConfigUrl(), values, "POST");
            if (conn == null) {
                logger.e("failed to  loadConfigFromRemote!");
                return null;
            }
            if (Log.isLoggable("Session:ConfigMgr", Log.INFO)) {
                Log.i("Session:ConfigMgr", "fetch remote config status code:" + conn.getResponseCode());
            }
            final int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                // Copies the body in 1 KB chunks until end of stream; if the thread is
                // interrupted, the loop stops early and the bytes read so far are parsed.
                while (!Thread.interrupted()) {
                    int c = in.read(buffer);
                    if (c == -1) {
                        break;
                    }
                    bos.write(buffer, 0, c);
                }
                String json = new String(bos.toByteArray(), "utf-8");
                MobileConfig config = MobileConfig.fromJson(json);
                return config;
            } else if (responseCode == 507) {
                logger.e("Fail to load config, AppKey/AppSecret maybe is wrong! check your AppKey/AppSecret!!");
            } else if (responseCode == 506) {
                logger.e("package name(" + AmsGlobalHolder.getPackageName() + ") is not same as app config!");
            }
        } catch (Exception e) {
            if (e instanceof ConnectException) {
                logger.e("loadConfigFromRemote failed! (network not available ...)", e);
            } else {
                logger.e("loadConfigFromRemote failed! error:", e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Builds <cacheDir>/<environment>_<platformCode>_ams.cfg; for platform code 1 the name is
     * <environment>_1_ams.cfg.
     */
    private static File getConfigFile() {
        File cacheDir = FileUtil.getCachePath(AmsGlobalHolder.getAndroidAppContext());
        int platformCode = AmsGlobalHolder.getPlatform().getPlatformCode();
        return new File(cacheDir.getAbsolutePath() + File.separator + AmsGlobalHolder.getEnvironment() + "_" + platformCode + "_ams.cfg");
    }

    /**
     * Returns the config field when it is set. Otherwise, a missing or invalid local copy forces a
     * full (all) remote request. If the remote call succeeds and the request was full or there is
     * no local copy, the remote config is taken whole. If not, only its non-blank public key,
     * non-zero app id and non-empty device id overwrite the local values, and that device id is
     * also passed to storeMpsDeviceId.
     */
    @Override
    public synchronized MobileConfig loadConfig(MobileConfigType type) {
        if (config != null) {
            return config;
        }

        MobileConfig localConfig = loadConfigFromLocal();
        if (localConfig == null) {
            type = MobileConfigType.all;
        }
        SecurityBoxService ss = SecurityBoxServiceFactory.getSecurityBoxService();
        MobileConfig theConfig = loadConfigFromRemote(type, ss.getAppKey());
        if (theConfig != null) {
            if (MobileConfigType.all.equals(type) || localConfig == null) {
                localConfig = theConfig;
            } else {
                if (theConfig.getPublicKey() != null && !theConfig.getPublicKey().trim().equals("")) {
                    localConfig.setPublicKey(theConfig.getPublicKey());
                }
                if (theConfig.appId != 0) {
                    localConfig.appId = theConfig.appId;
                }
                if (theConfig.deviceId != null && !theConfig.deviceId.equals("")) {
                    localConfig.deviceId = theConfig.deviceId;
                    ss.storeMpsDeviceId(theConfig.deviceId);
                }
            }
            // The merged config overwrites the cache file only if it has a non-blank device id and
            // a non-empty public key; a write failure is logged, and the in-memory result is still
            // returned.
            if (localConfig != null && localConfig.deviceId != null && !localConfig.deviceId.trim().equals("")
                    && localConfig.getPublicKey() != null && !localConfig.getPublicKey().equals("")) {
                FileOutputStream fos = null;
                try {
                    File configFile = getConfigFile();
                    fos = new FileOutputStream(configFile, false);
                    fos.write(localConfig.toJson().getBytes("utf-8"));
                    fos.flush();
                } catch (Exception e) {
                    logger.e("fail to save config to local!", e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            logger.e("fail to close!");
                        }
                    }
                }
            } else {
                logger.e("the config:" + localConfig + " is illegal!");
            }
        }
        // When the remote call fails, the local copy is kept, possibly null; a null result leaves
        // config unset, so the next call repeats the whole local and remote attempt.
        config = localConfig;
        return config;
    }

}
