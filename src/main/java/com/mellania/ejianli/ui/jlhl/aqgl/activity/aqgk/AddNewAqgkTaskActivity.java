package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.AQGKtemplateBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.AddSafManConTaskBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.SafManConTaskDetailsBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.net.GetTemplateWithLatestDataNet;
import com.mellania.ejianli.ui.jlhl.task.net.InitNayunTemplateForModuleNet;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增安全管控任务
 */
public class AddNewAqgkTaskActivity extends BaseActivity {
    private MyListView mlv_chose;
    private ImageView iv_moban;
    private TextView tvSave;
    private TextView tvSubmit;
    private EditText etNotes;
    private String template_type_id;
    private String nodeId;
    private AddFujainRecycleView afrv;
    private MyBaseAdapter myBaseAdapter;
    List<AQGKtemplateBean.MsgBean.TemplatesBean> templates;
    private Dialog guidangSelectDialog;
    private Dialog gzydSelectDialog;
    private String mMoabanFileUrl;

    /**
     * These codes route results in onActivityResult.
     */
    private int TO_DETAIL = 233;
    private int GET_SHARE_PEOPLE = 234;//转签获取人员

    private String taskId;
    private AQGKtemplateBean.MsgBean.TemplatesBean mTemplatesBean;
    private String task_mime_id;//保存安全表格返回的mimeId
    private String circulateUserId;//转签人员id
    /**
     * This is set only by the TO_DETAIL result. It gates saving outside Ytdocs mode and decides
     * whether the back press asks to save.
     */
    private boolean isbaocun = false;
    private LinearLayout llChoseList;
    private LinearLayout ll_item;
    private LinearLayout ll_parent_moban_excute_task;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.add_new_aqgk_task_activity);
        fetchIntent();
        bindView();
        bindListener();
        getData();

    }

    private void bindListener() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData("1");
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selectlist = new ArrayList<>();
                String shareName = "保存并转签";
                selectlist.add("直接销项");
                selectlist.add(shareName);
                guidangSelectDialog = Util.createSelectDialog(context, "请选择", selectlist, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        guidangSelectDialog.dismiss();
                        switch (position) {
                            case 0:
                                Util.showDialog(context, "安全管控", "提交后会同步到【重庆市建委数字平台】", "取消", "发送", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        saveData("4");
                                    }
                                });
                                break;
                            case 1:
                                startToShareActivity();
                                break;

                        }

                    }
                });
                guidangSelectDialog.show();
            }
        });
    }

    private void saveData(String status) {
        if (TextUtils.isEmpty(taskId) || mTemplatesBean == null) {
            ToastUtils.show("安全表格不能为空");
            return;
        }
        // The two modes need different proof that the table was filled in. In Ytdocs mode
        // tableEditorUrl must be set, and getDetail sets it after the table screen returns. In the
        // other mode the table screen must have reported isbaocun.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            if (TextUtils.isEmpty(mTemplatesBean.tableEditorUrl)) {
                ToastUtils.show("请初始化安全管控表格");
                return;
            }
        } else {
            if (!isbaocun) {
                ToastUtils.show("请填写安全管控表格");
                return;
            }
        }
        //如果不是保存的话进行以下判断
        if (!TextUtils.equals(status, "1")) {
            if (TextUtils.isEmpty(etNotes.getText())) {
                ToastUtils.show("备注不能为空");
                return;
            }
            if (afrv.getLocalImageList().size() == 0) {//照片不能为空。
                ToastUtils.show("照片不能为空");
                return;
            }
        }

        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double longitude, double latitude) {
                Dialog dialog = Util.createProgressDialog(context, "正在执行...");
                dialog.show();
                // The token may be null when it is absent from preferences, and it is sent
                // unchanged as the Authorization header.
                String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                // Index 0 of allFileList pairs with inputNames index 0 ("multiFiles") for photos
                // and videos, and index 1 pairs with "files" for other attachments, so both lists
                // must keep the same order and length.
                final List<Object> allFileList = new ArrayList<>();//需要删除的缓存文件记录
                List<File> upfiles = new ArrayList<>();
                for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
                    upfiles.add(new File(afrv.getLocalImageVideoList().get(i)));
                }
                List<File> otherfiles = new ArrayList<>();
                for (int i = 0; i < afrv.getLocalOtherFilesList().size(); i++) {
                    otherfiles.add(new File(afrv.getLocalOtherFilesList().get(i)));
                }
                List<String> inputNames = new ArrayList<>();
                inputNames.add("multiFiles");
                inputNames.add("files");

                allFileList.add(upfiles);
                allFileList.add(otherfiles);

                Map<String, String> params = new HashMap<String, String>();
                params.put("projectGroupId", (String) SpUtils.getInstance(activity).get("project_group_id", null));
                params.put("nodeId", nodeId);
                params.put("taskId", taskId);
                params.put("status", status);
                params.put("desc", etNotes.getText().toString());//备注

                String addurl = ConstantUtils.addSafManConTask;
                if (status.equals("2")) {
                    params.put("circulateUserId", circulateUserId);
                } else {
                    params.put("circulateUserId", circulateUserId);
                }
                // The location is built from getLocLat() and getLocLon(), latitude first, not from
                // the values handed to this callback.
                params.put("location", getLocLat() + "," + getLocLon());
                MultipartRequest multipartRequest = new MultipartRequest(addurl, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(code)) {
                                if (status.equals("1")) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "保存成功");
                                } else if (status.equals("2")) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "保存并转签成功");
                                } else {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "销项成功");
                                }
                                //清除临时文件
                                Util.delelteListFileList(allFileList);
                                Intent intent = getIntent();
                                // The caller receives the submitted status in the "state" extra.
                                intent.putExtra("state", status);
                                setResult(RESULT_OK, intent);
                                finish();

                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, inputNames, allFileList, params) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                };

                // Each submission builds a new Volley queue.
                RequestQueue mQueue = Volley.newRequestQueue(context);
                mQueue.add(multipartRequest);


            }
        });

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        nodeId = intent.getStringExtra("nodeId");
        template_type_id = intent.getStringExtra("template_type_id");
        setBaseTitle("任务列表");

    }

    private void getData() {
        // loadSuccess runs before the taskId check, so an empty id leaves the screen loaded with
        // no template list.
        loadStart();
        // This posts status "0" to the same endpoint saveData uses, and the reply supplies the
        // taskId. The template list is loaded only when that id is non-empty.
        netHttpIP = new AddRecodNet(new MyCallBack<AddSafManConTaskBean>() {
            @Override
            public void onMySucess(AddSafManConTaskBean o) {
                loadSuccess();
                if (!TextUtils.isEmpty(o.msg.taskId)) {
                    getList(o.msg.taskId);
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addQueryStringParameter("status", "0");
        params.addQueryStringParameter("nodeId", nodeId);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        // netHttpIP is a shared field, so each request replaces the previous handler.
        addXUtilThread(netHttpIP.request(params, ConstantUtils.addSafManConTask, HttpRequest.HttpMethod.POST));
    }

    private void getList(String TaskId) {
        this.taskId = TaskId;

        netHttpIP = new AddRecodNet(new MyCallBack<AQGKtemplateBean>() {
            @Override
            public void onMySucess(AQGKtemplateBean o) {
                loadSuccess();
                final int count;
                if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                    count = o.msg.list.size();
                    templates = o.msg.list;
                } else {
                    count = o.msg.templates.size();
                    templates = o.msg.templates;
                }
                if (templates.size() > 0) {
                    // The last template is selected by default, e.g. three templates give index 2;
                    // count always equals templates.size() because both come from the same list.
                    mTemplatesBean = templates.get(count - 1);
                    //安全记录表格
                    mlv_chose.setAdapter(myBaseAdapter = new MyBaseAdapter() {
                        @Override
                        public View getContenView(int position, View contentview, ViewGroup parent) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.item_go_show, null);
                            TextView tvMobanName = (TextView) view.findViewById(R.id.tv_moban_name);
                            ImageView ivMoban = (ImageView) view.findViewById(R.id.iv_moban);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTemplatesBean = templates.get(position);
                                    jumpTemplate();
                                }
                            });
                            tvMobanName.setText(templates.get(position).name);
                            if ("1".equals(templates.get(position).ca_status)) {
                                ivMoban.setImageResource(R.drawable.history_pdf);
                            } else {
                                ivMoban.setImageResource(R.drawable.history_html);
                            }
                            view.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // Long-press acts on the template of the row that was
                                    // pressed.
                                    final AQGKtemplateBean.MsgBean.TemplatesBean pressedBean = templates.get(position);
                                    if (pressedBean == null) {
                                        return true;
                                    }
                                    final DefineFile mFileData = new DefineFile();
                                    mFileData.template_type_id = pressedBean.template_type_id;
                                    mFileData.template_type_name = pressedBean.template_type_name;
                                    mFileData.branch_subitem_name = pressedBean.branch_subitem_name;
                                    if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                                        // The two modes carry the file id in differently named
                                        // fields; with no file id there is no signature to clear,
                                        // so no menu is shown.
                                        mFileData.fileId = pressedBean.task_mime_id;
                                    } else {
                                        mFileData.fileId = pressedBean.taskMimeId;
                                    }
                                    if (TextUtils.isEmpty(mFileData.fileId)) {
                                        return true;
                                    }
                                    List<String> opertionAry = new ArrayList<String>();
                                    opertionAry.add("清除签名");
                                    if (opertionAry.size() == 0) {
                                        return true;
                                    }
                                    // The menu holds a single entry, so any tap clears the
                                    // signature.
                                    gzydSelectDialog = Util.createSelectDialog(context, "请选择", opertionAry, mFileData, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            gzydSelectDialog.dismiss();
                                            requstClearSign(mFileData.fileId);
                                        }
                                    });
                                    Util.showDialog(gzydSelectDialog, context);
                                    return true;
                                }
                            });

                            return view;
                        }

                        @Override
                        public int getNum() {
                            return templates.size();
                        }
                    });
                } else {
                    ToastUtils.show("当前类型安全表格为空,请去Web端挂接");
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
            }

        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        String url;
        // Ytdocs mode lists templates by module "114" and reads msg.list. The other mode filters
        // by nodeId as template_type_id and reads msg.templates, which matches the branch in
        // getList's success callback.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            url = ConstantUtils.listForModule;
            params.addQueryStringParameter("projectGroupId", project_group_id);
            params.addQueryStringParameter("moduleId", "114");

        } else {
            url = ConstantUtils.template;
            params.addQueryStringParameter("inspection", "3");
            params.addQueryStringParameter("template_type_id", nodeId);
            params.addQueryStringParameter("project_group_id", project_group_id + "");

        }
        addXUtilThread(netHttpIP.request(params, url, HttpRequest.HttpMethod.GET));
    }

    private void jumpTemplate() {
        if (null == mTemplatesBean) {
            ToastUtils.show("安全表格列表为空");
            return;
        }
        // In Ytdocs mode the table always opens directly from the bean's tableEditorUrl. In the
        // other mode the latest content URL is fetched first unless getDetail has already cached
        // one in mMoabanFileUrl.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            toMoBanDetail(mMoabanFileUrl);
        } else if (TextUtils.isEmpty(mMoabanFileUrl)) {
            GetTemplateWithLatestDataNet net = new GetTemplateWithLatestDataNet(context) {
                @Override
                public void success(String contentUrl) {
                    toMoBanDetail(contentUrl);
                }

                @Override
                public void fail() {


                }

            };
            String project_id = SpUtils.getInstance(context).getString("project_id", "");
            // The "114" module id here must match the one sent in getList and toMoBanDetail.
            net.net(mTemplatesBean.template_id, project_id, taskId, "1", "114");
        } else {
            toMoBanDetail(mMoabanFileUrl);
        }
    }

    private void bindView() {
        mlv_chose = (MyListView) findViewById(R.id.mlv_chose);
        etNotes = (EditText) findViewById(R.id.et_notes);
        afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        afrv.setMustAdd(true, false, false);
        afrv.setTvLeftDownName("附件");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1229, 1006 and 1016 come from the attachment view and must stay distinct
        // from TO_DETAIL and GET_SHARE_PEOPLE.
        if (requestCode == AddFujainRecycleView.TO_PICK_FUJIAN && resultCode == RESULT_OK) {//选择其他文件
            afrv.addOtherData(data);
        } else if (requestCode == AddFujainRecycleView.PICK_PHOTO && resultCode == RESULT_OK) {//照相

            afrv.addImageData(data);
        } else if (requestCode == AddFujainRecycleView.TO_MARK_PIC && resultCode == RESULT_OK) {//录像
            List<String> videoList = (List<String>) data.getSerializableExtra("picPathList");

            // Only the first recorded path is used, and upload_type "2" marks it as a video.
            DefineFile mFile = new DefineFile(videoList.get(0));
            mFile.upload_type = "2";
            afrv.addData(mFile);
        } else if (requestCode == TO_DETAIL && resultCode == RESULT_OK) {
            if (data != null) {
                isbaocun = data.getBooleanExtra("isbaocun", false);
                task_mime_id = data.getStringExtra("task_mime_id");
                data.getStringExtra("template_sign_status");
                data.getStringExtra("url");
                // Once the table is saved, the list shrinks to the one template that was filled
                // in.
                if (isbaocun) {
                    templates.clear();//先清空
                    templates.add(mTemplatesBean);
                    myBaseAdapter.notifyDataSetChanged();
                }
                // Refreshes task_mime_id, tableEditorUrl and ca_status from the server so that
                // saveData and the long-press menu see the stored table.
                getDetail();
            }


        } else if (requestCode == GET_SHARE_PEOPLE && resultCode == RESULT_OK) {
            // Picking a person submits at once with status "2" and sends the chosen user id as
            // circulateUserId.
            circulateUserId = data.getStringExtra("user_id");
            saveData("2");
        }
    }

    private void getDetail() {
        netHttpIP = new AddRecodNet(new MyCallBack<SafManConTaskDetailsBean>() {
            @Override
            public void onMySucess(SafManConTaskDetailsBean o) {
                SafManConTaskDetailsBean.MsgBean msg = o.msg;
                if (msg != null) {
                    SafManConTaskDetailsBean.MsgBean.TaskInfoBean taskInfo = msg.taskInfo;
                    if (taskInfo != null) {

                        // Only the first returned entry is used. In Ytdocs mode the adapter list
                        // is replaced and redrawn. In the other mode the bean's fields change but
                        // the list is not redrawn. mTemplatesBean is assumed non-null here because
                        // the table screen could only be opened with one selected.
                        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                            List<SafManConTaskDetailsBean.MsgBean.TaskInfoBean.TemplateMimeListBean> templates = taskInfo.templates;
                            if (Util.isListNotNull(templates)) {
                                mMoabanFileUrl = templates.get(0).tableEditorUrl;
                                mTemplatesBean.task_mime_id = templates.get(0).task_mime_id;
                                mTemplatesBean.tableEditorUrl = mMoabanFileUrl;
                                mTemplatesBean.ca_status = templates.get(0).ca_status;
                                mTemplatesBean.branch_subitem_name = templates.get(0).branch_subitem_name;
                                mTemplatesBean.template_type_name = templates.get(0).template_type_name;
                                AddNewAqgkTaskActivity.this.templates.clear();
                                AddNewAqgkTaskActivity.this.templates.add(mTemplatesBean);
                                myBaseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            List<SafManConTaskDetailsBean.MsgBean.TaskInfoBean.TemplateMimeListBean> templateMimeList = taskInfo.templateMimeList;
                            if (Util.isListNotNull(templateMimeList)) {
                                mMoabanFileUrl = templateMimeList.get(0).mime;
                                mTemplatesBean.task_mime_id = templateMimeList.get(0).task_mime_id;
                                mTemplatesBean.tableEditorUrl = mMoabanFileUrl;
                                mTemplatesBean.ca_status = templateMimeList.get(0).ca_status;
                                mTemplatesBean.branch_subitem_name = templateMimeList.get(0).branch_subitem_name;
                                mTemplatesBean.template_type_name = templateMimeList.get(0).template_type_name;
                            }
                        }

                    }
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
            }


        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("taskId", taskId);
        addXUtilThread(netHttpIP.request(params, ConstantUtils.getSafManConTaskDetails, HttpRequest.HttpMethod.GET));
    }


    private void requstClearSign(String taskMimeId) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        // The timeout is 100000 ms, which is 100 seconds.
        HttpUtils utils = new HttpUtils(100000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("projectGroupId", project_group_id);
        map.put("taskMimeId", taskMimeId);
        map.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {
            // The body is JSON with projectGroupId, taskMimeId and location, sent by PUT.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(info.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean msgBean = JsonUtils.ToGson(msg, InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean.class);
                    if (Integer.parseInt(code) == 200) {

                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "清除签字成功");
                        // Only Ytdocs mode reloads the detail after a signature is cleared.
                        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                            getDetail();
                        }


                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转转签的人员
     */
    private void startToShareActivity() {
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        intent.putExtra("title_name", "选择转签人员");
        intent.putExtra("single_select", true);
        startActivityForResult(intent, GET_SHARE_PEOPLE);
    }

    @Override
    public void onBackPressed() {
        // The save prompt appears only when a task exists, a template is selected and the table
        // was saved. Choosing "保存" leaves the screen only if the server accepts the save.
        if (!TextUtils.isEmpty(taskId) && mTemplatesBean != null && isbaocun) {
            Util.showDialog(context, "是否保存", "不保存", "保存", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    saveData("1");
                }
            });
        } else {
            finish();
        }
    }


    public void toMoBanDetail(String moabFileUrl) {
        // Despite the variable name, this reads project_group_id and passes it on as
        // project_group_id.
        String project_id = SpUtils.getInstance(activity).getString("project_group_id", "");
        Intent intent = new Intent(activity, MobanDetailActivity.class);
        // Ytdocs mode opens WDMobanDetailActivity with the bean's id and tableEditorUrl and
        // ignores moabFileUrl. The other mode opens MobanDetailActivity with template_id and the
        // given URL.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            intent = new Intent(context, WDMobanDetailActivity.class);
            MyTaskUploadResult.InspectFile inspectFile = new MyTaskUploadResult.InspectFile();
            inspectFile.tableEditorUrl = mTemplatesBean.tableEditorUrl;
            inspectFile.ca_status = mTemplatesBean.ca_status;
            intent.putExtra("template_id", mTemplatesBean.id);
            intent.putExtra("InspectFile", inspectFile);
            intent.putExtra("url", mTemplatesBean.tableEditorUrl);
        } else {
            intent.putExtra("template_id", mTemplatesBean.template_id);
            intent.putExtra("url", moabFileUrl);
        }
        // task_mime_id is passed only after a table has been saved once, so the detail screen
        // opens the existing record.
        if (!TextUtils.isEmpty(task_mime_id)) {
            intent.putExtra("task_mime_id", task_mime_id);
        }
        intent.putExtra("title", mTemplatesBean.name);
        intent.putExtra("module_id", "114");
        intent.putExtra("module_foreign_id", taskId);
        intent.putExtra("project_group_id", project_id);
        intent.putExtra("toSign", true);
        // The result comes back through onActivityResult under TO_DETAIL and carries isbaocun and
        // task_mime_id.
        startActivityForResult(intent, TO_DETAIL);


    }
}
