/*
 * Binds CompaignInfoParticipation items to list rows, filling title, master name, creation date,
 * participation code and participation time into a view holder kept in each row's tag. Check state
 * is kept per activity id in mapCheckStatus and is drawn only while isSelect is on. isPublish has
 * the last word on whether the detail arrow shows. A copy button, hidden for expired items, copies
 * the participation code with SpaceUtils.copyContent. getSelectCompaign and clearSelectCommunity
 * manage a selection list that is created the first time it is needed.
 */
package cc.xwg.space.ui.compaign;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignInfoParticipation;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompaignListParticipationCodeAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * getCount, getItem and getView read this list live, so whoever owns it must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<CompaignInfoParticipation> lists;
	private List<CompaignInfoParticipation> listSelect;//选中状态
	private DisplayImageOptions options = ImageUtils.getImageOptionRound(R.drawable.show_icon_compain, 8);
	private boolean isPublish;
	private boolean isSubject;
	private ICompaignViewNew albumView;
	private boolean isMove;
	private boolean isSelect;
	public Map<String, Integer> mapCheckStatus = new HashMap<>();//选中情况 0 不选中 1选中 2不要

	/**
	 * The first two constructors keep an ICompaignViewNew and leave isPublish false, so rows show
	 * the detail arrow; the third sets isPublish and keeps no view reference.
	 */
	public CompaignListParticipationCodeAdapter(Activity mContext, List<CompaignInfoParticipation> lists, ICompaignViewNew albumView) {
		this.lists = lists;
		this.mContext = mContext;
		this.albumView = albumView;
	}

	public CompaignListParticipationCodeAdapter(Activity mContext, List<CompaignInfoParticipation> lists, ICompaignViewNew albumView, boolean isMove) {
		this.lists = lists;
		this.mContext = mContext;
		this.albumView = albumView;
		this.isMove = isMove;
	}

	public CompaignListParticipationCodeAdapter(Activity mContext, List<CompaignInfoParticipation> lists, boolean isPublish) {
		this.lists = lists;
		this.mContext = mContext;
		this.isPublish = isPublish;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int arg0) {
		return lists.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Uses the position as the id, so ids change when items are inserted or removed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// An out-of-range position throws here, outside getItemView's try block.
		return getItemView(position, convertView, parent, lists.get(position));
	}


	public View getItemView(final int position, View convertView, ViewGroup parent, final CompaignInfoParticipation data) {
		holder h = null;
		// A new row is inflated and its children looked up only once. Recycled rows reuse the
		// holder from the tag, so every field below must be set on each bind to overwrite the
		// previous item's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_compain_participation, null);
			h = new holder();
			h.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			h.title = (TextView) convertView.findViewById(R.id.tvTitle);
			h.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			h.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			h.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			h.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
			h.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
			h.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
			h.tvImagesfsize = (TextView) convertView.findViewById(R.id.tvImagesfsize);
			h.tvMediatime = (TextView) convertView.findViewById(R.id.tvMediatime);
			h.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
			h.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);

			h.tvCode = (TextView) convertView.findViewById(R.id.tvCode);
			h.tvExpirAt = (TextView) convertView.findViewById(R.id.tvExpirAt);
			h.tv_copy_code = (TextView) convertView.findViewById(R.id.tv_copy_code);

			convertView.setTag(h);
		} else {
			h = (holder) convertView.getTag();
		}

		try {

			h.title.setText(data.getActivity_title());
			// Empty values set "" instead of skipping, so a recycled row never keeps text from
			// another item.
			if (!StringUtil.isEmpty(data.getActivity_master_name())) {
				String str2 = String.format(mContext.getString(R.string.str_space_573), data.getActivity_master_name());
				h.tvMediatime.setText(str2);
			} else {
				h.tvMediatime.setText("");
			}

			if (!StringUtil.isEmpty(data.getActivity_create_at())) {
				String str4 = String.format(mContext.getString(R.string.str_space_502), DateUtil.getTimeStr4(data.getActivity_create_at()));
				h.tvImagesfsize.setText(str4);
			} else {
				h.tvImagesfsize.setText("");
			}
			if (!StringUtil.isEmpty(data.getParticipation_code())) {
				String str5 = String.format(mContext.getString(R.string.str_space_574), data.getParticipation_code());
				h.tvCode.setText(str5);
			} else {
				h.tvCode.setText("");
			}


			if (!StringUtil.isEmpty(data.getParticipation_create_at())) {
				String str7 = String.format(mContext.getString(R.string.str_space_575), DateUtil.getTimeStr8(data.getParticipation_create_at()));
				h.tvExpirAt.setText(str7);
			} else {
				h.tvExpirAt.setText("");
			}


			// Select mode hides detail_more here, but the isPublish check further down sets it
			// again and decides its final visibility.
			if (isSelect) {
				h.detail_more.setVisibility(View.GONE);

				//选中状态设置
				int status = isCompaignSelected(data);
				switch (status) {
					case 0:
						h.ivCheck.setImageResource(R.drawable.ck_f);
						h.ivCheck.setVisibility(View.VISIBLE);
						mapCheckStatus.put(data.getActivity_id(), 0);
						h.ivCheck.setEnabled(true);
						break;

					case 1:
						h.ivCheck.setImageResource(R.drawable.ck_t_3);
						h.ivCheck.setVisibility(View.VISIBLE);
						mapCheckStatus.put(data.getActivity_id(), 1);
						h.ivCheck.setEnabled(true);
						break;

					case 2:
						h.ivCheck.setImageResource(R.drawable.icon_t_1);
						h.ivCheck.setVisibility(View.VISIBLE);
						mapCheckStatus.put(data.getActivity_id(), 2);
						// Status 2 shows its own icon and disables the check view so it cannot be
						// toggled.
						h.ivCheck.setEnabled(false);
						break;

				}

			} else {
				h.ivCheck.setVisibility(View.GONE);
				h.detail_more.setVisibility(View.VISIBLE);
			}

			// Expired items hide the copy button; both branches are set so recycled rows don't
			// keep the other state.
			if (data.isIs_expired()) {
				h.tv_copy_code.setVisibility(View.GONE);
			} else {
				h.tv_copy_code.setVisibility(View.VISIBLE);
			}



			SpaceApplication.getInstance().getLoginInfo().getSuid();
			if (!isPublish) {
				h.detail_more.setVisibility(View.VISIBLE);
			} else {
				h.detail_more.setVisibility(View.GONE);
			}

			h.detail_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});



			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CompaignInfoParticipation info = lists.get(position);
				}
			});

			// The listener is replaced on every bind and captures this bind's data, so a recycled
			// row copies the code of the item it now shows.
			h.tv_copy_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = data.getParticipation_code();
					SpaceUtils.copyContent(mContext, str);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}



	/**
	 * Resets tvPrivate to blank text with no background.
	 */
	private void initPrivateView(CompaignInfoParticipation info, holder h) {
		try {

			h.tvPrivate.setText("");
			h.tvPrivate.setBackground(null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only swaps the reference; changes the owner later makes to its old list no longer reach the
	 * adapter, and notifyDataSetChanged is still needed to redraw.
	 */
	public void setDataList(List<CompaignInfoParticipation> list) {
		this.lists = list;
	}


	class holder {
		public ImageView iv;
		public TextView title;
		public ImageView detail_more;

		public TextView tvDay;
		public TextView tvMonth;
		public TextView tvYear;
		public TextView tvPrivate;
		public TextView tvImagesNum;
		public TextView tvImagesfsize;
		public TextView tvMediatime;
		public TextView tvSubject;
		public ImageView ivCheck;

		public TextView tvCode;
		public TextView tvExpirAt;
		public TextView tv_copy_code;



	}

	public void setSubject(boolean subject) {
		this.isSubject = subject;
	}

	public void setPublish(boolean publish) {
		this.isPublish = publish;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	/**
	 * Returns the stored status for the item's activity id, or 0 when none is stored: unboxing a
	 * missing entry throws NullPointerException, which is caught and leaves 0.
	 */
	public int isCompaignSelected(CompaignInfoParticipation data) {
		int status = 0;
		try {
			status = mapCheckStatus.get(data.getActivity_id());
		} catch (Exception e) {
		}

		return status;
	}

	/**
	 * Never returns null; the list is created on first use and the same instance is returned each
	 * time, so callers see later changes.
	 */
	public List<CompaignInfoParticipation> getSelectCompaign() {
		if (listSelect == null) {
			listSelect = new ArrayList<>();
		}
		return listSelect;
	}

	/**
	 * Empties both the selection list and every stored check status, so every row shows status 0
	 * on its next bind.
	 */
	public void clearSelectCommunity() {
		if (listSelect == null) {
			listSelect = new ArrayList<>();
		}
		listSelect.clear();
		mapCheckStatus.clear();
	}

	public boolean isPublish() {
		return isPublish;
	}


}
