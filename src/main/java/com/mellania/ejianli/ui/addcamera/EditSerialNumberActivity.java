package com.mellania.ejianli.ui.addcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Lets the user type a device serial and forwards it to AddCameraDeviceActivity with step 1 and
 * input set to true.
 */
public class EditSerialNumberActivity extends BaseActivity {
    private static final int UPDATE_DATA = 1;
    private String mSerialnum;
    private EditText mEditSerial;
    private String serialNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_edit_serial_number);
        initIntent();
        intiView();
        initListener();
    }

    private void initIntent() {
        Intent mIntent = getIntent();
        mSerialnum = mIntent.getStringExtra("serialnum");
    }

    private void initListener() {

        findViewById(R.id.btn_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serialNum = mEditSerial.getText().toString().trim();
                // Input is trimmed first, so whitespace-only entries are rejected with a toast.
                if (TextUtils.isEmpty(serialNum)) {
                    ToastUtils.shortgmsg(context, "请输入序列号");
                } else {
                    next();
                }
            }
        });
    }

    /**
     * @ 进入下一步
     */
    public void next() {
        Intent intent = new Intent(this, AddCameraDeviceActivity.class);
        intent.putExtra("serialnum", serialNum);
        intent.putExtra("step", 1);
        intent.putExtra("input", true);
        startActivityForResult(intent, UPDATE_DATA);
    }

    /**
     * Only a RESULT_OK from the next screen is passed up, with this screen's own intent. Any other
     * result leaves this screen open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    private void intiView() {
        setBaseTitle("输入序列号");
        mEditSerial = (EditText) findViewById(R.id.edit_serial_num);

        if (!TextUtils.isEmpty(mSerialnum)) {
            // A value of 13 or more characters is cut to indices 4 to 12, nine characters. For
            // example, "ABCD123456789XYZ" becomes "123456789". Shorter values are shown unchanged.
            if (mSerialnum.length() >= 13) {
                mSerialnum = mSerialnum.substring(4, 13);
            }
            mEditSerial.setText(mSerialnum);
        }

    }

}
