package cc.xwg.space.ui.cloudResources;

import android.view.View;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesList2Result;
import cc.xwg.space.bean.ResourcesListResult;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphMediaListResultBean;
import cc.xwg.space.bean.Resourcesfolder2Bean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.ui.netalbum.HttpNetPhotoListResult;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.Collections;

public class PublishResourcesParagraphActivity extends PBaseActivity
        implements View.OnClickListener, PublishDataObserver, MediaDataObserver,
        DownloadFileManager.DownloadFileListener, ResourcesTypeListener, IResourcesView {

	private MyRecyclerView gvImages_photo;
	private DataAdapter2 mediaDataAdapter;// 照片Adapter
	private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();// 照片集合
	private String resourceType = "text";
	private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();
	private ArrayList<ResourcesBean> list_interlink = new ArrayList<ResourcesBean>();
	private ArrayList<Resourcesfolder2Bean> list_interlink_resource_folder = new ArrayList<Resourcesfolder2Bean>();
	private int current_paragraph;
	private ResourcesParagraphBean currentParagraphBean;
	private String inter_link_type = "resource_package";

	// 获取内链数据--资源包
	private void getInterlLinkData(final boolean isInit) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("p", String.valueOf(0));
		params.put("pagesize", String.valueOf(1000));
		params.put("type", inter_link_type);
		SpaceClient.getInstance().post(this,
				"https://api.cloudspace.example/Api24/ResourcePackageParagraph/get_internal_link_source_list", params,
				new SpaceHttpHandler<ResourcesListResult>(this, true) {

					@Override
					public void onGetDataSuccess(ResourcesListResult result) {
						list_interlink.clear();
						if (result != null && result.getStatus() == 0) {
							if (result.list != null && result.list.size() > 0) {
								list_interlink = result.list;
							}
							initInternalLinkData(isInit);
						} else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), result.getMessage());
						} else {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), "获取资源包失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}
				});
	}

	// 获取内链数据--资源包目录
	private void getInterlLinkFolderData(final boolean isInit) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("p", String.valueOf(0));
		params.put("pagesize", String.valueOf(1000));
		params.put("type", inter_link_type);
		SpaceClient.getInstance().post(this,
				"https://api.cloudspace.example/Api24/ResourcePackageParagraph/get_resource_package_internal_link_source_map",
				params,
				new SpaceHttpHandler<ResourcesList2Result>(this, true) {

					@Override
					public void onGetDataSuccess(ResourcesList2Result result) {
						list_interlink.clear();
						if (result != null && result.getStatus() == 0) {
							if (result.list != null && result.list.size() > 0) {
								list_interlink_resource_folder = result.list;
							}
							initInternalLinkDataResourceFolder(isInit);
						} else if (result != null && !StringUtil.isEmpty(result.getMessage())) {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), result.getMessage());
						} else {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), "获取资源包失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}
				});
	}

	// ------------------删除-----------------------
	/** 删除段落请求 **/
	private void resourceParagraphDeleteRequest(final ResourcesParagraphBean paragraphBean) {
		if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("paragraph_id", paragraphBean.getParagraph_id());
		SpaceClient.getInstance().post(this, "https://api.cloudspace.example/Api24/ResourcePackageParagraph/delete",
				params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						if (bean != null && bean.getStatus() == 0) {
							deleteData(paragraphBean);
							SpaceUtils.showToast(getApplicationContext(), "删除成功");
						} else if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), bean.getMessage());
						} else {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), "删除失败");
						}
					}
				});
	}

	/** 删除段落后修改数据 **/
	private void deleteData(ResourcesParagraphBean bean) {
		try {
			if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id())) {
				if (list_paragraph != null && list_paragraph.size() > 0) {
					list_paragraph.remove(bean);

					// current_paragraph is 1-based, so 1 is the lowest valid value. Index 0 is
					// never selected.
					if (current_paragraph > 1) {// 当前位置大于1
						current_paragraph = current_paragraph - 1;
					} else {
						current_paragraph = 1;
					}
					if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph
							.size()) {
						currentParagraphBean = list_paragraph.get(current_paragraph - 1);
						if (currentParagraphBean != null) {
							resourceType = currentParagraphBean.getType();
						} else {
							resourceType = "";
						}
					} else {
						resourceType = "";
					}
					LogUtils.error("api current_paragraph delete:" + current_paragraph);
					initViewParagraphData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------点击-----------------------
	/** 删除 **/
	@Override
	public void clickDelete(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		resourceParagraphDeleteRequest(bean);
	}

	/** 置顶：设置第一个 **/
	@Override
	public void clickTop(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		resourceParagraphSortRequest(bean, 0, 1);
	}

	/** 置尾：设置最后一个 **/
	@Override
	public void clickEnd(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		if (list_paragraph != null && list_paragraph.size() > 0) {
			resourceParagraphSortRequest(bean, list_paragraph.size() - 1, 2);
		}
	}

	/** 前移：position-1:不能越界 **/
	@Override
	public void clickMove1(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		int position = current_paragraph - 1;
		if (current_paragraph > 1) {
			position = position - 1;
		}
		resourceParagraphSortRequest(bean, position, 3);
	}

	/** 后移：position+1:不能越界 **/
	@Override
	public void clickMove2(ResourcesParagraphBean bean) {
		if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
			return;
		}
		int position = current_paragraph - 1;
		if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph.size()) {
			position = position + 1;
		}
		resourceParagraphSortRequest(bean, position, 4);
	}

	/**
	 * 修改数据
	 *
	 * @param bean
	 * @param position
	 *            上下移动:1:置顶position=0;2-:置尾：position=size-1;3-前移：position=position-1;4-后移：position=position+1
	 * @param type
	 *            1-置顶;2-置尾;3-前移;4-后移
	 */
	private void modifyData(ResourcesParagraphBean bean, int position, int type) {
		try {
			if (bean == null || StringUtil.isEmpty(bean.getParagraph_id())) {
				return;
			}
			if (list_paragraph != null && list_paragraph.size() > 0) {
				// 上下移动:1:置顶position=0;2-:置尾：position=size-1;3-前移：position=position-1;4-后移：position=position+1
				switch (type) {
					case 1:// 置顶
						if (list_paragraph != null && list_paragraph.size() > 0) {
							// remove(int) takes out by index here, not by object, because
							// current_paragraph is an int.
							list_paragraph.remove(current_paragraph - 1);
							list_paragraph.add(0, currentParagraphBean);
							current_paragraph = 1;
							initViewParagraphData();
						}
						break;
					case 2:// 置尾
						if (list_paragraph != null && list_paragraph.size() > 0) {
							list_paragraph.remove(current_paragraph - 1);
							list_paragraph.add(currentParagraphBean);
							current_paragraph = list_paragraph.size();
							initViewParagraphData();
						}
						break;
					case 3:// 前移
						if (list_paragraph != null && list_paragraph.size() > 0) {
							// position is the target index, so position + 1 is where the paragraph
							// sits now. Swapping them and setting current_paragraph to position +
							// 1 keeps the selection on the moved paragraph. For example, swap(2,
							// 1) leaves current_paragraph at 2.
							Collections.swap(list_paragraph, position + 1, position);
							current_paragraph = position + 1;
							initViewParagraphData();
						}
						break;
					case 4:// 后移
						if (list_paragraph != null && list_paragraph.size() > 0) {
							// position is the target index, so position - 1 is where the paragraph
							// sits now. For example, position 2 swaps indices 1 and 2 and sets
							// current_paragraph to 3.
							Collections.swap(list_paragraph, position - 1, position);
							current_paragraph = position + 1;
							initViewParagraphData();
						}
						break;
				}
				// Re-reads the selected bean after the reorder so that resourceType matches the
				// paragraph now at the 1-based selection.
				if (list_paragraph != null && list_paragraph.size() > 0) {
					currentParagraphBean = list_paragraph.get(current_paragraph - 1);
					if (currentParagraphBean != null) {
						resourceType =
								currentParagraphBean.getType();
					}
				}
				initViewParagraphData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------底部移动-----------------------
	/**
	 * 段落排序请求
	 *
	 * @param type
	 *            1-置顶2-置尾3-前移4-后移
	 * @param position
	 *            上下移动:1:置顶position=0;2-:置尾：position=size-1;3-前移：position=position-1;4-后移：position=position+1
	 */
	private void resourceParagraphSortRequest(final ResourcesParagraphBean paragraphBean, final int position,
			final int type) {
		if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("resource_package_id", paragraphBean.getResource_package_id());
		params.put("paragraph_ids", paragraphBean.getParagraph_id());
		params.put("position", position);
		SpaceClient.getInstance().post(this, "https://api.cloudspace.example/Api24/ResourcePackage/sort", params,
				new SpaceHttpHandler<BaseBean>(this, true) {

					@Override
					public void onGetDataSuccess(BaseBean bean) {
						if (bean != null && bean.getStatus() == 0) {
							modifyData(paragraphBean, position, type);
							switch (type) {
								case 1:// 置顶
									SpaceUtils.showToast(getApplicationContext(), "置顶成功");
									break;
								case 2:// 置尾
									SpaceUtils.showToast(getApplicationContext(), "置尾成功");
									break;
								case 3:// 前移
									SpaceUtils.showToast(getApplicationContext(), "前移成功");
									break;
								case 4:// 后移
									SpaceUtils.showToast(getApplicationContext(), "后移成功");
									break;
							}

						} else if (bean != null && !StringUtil.isEmpty(bean.getMessage())) {
							cc.xwg.space.ui.login.DialogNewActivity.actionStart(getContext(), bean.getMessage());
						} else {
							switch (type) {
								case 1:// 置顶
									SpaceUtils.showToast(getApplicationContext(), "置顶失败");
									break;
								case 2:// 置尾
									SpaceUtils.showToast(getApplicationContext(), "置尾失败");
									break;
								case 3:// 前移
									SpaceUtils.showToast(getApplicationContext(), "前移失败");
									break;
								case 4:// 后移
									SpaceUtils.showToast(getApplicationContext(), "后移失败");
									break;
							}
						}
					}
				});
	}

	// 获取段落内容
	private void getResourceContentList(final ResourcesParagraphBean paragraphBean) {

		if (paragraphBean == null || StringUtil.isEmpty(paragraphBean.getParagraph_id())) {
			return;
		}

		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("paragraph_id", paragraphBean.getParagraph_id());
		params.put("p", 0);
		params.put("pagesize", 1000);
		SpaceClient.getInstance().post(getContext(),
				"https://api.cloudspace.example/Api24/ResourcePackageParagraph/get_content_list", params,
				new SpaceHttpHandler<ResourcesParagraphMediaListResultBean>(getContext(), false) {

					@Override
					public void onGetDataSuccess(ResourcesParagraphMediaListResultBean bean) {
						try {
							if (bean != null && bean.getStatus() == 0 && bean.list != null && bean.list.size() > 0) {
								if (paragraphBean != null && !StringUtil.isEmpty(paragraphBean.getType())) {
									String type = paragraphBean.getType();
									switch (type) {
										case "photo":
											ArrayList<MediaData> datas = new ArrayList<>();
											for (ResourcesParagraphMediaBean subBean : bean.list) {
												if (subBean != null && !StringUtil.isEmpty(subBean.getPhoto_url())) {
													MediaData data = new MediaData();
													data.setDataType("1");
													data.setUploadName(subBean.getFilename());
													// For photos and videos the original path holds the
													// thumbnail URL, and the full URL goes into
													// qiniuHashToken.
													data.setOriginalDataPath(subBean.getThumb_url());
													data.setExt(subBean.getExt());
													data.qiniuHashToken = subBean.getPhoto_url();
													data.setFsize(subBean.getFsize());
													data.setItem_id(subBean.getPhoto_id());
													datas.add(data);
												}
											}
											if (currentParagraphBean != null) {
												currentParagraphBean.setDatas_photo(datas);
											}
											break;
										case "video":
											ArrayList<MediaData> datas2 = new ArrayList<>();
											for (ResourcesParagraphMediaBean subBean : bean.list) {
												if (subBean != null && !StringUtil.isEmpty(subBean.getVideo_url())) {
													MediaData data = new MediaData();
													data.setDataType("2");
													data.setUploadName(subBean.getFilename());
													data.setExt(subBean.getExt());
													data.setOriginalDataPath(subBean.getThumb_url());
													data.qiniuHashToken = subBean.getVideo_url();
													data.setFsize(subBean.getFsize());
													data.setItem_id(subBean.getVideo_id());
													datas2.add(data);
												}
											}
											if (currentParagraphBean != null) {
												currentParagraphBean.setDatas_video(datas2);
											}
											break;
										case "file":
											ArrayList<MediaData> datas3 = new ArrayList<>();
											for (ResourcesParagraphMediaBean subBean : bean.list) {
												if (subBean != null && !StringUtil.isEmpty(subBean.getFile_url())) {
													MediaData data = new MediaData();
													data.setDataType("3");
													data.setTitle(subBean.getTitle());
													data.setUploadName(subBean.getFilename());
													data.setExt(subBean.getExt());
													// For files, both the original path and
													// qiniuHashToken hold the file URL.
													data.setOriginalDataPath(subBean.getFile_url());
													data.qiniuHashToken = subBean.getFile_url();
													data.setFsize(subBean.getFsize());
													data.setItem_id(subBean.getFile_id());
													data.setFile_id(subBean.getFile_id());
													datas3.add(data);
												}
											}
											if (currentParagraphBean != null) {
												currentParagraphBean.setDatas_file(datas3);
											}
											break;
									}
									initViewParagraphData();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 获取段落内容----------获取照片列表
	private void getDateListPhoto(NetAlbumInfoNew nain) {
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.add("album_id", nain.getAlbum_id());
		params.add("p", String.valueOf(0));
		params.add("pagesize", String.valueOf(100));
		SpaceClient.getInstance().post(this, "https://api.cloudspace.example/Api/Photo/get_list", params,
				new SpaceHttpHandler<HttpNetPhotoListResult>(this, true) {

					@Override
					public void onGetDataSuccess(HttpNetPhotoListResult result) {
						if (result != null && result.list != null) {
							if (datas_photo == null) {
								datas_photo = new ArrayList<MediaData>();
							}
							for (NetPhoto bean : result.list) {
								MediaData data = new MediaData();
								data.setDataType("1");
								data.setUploadName(bean.getFilename());
								data.setOriginalDataPath(bean.getPhoto_url());
								data.qiniuHashToken = bean.getPhoto_url();
								datas_photo.add(data);
							}
							mediaDataAdapter.setDatas(datas_photo);
							mediaDataAdapter.notifyDataSetChanged();
							gvImages_photo.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						super.onNetWorkTimeOut();
					}

					@Override
					public void onNetWorkFailure() {
						super.onNetWorkFailure();
					}
				});
	}

}
