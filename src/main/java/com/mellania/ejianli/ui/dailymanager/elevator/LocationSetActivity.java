package com.mellania.ejianli.ui.dailymanager.elevator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Edits the location text of the elevator named by the "smart_elevator_id" extra and returns
 * RESULT_OK once the server accepts it.
 */
public class LocationSetActivity extends BaseActivity {
    private LinearLayout ll_all, ll_top;
    private View view_top;
    private TextView tv_top_title, tv_submit;
    private EditText edit_location;
    private RelativeLayout rl_top;
    private ScrollView scroll_view;
    private ImageView iv_back;
    private String smart_elevator_id;

    private String token, project_group_id, charge_user_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_location_set, R.id.rl_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
    }


    private void fetchIntent() {
        smart_elevator_id = getIntent().getStringExtra("smart_elevator_id");
        token = SpUtils.getInstance(this).get("token", "");
        project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        edit_location = (EditText) findViewById(R.id.edit_location);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Input is trimmed before the check, so blank or whitespace-only text is rejected with a
        // toast and no request is sent.
        if (StringUtil.isNullOrEmpty(edit_location.getText().toString().trim())) {

            ToastUtils.shortgmsg(this, "请输入具体位置！");
            return;
        }

        // The progress dialog is dismissed on both success and error, so the screen does not stay
        // blocked after a reply.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // The trimmed text is sent, which is the same value the empty check above accepted.
        addXUtilThread(ElevatorModel.elevatorUpdate(context, smart_elevator_id, edit_location.getText().toString().trim(), new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "修改成功！");
                // The launching intent is returned with RESULT_OK so the caller can tell that the
                // location changed and reload.
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.shortgmsg(context, "" + msg);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {

            }
        }));
    }


}
