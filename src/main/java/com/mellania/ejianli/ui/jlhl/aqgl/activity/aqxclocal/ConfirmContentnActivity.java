package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;

import java.util.ArrayList;

/**
 * Screen for confirming rectification content. It binds the layout views and sets up two
 * attachment pickers: one beside the problem text and one beside the confirmation text.
 */
public class ConfirmContentnActivity extends BaseActivity {

    private LinearLayout mLl_lv_and_title_confirm_content;
    private TextView mTv_title_check_confirm_content;
    private MyListView mLv_content_check_confirm_content;
    private LinearLayout mLl_patrol_ietm_confirm_content;
    private TextView mTv_item_patrol;
    private LinearLayout mLl_patrol_location_confirm_content;
    private TextView mTv_patyrol_location_confirm_content;
    private EditText mEt_content_problem_confirm_content;
    private AddFileView mAfv;
    private EditText mEt_confirm_content;
    private AddFileView mAfv_confirm_content;
    private Button mBt_ok_confirm_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.confirm_content_aty);
        setBaseTitle("确定整改内容");
        // bindViews must run before setListener, which configures the two AddFileView fields and
        // would otherwise dereference null.
        bindViews();
        setListener();
    }

    private void setListener() {
        // Both pickers get identical type settings and start from an empty list, so neither begins
        // with any attachments. Settings for one should be changed together with the other.
        mAfv.setPicType(true,false,false, true);
        mAfv.setShipinType(true, true, true, true);
        mAfv.setYinpinType(true, true, true, true);
        mAfv.setVisibility(View.VISIBLE);
        mAfv.setDataType(ConfirmContentnActivity.this, new ArrayList<>(), true, true, true);

        mAfv_confirm_content.setPicType(true,false,false, true);
        mAfv_confirm_content.setShipinType(true, true, true, true);
        mAfv_confirm_content.setYinpinType(true, true, true, true);
        mAfv_confirm_content.setVisibility(View.VISIBLE);
        mAfv_confirm_content.setDataType(ConfirmContentnActivity.this, new ArrayList<>(), true, true, true);
    }

    private void bindViews()   {
        mLl_lv_and_title_confirm_content= (LinearLayout) findViewById(R.id.ll_lv_and_title_confirm_content);
        mTv_title_check_confirm_content= (TextView) findViewById(R.id.tv_title_check_confirm_content);
        mLv_content_check_confirm_content= (MyListView) findViewById(R.id.lv_content_check_confirm_content);
        mLl_patrol_ietm_confirm_content= (LinearLayout) findViewById(R.id.ll_patrol_ietm_confirm_content);
        mTv_item_patrol= (TextView) findViewById(R.id.tv_item_patrol);
        mLl_patrol_location_confirm_content= (LinearLayout) findViewById(R.id.ll_patrol_location_confirm_content);
        mTv_patyrol_location_confirm_content= (TextView) findViewById(R.id.tv_patyrol_location_confirm_content);
        mEt_content_problem_confirm_content= (EditText) findViewById(R.id.et_content_problem_confirm_content);
        mAfv= (AddFileView) findViewById(R.id.afv);
        mEt_confirm_content= (EditText) findViewById(R.id.et_confirm_content);
        mAfv_confirm_content= (AddFileView) findViewById(R.id.afv_confirm_content);
        mBt_ok_confirm_content= (Button) findViewById(R.id.bt_ok_confirm_content);
    }
}
