/*
 * Bottom sheet with three share buttons. The Builder fills one ShareMessageBean typed as a web
 * page, and createDialog passes it to the private constructor. That constructor inflates the
 * layout, wires the buttons and pins the window full width to the bottom. A WeChat tap creates and
 * registers a WeChat API object and sends the bean to friends or moments through ShareUtils. The
 * QQ button checks that QQ is installed and, from an Activity context, shares through a Tencent
 * instance whose callbacks only log. The dialog closes after any tap.
 */
package cc.xwg.space.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import cc.xwg.space.R;
import cc.xwg.space.bean.ShareMessageBean;
import cc.xwg.space.ui.square.SquareShareLoveActivity;

/**
 * 分享面板：从底部弹出，可分享网页到微信好友、微信朋友圈、QQ 好友，经 ShareUtils 发出。
 * 用 Builder 设好标题、描述、链接、缩略图后 createDialog()。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	/** QQ 的 appid，与广场分享页所用的相同 */
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private final ShareMessageBean bean;

	private ShareDialog(Context context, ShareMessageBean bean) {
		super(context, R.style.ActionSheet);
		this.bean = bean;
		setContentView(R.layout.action_share_layout);
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_weixin_circle).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		int id = v.getId();
		if (id == R.id.share_weixin || id == R.id.share_weixin_circle) {
			IWXAPI api = WXAPIFactory.createWXAPI(context, SquareShareLoveActivity.APP_ID_WX, true);
			api.registerApp(SquareShareLoveActivity.APP_ID_WX);
			if (id == R.id.share_weixin) {
				ShareUtils.shareToWxHyWebPage(context, api, bean);
			} else {
				ShareUtils.shareToWxPyqWebPage(context, api, bean);
			}
		} else if (id == R.id.share_qq) {
			if (!SpaceUtils.isQQClientAvailable(context)) {
				SpaceUtils.showToast(context, "请安装QQ客户端");
			} else if (context instanceof Activity) {
				Tencent tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
				ShareUtils.shareToQQHyDefault((Activity) context, tencent, new IUiListener() {
					@Override
					public void onComplete(Object o) {
						LogUtils.error("ShareDialog", "qq share complete");
					}

					@Override
					public void onError(UiError uiError) {
						LogUtils.error("ShareDialog", "qq share error");
					}

					@Override
					public void onCancel() {
						LogUtils.error("ShareDialog", "qq share cancel");
					}
				}, bean);
			}
		}
		// Runs after every button, including when QQ is missing and only the toast shows.
		dismiss();
	}

	public static class Builder {
		private final Context context;
		private final ShareMessageBean bean = new ShareMessageBean();

		public Builder(Context context) {
			this.context = context;
			// Every dialog from this Builder shares a web page; no setter changes the type.
			bean.type = ShareUtils.TYPE_WEBPAGE;
		}

		public Builder setShareTitle(String title) {
			bean.title = title;
			return this;
		}

		/** 描述；没有单独设标题时也用作标题 */
		public Builder setShareText(String text) {
			// The title falls back to the text only while no title is set, so an earlier
			// setShareTitle keeps its title and a later one replaces the fallback.
			bean.description = text;
			if (StringUtil.isEmpty(bean.title)) {
				bean.title = text;
			}
			return this;
		}

		public Builder setShareUrl(String url) {
			bean.url = url;
			return this;
		}

		/** 缩略图地址 */
		public Builder setShareImage(String imageUrl) {
			bean.thumbPicUrl = imageUrl;
			return this;
		}

		public ShareDialog createDialog() {
			return new ShareDialog(context, bean);
		}
	}
}
