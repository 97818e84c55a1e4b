/*
 * Validates the draft text from an IFMessageView, sends it through IFContentDataMode and reports
 * the outcome back to the view. The view's progress indicator is shown before the request and
 * dismissed in both the success and the network-failure callbacks.
 */
package cc.xwg.space.ui.message;

import android.content.Context;

import cc.xwg.space.bean.SimpleBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.detail.mode.IFContentDataMode;

public class MessagePresenter {

    private IFContentDataMode ifContentDataMode;//请求数据 model
    private IFMessageView messageView;


    public MessagePresenter(IFContentDataMode ifContentDataMode, IFMessageView iFMessageView) {
        this.ifContentDataMode = ifContentDataMode;
        this.messageView = iFMessageView;
    }

    public void sendMessage(final Context context, final String accessToken, String ccid, int type, final String at_realname,
                            String at_faceimg,
                            String content, String messageId) {

        // Blank or whitespace-only text fails at once with a message, and no progress indicator is
        // shown and no request is made.
        if (messageView.getMessageMsg().trim().length() == 0) {
            messageView.MessageFaile("内容不能为空!");
            return;
        }
        messageView.showProgress();
        ifContentDataMode.sendMessage(context, accessToken, ccid, type, at_realname, at_faceimg, content, messageId,
                new SpaceHttpHandler<SimpleBean>(context) {
                    @Override
                    public void onGetDataSuccess(SimpleBean data) {
                        messageView.dismissProgress();
                        // Status 0 counts as success, and the returned id is handed to
                        // MessageSuccess.
                        if (data != null && data.getStatus() == 0) {
                            messageView.MessageSuccess(data.id);
                        } else {
                            // Also reached when data is null, and then a generic failure text is reported.
                            messageView.MessageFaile(data != null ? data.getMessage() : "发送失败");
                        }

                    }

                    @Override
                    public void onNetWorkFailure() {
                        // The handler's own failure handling runs first, then the progress
                        // indicator is dismissed.
                        super.onNetWorkFailure();
                        messageView.dismissProgress();
                    }
                });
    }


}
