package cc.xwg.space.ui.cloudResources;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;
import cc.xwg.space.bean.ResourcesParagraphResultBean;
import cc.xwg.space.bean.ResourcesResultBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.observer.ResourcesUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.ui.workfolder.WorkFileAdapter;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;

public class PublishResources3Activity extends PBaseActivity implements
		View.OnClickListener, PublishDataObserver, MediaDataObserver,
		DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener,
		IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ItemLongClickListener, ResourcesObserver {
	private ResourcesBean info;// 当前资源包
	private ResourcesFolderBean folderBean;
	private int current_paragraph;//添加到文件夹的第几个段落下面  1开始
	private CheckBox radioButton2_1, radioButton2_5_2, radioButton2_6_2;
	private LinearLayout layout_video_1, layout_file_1, layout_file2_1, layout_photo_1,layout_link1_1, layout_link2_1,layout_text, layout_type;
	private EditText etInput_text, etInput_link_title, etInput_link_address,etInput_link_source;
	private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>(),datas_video = new ArrayList<MediaData>(),
								 datas_file = new ArrayList<MediaData>();
	private TextView tv_more,tv_num, tv_type, tv_paragraph, tvUpload2;
	private MyRecyclerView gvImages_photo_1, gvImages_video_1, gvImages_file_1;
	private PublishResourcePhotoDataAdapter mediaDataAdapter_photo;
	private PublishResourcesVideoDataAdapter mediaDataAdapter_video;
	private WorkFileAdapter mediaDataAdapter_file;
	private LoadingDialog dialog;
	private String resourceType = "text";
	private ArrayList<ResourcesParagraphBean> list_paragraph = new ArrayList<ResourcesParagraphBean>();
	private ArrayList<ResourcesBean> list_interlink = new ArrayList<ResourcesBean>();//全局变量保存关联的资源内容数据
	private ResourcesParagraphBean currentParagraphBean,lastParagraphBean,nextParagraphBean;//当前段落，前一段落和后一段落
	// 新建或编辑资源包所需的字段
	private boolean allow_download = false;
	private boolean private_package = false;
	private boolean allow_receive = false;
	private boolean display_comment = true;
	private String path_thumb, media_url_thumb, single_file_price,single_package_price;
	private String payment_methods = "1";
	private boolean isCreateResoureces = true;//当前页面是否是新建资源
	private MaterialSpinner spinner_link;//添加关联的spinner
	private ResourcesBean select_internal_resource;//选中添加关联的资源

	@Override
	public void clickType(String type) {//选择类型
		try {
			resourceType = type;
			String text = "",link_title = "", link_address = "", link_source="";
			if (info != null&&!StringUtil.isEmpty(info.getResource_package_id())) {// 先去更新段落
				text = etInput_text.getText().toString().trim();
				link_title = etInput_link_title.getText().toString().trim();
				link_source = etInput_link_source.getText().toString().trim();
				link_address = etInput_link_address.getText().toString().trim();
				if (currentParagraphBean != null) {//将数据保存到currentParagraphBean里面
					// Only non-empty input overwrites the bean, so a blank field keeps the value
					// the bean already held.
					if (!StringUtil.isEmpty(text)) {
						currentParagraphBean.setText(text);
					}
					if (!StringUtil.isEmpty(link_title)) {
						currentParagraphBean.setLink_title(link_title);
					}
					if (!StringUtil.isEmpty(link_source)) {
						currentParagraphBean.setLink_source(link_source);
					}
					if (!StringUtil.isEmpty(link_address)) {
						currentParagraphBean.setLink_url(link_address);
					}
					if(list_paragraph!=null&&list_paragraph.size()>0&&current_paragraph<list_paragraph.size()){
						// current_paragraph counts from 1 while the list index counts from 0, so
						// the slot written is current_paragraph - 1; the bound check leaves the
						// list untouched when current_paragraph is not below its size.
						list_paragraph.set(current_paragraph-1,currentParagraphBean);//更新当前段落
					}
				}
			}
			// Saving only runs from the second paragraph on, and only when the list holds at least
			// one paragraph.
			if (current_paragraph >= 2) {//如果当前的段落大于等于2
				if(list_paragraph!=null&&list_paragraph.size()>0){
				clickSave();
				}
			}

			String lastId = "",nextId="";
			if (lastParagraphBean != null) {
				lastId = lastParagraphBean.getParagraph_id();
			}
			if (nextParagraphBean != null) {
				nextId = nextParagraphBean.getParagraph_id();
			}

			// The new paragraph goes between lastParagraphBean and nextParagraphBean; an empty id
			// on either side is left out of the request, so a null neighbour leaves that side
			// unset for the server.
			createParagraph(info.getResource_package_id(), type, lastId,nextId);
			// Images picked for the previous paragraph are cleared so they do not carry over to
			// the new one.
			PhotoSelector.getInstance().clearImages();
			// The neighbours are cleared after the request is sent, so the next call with no new
			// neighbours picked sends neither id.
			lastParagraphBean = null;
			nextParagraphBean = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets every type panel and input, then shows only the panel for resourceType and fills it
	 * from currentParagraphBean when one exists. An unknown type leaves all panels hidden.
	 */
	private void initViewParagraphData() {// 初始化当前段落的视图
		layout_file_1.setVisibility(View.GONE);
		layout_video_1.setVisibility(View.GONE);
		layout_photo_1.setVisibility(View.GONE);
		layout_link2_1.setVisibility(View.GONE);
		layout_link1_1.setVisibility(View.GONE);
		layout_text.setVisibility(View.GONE);
		tv_more.setVisibility(View.GONE);
		layout_type.setVisibility(View.GONE);
		// The paragraph number is formatted into a string resource; with current_paragraph 3 the
		// placeholder receives "3".
		String muiltDesinsity_Str = String.format(
				getString(R.string.str_space_794), current_paragraph + "");
		tv_paragraph.setText(muiltDesinsity_Str);// 当前是第几个段落
		tv_num.setText("");
		tv_num.setVisibility(View.GONE);

		select_internal_resource = null;
		int size = 0;
		if(list_paragraph!=null&&list_paragraph.size()>0){
		size = list_paragraph.size();
		}
		String numstr = String.format(
				getString(R.string.str_space_801), size + "");

		etInput_text.setText("");
		etInput_link_title.setText("");
		etInput_link_address.setText("");
		etInput_link_source.setText("");
		if (datas_photo != null && datas_photo.size() > 0) {
			// A fresh list is handed to the adapter instead of clearing the old one. The old list
			// may be the one held by a paragraph bean, and clearing it would wipe that paragraph's
			// media.
			datas_photo = new ArrayList<MediaData>();
			mediaDataAdapter_photo.setDatas(datas_photo);
			mediaDataAdapter_photo.notifyDataSetChanged();
		}
		if (datas_video != null && datas_video.size() > 0) {
			datas_video = new ArrayList<MediaData>();
			mediaDataAdapter_video.setDatas(datas_video);
			mediaDataAdapter_video.notifyDataSetChanged();
		}
		if (datas_file != null && datas_file.size() > 0) {
			datas_file = new ArrayList<MediaData>();
			mediaDataAdapter_file.setDatas(datas_file);
			mediaDataAdapter_file.notifyDataSetChanged();
		}
		if (list_interlink != null && list_interlink.size() > 0) {
			list_interlink = new ArrayList<ResourcesBean>();
			spinner_link.setItems(list_interlink);
			select_internal_resource = null;// 选中的资源
		}
		switch (resourceType) {// 根据选择的文件类型初始化界面
		case "text":
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_787));
			tv_num.setVisibility(View.VISIBLE);
			layout_text.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			if (currentParagraphBean != null) {// 如果当前有段落的bean，则将数据填充上去
				if (!StringUtil.isEmpty(currentParagraphBean.getText())) {
					etInput_text.setText(currentParagraphBean.getText());
				}else{
					etInput_text.setText("");
				}
			}else{
				etInput_text.setText("");
			}
			break;
		case "link":
			tv_more.setVisibility(View.VISIBLE);// 链接资源
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_791));
			layout_link1_1.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.INVISIBLE); // 文件数
			if (currentParagraphBean != null) {// 如果当前有段落的bean，则将数据填充上去
				if (!StringUtil.isEmpty(currentParagraphBean.getLink_title())) {
					etInput_link_title.setText(currentParagraphBean
							.getLink_title());
				}else{
					etInput_link_title.setText("");
				}
				if (!StringUtil.isEmpty(currentParagraphBean.getLink_url())) {
					etInput_link_address.setText(currentParagraphBean
							.getLink_url());
				}else{
					etInput_link_address.setText("");
				}
				if (!StringUtil.isEmpty(currentParagraphBean.getLink_source())) {
					etInput_link_source.setText(currentParagraphBean
							.getLink_source());
				}else{
					etInput_link_source.setText("");
				}
			}else{
				etInput_link_title.setText("");
				etInput_link_address.setText("");
				etInput_link_source.setText("");
			}
			break;
		case "internal_link":// 关联资源
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_792));
			layout_link2_1.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.INVISIBLE); // 文件数
			// Linked resources are fetched again each time this panel opens, because the list was
			// emptied above.
			getInterlLinkData();//重新取得一下数据
			break;
		case "file":
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_790));
			layout_file_1.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
			if (currentParagraphBean != null
					&& currentParagraphBean.getDatas_file() != null
					&& currentParagraphBean.getDatas_file().size() > 0) {
				// The adapter shares the bean's own list, so edits through the adapter change the
				// paragraph's stored files directly.
				datas_file = currentParagraphBean.getDatas_file();
				mediaDataAdapter_file.setDatas(datas_file);
				mediaDataAdapter_file.notifyDataSetChanged();
				gvImages_file_1.setVisibility(View.VISIBLE);
				layout_file2_1.setVisibility(View.VISIBLE);
			}else{
				gvImages_file_1.setVisibility(View.GONE);
				layout_file2_1.setVisibility(View.GONE);
			}
			// The size line is shown only for a positive fsize; zero or less shows an empty line.
			if (currentParagraphBean != null
					&& currentParagraphBean.getFsize() > 0) {
				String numStr = SpaceUtils.getExpireStr(currentParagraphBean
						.getFsize());
				tv_num.setText(numStr);
			} else {
				tv_num.setText("");
			}

			break;
		case "photo":
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_788));
			layout_photo_1.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			if (currentParagraphBean != null
					&& currentParagraphBean.getDatas_photo() != null
					&& currentParagraphBean.getDatas_photo().size() > 0) {
				datas_photo = currentParagraphBean.getDatas_photo();
				mediaDataAdapter_photo.setDatas(datas_photo);
				mediaDataAdapter_photo.notifyDataSetChanged();
				gvImages_photo_1.setVisibility(View.VISIBLE);
			}else{
				gvImages_photo_1.setVisibility(View.GONE);
			}
			if (currentParagraphBean != null
					&& currentParagraphBean.getFsize() > 0) {
				String numStr = SpaceUtils.getExpireStr(currentParagraphBean
						.getFsize());
				tv_num.setText(numStr);
			} else {
				tv_num.setText("");
			}
			break;
		case "video":
			tv_more.setVisibility(View.VISIBLE);
			layout_type.setVisibility(View.VISIBLE);
			tv_type.setText(getString(R.string.str_space_789));
			layout_video_1.setVisibility(View.VISIBLE);
			tvUpload2.setVisibility(View.VISIBLE);
			tv_num.setVisibility(View.VISIBLE);
			if (currentParagraphBean != null
					&& currentParagraphBean.getDatas_video() != null
					&& currentParagraphBean.getDatas_video().size() > 0) {
				datas_video = currentParagraphBean.getDatas_video();
				mediaDataAdapter_video.setDatas(datas_video);
				mediaDataAdapter_video.notifyDataSetChanged();
				gvImages_video_1.setVisibility(View.VISIBLE);
			}else{
				gvImages_video_1.setVisibility(View.GONE);
			}
			if (currentParagraphBean != null
					&& currentParagraphBean.getFsize() > 0) {
				String numStr = SpaceUtils.getExpireStr(currentParagraphBean
						.getFsize());
				tv_num.setText(numStr);
			} else {
				tv_num.setText("");
			}
			break;
		}
	}

	private void createParagraph(final String resource_package_id,
			final String type, String before_pid, String after_paragraph_id) {// 创建段落
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("resource_package_id", resource_package_id);
		params.put("type", type);
		if (!StringUtil.isEmpty(before_pid)) {
			params.put("before_paragraph_id", before_pid);
		}
		if (!StringUtil.isEmpty(after_paragraph_id)) {
			params.put("after_paragraph_id", after_paragraph_id);
		}
		SpaceClient.getInstance().post(
				PublishResources3Activity.this,
				"https://api.example/Api24/ResourcePackageParagraph/create",
				params,
				new SpaceHttpHandler<ResourcesParagraphResultBean>(
						PublishResources3Activity.this, true) {
					@Override
					public void onGetDataSuccess(
							ResourcesParagraphResultBean data) {
						// Success needs status 0 and a non-null data payload; status 0 with no
						// payload counts as a failure.
						if (null != data && data.getStatus() == 0&& data.data!=null) {// 创建成功
							list_paragraph.add(data.data);
							currentParagraphBean = data.data;
							ResourcesUserSubject.getInstance().modifySuccess(
									data.data);// 有新的段落添加到了段落列表里面，通知观察者
							PublishResourcesParagraphActivity.actionStart(PublishResources3Activity.this, info, data.data);//跳转到段落详情
						} else {// 创建段落失败
							if (null != data
									&& !StringUtil.isEmpty(data.getMessage())) {
								DialogNewActivity.actionStart(
										PublishResources3Activity.this,
										data.getMessage());
							} else {
								DialogNewActivity.actionStart(
										PublishResources3Activity.this,
										"创建段落失败");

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

	private void modifyParagraphText(final String paragraph_id,
			final String name, final String text, final int current,
			final ResourcesParagraphBean currentBean) {// 修改段落的名字，简介等数据
		try {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
					.getUuid());
			params.put("paragraph_id", paragraph_id);
			params.put("text",text);
			params.put("name", name);
			tvUpload2.setEnabled(false);
			SpaceClient.getInstance().post(
					PublishResources3Activity.this,
					"https://api.example/Api24/ResourcePackageParagraph/modify",
					params,
					new SpaceHttpHandler<ResourcesParagraphResultBean>(
							PublishResources3Activity.this, true) {

						@Override
						public void onGetDataSuccess(
								ResourcesParagraphResultBean data) {
							tvUpload2.setEnabled(true);
							if (null != data && data.getStatus() == 0) {// 更新成功了
								if(currentBean!=null){
								// Status 1 marks the bean as saved on the server.
								currentBean.setStatus(1);// 修改成功的状态
								}
								if(list_paragraph!=null&&list_paragraph.size()>0&&current<list_paragraph.size()){
								// Uses the same 1-based position and bound check as clickType; the
								// bean passed in replaces the list entry.
								list_paragraph.set(current-1,currentBean);// 更新当前段落
								}
							} else {// 更新段落失败
								if (null != data
										&& !StringUtil.isEmpty(data.getMessage())) {
									SpaceUtils.showToast(
											getApplicationContext(),
											data.getMessage());
								}
							}
						}

						@Override
						public void onNetWorkFailure() {
							super.onNetWorkFailure();
							tvUpload2.setEnabled(true);
						}

						@Override
						public void onNetWorkTimeOut() {
							super.onNetWorkTimeOut();
							tvUpload2.setEnabled(true);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void modifyResourcePackage(String folder_id,
			String resource_package_id, String name) {// 保存资源包
		if (folderBean == null || info == null) {
			return;
		} 
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("folder_id", folder_id);
		params.put("resource_package_id", resource_package_id);
		params.put("name", name);// 资源包名称
		params.put("allow_download", allow_download); // 允许下载
		// The single-choice box wins over the other two. Boxes 5 and 6 may be combined into "5,6".
		// If no box is checked, the last value is kept, which starts as "1".
		if(radioButton2_1.isChecked()){
			payment_methods = "1";
		}else if(radioButton2_5_2.isChecked()&&radioButton2_6_2.isChecked()){
			payment_methods ="5,6";
		}else if(radioButton2_5_2.isChecked()){
			payment_methods ="5";
			
		}else if(radioButton2_6_2.isChecked()){
			payment_methods ="6";
		}
		params.put("payment_methods", payment_methods); // 付款方式
		params.put("private_package", private_package); // 私有,
		params.put("allow_receive", allow_receive); // 允许接收
		params.put("display_comment", display_comment); // 显示评论
		params.put("single_file_price", single_file_price); // 单文件价格
		params.put("single_package_price", single_package_price);

		// thumb_url is sent as empty only when there is neither a local thumbnail path nor a
		// remote one. Otherwise the field is left out of this request.
		if (StringUtil.isEmpty(path_thumb) && StringUtil.isEmpty(media_url_thumb)) {
			params.put("thumb_url", "");
		}
		SpaceClient
				.getInstance()
				.post(PublishResources3Activity.this,
						"https://api.example/Api24/ResourcePackage/modify", params,
						new SpaceHttpHandler<ResourcesResultBean>(
								PublishResources3Activity.this, false) {
							@Override
							public void onGetDataSuccess(ResourcesResultBean data) {
							// The dialog is dismissed on every outcome: success, failure, network
							// failure and timeout.
							if(dialog!=null){
								dialog.dismissDialog();
								}
								if (null != data && data.getStatus() == 0) {// 保存资源包成功
								if(!isCreateResoureces){
									SpaceUtils.showToast(
											getApplicationContext(),
											"编辑资源包成功");
								}else{
									SpaceUtils.showToast(
											getApplicationContext(),
											"新建资源包成功");
								}
									// Observers are told before finish(), so lists behind this
									// screen can refresh when it closes.
									ResourcesUserSubject.getInstance().createResourceSuccess();
									finish();
								} else {// 保存资源包失败
									if (null != data
											&& !StringUtil.isEmpty(data.getMessage())) {
										SpaceUtils.showToast(
												getApplicationContext(),
												data.getMessage());
									}else{
										// The fallback text depends on isCreateResoureces, so
										// creating and editing report their results with different
										// messages.
										if(!isCreateResoureces){
											SpaceUtils.showToast(
													getApplicationContext(),
													"编辑资源包失败");
										}else{
											SpaceUtils.showToast(
													getApplicationContext(),
													"新建资源包失败");
										}
									}

								}
							}

							@Override
							public void onNetWorkFailure() {
								super.onNetWorkFailure();
								if(dialog!=null){
									dialog.dismissDialog();
								}
							}

							@Override
							public void onNetWorkTimeOut() {
								super.onNetWorkTimeOut();
								if(dialog!=null){
								dialog.dismissDialog();
								}
							}
						});
	}


}
