package com.mellania.ejianli.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user edit a verification message, then sends a friend request through EMClient to every
 * user in the "userList" extra.
 */
public class AddFriendVerifyActivity extends BaseActivity {

    private EditText mEditInfo;
    private String mUnitName;
    private String mUserName;
    private List<ReturnUser> mUser_list_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_friend_verify);

        fetchIntent();
        initView();
        initData();
    }

    /**
     * finish() does not stop onCreate, so initView and initData still run after it.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mUser_list_share = (List<ReturnUser>) intent.getSerializableExtra("userList");
        } else {
            finish();
        }
    }

    private void initData() {
        SpUtils mSpUtils = SpUtils.getInstance(this);
        mUnitName = mSpUtils.get("unit_name", "");
        mUserName = mSpUtils.get("user_name", "");

        setBaseTitle("朋友验证");

        setRight1Text("发送");

        // The default message is "我是:" followed by the stored unit name and user name, separated
        // by a colon.
        mEditInfo.setText("我是:" + mUnitName + ":" + mUserName);
    }

    private void initView() {
        mEditInfo = (EditText) findViewById(R.id.edit_info);
        findViewById(R.id.img_clear_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);


        switch (v.getId()) {
            case R.id.img_clear_info://清除

                mEditInfo.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        String info = mEditInfo.getText().toString().trim();

        // A message that is blank after trimming blocks sending.
        if (TextUtils.isEmpty(info)) {
            ToastUtils.shortgmsg(this, "请填申请信息");
            return;
        }
        //将选中的联系人加好友，发送验证信息
        List<String> mUser_ids = new ArrayList<String>();
        // One request per listed user. A HyphenateException for one user is logged and the loop
        // moves on to the next.
        for (int i = 0; i < mUser_list_share.size(); i++) {
            if (mUser_ids.contains(mUser_list_share.get(i).user_id)) {
                continue;
            }
            try {
                EMClient.getInstance().contactManager().addContact(mUser_list_share.get(i).user_id + "", info);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        // This toast and finish() run however many of the requests above failed.
        ToastUtils.imgmsg(context, "发送成功,等待好友同意", true);
        finish();

    }
}
