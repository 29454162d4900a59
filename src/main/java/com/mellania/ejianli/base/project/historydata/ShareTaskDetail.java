package com.mellania.ejianli.base.project.historydata;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.ScheduleInfo;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
*任务下详情页面
* */
public class ShareTaskDetail extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back_main)
    private ImageView iv_back_main;
    @ViewInject(R.id.iv_title_project)
    private ImageView iv_title_project;
    @ViewInject(R.id.iv_share)
    private ImageView iv_share;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_title_task_detail)
    private TextView tv_title_task_detail;
    @ViewInject(R.id.tv_time_task_detail_history)
    private TextView tv_time_task_detail_history;
    @ViewInject(R.id.tv_cycle_share)
    private TextView tv_cycle_share;

    @ViewInject(R.id.tv_units_name_share)
    private TextView tv_units_name_share;
    @ViewInject(R.id.tv_delay_share)
    private TextView tv_delay_share;
    @ViewInject(R.id.tv_people_task_detail)
    private TextView tv_people_task_detail;
    @ViewInject(R.id.tv_content_task_detail)
    private TextView tv_content_task_detail;
    @ViewInject(R.id.tv_modle)
    private TextView tv_modle;

    @ViewInject(R.id.tv_phote_task)
    private TextView tv_phote_task;
    @ViewInject(R.id.tv_video_task)
    private TextView tv_video_task;
    @ViewInject(R.id.tv_voice_task)
    private TextView tv_voice_task;
    @ViewInject(R.id.tv_document_task)
    private TextView tv_document_task;
    @ViewInject(R.id.tv_pdf_task)
    private TextView tv_pdf_task;


    @ViewInject(R.id.tv_phote_reply_task)
    private TextView tv_phote_reply_task;
    @ViewInject(R.id.tv_pdf_reply_task)
    private TextView tv_pdf_reply_task;
    @ViewInject(R.id.tv_word_reply_task)
    private TextView tv_word_reply_task;
    @ViewInject(R.id.tv_video_reply_task)
    private TextView tv_video_reply_task;
    @ViewInject(R.id.tv_voice_reply_task)
    private TextView tv_voice_reply_task;
 //参数
    private String car_id;
    private String car_type;
    private String car_navBar_title;

    private String token;
    private String url;
    private Context context;
    private String jsoninfo;

    private ShareMessage sharemessage;
    private List<ScheduleInfo.MsgEntity.ScheduleEntity.FilesEntity> files;
    private List<ScheduleInfo.MsgEntity.ScheduleEntity.ReplyFilesEntity> replyFiles;
    private ScheduleInfo.MsgEntity.ScheduleEntity.TemplateEntity templateEntity;
    private ScheduleInfo.MsgEntity.ScheduleEntity scheduleEntity;
    private HttpUtils httpUtils;
    
    private ScheduleInfo scheduleInfo;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_task_detail);
        // Injection must follow setContentView so the annotated ids can be found. It must also
        // come before initData and initClick, because both use the injected views.
        ViewUtils.inject(this, this);
        context = this;
        initData();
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
        iv_back_main.setOnClickListener(this);

        tv_modle.setOnClickListener(this);

    }


    private void initData() {
        // The "car_rtf" extra carries a ShareMessage as JSON. Its id and type are kept as strings
        // by concatenation.
        sharemessage = JsonUtils.ToGson(getIntent().getStringExtra("car_rtf"), ShareMessage.class);
        car_id = sharemessage.getCar_id()+"";
        car_type = sharemessage.getCar_type()+"";
        car_navBar_title = sharemessage.getCar_navBar_title();

        // The token is read from stored preferences under "token", with null as the default. It is
        // sent as the Authorization header exactly as stored.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        getDataFromNet();

    }

    private void getDataFromNet() {

        //只有类型8（任务）设置请求地址
        if("8".equals(car_type))
        {
            url = ConstantUtils.scheduleResult+"/"+car_id;
        }

        httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("sharetaskdetail", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("sharetaskdetail", responseInfo.result.toString());
                try {
                    final JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // errcode is compared as text. Any code other than "200" leaves the views as
                    // laid out.
                    if (errcode.equals("200")) {
                        // car_type was built from a number in initData, so parsing it back gives
                        // the same value.
                        if (Integer.parseInt(car_type) == 8) {
                            //任务
                            scheduleInfo = JsonUtils.ToGson(responseInfo.result,ScheduleInfo.class);
                            scheduleAdapter();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    protected void scheduleAdapter() {

        scheduleEntity = scheduleInfo.msg.schedule;
        tv_title.setText(car_navBar_title);
        tv_title_task_detail.setText(scheduleEntity.name);
        String realTime = "";
        // An is_finish of 0 shows the expected end time. Any other value shows the real finish
        // time.
        int isFinish = scheduleEntity.is_finish;
        if(isFinish == 0)
        {
            realTime = Integer.toString(scheduleEntity.expected_end_time);
        }else
        {
            realTime = Integer.toString(scheduleEntity.real_finish_time);
        }
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The server sends times in seconds, so they are scaled to milliseconds. For example,
        // 1500000000 becomes 1500000000000 ms before formatting.
        long lcc = Long.valueOf(realTime);
        String res = sdr.format(new Date(lcc * 1000L));
        tv_time_task_detail_history.setText(""+res);

       //月计划or周计划
        int month_or_week = scheduleEntity.month_or_week;
        // Only 1 means a monthly plan. Every other value is shown as a week number.
        if(month_or_week == 1)
        {
            tv_cycle_share.setText("第"+scheduleEntity.month+"月");
        }else
        {
            tv_cycle_share.setText("第"+scheduleEntity.week+"周");
        }


       //归属单位
        tv_units_name_share.setText(scheduleEntity.unit_name);

       //提前延迟
        int delay = scheduleEntity.delay;
        // A negative delay means late, so its absolute value is shown after "延迟". For example, -3
        // shows "延迟3天". Zero and positive values show as ahead, so 0 shows "提前0天".
        if(delay<0)
        {
            tv_delay_share.setText("延迟"+Math.abs(scheduleEntity.delay)+"天");
        }else
        {
            tv_delay_share.setText("提前"+Math.abs(scheduleEntity.delay)+"天");
        }


        //负责人
        List<ScheduleInfo.MsgEntity.ScheduleEntity.UsersEntity> responsible = new ArrayList<>();
        responsible = scheduleEntity.users;
        //遍历取出负责人
        StringBuilder builder = new StringBuilder("");
        // Each name is followed by a space, so the text ends with one. An empty list leaves the
        // text empty.
        for (int i = 0;i<responsible.size();i++ ) {

            builder.append(responsible.get(i).name+" ");

        }
        tv_people_task_detail.setText(builder.toString());


        //详情
        tv_content_task_detail.setText(scheduleEntity.result);
        //获取头部附件信息和底部回复附带的附件信息
         files = scheduleEntity.files;
         replyFiles = scheduleEntity.replyFiles;
        templateEntity = scheduleEntity.template;
        if (files != null)
        {
            for (int i = 0;i<files.size();i++)
            {
                int type = files.get(i).type;
                // Only type codes 1 to 5 reveal a view. Other codes are ignored, and repeated
                // codes just set the same view visible again.
                switch (type)
                {
                    case 1:tv_phote_task.setVisibility(View.VISIBLE);break;
                    case 2:tv_video_task.setVisibility(View.VISIBLE);break;
                    case 3:tv_voice_task.setVisibility(View.VISIBLE);break;
                    case 4:tv_document_task.setVisibility(View.VISIBLE);break;
                    case 5:tv_pdf_task.setVisibility(View.VISIBLE);break;
                }
            }
        }

        if (replyFiles != null)
        {
            for (int i = 0;i<replyFiles.size();i++)
            {
                int rtype = replyFiles.get(i).type;
                // Reply type 4 reveals the word view, while task type 4 reveals the document view.
                switch (rtype)
                {
                    case 1:tv_phote_reply_task.setVisibility(View.VISIBLE);break;
                    case 2:tv_video_reply_task.setVisibility(View.VISIBLE);break;
                    case 3:tv_voice_reply_task.setVisibility(View.VISIBLE);break;
                    case 4:tv_word_reply_task.setVisibility(View.VISIBLE);break;
                    case 5:tv_pdf_reply_task.setVisibility(View.VISIBLE);break;
                }
            }
        }


        // The template link is shown only when the task has a template.
        if(templateEntity != null)
        {
            tv_modle.setVisibility(View.VISIBLE);
        }


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_main:
                // Back closes every activity held by ActivityCollector, not only this page.
                ActivityCollector.finishAll();
                break;

            // The first argument is the file type code minus one, so photo type 1 is passed as 0.
            // getUrl and getName use the same type and list, so the two lists keep the same length
            // and order.
            case R.id.tv_phote_task:
                //查看照片
                Util.openFileListActivity(context, 0, getUrl(1,"mine"), getName(1,"mine"));
                break;

            case R.id.tv_video_task:
                //视频
                Util.openFileListActivity(context, 1, getUrl(2,"mine"), getName(2,"mine"));
                break;

            case R.id.tv_voice_task:
                //音频
                Util.openFileListActivity(context, 2, getUrl(3,"mine"), getName(3,"mine"));
                break;

            case R.id.tv_document_task:
                //文档
                Util.openFileListActivity(context, 3, getUrl(4,"mine"), getName(4,"mine"));
                break;

            case R.id.tv_pdf_task:
                //PDF
                Util.openFileListActivity(context, 4, getUrl(5,"mine"), getName(5,"mine"));
                break;

            case R.id.tv_phote_reply_task:
                //查看照片
                Util.openFileListActivity(context, 0, getUrl(1,"reply"), getName(1,"reply"));
                break;

            case R.id.tv_video_reply_task:
                //视频
                Util.openFileListActivity(context, 1, getUrl(2,"reply"), getName(2,"reply"));
                break;

            case R.id.tv_voice_reply_task:
                //音频
                Util.openFileListActivity(context, 2, getUrl(3,"reply"), getName(3,"reply"));
                break;

            case R.id.tv_word_reply_task:
                //文档
                Util.openFileListActivity(context, 3, getUrl(4,"reply"), getName(4,"reply"));
                break;

            case R.id.tv_pdf_reply_task:
                //PDF
                Util.openFileListActivity(context, 4, getUrl(5,"reply"), getName(5,"reply"));
                break;

            case R.id.tv_modle:
                //查看模板

                String urlPdf = templateEntity.name;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");

                intent.setData(Uri.parse(urlPdf));
                startActivity(intent);
                break;

        }
    }


    /**
     * This reads scheduleInfo directly, so it can only run after a successful response has been
     * parsed.
     */
    private ArrayList<String> getUrl(int type, String icon) {
        ArrayList<String> temp;
        // "mine" selects the task's own files. Any other value selects the reply files.
        if(icon.equals("mine"))
        {
            temp = new ArrayList<>();
            //头部
            for(int i = 0; i < scheduleInfo.msg.schedule.files.size();i++)
            {
                if(scheduleInfo.msg.schedule.files.get(i).type == type)
                {
                    temp.add(scheduleInfo.msg.schedule.files.get(i).mime);
                }
            }

        }
        else
        {
            temp = new ArrayList<>();
            //回复部分
            for(int j = 0; j < scheduleInfo.msg.schedule.replyFiles.size();j++)
            {
              if(scheduleInfo.msg.schedule.replyFiles.get(j).type == type)
                {
                    temp.add(scheduleInfo.msg.schedule.replyFiles.get(j).mime);
                }
            }
        }
        return temp;
    }

    /**
     * This returns one entry per matching file, holding the type number as text. For example, two
     * type-3 reply files give ["3", "3"], matching getUrl's list item for item.
     */
    private ArrayList<String> getName(int type, String icon) {
        ArrayList<String> temp;
        if(icon.equals("mine"))
        {
            temp = new ArrayList<>();
            //头部
            for(int i = 0; i < scheduleInfo.msg.schedule.files.size();i++)
            {
                if(scheduleInfo.msg.schedule.files.get(i).type == type)
                {
                    temp.add(""+type);
                }
            }

        }
        else
        {
            temp = new ArrayList<>();
            //回复部分
            for(int j = 0; j < scheduleInfo.msg.schedule.replyFiles.size();j++)
            {
                if(scheduleInfo.msg.schedule.replyFiles.get(j).type == type)
                {
                    temp.add(""+type);
                }
            }
        }
        return temp;
    }
}
