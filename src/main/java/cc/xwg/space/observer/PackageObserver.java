/*
 * Callbacks for PackageInfo list paging, refresh, add, modify, delete, code download and sending;
 * PackageUserSubject calls each one with its arguments unchanged.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.PackageInfo;

public interface PackageObserver extends BObserver {
    void refreshData(int page, int limit);

    void refreshPackage();

    void addPackage(PackageInfo packageInfo);

    void modifyPackage(PackageInfo packageInfo);

    void deletePackage(PackageInfo packageInfo);

    void downloadSquareCode(PackageInfo packageInfo);

    void sendPackagesQcode();

    void sendPackagesLink();
}
