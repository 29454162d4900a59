package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.bean.CacheTaskData;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.MyCheckBox;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * 执行任务
 */
public class ExecuteTaskActivity extends BaseActivity{

	private MyCheckBox mcb_guanlian_floor;

	private AddFujianView afv;

	private EditText et_detail_des;

	private MyTaskUploadResult myTaskUploadResult;


    /**
     * 是否从主任代办到辅助任务代办
     */
    private boolean isFromZhuzerenToChildTask;

    private List<String> copyIdList;

	private List<DeleteFile> deleteNetFileList;

	private ProgressBar pb;

    private String userTaskId;
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();
    private List<TaskUploadFile> shipinFileList = new ArrayList<>();

    ArrayList<LinkMimes> list_linked;

    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;


    // 是否可以设置关联目标楼层
    private boolean isCanSetLinkFloor;
    // 选择的目标楼层
    private List<LinkTaskFLoor> selectLinkList;
    private String project_task_id;
    private String userId;

	/**
	 * 主任代办流程上传方法
	 */
	private void zhuzerenMainTaskExcute(final boolean isZiliaowanzheng, final boolean isZongjianConfirm, final boolean isFinish) {
        // The dialog is shown before the location is known and stays open until the request
        // answers.
        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
		dialog.show();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // Collecting the files and parameters and sending the request all happen only once the
        // location callback runs.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double myLat, double myLon) {
                //拼接文件
                List<File> fileList1 = new ArrayList<File>();
                List<File> fileList2 = new ArrayList<File>();

                for (int i = 0; i < pictureFileList.size(); i++) {
                    TaskUploadFile file = pictureFileList.get(i);
                    // Paths that start with "http" are files already on the server, so only local
                    // paths are uploaded here.
                    if (!file.mime.startsWith("http")) {
                        File file1 = new File(file.mime);
                        fileList1.add(file1);
                    }
                }

                for (int i = 0; i < shipinFileList.size(); i++) {
                    TaskUploadFile file = shipinFileList.get(i);
                    if (!file.mime.startsWith("http")) {
                        File file1 = new File(file.mime);
                        // Videos go into the same list as pictures, so both are sent under the
                        // "imageVideos" key.
                        fileList1.add(file1);
                    }
                }

                for (int i = 0; i < afv.getFileList().size(); i++) {
                    if (!afv.getFileList().get(i).mime.startsWith("http")) {
                        File file2 = new File(afv.getFileList().get(i).mime);
                        fileList2.add(file2);
                    }

                }
                // The keys are matched to allFileList by position: key 0 names list 0 and key 1
                // names list 1. Keep both lists in the same order.
                List<String> fileTypeKeys = new ArrayList<>();
                fileTypeKeys.add("imageVideos");
                fileTypeKeys.add("attachments");


                List<List<File>> allFileList = new ArrayList<>();
                allFileList.add(fileList1);
                allFileList.add(fileList2);
                //参数
                Map<String, Object> params = new HashMap<>();

                // Files copied from another task are not uploaded again. Only their task_mime_id
                // is collected into copyIdList.
                if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0) {
                    for (TaskUploadFile file : myTaskUploadResult.files) {
                        if (file.isFromCopy == true) {
                            copyIdList.add(file.task_mime_id + "");
                        }

                    }
                }
                if (gzydMobanList != null && gzydMobanList.size() > 0) {
                    for (MyTaskUploadResult.TemplateMimes file : gzydMobanList) {
                        if (file.isFromCopy == true) {
                            copyIdList.add(file.task_mime_id + "");
                        }
                    }
                }
                //子任务一条都没有再传 copyIdList
                if (myTaskUploadResult.childTasks == null || myTaskUploadResult.childTasks.size() == 0) {
                    params.put("checked", copyIdList);

                }
                params.put("delFiles", deleteNetFileList);
                params.put("result", et_detail_des.getText().toString());
                if (isFinish) {
                    params.put("finish", "1");//是否完成
                } else {
                    params.put("finish", "0");//是否完成
                }
                if (isZiliaowanzheng) {
                    // Complete documents send "3" and incomplete ones send "2".
                    params.put("required_doc_status", "3");//资料是否完整
                } else {
                    params.put("required_doc_status", "2");//资料是否完整

                }
                if (isZongjianConfirm) {
                    // This value is the inverse of the flag: "0" means the director must confirm,
                    // "1" means the leader confirms alone.
                    params.put("confirm_self", "0");//主任点完成 是否需要总监确认
                } else {
                    params.put("confirm_self", "1");//主任点完成 是否需要总监确认
                }

                // user_task_id is preferred. project_task_id is sent only when there is no user
                // task id.
                if (!StringUtil.isNullOrEmpty(getUserTaskId())) {
                    params.put("user_task_id", getUserTaskId());
                } else {
                    params.put("project_task_id", myTaskUploadResult.project_task_id + "");
                }

                //关联目标工程部位
                if (isCanSetLinkFloor) {
                    if (mcb_guanlian_floor.getStateOn()) {
                        if (Util.isListNotNull(selectLinkList) && Util.isListNotNull(selectLinkList)) {
                            ArrayList<String> selectLinkIdList = new ArrayList<>();
                            for (LinkTaskFLoor linkTaskFLoor : selectLinkList) {
                                selectLinkIdList.add(linkTaskFLoor.project_task_id);
                            }
                            params.put("taskLinkIds", selectLinkIdList.toString());
                        }
                    } else {

                        params.put("taskLinkIds", new ArrayList<>().toString());
                    }
                }

                Log.e("tag", allFileList.toString() + "@@@");
                RequestQueue mRequestQueue = Volley.newRequestQueue(context);
                // This removes the linked entries that came from the network, changing list_linked
                // itself. The i-- re-checks the element that shifted into slot i. For example,
                // [net, net, local] would skip the second net entry without it.
                if (list_linked.size() > 0) {//将从网络获取的移除.
                    for (int i = 0; i < list_linked.size(); i++) {
                        if (list_linked.get(i).isNet) {
                            list_linked.remove(i);
                            i--;
                        }
                    }
                }

                if (list_linked.size() > 0) {
                    list_linked.toString();
                    // This is sent only when local links remain, as the list's toString form.
                    params.put("addLinkMimes", list_linked.toString());
                }
                // The location comes from getLocLat/getLocLon, not from the myLat/myLon values
                // passed to this callback.
                params.put("location", getLocLat() + "," + getLocLon());
                // This posts to leaderTask. On either response the progress dialog is dismissed,
                // so it never stays open.
                MultipartRequest mStringRequest = new MultipartRequest(ConstantUtils.leaderTask, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        dialog.dismiss();
                        UtilLog.e("tag", arg0.toString());
                        Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();

                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object arg0) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + arg0);
                        pb.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(arg0.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as a string. org.json's getString also turns a
                            // numeric 200 into "200".
                            if ("200".equals(errcode)) {
                                Toast.makeText(context, "确定成功", Toast.LENGTH_SHORT).show();

                                // The starting intent is reused as the result, with
                                // project_task_id and the refresh flag added.
                                Intent intent = getIntent();
                                if (project_task_id != null) {
                                    intent.putExtra("project_task_id", project_task_id);
                                }
                                intent.putExtra("canRefresh", isFinish);
                                // -1 is Activity.RESULT_OK.
                                setResult(-1, intent);
                                UtilLog.e("tag", "执行成功呀" + project_task_id);
                                // If clearing the cache throws, the catch below swallows it. In
                                // that case the local files are not deleted and the activity stays
                                // open.
                                deleteCaher();
                                // Local upload files are deleted only after the server accepts
                                // them.
                                Util.delelteListFileList(allFileList);
                                finish();
                            } else if ("270010003".equals(errcode)) {
                                MsgJWpeopleListEntity msgJWpeopleListEntity = JsonUtils.ToGson(arg0.toString(), MsgJWpeopleListEntity.class);
                                Util.showDialogJWBAPeople(activity, msgJWpeopleListEntity);
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                }, fileTypeKeys, allFileList, params) {

                    /**
                     * 重写此方法，添加需要添加的头部信息
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        // The raw stored token is sent. It is null if no "token" was saved.
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                mRequestQueue.add(mStringRequest);
                addVolleyThread(mStringRequest);
			}
		});

	}

    /**
     * This builds the cache key from the user id plus a task id. For example, userId "7" and
     * project_task_id "42" give "7project_task_id42". Without a project_task_id, the key uses the
     * userTaskId field, e.g. "7userTaskId5".
     */
    private void deleteCaher() throws DbException {
        String id=null;
        // project_task_id takes priority over userTaskId when both are set.
        if(StringUtil.isNullOrEmpty(project_task_id)){//id 是关键
            id = userId + "userTaskId" + userTaskId;
        }else{
            id = userId + "project_task_id" + project_task_id;
        }
        DataBaseUtil.deleteCache(context, CacheTaskData.class,id);

    }

    /**
     * 子任务执行上传
     */
    private void childTaskExcute() {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double myLat, double myLon) {
                // Here the leader confirms a child task through leaderConfirmSubtask. All files,
                // attachments included, go into one list under the single key "addFiles".
                if (isFromZhuzerenToChildTask) {//从主任代办转到子任务,调主任确认子任务接口
                    final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
                    dialog.show();
                    String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                    //拼接文件
                    List<File> fileList1 = new ArrayList<File>();
                    for (int i = 0; i < pictureFileList.size(); i++) {
                        TaskUploadFile file = pictureFileList.get(i);
                        if (!file.mime.startsWith("http")) {
                            File file1 = new File(file.mime);
                            fileList1.add(file1);
                        }
                    }
                    for (int i = 0; i < shipinFileList.size(); i++) {
                        TaskUploadFile file = shipinFileList.get(i);
                        if (!file.mime.startsWith("http")) {
                            File file1 = new File(file.mime);
                            fileList1.add(file1);
                        }
                    }
                    for (int i = 0; i < afv.getFileList().size(); i++) {
                        if (!afv.getFileList().get(i).mime.startsWith("http")) {
                            File file2 = new File(afv.getFileList().get(i).mime);
                            // Attachments join pictures and videos in this branch, because only
                            // one key is sent.
                            fileList1.add(file2);
                        }
                    }

                    List<String> fileTypeKeys = new ArrayList<String>();
                    fileTypeKeys.add("addFiles");

                    List<List<File>> allFileList = new ArrayList<List<File>>();
                    allFileList.add(fileList1);
                    //参数
                    Map<String, Object> params = new HashMap<String, Object>();
                    // No finish flag is sent in this branch.
                    params.put("user_task_id", getUserTaskId());
                    params.put("delFiles", deleteNetFileList);
                    params.put("result", et_detail_des.getText().toString());

                    params.put("location", getLocLat() + "," + getLocLon());

                    // This has the same in-place removal of network links as the leader flow. The
                    // i-- keeps consecutive network entries from being skipped.
                    if (list_linked.size() > 0) {//将从网络获取的移除.
                        for (int i = 0; i < list_linked.size(); i++) {
                            if (list_linked.get(i).isNet) {
                                list_linked.remove(i);
                                i--;
                            }
                        }
                    }
                    if (list_linked.size() > 0) {
                        list_linked.toString();
                        params.put("addLinkMimes", list_linked.toString());
                    }

                    RequestQueue mRequestQueue = Volley.newRequestQueue(context);
                    MultipartRequest mStringRequest = new MultipartRequest(ConstantUtils.leaderConfirmSubtask, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            dialog.dismiss();
                            UtilLog.e("tag", arg0.toString());
                            Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
                        }
                    }, new Response.Listener() {
                        @Override
                        public void onResponse(Object arg0) {
                            dialog.dismiss();
                            UtilLog.e("tag", "返回的结果" + arg0);

                            pb.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(arg0.toString());
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                if ("200".equals(errcode)) {
                                    Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                                    // The value read here is not used.
                                    SpUtils.getInstance(context).getString("user_id", "");
                                    Intent intent = getIntent();
                                    if (project_task_id != null) {
                                        intent.putExtra("project_task_id", project_task_id);
                                    }
                                    // Here canRefresh is always true, while in the leader flow it
                                    // follows isFinish.
                                    intent.putExtra("canRefresh", true);
                                    setResult(-1, intent);
                                    deleteCaher();
                                    Util.delelteListFileList(allFileList);
                                    finish();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, fileTypeKeys, allFileList, params) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", token);
                            return headers;
                        }
                    };
                    mRequestQueue.add(mStringRequest);
                } else {//否则进行辅助任务上传

                    // This is the assisting-task upload to assistTask. As in the leader flow,
                    // pictures and videos go under "imageVideos" and attachments under
                    // "attachments".
                    final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
                    dialog.show();
                    String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                    List<File> fileList1 = new ArrayList<>();
                    List<File> fileList2 = new ArrayList<>();
                    for (int i = 0; i < pictureFileList.size(); i++) {
                        TaskUploadFile file = pictureFileList.get(i);
                        if (!file.mime.startsWith("http")) {
                            File file1 = new File(file.mime);
                            fileList1.add(file1);
                        }
                    }

                    for (int i = 0; i < shipinFileList.size(); i++) {
                        TaskUploadFile file = shipinFileList.get(i);
                        if (!file.mime.startsWith("http")) {
                            File file1 = new File(file.mime);
                            fileList1.add(file1);
                        }
                    }

                    for (int i = 0; i < afv.getFileList().size(); i++) {
                        if (!afv.getFileList().get(i).mime.startsWith("http")) {
                            File file2 = new File(afv.getFileList().get(i).mime);
                            fileList2.add(file2);
                        }
                    }


                    List<String> fileTypeKeys = new ArrayList<String>();
                    fileTypeKeys.add("imageVideos");
                    fileTypeKeys.add("attachments");


                    List<List<File>> allFileList = new ArrayList<List<File>>();
                    allFileList.add(fileList1);
                    allFileList.add(fileList2);
                    //参数
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("user_task_id", getUserTaskId());
                    params.put("result", et_detail_des.getText().toString());
                    // An assisting task is always sent as finished.
                    params.put("finish", "1");//是否完成
                    params.put("delFiles", deleteNetFileList);

                    // myTaskUploadResult.mainTask must be non-null here, or this throws before the
                    // request is built.
                    params.put("main_task_id", myTaskUploadResult.mainTask.user_task_id);

                    // This is the same in-place removal of network links as in the other flows.
                    if (list_linked.size() > 0) {//将从网络获取的移除.
                        for (int i = 0; i < list_linked.size(); i++) {
                            if (list_linked.get(i).isNet) {
                                list_linked.remove(i);
                                i--;
                            }
                        }
                    }
                    if (list_linked.size() > 0) {
                        list_linked.toString();
                        params.put("addLinkMimes", list_linked.toString());
                    }

                    params.put("location", getLocLat() + "," + getLocLon());

                    RequestQueue mRequestQueue = Volley.newRequestQueue(context);
                    MultipartRequest mStringRequest = new MultipartRequest(ConstantUtils.assistTask, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            dialog.dismiss();
                            UtilLog.e("tag", arg0.toString());
                            Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
                        }
                    }, new Response.Listener() {
                        @Override
                        public void onResponse(Object arg0) {
                            dialog.dismiss();
                            UtilLog.e("tag", "返回的结果" + arg0);

                            pb.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(arg0.toString());

                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                if ("200".equals(errcode)) {
                                    Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                                    SpUtils.getInstance(context).getString("user_id", "");
                                    // This branch finishes without setting a result intent, so the
                                    // caller gets no project_task_id or canRefresh from it.
                                    deleteCaher();
                                    // Local files are removed only after a 200 response, so a
                                    // failed upload keeps them for a retry.
                                    Util.delelteListFileList(allFileList);
                                    finish();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, fileTypeKeys, allFileList, params) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Authorization", token);
                            return headers;
                        }
                    };
                    mRequestQueue.add(mStringRequest);
                    addVolleyThread(mStringRequest);
                }

            }
        });

    }
}
