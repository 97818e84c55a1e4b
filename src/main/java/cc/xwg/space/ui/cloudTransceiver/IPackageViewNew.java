/*
 * Callbacks through which package list rows report which action button was tapped, each passing
 * that row's PackageInfo.
 */
package cc.xwg.space.ui.cloudTransceiver;

import cc.xwg.space.bean.PackageInfo;

/**
 * 物品列表的item按钮事件接口
 */
public interface IPackageViewNew {
    void clickAddFriend(PackageInfo PackageInfo);

    void clickReceive(PackageInfo PackageInfo);

    //我的发件重发
    void clickResend(PackageInfo package_bean);

    //我的收件转发
    void clickTransfer(PackageInfo PackageInfo);

    //我的发件删除
    void clickDelete(PackageInfo PackageInfo);

}
