package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.utils.StringUtil;

/**
 * Shows text passed as "content" under "title". When "isEditable" is true, the edited text goes
 * back as "content" with RESULT_OK.
 */
public  class BaseEditActivity extends BaseActivity {


    private EditText et;
    private boolean isEditable=false;
    private String content;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_edittext);
        fetchIntent();
        bindViews();
        initDatas();
    }
    private void fetchIntent() {
        Intent intent= getIntent();
        isEditable = intent.getBooleanExtra("isEditable",false);
        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
    }
    private void initDatas() {

        // Read-only mode disables the field, and no "完成" button is added.
        et.setEnabled(isEditable);
        et.setText(content);
        setBaseTitle(title);
        if(isEditable) setRight1Text("完成");

    }
    private void bindViews() {
        et= (EditText) findViewById(R.id.et_base_edittext);

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Empty text keeps the screen open and returns nothing to the caller.
        if(StringUtil.isNullOrEmpty(et.getText().toString())){
            Toast.makeText(context,"编辑的内容不能为空",2000).show();
        }else{
            Intent  intent=new Intent();
            intent.putExtra("content",et.getText().toString());
            setResult(RESULT_OK,intent);
            finish();

        }
    }
}
