package cc.xwg.space.ui.cloudResources;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.listener.ItemLongClickListener;
import cc.xwg.space.listener.ResourcesTypeListener;
import cc.xwg.space.listener.SelectSubjectListener;
import cc.xwg.space.observer.MediaDataObserver;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.ResourcesObserver;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.widget.MyRecyclerView;
import cc.xwg.space.widget.StaticGridView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import java.util.ArrayList;

/**
 * Screen for publishing a cloud resource of one of several kinds: text, photo, video, file or
 * link. The activity itself acts as the listener for clicks, item clicks, downloads, subject and
 * type selection, and media, publish and resource data changes. findViews binds every view and
 * configures the lists once per creation.
 */
public class PublishResources3Activity extends PBaseActivity implements
		View.OnClickListener, PublishDataObserver, MediaDataObserver,
		DownloadFileManager.DownloadFileListener, SelectSubjectListener, ResourcesTypeListener,
		IResourcesView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ItemLongClickListener, ResourcesObserver {

	private EditText etInput_link_title;
	private EditText etInput_link_address;
	private EditText etInput;
	private EditText etInput01;
	private EditText etInput02;
	private EditText etInput_text;
	private EditText tv_price;
	private EditText tv_price2;

	private TextView tvInputNum,tvSpeed,tvCount,tvProgress,head_tv_sort,
			tvChildTime,tvPrivate,tvUpload2,tv_file_num,tv_link_num,
			tvAlbum, tvALbumPrivate, tvPosition,textview_1,textview_2,head_tv_create,
			tv_insert,tv_more,tv_num,tv_paragraph,tvSubject,
			tvPrivateleft,textview_3,tv_type,tv_photo_num,tv_video_num,tv_text_edit;

	private RadioGroup radioGroup,radioGroup3,radioGroup4,radioGroup5;
	private RadioButton radioButton2,radioButton1,radioButton3_2,
            radioButton3_1,radioButton4_2,radioButton4_1,radioButton5_2,radioButton5_1;
    /**
     * These fields are named like radio buttons but are CheckBoxes, so several can be checked at
     * once. Their casts in findViews must stay CheckBox.
     */
    private CheckBox radioButton2_1,radioButton2_2,radioButton2_3,radioButton2_4,radioButton2_2_1,radioButton2_2_2,radioButton2_5_2,radioButton2_6_2;

	private ImageView ivImg2, ivImg,ivDel,iv_insert_1,iv_insert_2,iv_insert_3,iv_insert_4;

	private LinearLayout layout_edit,
			layout_file_1,layout_video_1,layout_photo_1,layout_link2_1,layout_link1_1,layout_text,root,layout_type;

	/**
	 * This field is public, unlike the other views, so code outside this class can reach the
	 * subject row.
	 */
	public LinearLayout layout_subject;

	private CheckBox ck1,ck2,ck3;

	private LinearLayout layout_file,layout_link,layout_file2_1;
	private RecyclerView gvImages,lvfile,listview_source,listview_tag;
	private MyRecyclerView gvImages_photo,gvImages_photo_1,gvImages_video,gvImages_video_1,gvImages_file,gvImages_file_1,gvImages_link;

	protected StaticGridView gvImages2_thumb;
	protected PublishResourceDataThumbAdapter mediaDataAdapter2_thumb;
	protected ArrayList<String> datas2_thumb;

	private TextView tv_import_file_1,tv_import_video_1,tv_import_photo_1;

	Button btn_stop, cancel;

	NestedScrollView scrollView;
	RelativeLayout layout_progress;
	ProgressBar progressBar;

	private MaterialSpinner spinner_link;
	private EditText etInput_link_source;
	// 资源类型
	private String resourceType = "text";

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViews() {

		// Each cast must match the widget type declared in the layout, or findViews fails with a
		// ClassCastException when the screen opens.
		radioButton2_5_2 = (CheckBox) findViewById(R.id.radioButton2_5_2);
		radioButton2_6_2 = (CheckBox) findViewById(R.id.radioButton2_6_2);
		radioButton2_2_1 = (CheckBox) findViewById(R.id.radioButton2_2_1);
		radioButton2_2_2 = (CheckBox) findViewById(R.id.radioButton2_2_2);

		tv_price = (EditText) findViewById(R.id.tv_price);
		tv_price2 = (EditText) findViewById(R.id.tv_price2);
		lvfile = (RecyclerView) findViewById(R.id.lvfile);

		head_tv_sort = (TextView) findViewById(R.id.head_tv_sort);
		head_tv_create = (TextView) findViewById(R.id.head_tv_create);

		radioButton5_1 = (RadioButton) findViewById(R.id.radioButton5_1);
		radioButton5_2 = (RadioButton) findViewById(R.id.radioButton5_2);

		radioButton4_1 = (RadioButton) findViewById(R.id.radioButton4_1);
		radioButton4_2 = (RadioButton) findViewById(R.id.radioButton4_2);

		radioButton3_2 = (RadioButton) findViewById(R.id.radioButton3_2);
		radioButton3_1 = (RadioButton) findViewById(R.id.radioButton3_1);

		radioButton2_4 = (CheckBox) findViewById(R.id.radioButton2_4);
		radioButton2_3 = (CheckBox) findViewById(R.id.radioButton2_3);
		radioButton2_2 = (CheckBox) findViewById(R.id.radioButton2_2);
		radioButton2_1 = (CheckBox) findViewById(R.id.radioButton2_1);

		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
		radioGroup4 = (RadioGroup) findViewById(R.id.radioGroup4);
		radioGroup5 = (RadioGroup) findViewById(R.id.radioGroup5);

		ivImg2 = (ImageView) findViewById(R.id.ivImg2);
		ivImg = (ImageView) findViewById(R.id.ivImg);
		ivDel = (ImageView) findViewById(R.id.ivDel);
		tv_import_file_1 = (TextView) findViewById(R.id.tv_import_file_1);
		tv_import_video_1 = (TextView) findViewById(R.id.tv_import_video_1);
		tv_import_photo_1 = (TextView) findViewById(R.id.tv_import_photo_1);
		tvInputNum = (TextView) findViewById(R.id.tvInputNum);
		spinner_link = (MaterialSpinner) findViewById(R.id.spinner_link);

		etInput_link_title = (EditText) findViewById(R.id.etInput_link_title);
		etInput_link_address = (EditText) findViewById(R.id.etInput_link_address);
		etInput_link_source = (EditText) findViewById(R.id.etInput_link_source);
		listview_source = (RecyclerView) findViewById(R.id.listview_source);

		etInput_text = (EditText) findViewById(R.id.etInput_text);
		layout_edit = (LinearLayout) findViewById(R.id.layout_edit);
		layout_file_1 = (LinearLayout) findViewById(R.id.layout_file_1);
		layout_video_1 = (LinearLayout) findViewById(R.id.layout_video_1);
		layout_photo_1 = (LinearLayout) findViewById(R.id.layout_photo_1);
		layout_link2_1 = (LinearLayout) findViewById(R.id.layout_link2_1);
		layout_link1_1 = (LinearLayout) findViewById(R.id.layout_link1_1);

		layout_text = (LinearLayout) findViewById(R.id.layout_text);
		layout_type = (LinearLayout) findViewById(R.id.layout_type);
		iv_insert_4 = (ImageView) findViewById(R.id.iv_insert_4);
		iv_insert_3 = (ImageView) findViewById(R.id.iv_insert_3);
		iv_insert_2 = (ImageView) findViewById(R.id.iv_insert_2);
		iv_insert_1 = (ImageView) findViewById(R.id.iv_insert_1);
		tv_insert = (TextView) findViewById(R.id.tv_insert);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_paragraph = (TextView) findViewById(R.id.tv_paragraph);
		tv_text_edit = (TextView) findViewById(R.id.tv_text_edit);

		etInput = (EditText) findViewById(R.id.etInput);
		etInput01 = (EditText) findViewById(R.id.etInput01);
		etInput02 = (EditText) findViewById(R.id.etInput02);

		// The field name differs from the layout id (tvDateTime). Search by the id when editing
		// the layout.
		tvChildTime = (TextView) findViewById(R.id.tvDateTime);
		// The field name differs from the layout id (tvPriva).
		tvPrivate = (TextView) findViewById(R.id.tvPriva);

		// The thumbnail grid is a StaticGridView driven by a list adapter, not a RecyclerView like
		// the other media lists.
		gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
		layout_file = (LinearLayout) findViewById(R.id.layout_file);
		layout_file2_1 = (LinearLayout) findViewById(R.id.layout_file2_1);
		layout_link = (LinearLayout) findViewById(R.id.layout_link);

		// The list is created fresh on every call, but the adapter below is only built when none
		// exists yet. The adapter is bound to the list passed in when it is built.
		datas2_thumb = new ArrayList<>();

		// The adapter is built only once per activity instance. A repeated call reuses it instead
		// of replacing it.
		if (mediaDataAdapter2_thumb == null) {
			mediaDataAdapter2_thumb = new PublishResourceDataThumbAdapter(
					datas2_thumb, this);
		}
		gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
		gvImages = (RecyclerView) findViewById(R.id.gvImages);
		// Images are laid out three per row.
		gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The offsets are raw pixels, not dp: left 0, top 5, right 5, bottom 10, applied
                // to every item. In the 3-column grids each cell loses 5px of width on its right
                // side, so the last column also keeps a 5px gap at the edge.
                outRect.set(0, 5, 5, 10);
            }
        });

		gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
		gvImages_photo_1= (MyRecyclerView) findViewById(R.id.gvImages_photo_1);
		// Photo grids use three columns, matching gvImages.
		gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
		gvImages_photo_1.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_photo_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

		gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
		gvImages_video_1= (MyRecyclerView) findViewById(R.id.gvImages_video_1);
		// Video grids use three columns, matching the photo grids.
		gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
		gvImages_video_1.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

		gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
		gvImages_file_1 = (MyRecyclerView) findViewById(R.id.gvImages_file_1);
        // Layout manager for the file list, allowing vertical scrolling.
        LinearLayoutManager linearLayoutManager_file = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // The file list at gvImages_file_1 is a single vertical column.
        gvImages_file_1.setLayoutManager(linearLayoutManager_file);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_file_1.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

		gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        // Layout manager for the link list, allowing vertical scrolling.
        LinearLayoutManager linearLayoutManager_link = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Links are shown as a single vertical column.
        gvImages_link.setLayoutManager(linearLayoutManager_link);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

		// The field name differs from the layout id (tvAlbumName).
		tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
		tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
		// The layout id is spelled tvPoisition. The lookup must use that exact spelling.
		tvPosition = (TextView) findViewById(R.id.tvPoisition);

		// The field name differs from the layout id (photo_progress_bar).
		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		cancel = (Button) findViewById(R.id.cancel);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvCount = (TextView) findViewById(R.id.tvCount);

		scrollView = (NestedScrollView) findViewById(R.id.scrollView);

		textview_1 = (TextView) findViewById(R.id.textview_1);
		textview_2 = (TextView) findViewById(R.id.textview_2);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);
		listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

		ck1 = (CheckBox) findViewById(R.id.ck1);
		ck2 = (CheckBox) findViewById(R.id.ck2);
		ck3 = (CheckBox) findViewById(R.id.ck3);

		root = (LinearLayout)findViewById(R.id.root);
		// The colour is set on the window's root view, not just on root, so areas outside this
		// layout also show white.
		root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));

		findTitleView();

		layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
		tvSubject = (TextView) findViewById(R.id.tvSubject);

		tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
		tv_video_num = (TextView) findViewById(R.id.tv_video_num);
		tv_file_num = (TextView) findViewById(R.id.tv_file_num);
		tv_link_num = (TextView) findViewById(R.id.tv_link_num);

		// Prices get a numeric keyboard that allows a decimal point. TYPE_NUMBER_FLAG_SIGNED is
		// not set, so the keyboard offers no minus key.
		tv_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// Same input rules as the first price field.
		tv_price2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// This caps the text resource at 4000 chars. Pasted text longer than that is cut to the
		// limit by the filter, not rejected.
		etInput_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});

		// Shows the character count while a text resource is being edited
		etInput_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
										  int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// tv_num is looked up earlier in this method. The guard keeps the watcher from
				// failing if the layout has no view with that id.
				if (tv_num != null) {
					// The count is only refreshed while the resource type is "text", which is the
					// field's default. For other types the last shown count stays as it was.
					if(!StringUtil.isEmpty(resourceType)
							&& resourceType.equals("text") ) {
						// The count is editable.length(), which counts UTF-16 chars, so "你好" shows
						// "2字". It never exceeds 4000 because of the LengthFilter on this field.
						tv_num.setText(editable.length()+ "字");
					}
				}
			}
		});

		getResources().getDrawable(R.color.transparent);
	}


}
