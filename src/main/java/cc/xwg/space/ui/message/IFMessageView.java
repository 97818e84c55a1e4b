/*
 * Contract between the message screens and their presenter and adapters: editing draft text,
 * reporting send results, and delete or reply actions.
 */
package cc.xwg.space.ui.message;

import cc.xwg.space.ui.detail.IFProgressView;

public interface IFMessageView extends IFProgressView {
    String getMessageMsg();

    void setMessageMsg(String msg);

    void clearMessageMsg();

    void MessageSuccess(String inviteId);

    void MessageFaile(String msg);

    void deleteMessage(String messageId);

    void replyMessage(String messageId, String at_realname);
}
