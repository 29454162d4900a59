package com.mellania.ejianli.addresslist;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.bean.ContactBean;
import com.mellania.ejianli.bean.PhoneBookInfo;
import com.mellania.ejianli.bean.PhoneBookInfoUsers;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通讯录匹配
 */
public class MailListActivity extends BaseActivity {

    private ListView lv_friend;
    private List<PhoneBookInfoUsers> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        bindViews();
        // Both read and write contact permissions must already be granted to load at once.
        // Otherwise they are requested with code 200, and onRequestPermissionsResult continues
        // from there.
        if (ContextCompat.checkSelfPermission(MailListActivity.this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MailListActivity.this,
                        Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            initData();
        } else {
            //要回调的
            ActivityCompat.requestPermissions(MailListActivity.this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                    200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. It belongs to READ_CONTACTS, the first entry of the
        // requested array.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void initData() {
        setBaseTitle("匹配联系人");
        // Phone contacts are read first, then SIM contacts, both appended to mContactsName. A
        // number present in both is kept twice.
        getPhoneContacts();
        getSIMContacts();
        if (mContactsName.size() > 0) {
            for (int i = 0; i < mContactsName.size(); i++) {
                // Only spaces are stripped, e.g. "138 0000 1111" becomes "13800001111". Other
                // separators stay.
                mContactsName.get(i).phone = mContactsName.get(i).phone.replaceAll(" ", "");
            }
            matchPhonebook();
        } else {
            ToastUtils.shortgmsg(context, "没有联系人");
            loadNoData();
        }
    }


    private void bindViews() {
        lv_friend = (ListView) findViewById(R.id.lv_base_listview);
    }


    public void matchPhonebook() {
        String token = SpUtils.getInstance(getApplicationContext())
                .get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        String phones = "";
        // Numbers are joined with commas and no trailing separator, e.g. ["1","2"] becomes "1,2",
        // sent as {"phones":"1,2"}.
        for (int i = 0; i < mContactsName.size(); i++) {
            if (i == 0) {
                phones = phones + mContactsName.get(i).phone.toString();
            } else {
                phones = phones + "," + mContactsName.get(i).phone.toString();
            }
        }
        HashMap<String,String> usernameMap = new HashMap<>();
        usernameMap.put("phones",phones);
        Gson gson = new Gson();
        try {
            StringEntity stringEntity = new StringEntity(gson.toJson(usernameMap), "UTF-8");
            params.setBodyEntity(stringEntity);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.matchPhonebook, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        String json = responseInfo.result;
                        Gson gson = new Gson();
                        PhoneBookInfo phoneBookInfo = gson.fromJson(json, PhoneBookInfo.class);
                        if (phoneBookInfo.getMsg().getUsers() != null && phoneBookInfo.getMsg().getUsers().size() > 0) {
                            users = phoneBookInfo.getMsg().getUsers();
                            // Users who are already friends are removed in place. i is stepped
                            // back so the element shifted into slot i is checked too. For flags
                            // [1,1,0], only the third user remains.
                            for (int i=0; i< users.size();i++){
                                if (users.get(i).getIs_friend()==1){
                                    users.remove(i);
                                    i--;
                                }
                            }
                            // The list can be emptied by the loop above, so it is checked again
                            // before showing it.
                            if (users != null && users.size() > 0){
                                MailListAdapter mailListAdapter = new MailListAdapter(context, users);
                                lv_friend.setAdapter(mailListAdapter);
                            }else {
                                loadNoData();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加好友
     */
    private void addFriend(String username) {
        try {
            // The request goes to the chat SDK with the user id as the username. The screen closes
            // after the first request sent, so only one is sent per visit.
            EMClient.getInstance().contactManager().addContact("" + username, "加个好友吧");
            ToastUtils.imgmsg(context, "申请已发送", true);
            finish();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }


    }

    /**
     * Filled by both contact readers. It is created with the activity, so it exists before
     * initData runs.
     */
    private ArrayList<ContactBean> mContactsName = new ArrayList<ContactBean>();

    //得到手机通讯录联系人信息
    private void getPhoneContacts() {
        ContentResolver resolver = context.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                //得到联系人ID
                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                ContactBean contactsB = new ContactBean();
                contactsB.name = contactName;// 联系人名
                contactsB.phone = phoneNumber;// 联系人电话
                mContactsName.add(contactsB);
            }
            phoneCursor.close();
        }
    }

    //得到手机SIM卡联系人人信息
    private void getSIMContacts() {
        ContentResolver resolver = context.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                // Sim卡中没有联系人头像
                ContactBean contactsB = new ContactBean();
                contactsB.name = contactName;// 联系人名
                contactsB.phone = phoneNumber;// 联系人电话
                mContactsName.add(contactsB);
            }
            phoneCursor.close();
        }
    }

    /**
     * The position of each column here defines the *_INDEX constants below. Change both together.
     */
    private static final String[] PHONES_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

    // 联系人的姓名
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    //联系人的电话号码
    private static final int PHONES_NUMBER_INDEX = 1;
    /**
     * Only the phone book pass reads this column.
     */
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    // 联系人ID的索引值
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    //适配器
    public class MailListAdapter extends BaseAdapter {
        private LayoutInflater mInflate;
        private Context context;
        private List<PhoneBookInfoUsers> list = new ArrayList<PhoneBookInfoUsers>();

        public MailListAdapter(Context context, List<PhoneBookInfoUsers> list) {
            mInflate = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled without a holder, so the child views are looked up on every
                // bind.
                convertView = mInflate.inflate(R.layout.add_friend_item, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.add_friend_item_text);
            Button btn = (Button) convertView.findViewById(R.id.add_friend_item_btn1);
            tv_name.setText(list.get(position).getName());
            // The listener is rebound on every bind so the click uses the user at the row's
            // current position.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilLog.e("tag", "添加");
                    addFriend("" + list.get(position).getUser_id());
                }
            });
            return convertView;
        }
    }


}
