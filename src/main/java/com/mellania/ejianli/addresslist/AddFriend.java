package com.mellania.ejianli.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

/**
 * Add-friend screen with four entry points: look up a user by the typed text, scan a QR code,
 * browse phone contacts, or pick from project members.
 */
public class AddFriend extends BaseActivity implements View.OnClickListener {

@ViewInject(R.id.btn_addfriend)
private Button btn_addfriend;

@ViewInject(R.id.rl_mail)
private RelativeLayout rl_mail;

@ViewInject(R.id.rl_qrcode)
private RelativeLayout rl_qrcode;


@ViewInject(R.id.rl_add_project_person)
private RelativeLayout rl_add_project_person;

private String mCurrentUserId;



@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setViewTitleAndLoad(R.layout.activity_add_friend);
    ViewUtils.inject(this, this);

    initData();
    initClick();
}

private void initData() {
    setBaseTitle("添加朋友");
    // Holds the stored "unit_id" value. It becomes the only entry of the userList extra sent to
    // the member picker.
    mCurrentUserId = SpUtils.getInstance(this).getString("unit_id", "");

}


private void initClick() {
    btn_addfriend.setOnClickListener(this);
    rl_qrcode.setOnClickListener(this);
    rl_mail.setOnClickListener(this);
    rl_add_project_person.setOnClickListener(this);
    // et_input_phone_number is filled by ViewUtils.inject, so initClick must run after the inject
    // call in onCreate.
    et_input_phone_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only key events with ACTION_DOWN trigger a lookup, so one key press opens one
            // screen. Calls with a null event are ignored, and empty input is ignored too.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(!StringUtil.isNullOrEmpty(et_input_phone_number.getText().toString())){
                    Intent intent = new Intent(AddFriend.this, PersonDetailByPhone.class);
                    intent.putExtra("otherUserId",et_input_phone_number.getText().toString().trim());
                    startActivity(intent);
                }
            }
            // Returning false lets the editor carry on with its default handling.
            return false;
        }
    });
}

@Override
public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
        case R.id.btn_addfriend:
            UtilLog.e("tag","btn_addfriend");
            // Unlike the editor action, the button passes the trimmed text even when it is empty.
            Intent intent =new Intent(AddFriend.this, PersonDetailByPhone.class);
            intent.putExtra("otherUserId",et_input_phone_number.getText().toString().trim());
            startActivity(intent);
            break;
        case R.id.rl_qrcode:
            //打开扫一扫页面
            startActivity(new Intent(AddFriend.this, CaptureActivity.class));
            break;
        case R.id.rl_mail:
        	
            //查看手机通讯录
            startActivity(new Intent(AddFriend.this, MailListActivity.class));
            break;
        case R.id.rl_add_project_person://直接从项目中添加成员

            ArrayList<String> mUser_ids = new ArrayList<>();
            //选择联系人的标志
            Intent mIntent = new Intent(AddFriend.this, ProjectUnitPersonActivity.class);
            // The picker receives a one-item list holding the stored "unit_id", plus type "1" and
            // a title.
            mUser_ids.add(mCurrentUserId);
            mIntent.putStringArrayListExtra("userList", mUser_ids);
            mIntent.putExtra("type", "1");
            mIntent.putExtra("title_name", "选择人员");
            startActivity(mIntent);
            break;


    }
}

@ViewInject(R.id.et_input_phone_number)
private EditText et_input_phone_number;


}
