package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.OnAddFileChangedListener2;
import com.mellania.utils.FileChooseUtil;
import com.mellania.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 流程任务审批
 */
public class ChangeAgreeSignTaskDetailStepCheckActivity extends BaseActivity {

    private RelativeLayout ll_all;
    private EditText edit_content;
    private TextView tv_yes;
    private TextView tv_no;
    private AddFujianView fujain_view;
    private static final int TO_PICK_FUJIAN = 2;// 选择本地附件
    private String taskStepId;
    private List<DefineFile> fujianFileList = new ArrayList<>();
    private Dialog dialog;
    private ScrollView sv;
    private LinearLayout ll_bottom;
    private String status;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_oa_model_task_check);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        // status is sent back to the server unchanged. A value of "3" makes the comment mandatory.
        taskStepId = intent.getStringExtra("taskStepId");

    }


    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        fujain_view = (AddFujianView) findViewById(R.id.fujain_view);
        fujain_view.setActivity(activity);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

    }

    private void setListener() {
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle("审批");
        Drawable drawable =getResources().getDrawable(R.drawable.bitian);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The required mark on the hint appears only when status is "3", matching the check in
        // onClick.
        if("3".equals(status)){
            tv_hint.setCompoundDrawables(null, null, drawable, null);
        }

        fujain_view.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                getAlbum.setType("*/*");
                getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(getAlbum, TO_PICK_FUJIAN);
            }
        });

        fujain_view.setLocalFileChangeListener(new OnAddFileChangedListener2() {
            @Override
            public void onChange(int position) {
                // Removing by the same position keeps fujianFileList aligned with the view's list.
                // That holds only because entries are added to both in the same order.
                fujianFileList.remove(position);
            }
        });


    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so nothing is added.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case TO_PICK_FUJIAN:
                Uri originalUri = data.getData();
                String filePaht = FileChooseUtil.getInstance(ChangeAgreeSignTaskDetailStepCheckActivity.this).getChooseFileResultPath(originalUri);
                DefineFile fujian = new DefineFile();
                fujian.name = Util.splitFileName(filePaht);
                fujian.isCanSelect = false;
                // mime holds the chosen file's local path, and submit builds each upload File from
                // it.
                fujian.mime = filePaht;
                fujian.type = 1;
                fujian.iconResId = Util.getFileFujianType(filePaht);
                fujianFileList.add(fujian);
                fujain_view.addData(fujian);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_no:
                this.finish();
                break;
            case R.id.tv_yes:
                // Status "3" refuses to submit with an empty comment, and any other status submits
                // straight away.
                if ("3".equals(status)) {
                    if (StringUtil.isNullOrEmpty(edit_content.getText().toString())) {
                        ToastUtils.show("请输入批注！");
                    } else {
                        submit();
                    }
                } else {
                    submit();
                }

                break;
            default:
                break;
        }

    }

    private void submit() {
        String url = ConstantUtils.checkTaskStep;
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskStepId", taskStepId);
        // approveResult is sent only when the comment is not empty.
        if (!StringUtil.isNullOrEmpty(edit_content.getText().toString())) {
            params.put("approveResult", edit_content.getText().toString());
        }
        params.put("status", status);
        RequestQueue mSingleQueue = Volley.newRequestQueue(context);

        //需要上传的文件
        List<File> files = null;
        // files stays null when there are no attachments.
        if (Util.isListNotNull(fujianFileList)) {
            files = new ArrayList<File>();
            for (int i = 0; i < fujianFileList.size(); i++) {
                files.add(new File(fujianFileList.get(i).mime));
            }
        }

        //文件上传的key
        String filesKey = "files";

        MultipartRequest multipartRequest = null;

        // The dialog is dismissed in both the error and the response callback.
        dialog = Util.createProgressDialog(context, "正在加载");
        dialog.show();
        multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,
                        "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", error + "");

            }
        }, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object jsonObject) {

                Log.e("tag", "返回的结果" + jsonObject);
                dialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(jsonObject.toString());
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.show("成功");
                        // Returning RESULT_OK lets the caller refresh its step data.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                }
            }
        }, filesKey, files, params) {

            //请求头中写上Authorization
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read when the request builds its headers, with "" when none is
                // stored.
                headers.put("Authorization", SpUtils.getInstance(context).get("token", ""));
                return headers;
            }
        };
        mSingleQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }


}
