/*
 * Reads the phone's contact numbers on a worker thread and shows them in a list with an A–Z side
 * bar and a search box. The worker stores its result in listFromPhone and posts WHAT_GETPHONE to
 * mHandler. The handler passes the result to afterGetPhones, which copies it into the list the
 * adapter already holds. It then sends every number to the server, and the server's reply tags
 * matching contacts with a type. Typing in the search box starts a SearchAsyncTask over that same
 * list; clearing the box restores the full list.
 */
package cc.xwg.space.ui.friends;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.adapter.FriendsActivityAdapter;
import cc.xwg.space.bean.CheckUser;
import cc.xwg.space.bean.CheckUserBean;
import cc.xwg.space.bean.ContactInfo;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.widget.SideBar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsActivity extends BaseActivity implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

    private final static String TAG = FriendsActivity.class.getSimpleName();

    private ImageView ivClose;
    private ImageView ivSearch;

    private SideBar sideBar;
    private TextView tvLetter;
    private ListView contanctListView;
    private FriendsActivityAdapter adapter;
    private LoadingDialog dialog;
    private TextView noData;
    // 本地联系人列表
    private ArrayList<ContactInfo> list;
    ArrayList<ContactInfo> arr;
    private TextView invite_mobile;
    // 本地联系人手机号码
    private ArrayList<String> mobiles;
    /**
     * Hand-off field: written by the worker thread just before it sends WHAT_GETPHONE, then read
     * in handleMessage.
     */
    private ArrayList<ContactInfo> listFromPhone;
    private String tipText = "通讯录联系人为空\n或 请检查读取联系人的权限设置";
    /**
     * Column order here must match the four *_INDEX constants below; reordering one without the
     * other reads the wrong columns.
     */
    private static final String[] PHONES_PROJECTION = new String[] {Phone.DISPLAY_NAME, Phone.NUMBER,
            Photo.PHOTO_ID, Phone.CONTACT_ID};
    /**  联系人显示名称 **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**  电话号码 **/
    private static final int PHONES_NUMBER_INDEX = 1;

    /**  头像ID **/
    private static final int PHONES_PHOTO_ID_INDEX = 2;

    /**  联系人的ID **/
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    private RelativeLayout rl_search;
    private EditText etSearch;

    /**
     * Holds only the latest task; each text change creates a new one and does not cancel the
     * earlier ones.
     */
    private SearchAsyncTask searchTask;
    private String searchContent;
    private SearchTextWatcher mTextWatcher;
    private final int WHAT_REFRESH = 0;
    private final int WHAT_GETPHONE = 1;

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_contact;
    }

    @Override
    protected void setListener() {
        ivClose.setOnClickListener(this);
        mTextWatcher = new SearchTextWatcher();
        etSearch.addTextChangedListener(mTextWatcher);
        invite_mobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendsActivity.this, InviteFriendActivity.class);
                startActivity(intent);

            }
        });

    }
    /**
     * The worker thread never touches views; it posts a message here, and the list and adapter are
     * updated from handleMessage.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_REFRESH: {
                    dialog.dismissDialog();
                    // Replaces the list object and adapter, so later searches and side-bar lookups
                    // run against arr and the new adapter.
                    list = arr;
                    adapter = new FriendsActivityAdapter(FriendsActivity.this, arr);
                    contanctListView.setAdapter(adapter);
                }
                    break;
                case WHAT_GETPHONE:
                    afterGetPhones(listFromPhone);
                    break;
                default:
                    break;
            }

        };
    };
    @Override
    protected void initData(Bundle savedInstanceState) {
        new IntentFilter().addAction("cc.xwg.show.action_invite_success");

        sideBar.setTextView(tvLetter);
        // 设置右侧[A-Z]快速导航
        sideBar.setOnTouchingLetterChangedListener(this);
        // The adapter is given this same list object; afterGetPhones refills it in place, so the
        // adapter does not need replacing.
        list = new ArrayList<ContactInfo>();
        mobiles = new ArrayList<String>();
        adapter = new FriendsActivityAdapter(FriendsActivity.this, list);
        contanctListView.setAdapter(adapter);
        getLocalPhoneNums();
    }

    @Override
    protected void findViews() {
        contanctListView = (ListView) findViewById(R.id.lv_local_address);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvLetter = (TextView) findViewById(R.id.tv_selectedLetter);
        ivSearch = (ImageView) findViewById(R.id.iv_search_icon);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        noData = (TextView) findViewById(R.id.nodata);
        rl_search = (RelativeLayout) findViewById(R.id.layout_search);
        invite_mobile = (TextView) findViewById(R.id.invite_mobile);
    }

    /**
     * Walks every contact and runs one extra query per contact for its numbers. Spaces are
     * removed, and a number is kept only if the result is 11 characters long and starts with "1".
     * For example, "138 0013 8000" becomes "13800138000" and is kept, while "+86 13800138000" is
     * 14 characters and dropped. Each kept number is also appended to the mobiles field, so every
     * call adds more entries there.
     */
    private ArrayList<ContactInfo> getLocalPhone() {
        ArrayList<ContactInfo> alist = new ArrayList<ContactInfo>();
        ContactInfo bean = null;
        // 得到手机通讯录联系人信息
        ContentResolver resolver = getContentResolver();
        Uri contactsUri = Contacts.CONTENT_URI;
        Cursor cursor = resolver.query(contactsUri, null, null, null, null);
        String contactId = null;
        String name = null;
        int contactIdIndex = 0;
        int nameIndex = 0;
        // Column indexes are resolved only when rows exist; with zero rows the loop below never
        // runs, so the default 0 is never used.
        if (cursor.getCount() > 0) {
            contactIdIndex = cursor.getColumnIndex(Contacts._ID);
            nameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
        }
        while (cursor.moveToNext()) {
            contactId = cursor.getString(contactIdIndex);
            name = cursor.getString(nameIndex);
            // 获取此联系人的电话
            Cursor phones = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null, null);
            int phoneIndex = 0;
            if (phones.getCount() > 0) {
                phoneIndex = phones.getColumnIndex(Phone.NUMBER);
            }
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phoneIndex);
                boolean flag = false;
                if (null != phoneNumber) {
                    // 去除空格
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    if (phoneNumber.length() == 11) {
                        if (phoneNumber.substring(0, 1).equals("1")) {
                            // 判断手机号码是否合法
                            flag = true;
                        }
                    }
                }
                if (flag) {
                    bean = new ContactInfo();
                    bean.setName(name);
                    bean.setMobile(phoneNumber);
                    bean.setPinyin(StringUtil.converterToSpell(name));
                    alist.add(bean);
                    mobiles.add(phoneNumber);// 为发送短信存储电话号码
                }
            }
            phones.close();
        }
        cursor.close();
        Collections.sort(alist, new ContactInfoPinyinComparator());
        return alist;
    }

    /**
     * One query on the phone-number table returns one row per number, so a contact with two
     * numbers yields two entries. Only empty numbers are skipped; no length or prefix check is
     * applied. A null cursor yields an empty list. Pinyin is not set here, so in search these
     * entries match by name or mobile only.
     */
    private ArrayList<ContactInfo> getPhoneContacts() {
        ContentResolver resolver = getApplicationContext().getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        ArrayList<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();

        if (phoneCursor != null) {

            while (phoneCursor.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);

                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                LogUtils.debug("contact", contactName);

                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setName(contactName);
                contactInfo.setMobile(phoneNumber);
                contactInfoList.add(contactInfo);

            }

            phoneCursor.close();
        }
        Collections.sort(contactInfoList, new ContactInfoPinyinComparator());
        return contactInfoList;
    }

    /**
     * 创建一个线程来获取本地电话号码
     */
    private void getLocalPhoneNums() {
        // The loading dialog stays up until afterGetPhones dismisses it on either branch.
        dialog = new LoadingDialog(this);
        dialog.loadingSoft();
        new Thread(new Runnable() {

            @Override
            public void run() {
                listFromPhone = getPhoneContacts();
                mHandler.sendEmptyMessage(WHAT_GETPHONE);
            }
        }).start();
    }

    /**
     * The parameter shadows the arr field; only the argument is used here.
     */
    private void afterGetPhones(ArrayList<ContactInfo> arr) {
        // 放到列表上面
        if (null != arr && arr.size() > 0) {
            noData.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            list.clear();
            list.addAll(arr);
            adapter.notifyDataSetChanged();
            dialog.dismissDialog();
            // Runs only on the non-empty branch, so no server request is made when there are no
            // contacts.
            checkMobile(list);
        } else {
            dialog.dismissDialog();
            noData.setVisibility(View.VISIBLE);
            noData.setText(tipText);// 通讯录联系人为空，请检查读取联系人的权限设置
            rl_search.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
        }
    }

    /**
     * 将读取到的联系人手机号提交到服务器做合法性判断
     *
     * @param contactInfos
     */
    private void checkMobile(List<ContactInfo> contactInfos) {
        List<String> mobileList = new ArrayList<String>();
        for (int i = 0; i < contactInfos.size(); i++) {
            ContactInfo contactInfo = contactInfos.get(i);
            mobileList.add(contactInfo.getMobile());
        }
        String mobile = new Gson().toJson(mobileList);
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().checkMobile(getApplicationContext(), uuid, mobile,
            new SpaceHttpHandler<CheckUserBean>(this, true) {

                @Override
                public void onGetDataSuccess(CheckUserBean data) {
                    if (data.getStatus() == 1) {
                        for (CheckUser user : data.getUsers()) {
                            for (ContactInfo contactInfo : list) {
                                if (user.getMobile().equals(contactInfo.getMobile())) {
                                    contactInfo.setType(user.getType());
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        SpaceUtils.showToast(getApplicationContext(), data.getMessage());
                    }

                }

            });
    }

    @Override
    public void onClick(View view) {
        // Clearing the text fires the watcher, which hides this icon and runs a search with empty
        // content that restores the full list.
        switch (view.getId()) {
            case R.id.iv_close:
                etSearch.setText("");
                break;

            default:
                break;
        }
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s.toString())) {
                ivClose.setVisibility(View.INVISIBLE);
            } else {
                ivClose.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stored in a field because onPostExecute of every running task reads the latest
            // value, not the text its own task searched for.
            searchContent = s.toString().trim();
            // 条件过滤查找
             searchTask = new SearchAsyncTask();
             searchTask.execute(searchContent);
        }

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the letter is used, upper-cased; s must be non-empty.
        int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
        contanctListView.setSelection(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    /**
     * doInBackground reads the list field from a background thread while the main thread may still
     * be changing it.
     */
    class SearchAsyncTask extends AsyncTask<String, Void, ArrayList<ContactInfo>> {

        @Override
        protected ArrayList<ContactInfo> doInBackground(String... params) {
            // Returns null when there is nothing to search; with an empty query it returns an
            // empty list, because no contact is added.
            if (list != null && list.size() > 0) {
                // 过滤得到结果
                ArrayList<ContactInfo> beanToSearch = new ArrayList<ContactInfo>();
                String s = params[0];
                ContactInfo b = null;
                for (int i = 0; i < list.size(); i++) {
                    b = list.get(i);
                    if (!TextUtils.isEmpty(s)) {
                        // Name and mobile are matched case-sensitively against the query as typed,
                        // while pinyin is matched against the upper-cased query. For example, "zh"
                        // matches a pinyin containing "ZH" but not a name containing "ZH".
                        if (b.getName().contains(s) || b.getMobile().contains(s)
                                || !TextUtils.isEmpty(b.getPinyin()) && b.getPinyin().contains(s.toUpperCase())) {
                            beanToSearch.add(b);
                        }
                    }
                }
                return beanToSearch;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ContactInfo> result) {
            // 把得到的联系人放到界面上
            if (TextUtils.isEmpty(searchContent)) {
                adapter.setData(list, false);
            } else if (null != result) {
                adapter.setData(result, true);
            }
        }

    }
}
