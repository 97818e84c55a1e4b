package cc.xwg.space.ui.cloudResources;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphMediaListResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.HttpNetPhotoListResult;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.workfolder.WorkFileAdapter;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;

public class PublishResources3Activity extends PBaseActivity implements
		View.OnClickListener, PublishDataObserver, MediaDataObserver,
		DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener, IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemLongClickListener, ResourcesObserver {
	private DataAdapter2 mediaDataAdapter;
	private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<>();
	private ResourcesParagraphBean currentParagraphBean, lastParagraphBean;
	private int current_paragraph;
	private EditText etInput_link_address;
	private EditText etInput_link_source;
	private EditText etInput_link_title;
	private EditText etInput_text;
	private MyRecyclerView gvImages_file_1;
	private MyRecyclerView gvImages_photo;
	private MyRecyclerView gvImages_photo_1;
	private MyRecyclerView gvImages_video_1;
	private ResourcesBean info;
	private LinearLayout layout_file2_1;
	private WorkFileAdapter mediaDataAdapter_file;
	private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
	private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
	private ArrayList<MediaData> datas_photo = new ArrayList<>();
	private ArrayList<MediaData> datas_video = new ArrayList<>();
	private ArrayList<MediaData> datas_file = new ArrayList<>();
	private String resourceType = "text";


	/**
	 * 排序
	 *
	 * @param resourcesParagraphBean
	 * @param type                   1-置顶 2-置尾 3-前移 4-后移
	 */
	private void resourceParagraphSortRequest(final ResourcesParagraphBean resourcesParagraphBean, final int position, final int type) {
		// Nothing is sent for a paragraph that has no paragraph_id yet, so unsaved paragraphs
		// cannot be reordered and no toast is shown.
		if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getParagraph_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("resource_package_id", resourcesParagraphBean.getResource_package_id());
			params.put("paragraph_ids", resourcesParagraphBean.getParagraph_id());
			params.put("position", position);
			SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackage/sort", params, new SpaceHttpHandler<BaseBean>(this, true) {
				@Override
				public void onGetDataSuccess(BaseBean baseBean) {
					if (baseBean != null && baseBean.getStatus() == 0) {
						// Local data is changed only after the server reports status 0, so a
						// failed request leaves the on-screen order matching the server.
						modifyData(resourcesParagraphBean, position, type);
						// type follows the javadoc: 1 top, 2 bottom, 3 forward, 4 backward. Any
						// other value still calls modifyData but shows no toast.
						switch (type) {
							case 1:
								SpaceUtils.showToast(getApplicationContext(), "置顶成功");
								break;
							case 2:
								SpaceUtils.showToast(getApplicationContext(), "置尾成功");
								break;
							case 3:
								SpaceUtils.showToast(getApplicationContext(), "前移成功");
								break;
							case 4:
								SpaceUtils.showToast(getApplicationContext(), "后移成功");
								break;
						}
					} else {
						// A server message takes priority over the per-type failure toast; the
						// toast is shown only when the response is null or carries no message.
						if (baseBean != null && !StringUtil.isEmpty(baseBean.getMessage())) {
							DialogNewActivity.actionStart(getContext(), baseBean.getMessage());
						} else {
							switch (type) {
								case 1:
									SpaceUtils.showToast(getApplicationContext(), "置顶失败");
									break;
								case 2:
									SpaceUtils.showToast(getApplicationContext(), "置尾失败");
									break;
								case 3:
									SpaceUtils.showToast(getApplicationContext(), "前移失败");
									break;
								case 4:
									SpaceUtils.showToast(getApplicationContext(), "后移失败");
									break;
							}
						}
					}
				}
			});
		}
	}


	/**
	 * 获取内容列表
	 *
	 * @param resourcesParagraphBean
	 */
	private void getResourceContentList(final ResourcesParagraphBean resourcesParagraphBean) {
		if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getParagraph_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("paragraph_id", resourcesParagraphBean.getParagraph_id());
			// Paging starts at 0, and a page size of 1000 is meant to fetch the whole paragraph in
			// one request; items past that count are not loaded.
			params.put("p", 0);
			params.put("pagesize", 1000);
			SpaceClient.getInstance().post(getContext(), "https://api.example/Api24/ResourcePackageParagraph/get_content_list", params, new SpaceHttpHandler<ResourcesParagraphMediaListResultBean>(getContext(), false) {
				@Override
				public void onGetDataSuccess(ResourcesParagraphMediaListResultBean resourcesParagraphMediaListResultBean) {
					try {
						if (resourcesParagraphMediaListResultBean != null && resourcesParagraphMediaListResultBean.getStatus() == 0) {
							if (resourcesParagraphMediaListResultBean.list != null && resourcesParagraphMediaListResultBean.list.size() > 0) {
								// The branch is chosen by the paragraph's own type, not by
								// resourceType, so content loaded for a paragraph fills that
								// paragraph's matching list.
								if (resourcesParagraphBean != null && !StringUtil.isEmpty(resourcesParagraphBean.getType())) {
									switch (resourcesParagraphBean.getType()) {
										case "photo":
											ArrayList<MediaData> datas = new ArrayList<>();
											// Items without a URL for this type are dropped, so
											// the rebuilt list can be shorter than the server
											// list.
											for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
												if (bean != null && !StringUtil.isEmpty(bean.getPhoto_url())) {
													MediaData mediaData = new MediaData();
													mediaData.setDataType("1");
													mediaData.setUploadName(bean.getFilename());
													mediaData.setOriginalDataPath(bean.getPhoto_url());
													mediaData.setExt(bean.getExt());
													// For photos the URL goes into both the display path
													// and qiniuHashToken; for videos the display path is
													// the thumbnail and the token is the video URL.
													mediaData.qiniuHashToken = bean.getPhoto_url();
													mediaData.setFsize(bean.getFsize());
													datas.add(mediaData);
												}
											}
											if (list_paragraph != null && list_paragraph.size() > 0) {
												for (int i = 0; i < list_paragraph.size(); i++) {
													ResourcesParagraphBean bean = list_paragraph.get(i);
													// The paragraph is matched by paragraph_id, not by
													// reference, so the result lands on the entry
													// currently in list_paragraph even if the bean
													// passed in was replaced meanwhile.
													if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id()) && bean.getParagraph_id().equals(resourcesParagraphBean.getParagraph_id())) {
														bean.setDatas_photo(datas);
														list_paragraph.set(i, bean);
														break;
													}
												}
											}
											// Only the first matching paragraph is updated. If no
											// id matches, the fetched list is discarded, but the
											// view is still refreshed below.
											break;
										case "video":
											ArrayList<MediaData> datas1 = new ArrayList<>();
											for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
												if (bean != null && !StringUtil.isEmpty(bean.getVideo_url())) {
													MediaData mediaData = new MediaData();
													mediaData.setDataType("2");
													mediaData.setUploadName(bean.getFilename());
													mediaData.setExt(bean.getExt());
													mediaData.setOriginalDataPath(bean.getThumb_url());
													mediaData.qiniuHashToken = bean.getVideo_url();
													mediaData.setFsize(bean.getFsize());
													datas1.add(mediaData);
												}
											}

											if (list_paragraph != null && list_paragraph.size() > 0) {
												for (int i = 0; i < list_paragraph.size(); i++) {
													ResourcesParagraphBean bean = list_paragraph.get(i);
													if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id()) && bean.getParagraph_id().equals(resourcesParagraphBean.getParagraph_id())) {
														bean.setDatas_video(datas1);
														list_paragraph.set(i, bean);
														break;
													}
												}
											}
											break;
										case "file":
											ArrayList<MediaData> datas2 = new ArrayList<>();
											for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
												if (bean != null && !StringUtil.isEmpty(bean.getFile_url())) {
													MediaData mediaData = new MediaData();
													mediaData.setDataType("3");
													mediaData.setTitle(bean.getTitle());
													mediaData.setUploadName(bean.getFilename());
													mediaData.setExt(bean.getExt());
													mediaData.setOriginalDataPath(bean.getFile_url());
													mediaData.qiniuHashToken = bean.getFile_url();
													mediaData.setFsize(bean.getFsize());
													datas2.add(mediaData);
												}
											}
											if (list_paragraph != null && list_paragraph.size() > 0) {
												for (int i = 0; i < list_paragraph.size(); i++) {
													ResourcesParagraphBean bean = list_paragraph.get(i);
													if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id()) && bean.getParagraph_id().equals(resourcesParagraphBean.getParagraph_id())) {
														bean.setDatas_file(datas2);
														list_paragraph.set(i, bean);
														break;
													}
												}
											}
											break;
									}
									// The refresh runs only when the response has a non-empty list
									// and the paragraph has a type; an empty result leaves the old
									// media on screen.
									initViewParagraphData();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	//获取照片墙相关照片
	private void getDateListPhoto(NetAlbumInfoNew albumInfo) {
		RequestParams params = new RequestParams();
		params.add("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.add("album_id", albumInfo.getAlbum_id());
		params.add("p", String.valueOf(0));
		params.add("pagesize", String.valueOf(100));
		SpaceClient.getInstance().post(this, "https://api.example/Api/Photo/get_list", params,
				new SpaceHttpHandler<HttpNetPhotoListResult>(this, true) {

					@Override
					public void onGetDataSuccess(
							HttpNetPhotoListResult resultBean) {
						if (resultBean != null && resultBean.list != null) {
							// New photos are appended to datas_photo, not swapped in, so calling
							// this twice with the same album shows each photo twice.
							if (datas_photo == null) {
								datas_photo = new ArrayList<>();
							}
							for (NetPhoto photo : resultBean.list) {
								MediaData data = new MediaData();
								data.setDataType("1");
								data.setUploadName(photo.getFilename());
								data.setOriginalDataPath(photo.getPhoto_url());
								data.qiniuHashToken = photo.getPhoto_url();
								datas_photo.add(data);
							}
							// This fills mediaDataAdapter and gvImages_photo, not the photo
							// adapter and grid that importParagraph uses.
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

	//粘贴段落
	private void importParagraph(String resources_paragraph_id, String paragraph_ids) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("paragraph_id", resources_paragraph_id);
		params.put("parent_ids", paragraph_ids);
		SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/import_cloud_items", params, new SpaceHttpHandler<ResourcesParagraphMediaListResultBean>(this, true) {
			@Override
			public void onGetDataSuccess(ResourcesParagraphMediaListResultBean resourcesParagraphMediaListResultBean) {
				if (resourcesParagraphMediaListResultBean != null && resourcesParagraphMediaListResultBean.getStatus() == 0) {
					if (resourcesParagraphMediaListResultBean.list != null && resourcesParagraphMediaListResultBean.list.size() > 0) {
						// The branch follows the activity-wide resourceType, whose default is
						// "text". For "text" or any other unmatched value, a successful import
						// changes nothing on screen.
						switch (resourceType) {
							case "photo":
								ArrayList<MediaData> datas = new ArrayList<>();
								for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
									if (bean != null && !StringUtil.isEmpty(bean.getPhoto_url())) {
										MediaData mediaData = new MediaData();
										mediaData.setDataType("1");
										mediaData.setUploadName(bean.getFilename());
										mediaData.setOriginalDataPath(bean.getPhoto_url());
										mediaData.qiniuHashToken = bean.getPhoto_url();
										mediaData.setFsize(bean.getFsize());
										// Imported items keep their item_id, which the
										// content-list loader above does not set.
										mediaData.setItem_id(bean.getItem_id());
										datas.add(mediaData);
									}
								}
								if (datas_photo == null) {
									datas_photo = new ArrayList<>();
								}
								// Imported items are appended after existing media, and the same
								// list is then shared by the adapter and currentParagraphBean.
								datas_photo.addAll(datas);
								mediaDataAdapter_photo.setDatas(datas_photo);
								mediaDataAdapter_photo.notifyDataSetChanged();
								gvImages_photo_1.setVisibility(View.VISIBLE);
								// currentParagraphBean must not be null here. If it is, the
								// exception comes after the adapter was already updated.
								currentParagraphBean.setDatas_photo(datas_photo);
								initPhotoViewData();
								break;
							case "video":
								ArrayList<MediaData> datas1 = new ArrayList<>();
								for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
									if (bean != null && !StringUtil.isEmpty(bean.getVideo_url())) {
										MediaData mediaData = new MediaData();
										mediaData.setDataType("2");
										mediaData.setUploadName(bean.getFilename());
										mediaData.setOriginalDataPath(bean.getThumb_url());
										mediaData.setFsize(bean.getFsize());
										mediaData.qiniuHashToken = bean.getVideo_url();
										mediaData.setItem_id(bean.getItem_id());
										datas1.add(mediaData);
									}
								}
								if (datas_video == null) {
									datas_video = new ArrayList<>();
								}
								datas_video.addAll(datas1);
								mediaDataAdapter_video.setDatas(datas_video);
								mediaDataAdapter_video.notifyDataSetChanged();
								gvImages_video_1.setVisibility(View.VISIBLE);
								currentParagraphBean.setDatas_video(datas_video);
								initVideoViewData();
								break;
							case "file":
								ArrayList<MediaData> datas2 = new ArrayList<>();
								for (ResourcesParagraphMediaBean bean : resourcesParagraphMediaListResultBean.list) {
									if (bean != null && !StringUtil.isEmpty(bean.getFile_url())) {
										MediaData mediaData = new MediaData();
										mediaData.setDataType("3");
										mediaData.setUploadName(bean.getFilename());
										mediaData.setTitle(bean.getTitle());
										mediaData.setOriginalDataPath(bean.getFile_url());
										mediaData.setFsize(bean.getFsize());
										mediaData.qiniuHashToken = bean.getFile_url();
										mediaData.setItem_id(bean.getItem_id());
										datas2.add(mediaData);
									}
								}
								if (datas_file == null) {
									datas_file = new ArrayList<>();
								}
								datas_file.addAll(datas2);
								mediaDataAdapter_file.setDatas(datas_file);
								mediaDataAdapter_file.notifyDataSetChanged();
								gvImages_file_1.setVisibility(View.VISIBLE);
								// Files need both the list and its surrounding layout made
								// visible; photo and video only need the grid.
								layout_file2_1.setVisibility(View.VISIBLE);
								currentParagraphBean.setDatas_file(datas_file);
								initFileViewData();
								break;
						}
					}
				} else {
					if (resourcesParagraphMediaListResultBean != null && !StringUtil.isEmpty(resourcesParagraphMediaListResultBean.getMessage())) {
						DialogNewActivity.actionStart(PublishResources3Activity.this, resourcesParagraphMediaListResultBean.getMessage());
					} else {
						// A generic failure dialog is shown when the server gives no message.
						// Network failures and timeouts fall through to the base handler.
						DialogNewActivity.actionStart(PublishResources3Activity.this, "导入失败");
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
			}
		});
	}


	private void sortParagraphItem(String resources_paragraph_id, String item_ids, int position) {
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("paragraph_id", resources_paragraph_id);
		params.put("item_ids", item_ids);
		params.put("position", position);
		// The result is ignored, so the local item order is never rolled back if the server
		// rejects the sort.
		SpaceClient.getInstance().post(this, "https://api.example/Api24/ResourcePackageParagraph/sort", params, new SpaceHttpHandler<BaseBean>(this, false) {
			@Override
			public void onNetWorkFailure() {
				super.onNetWorkFailure();
			}

			@Override
			public void onNetWorkTimeOut() {
				super.onNetWorkTimeOut();
			}

			@Override
			public void onGetDataSuccess(BaseBean baseBean) {

			}
		});
	}

	private void saveEdittextData() {
		String text = etInput_text.getText().toString().trim();
		String title = etInput_link_title.getText().toString().trim();
		String source = etInput_link_source.getText().toString().trim();
		String link_address = etInput_link_address.getText().toString().trim();
		// Blank or whitespace-only fields are skipped, so clearing an input never clears the value
		// already held by the paragraph bean; only non-empty text overwrites it.
		if (currentParagraphBean != null) {
			if (!StringUtil.isEmpty(text)) {
				currentParagraphBean.setText(text);
			}
			if (!StringUtil.isEmpty(title)) {
				currentParagraphBean.setLink_title(title);
			}
			if (!StringUtil.isEmpty(source)) {
				currentParagraphBean.setLink_source(source);
			}
			if (!StringUtil.isEmpty(link_address)) {
				currentParagraphBean.setLink_url(link_address);
			}
			if (list_paragraph != null && list_paragraph.size() > 0 && current_paragraph <= list_paragraph.size()) {
				// current_paragraph is treated as 1-based: a value of 3 writes slot 2. The guard
				// allows current_paragraph equal to size, which maps to the last slot; a value of
				// 0 would index -1 and throw.
				list_paragraph.set(current_paragraph - 1, currentParagraphBean);
			}
		}
	}


	@Override
	public void clickModify(ResourcesParagraphBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id())) {
			// Only paragraphs that already have a server id can be opened for editing; other taps
			// do nothing.
			PublishResourcesParagraphActivity.actionStart(PublishResources3Activity.this, info, bean);
		}
	}

	@Override
	public void clickInsert1(ResourcesParagraphBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getParagraph_id())) {
			// The paragraph is remembered before the type popup opens, so the type chosen later
			// can be inserted relative to it.
			lastParagraphBean = bean;
			PopupWindowUtil.getInstance().showResourceTypePop(PublishResources3Activity.this, tvTitleCenter, "", this);
		}
	}
}
