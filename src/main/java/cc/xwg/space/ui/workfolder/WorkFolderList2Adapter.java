/*
 * Binds work folders to list rows as a timeline: each row shows title, time, size, subject, cover
 * and day/month columns, and the first row of each calendar year carries a year header that can
 * collapse that year's other rows. setDataList groups folders by the year in the first four
 * characters of their timestamp into maps, which initDateYearView reads to show each year's folder
 * count and total size. mapss_expand holds the collapsed years and is toggled by the header's
 * expand button, which calls notifyDataSetChanged so every row is bound again. getView fills the
 * row text in getItemView, then initDateView compares the row's date with the previous and next
 * rows to decide which date, header and divider views show.
 */
package cc.xwg.space.ui.workfolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CalendateBean;
import cc.xwg.space.bean.WorkFolderBean;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFolderList2Adapter extends BaseAdapter {

	/**
	 * Used to inflate rows and to read string, dimension and drawable resources.
	 */
	private Context mContext;
	private List<WorkFolderBean> lists;
	/**
	 * Passed unchanged to the popup opened from a row's more button.
	 */
	private IWorkFolderViewNew albumView;
	/**
	 * When true, the subject label of every row is blanked.
	 */
	private boolean isSubject;

	/**
	 * Rounded cover options with show_icon_work_2 as placeholder, built in both constructors.
	 */
	private DisplayImageOptions options;
	private boolean isMove;

	/**
	 * Year to folders of that year, rebuilt only by setDataList, so year totals stay unfilled when
	 * only a constructor supplied the list. Keys come from Integer.parseInt of the timestamp
	 * prefix, while readers look up the year from DateUtil.getCalendateBeanBytime2, so totals
	 * appear only where both yield the same year.
	 */
	private Map<Integer, List<WorkFolderBean>> maps = new HashMap<Integer, List<WorkFolderBean>>();

	/**
	 * Year to collapsed flag; true hides the year's rows, and a missing key counts as expanded.
	 */
	private Map<Integer, Boolean> mapss_expand = new HashMap<Integer, Boolean>();

	/**
	 * Caches a row's child views in the row's tag, so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewHolder {
		public ImageView iv;// 专辑封面
		public TextView title;
		public TextView tvDay;
		public TextView tvMonth;
		public TextView tvYear;
		public TextView tvPrivate;
		public TextView tvImagesNum;// 专辑图片数量
		public ImageView detail_more;
		public TextView tvImagesfsize;
		public TextView tvMediatime;
		public TextView tvSubject;

		public View line;
		public LinearLayout layout_content;
		public View line2;
		public RelativeLayout layout_year;
		public TextView tv_total;
		public TextView tv_expand;
	}

	public WorkFolderList2Adapter(Context mContext, List<WorkFolderBean> lists, IWorkFolderViewNew albumView) {
		options = ImageUtils.getImageOptionRound(R.drawable.show_icon_work_2, 8);
		this.lists = lists;
		this.mContext = mContext;
		this.albumView = albumView;
	}

	public WorkFolderList2Adapter(Context mContext, List<WorkFolderBean> lists, IWorkFolderViewNew albumView,
			boolean isMove) {
		options = ImageUtils.getImageOptionRound(R.drawable.show_icon_work_2, 8);
		this.lists = lists;
		this.mContext = mContext;
		this.albumView = albumView;
		this.isMove = isMove;
	}

	/**
	 * Replaces the list and rebuilds the year groups; it does not call notifyDataSetChanged
	 * itself.
	 */
	public void setDataList(List<WorkFolderBean> lists) {
		this.lists = lists;
		if (maps != null) {
			maps.clear();
		}
		if (lists != null && lists.size() > 0) {
			for (WorkFolderBean workFolderBean : lists) {
				// Null folders and timestamps shorter than four characters are left out of every
				// group; a prefix that is not digits makes parseInt throw out of this method.
				if (workFolderBean != null && !StringUtil.isEmpty(workFolderBean.getTimestamp())
						&& workFolderBean.getTimestamp().length() >= 4) {
					List<WorkFolderBean> list = new ArrayList<WorkFolderBean>();
					int year = Integer.parseInt(workFolderBean.getTimestamp().substring(0, 4));
					// The year's existing list is copied and the folder added unless an equal one
					// is already there, e.g. two folders stamped in 2019 end up in one list under
					// key 2019.
					if (maps.get(year) != null && maps.get(year).size() > 0) {
						list.addAll(maps.get(year));
						if (!list.contains(workFolderBean)) {
							list.add(workFolderBean);
						}
						maps.put(year, list);
					} else {
						list.add(workFolderBean);
						maps.put(year, list);
					}
				}
			}
		}
	}

	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}

	@Override
	public int getCount() {
		// The list must be non-null before the list view asks for rows, or this throws.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkFolderBean data = lists.get(position);
		return getItemView(position, convertView, parent, data);
	}

	/**
	 * The whole binding is wrapped in one try, so an exception is only printed and the row is
	 * returned with whatever was set before it.
	 */
	public View getItemView(final int position, View convertView, ViewGroup parent, final WorkFolderBean data) {
		ViewHolder holder;
		if (convertView == null) {
			/** 相册详情 */
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_work_folder2, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			holder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
			holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
			holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
			holder.tvImagesfsize = (TextView) convertView.findViewById(R.id.tvImagesfsize);
			holder.tvMediatime = (TextView) convertView.findViewById(R.id.tvMediatime);
			holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);

			holder.line = convertView.findViewById(R.id.line);
			holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
			holder.line2 = convertView.findViewById(R.id.line2);
			holder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_expand = (TextView) convertView.findViewById(R.id.tv_expand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			holder.title.setText(data.getTitle());
			// 专辑上的时间显示
			if (!data.isIs_default()) {
				// Non-default folders show their timestamp as year and month; a missing timestamp
				// clears the label so a recycled row shows no stale time.
				if (!StringUtil.isEmpty(data.getTimestamp())) {
					holder.tvMediatime.setText(SpaceUtils.showTimestampYMstr(data.getTimestamp()));
				} else {
					holder.tvMediatime.setText("");
				}
			} else {
				// A default folder shows its modify time, falling back to its create time,
				// inserted into str_space_581.
				String timetamp = "";
				if (!StringUtil.isEmpty(data.getModify_at())) {
					timetamp = data.getModify_at();
				} else {
					timetamp = data.getCreate_at();
				}
				String str = mContext.getString(R.string.str_space_581, DateUtil.getTimeStr2(timetamp));
				holder.tvMediatime.setText(str);
			}

			// 专辑上的大小显示
			if (StringUtil.isEmpty(data.getFsize()) || !StringUtil.isNumeric(data.getFsize())) {
				holder.tvImagesfsize.setText("");
			} else {
				// Only a non-empty numeric fsize is parsed and passed to getExpireStr; anything
				// else clears the label instead of throwing.
				String fsize_str = String.format(mContext.getString(R.string.str_space_35),
						SpaceUtils.getExpireStr(Long.parseLong(data.getFsize())));
				holder.tvImagesfsize.setText(fsize_str);
			}

			// 专辑上的主题显示
			if (!isSubject) {
				if (!StringUtil.isEmpty(data.getSubject_name())) {
					holder.tvSubject.setText(data.getSubject_name());
				} else {
					holder.tvSubject.setText("");
				}
			} else {
				holder.tvSubject.setText("");
			}
			// 主题在列表中 共享相册显示
			if (!data.isIs_default()) {
				// A non-default folder hides the year header here, shows its menu and loads its
				// cover resized to 166 by 166 through getQiNiuAppointSizeUrl.
				holder.layout_year.setVisibility(View.GONE);
				holder.detail_more.setVisibility(View.VISIBLE);
				String thumb = SpaceUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, 166, 166, true);
				ImageLoader.getInstance().displayImage(thumb, holder.iv, options);
			} else {
				// Default folders use a fixed drawable cover; the header is GONE on the first row
				// and INVISIBLE elsewhere, which keeps its space.
				if (position == 0) {
					holder.layout_year.setVisibility(View.GONE);
				} else {
					holder.layout_year.setVisibility(View.INVISIBLE);
				}
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.show_icon_work_3, holder.iv, options);
			}

			// Runs after the settings above and may override the header, divider and menu
			// visibility they set.
			initDateView(position, holder);

			initImagesSumView(data, holder);

			SpaceApplication.getInstance().getLoginInfo().getSuid();
			// Final copy so the click listener can reach the holder.
			final ViewHolder finalHolder = holder;
			holder.detail_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (data != null) {
						PopupWindowUtil.getInstance().showWorkFolderPop2(mContext, finalHolder.detail_more, data,
								albumView, true, true);
					}
				}
			});

			// Attached on every row, though the button is only visible in a year header. At click
			// time it reads the row's year from the current list and flips its flag; a year
			// without a flag becomes collapsed on the first click.
			holder.tv_expand.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						CalendateBean calendateBean = DateUtil.getCalendateBeanBytime2(lists.get(position)
								.getTimestamp());
						if (calendateBean != null) {
							if (mapss_expand.get(calendateBean.getYear()) != null
									&& mapss_expand.get(calendateBean.getYear())) {
								mapss_expand.put(calendateBean.getYear(), false);
							} else {
								mapss_expand.put(calendateBean.getYear(), true);
							}
							notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Margins are reset first because a recycled row may still carry the extra margins
	 * initDateYearView gives default folders. Row 0 always shows its full date and year header;
	 * later rows are compared with the row above. If the row's timestamp yields no date, nothing
	 * here changes, so recycled values remain.
	 */
	private void initDateView(int position, ViewHolder holder) {
		try {
			((LinearLayout.LayoutParams) holder.layout_content.getLayoutParams()).setMargins(0, 0, 0, 0);
			WorkFolderBean workFolderBean = lists.get(position);
			CalendateBean calendateBean = DateUtil.getCalendateBeanBytime2(workFolderBean.getTimestamp());
			if (calendateBean != null) {
				if (position > 0) {
					holder.layout_year.setVisibility(View.GONE);
					WorkFolderBean workFolderBean_last = lists.get(position - 1);
					WorkFolderBean workFolderBean_next = null;
					if (position < lists.size() - 1) {
						workFolderBean_next = lists.get(position + 1);
					}
					CalendateBean calendateBean_last = DateUtil.getCalendateBeanBytime2(workFolderBean_last
							.getTimestamp());

					// A row on the same day as the row above blanks its day and month, so a date
					// is printed once per run, e.g. the second of two folders dated 5 March 2020
					// shows no date.
					if (calendateBean_last != null && calendateBean.getDay() == calendateBean_last.getDay()
							&& calendateBean.getMonth() == calendateBean_last.getMonth()
							&& calendateBean.getYear() == calendateBean_last.getYear()) {
						holder.tvDay.setText("");
						holder.tvMonth.setText("");
					} else {
						holder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));
						initDateMonthView(calendateBean, holder);
					}

					// Same year as the row above means this row is not a header: it is hidden when
					// its year is collapsed and shown with its divider otherwise.
					if (calendateBean_last != null && calendateBean_last.getYear() == calendateBean.getYear()) {
						holder.layout_year.setVisibility(View.GONE);
						holder.line.setVisibility(View.GONE);
						if (mapss_expand.get(calendateBean.getYear()) != null
								&& mapss_expand.get(calendateBean.getYear())) {
							holder.layout_content.setVisibility(View.GONE);
						} else {
							holder.layout_content.setVisibility(View.VISIBLE);
							holder.line.setVisibility(View.VISIBLE);
						}

						// The divider under a middle row shows only when the next row is in the
						// same year and that year is expanded; the last row keeps the value set
						// just above.
						if (position < lists.size() - 1) {
							CalendateBean calendateBean_next = DateUtil.getCalendateBeanBytime2(lists
									.get(position + 1).getTimestamp());
							if (calendateBean_next != null && calendateBean_next.getYear() == calendateBean.getYear()) {

								if (mapss_expand.get(calendateBean_next.getYear()) != null
										&& mapss_expand.get(calendateBean_next.getYear())) {
									holder.line.setVisibility(View.GONE);
								} else {
									holder.line.setVisibility(View.VISIBLE);
								}

							} else {
								holder.line.setVisibility(View.GONE);
							}
						}
					} else {
						// A year change starts a new group, so this row becomes the header.
						initDateYearView(position, workFolderBean, calendateBean, holder);
					}
				} else {
					holder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));
					initDateMonthView(calendateBean, holder);
					initDateYearView(position, workFolderBean, calendateBean, holder);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the year text, then takes one of two layouts. Default folders stay visible whatever the
	 * collapse flag, with the header GONE on row 0 and INVISIBLE elsewhere, larger margins from
	 * dimens, line2 shown and the menu hidden. Other folders show the header with the expand
	 * button and, when collapsed, the year totals.
	 */
	private void initDateYearView(int position, WorkFolderBean folderBean, CalendateBean calendateBean,
			ViewHolder holder) {
		try {
			if (calendateBean != null) {
				String year_str = String.format(mContext.getString(R.string.str_photo_list_14), "" + calendateBean.getYear());
				holder.tvYear.setText(year_str);
				if (folderBean != null && folderBean.isIs_default()) {
					holder.layout_content.setVisibility(View.VISIBLE);
					if (position == 0) {
						holder.layout_year.setVisibility(View.GONE);
					} else {
						holder.layout_year.setVisibility(View.INVISIBLE);
					}
					((LinearLayout.LayoutParams) holder.layout_content.getLayoutParams()).setMargins(0,
							(int) mContext.getResources().getDimension(R.dimen.dp_year_top_2), 0,
							(int) mContext.getResources().getDimension(R.dimen.dp_year_bottom_2));
					holder.line2.setVisibility(View.VISIBLE);
					holder.line.setVisibility(View.GONE);
					holder.detail_more.setVisibility(View.GONE);
				} else {
					holder.detail_more.setVisibility(View.VISIBLE);
					holder.layout_year.setVisibility(View.VISIBLE);

					// Collapsed: content, divider and expand icon change and the totals line
					// appears; expanded: the totals line is hidden.
					if (mapss_expand.get(calendateBean.getYear()) != null
							&& mapss_expand.get(calendateBean.getYear())) {
						holder.layout_content.setVisibility(View.GONE);
						holder.line.setVisibility(View.GONE);
						holder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));
						holder.tv_total.setVisibility(View.VISIBLE);
						Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_expand_1_1);
						/// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						holder.tv_expand.setCompoundDrawables(null, null, drawable, null);
					} else {
						holder.layout_content.setVisibility(View.VISIBLE);
						holder.line.setVisibility(View.VISIBLE);
						holder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
						holder.tv_total.setVisibility(View.GONE);
						Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_expand_2);
						/// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						holder.tv_expand.setCompoundDrawables(null, null, drawable, null);
					}

					((LinearLayout.LayoutParams) holder.layout_content.getLayoutParams()).setMargins(0, 0, 0, 0);
					// Runs after the collapse branch, so for any row but the last the divider's
					// final visibility depends only on whether the next row shares the year.
					if (position < lists.size() - 1) {
						CalendateBean calendateBean_next = DateUtil.getCalendateBeanBytime2(lists.get(position + 1)
								.getTimestamp());
						if (calendateBean_next != null && calendateBean_next.getYear() == calendateBean.getYear()) {
							holder.line.setVisibility(View.VISIBLE);
						} else {
							holder.line.setVisibility(View.GONE);
						}
					}

					try {
						// Counts every non-null folder of the year and sums the parseable sizes,
						// e.g. sizes "100", "" and "250" give count 3 and size 350 before
						// getExpireStr formats it.
						if (maps.get(calendateBean.getYear()) != null && maps.get(calendateBean.getYear()).size() > 0) {

							long total_num = 0;
							long total_size = 0;
							List<WorkFolderBean> list;

							list = maps.get(calendateBean.getYear());

							if (list != null && list.size() > 0) {
								for (WorkFolderBean workFolderBean : list) {
									if (workFolderBean != null) {
										total_num++;
										// A member whose fsize is empty or not numeric is counted
										// but adds nothing to the size total.
										if (!StringUtil.isEmpty(workFolderBean.getFsize())
												&& StringUtil.isNumeric(workFolderBean.getFsize())) {
											total_size = total_size + Long.parseLong(workFolderBean.getFsize());
										}
									}
								}
							}

							String fsize_total = SpaceUtils.getExpireStr(total_size);
							String total_s = String.format(mContext.getString(R.string.str_xwg_177_3), "" + total_num,
									fsize_total);
							holder.tv_total.setText(total_s);
						} else {
							// With no group for the year, both placeholders get empty strings.
							String total_s = String.format(mContext.getString(R.string.str_xwg_177_3), "", "");
							holder.tv_total.setText(total_s);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示日期 中的月份 */
	private void initDateMonthView(CalendateBean calendateBean, ViewHolder holder) {
		// A null date leaves the month label as it was on the recycled row.
		if (calendateBean != null) {
			String month_str = String.format(mContext.getString(R.string.str_photo_list_15), calendateBean.getMonth() + "");
			holder.tvMonth.setText(month_str);
			holder.tvMonth.setVisibility(View.VISIBLE);
		}
	}

	/** 清空专辑公开状态显示 */
	private void initPrivateView(WorkFolderBean data, ViewHolder holder) {
		try {
			holder.tvPrivate.setText("");
			holder.tvPrivate.setBackground(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 显示专辑中图片的数量 */
	private void initImagesSumView(WorkFolderBean album, ViewHolder holder) {
		// Folder count inserted into str_space_341 as text.
		String images_sum_str = String.format(mContext.getString(R.string.str_space_341), album.getWork_num() + "");
		holder.tvImagesNum.setText(images_sum_str);
	}

}
