/*
 * Shows the signed-in user's profile and sends each edited field to the server. initViewData
 * copies the shared LoginInfo from SpaceApplication into the views; that object is then the
 * baseline for change detection and is updated when the server accepts a change. Editing the name,
 * sex, birthday, city or class sets the title bar's right-hand label, and clicking it runs
 * complite, which sends one modify request per changed field. The avatar is handled separately: a
 * gallery or camera image is cropped, shown, uploaded through FileUploadQiniuUtil, and its URL is
 * saved with modify. A timer thread and the handler field close the loading dialog.
 */
package cc.xwg.space.ui.setting;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.LoginBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.PhotoCameraListener;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.camera.CameraActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.XinZuoUtil;
import cc.xwg.space.util.permission.PermissionUtils;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Calendar;

/**
 * Acts as the click listener for every profile row and as the PhotoCameraListener that the photo
 * popup calls back with photoClick or cameraClick.
 */
public class SettingUserInfoActivity extends PBaseActivity implements View.OnClickListener, PhotoCameraListener {

    /**
     * Under this code onActivityResult reads the "data" string extra into the city field and sets
     * the title label when it differs from the stored city.
     */
    protected static final int REQUEST_CODE_CITY = 561;
    protected ImageView ivHead;
    protected EditText etName;
    protected EditText etSettingNameold;
    protected TextView etPhone;
    protected TextView tvSex;
    protected TextView tvBirth;
    protected TextView tvCity;
    protected EditText etSchool;
    protected TextView tvClass;
    protected TextView tvSettingCcid;
    protected EditText etSettingCcid;
    /**
     * Holds only the file name of the last camera target, such as "1500000000000.jpg". takeCamera
     * sets it and tackPhotoData2 reads it, so both resolve the same file through
     * FileCache.getTakePhotoFile.
     */
    private String filePath;
    /**
     * Holds the shared login snapshot. Field values are compared against it to detect edits, and
     * success callbacks write accepted values back into it.
     */
    protected LoginInfo loginInfo;
    /**
     * Built during construction on the main thread, so handleMessage runs on the UI thread. Any
     * message dismisses the loading dialog, which lets complite's background timer close it
     * without touching views off the main thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dimissLoadingDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden on entry, even though the enabled
        // name field may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_setting_userinfo;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText(getString(R.string.str_back_1));
        tvTitleCenter.setText("个人信息");


        ivHead = (ImageView) findViewById(R.id.ivSettingHead);
        etName = (EditText) findViewById(R.id.etSettingName);
        etName.setEnabled(true);
        etSettingNameold = (EditText) findViewById(R.id.etSettingNameold);
        // The former name is display only; initViewData fills it from getOld_name, or with an
        // empty string when that is empty.
        etSettingNameold.setEnabled(false);
        etPhone = (TextView) findViewById(R.id.etSettingPhone);
        tvSex = (TextView) findViewById(R.id.tvSettingSex);
        tvBirth = (TextView) findViewById(R.id.tvSettingBirth);
        tvCity = (TextView) findViewById(R.id.tvSettingCity);
        etSchool = (EditText) findViewById(R.id.tvSettingSchool);
        // The school field is read-only in the UI, so its watcher reacts only to text set from
        // code, such as the setText in initViewData.
        etSchool.setEnabled(false);
        tvClass = (TextView) findViewById(R.id.tvSettingClass);
        tvSettingCcid = (TextView) findViewById(R.id.tvSettingCcid);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.llSettingHead).setOnClickListener(this);
        findViewById(R.id.llSettingSex).setOnClickListener(this);
        findViewById(R.id.llSettingBirthDay).setOnClickListener(this);
        findViewById(R.id.llSettingCity).setOnClickListener(this);
        findViewById(R.id.llSettingSchool).setOnClickListener(this);
        findViewById(R.id.llSettingClass).setOnClickListener(this);
        findViewById(R.id.llSettingPhone).setOnClickListener(this);
        findViewById(R.id.llSettingMotifyPassword).setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: stored name "Amy", typed "Amy2", so the label is set. Typing back to
                // "Amy" does not clear it, and complite then sends nothing for the name.
                if (!s.toString().equals(loginInfo.getName())){
                    setTitleRightText("完成");
                }
            }
        });
        etSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(loginInfo.getSchool_name())){
                    setTitleRightText("完成");
                }
            }
        });
        // The right-hand title action is the single save point; every change marker above only
        // sets its label.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complite();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViewData();
    }

    protected void initViewData() {
        // With no login info the method returns at once, leaving every field blank and loginInfo
        // null.
        loginInfo = SpaceApplication.getInstance().getLoginInfo();
        if (loginInfo == null) {
            return;
        }
        // Shows the default icon while the avatar loads, when the URL is empty and on failure.
        // Caches in memory and on disk, honours EXIF rotation and rounds the corners with radius
        // 20.
        ImageLoader.getInstance().displayImage(loginInfo.getFaceimg(), ivHead, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build());
        etName.setText(loginInfo.getName());
        etPhone.setText(loginInfo.getMobile());
        // Maps the stored code to a label: empty or "-1" shows the placeholder, "1" shows male,
        // and any other value, such as "0", shows female.
        if (StringUtil.isEmpty(loginInfo.getSex()) || loginInfo.getSex().equals("-1")) {
            tvSex.setText("请选择");
        } else {
            tvSex.setText(loginInfo.getSex().equals("1") ? "男" : "女");
        }
        // The tag keeps the raw stored code (even "-1" or null), and both showGender and complite
        // read the sex from this tag rather than from the label text.
        tvSex.setTag(loginInfo.getSex());
        tvBirth.setText(loginInfo.getBirthday());
        tvCity.setText(loginInfo.getCity());
        etSchool.setText(loginInfo.getSchool_name());
        if (!StringUtil.isEmpty(loginInfo.getClass_name())) {
            tvClass.setText(loginInfo.getClass_name());
        }
        // Fills the two date-derived labels from the stored birthday string; setXS skips them when
        // the string is null or empty.
        setXS(loginInfo.getBirthday());
        tvSettingCcid.setText(loginInfo.getSuid());
        // The at-school layout is shown only for a non-empty suid that SpaceUtils.isAtSchoolUser
        // accepts, hidden for other non-empty suids, and left as inflated when suid is empty.
        if (loginInfo!=null&&!StringUtil.isEmpty(loginInfo.getSuid())){
            if (SpaceUtils.isAtSchoolUser(loginInfo.getSuid())){
                findViewById(R.id.layout_atschool_user).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.layout_atschool_user).setVisibility(View.GONE);
            }
        }
        if (!StringUtil.isEmpty(loginInfo.getOld_name())){
            etSettingNameold.setText(loginInfo.getOld_name());
        }else{
            etSettingNameold.setText("");
        }
    }

    /**
     * Parses the date string with DateUtil.stringToDate and writes XinZuoUtil.getXZ and getSX of
     * it into tvXingZuo and tvShuXiang. Null or empty input leaves both labels as they were.
     */
    private void setXS(String time) {
        if (time != null && time.length() > 0) {
            ((TextView) findViewById(R.id.tvXingZuo)).setText(XinZuoUtil.getXZ(DateUtil.stringToDate(time)));
            ((TextView) findViewById(R.id.tvShuXiang)).setText(XinZuoUtil.getSX(DateUtil.stringToDate(time)));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps on the profile rows registered in setListener. The school row is
        // registered but has no case, so it ends in default.
        switch (v.getId()) {
            case R.id.llSettingHead: // 头像
                PopupWindowUtil.getInstance().initPhotoView(SettingUserInfoActivity.this, findViewById(R.id.content), this);
                break;
            case R.id.llSettingSex: // 性别
                showGender();
                break;
            case R.id.llSettingBirthDay://生日
                showTimePicher();
                break;
            case R.id.llSettingCity://城市
            // City and class taps fall through to a bare break, so those rows start nothing from
            // here.
            case R.id.llSettingClass://班级
                break;
            case R.id.llSettingMotifyPassword: // 修改密码
                this.startActivity(new Intent(SettingUserInfoActivity.this, MotifyPasswrodActivity.class));
                break;
            case R.id.llSettingPhone://手机号码
                ModifyPhoneActivity.actionStart(SettingUserInfoActivity.this);
                break;

            default:
                break;
        }
    }

    /**
     * The last choice confirmed in showCity. complite reads mProvince and mCity and sends them
     * only when they are non-null.
     */
    protected KeyEntry mProvince;
    protected KeyEntry mCity;
    protected KeyEntry mArea;

    private void showCity() {
        ProvinceCityAreaView view = new ProvinceCityAreaView(getContext());
        view.initData();
        view.setOnClickListener(new ProvinceCityAreaView.OnClickListener() {
            @Override
            public void comfirm(KeyEntry province, KeyEntry city, KeyEntry area) {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                // A confirm with a null province keeps the earlier selections and text; otherwise
                // city.name is shown and all three entries are stored.
                if (province == null) {
                    return;
                }
                mProvince = province;
                mCity = city;
                mArea = area;
                tvCity.setText(city.name);
                setTitleRightText("完成");
            }

            @Override
            public void onCalcel() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }
        });
        PopupWindowUtil.getInstance().showPopwindow(getContext(), findViewById(R.id.content), view);
    }

    /**
     * The last grade and class confirmed in showGradeClass. complite compares their _id values
     * against the stored grade and class.
     */
    protected KeyEntry mGrade;
    protected KeyEntry mClass;

    private void showGradeClass() {
        GradeClassView view = new GradeClassView(getContext());
        view.initData();
        view.setOnClickListener(new GradeClassView.OnClickListener() {
            @Override
            public void comfirm(KeyEntry gradeItem, KeyEntry clazzItem) {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                // Shows the grade and class names joined together, while complite later sends only
                // each entry's _id.
                tvClass.setText(gradeItem.name + clazzItem.name);
                mGrade = gradeItem;
                mClass = clazzItem;
                setTitleRightText("完成");
            }

            @Override
            public void onCalcel() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }
        });
        PopupWindowUtil.getInstance().showPopwindow(getContext(), findViewById(R.id.content), view);
    }

    private void showGender() {
        final Dialog genderDialog = new Dialog(this, R.style.ActionSheet2);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_gender, null);
        CheckBox cbMal = (CheckBox) view.findViewById(R.id.cbMal);
        CheckBox cbFmale = (CheckBox) view.findViewById(R.id.cbFmale);
        // The male box starts checked only when the tag is "1". A tag of "0", "-1" or null opens
        // with female checked.
        boolean selected = "1".equals(tvSex.getTag());
        cbMal.setChecked(selected);
        cbFmale.setChecked(!selected);
        // Runs on any change of the box's state, checked or unchecked. It writes the tag "1",
        // closes the dialog and sets the title label only when the stored sex is not already "1".
        cbMal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvSex.setText("男");
                tvSex.setTag("1");
                genderDialog.dismiss();
                if (!"1".equals(loginInfo.getSex())) {
                    setTitleRightText("完成");
                }
            }
        });
        cbFmale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvSex.setText("女");
                tvSex.setTag("0");
                genderDialog.dismiss();
                if (!"0".equals(loginInfo.getSex())) {
                    setTitleRightText("完成");
                }
            }
        });
        genderDialog.setContentView(view);
        genderDialog.show();
    }

    /**
     * Milliseconds of the last date picked in showTimePicher; the birthday text is formatted from
     * it.
     */
    protected long selectTime;

    /**
     * 显示时间选择器
     */
    private void showTimePicher() {
        // The picker opens on today's date, not on the stored birthday.
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        MDatePickerDialog picherDialog = new MDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based. Picking 2010, monthOfYear 0, day 5 gives
                // "2010-01-05", which fills both the birthday field and the date-derived labels.
                newDate.set(year, monthOfYear, dayOfMonth);
                selectTime = newDate.getTimeInMillis();
                tvBirth.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM-dd"));
                setXS(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM-dd"));
                setTitleRightText("完成");
            }
        }, year, month, day);
        picherDialog.show();
    }

    @Override
    public void photoClick() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // The picker is opened with isClip set, and its result returns under 8888 with a "path"
        // extra that is sent on to cropping.
        startActivityForResult(new Intent(SettingUserInfoActivity.this, PhotoList2Activity.class).putExtra("isClip", true), 8888);
    }

    /**
     * 拍照
     */
    @Override
    public void cameraClick() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // Camera permission is checked before storage, and the first one missing opens
        // PermissionTipsActivity with code 2 or 3 instead of the camera.
        if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) { // 没有Camera权限
            PermissionTipsActivity.actionStart(this, 2, "");
        } else if (!PermissionUtils.isGranted(SettingUserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 没有写SD卡权限
            PermissionTipsActivity.actionStart(SettingUserInfoActivity.this, 3, "");
        } else {
            takeCamera();
        }
    }

    private void takeCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the current time in milliseconds plus ".jpg". It is stored in
            // filePath so that the result for code 91 can find the photo.
            filePath = System.currentTimeMillis() + ".jpg";
            FileCache fileCache = new FileCache(SettingUserInfoActivity.this);
            File file = fileCache.getTakePhotoFile(filePath);
            Uri contentUri = Uri.fromFile(file);
            String path = file.getPath();
            LogUtils.error("path:" + path);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // "android N"
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else { // 适配Android 7.0文件权限，通过FileProvider创建一个content类型的Uri
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                contentUri = FileProvider.getUriForFile(this, "cc.xwg.space.fileProvider", file.getAbsoluteFile());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }
            // A successful capture returns under 91, and onActivityResult passes it on through
            // tackPhoto.
            startActivityForResult(intent, 91);
        } catch (Exception e) {
            // Any failure while building or launching the capture intent is only printed, and no
            // camera opens.
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    private void tackPhoto() {
        // Storage permission is checked again after the capture. Without it the permission is
        // requested under code 15 and no crop starts.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 没有写SD卡权限
            // 请求写SD卡权限
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 15);
        } else {
            //拍照获取数据
            tackPhotoData2();
        }
    }

    private void tackPhotoData2() {
        try {
            // With no recorded file name nothing happens, so a result for 91 that arrives without
            // a takeCamera in this instance is ignored.
            if (!StringUtil.isEmpty(filePath)) {
                FileCache fileCache = new FileCache(SettingUserInfoActivity.this);
                File file = fileCache.getTakePhotoFile(filePath);
                // 校正照片角度后进入裁剪
                File file1 = ImageUtils.checkBitmapDegree(getApplicationContext(), file);

                ImageCutOut2Activity.actionStart(SettingUserInfoActivity.this, file1.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code, including 10005.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
		case 91:
			// Camera capture finished; the saved file goes through the storage check, then
			// rotation fix and cropping.
			tackPhoto();
			break;
		case 8888: // 选择或拍摄的照片
			if (data != null) {
				// 裁剪之前的照片
				String cameraPath = data.getStringExtra("path");
				// Only a non-empty path starts the crop screen; otherwise the result is silently
				// ignored.
				if (!StringUtil.isEmpty(cameraPath))
					ImageCutOut2Activity.actionStart(SettingUserInfoActivity.this, cameraPath);
			}
			break;
		case 9999:
			if (data != null) {
				String path = data.getStringExtra("path");
				if (!StringUtil.isEmpty(path) && new File(path).exists()) {
					// 显示图片
					ImageLoader.getInstance().displayImage("file://" + path, ivHead);
					// 上传头像
					uploadHeadImage(path);
				} else {
					SpaceUtils.showToast(this, "图片选择失败，请重新选择一张头像图片");
				}
			}
			break;
		case REQUEST_CODE_CITY: {
			// Reads the "data" extra without a null check on the intent, then compares it with the
			// stored city to decide whether to set the title label.
			String fromCity = data.getStringExtra("data");
			tvCity.setText(fromCity);
			if (!fromCity.equals(loginInfo.getCity()))
				setTitleRightText("完成");
			break;
		}
		case 10005:
			// A successful result for 10005 closes this screen.
			finish();
			break;
		default:
			break;
		}
	}


	/**
     * 更新头像
     */
    private void uploadHeadImage(String path) {
        // The dialog is closed by onError or by the modify response. When uuid is empty no upload
        // starts, and nothing here closes it.
        showLoadingDialog();
        if (!StringUtil.isEmpty(loginInfo.getUuid())) {
            FileUploadQiniuUtil.getInstance(SettingUserInfoActivity.this).uploadFile(new File(path), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(final UploadResult result) {
                    // The server is sent result.url plus result.key, while on success the local
                    // copy stores result.url plus result.hash.
                    final String faceimg = result.url + result.key;
                    modify("faceimg", faceimg, new SpaceHttpHandler<BaseBean>(getContext()) {
                        @Override
                        public void onGetDataSuccess(BaseBean o) {
                            dimissLoadingDialog();
                            // Status 1 marks success; the updated info is then handed back to
                            // SpaceApplication so other screens see the new avatar.
                            if (o != null && o.getStatus() == 1) { // 状态正常时
                                loginInfo.setFaceimg(result.url + result.hash);
                                SpaceApplication.getInstance().setLoginInfo(loginInfo);
                            } else {
                                DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "头像修改失败");
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    dimissLoadingDialog();
                }
            }, null, null);
        }
    }


    /**
     * Sends one independent request for each field that differs from loginInfo. Every success
     * except class calls finish, so the first accepted change closes the screen while other
     * requests may still be running.
     */
    private void complite() {
        showLoadingDialog();

        // The name is trimmed before the comparison, so " Amy " against a stored "Amy" sends
        // nothing.
        final String nickname = etName.getText().toString().trim();
        if (!nickname.equals(loginInfo.getName())) {
            modify("name", nickname, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean o) {
                    if (o != null && o.getStatus() == 1) {
                        // The previous name is kept as the old name before the new one is stored,
                        // so it can appear in the former-name field.
                        loginInfo.setOld_name(loginInfo.getName());
                        loginInfo.setName(nickname);
                        finish();
                    } else if (o != null && !StringUtil.isEmpty(o.getMessage())) {
                        // A server message is shown when present; otherwise a generic failure text
                        // is shown.
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), o.getMessage());
                    } else {
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "修改昵称失败");
                    }
                }
            });
        }

        final String sex = tvSex.getTag() == null ? null : tvSex.getTag().toString();
        // A null tag means no sex was chosen or stored, so nothing is sent for it.
        if (sex != null && !sex.equals(loginInfo.getSex())) {
            modify("sex", sex, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean o) {
                    if (o != null && o.getStatus() == 1) {
                        loginInfo.setSex(sex);
                        finish();
                    } else
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "修改失败");
                }
            });
        }

        final String birthday = tvBirth.getText().toString().trim();
        // A null stored birthday counts as "", so an empty field with no stored birthday sends
        // nothing.
        if (!birthday.equals(loginInfo.getBirthday() == null ? "" : loginInfo.getBirthday())) {
            modify("birthday", birthday, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean o) {
                    if (o != null && o.getStatus() == 1) {
                        loginInfo.setBirthday(birthday);
                        finish();
                    } else
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "修改失败");
                }
            });
        }

        // Province and city are sent only after a confirm in showCity; editing the city through
        // REQUEST_CODE_CITY sets only the text, which is not sent here.
        if (mProvince != null && !mProvince.name.equals(loginInfo.getProvince())) {
            modify("province", mProvince.name, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean o) {
                    if (o != null && o.getStatus() == 1) {
                        loginInfo.setProvince(mProvince.name);
                        finish();
                    } else
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "修改失败");
                }
            });
        }

        if (mCity != null && !mCity.name.equals(loginInfo.getCity())) {
            modify("city", mCity.name, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean o) {
                    if (o != null && o.getStatus() == 1) {
                        loginInfo.setCity(mCity.name);
                        finish();
                    } else
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "修改失败");
                }
            });
        }

        final String school = etSchool.getText().toString().trim();
        // School is sent only when a school name is already stored and differs from the trimmed
        // field text.
        if (!StringUtil.isEmpty(loginInfo.getSchool_name()) && !loginInfo.getSchool_name().equals(school)) {
            modify("school", school, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean o) {
                    if (o != null && o.getStatus() == 1) {
                        loginInfo.setSchool_name(school);
                        finish();
                    } else
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "修改失败");
                }
            });
        }

        // Grade needs a selected entry with a non-empty _id that differs from the stored grade.
        if (mGrade != null && !StringUtil.isEmpty(mGrade._id) && !mGrade._id.equals(loginInfo.getGrade())) {
            modify("grade", mGrade._id, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean o) {
                    if (o != null && o.getStatus() == 1) {
                        loginInfo.setGrade(mGrade._id);
                        finish();
                    } else
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "修改失败");
                }
            });
        }

        // The class _id is compared with, and on success stored into, class_name. Unlike the other
        // fields, success here does not finish the screen.
        if (mClass != null && !mClass._id.equals(loginInfo.getClass_name())) {
            modify("class", mClass._id, new SpaceHttpHandler<BaseBean>(getContext()) {
                @Override
                public void onGetDataSuccess(BaseBean o) {
                    if (o != null && o.getStatus() == 1) {
                        loginInfo.setClass_name(mClass._id);
                    } else
                        DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), "修改失败");
                }
            });
        }

        // 3秒后关闭加载框
        new Thread(){
            @Override
            public void run() {
                try {
                    // The dialog closes after this fixed delay whatever the requests return, so it
                    // can vanish before slow responses arrive.
                    Thread.sleep(3000);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }


    /**
     * item:头像:faceimg；昵称:name；城市:city；性别:sex；生日:birthday；
     * 省份:province；所属学校:school；班级:class；年级:grade ；
     *
     * @param item    修改项
     * @param content 修改后的内容
     */
    private void modify(String item, String content, final SpaceHttpHandler<BaseBean> myHandler) {
        // The form fields are uuid, item and content. item names the field, as the list above
        // shows, and content is its new value.
        RequestParams params = new RequestParams();
        params.add("uuid", loginInfo.getUuid());
        params.add("item", item);
        params.add("content", content);
        // The post is asynchronous, and the result reaches the caller's handler as a BaseBean
        // whose status 1 marks success.
        SpaceClient.getInstance().post(getContext(), "https://api.example/Api/User/modify_info", params, myHandler);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Camera permission result: when granted, storage is checked next, and CameraActivity
            // opens under 8888 only when both are granted; a denial shows the camera settings
            // toast.
            case 2:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults))
                        if (!PermissionUtils.isGranted(SettingUserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 没有写SD卡权限
                            PermissionTipsActivity.actionStart(SettingUserInfoActivity.this, 3, "");
                        } else {
                            startActivityForResult(new Intent(SettingUserInfoActivity.this, CameraActivity.class).putExtra("isClip", true), 8888);
                        }
                    else
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_camera_set));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // Storage permission result: when granted, CameraActivity opens under 8888 with
                // isClip; otherwise the same toast is shown.
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults))
                        startActivityForResult(new Intent(SettingUserInfoActivity.this, CameraActivity.class).putExtra("isClip", true), 8888);
                    else
                        SpaceUtils.showToast(getApplicationContext(), getString(R.string.str_camera_set));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reloads the user by uuid and suid and replaces the shared login info. initViewData then
     * refills the views when the status is 0; any other status shows the server message.
     */
    private void getUserInfo() {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        String suid = SpaceApplication.getInstance().getLoginInfo().getSuid();
        SpaceHttpRequest.getInstance().getUserInfo(SettingUserInfoActivity.this, uuid, suid, new SpaceHttpHandler<LoginBean>(SettingUserInfoActivity.this, false) {
            @Override
            public void onGetDataSuccess(LoginBean o) {
                // The returned user replaces the shared login info only when a response object is
                // present.
                if (o != null) {
                    SpaceApplication.getInstance().setLoginInfo(o.getUser());
                }
                if (o.getStatus() == 0) {
                    initViewData();
                } else {
                    DialogNewActivity.actionStart(SettingUserInfoActivity.this.getContext(), o.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Both network overrides only delegate to the base handler, so no views change on
                // failure or timeout.
                super.onNetWorkFailure();
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
            }
        });
    }
}
