package com.mellania.ejianli.base.project;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.AccidentDetailInfo;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one accident record, loaded by the "car_id" extra, with a share button and links to its
 * attachments. Shares and attachment clicks read accidentEntity and accidentDetailInfo, which are
 * set only after a successful response with errcode "200".
 */
public class AccidentDetail extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.iv_back_main)
    private ImageView iv_back_main;//返回头部
    @ViewInject(R.id.iv_share)
    private ImageView iv_share;//分享
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.ll_back_accident_detail)
    private LinearLayout ll_back;//返回
    private AccidentDetailInfo accidentDetailInfo;
    private String token;
    private String url;
    private String car_id;
    private HttpUtils httpUtils;
    @ViewInject(R.id.tv_major_share)
    private TextView tv_major_share;//专业
    @ViewInject(R.id.tv_pdf_task)
    private TextView tv_pdf_task;//pdf/task_detail

    @ViewInject(R.id.tv_title_task_detail)
    private TextView tv_title_task_detail;
    @ViewInject(R.id.tv_people_task_detail)
    private TextView tv_people_task_detail;
    @ViewInject(R.id.tv_content_task_detail)
    private TextView tv_content_task_detail;


    @ViewInject(R.id.tv_word_reply_task)
    private TextView tv_word_reply_task;//word 整改 后的word
    @ViewInject(R.id.tv_phote_task)
    private TextView tv_phote_task;//图片 task_detal
    @ViewInject(R.id.tv_video_task)
    private TextView tv_video_task;//视频 task_detal
    @ViewInject(R.id.tv_voice_task)
    private TextView tv_voice_task;//声音 task_detal
    @ViewInject(R.id.tv_document_task)
    private TextView tv_document_task;//文档 task_detal
    private Context context;
    private String jsoninfo;
    private AccidentDetailInfo.MsgEntity.AccidentEntity accidentEntity;
    @ViewInject(R.id.tv_phote_reply_task)
    private TextView tv_phote_reply_task;//图片 后提交
    @ViewInject(R.id.tv_pdf_reply_task)
    private TextView tv_pdf_reply_task;//pdf 后提交
    @ViewInject(R.id.tv_video_reply_task)
    private TextView tv_video_reply_task;//视频 整改后
    @ViewInject(R.id.tv_voice_reply_task)
    private TextView tv_voice_reply_task;//声音 整改后
    @ViewInject(R.id.tv_time_task_detail_history)
    private TextView tv_time_task_detail_history;//时间
    @ViewInject(R.id.tv_time_desc)
    private TextView tv_time_desc;//时间描述
    @ViewInject(R.id.tv_modle)
    private TextView tv_modle;//模块

    @ViewInject(R.id.tv_severity_accident)
    private TextView tv_severity_accident;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_detail);
        ViewUtils.inject(this,this);
        context = this;
        //显示  分享按钮
        iv_share.setVisibility(View.VISIBLE);
        // The request is asynchronous, so click listeners are attached before the data arrives.
        // The share and file handlers depend on fields that the response fills in later.
        getData();
        initClick();
    }

    private void initClick() {
        tv_phote_task.setOnClickListener(this);
        tv_video_task.setOnClickListener(this);
        tv_voice_task.setOnClickListener(this);
        tv_document_task.setOnClickListener(this);
        tv_pdf_task.setOnClickListener(this);
        tv_phote_reply_task.setOnClickListener(this);
        tv_pdf_reply_task.setOnClickListener(this);
        tv_word_reply_task.setOnClickListener(this);
        tv_video_reply_task.setOnClickListener(this);
        tv_voice_reply_task.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_back_main.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    /**
     * Fetches the record by id by appending car_id to the endpoint. For example, car_id "15"
     * requests getAccidentTreatmentById + "/15". The token from preferences goes in the
     * Authorization header.
     */
    private void getData() {
        //获取id
        car_id = getIntent().getStringExtra("car_id");

        // The title is "事故处理" followed by the stored project name.
        tv_title.setText("事故处理" + SpUtils.getInstance(getApplicationContext()).get("proname",
                null));
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        url = ConstantUtils.getAccidentTreatmentById+"/"+car_id;
        httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        // The dialog is shown in onStart and dismissed on both failure and success. It is
        // dismissed before parsing, so a JSONException does not leave it open.
        final Dialog dialog = Util.createProgressDialog(this, "正在加载");

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }
            @Override
            public void onFailure(HttpException error, String data) {
                UtilLog.e("tag", data.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result.toString());
                dialog.dismiss();
                try {
                    // JSONObject.getString also turns a numeric errcode into text, so both 200 and
                    // "200" pass. A missing errcode throws and is caught below. Any other code
                    // leaves every view at its layout default.
                    JSONObject err = new JSONObject(info.result);
                    String msg = err.getString("errcode");
                    if (msg.equals("200")) {
                        //进行解析
                        jsoninfo = info.result;
                        accidentDetailInfo  = JsonUtils.ToGson(info.result, AccidentDetailInfo.class);
                        accidentEntity = accidentDetailInfo.getMsg().getAccident();
                        //标题
                        tv_title_task_detail.setText(accidentEntity.getTitle());
                        //根据完成状态显示实际或预计完成时间
                        String task_finish = accidentEntity.getTask_finish() + "";
                        String time = null;
                        if(task_finish.equals("1")){
                            time = accidentEntity.getReal_finish_time();
                            tv_time_desc.setText("实际完成时间:");
                        }else{
                            time = accidentEntity.getExpected_end_time();
                            tv_time_desc.setText("预计完成时间:");
                        }
                        // When the chosen time is null, only the label changes and the time text
                        // keeps its layout default.
                        if(time!=null){
                            tv_time_task_detail_history.setText(TimeTools.parseTime(time, TimeTools.ZI_YMD));
                        }

                        ///专业
                        switch (accidentEntity.getSpeciaty()) {
                            case 1:
                                tv_major_share.setText("土建");
                                break;
                            case 2:
                                tv_major_share.setText("水暖");
                                break;
                            case 3:
                                tv_major_share.setText("机电");
                                break;
                            case 4:
                                tv_major_share.setText("安全");
                                break;
                        }
                        //严重程度
                        switch (accidentEntity.getLevel()) {
                            case 0:
                                tv_severity_accident.setText("无");
                                break;
                            case 1:
                                tv_severity_accident.setText("一般");
                                break;
                            case 2:
                                tv_severity_accident.setText("较大");
                                break;
                            case 3:
                                tv_severity_accident.setText("重大");
                                break;
                            case 4:
                                tv_severity_accident.setText("特别重大");
                                break;


                        }

                        //负责人
                        ArrayList<String> peoples = new ArrayList<>();
                        //获取所有的用户
                        List<AccidentDetailInfo.MsgEntity.AccidentEntity.UsersEntity> users = accidentEntity.getUsers();
                        // Names are joined with a trailing space, so ["A","B"] gives "A B ". An
                        // empty list gives "".
                        StringBuilder sb = new StringBuilder("");
                        for (int i = 0; i < users.size(); i++) {
                            AccidentDetailInfo.MsgEntity.AccidentEntity.UsersEntity usersEntity = users.get(i);
                            String name = usersEntity.getName();
                            sb.append(name+" ");
                        }
                        tv_people_task_detail.setText(sb.toString());


                        //整改结果
                        tv_content_task_detail.setText(accidentEntity.getResult());

                        //检查项  附件
                        if (accidentEntity.getFiles() != null) {

                            List<AccidentDetailInfo.MsgEntity.AccidentEntity.FilesEntity> files = accidentEntity.getFiles();
                            for (int i = 0; i < files.size(); i++) {
                                AccidentDetailInfo.MsgEntity.AccidentEntity.FilesEntity filesEntity = files.get(i);


                                switch (filesEntity.getType()) {
                                    case 1://图片
                                        tv_phote_task.setVisibility(View.VISIBLE);
                                        break;
                                    case 2://视频
                                        tv_video_task.setVisibility(View.VISIBLE);
                                        break;
                                    case 3://声音
                                        tv_voice_task.setVisibility(View.VISIBLE);
                                        break;
                                    case 4: //word
                                        tv_document_task.setVisibility(View.VISIBLE);
                                        break;
                                    case 5: //pdf
                                        tv_pdf_task.setVisibility(View.VISIBLE);
                                        break;
                                }


                            }

                        }

                        //检查项 整改后
                        if (accidentEntity.getReplyFiles() != null) {

                            List<AccidentDetailInfo.MsgEntity.AccidentEntity.ReplyFilesEntity> before = accidentEntity.getReplyFiles();
                            for (int i = 0; i < before.size(); i++) {
                                AccidentDetailInfo.MsgEntity.AccidentEntity.ReplyFilesEntity b = before.get(i);

                                switch (b.getType()) {
                                    case 1://图片
                                        tv_phote_reply_task.setVisibility(View.VISIBLE);
                                        break;
                                    case 2://视频
                                        tv_video_reply_task.setVisibility(View.VISIBLE);
                                        break;
                                    case 3://声音
                                        tv_voice_reply_task.setVisibility(View.VISIBLE);
                                        break;
                                    case 4://word
                                        tv_word_reply_task.setVisibility(View.VISIBLE);
                                        break;
                                    case 5://pdf
                                        tv_pdf_reply_task.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The second argument to openFileListActivity is always the file type minus one: 1→0 photo,
     * 2→1 video, 3→2 voice, 4→3 word, 5→4 pdf. "mine" selects the original files and "reply"
     * selects the files after rectification.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share://点击分享
                if (accidentEntity == null) {
                    break;
                }
                String pro_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id",
                        null);
                Intent intent = new Intent(this,
                        ShareUserListActivity.class);
                intent.putExtra("car_title", accidentEntity.getTitle());
                // The share target receives a fixed car_type "7" and the record id as a string.
                intent.putExtra("car_type", "7");
                intent.putExtra("car_id",accidentEntity.getAccident_treatment_id()+"");
                intent.putExtra("car_group_id", pro_id);
                intent.putExtra("car_content", accidentEntity.getResult());
                startActivity(intent);
                break;
            case R.id.tv_document_task://文档
                Util.openFileListActivity(context, 3, getUrl(4, "mine"),
                        getName(4, "mine"));
                break;
            case R.id.tv_pdf_task://pdf
                Util.openFileListActivity(context, 4, getUrl(5, "mine"),
                        getName(5, "mine"));
                break;
            case R.id.tv_pdf_reply_task://pdf 整改后
                Util.openFileListActivity(context, 4, getUrl(5, "reply"),
                        getName(5, "reply"));
                break;
            case R.id.tv_phote_reply_task://照片 整改后
                Util.openFileListActivity(context, 0,getUrl(1,"reply"),
                        getName(1,"reply"));
                break;
            case R.id.tv_phote_task://照片 检查项
                Util.openFileListActivity(context, 0,getUrl(1,"mine"),
                        getName(1, "mine"));
                break;
            case R.id.tv_video_reply_task://视频 整改后
                Util.openFileListActivity(context, 1,getUrl(2,"reply"),
                        getName(2,"reply"));
                break;
            case R.id.tv_video_task://视频 检查项
                Util.openFileListActivity(context, 1,getUrl(2,"mine"),
                        getName(2,"mine"));
                break;
            case R.id.tv_voice_reply_task://语音 整改后
                Util.openFileListActivity(context, 2, getUrl(3,"reply"),
                        getName(3, "reply"));
                break;
            case R.id.tv_voice_task://语音 检查项
                Util.openFileListActivity(context, 2, getUrl(3,"mine"),
                        getName(3, "mine"));
                break;
            case R.id.tv_word_reply_task://word 整改后
                Util.openFileListActivity(context, 3, getUrl(4,"reply"),
                        getName(4, "reply"));
                break;
            // The home button closes every activity registered in ActivityCollector. The back row
            // closes only this screen.
            case R.id.iv_back_main://返回到主页
                ActivityCollector.finishAll();
                break;
            case R.id.ll_back_accident_detail://返回
                finish();
                break;
        }
    }

    /**
     * Collects getMime of entries whose type matches, from files when flag is "mine" and from
     * replyFiles for any other flag. List order is kept. For example, files with types [1,5,1]
     * give getUrl(1,"mine") the entries at positions 0 and 2.
     */
    private ArrayList<String> getUrl(int type,String flag){

        if(flag.equals("mine")){//检查项
            ArrayList<String> urls = new ArrayList<>();
            for ( int i = 0 ; i < accidentDetailInfo.getMsg().getAccident().getFiles().size(); i++ ){
                if(accidentDetailInfo.getMsg().getAccident().getFiles().get(i).getType() == type){
                    urls.add(accidentDetailInfo.getMsg().getAccident().getFiles().get(i).getMime());
                }
            }
            return  urls;
        }else{//整改后
            ArrayList<String> urls = new ArrayList<>();
            for ( int i = 0 ; i < accidentDetailInfo.getMsg().getAccident().getReplyFiles().size(); i++ ){
                if(accidentDetailInfo.getMsg().getAccident().getReplyFiles().get(i).getType() == type){
                    urls.add(accidentDetailInfo.getMsg().getAccident().getReplyFiles().get(i).getMime());
                }
            }
            return  urls;
        }
    }


    /**
     * Uses the same filter and order as getUrl, so names.get(i) belongs to urls.get(i). The two
     * methods must stay in step for the file list to pair correctly.
     */
    private ArrayList<String> getName(int type,String flag){

        if(flag.equals("mine")){//检查项
            ArrayList<String> urls = new ArrayList<>();
            for ( int i = 0 ; i < accidentDetailInfo.getMsg().getAccident().getFiles().size(); i++ ){
                if(accidentDetailInfo.getMsg().getAccident().getFiles().get(i).getType() == type){
                    urls.add(accidentDetailInfo.getMsg().getAccident().getFiles().get(i).getName());
                }
            }
            return  urls;
        }else{//整改后
            ArrayList<String> urls = new ArrayList<>();
            for ( int i = 0 ; i < accidentDetailInfo.getMsg().getAccident().getReplyFiles().size(); i++ ){
                if(accidentDetailInfo.getMsg().getAccident().getReplyFiles().get(i).getType() == type){
                    urls.add(accidentDetailInfo.getMsg().getAccident().getReplyFiles().get(i).getName());
                }
            }
            return  urls;
        }
    }
}
