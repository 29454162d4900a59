package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.jlhl.task.LinkFloorListActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.MyCheckBox;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteTaskActivity extends BaseActivity {

    private AddBimDrawRecycleView ABRlv;
    private AddFujianView afv;
    private AddTemplateView atfv_guidang;
    private Button bt_select_guidang;
    private int canAdd;
    private ImageView iv_add_luxiang;
    private ImageView iv_add_moban;
    private ImageView iv_add_moban_gzbg;
    private ImageView iv_add_picture;
    private LinearLayout ll_guanlian_floor_parent;
    private LinearLayout ll_operate_excute_task;
    private LinearLayout ll_saoyisao;
    private MyCheckBox mcb_guanlian_floor;
    private ProgressBar pb;
    private TextView tv_set_guanlian_floor;

    private TextView tv_confirm;
    private TextView tv_zancun;

    private String from;

    private MyTaskUploadResult myTaskUploadResult;


    //任务的id
    private String userTaskId;
    private String project_task_id;
    private String userId;

    private EditText et_detail_des;


    private List<TaskUploadFile> shipinFileList = new ArrayList<>();
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();


    private List<DeleteFile> deleteNetFileList;

    private boolean isEiditable;

    List<MyTaskUploadResult.LinkMimesBean> linkMimes;

    private boolean isShowAdd;  //是否显示添加

    private List<LinkTaskFLoor> selectLinkList;

    /*联动楼层是否可以设置*/
    private boolean isCanSetLinkFloor;


    /**
     * Only a supervising unit opening the task from the two quality-management lists can be
     * blocked. Inspection status 1 or 3 means the contractor is still inspecting, 2 means it has
     * finished; any other status returns here and leaves every control as it was.
     */
    private void judgeIsCanDo() {
        if (("监理质量管理-未完成".equals(from) || "监理质量管理-待签字".equals(from))
                && Util.isCurrentUnitIsJianli(activity)) {
            final String msg;
            int status = myTaskUploadResult.inspection_status;
            if (status == 1 || status == 3) {
                msg = "施工方正在进行报验,请转至【施工报验】模块完成";

            } else if (status == 2) {
                msg = "施工方已经完成报验,请转至【施工报验】模块完成";
            } else {
                return;
            }

            // Once blocked, all add and operate controls are hidden. isShowAdd is set to false so
            // the info list opened from onRight2Click also hides its add entry.
            ll_operate_excute_task.setVisibility(View.GONE);
            ll_saoyisao.setVisibility(View.INVISIBLE);
            bt_select_guidang.setVisibility(View.GONE);
            iv_add_picture.setVisibility(View.INVISIBLE);
            iv_add_luxiang.setVisibility(View.INVISIBLE);
            ABRlv.setAddVisibility(View.GONE);
            iv_add_moban.setVisibility(View.GONE);
            iv_add_moban_gzbg.setVisibility(View.GONE);
            afv.setAddVisible(View.INVISIBLE);

            Util.showDialog(context, msg, myTaskUploadResult.inspection_status);

            isShowAdd = false;
        }

    }

    /**
     * 查询是否支持归档模板, 并据此显示归档模板区域
     */
    private void getGuidangTemplateExsit() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0); //不需要设置缓存
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.isSupportBj, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode must be numeric text, since it goes through Integer.parseInt, and
                    // that exception is not caught here.
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        JSONObject jsonObject1 = new JSONObject(msg);
                        int support = jsonObject1.getInt("support");
                        // An archive template area with existing bj_mimes is shown whether support
                        // is 1 or not, as long as manager_added is not "1". support only matters
                        // when there are no bj_mimes or manager_added is "1"; then 1 calls
                        // initJwAFV and anything else hides the area.
                        if (support == 1 && Util.isListNotNull(myTaskUploadResult.bj_mimes)
                                && !"1".equals(myTaskUploadResult.manager_added)) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else if (Util.isListNotNull(myTaskUploadResult.bj_mimes)
                                && !"1".equals(myTaskUploadResult.manager_added)) {
                            atfv_guidang.setVisibility(View.VISIBLE);
                        } else if (support == 1) {
                            initJwAFV();
                        } else {
                            atfv_guidang.setVisibility(View.GONE);
                        }
                        // Only a canAdd of exactly 0 hides the add button. Any other value leaves
                        // it as it was.
                        canAdd = jsonObject1.getInt("canAdd");
                        if (canAdd == 0) {
                            atfv_guidang.setAddVisible(View.GONE);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置联动楼层
     */
    private void setLinkFloor() {
        // Reset on every call so a refreshed task cannot keep an old permission.
        isCanSetLinkFloor = false;
        boolean isMainUser = false;
        if (Util.isListNotNull(myTaskUploadResult.users)) {
            for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                // The main user is a users entry with type 1 whose user_id equals userId. userId
                // must be non-null here.
                if (user.type == 1 && userId.equals(user.user_id)) {
                    isMainUser = true;
                }
            }
        }
        // Editing the linked floors needs all three conditions: the page is editable, the current
        // user is the main user, and main_code_type is 1.
        if (isEiditable && isMainUser && myTaskUploadResult.main_code_type == 1) {
            isCanSetLinkFloor = true;
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setText("设置");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE);
                    intent.putExtra("project_task_id", "" + myTaskUploadResult.project_task_id);
                    // A selection made on this page takes precedence over the server's linkTasks.
                    // A full getData resets it to linkTasks.
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("selectLinkList", (Serializable) selectLinkList);
                    } else {
                        intent.putExtra("selectLinkList", (Serializable) myTaskUploadResult.linkTasks);
                    }
                    // Request code 13 identifies the result that carries the edited link floor
                    // selection.
                    startActivityForResult(intent, 13);
                }
            });
            if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
                tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                mcb_guanlian_floor.setStateOn(true);
            } else {
                mcb_guanlian_floor.setStateOn(false);
                tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
            }
            mcb_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling only shows or hides the "设置" entry. It does not clear
                    // selectLinkList.
                    boolean stateOn = !mcb_guanlian_floor.getStateOn();
                    mcb_guanlian_floor.setStateOn(stateOn);
                    if (stateOn) {
                        tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                    } else {
                        tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
            //只能查看联动楼层
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setVisibility(View.VISIBLE);
            mcb_guanlian_floor.setStateOn(true);
            mcb_guanlian_floor.setCanUse(false);
            tv_set_guanlian_floor.setText("详情");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_UNEDITABLE);
                    intent.putExtra("selectLinkList", (Serializable) myTaskUploadResult.linkTasks);
                    startActivity(intent);
                }
            });
        } else {
            ll_guanlian_floor_parent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent = new Intent(context, ExcuteTaskInfomListActivity.class);
        intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
        intent.putExtra("isExistZantingling", false);
        intent.putExtra("isShowAdd", isShowAdd);
        startActivity(intent);

    }

    @Override
    public void onReloadClick() {
        // Reload always does a full fetch, rebuilding the whole page rather than only the
        // attachments.
        getData(false);

        super.onReloadClick();
    }

    private void getData(final boolean isOnlyRefreshFujian) {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        final String url;
        RequestParams params = new RequestParams();
        final Map<String, String> map = new HashMap<>();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        final Gson gson = new Gson();
        // A non-empty userTaskId selects the engineer-task endpoint. Otherwise the task is looked
        // up by project_task_id.
        if (!StringUtil.isNullOrEmpty(userTaskId)) {
            url = ConstantUtils.getEngineerTask;
            params.addQueryStringParameter("user_task_id", userTaskId);
        } else {
            url = ConstantUtils.getTaskResult;
            params.addQueryStringParameter("project_task_id", project_task_id);
        }
        httpUtils.configCurrentHttpCacheExpiry(0); //不需要设置缓存
        params.addQueryStringParameter("inspect_alone", "1");
        //返回格式
        params.addQueryStringParameter("templateReturnType", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", "上传的获取接口返回的数据失败" + s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        loadSuccess();
                        //请求成功
                        JSONObject jsonObject1 = new JSONObject(msg);
                        // An attachment-only refresh copies just the file and template lists into
                        // the existing result. myTaskUploadResult must already be loaded, and the
                        // other fields and selectLinkList are kept.
                        if (isOnlyRefreshFujian) {

                            MyTaskUploadResult newMyTaskUploadResult = JsonUtils.ToGson(jsonObject1.getString("task"), MyTaskUploadResult.class);
                            myTaskUploadResult.inspectFiles = newMyTaskUploadResult.inspectFiles;
                            myTaskUploadResult.inspectTemplateMimes = newMyTaskUploadResult.inspectTemplateMimes;
                            myTaskUploadResult.bj_mimes = newMyTaskUploadResult.bj_mimes;
                            myTaskUploadResult.linkMimes = newMyTaskUploadResult.linkMimes;
                            myTaskUploadResult.templates = newMyTaskUploadResult.templates;
                            myTaskUploadResult.workPointTemplateMimes = newMyTaskUploadResult.workPointTemplateMimes;
                            myTaskUploadResult.workTemplateMimes = newMyTaskUploadResult.workTemplateMimes;

                            refreshFujian(newMyTaskUploadResult);
                        } else {
                            // A full load replaces the result and discards any unsaved link floor
                            // selection before the page is rebuilt.
                            myTaskUploadResult = JsonUtils.ToGson(jsonObject1.getString("task"), MyTaskUploadResult.class);
                            selectLinkList = myTaskUploadResult.linkTasks;
                            initPage();
                        }

                        // This runs after both refresh kinds. An unsigned share (share_status 0)
                        // shows only the confirm button, with no temporary-save option.
                        if ("监理质量管理-待签字".equals(from) && myTaskUploadResult.myShare != null) {
                            //用户签字
                            if (myTaskUploadResult.myShare.share_status==0) {

                                ll_operate_excute_task.setVisibility(View.VISIBLE);
                                tv_confirm.setVisibility(View.VISIBLE);
                                tv_zancun.setVisibility(View.GONE);
                            }
                        }


                    } else {
                        //请求失败
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 上传执行结果和文件
     *
     * @param isFinish true代表完成 false 代表暂存
     */
    private void xiezhurenMainExcute(final boolean isFinish) {

        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        final List<Object> uploadFiles = new ArrayList<Object>();
        List<Object> defineFiles = new ArrayList<Object>();
        for (int i = 0; i < pictureFileList.size(); i++) {
            TaskUploadFile taskUpLoadFile = pictureFileList.get(i);

            // Entries whose mime starts with "http" are already on the server and are not uploaded
            // again. Only local paths are wrapped as File.
            if (!taskUpLoadFile.mime.startsWith("http")) {
                File file = new File(taskUpLoadFile.mime);
                uploadFiles.add(file);
            }
        }
        for (int i = 0; i < shipinFileList.size(); i++) {
            TaskUploadFile taskUpLoadFile = shipinFileList.get(i);


            if (!taskUpLoadFile.mime.startsWith("http")) {
                File file = new File(taskUpLoadFile.mime);
                uploadFiles.add(file);
            }
        }

        for (int i = 0; i < afv.getFileList().size(); i++) {
            if (!((DefineFile) afv.getFileList().get(i)).mime.startsWith("http")) {
                File file = new File(((DefineFile) afv.getFileList().get(i)).mime);
                defineFiles.add(file);
            }
        }


        // The key list and the files list are matched by index: index 0 "imageVideos" holds
        // pictures followed by videos, and index 1 "attachments" holds the attachment view's local
        // files. Their orders must stay in step.
        List<String> key_Files = new ArrayList<String>();
        key_Files.add("imageVideos");   //图片视频上传的key
        key_Files.add("attachments");   //附件的key

        final List<List<Object>> files = new ArrayList<List<Object>>();
        files.add(uploadFiles);
        files.add(defineFiles);

        final Map<String, Object> map = new HashMap<String, Object>();

        map.put("user_task_id", getUserTaskId());
        map.put("result", et_detail_des.getText().toString());
        if (isFinish) {
            // finish is "1" for complete and "0" for a temporary save.
            map.put("finish", "1");
        } else {
            map.put("finish", "0");
        }
        // Sent as "latitude,longitude" in one comma-joined string.
        map.put("location", getLocLat() + "," + getLocLon());
        // Server files the user removed are reported by delFiles rather than re-sent.
        map.put("delFiles", deleteNetFileList);
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.assistTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                UtilLog.e("tag", volleyError.toString());
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();

            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + o);
                pb.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if ("200".equals(errcode)) {
                        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        String user_id = SpUtils.getInstance(context).getString("user_id", "");

                        // The result reuses the launching intent, so its original extras go back
                        // to the caller. canRefresh is true only for a completed task, not a
                        // temporary save.
                        Intent intent = getIntent();
                        if (project_task_id != null) {
                            intent.putExtra("project_task_id", project_task_id);
                        }

                        intent.putExtra("canRefresh", isFinish);
                        setResult(Activity.RESULT_OK, intent);
                        //成功后需要清理所有的数据库相关的缓存
                        deleteCaher();
                        //删除当前所有的缓存
                        Util.delelteListFileList(files);
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, key_Files, files, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        });


    }

    /**
     * 获取UserTaskid
     *
     * @return
     */
    private String getUserTaskId() {
        // Lookup order: the userTaskId extra, then the result's nonzero user_task_id, then the
        // users entry matching userId. If none of these applies, an empty string is returned and
        // sent.
        String id = "";
        if (!StringUtil.isNullOrEmpty(userTaskId)) {
            id = userTaskId;
            return id;
        } else {
            if (myTaskUploadResult != null) {
                if (myTaskUploadResult.user_task_id != 0) {
                    id = myTaskUploadResult.user_task_id + "";
                    return id;
                } else {
                    if (myTaskUploadResult.users != null) {
                        // There is no break, so if several entries match userId, the last one
                        // wins.
                        for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                            if (userId.equals(user.user_id)) {
                                id = user.user_task_id;
                            }
                        }
                        return id;
                    } else {
                        return id;
                    }

                }

            } else {
                return id;
            }

        }


    }

}
