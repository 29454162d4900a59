package com.mellania.ejianli.ui.jlhl.yjgl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ContingencyGroupBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Shows one emergency group member's position and duty as read-only. When the "manager" extra is
 * true, an edit icon opens a form that resubmits them.
 */
public class ContingencyPersonDetailActivity extends BaseActivity {

    private ImageView iv_back;
    private boolean manager;
    private ContingencyGroupBean.MemberBean memberBean;
    private TextView tv_name;
    private TextView tv_phone;
    private EditText edit_emergency_position;
    private EditText edit_content;
    private AlertDialog alertDialog;
    private Window window;
    private ImageView iv_update;
    private TextView tv_title;
    private View view_top;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_contingency_person_detail,R.id.ll_top,R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // initData reads memberBean, so fetchIntent must run first.
        fetchIntent();

        bindViews();
        setListener();
        initData();
        // The edit icon is the only way into showSetData, so non-managers cannot edit.
        if(manager){
            iv_update.setVisibility(View.VISIBLE);
        }else{
            iv_update.setVisibility(View.GONE);
        }
    }
    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView)findViewById(R.id.tv_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        edit_emergency_position = (EditText)findViewById(R.id.edit_emergency_position);
        edit_content = (EditText)findViewById(R.id.edit_content);
        iv_update = (ImageView)findViewById(R.id.iv_update);
    }
    private void fetchIntent() {
        memberBean = (ContingencyGroupBean.MemberBean) getIntent().getSerializableExtra("member");
        // Defaults to false, so the editor stays hidden unless the caller sets the extra.
        manager = getIntent().getBooleanExtra("manager",false);
    }
    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_update.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both fields are made unfocusable and disabled, so this page only displays them. Edits
        // happen in the dialog.
        edit_content.setFocusable(false);
        edit_emergency_position.setFocusable(false);
        edit_content.setEnabled(false);
        edit_emergency_position.setEnabled(false);
        tv_name.setText("姓名："+memberBean.user_name);
        tv_phone.setText("电话："+memberBean.user_phone);
        edit_emergency_position.setText(memberBean.user_emergency_position);
        edit_content.setText(memberBean.user_emergency_duty);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
            break;
            case R.id.iv_update:
                showSetData();
                break;
            default:
            break;
        }
    }
    /**
     * The dialog is the screen width minus 60dp, e.g. 1080px at density 3 gives 900px. The
     * placeholder EditText set before show() lets the soft keyboard reach the form's edit fields.
     */
    private void initTotal() {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(new EditText(context));
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = d.getWidth() - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(p);
        window = alertDialog.getWindow();
    }

    /**
     * 生成每个人应急条件
     */
    private void showSetData() {
        // Each tap on the edit icon builds a new dialog, and the field keeps only the latest one.
        initTotal();
        window.setContentView(R.layout.pw_set_user_data);
        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
        TextView tv_name = (TextView) window.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) window.findViewById(R.id.tv_phone);
        final TextView tv_submit = (TextView) window.findViewById(R.id.tv_submit);
        final EditText edit_emergency_position = (EditText)window.findViewById(R.id.edit_emergency_position);
        final EditText edit_content = (EditText)window.findViewById(R.id.edit_content);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_name.setText("姓名：" + memberBean.user_name);
        // An empty or null phone shows the bare label instead of "null".
        if (!TextUtils.isEmpty(memberBean.user_phone)) {
            tv_phone.setText("电话：" + memberBean.user_phone);
        } else {
            tv_phone.setText("电话：");
        }

        // Prefilled with the current values, so only the changed text needs typing.
        edit_emergency_position.setText(memberBean.user_emergency_position);
        edit_content.setText(memberBean.user_emergency_duty);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(edit_emergency_position.getText().toString().trim())){
                    ToastUtils.shortgmsg(context,"请输入职务！");
                    return;
                }
                if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
                    ToastUtils.shortgmsg(context,"请输入职责！");
                    return;
                }
                // Sends the member's own id and phone through the same addEmergencyMember call
                // used when adding a member, now carrying the edited values.
                add(memberBean.user_id,memberBean.user_phone,edit_emergency_position.getText().toString().trim(),
                        edit_content.getText().toString().trim());

            }
        });

    }
    /**
     * 提交成员的职务和职责
     */
    private void add(String user_id,String user_phone,String emergency_position,String content) {
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        addXUtilThread(ContingencyModel.addEmergencyMember(context, user_id, user_phone,emergency_position,content,
                new OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context,data);
                        // RESULT_OK with the original intent tells the caller the member was
                        // resubmitted.
                        setResult(RESULT_OK,getIntent());
                        finish();
                    }

                    @Override
                    public void onTimeOut(String msg) {

                    }

                    @Override
                    public void onError(String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
                    }
                }));
    }
}
