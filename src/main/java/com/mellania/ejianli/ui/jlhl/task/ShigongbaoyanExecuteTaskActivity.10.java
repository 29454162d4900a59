package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ExcuteTaskInfomListActivity;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.view.MyListView;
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

/**
 * Task execution screen: loads one task, lets the current user attach files and linked documents,
 * and submits them together with the device location.
 */
public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {

    private List<TaskUploadFile> pictureFileList = new ArrayList<>();// 图片文件集合
    private List<TaskUploadFile> shipinFileList = new ArrayList<>();// 视频文件集合
    private List<DeleteFile> deleteNetFileList;// 要删除的服务器存储的附件集合

    private ProgressBar pb;

    private AddFujianView afv;

    private String userTaskId;// 各种任务id，可能是userTaskId,也可能是user_task_id之分

    private String project_task_id;// 计划Id
    private String userId;// 登录者id
    private String car_group_id;// 车组id

    private int pageType = 0;// 0执行任务1任务审批

    private boolean isguiji;

    private MyTaskUploadResult myTaskUploadResult;

    private ImageView iv_add_moban;

    private LinearLayout ll_parent_moban;

    private LinearLayout ll_parent_moban_gzbg;

    List<MyTaskUploadResult.LinkMimesBean> linkMimes;

    private ImageView iv_add_oracle;// 添加文档图片

    private MyListView lv_oracle;

    private LinearLayout ll_oracle;

    ArrayList<LinkMimes> list_linked;
    private String user_id;
    private boolean canDel;

    private LinearLayout ll_guanlian_floor_parent;// 关联楼层
    private TextView tv_set_guanlian_floor;// 编辑关联楼层

    private MyCheckBox mcb_guanlian_floor;// 关联楼层


    /**
     * Shows the template section. The add button stays visible only when canDel is true.
     */
    private void judgeCustomizeNum() {// 施工编号根据是否可以建立自定以编号进行相应的效果对应
        ll_parent_moban.setVisibility(View.VISIBLE);
        iv_add_moban.setVisibility(View.VISIBLE);
        if (!canDel) {
            iv_add_moban.setVisibility(View.GONE);
        }
    }

    private void judgeGZYDNum() {// 施工编号根据是否可以建立自定以编号进行相应的效果对应
        ll_parent_moban.setVisibility(View.VISIBLE);
        iv_add_moban.setVisibility(View.VISIBLE);
        if (!canDel) {
            iv_add_moban.setVisibility(View.GONE);
        }
        // Same rule as above, plus the gzbg row is hidden in the Beijing region.
        if (BeiJingSign.INSTANCE.isBeijing(activity)) {
            ll_parent_moban_gzbg.setVisibility(View.GONE);// 北京区域隐藏该条记录
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        Intent intent=new Intent(context, ExcuteTaskInfomListActivity.class);
        // Reads from myTaskUploadResult, so a load must have completed before this runs.
        intent.putExtra("project_task_id",myTaskUploadResult.project_task_id);
        intent.putExtra("isExistZantingling",false);
        startActivity(intent);
    }

    @Override
    public void onReloadClick() {
        // A reload always does a full load, not an attachment-only refresh.
        getData(false);
        super.onReloadClick();
    }

    private List<LinkTaskFLoor> selectLinkList;// 可以设置关联楼层的list

    private boolean isCanSetLinkFloor;

    /**
     * Decides whether the linked-floor row is editable, read-only or hidden.
     */
    private void setLinkFloor() {
        isCanSetLinkFloor = false;
        List<String> share_user_ids = new ArrayList<>();
        if (myTaskUploadResult.users != null) {
            for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
                share_user_ids.add(user.user_id);
            }
        }
        boolean isCanSetGuanlianLoucheng = false;
        // Editing requires all of these: execution mode, an unfinished task, the current user
        // among the task's users, isguiji false and main_code_type 1. If users is null, the id
        // list is empty and editing is off.
        if (pageType == 0 && myTaskUploadResult.task_finish == 0 && share_user_ids.contains(userId) && !isguiji) {
            if (myTaskUploadResult.main_code_type == 1) {
                isCanSetGuanlianLoucheng = true;
            }
        }

        if (isCanSetGuanlianLoucheng) {
            isCanSetLinkFloor = true;
            ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
            tv_set_guanlian_floor.setText("设置");
            tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LinkFloorListActivity.class);
                    intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE);
                    intent.putExtra("project_task_id", myTaskUploadResult.project_task_id + "");
                    // Selections returned from the floor list take precedence over the server's
                    // linkTasks. The result comes back under request code 12.
                    if (Util.isListNotNull(selectLinkList)) {
                        intent.putExtra("selectLinkList", (Serializable) selectLinkList);
                    } else {
                        intent.putExtra("selectLinkList", (Serializable) myTaskUploadResult.linkTasks);
                    }
                    startActivityForResult(intent, 12);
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
                public void onClick(View v) {
                    // Toggling only shows or hides the "设置" link. It does not clear
                    // selectLinkList.
                    boolean stateOn = mcb_guanlian_floor.getStateOn();
                    stateOn = !stateOn;
                    mcb_guanlian_floor.setStateOn(stateOn);
                    if (stateOn) {
                        tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                    } else {
                        tv_set_guanlian_floor.setVisibility(View.INVISIBLE);
                    }
                }
            });

        } else {
            // When editing is not allowed, the row appears only if there are existing links, and
            // the checkbox is locked on.
            if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
                ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
                tv_set_guanlian_floor.setVisibility(View.VISIBLE);
                mcb_guanlian_floor.setStateOn(true);
                mcb_guanlian_floor.setCanUse(false);

                tv_set_guanlian_floor.setText("详情");
                tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
    }


    /**
     * 数据请求
     */
    private void getData(final boolean isOnlyRefreshFujian) {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<String, String>();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        final Gson gson = new Gson();
        String url;
        // A non-empty userTaskId selects the execution endpoint keyed by user_task_id. Otherwise
        // the approval endpoint is used, keyed by project_task_id.
        if (!StringUtil.isNullOrEmpty(userTaskId)) {// 执行任务请求
            url = ConstantUtils.getEngineerTask;
            params.addQueryStringParameter("user_task_id", userTaskId);
        } else {// 审批任务请求
            url = ConstantUtils.getTaskResult;
            params.addQueryStringParameter("project_task_id", project_task_id);
        }

        //禁用缓存
        utils.configCurrentHttpCacheExpiry(0);
        // Both endpoints receive these two flags.
        params.addQueryStringParameter("inspect_alone", "1");
        params.addQueryStringParameter("templateReturnType", "1");

        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String json) {
                loadNonet();
                UtilLog.e("tag", "上传的获取接口返回的数据失败" + json);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("tag", arg0.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", arg0.result);
                    // Only errcode "200" counts as success. Any other code shows the no-network
                    // state.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        JSONObject object = new JSONObject(msg);
                        if (isOnlyRefreshFujian) {
                            MyTaskUploadResult tempMyTaskUploadResult = JsonUtils.ToGson(object.getString("task"), MyTaskUploadResult.class);

                            myTaskUploadResult.inspectFiles = tempMyTaskUploadResult.inspectFiles;
                            myTaskUploadResult.inspectTemplateMimes = tempMyTaskUploadResult.inspectTemplateMimes;
                            myTaskUploadResult.templates = tempMyTaskUploadResult.templates;
                            myTaskUploadResult.workPointTemplateMimes = tempMyTaskUploadResult.workPointTemplateMimes;
                            myTaskUploadResult.workTemplateMimes = tempMyTaskUploadResult.workTemplateMimes;

                            showLineked(isOnlyRefreshFujian);

                            refreshFujian(tempMyTaskUploadResult);
                        } else {
                            myTaskUploadResult = JsonUtils.ToGson(object.getString("task"), MyTaskUploadResult.class);
                            showLineked(isOnlyRefreshFujian);
                            initPage();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }));
    }


    /**
     * 展示关联文档
     *
     * @param isRefreshFujian 刷新附件信息
     */

    private void showLineked(boolean isRefreshFujian) {

        // Rebuilds the list only on a full load that returned linked documents. An attachment-only
        // refresh leaves the list as it is.
        if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0 && !isRefreshFujian) {

            // Drops the entries that came from the server, so locally added links survive a
            // reload. The i-- after remove keeps the index on the element that shifted into slot
            // i.
            for (int i = 0; i < list_linked.size(); i++) {
                if (list_linked.get(i).isNet) {
                    list_linked.remove(i);
                    i--;
                }
            }

            linkMimes.clear();
            linkMimes.addAll(myTaskUploadResult.linkMimes);
            for (int i = 0; i < linkMimes.size(); i++) {
                // A value of "1" takes its id from task_mime_id; any other value takes it from
                // document_mime_id.
                if (linkMimes.get(i).task_or_document.equals("1")) {// 1代表工程任务，2代表工程文档
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                } else {
                    list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).document_mime_id, new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
                }
                // Marks the entry just appended as server-side, so later passes over isNet can
                // strip it again.
                list_linked.get(list_linked.size() - 1).isNet = true;
                list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
                list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
                list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
            }
            // Del is empty, so this adapter's delete callback changes nothing.
            LinkMinesAdapter mlinkMinesAdapter = new LinkMinesAdapter(activity, list_linked) {
                @Override
                public void Del(int position) {

                }


            };
            mlinkMinesAdapter.setType(1);
            lv_oracle.setAdapter(mlinkMinesAdapter);
            if (pageType == 1) {// 不可修改
                iv_add_oracle.setVisibility(View.GONE);
                ((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
            }
        } else {
            // In approval mode, a full load with no linked documents hides the whole section.
            if (!isRefreshFujian && pageType == 1) {// 不可修改
                ll_oracle.setVisibility(View.GONE);
            }
        }
    }

    // 最终的点击上传按钮
    private void getLocation(final boolean isFinish) {

        // The coordinates passed to the callback are not read. The request takes its location from
        // getLocLat() and getLocLon() instead.
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double latitude, double longitude) {
                xiezhurenMainExcute(isFinish);
            }
        });

    }

    private void xiezhurenMainExcute(final boolean isFinish) {
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();
        String url = ConstantUtils.assistTask;

        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        RequestQueue addfileRequestQueue = Volley.newRequestQueue(context);
        List<String> filepara = new ArrayList<String>();
        filepara.add("addFiles");
        List<File> fileList = new ArrayList<File>();
        // Only entries whose mime does not start with "http" are local paths and get uploaded.
        // Files already on the server are skipped.
        for (int i = 0; i < pictureFileList.size(); i++) {
            TaskUploadFile taskUploadFile = pictureFileList.get(i);
            if (!taskUploadFile.mime.startsWith("http")) {
                fileList.add(new File(taskUploadFile.mime));
            }

        }
        for (int i = 0; i < shipinFileList.size(); i++) {
            TaskUploadFile taskUploadFile = shipinFileList.get(i);
            if (!taskUploadFile.mime.startsWith("http")) {
                fileList.add(new File(taskUploadFile.mime));
            }
        }
        for (int i = 0; i < afv.getFileList().size(); i++) {
            if (!((DefineFile) afv.getFileList().get(i)).mime.startsWith("http")) {
                fileList.add(new File(((DefineFile) afv.getFileList().get(i)).mime));
            }
        }

        // Pictures, videos and the other attachments all go in one list under the single part name
        // "addFiles".
        final List<List<File>> allFileList = new ArrayList<List<File>>();
        allFileList.add(fileList);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_task_id", userTaskId + "");
        params.put("result", myTaskUploadResult.result);
        // The finish flag is "1" for a finishing submit and "0" otherwise.
        if (isFinish) {
            params.put("finish", "1");
        } else {
            params.put("finish", "0");
        }
        params.put("delFiles", deleteNetFileList);

        // Only links added in this session are sent. Server-side ones are removed from list_linked
        // first, and this removal is permanent.
        if (list_linked.size() > 0) {
            for (int i = 0; i < list_linked.size(); i++) {
                if (list_linked.get(i).isNet) {
                    list_linked.remove(i);
                    i--;
                }
            }
        }
        // The addLinkMimes key is left out entirely when there are no new links.
        if (list_linked.size() > 0) {
            // The value is ArrayList.toString(): each element's toString() inside brackets,
            // separated by ", ".
            String string = list_linked.toString();
            params.put("addLinkMimes", string);
        }
        // By this point the isNet entries are already gone, so this pass and the put below repeat
        // the same result.
        if (list_linked.size() > 0) {
            for (int i = 0; i < list_linked.size(); i++) {
                if (list_linked.get(i).isNet) {
                    list_linked.remove(i);
                    i--;
                }
            }
        }
        if (list_linked.size() > 0) {
            String string = list_linked.toString();
            params.put("addLinkMimes", string);
        }

        params.put("location", getLocLat() + "," + getLocLon());

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                dialog.dismiss();
                UtilLog.e("tag", arg0.toString());
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        };

        Response.Listener listener = new Response.Listener() {

            @Override
            public void onResponse(Object arg0) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + arg0);
                pb.setVisibility(View.GONE);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(arg0.toString());
                    String errcode = jsonObject.getString("errcode");
                    final String msg = jsonObject.getString("msg");

                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        Util.delelteListFileList(allFileList);

                        // The incoming intent is returned as the result. canRefresh is true only
                        // for a finishing submit, and car_group_id is added only when it is
                        // non-null.
                        Intent intent = getIntent();
                        intent.putExtra("project_task_id", project_task_id);
                        if (car_group_id != null) {
                            intent.putExtra("car_group_id", car_group_id);// 需要带有车组id返回
                        }
                        intent.putExtra("canRefresh", isFinish);
                        setResult(RESULT_OK, intent);

                        finish();
                    } else {
                        // Any errcode other than "200" shows the server message and keeps the
                        // screen open.
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        MultipartRequest multipartRequest = new MultipartRequest(url,
                errorListener, listener, filepara, allFileList,

                params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token was read once, when the request was built, not when the headers are
                // sent.
                headers.put("Authorization", token);

                return headers;
            }

        };


        addfileRequestQueue.add(multipartRequest);
    }

}
