package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {

    private EditText et_detail_des;// 描述
    private MyTaskUploadResult myTaskUploadResult;
    private String project_task_id;
    private String user_id;
    private HttpUtils httpUtils;
    private AddFujianView afv;
    private AddBimDrawRecycleView ABRlv;
    private String custom_name;
    private String car_group_id;
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;

    /**
     * Holds every attachment chosen under request 103, in the same order they are shown in afv.
     */
    private List<TaskUploadFile> fujianFileList;// 用来存 附件
    private MyListView lv_oracle;
    /**
     * Receives the task_mime_id of each picture or video copied in from the description screen.
     */
    private List<String> copyIdList;

    private List<LinkTaskFLoor> selectLinkList;

    /**
     * Must be non-null before a request-9527 result arrives. New picks are compared against it and
     * appended to it.
     */
    ArrayList<LinkMimes> list_linked;//获取到的数据，，store在这里
    private List<String> guidangLocalFileMimeList;//智能档案文件列表
    private String guidang_template_type_id;//模板id
    private String guidang_template_type_name;//模板name
    private String guidang_branch_subitem_id;



    /**
     * Set, along with the other archive fields, only from a request-11 result.
     */
    private List<List<Integer>> guidangSelectIndexList;

    private String task_mime_id;//用来接收点击图片的id，

    private List<String> guidangLocalFileMimeListFJ;
    private List<Integer> guidangSelectIndexListFj;

    private String custom_id;

    /**
     * Everything in the switch runs only for RESULT_OK. Request codes 3, 33, 5, 55 and 9 just
     * reload the task, and 9999 refreshes the linked drawings in ABRlv.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:

                if (data != null) {
                    ArrayList<String> pic_list = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(pic_list)) {
                        // Only a single picked picture offers marking. Several pictures are added
                        // as they are, with no dialog.
                        if (pic_list.size() == 1) {
                            final String path = pic_list.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    TaskUploadFile taskUploadFile = new TaskUploadFile();
                                    taskUploadFile.upload_type = 2;

                                    taskUploadFile.mime = path;
                                    taskUploadFile.type = 1;
                                    addPictureImageView(taskUploadFile);
                                }
                            }, new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, BasePicMarkActivity.class);
                                    intent.putExtra("path", path);
                                    // A marked picture comes back under request 7. That case keeps
                                    // only the first path of picPathList.
                                    startActivityForResult(intent, 7);
                                }
                            });
                        } else {
                            for (String path : pic_list) {
                                TaskUploadFile taskUploadFile = new TaskUploadFile();
                                taskUploadFile.upload_type = 2;
                                taskUploadFile.mime = path;
                                taskUploadFile.type = 1;
                                addPictureImageView(taskUploadFile);
                            }

                        }

                    }
                }


                break;
            case 3:
            case 33:
                if (data != null) {
                    getData(true);
                }
                break;

            case 55:
                if (data != null) {
                    getData(true);
                }
                break;


            case 2020:
                // Gathers the user and admin ids of every returned seal into the "list" extra for
                // ShareDetail.
                List<GetSealsBean.MsgBean.SealsBean> getSealsBeen = (List<GetSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < getSealsBeen.size(); i++) {
                    for (int j = 0; j < getSealsBeen.get(i).user.size(); j++) {
                        if (!ids.contains(getSealsBeen.get(i).user.get(j).user_id)) {
                            ids.add(Integer.valueOf(getSealsBeen.get(i).user.get(j).user_id));
                        }
                    }
                    for (int j = 0; j < getSealsBeen.get(i).admin.size(); j++) {
                        if (!ids.contains(getSealsBeen.get(i).admin.get(j).user_id)) {
                            ids.add(Integer.valueOf(getSealsBeen.get(i).admin.get(j).user_id));
                        }
                    }
                }

                Intent intent5 = new Intent(context, ShareDetail.class);
                intent5.putIntegerArrayListExtra("list", (ArrayList<Integer>) ids);
                intent5.putExtra("car_title", myTaskUploadResult.code_name + "");
                intent5.putExtra("car_id", myTaskUploadResult.project_task_id + "");
                // The seal path sends car_type "15" and sign_type 2. The user path under request
                // 13 sends car_type "14" and no sign_type.
                intent5.putExtra("car_type", "15");
                intent5.putExtra("car_content", myTaskUploadResult.task_name);
                intent5.putExtra("project_task_id", project_task_id);

                // Falls back to the project_group_id saved in preferences. That value may itself
                // be null.
                if (!StringUtil.isNullOrEmpty(car_group_id)) {
                    intent5.putExtra("car_group_id", car_group_id);

                } else {
                    String car_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
                    intent5.putExtra("car_group_id", car_group_id);


                }

                // is_finish_share is saved as true only when myShare exists and share_status is 0.
                // A missing myShare or any other status saves false. It is written before
                // ShareDetail starts.
                if (myTaskUploadResult.myShare != null) {
                    if (myTaskUploadResult.myShare.share_status == 0) {
                        //刷新已分享
                        SpUtils.getInstance(context).save("is_finish_share", true);

                    } else {
                        //刷新未分享
                        SpUtils.getInstance(context).save("is_finish_share", false);

                    }

                } else {
                    //刷新未分享
                    SpUtils.getInstance(context).save("is_finish_share", false);
                }
                intent5.putExtra("sign_type", 2);

                startActivity(intent5);


                break;


            case 11:

                if (data != null) {
                     guidang_template_type_id = data.getStringExtra("guidang_template_type_id");
                    guidangLocalFileMimeList = (List<String>) data.getSerializableExtra("guidangLocalFileMimeList");

                     guidang_template_type_name = data.getStringExtra("guidang_template_type_name");
                     guidang_branch_subitem_id = data.getStringExtra("branch_subitem_id");
                     guidangSelectIndexList = (List<List<Integer>>) data.getSerializableExtra("guidangSelectIndexList");

                     guidangLocalFileMimeListFJ = (List<String>) data.getSerializableExtra("guidangLocalFileMimeListFJ");
                     guidangSelectIndexListFj = (List<Integer>) data.getSerializableExtra("guidangSelectIndexListFj");

                    boolean is_need_requst = data.getBooleanExtra("is_need_requst", false);
                    custom_name = data.getStringExtra("custom_name");
                    custom_id = data.getStringExtra("custom_id");

                    mIntelligentArchiveEntity= (IntelligentArchiveActivity.IntelligentArchiveEntity) data.getSerializableExtra("mIntelligentArchiveEntity");


                    // A null custom_id or branch id becomes "0". custom_id also becomes part of
                    // the template file name in dowTemplate.
                    if (custom_id==null){
                        custom_id = "0";

                    }
                    if (guidang_branch_subitem_id==null){
                        guidang_branch_subitem_id = "0";


                    }


                    // With is_need_requst set, the task is reloaded and zhengliGuidangWenjian is
                    // skipped. Otherwise the archive files are organised only when at least one
                    // file list is non-empty or an archive entity came back.
                    if (is_need_requst) {
                        getData(true);
                    } else {
                        if (Util.isListNotNull(guidangLocalFileMimeList)||Util.isListNotNull(guidangLocalFileMimeListFJ)||(mIntelligentArchiveEntity!=null)) {
                            zhengliGuidangWenjian();
                        }

                    }
                }


                break;
            case 12:
                if (data != null) {
                    selectLinkList = (List<LinkTaskFLoor>) data.getSerializableExtra("selectLinkList");

                }
                break;
            case 13:

                if (data != null) {
                    // The "userList" ids go to ShareDetail as "list", along with the same task
                    // fields as the seal path.
                    List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
                    List<Integer> ids3 = new ArrayList<>();
                    for (int i = 0; i < userList.size(); i++) {
                        if (!ids3.contains(userList.get(i).user_id)) {
                            ids3.add(Integer.valueOf(userList.get(i).user_id));
                        }
                    }
                    Intent intent3 = new Intent(context, ShareDetail.class);
                    intent3.putIntegerArrayListExtra("list", (ArrayList<Integer>) ids3);

                    intent3.putExtra("car_title", myTaskUploadResult.code_name + "");
                    intent3.putExtra("car_id", myTaskUploadResult.project_task_id + "");
                    intent3.putExtra("car_type", "14");
                    intent3.putExtra("car_content", myTaskUploadResult.task_name);
                    intent3.putExtra("project_task_id", project_task_id);
                    if (!StringUtil.isNullOrEmpty(car_group_id)) {
                        intent3.putExtra("car_group_id", car_group_id);

                    } else {
                        String car_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
                        intent3.putExtra("car_group_id", car_group_id);


                    }

                    if (myTaskUploadResult.myShare != null) {
                        if (myTaskUploadResult.myShare.share_status == 0) {
                            //刷新已分享
                            SpUtils.getInstance(context).save("is_finish_share", true);

                        } else {
                            //刷新未分享
                            SpUtils.getInstance(context).save("is_finish_share", false);

                        }

                    } else {
                        //刷新未分享
                        SpUtils.getInstance(context).save("is_finish_share", false);
                    }

                    startActivity(intent3);
                }
                break;

            // A chosen file is kept in three places: myTaskUploadResult.files and fujianFileList
            // hold the upload data, and afv shows a DefineFile built from the same path.
            case 103:
                Uri uri = data.getData();
                String file_path = FileChooseUtil.getInstance(ShigongbaoyanExecuteTaskActivity.this).getChooseFileResultPath(uri);
                TaskUploadFile taskUploadFile = new TaskUploadFile();
                taskUploadFile.mime = file_path;
                UtilLog.e("tag", "当前附件地址" + file_path);
                taskUploadFile.type = Util.getFileShowType(file_path);
                taskUploadFile.typeList = 2;
                // Attachments use upload_type 1, while pictures and videos added by this screen
                // use upload_type 2.
                taskUploadFile.upload_type = 1;
                myTaskUploadResult.files.add(taskUploadFile);
                DefineFile defineFile = new DefineFile();
                defineFile.name = Util.splitFileName(file_path);
                defineFile.isCanSelect = false;

                defineFile.mime = file_path;
                defineFile.type = 1;
                defineFile.upload_type = "1";
                defineFile.iconResId = Util.getFileFujianType(file_path);

                fujianFileList.add(taskUploadFile);


                afv.addData(defineFile);

                break;

            case 7:

                if (data != null) {
                    List<String> pathList = (List<String>) data.getSerializableExtra("picPathList");
                    TaskUploadFile taskUploadFile1 = new TaskUploadFile();
                    taskUploadFile1.mime = pathList.get(0);
                    taskUploadFile1.type = 1;
                    taskUploadFile1.upload_type = 2;
                    addPictureImageView(taskUploadFile1);
                }
                break;


            case 4://文字描述界面


                if (data != null) {
                    String des_text = data.getStringExtra("taskDes");
                    if (!StringUtil.isNullOrEmpty(des_text)) {
                        et_detail_des.setText(des_text);
                    }
                    List<TaskUploadFile> pic_select_list = (List<TaskUploadFile>) data.getSerializableExtra("selectPicList");
                    if (pic_select_list != null && pic_select_list.size() > 0) {
                        // Copied pictures are flagged isFromCopy and have their archive fields
                        // cleared. Their task_mime_id goes into copyIdList as a string.
                        for (TaskUploadFile taskUploadFile4 : pic_select_list) {
                            taskUploadFile4.isFromCopy = true;
                            taskUploadFile4.isGuidang = false;
                            taskUploadFile4.template_type_id = "";
                            taskUploadFile4.template_type_name = "";
                            taskUploadFile4.type = 1;
                            taskUploadFile4.upload_type = 2;

                            addPictureImageView(taskUploadFile4);
                            copyIdList.add(taskUploadFile4.task_mime_id + "");

                        }
                        myTaskUploadResult.files.addAll(pic_select_list);


                    }
                    List<TaskUploadFile> shiping_select_list = (List<TaskUploadFile>) data.getSerializableExtra("selectShipinList");
                    if (shiping_select_list != null && shiping_select_list.size() > 0) {
                        // The videos are added to files before the loop, but they are the same
                        // objects, so the flags set in the loop still apply.
                        myTaskUploadResult.files.addAll(shiping_select_list);
                        for (TaskUploadFile taskUploadFile4 : shiping_select_list) {
                            taskUploadFile4.isFromCopy = true;
                            taskUploadFile4.isGuidang = false;
                            taskUploadFile4.template_type_id = "";
                            taskUploadFile4.template_type_name = "";
                            taskUploadFile4.type = 2;
                            taskUploadFile4.upload_type = 2;

                            addShipinImageView(taskUploadFile4);
                            copyIdList.add(taskUploadFile4.task_mime_id + "");

                        }
                    }
                }

                break;

            case 5:
                if (data != null) {
                    getData(true);
                }

                break;

            case 6:
                final String path = data.getStringExtra("path");
                final String fileId = data.getStringExtra("fileId");
                // The upload starts only after a location has been obtained. The location sent is
                // built as "lat,lon" from getLocLat() and getLocLon().
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double longitude, double latitude) {

                        // The progress dialog is dismissed in both the error listener and the
                        // response listener, including when the response is not JSON.
                        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
                        dialog.show();
                        String token = SpUtils.getInstance(getApplicationContext()).get("token",
                                null);
                        List<File> list = new ArrayList<File>();
                        list.add(new File(path));


                        List<String> fileKeys = new ArrayList<String>();
                        fileKeys.add("file");

                        final List<List<File>> allFileList = new ArrayList<List<File>>();
                        allFileList.add(list);

                        Map<String, String> stringMap = new HashMap<String, String>();
                        stringMap.put("project_task_id", myTaskUploadResult.project_task_id);
                        stringMap.put("task_mime_id", fileId);
                        stringMap.put("location", getLocLat() + "," + getLocLon());

                        RequestQueue requestQueue = Volley.newRequestQueue(context);


                        MultipartRequest multiPartRequest = new MultipartRequest(ConstantUtils.taskSign, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                                dialog.dismiss();
                                UtilLog.e("tag", error.toString());
                                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");

                            }
                        }, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                dialog.dismiss();
                                UtilLog.e("tag", "返回的结果" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    String errcode = jsonObject.getString("errcode");
                                    String msg = jsonObject.getString("msg");
                                    // Only errcode "200" deletes the local file that was sent and
                                    // reloads the task. Any other code shows the server's msg, and
                                    // the file stays on disk.
                                    if ("200".equals(errcode)) {
                                        ToastUtils.shortgmsg(context, "上传成功");
                                        if (allFileList != null) {
                                            Util.delelteListFileList(allFileList);
                                        }


                                        getData(true);


                                    } else {
                                        ToastUtils.shortgmsg(context, msg);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, fileKeys, allFileList, stringMap) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {

                                HashMap<String, String> headers = new HashMap<String, String>();
                                // The stored token is sent as the whole Authorization value, with
                                // no scheme prefix.
                                headers.put("Authorization", token);
                                return headers;
                            }
                        };

                        requestQueue.add(multiPartRequest);

                        addVolleyThread(multiPartRequest);

                    }
                });


                break;
            case 9:
                getData(true);


                break;
            case 9999:
                Util.netLinkDates(activity, ABRlv, null);//更新图片
                break;
            case 9527:
                ArrayList<LinkMimes> mimeList = (ArrayList<LinkMimes>) data.getSerializableExtra("LinkMimes");//获取到的数据，，store在这里


                // Drop picked entries that list_linked already contains. After a removal the next
                // entry shifts into index i, so i-- makes the loop check that index again. For
                // example, removing index 2 of five entries moves the old index 3 to index 2.
                for (int i = 0; i < mimeList.size(); i++) {
                    if (list_linked.contains(mimeList.get(i))) {
                        mimeList.remove(i);
                        i--;
                    }
                }
                // If every picked entry was already linked, return leaves the whole method at
                // once. That does no harm here, because the request-8 check below only matches
                // requestCode 8.
                if (mimeList.size() == 0) {
                    return;
                } else {
                    list_linked.addAll(mimeList);
                    // The adapter is rebuilt over list_linked itself, so Del removes from the same
                    // list that later picks are compared against.
                    LinkMinesAdapter linkMinesAdapter = new LinkMinesAdapter(activity, list_linked) {
                        @Override
                        public void Del(int position) {
                            list_linked.remove(position);

                        }
                    };
                    lv_oracle.setAdapter(linkMinesAdapter);
                }
                break;
            default:
                break;
            }

        }
        // Request 8 is handled outside the switch, with its own check. The -1 here is the value of
        // Activity.RESULT_OK.
        if (8 == requestCode && -1 == resultCode) {// 文档描述界面
            if (data != null) {
                final String picPath = data.getStringExtra("urlPath");
                if (!StringUtil.isNullOrEmpty(picPath)) {
                    // 获取光标位置
                    final int selectionStart = et_detail_des.getSelectionStart();
                    // The returned urlPath is inserted at the cursor rather than replacing the
                    // description text.
                    et_detail_des.getText().insert(selectionStart, picPath);
                }
            }

        }

    }

    private void dowTemplate(final String url, final String template_id, final boolean isNet) {
        File file_dir = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }


        // The local name is TEMPLATE_PARENT_PATH/5_<template_id>_<custom_id>_<html name>. For
        // example, template_id "12" with custom_id "0" gives 5_12_0_ followed by the name.
        final File file = new File(UtilVar.TEMPLATE_PARENT_PATH + "/5_" + template_id + "_" + custom_id + "_"
                + StringUtil.getHtmlName(url));

        // When isNet is true the download always runs. When it is false, the download runs only if
        // the file is not already on disk.
        if (isNet) {
            httpUtils.download(url, file.getPath(), true, true, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Each failure starts the same download again with the same arguments, with no
                    // retry limit and no delay.
                    dowTemplate(url, template_id, isNet);
                }
            });
        } else {
            if (!file.exists()) {
                httpUtils.download(url, file.getPath(), true, true, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dowTemplate(url, template_id, isNet);
                    }
                });


            }
        }
    }

    /**
     * A file name that already starts with "1_" is returned unchanged. Otherwise the file is
     * copied to FILE_PARENT_PATH/1_<name>, and the original stays where it was. For example,
     * /x/a.jpg becomes FILE_PARENT_PATH/1_a.jpg.
     */
    public String renameFile(String path) {

        String name = new File(path).getName();
        if (name.startsWith("1_")) {
            return path;
        } else {
            File file = new File(path);
            String newPath = UtilVar.FILE_PARENT_PATH + "/1_" + name;
            // The new path is returned whatever the copy does. A second call on that path returns
            // it as is, because of the "1_" prefix.
            Util.copyFile(path, newPath);
            return newPath;
        }
    }


}
