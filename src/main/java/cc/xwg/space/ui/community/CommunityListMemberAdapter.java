/*
 * Shows the members of one community as rows of item_community_members and lets the user remove a
 * member through a server request. getView fills each row from friendList, then chooses the layout
 * by the community's type. Type 1 shows an underlined delete text; type 2 hides it and moves the
 * id text to the right edge. Tapping delete opens a confirm dialog whose confirm button calls
 * communityRemoveMemberRequest. On a success status, the member is dropped from friendList, the
 * list redraws, and CommunityUserSubject is asked to refresh communities. Tapping a row opens the
 * member's detail screen.
 */
package cc.xwg.space.ui.community;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.CommunityUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class CommunityListMemberAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CommunityFriendBean> friendList;
	/**
	 * Public, and set only by the first constructor. getView fills row content only when this is
	 * non-null, so with the list-only constructor rows keep their layout defaults unless this
	 * field is assigned.
	 */
	public CommunityBean communityBean;
	
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_icon)
	.showImageForEmptyUri(R.drawable.default_icon)
	.showImageOnFail(R.drawable.default_icon)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.displayer(new RoundedBitmapDisplayer(10))
	.build();

	/**
	 * Leaves friendList null, so the adapter has no rows until setDatalist supplies members.
	 */
	public CommunityListMemberAdapter(Context context, CommunityBean bean) {
		this.context = context;
		this.communityBean = bean;
	}

	public CommunityListMemberAdapter(Context context, ArrayList<CommunityFriendBean> list) {
		this.context = context;
		this.friendList = list;
	}
	
	/**
	 * Does not notify, so call notifyDataSetChanged afterwards.
	 */
	public void setDatalist(ArrayList<CommunityFriendBean> friendList) {
		this.friendList = friendList;
	}
	
	@Override
	public int getCount() {
		return (friendList != null && friendList.size() > 0) ? friendList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return friendList != null && friendList.size() > 0 ? friendList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_community_members, null);
			
			holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			
			holder.ccid = (TextView) convertView.findViewById(R.id.ccid);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			
			if (communityBean != null) {
				
				final CommunityFriendBean bean = friendList.get(position);
				
				// Loads the face image through the shared ImageLoader with rounded corners, using
				// the default icon while loading and as the fallback.
				ImageLoader.getInstance().displayImage(bean.getFaceimg(), holder.head_image, imageOption);
				
				if (!StringUtil.isEmpty(bean.getName())) {
					holder.name.setText(bean.getName());
				} else {
					holder.name.setText("");
				}
				
				if (!StringUtil.isEmpty(bean.getSuid())) {
					holder.ccid.setText(bean.getSuid());
				} else {
					holder.ccid.setText("");
				}
				// All rows share one community type, so recycled rows get a consistent layout.
				// Types other than 1 and 2 keep whatever the recycled view last had. The setWidth
				// values are pixels.
				switch (communityBean.getType()) {
				case 1:
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					holder.name.setWidth(280);
					break;
				case 2:
					holder.delete.setVisibility(View.INVISIBLE);
					// Fresh layout params replace the ones ccid had from the layout file, pinning
					// it to the parent's right edge and centring it vertically.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					holder.ccid.setLayoutParams(params);
					holder.name.setWidth(500);
					break;
				}
			}
			
			// Attached even when communityBean is null; in that case the request method returns
			// without sending anything.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new CommonDialogNew2.Builder(context).setOnConfirmListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Reads the member when the user confirms, not when the row was bound.
							CommunityFriendBean bean = friendList.get(position);
							communityRemoveMemberRequest(bean);
						}
					})
					.setContent("您确定删除吗？")
					.setOutTouchDismiss(false)
					.create().show();	
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CommunityFriendBean bean = friendList.get(position);
					if (bean != null) {
						CommunityFriendDetailActivity.actionStart(context, bean);
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	
	private void communityRemoveMemberRequest(final CommunityFriendBean friendBean) {
		// Returns silently when the community, the member or the member's suid is missing. The
		// request needs the community id and the member's suid, along with the logged-in user's
		// uuid.
		if (communityBean == null || friendBean == null || StringUtil.isEmpty(friendBean.getSuid())) {
			return;
		}
		
		
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		
		SpaceHttpRequest.getInstance().communityRemoveMember(context, uuid,
				communityBean.getId(), friendBean.getSuid(),
				new SpaceHttpHandler<BaseBean>(context, true) {
			
			@Override
			public void onGetDataSuccess(BaseBean bean) {
				// Status 0 counts as success. remove is given the same object that was bound, so
				// it finds the member by equality on the list element.
				if (bean.getStatus() == 0) {
					SpaceUtils.showToast(context, "删除成功");
					
					friendList.remove(friendBean);
					notifyDataSetChanged();
					
					// 刷新圈子列表
					CommunityUserSubject.getInstance().refreshCommunity();
					
				} else {
					// On failure, shows the server's message in a dialog screen, or a fixed
					// fallback text when the message is empty.
					if (!StringUtil.isEmpty(bean.getMessage())) {
						DialogNewActivity.actionStart(context,bean.getMessage());
					} else {
						DialogNewActivity.actionStart(context,"删除失败");
					}
				}
				
			}
		});
	}
	
	
	static class ViewHolder {
		
		TextView delete;
		ImageView ivCheck;
		
		ImageView head_image;
		TextView name;
		TextView ccid;
	}
	
}
