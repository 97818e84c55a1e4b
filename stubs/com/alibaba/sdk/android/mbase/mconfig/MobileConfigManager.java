// Stand-in for the alibaba mbase SDK (not served): the mobile configuration manager; its
// implementation, MobileConfigManagerImpl, is in the repository.
package com.alibaba.sdk.android.mbase.mconfig;

import com.alibaba.sdk.android.mbase.mconfig.impl.MobileConfigManagerImpl;

public interface MobileConfigManager {

	MobileConfigManager MOBILE_CONFIG_MANAGER = new MobileConfigManagerImpl();

	MobileConfig loadConfig(MobileConfigType type);
}
