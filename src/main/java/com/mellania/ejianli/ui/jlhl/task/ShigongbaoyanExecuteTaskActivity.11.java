package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.MyCheckBox;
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

public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {
    private boolean isCanSetLinkFloor;
    private String project_task_id;
    private ProgressBar pb;
    private MyTaskUploadResult myTaskUploadResult;

    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;

    private List<TaskUploadFile> pictureFileList = new ArrayList<>();
    private List<TaskUploadFile> shipinFileList = new ArrayList<>();
    private List<String> copyIdList;
    private List<DeleteFile> deleteNetFileList;
    private List<MyTaskUploadResult.DrawFile> deleteDrawList;
    private List<LinkTaskFLoor> selectLinkList;
    private String task_mime_id;
    private Dialog ziliaoDialog;
    private String car_group_id;
    private MyCheckBox mcb_guanlian_floor;
    private AddFujianView afv;
    ArrayList<LinkMimes> list_linked;
    private SharedSuccessReceiver sharedSuccessReceiver;

    /**
     * On a share success broadcast, starts the red packet flow for the current task. It uses
     * project_group_id from preferences and falls back to car_group_id.
     */
    public class SharedSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "分享成功");
            // Without a task id there is nothing to reward.
            if (project_task_id == null)
                return;
            UtilLog.e("tag", "进入红包流程");
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            if (project_group_id == null) {
                if (car_group_id != null) {
                    project_group_id = car_group_id;
                }
            }
            if (project_task_id != null) {
                redPaperUtil.isCreateRewordOrder(context, project_group_id, "3", project_task_id);
            }
        }
    }

    /**
     * The location is fetched first, and the upload runs only once it returns. isFinish chooses
     * between finishing and saving, and shareFinish chains the share-closing request after
     * success.
     */
    private void zhuzerenMainTaskExcute(final boolean isZiliaowanzheng, final boolean isZongjianConfirm, final boolean isFinish, final boolean shareFinish) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
                dialog.show();
                final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                List<File> imageVideoFileList = new ArrayList<>();
                List<File> attachmentFileList = new ArrayList<>();
                for (int i = 0; i < pictureFileList.size(); i++) {
                    TaskUploadFile taskUploadFile = pictureFileList.get(i);
                    // Paths starting with "http" are already on the server, so only local files
                    // are uploaded.
                    if (!taskUploadFile.mime.startsWith("http")) {
                        imageVideoFileList.add(new File(taskUploadFile.mime));
                    }
                }
                for (int i = 0; i < shipinFileList.size(); i++) {
                    TaskUploadFile taskUploadFile = shipinFileList.get(i);
                    if (!taskUploadFile.mime.startsWith("http")) {
                        imageVideoFileList.add(new File(taskUploadFile.mime));
                    }
                }
                for (int i = 0; i < afv.getFileList().size(); i++) {
                    if (!((DefineFile) afv.getFileList().get(i)).mime.startsWith("http")) {
                        attachmentFileList.add(new File(((DefineFile) afv.getFileList().get(i)).mime));
                    }
                }
                // The names and file lists pair by index: "imageVideos" goes with
                // imageVideoFileList and "attachments" with attachmentFileList. Both lists must
                // keep the same order.
                List<String> fileNameList = new ArrayList<>();
                fileNameList.add("imageVideos");
                fileNameList.add("attachments");
                List<List<File>> fileListList = new ArrayList<>();
                fileListList.add(imageVideoFileList);
                fileListList.add(attachmentFileList);
                Map<String, Object> param = new HashMap<>();
                param.put("user_task_id", myTaskUploadResult.user_task_id + "");
                param.put("project_task_id", myTaskUploadResult.project_task_id);
                // 从内业资料拷贝过来的附件task_mime_id传数组

                if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0) {
                    // Ids of files copied over are appended to copyIdList, which is a field, so it
                    // keeps whatever it already held.
                    for (TaskUploadFile file : myTaskUploadResult.files) {
                        if (file.isFromCopy) {
                            copyIdList.add(file.task_mime_id + "");
                        }
                    }
                }
                if (gzydMobanList != null && gzydMobanList.size() > 0) {
                    for (MyTaskUploadResult.TemplateMimes TemplateMimes : gzydMobanList) {
                        if (TemplateMimes.isFromCopy) {
                            copyIdList.add(TemplateMimes.task_mime_id + "");
                        }
                    }
                }

                // "checked" is sent only for a task without child tasks.
                if (myTaskUploadResult.childTasks == null || myTaskUploadResult.childTasks.size() == 0) {
                    param.put("checked", copyIdList);
                }
                param.put("delFiles", deleteNetFileList);
                param.put("result", myTaskUploadResult.result);
                // required_doc_status is sent only when finishing: "3" if the materials are
                // complete, "2" if they are lacking.
                if (isFinish) {
                    param.put("finish", "1");
                    if (isZiliaowanzheng) {
                        param.put("required_doc_status", "3");
                    } else {
                        param.put("required_doc_status", "2");
                    }
                } else {
                    param.put("finish", "0");
                }
                // The flag is inverted on the wire: "0" when isZongjianConfirm is true, "1"
                // otherwise.
                if (isZongjianConfirm) {
                    param.put("confirm_self", "0");
                } else {
                    param.put("confirm_self", "1");
                }

                // taskLinkIds takes three forms. With the toggle on and a selection, it is the
                // list's toString, for example ids "12" and "34" give "[12, 34]". With the toggle
                // off, it is "[]". With the toggle on but nothing selected, the key is left out.
                if (isCanSetLinkFloor) {
                    if (mcb_guanlian_floor.getStateOn()) {
                        if (Util.isListNotNull(selectLinkList)) {
                            if (Util.isListNotNull(selectLinkList)) {
                                List<String> idList = new ArrayList<>();
                                for (LinkTaskFLoor taskFLoor : selectLinkList) {
                                    idList.add(taskFLoor.project_task_id);
                                }
                                param.put("taskLinkIds", idList.toString());
                            }
                        }
                    } else {
                        List<LinkTaskFLoor> tempList = new ArrayList<>();
                        param.put("taskLinkIds", tempList.toString());
                    }
                }

                // 去除绘制的图形
                if (Util.isListNotNull(deleteDrawList)) {
                    // Drawn shapes to remove go as one JSON string under "files".
                    String files = JsonUtils.toJSonStr(deleteDrawList);
                    param.put("files", files);
                }
                // Removing at i shifts the next entry down into i, so i is stepped back to recheck
                // that slot. For example, with [net, net, local], both net entries go and only the
                // local one stays. This changes list_linked itself, so the removed entries are
                // gone from the field afterwards.
                if (list_linked.size() > 0) {
                    for (int i = 0; i < list_linked.size(); i++) {
                        if (list_linked.get(i).isNet) {
                            list_linked.remove(i);
                            i--;
                        }
                    }
                }
                // Only locally added links are left after the loop, so addLinkMimes is sent only
                // when there are new ones.
                if (list_linked.size() > 0) {
                    String str = list_linked.toString();
                    param.put("addLinkMimes", list_linked.toString());
                }
                // Sent as "lat,lon", for example "30.5,114.3".
                param.put("location", getLocLat() + "," + getLocLon());
                Log.e("tag", fileListList.toString() + "@@@");
                final RequestQueue mQueue = Volley.newRequestQueue(context);
                MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.leaderTask, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        UtilLog.e("tag", volleyError.toString());
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        pb.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as a string here.
                            if ("200".equals(errcode)) {
                                ToastUtils.shortgmsg(context, "确定成功");
                                // After a successful upload the sent local copies are deleted.
                                // Only paths not starting with "http" were put in these lists, so
                                // server files are never touched.
                                if (fileListList != null && fileListList.size() > 0) {
                                    for (List<File> files : fileListList) {
                                        if (files != null && files.size() > 0) {
                                            for (File file : files) {
                                                // 删除已上传的本地文件
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                    }
                                }
                                UtilLog.e("tag", "主责人执行成功");
                                // With shareFinish, a second request closes the share and sets the
                                // result itself. Otherwise the result is set here. Both paths
                                // carry the same extras, with canRefresh equal to isFinish.
                                if (shareFinish) {
                                    requestFinishShareAndEnd(isZiliaowanzheng, isZongjianConfirm, isFinish);
                                } else {
                                    Intent intent = getIntent();
                                    intent.putExtra("project_task_id", project_task_id);
                                    if (car_group_id != null) {
                                        intent.putExtra("car_group_id", car_group_id);
                                    }
                                    intent.putExtra("canRefresh", isFinish);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else if ("270010003".equals(errcode)) {
                                MsgJWpeopleListEntity msgJWpeopleListEntity = JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
                                Util.showDialogJWBAPeople(activity, msgJWpeopleListEntity);
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, fileNameList, fileListList, param) {
                    /**
                     * 传递请求头
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                };
                mQueue.add(multipartRequest);
                addVolleyThread(multipartRequest);
            }
        });

    }


    /**
     * The filter listens for action "1". Not exported means broadcasts from other apps do not
     * reach this receiver. The flag overload exists from API 33, so older versions use the plain
     * call.
     */
    private void regestReceiver() {
        sharedSuccessReceiver = new SharedSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("1");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(sharedSuccessReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(sharedSuccessReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set to null after unregistering so a second call does not unregister twice, which would
        // throw.
        if (sharedSuccessReceiver != null) {
            context.unregisterReceiver(sharedSuccessReceiver);
            sharedSuccessReceiver = null;
        }
    }

    /**
     * position counts only files of the given type, not the whole list. For example, with types
     * [1, 2, 1, 2], type 2 and position 1 remove the entry at index 3. A null or empty list, or a
     * position past the last match, removes nothing.
     */
    private void deleteFiles(int position, int type) {
        if (Util.isListNotNull(myTaskUploadResult.files)) {
            int index = -1;
            for (int i = 0; i < myTaskUploadResult.files.size(); i++) {
                TaskUploadFile file = myTaskUploadResult.files.get(i);
                if (file.type == type) {
                    index ++ ;
                    if (index == position) {
                        myTaskUploadResult.files.remove(file);
                        break;
                    }
                }
            }

        }
    }

    /**
     * 签字检查：有欠缺签名时先确认是否继续，再选择资料是否齐全
     */
    private void showQianziCheck() {
        // The missing signature count adds up (total - signed) over bj_mimes. For example, totals
        // 5 and 3 with 4 and 3 signed give 1.
        MyTaskUploadResult.TemplateSignStatus resp = myTaskUploadResult.inspectTemplateSignStatus;
        int unsignedCount = 0, sum = 0;
        List<MyTaskUploadResult.JianweiTemplate> bj_mimes = myTaskUploadResult.bj_mimes;
        if (bj_mimes != null && myTaskUploadResult.bj_mimes.size() > 0) {
            for (int i = 0; i < myTaskUploadResult.bj_mimes.size(); i++) {
                sum = sum + (myTaskUploadResult.bj_mimes.get(i).head_data_sign_total - myTaskUploadResult.bj_mimes.get(i).head_data_signed_count);
            }
            unsignedCount = sum;
        }
        // A gap in either count triggers the warning, since missing signatures cannot be added
        // after archiving.
        if (resp.no_sign_count > 0 || unsignedCount > 0) {
            Util.showDialog(context, "签名欠缺，归档后不可补签，是否继续？", "否", "是", null, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continuing leads to the same completeness choice as when nothing is missing.
                    showZiliaoSelectDialogAndFinishShare(true);
                }
            });
        } else {
            showZiliaoSelectDialogAndFinishShare(true);
        }
    }

    /**
     * Item 0 means materials lacking and item 1 means materials complete. The share is closed as
     * well only when myShare exists with share_status 0. isZongjianConfirm is always false here,
     * so confirm_self is sent as "1".
     */
    private void showZiliaoSelectDialogAndFinishShare(final boolean isFinish) {
        List<String> moban = new ArrayList<>();
        moban.add("资料欠缺");
        moban.add("资料齐全");

        ziliaoDialog = Util.createSelectDialog(context, "资料是否齐全?", moban, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ziliaoDialog.dismiss();
                SpUtils spUtils = SpUtils.getInstance(context);
                String level = spUtils.getString("level", "");
                int level_int = Integer.parseInt(level);

                if (position == 0) {
                    if (myTaskUploadResult.myShare != null && myTaskUploadResult.myShare.share_status == 0) {
                        zhuzerenMainTaskExcute(false, false, isFinish, true);
                    } else {
                        zhuzerenMainTaskExcute(false, false, isFinish, false);
                    }

                } else if (position == 1) {
                    if (myTaskUploadResult.myShare != null && myTaskUploadResult.myShare.share_status == 0) {
                        zhuzerenMainTaskExcute(true, false, isFinish, true);
                    } else {
                        zhuzerenMainTaskExcute(true, false, isFinish, false);
                    }
                }
            }
        });
        ziliaoDialog.show();
    }

    /**
     * Sends a PUT with the JSON body {"project_task_id": ...}. On errcode 200 it returns the same
     * result extras as the direct path.
     */
    private void requestFinishShareAndEnd(final boolean isZiliaowanzheng, final boolean isZongjianConfirm, final boolean isFinish) {

        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", myTaskUploadResult.project_task_id);

        Gson gson = new Gson();
        try {
            // UTF-8 is always supported by Java, so the catch is not reached in practice.
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.PUT;
        addXUtilThread(utils.send(method, ConstantUtils.finishTaskShare, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode is compared as a number here, unlike the string check in the upload
                    // response.
                    if (Integer.parseInt(errcode) == 200) {
                        Intent intent = getIntent();
                        intent.putExtra("project_task_id", project_task_id);
                        if (car_group_id != null) {
                            intent.putExtra("car_group_id", car_group_id);
                        }
                        intent.putExtra("canRefresh", isFinish);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
