package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureTaskDetails;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量模块---整改通知页面
 *
 */
public class MeasureZhenggaiInformActivity extends BaseActivity {


    private static final int TO_COPY_PERSON = 3;
    private static final int TO_SEND_PERSON = 2;
    private TextView tv_submit;
    private TextView tv_zhenggai_task;
    private ImageView iv_zhenggaifang;
    private MyListView lv_zhenggaifang;
    private ImageView iv_copy_to;
    private MyListView lv_copy_to;
    private LinearLayout ll_major;
    private LinearLayout ll_level;
    private TimePickerView tpv;
    private EditText et_content;
    private String finishTime;
    /**
     * The server scale runs from 3 (low) to 1 (high). The default of 3 matches the first level
     * entry, so a notice sent without a tap is low priority.
     */
    private int level = 3;
    private String sendToPersonIds = "";
    private String copyToPersonIds = "";
    private String sendToPersonNames = "";
    private String copyToPersonNames = "";
    private String projectGroupId;
    //测量任务
    private MeasureTaskDetails details;
    //存储用户选择的一些照片文件，为后面上传做准备
    private List<File> pictureFileList = new ArrayList<File>();

    private List<TextView> leveList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.measure_zhenggai_inform);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

    }


    /**
     * 接收参数
     */
    private void fetchIntent() {
        // Required: initDatas, upload and submitData read fields of details with no null check, so
        // this activity must be started with a MeasureTaskDetails under "details".
        details = (MeasureTaskDetails) getIntent().getSerializableExtra("details");

    }

    /**
     * 校验数据的合法性
     */
    private boolean checkLegal() {
        //整改方和抄送方至少要有一个
        if (StringUtil.isNullOrEmpty(sendToPersonIds) && StringUtil.isNullOrEmpty(copyToPersonIds)) {
            Toast.makeText(context, "必须有整改方或者抄送发", 2000).show();
            return false;
        }
        //备注不能为空
        if (StringUtil.isNullOrEmpty(et_content.getText().toString().trim())) {
            Toast.makeText(context, "备注不能为空", 2000).show();
            return false;
        }
        return true;
    }


    /**
     * Sends the notice as a multipart request: every field of map as a string part, plus each file
     * in pictureFileList under the part name "file". Values are text here (level "3", type "1"),
     * while submitData sends them as JSON numbers.
     */
    private void upload() {
        //先显示一个进度对话框

        final Dialog dialog = Util.createProgressDialog(context, "发送中...");
        dialog.show();


        //提交业务数据
        //获取网络连接的token
        final String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();//构造一个请求对象
        RequestParams params = new RequestParams();//专门用于封装请求参数的对象
        //添加信任码，身份唯一标识
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<>();
        // This comes from the stored project_group_id, whereas submitData uses details.project_id.
        map.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        map.put("title", details.name);
        map.put("content", et_content.getText().toString().trim());
        map.put("level", level + "");
        map.put("unitIds", sendToPersonIds);
        map.put("unitCCIds", copyToPersonIds);
        map.put("type", "1");
        map.put("actual_measure_task_id", details.actual_measure_task_id);//测量工作任务的id
        map.put("expect_finish_time", finishTime);//预计完成的时间

        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addExtraNotice,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                        Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
                    }
                },
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        try {
                            // The dialog is dismissed before parsing so it closes even when the
                            // body is not valid JSON.
                            dialog.dismiss();

                            JSONObject jsonObject = new JSONObject(o.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", o.toString());

                            // A non-numeric errcode throws NumberFormatException, which the
                            // JSONException catch below does not handle.
                            int i = Integer.parseInt(errcode);

                            // 200 is success. This path always opens area selection and leaves
                            // this page open. submitData does so only for the task's assigner.
                            if (i == 200){
                                Toast.makeText(context, "发送整改通知成功", 2000).show();

                                Intent intent = new Intent(context, MeasureSelectAreaActivity.class);
                                intent.putExtra("details",details);
                                intent.putExtra("finishTime",finishTime);
                                // The remark is passed untrimmed, while the content sent to the
                                // server was trimmed.
                                intent.putExtra("remark", et_content.getText().toString());
                                startActivity(intent);

                            }else {
                                Toast.makeText(context, msg, 2000).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                // MultipartEntity
                "file", pictureFileList,
                // Map StringParam
                map) {
            // Volley takes request headers from here. The token is null if none was ever stored.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // A new request queue is built for every send.
        Volley.newRequestQueue(context).add(multipartRequest);

    }


    /**
     * 提交业务数据
     */
    private void submitData() {
        //先显示一个进度对话框

        final Dialog dialog = Util.createProgressDialog(context, "发送中...");
        dialog.show();


        //提交业务数据
        //获取网络连接的token
        final String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();//构造一个请求对象
        RequestParams params = new RequestParams();//专门用于封装请求参数的对象
        //添加信任码，身份唯一标识
        params.addHeader("Authorization", token);

        Map<String, Object> map = new HashMap<>();

        // The project id comes from the task details here, unlike upload.
        map.put("project_group_id", details.project_id);
        map.put("title", details.name);
        map.put("content", et_content.getText().toString().trim());
        map.put("level", level);
        map.put("unitIds", sendToPersonIds);
        map.put("unitCCIds", copyToPersonIds);
        map.put("type", 1);
        map.put("actual_measure_task_id", details.actual_measure_task_id);//测量工作任务的id
        map.put("expect_finish_time", finishTime);//预计完成的时间


        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
        }

        httpUtils.send(HttpRequest.HttpMethod.POST,
               ConstantUtils.addExtraNotice,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();

                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);

                            if (Integer.parseInt(errcode) == 200) {
                                String user_id = SpUtils.getInstance(context).getString("user_id", "");
                                Toast.makeText(context, "发送整改通知成功", 2000).show();
                                // Only the task's assigner goes on to pick areas; anyone else just
                                // closes this page.
                                if (user_id.equals(details.assigner)) {//当前用户是任务分派人
                                    Intent intent = new Intent(context, MeasureSelectAreaActivity.class);
                                    intent.putExtra("details",details);
                                    intent.putExtra("finishTime",finishTime);
                                    intent.putExtra("remark", et_content.getText().toString());
                                    startActivity(intent);
                                } else {
                                    finish();
                                }

                            } else {
                                Toast.makeText(context, msg, 2000).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


    /**
     * 初始化控件
     */
    private void bindViews() {
        tv_submit = (TextView) findViewById(R.id.tv_submit_measure_zhenggai_inform);
        tv_zhenggai_task = (TextView) findViewById(R.id.tv_zhenggai_task_measure_zhenggai_inform);
        iv_zhenggaifang = (ImageView) findViewById(R.id.iv_zhenggaifang_measure_zhenggai_inform);
        lv_zhenggaifang = (MyListView) findViewById(R.id.lv_zhenggaifagn_measure_zhenggai_inform);
        iv_copy_to = (ImageView) findViewById(R.id.iv_copy_to_measure_zhenggai_inform);
        lv_copy_to = (MyListView) findViewById(R.id.lv_copy_to_measure_zhenggai_inform);
        ll_major = (LinearLayout) findViewById(R.id.ll_major_measure_zhenggai_inform);
        ll_level = (LinearLayout) findViewById(R.id.ll_level_measure_zhenggai_inform);
        tpv = (TimePickerView) findViewById(R.id.tpv_measure_task_assign);
        et_content = (EditText) findViewById(R.id.et_content_measure_zhenggai_inform);

    }


    /**
     * 绑定监听器
     */
    private void bindListeners() {
        finishTime = tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // finishTime starts as the time the picker shows and follows each change.
                finishTime = TimeTools.createTime(time);
                UtilLog.e("tag", "得到完成时间" + finishTime + TimeTools.parseTime(finishTime, TimeTools.ZI_YMD));
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, so no dialog or request starts without a recipient or a
                // remark.
                if (checkLegal()) {
                    upload();
                }
            }
        });
        iv_copy_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to_send_person = new Intent(context, BaseSelectUnitActivity.class);
                intent_to_send_person.putExtra("projectid", projectGroupId);
                intent_to_send_person.putExtra("sendToPersonIds", sendToPersonIds);
                intent_to_send_person.putExtra("copyToPersonIds", copyToPersonIds);
                intent_to_send_person.putExtra("sendToPersonNames", sendToPersonNames);
                intent_to_send_person.putExtra("copyToPersonNames", copyToPersonNames);
                // Both current selections are passed so the selector can show them. isFromSend
                // tells it which of the two lists is being edited.
                intent_to_send_person.putExtra("isFromSend", false);//不是从发送处

                startActivityForResult(intent_to_send_person, TO_COPY_PERSON);
            }
        });

        iv_zhenggaifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to_send_person = new Intent(context, BaseSelectUnitActivity.class);
                intent_to_send_person.putExtra("projectid", projectGroupId);
                intent_to_send_person.putExtra("sendToPersonIds", sendToPersonIds);
                intent_to_send_person.putExtra("copyToPersonIds", copyToPersonIds);
                intent_to_send_person.putExtra("sendToPersonNames", sendToPersonNames);
                intent_to_send_person.putExtra("copyToPersonNames", copyToPersonNames);
                intent_to_send_person.putExtra("isFromSend", true);//是从发送处

                startActivityForResult(intent_to_send_person, TO_SEND_PERSON);
            }
        });

        // Every child of ll_level must be a TextView, or this cast throws ClassCastException.
        // Child order sets the index stored as each tag below.
        for (int i = 0; i < ll_level.getChildCount(); i++) {
            TextView et_left = (TextView) ll_level.getChildAt(i);
            leveList.add(et_left);
        }


        for (int i = 0; i < leveList.size(); i++) {

            TextView tv = leveList.get(i);
            tv.setTag(i);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the child's position in ll_level. Position 0 sets level 3
                    // (low), 1 sets level 2, and any higher position sets level 1 (high).
                    int index = (int) v.getTag();

                    if (index == 0) {//重要程度低

                        level = 3;
                    } else if (index == 1) {

                        level = 2;
                    } else {

                        level = 1;//重要程度高
                    }
                    // Only the tapped entry turns red and all others turn black, so exactly one
                    // level shows as chosen after the first tap.
                    for (int i = 0; i <leveList.size(); i++) {

                        TextView et_a = leveList.get(i);
                        if (index == i) {//将目标变红
                            et_a.setTextColor(getResources().getColor(R.color.font_red));
                        } else {
                            et_a.setTextColor(getResources().getColor(R.color.font_black));
                        }
                    }
                }
            });
        }




    }

    /**
     * 初始化变量
     */
    private void initDatas() {

        projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");

        tv_zhenggai_task.setText(details.name);

        ActivityCollector.addActivity(MeasureZhenggaiInformActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike: the selector returns all four id and name strings,
        // and they replace the stored ones whichever button opened it.
        if ((requestCode == TO_COPY_PERSON || requestCode == TO_SEND_PERSON)) {
            if (resultCode == RESULT_OK) {//如果有数据返回
                // A missing extra yields null. checkLegal treats null like an empty string.
                sendToPersonIds = data.getStringExtra("sendToPersonIds");
                copyToPersonIds = data.getStringExtra("copyToPersonIds");
                sendToPersonNames = data.getStringExtra("sendToPersonNames");
                copyToPersonNames = data.getStringExtra("copyToPersonNames");
                UtilLog.e("tag", "activity返回的" + sendToPersonIds + "  name" + sendToPersonNames + "--copyid---" + copyToPersonIds + "name " + copyToPersonNames);

                if (StringUtil.isNullOrEmpty(copyToPersonNames)) {//上次的页面没有提交数据

                    // A fresh adapter with no list replaces the old one, so names from an earlier
                    // pick are not kept.
                    MyAdapter myAdapter = new MyAdapter(context, null);
                    lv_copy_to.setAdapter(myAdapter);
                } else {//有提交数据
                    // Names are comma-separated, e.g. "A,B" gives two rows; trailing empty pieces
                    // are dropped by split.
                    String[] split = copyToPersonNames.split(",");

                    if (split != null && split.length > 0) {
                        List<String> list = Arrays.asList(split);
                        MyAdapter myAdapter = new MyAdapter(context, list);
                        lv_copy_to.setAdapter(myAdapter);
                    } else {
                        MyAdapter myAdapter = new MyAdapter(context, null);
                        lv_copy_to.setAdapter(myAdapter);
                    }
                }

                if (StringUtil.isNullOrEmpty(sendToPersonNames)) {//上次的页面没有提交数据

                    MyAdapter myAdapter = new MyAdapter(context, null);
                    lv_zhenggaifang.setAdapter(myAdapter);
                } else {//有提交数据
                    String[] split = sendToPersonNames.split(",");

                    if (split != null && split.length > 0) {
                        List<String> list = Arrays.asList(split);
                        MyAdapter myAdapter = new MyAdapter(context, list);
                        lv_zhenggaifang.setAdapter(myAdapter);
                    } else {
                        MyAdapter myAdapter = new MyAdapter(context, null);
                        lv_zhenggaifang.setAdapter(myAdapter);
                    }
                }
            }


        }
    }

    /**
     * Shows one name per row, reusing each row's ViewHolder when convertView is recycled.
     */
    class MyAdapter extends BaseListAdapter<String> {

        public MyAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String str = list.get(position);
            holder.tv.setText(str);
            return convertView;

        }

        class ViewHolder {
            TextView tv;
        }
    }
}
