/*
 * Screen for sending a stored package, or forwarding one, to a destination the user picks. One of
 * two static starters puts the PackageInfo under "show_info" and, optionally, a mode under "type"
 * (0 send, 1 forward). The view setup methods find the widgets and register listeners, and
 * initData reads the extras and fills the form. Checked-change listeners on two RadioGroups and
 * several CheckBoxes all write one shared set of fields: select_type, the to_* flags and the
 * receiver selections. Picker screens return friends, a community or a campaign through
 * onActivityResult, and tapping tvUpload2 validates that state and posts it through
 * SpaceHttpRequest. The activity registers with two observer subjects in setListener and
 * unregisters in onDestroy; three of those callbacks close the screen.
 */
package cc.xwg.space.ui.cloudTransceiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CommunityBean;
import cc.xwg.space.bean.CommunityFriendBean;
import cc.xwg.space.bean.CompaignInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.PackageResultBean;
import cc.xwg.space.bean.SubjectBean;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.CloseListenter;
import cc.xwg.space.listener.OKListenter;
import cc.xwg.space.observer.PackageObserver;
import cc.xwg.space.observer.PackageUserSubject;
import cc.xwg.space.observer.ShareDataObserver;
import cc.xwg.space.observer.ShareUserSubject;
import cc.xwg.space.ui.MainActivity;
import cc.xwg.space.ui.community.CommunityFriendListActivity;
import cc.xwg.space.ui.community.CommunityListActivity;
import cc.xwg.space.ui.compaign.CompaignListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.TextViewTextChangeListener;
import cc.xwg.space.ui.square.SquarePublishList2Activity;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the implemented callbacks, the download listener only dismisses the dialog and reports
 * failure, and among the observer methods only sendPackagesQcode, sendPackagesLink and
 * shareSuccess do anything: they finish the screen.
 */
public class SendPackagesActivity extends PBaseActivity implements View.OnClickListener,
		DownloadFileManager.DownloadFileListener, PackageObserver, ShareDataObserver {

	/**
	 * The radioGroup listener handles friend, community, square and campaign. The radioGroup2
	 * listener handles square, wechat, code and link. Each clears the other group when one of its
	 * buttons becomes checked.
	 */
	private RadioButton radioButtonFriend;
	private RadioButton radioButtonCommunity;
	private RadioButton radioButtonSquare;
	private RadioButton radioButtonWebchat;
	private RadioButton radioButtonCompaign;
	private RadioButton radioButtonCode;
	private RadioButton radioButtonLink;
	/**
	 * Declared and cast as a CheckBox despite its name. Its listener clears both groups and the
	 * resource-square box, so it acts as one more exclusive choice.
	 */
	private CheckBox radioButtonResource;
	private TextView tvReciverType;
	/**
	 * etInput01 holds the title and etInput the description; initViewData caps them at 30 and 200
	 * characters.
	 */
	private EditText etInput01, etInput;
	private TextView tvInput01Num, tvInputNum;
	/**
	 * Shows the member count of the picked friends, community or campaign, and is emptied whenever
	 * either radio group changes.
	 */
	private TextView tvTotal;

	/**
	 * Read from SpaceUtils in initData before initViewData runs. True shows the category layout
	 * and makes sending check listCategory instead of the picked receivers.
	 */
	private boolean isSuperUser;
	private LinearLayout layout_super_user, layout_common_user, layout_receivers, layout_view_1, layout_square_type;
	/**
	 * ckPrivate is enabled only in the code branch and its state goes to to_wechat_private. The
	 * three ck_square_type boxes are kept mutually exclusive by their own listeners.
	 */
	private CheckBox ckPrivate, ck_square_type_1, ck_square_type_2, ck_square_type_3;// 只有二维码显示

	private RadioGroup radioGroup, radioGroup2;

	private TextView tv_receivers_1, arrow;
	/**
	 * Only one of these is meant to be set at a time: each receiver picker result clears the
	 * others. compaignSelect is the exception, since only initCompaignViews assigns it.
	 */
	private ArrayList<CommunityFriendBean> listFriendSelect;
	private CommunityBean communitySelect;
	private CompaignInfo compaignSelect;
	/**
	 * Starts as the QR code type, matching the defaults to_flash_transfer_qrcode = true and
	 * to_wechat = true, which are the same values the code branch of radioGroup2 sets.
	 */
	private int select_type = RECEIVER_TYPE_QR_CODE;// 1 朋友，2 社区，3 广场，4 微信，5 活动，
													// 6 二维码，7 链接，8 文件库，9 文件广场

	List<String> listCategory = new ArrayList<String>();
	/**
	 * radioButton1 to radioButton5 add or remove the tags "self", "all", "ToB", "ToC" and "CP" in
	 * listCategory. add does not check for duplicates and remove(Object) drops only the first
	 * match. For example, "self" seeded by initViewData plus radioButton1 checked gives two
	 * entries, and unchecking leaves one.
	 */
	private CheckBox radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButtonResourceSquare;

	private TextView textview_3, textview_1, textview_5, textview_6, textview_7;
	private TextView tvUpload2;

	private String title, description;

	// 广场
	private boolean to_cc_square;
	private boolean to_wechat_private;
	/**
	 * Every change in either radio group sets this to false. Only the code branch sets it back to
	 * true, after its own clearCheck call, so the value survives.
	 */
	private boolean to_wechat = true;
	/**
	 * Filled from the square item picker result (request 10007). Checking any ck_square_type box
	 * resets it to "", so the replacement type must be checked before picking.
	 */
	private String replace_square_item_id;
	private boolean to_resource_package = false;// 发布到文件库
	private boolean to_resource_square = false;// 发布到文件广场
	/**
	 * Sent as true only when select_type is the square type; the send calls AND it with that test.
	 */
	private boolean to_cc_square_private = false;// 发布为私密包

	// 二维码
	private boolean to_flash_transfer_qrcode = true;

	// 链接
	private boolean to_flash_transfer_link;
	private boolean to_public_link;

	private LoadingDialog dialog;
	/**
	 * Read from the intent extra in initData; when it is null, initViewData is skipped and both
	 * send methods do nothing.
	 */
	private PackageInfo info;
	private View root, line;
	private SubjectBean subjectBean;

	/**
	 * These values only steer branches in this class (picker choice, validation, what happens
	 * after success); select_type itself is never sent to the server.
	 */
	private final static int RECEIVER_TYPE_FRIEND = 1;// 朋友
	private final static int RECEIVER_TYPE_COMMUNITY = 2;// 社区
	private final static int RECEIVER_TYPE_CC_SQUARE = 3;// 广场
	private final static int RECEIVER_TYPE_WECHAT = 4;// 微信
	private final static int RECEIVER_TYPE_COMPAIGN = 5;// 活动
	private final static int RECEIVER_TYPE_QR_CODE = 6;// 二维码
	private final static int RECEIVER_TYPE_FLASH_TRANSFER_LINK = 7;// 闪传链接
	private final static int RECEIVER_TYPE_RESOURCE = 8;// 文件库
	private final static int RECEIVER_TYPE_RESOURCE_SQURARE = 9;// 文件广场
	/**
	 * Chooses between cloudTransceiverSendPackage (0) and cloudTransceiverforwardPackage (1) on
	 * confirm; any other value makes the confirm button do nothing.
	 */
	private int type;// 0, 发送; 1 转发

	/**
	 * Starts without a "type" extra, so initData falls back to 0 and the screen opens in send
	 * mode.
	 */
	public static void actionStart(Activity context, PackageInfo info) {
		Intent intent = new Intent(context, SendPackagesActivity.class);
		intent.putExtra("show_info", info);
		context.startActivity(intent);
	}

	/**
	 * Accepts any Context and passes the mode explicitly; 1 opens the forward layout.
	 */
	public static void actionStart(Context context, PackageInfo info, int type) {
		Intent intent = new Intent(context, SendPackagesActivity.class);
		intent.putExtra("show_info", info);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that the keyboard stays hidden when the screen opens, even
		// though the form contains EditTexts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_send_packages;
	}

	/**
	 * The casts must match the widget classes in activity_send_packages. radioButtonResource,
	 * radioButtonResourceSquare and radioButton1 to radioButton5 are CheckBoxes despite their
	 * names.
	 */
	@Override
	protected void findViews() {
		findTitleView();
		line = findViewById(R.id.line);
		radioButtonResource = (CheckBox) findViewById(R.id.radioButtonResource);
		radioButtonResourceSquare = (CheckBox) findViewById(R.id.radioButtonResourceSquare);
		ckPrivate = (CheckBox) findViewById(R.id.ckPrivate);
		etInput = (EditText) findViewById(R.id.etInput);
		etInput01 = (EditText) findViewById(R.id.etInput01);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
		layout_view_1 = (LinearLayout) findViewById(R.id.layout_view_1);
		layout_receivers = (LinearLayout) findViewById(R.id.layout_receivers);
		tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
		tvInputNum = (TextView) findViewById(R.id.tvInputNum);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		textview_1 = (TextView) findViewById(R.id.textview_1);
		tv_receivers_1 = (TextView) findViewById(R.id.tv_receivers_1);
		tvReciverType = (TextView) findViewById(R.id.tvReciverType);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		textview_5 = (TextView) findViewById(R.id.textview_5);
		textview_6 = (TextView) findViewById(R.id.textview_6);
		textview_7 = (TextView) findViewById(R.id.textview_7);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radioButtonFriend = (RadioButton) findViewById(R.id.radioButtonFriend);
		radioButtonCommunity = (RadioButton) findViewById(R.id.radioButtonCommunity);
		radioButtonSquare = (RadioButton) findViewById(R.id.radioButtonSquare);
		radioButtonWebchat = (RadioButton) findViewById(R.id.radioButtonWebchat);
		radioButtonCompaign = (RadioButton) findViewById(R.id.radioButtonCompaign);
		radioButtonCode = (RadioButton) findViewById(R.id.radioButtonCode);
		radioButtonLink = (RadioButton) findViewById(R.id.radioButtonLink);
		arrow = (TextView) findViewById(R.id.arrow);
		root = findViewById(R.id.root);
		// Paints the window's top-level view white, not just the root layout.
		root.getRootView().setBackgroundColor(getContext().getResources().getColor(R.color.white));
		layout_super_user = (LinearLayout) findViewById(R.id.layout_super_user);
		layout_common_user = (LinearLayout) findViewById(R.id.layout_common_user);
		layout_square_type = (LinearLayout) findViewById(R.id.layout_square_type);

		radioButton1 = (CheckBox) findViewById(R.id.radioButton1);
		radioButton2 = (CheckBox) findViewById(R.id.radioButton2);
		radioButton3 = (CheckBox) findViewById(R.id.radioButton3);
		radioButton4 = (CheckBox) findViewById(R.id.radioButton4);
		radioButton5 = (CheckBox) findViewById(R.id.radioButton5);
		ck_square_type_1 = (CheckBox) findViewById(R.id.ck_square_type_1);
		ck_square_type_2 = (CheckBox) findViewById(R.id.ck_square_type_2);
		ck_square_type_3 = (CheckBox) findViewById(R.id.ck_square_type_3);
	}

	@Override
	protected void setListener() {
		// Registered here and unregistered in onDestroy, so the subjects can reach this activity
		// only while it is alive.
		PackageUserSubject.getInstance().registerDataSubject(this);
		ShareUserSubject.getInstance().registerDataSubject(this);
		tvUpload2.setOnClickListener(this);
		layout_receivers.setOnClickListener(this);
		// RadioGroup.clearCheck reports id -1 to the group listeners, and the radioGroup2 listener
		// then resets to_resource_package and to_resource_square. The flags are assigned after the
		// two clearCheck calls so that this reset cannot undo them.
		radioButtonResource.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					radioGroup2.clearCheck();
					radioGroup.clearCheck();
					ckPrivate.setChecked(false);
					ckPrivate.setEnabled(false);
					// Unchecking the sibling fires its own listener, which sets to_resource_square
					// to false, so the two resource boxes never both stay true.
					radioButtonResourceSquare.setChecked(false);
					to_resource_package = true;
					select_type = RECEIVER_TYPE_RESOURCE;
					listFriendSelect = null;
					communitySelect = null;
					layout_square_type.setVisibility(View.GONE);
					layout_receivers.setVisibility(View.GONE);
					line.setVisibility(View.INVISIBLE);
					to_cc_square = false;
					to_public_link = true;
					to_flash_transfer_qrcode = false;
					to_flash_transfer_link = false;
					to_resource_square = false;
					tvUpload2.setText(getString(R.string.str_ok));
					arrow.setVisibility(View.GONE);

				} else {
					// Unchecking only drops the flag; select_type and the visibility changes stay
					// until another option is picked.
					to_resource_package = false;
				}

			}
		});

		// Mirrors the resource listener: clearing the groups first lets their -1 callbacks run
		// before to_resource_square is set to true.
		radioButtonResourceSquare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					radioGroup2.clearCheck();
					radioGroup.clearCheck();
					ckPrivate.setChecked(false);
					ckPrivate.setEnabled(false);
					radioButtonResource.setChecked(false);
					to_resource_square = true;
					select_type = RECEIVER_TYPE_RESOURCE_SQURARE;
					listFriendSelect = null;
					communitySelect = null;
					layout_square_type.setVisibility(View.GONE);
					layout_receivers.setVisibility(View.GONE);
					line.setVisibility(View.INVISIBLE);
					to_cc_square = false;
					to_public_link = true;
					to_flash_transfer_qrcode = false;
					to_flash_transfer_link = false;
					to_resource_package = false;
					tvUpload2.setText(getString(R.string.str_ok));
					arrow.setVisibility(View.GONE);

				} else {
					to_resource_square = false;
				}

			}
		});

		ckPrivate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Holds the state that is sent as to_wechat_private. Every branch that calls
				// setChecked(false) on ckPrivate also passes through here and resets it.
				to_wechat_private = isChecked;

			}
		});

		// Each branch clears the other group and the resource boxes, resets the receiver selection
		// and switches the receiver row and the button label. Flags not assigned in a branch are
		// reset by the cascading listeners. For example, radioButtonResource.setChecked(false)
		// runs its else branch and clears to_resource_package.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, int id) {
				tvTotal.setText("");
				to_wechat = false;
				if (id == R.id.radioButtonFriend) {
					// Guarded so that the cross-clearing only happens while this button really is
					// checked.
					if (radioButtonFriend.isChecked()) {
						radioGroup2.clearCheck();
						radioButtonResource.setChecked(false);
						radioButtonResourceSquare.setChecked(false);
					}

					ckPrivate.setChecked(false);
					ckPrivate.setEnabled(false);
					select_type = RECEIVER_TYPE_FRIEND;
					// Dropping the previous selection forces a new pick for the new type; the
					// non-super-user check in the send methods then asks for one.
					listFriendSelect = null;
					communitySelect = null;
					tv_receivers_1.setText(getString(R.string.str_space_284));
					tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
					layout_receivers.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					layout_square_type.setVisibility(View.GONE);
					to_cc_square = false;
					to_public_link = false;
					to_flash_transfer_qrcode = false;
					to_flash_transfer_link = false;
					to_resource_package = false;
					to_resource_square = false;
					tvUpload2.setText(getString(R.string.str_space_185));
					arrow.setVisibility(View.VISIBLE);

				} else if (id == R.id.radioButtonCommunity) {
					ckPrivate.setChecked(false);
					ckPrivate.setEnabled(false);
					if (radioButtonCommunity.isChecked()) {
						radioGroup2.clearCheck();
						radioButtonResource.setChecked(false);
						radioButtonResourceSquare.setChecked(false);
					}

					select_type = RECEIVER_TYPE_COMMUNITY;
					listFriendSelect = null;
					communitySelect = null;
					tv_receivers_1.setText(getString(R.string.str_space_285));
					tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
					layout_receivers.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					layout_square_type.setVisibility(View.GONE);
					to_cc_square = false;
					to_public_link = false;
					to_flash_transfer_qrcode = false;
					to_flash_transfer_link = false;
					tvUpload2.setText(getString(R.string.str_space_185));
					arrow.setVisibility(View.VISIBLE);
				} else if (id == R.id.radioButtonSquare) {

					if (radioButtonSquare.isChecked()) {
						radioGroup2.clearCheck();
						radioButtonResource.setChecked(false);
						radioButtonResourceSquare.setChecked(false);
					}

					ckPrivate.setChecked(false);
					ckPrivate.setEnabled(false);
					select_type = RECEIVER_TYPE_CC_SQUARE;
					listFriendSelect = null;
					communitySelect = null;
					layout_receivers.setVisibility(View.GONE);
					line.setVisibility(View.INVISIBLE);
					tv_receivers_1.setText(getString(R.string.str_space_595));
					layout_square_type.setVisibility(View.VISIBLE);
					to_cc_square = true;
					to_public_link = false;
					to_flash_transfer_qrcode = false;
					to_flash_transfer_link = false;
					tvUpload2.setText(getString(R.string.str_ok));
					arrow.setVisibility(View.GONE);
				} else if (id == R.id.radioButtonCompaign) {

					if (radioButtonCompaign.isChecked()) {
						radioGroup2.clearCheck();
						radioButtonResource.setChecked(false);
						radioButtonResourceSquare.setChecked(false);
					}

					ckPrivate.setChecked(false);
					ckPrivate.setEnabled(false);
					select_type = RECEIVER_TYPE_COMPAIGN;
					listFriendSelect = null;
					communitySelect = null;
					tv_receivers_1.setText(getString(R.string.str_space_536));
					tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
					layout_receivers.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					layout_square_type.setVisibility(View.GONE);
					to_cc_square = false;
					to_public_link = false;
					to_flash_transfer_qrcode = false;
					to_flash_transfer_link = false;
					to_resource_package = false;
					to_resource_square = false;
					tvUpload2.setText(getString(R.string.str_space_185));
					arrow.setVisibility(View.VISIBLE);
				}

			}
		});

		// Resets both resource flags before the branch runs, which is why the resource box
		// listeners must assign their own flag after calling clearCheck.
		radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup arg0, int id) {
				tvTotal.setText("");
				to_wechat = false;
				to_resource_square = false;
				to_resource_package = false;
				// Only unchecks the resource boxes and disables ckPrivate; select_type and the
				// other flags stay as the other group left them.
				if (id == R.id.radioButtonSquare) {

					if (radioButtonSquare.isChecked()) {
						radioButtonResource.setChecked(false);
						radioButtonResourceSquare.setChecked(false);
					}

					ckPrivate.setChecked(false);
					ckPrivate.setEnabled(false);
				} else if (id == R.id.radioButtonWebchat) {

					if (radioButtonWebchat.isChecked()) {
						// Clearing radioGroup fires its listener with -1, which resets tvTotal and
						// to_wechat but matches no branch.
						radioGroup.clearCheck();
						radioButtonResource.setChecked(false);
						radioButtonResourceSquare.setChecked(false);
					}

					ckPrivate.setEnabled(false);
					radioButtonCode.setChecked(false);
					select_type = RECEIVER_TYPE_WECHAT;
					listFriendSelect = null;
					communitySelect = null;
					layout_square_type.setVisibility(View.GONE);
					layout_receivers.setVisibility(View.GONE);
					line.setVisibility(View.INVISIBLE);
					to_cc_square = false;
					to_public_link = true;
					to_flash_transfer_qrcode = false;
					to_flash_transfer_link = false;
					to_resource_package = false;
					to_resource_square = false;

					tvUpload2.setText(getString(R.string.str_ok));
					arrow.setVisibility(View.GONE);
				} else if (id == R.id.radioButtonCode) {

					if (radioButtonCode.isChecked()) {
						radioGroup.clearCheck();
						radioButtonResource.setChecked(false);
						radioButtonResourceSquare.setChecked(false);
					}

					// The only branch that enables ckPrivate, so private sharing can be chosen
					// only for the code option.
					ckPrivate.setEnabled(true);
					select_type = RECEIVER_TYPE_QR_CODE;
					listFriendSelect = null;
					communitySelect = null;
					layout_square_type.setVisibility(View.GONE);
					layout_receivers.setVisibility(View.GONE);
					line.setVisibility(View.INVISIBLE);
					to_cc_square = false;
					to_public_link = false;
					to_flash_transfer_qrcode = true;
					to_flash_transfer_link = false;
					to_resource_package = false;
					to_resource_square = false;
					// Must come after radioGroup.clearCheck above, whose callback sets to_wechat
					// to false.
					to_wechat = true;
					tvUpload2.setText(getString(R.string.str_ok));
					arrow.setVisibility(View.GONE);
				} else if (id == R.id.radioButtonLink) {

					if (radioButtonLink.isChecked()) {
						radioGroup.clearCheck();
						radioButtonResource.setChecked(false);
						radioButtonResourceSquare.setChecked(false);
					}

					// Leaves ckPrivate, the receiver row and the square-type row as the previous
					// choice set them, and changes only the flags and the labels.
					select_type = RECEIVER_TYPE_FLASH_TRANSFER_LINK;
					listFriendSelect = null;
					communitySelect = null;
					to_cc_square = false;
					to_public_link = false;
					to_flash_transfer_qrcode = false;
					to_flash_transfer_link = true;
					to_resource_package = false;
					to_resource_square = false;
					tvUpload2.setText(getString(R.string.str_ok));
					tv_receivers_1.setText(getString(R.string.str_space_597));
					arrow.setVisibility(View.GONE);
				}

			}
		});
		// Builds the category tags used only on the super-user path. The order of checking sets
		// the order in the joined string, e.g. "ToB" then "self" gives "ToB,self".
		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("self");
				} else {
					listCategory.remove("self");
				}
			}
		});
		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("all");
				} else {
					listCategory.remove("all");
				}

			}
		});
		radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("ToB");
				} else {
					listCategory.remove("ToB");
				}

			}
		});
		radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("ToC");
				} else {
					listCategory.remove("ToC");
				}

			}
		});
		radioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("CP");
				} else {
					listCategory.remove("CP");
				}

			}
		});

		// The three square-type boxes exclude each other by hand. Checking one unchecks the other
		// two, whose listeners ignore false, so there is no recursion. Unchecking a box changes no
		// flags.
		ck_square_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					to_cc_square_private = false;
					to_cc_square = true;
					replace_square_item_id = "";
					ck_square_type_2.setChecked(false);
					ck_square_type_3.setChecked(false);
				}
			}
		});

		// The private option: to_cc_square_private is true and to_cc_square false. Sending still
		// requires the square type to be selected for the private flag to reach the server.
		ck_square_type_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					to_cc_square_private = true;
					to_cc_square = false;
					replace_square_item_id = "";
					ck_square_type_1.setChecked(false);
					ck_square_type_3.setChecked(false);
				}
			}
		});

		// The replace option turns off both square flags. A replacement item must then be picked
		// via clickRelace, or the send methods stop with a dialog.
		ck_square_type_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					to_cc_square_private = false;
					to_cc_square = false;
					replace_square_item_id = "";
					ck_square_type_1.setChecked(false);
					ck_square_type_2.setChecked(false);
				}
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// getSerializableExtra can return null here, which leaves the form empty and makes the
		// confirm button a no-op.
		info = (PackageInfo) getIntent().getSerializableExtra("show_info");

		type = getIntent().getIntExtra("type", 0);

		tvTitleBack.setText(getString(R.string.str_back_1));
		// Send mode shows the resource-library row and forward mode hides it; the resource-square
		// row is hidden in both modes.
		switch (type) {
		case 0:// 发包裹
			tvTitleCenter.setText(getString(R.string.str_space_233));
			findViewById(R.id.layout_resource).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_resource_square).setVisibility(View.GONE);
			break;
		case 1:// 转发包裹
			tvTitleCenter.setText(getString(R.string.str_space_235));
			findViewById(R.id.layout_resource).setVisibility(View.GONE);
			findViewById(R.id.layout_resource_square).setVisibility(View.GONE);
			break;

		default:
			break;
		}

		// Must be set before initViewData, which reads it to choose the layout and to seed
		// listCategory.
		isSuperUser = SpaceUtils.isSuperUser();
		if (null != info)
			initViewData();

	}

	/**
	 * tvUpload2 dispatches on the mode. layout_receivers opens the picker that matches
	 * select_type, and its result comes back through onActivityResult. Types without a picker do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvUpload2:

			switch (type) {
			case 0:// 发包裹
				cloudTransceiverSendPackage();
				break;

			case 1:// 转发包裹
				cloudTransceiverforwardPackage();
				break;
			default:
				break;
			}

			break;

		case R.id.layout_receivers:
			switch (select_type) {

			case RECEIVER_TYPE_FRIEND:// 朋友
				// Passes the current friend list so the picker can show it; the final argument 3
				// is forwarded as is.
				CommunityFriendListActivity.actionStartSelect(this, listFriendSelect, 3);
				break;
			case RECEIVER_TYPE_COMMUNITY:// 社区
				CommunityListActivity.actionStartSelect(this);
				break;
			case RECEIVER_TYPE_CC_SQUARE:// 广场

				break;
			case RECEIVER_TYPE_WECHAT:// 微信

				break;
			case RECEIVER_TYPE_COMPAIGN:// 活动
				CompaignListActivity.actionStartforResult(this);
				break;
			case RECEIVER_TYPE_QR_CODE:// 二维码

				break;
			case RECEIVER_TYPE_RESOURCE:// 文件库

				break;
			case RECEIVER_TYPE_RESOURCE_SQURARE:// 文件广场

				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Limits are attached before the name and remark are filled in. The LengthFilter therefore
	 * also trims prefilled text: a 40-character package name shows as its first 30 characters, and
	 * the counter watchers see the text.
	 */
	private void initViewData() {
		String desMsg = "";
		setTitleNum(30);
		setDescriptionNum(200);

		if (isSuperUser) {// 内容运营者

			layout_super_user.setVisibility(View.VISIBLE);
			layout_common_user.setVisibility(View.GONE);
			// Super users start with "self" in listCategory, so their recipient check passes even
			// if no category box is touched.
			listCategory.add("self");

		} else {// 内容创建者
			layout_super_user.setVisibility(View.GONE);
			layout_common_user.setVisibility(View.VISIBLE);
		}
		// Long.parseLong throws NumberFormatException on a size that is not a plain integer; an
		// empty size skips the line.
		if (null != info && !StringUtil.isEmpty(info.getFsize())) {
			desMsg = String.format(getString(R.string.str_space_201),
					SpaceUtils.getExpireStr(Long.parseLong(info.getFsize())));
			textview_7.setText(desMsg);
		}

		if (null != info) {

			// With no stored name, a name is derived from the package type by
			// SpaceUtils.getPackNamestr.
			if (!StringUtil.isEmpty(info.getName())) {
				etInput01.setText(info.getName());
			} else {
				etInput01.setText(SpaceUtils.getPackNamestr(this, info.getType(), info.getName()));
			}
			if (!StringUtil.isEmpty(info.getRemark())) {
				etInput.setText(info.getRemark());
			} else {
				etInput.setText("");
			}

			initPackageVies();
		}

		desMsg = "";
		// Each known type fills the format string str_space_199 with its label; any other type
		// leaves desMsg empty and textview_5 unchanged.
		if (null != info && !StringUtil.isEmpty(info.getType())) {
			switch (info.getType()) {
			case "photo":
				desMsg = String.format(getString(R.string.str_space_199), getString(R.string.str_space_202));
				break;
			case "video":
				desMsg = String.format(getString(R.string.str_space_199), getString(R.string.str_space_203));
				break;

			case "file":
				desMsg = String.format(getString(R.string.str_space_199), getString(R.string.str_space_205));
				break;

			case "link":
				desMsg = String.format(getString(R.string.str_space_199), getString(R.string.str_space_206));
				break;
			case "work":
				desMsg = String.format(getString(R.string.str_space_199), getString(R.string.str_space_204));
				break;

			default:
				break;
			}

			if (!StringUtil.isEmpty(desMsg)) {
				textview_5.setText(desMsg);
			}

		}

	}

	/**
	 * The watcher keeps tvInputNum in step with etInput, the text starts as "(0/200)" for the 200
	 * limit, and the filter rejects input beyond the limit.
	 */
	private void setDescriptionNum(int limitNum) {
		tvInputNum = (TextView) findViewById(R.id.tvInputNum);
		etInput.addTextChangedListener(new TextViewTextChangeListener(tvInputNum, limitNum));
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/" + limitNum + ")");
		etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });
	}

	/**
	 * Same wiring as setDescriptionNum, for the title field and its counter tvInput01Num.
	 */
	private void setTitleNum(int limitNum) {
		tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
		etInput01.addTextChangedListener(new TextViewTextChangeListener(tvInput01Num, limitNum));
		((TextView) findViewById(R.id.tvInput01Num)).setText("(0/" + limitNum + ")");
		etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitNum) });

	}

	/**
	 * Only dismisses the loading dialog, if one exists; nothing else reacts to a finished
	 * download.
	 */
	@Override
	public void downloadSuccess(String url, boolean isDownloadOk) {
		if (null != dialog) {
			dialog.dismissDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with setListener, so the singleton subjects keep no reference
		// to this finished activity.
		super.onDestroy();
		PackageUserSubject.getInstance().unregisterDataSubject(this);
		ShareUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void downloadFailed(String url, int errorCode, boolean isDownloadOk) {
		if (null != dialog) {
			dialog.dismissDialog();
		}

		// Posted through the handler instead of shown directly; handleMessage shows the text as a
		// toast.
		handler.obtainMessage(DOWNLOAD_FILE_FAIL, "下载失败").sendToTarget();

	}

	/**
	 * Constructed with this activity; handleMessage reacts only to DOWNLOAD_FILE_FAIL and ignores
	 * other codes.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case DOWNLOAD_FILE_FAIL:
				String errorMsg = (String) msg.obj;
				SpaceUtils.showToast(SendPackagesActivity.this, errorMsg);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * A Message.what code for the handler. It has the same number as the friend-picker request
	 * code in onActivityResult, but the two never meet because they travel through different
	 * channels.
	 */
	private static final int DOWNLOAD_FILE_FAIL = 10002;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored, so the previous selection and labels stay. The code reads
		// extras from data without a null check, so each picker is expected to return an Intent
		// with RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 10002:// 选择圈友
				ArrayList<CommunityFriendBean> listSelect = (ArrayList<CommunityFriendBean>) data
						.getSerializableExtra("CIRCLE_SELECT_MEMBERS");
				// An empty friend list is ignored rather than clearing the current pick.
				if (listSelect != null && listSelect.size() > 0) {
					initCommunityFriendViews(listSelect);
				}
				break;
			case 10004:// 选择圈子
				CommunityBean bean = (CommunityBean) data.getSerializableExtra("select_circle");
				if (bean != null) {
					initCommunityViews(bean);
				}
				break;
			case 10006:// 选择活动
				CompaignInfo compaignInfo = (CompaignInfo) data.getSerializableExtra("compaign_info");
				if (compaignInfo != null) {
					initCompaignViews(compaignInfo);
				}
				break;
			case 10007:// 选择替换的包裹
				// Overwrites any earlier choice; a missing extra sets it to null, which the send
				// guard's isEmpty check treats like no choice.
				replace_square_item_id = data.getStringExtra("square_item_id");
				break;
			default:
				break;

			}
		}
	}

	/**
	 * Joins the friend names with "、" and shows the count in tvTotal. The separator test uses the
	 * full list size, so [A, B, null] gives "A、B、" and a count of 3.
	 */
	private void initCommunityFriendViews(ArrayList<CommunityFriendBean> listSelect) {
		communitySelect = null;
		listFriendSelect = listSelect;
		tvReciverType.setText(getString(R.string.str_space_196));
		if (listSelect != null && listSelect.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < listSelect.size(); i++) {
				CommunityFriendBean bean = listSelect.get(i);
				if (bean != null && !StringUtil.isEmpty(bean.getName())) {
					sb.append(bean.getName());
					if (i < listSelect.size() - 1)
						sb.append("、");
				}

			}
			String des = String.format(getString(R.string.str_space_198), listSelect.size() + "");
			tvTotal.setText(des);
			if (!StringUtil.isEmpty(sb.toString())) {
				tv_receivers_1.setText(sb.toString());
				tv_receivers_1.setTextColor(getResources().getColor(R.color.color_4));
			}

		}
	}

	/**
	 * The count comes from the community's members_total, and the name replaces the prompt text
	 * only when the name is present.
	 */
	private void initCommunityViews(CommunityBean bean) {
		communitySelect = bean;
		listFriendSelect = null;
		tvReciverType.setText(getString(R.string.str_space_197));
		if (bean != null && !StringUtil.isEmpty(bean.getName())) {
			String des = String.format(getString(R.string.str_space_198), bean.getMembers_total() + "");
			tvTotal.setText(des);
			tv_receivers_1.setText(bean.getName());
			tv_receivers_1.setTextColor(getResources().getColor(R.color.color_4));
		}
	}

	/**
	 * Sets compaignSelect, which no other handler clears. The send methods therefore use it only
	 * while select_type is the campaign type.
	 */
	private void initCompaignViews(CompaignInfo bean) {
		compaignSelect = bean;
		communitySelect = null;
		listFriendSelect = null;
		tvReciverType.setText(getString(R.string.str_space_537));
		if (compaignSelect != null && !StringUtil.isEmpty(compaignSelect.getTitle())) {
			String des = String.format(getString(R.string.str_space_198), compaignSelect.getMembers_count() + "");
			tvTotal.setText(des);
			tv_receivers_1.setText(compaignSelect.getTitle());
			tv_receivers_1.setTextColor(getResources().getColor(R.color.color_4));
		}
	}

	/**
	 * Sends the package. compaignSelect is not cleared when the user picks friends or a community,
	 * so it is only used for validation and activity_id while the campaign type is selected.
	 */
	private void cloudTransceiverSendPackage() {
		// getLoginInfo is dereferenced directly, so sending assumes a logged-in session.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String title = etInput01.getText().toString().trim();
		String description = etInput.getText().toString().trim();

		StringBuilder receivers_uuid = null;

		StringBuilder receivers_category = new StringBuilder();

		if (null != info) {

			// Regular users need a pick only for the friend, community and campaign types. With
			// the QR code, link, WeChat, square or resource types, empty receivers pass and are
			// sent as empty strings.
			if (!isSuperUser) {
				if ((listFriendSelect == null || (listFriendSelect != null && listFriendSelect.size() == 0))
						&& communitySelect == null && (compaignSelect == null || select_type != RECEIVER_TYPE_COMPAIGN)) {
					if (select_type == RECEIVER_TYPE_FRIEND) {
						DialogNewActivity.actionStart(getApplicationContext(), "请选择圈友");
						return;
					} else if (select_type == RECEIVER_TYPE_COMMUNITY) {// 社区
						DialogNewActivity.actionStart(getApplicationContext(), "请选择圈子");
						return;
					} else if (select_type == RECEIVER_TYPE_COMPAIGN) {
						DialogNewActivity.actionStart(getApplicationContext(), "请选择活动");
						return;
					}
				}
			} else {

				// Super users skip the receiver check but need at least one category. ["self",
				// "ToB"] is joined as "self,ToB".
				if (listCategory == null || (listCategory != null && listCategory.size() == 0)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择收件人");
					return;
				} else {
					if (listCategory != null && listCategory.size() > 0) {
						for (int i = 0; i < listCategory.size(); i++) {
							receivers_category.append(listCategory.get(i));
							if (i < listCategory.size() - 1)
								receivers_category.append(",");
						}
					}
				}

			}

			// Friend ids are taken from getSuid, but an entry is skipped when its name is empty,
			// and the comma test uses the full list size, the same as in initCommunityFriendViews.
			receivers_uuid = new StringBuilder();
			if (listFriendSelect != null && listFriendSelect.size() > 0) {
				for (int i = 0; i < listFriendSelect.size(); i++) {
					CommunityFriendBean frendBean = listFriendSelect.get(i);
					if (frendBean != null && !StringUtil.isEmpty(frendBean.getName())) {
						receivers_uuid.append(frendBean.getSuid());
						if (i < listFriendSelect.size() - 1)
							receivers_uuid.append(",");
					}
				}

			}

			String circle_id = "";
			if (communitySelect != null) {
				circle_id = communitySelect.getId();
			}

			String activity_id = "";

			if (compaignSelect != null && select_type == RECEIVER_TYPE_COMPAIGN) {
				activity_id = compaignSelect.getActivity_id();
			}

			// Replacing a square item needs a picked item id; the check runs before the button is
			// disabled, so the user can pick one and tap again.
			if(select_type == RECEIVER_TYPE_CC_SQUARE && ck_square_type_3.isChecked() && StringUtil.isEmpty(replace_square_item_id)){
				DialogNewActivity.actionStart(this, "你未选择替换的包裹");
				return;
			}
			// Disabled while the request is pending, to block a second send. It is re-enabled in
			// the success, timeout and failure callbacks.
			tvUpload2.setEnabled(false);
			// Sends the package's type, source ids, parent id and subject id, together with every
			// destination flag. The private square flag is sent as true only when select_type is
			// the square type.
			SpaceHttpRequest.getInstance().cloudTransceiverSendPackage2(this, uuid, info.getType(),
					receivers_uuid.toString(), circle_id, info.getSource_ids(), info.getParent_id(),
					info.getSubject_id(), description, title, receivers_category.toString(), to_cc_square,
					to_public_link, to_flash_transfer_qrcode, to_flash_transfer_link, activity_id,
					to_cc_square_private && select_type == RECEIVER_TYPE_CC_SQUARE, replace_square_item_id, to_wechat_private, to_wechat, to_resource_package,
					to_resource_square, new SpaceHttpHandler<PackageResultBean>(this, true) {

						@Override
						public void onGetDataSuccess(PackageResultBean resultBean) {
							tvUpload2.setEnabled(true);
							// Status 0 means success: the returned package_id is stored into info
							// before the follow-up screens, which receive info, are opened.
							if (resultBean.getStatus() == 0) {
								info.setPackage_id(resultBean.getPackage_id());
								if (select_type == RECEIVER_TYPE_WECHAT) {
									// For WeChat the screen stays open behind a popup; OK opens
									// MainActivity on the packages page and finishes this screen,
									// and cancel does nothing.
									PopupWindowUtil.getInstance().showMsgOKCancelPop(
											SendPackagesActivity.this.getContext(), tvUpload2,
											SendPackagesActivity.this.getContext().getString(R.string.str_space_380),
											getString(R.string.str_space_481), getString(R.string.str_back_1),
											new OKListenter() {

												@Override
												public void okClick(String textFilerTag) {
												}

												@Override
												public void okClick() {
													MainActivity.acionStart(SendPackagesActivity.this,
															"goto_page_packages");
													finish();
												}

												@Override
												public void cancelClick() {
												}
											}, getString(R.string.str_space_129));
								} else {

									// QR code and link do not finish here: they open the next
									// screen with info, and this activity closes later through
									// sendPackagesQcode, sendPackagesLink or shareSuccess.
									if (select_type == RECEIVER_TYPE_QR_CODE) {
										PackagesWebchatSend2Activity.actionStart(SendPackagesActivity.this, info);
									} else if (select_type == RECEIVER_TYPE_FLASH_TRANSFER_LINK) {
										info.setSquare_share_url(resultBean.getFlash_transfer_share_url());
										SpaceUtils.goToShareLink(SendPackagesActivity.this, info);
									} else {
										SpaceUtils.showToast(SendPackagesActivity.this.getContext(), "发送成功");
										finish();
									}
								}
							} else {
								// A server message is shown when present, otherwise a generic
								// failure text; the form stays as it was.
								if (!StringUtil.isEmpty(resultBean.getMessage())) {
									DialogNewActivity.actionStart(getApplicationContext(), resultBean.getMessage());
								} else {
									DialogNewActivity.actionStart(SendPackagesActivity.this.getContext(), "发送失败");
								}
							}
						}

						@Override
						public void onNetWorkTimeOut() {
							// The base handler runs first, then the button is enabled again so the
							// user can retry.
							super.onNetWorkTimeOut();
							tvUpload2.setEnabled(true);
						}

						@Override
						public void onNetWorkFailure() {
							super.onNetWorkFailure();
							tvUpload2.setEnabled(true);
						}
					});
		}
	}

	/**
	 * 转发包裹
	 */
	private void cloudTransceiverforwardPackage() {
		// Same validation and joining as cloudTransceiverSendPackage. The request differs: it
		// identifies the package only by info's package_id and omits the type, source, parent,
		// subject and resource-library flags.
		String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
		String title = etInput01.getText().toString().trim();
		String description = etInput.getText().toString().trim();
		StringBuilder receivers_uuid = null;
		StringBuilder receivers_category = new StringBuilder();
		if (null != info) {

			// The same receiver rules as sending: only friend, community and campaign types
			// require a pick for regular users.
			if (!isSuperUser) {
				if ((listFriendSelect == null || (listFriendSelect != null && listFriendSelect.size() == 0))
						&& communitySelect == null && (compaignSelect == null || select_type != RECEIVER_TYPE_COMPAIGN)) {
					if (select_type == RECEIVER_TYPE_FRIEND) {
						DialogNewActivity.actionStart(getApplicationContext(), "请选择圈友");
						return;
					} else if (select_type == RECEIVER_TYPE_COMMUNITY) {// 社区
						DialogNewActivity.actionStart(getApplicationContext(), "请选择圈子");
						return;
					} else if (select_type == RECEIVER_TYPE_COMPAIGN) {
						DialogNewActivity.actionStart(getApplicationContext(), "请选择活动");
						return;
					}
				}
			} else {

				// Super users need at least one category tag, joined with commas in list order.
				if (listCategory == null || (listCategory != null && listCategory.size() == 0)) {
					DialogNewActivity.actionStart(getApplicationContext(), "请选择收件人");
					return;
				} else {
					if (listCategory != null && listCategory.size() > 0) {
						for (int i = 0; i < listCategory.size(); i++) {
							receivers_category.append(listCategory.get(i));
							if (i < listCategory.size() - 1)
								receivers_category.append(",");
						}
					}
				}

			}

			// Built from the friends' getSuid values, skipping entries without a name, as in the
			// send path.
			receivers_uuid = new StringBuilder();
			if (listFriendSelect != null && listFriendSelect.size() > 0) {
				for (int i = 0; i < listFriendSelect.size(); i++) {
					CommunityFriendBean frendBean = listFriendSelect.get(i);
					if (frendBean != null && !StringUtil.isEmpty(frendBean.getName())) {
						receivers_uuid.append(frendBean.getSuid());
						if (i < listFriendSelect.size() - 1)
							receivers_uuid.append(",");
					}
				}

			}

			String circle_id = "";
			if (communitySelect != null) {
				circle_id = communitySelect.getId();
			}

			String activity_id = "";
			if (compaignSelect != null && select_type == RECEIVER_TYPE_COMPAIGN) {
				activity_id = compaignSelect.getActivity_id();
			}
			// Same replacement guard as sending; nothing is sent and the button stays enabled.
			if(select_type == RECEIVER_TYPE_CC_SQUARE && ck_square_type_3.isChecked() && StringUtil.isEmpty(replace_square_item_id)){
				DialogNewActivity.actionStart(this, "你未选择替换的包裹");
				return;
			}
			// Disabled until one of the three callbacks below enables it again.
			tvUpload2.setEnabled(false);
			SpaceHttpRequest.getInstance().cloudTransceiverForwardPackage2(this, uuid, info.getPackage_id(),
					receivers_uuid.toString(), circle_id, description, title, receivers_category.toString(),
					to_cc_square, to_public_link, to_flash_transfer_qrcode, to_flash_transfer_link, activity_id,
					to_cc_square_private && select_type == RECEIVER_TYPE_CC_SQUARE, replace_square_item_id, to_wechat_private, to_wechat,
					new SpaceHttpHandler<PackageResultBean>(this, true) {

						@Override
						public void onGetDataSuccess(PackageResultBean resultBean) {
							tvUpload2.setEnabled(true);
							// On success the new package_id is stored, and
							// PackageUserSubject.refreshPackage is called before any follow-up
							// screen opens.
							if (resultBean.getStatus() == 0) {
								info.setPackage_id(resultBean.getPackage_id());
								PackageUserSubject.getInstance().refreshPackage();
								// For WeChat a single-button popup is shown, and both OK and close
								// finish this screen.
								if (select_type == RECEIVER_TYPE_WECHAT) {
									PopupWindowUtil.getInstance().showMsgOKPop(SendPackagesActivity.this.getContext(),
											tvUpload2,
											SendPackagesActivity.this.getContext().getString(R.string.str_space_380),
											new OKListenter() {

												@Override
												public void okClick(String textFilerTag) {

												}

												@Override
												public void okClick() {
													finish();
												}

												@Override
												public void cancelClick() {
												}
											}, new CloseListenter() {
												@Override
												public void clickClose() {
													finish();
												}
											}, getString(R.string.str_ok), getString(R.string.str_space_295));
								} else {

									// The QR screen opens only when the server returned a poster
									// URL; without one nothing further happens and the screen
									// stays open.
									if (select_type == RECEIVER_TYPE_QR_CODE) {
										if (!StringUtil.isEmpty(resultBean.getFlash_transfer_poster_url())) {
											PackagesWebchatSend2Activity.actionStart(SendPackagesActivity.this, info);
										}
									} else if (select_type == RECEIVER_TYPE_FLASH_TRANSFER_LINK) {
										info.setSquare_share_url(resultBean.getFlash_transfer_share_url());
										SpaceUtils.goToShareLink(SendPackagesActivity.this, info);
									} else {
										SpaceUtils.showToast(SendPackagesActivity.this.getContext(), "转发成功");
										finish();
									}
								}
							} else {
								// Shows the server message when present, otherwise a generic
								// forward-failure text.
								if (!StringUtil.isEmpty(resultBean.getMessage())) {
									DialogNewActivity.actionStart(getApplicationContext(), resultBean.getMessage());
								} else {
									DialogNewActivity.actionStart(SendPackagesActivity.this.getContext(), "转发失败");
								}

							}
						}

						@Override
						public void onNetWorkTimeOut() {
							super.onNetWorkTimeOut();
							tvUpload2.setEnabled(true);
						}

						@Override
						public void onNetWorkFailure() {
							super.onNetWorkFailure();
							tvUpload2.setEnabled(true);
						}
					});
		}
	}

	/**
	 * In send mode each known package_type from 1 to 7 picks a string resource for the format
	 * str_space_200. In forward mode the package_method text is used as is. Any other value leaves
	 * textview_6 unchanged.
	 */
	private void initPackageVies() {
		String desMsg = "";
		if (null != info) {
			switch (type) {
			case 0:

				switch (info.getPackage_type()) {
				case 1:
					desMsg = String.format(getString(R.string.str_space_200), getString(R.string.str_space_209));
					break;
				case 2:
					desMsg = String.format(getString(R.string.str_space_200), getString(R.string.str_space_210));
					break;
				case 3:
					desMsg = String.format(getString(R.string.str_space_200), getString(R.string.str_space_211));
					break;
				case 4:
					desMsg = String.format(getString(R.string.str_space_200), getString(R.string.str_space_208));
					break;
				case 5:
					desMsg = String.format(getString(R.string.str_space_200), getString(R.string.str_space_207));
					break;
				case 6:
					desMsg = String.format(getString(R.string.str_space_200), getString(R.string.str_space_356));
					break;
				case 7:
					desMsg = String.format(getString(R.string.str_space_200), getString(R.string.str_space_357));
					break;

				default:
					break;
				}
				break;

			case 1:
				// An empty method skips the line instead of formatting an empty label.
				if (StringUtil.isEmpty(info.getPackage_method()))
					break;
				desMsg = String.format(getString(R.string.str_space_200), info.getPackage_method());
				break;
			default:
				break;
			}
			if (!StringUtil.isEmpty(desMsg)) {
				textview_6.setText(desMsg);
			}
		}
	}

	@Override
	public void addPackage(PackageInfo mPackageInfo) {

	}

	@Override
	public void deletePackage(PackageInfo mPackageInfo) {

	}

	@Override
	public void modifyPackage(PackageInfo packageInfo) {

	}

	@Override
	public void refreshData(int type, int position) {

	}

	@Override
	public void refreshPackage() {

	}

	/**
	 * Closes this screen once the observer subject reports that the QR code send has completed.
	 */
	@Override
	public void sendPackagesQcode() {
		finish();
	}

	/**
	 * Same as sendPackagesQcode, for the link path that SpaceUtils.goToShareLink opens.
	 */
	@Override
	public void sendPackagesLink() {
		finish();
	}

	@Override
	public void downloadSquareCode(PackageInfo info) {

	}

	/**
	 * Only acts when the replace option is checked. It passes the current replace_square_item_id
	 * to the picker, whose answer arrives as request 10007 and overwrites it.
	 */
	public void clickRelace(View v) {
		if (!ck_square_type_3.isChecked()) {
			DialogNewActivity.actionStart(this, "你还未选择替换");
		} else {
			SquarePublishList2Activity.actionStartforResult(this, replace_square_item_id);
		}
	}

	/**
	 * Finishing here ends the flow that was left open after a successful send or forward.
	 */
	@Override
	public void shareSuccess() {
		finish();
		
	}
}
