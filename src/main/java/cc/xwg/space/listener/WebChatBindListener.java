/*
 * Callbacks to refresh a binding, unbind by openid, or modify a bound user's name.
 */
package cc.xwg.space.listener;

import cc.xwg.space.bean.WebChatUserBean;

public interface WebChatBindListener {
    public void refreshWebChatBind();

    public void unBindWebchat(String openid, String userInfo, String nickName);

    public void modifyUserName(WebChatUserBean bean, String type);
}
