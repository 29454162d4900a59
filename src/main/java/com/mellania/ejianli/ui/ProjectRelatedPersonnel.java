package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.Comments;
import com.mellania.ejianli.bean.ProjectRelatedPersonInfo;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ViewHolde;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectRelatedPersonnel extends BaseActivity {
    private ListView listView;
    private List<ProjectRelatedPersonInfo.ProjectRelatePersonMsg.ProjectRelatePersonUsers> mData;
    private ProjectRelatedPerAdapter adapter;
    private String unit_id;
    private Activity activity = this;
    private Context context = this;
    private RelativeLayout layout1;

    private List<Comments> comment;
    private int pos;
    private JsonArray appraiseList;
    private List<HashMap<String, Object>> data;
    private String text;
    private ProgressDialog progressDialog;
    private boolean num_value = true;
    private RelativeLayout relayout;
    private String current_time;
    private String System_time;
    private int continued_num;
    private String Total_System_time;
    private int start_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.project_related_personnel, 0,
                R.id.project_related_listView1);

        fetchIntent();

        bindViews();
        // 异步加载数据
        getData();

        // Integer.parseInt throws NumberFormatException when "userlevel" is missing or not
        // numeric, so this preference must exist before the screen opens.
        String userlevel = SpUtils.getInstance(activity).get("userlevel", null);
        int userlevel2 = Integer.parseInt(userlevel);
        // This only installs the submit listener. It must run after bindViews, because relayout is
        // assigned there.
        UploadComments();
        bindListeners();

    }

    /**
     * 取得传递的值
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        unit_id = intent.getStringExtra("unit_id");
    }

    private void bindListeners() {
        // layout1 closes the screen without submitting.
        layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindViews() {
        relayout = (RelativeLayout) findViewById(R.id.project_related_layout1);
        layout1 = (RelativeLayout) findViewById(R.id.project_related_layout2);
        listView = (ListView) findViewById(R.id.project_related_listView1);
        // A zero divider height removes the gaps between rows.
        listView.setDividerHeight(0);

    }

    /**
     * 进行异步加载数据
     */
    private void getData() {
        // 取得个网络请求需要的参数
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        String project_group_id = SpUtils.getInstance(getApplicationContext())
                .get("project_group_id", null);
        // project_group_id and unit_id are sent both as URL path segments and as query parameters.
        String getAppraiseProjectGroup = ConstantUtils.getusersOfProjectGroupUnit
                + "/" + project_group_id + "/" + unit_id;
        // 创建HttpUtils对象
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token is sent as the raw Authorization header value.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unit_id", unit_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, getAppraiseProjectGroup,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        /**** 进行页面处理 ****/
                        Toast.makeText(context, "网络访问异常，请连接网络",
                                Toast.LENGTH_LONG).show();
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The loading state is cleared before parsing. A JSONException is only
                        // printed, so the page stays in its success state with no list.
                        loadSuccess();
                        String personMsg = responseInfo.result;
                        Log.i("Personal_msg", personMsg);
                        // 解析
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            // errcode is read as a string and then parsed. A non-numeric value
                            // throws NumberFormatException, which the JSONException catch does not
                            // handle.
                            int errcode2 = Integer.parseInt(errcode);
                            if (errcode2 == 200) {
                                Gson gson = new Gson();
                                Log.i("PRO_personal", personMsg);
                                ProjectRelatedPersonInfo perInfo = gson
                                        .fromJson(
                                                personMsg,
                                                ProjectRelatedPersonInfo.class);
                                // This expects a "msg" object holding a "users" list. A null or
                                // empty list leads to the no-data page.
                                mData = perInfo.getMsg().getUsers();

                                if (mData != null && mData.size() > 0) {
                                    // 存放评论数据的list
                                    comment = new ArrayList<Comments>();

                                    Log.i("RRRaaaa", mData.size() + "");
                                    // This builds one empty Comments per user, in the same order
                                    // as mData. The adapter, the star listeners and the submit
                                    // loop all index both lists by the same position.
                                    for (int i = 0; i < mData.size(); i++) {
                                        int can_appraise_time = mData.get(i)
                                                .getCan_appraise_time();
                                        Comments comment2 = new Comments();
                                        comment.add(comment2);
                                    }
                                    int size = comment.size();
                                    adapter = new ProjectRelatedPerAdapter(
                                            mData, activity, comment);
                                    listView.setAdapter(adapter);

                                } else {
                                    loadNoData();
                                }
                            } else {
                                // Any errcode other than 200 is shown as a network failure.
                                Toast.makeText(context, "网络访问异常，请连接网络",
                                        Toast.LENGTH_LONG).show();
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    private void UploadComments() {
        relayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加一个判断
                if (!num_value) {
                    Toast.makeText(getApplicationContext(), "一周之内不能多次评论", Toast.LENGTH_SHORT).show();
                } else {
                    String userlevel = SpUtils.getInstance(activity).get("userlevel", null);
                    int userlevel2 = Integer.parseInt(userlevel);
                    // Level 10 users cannot submit ratings.
                    if (userlevel2 == 10) {
                        Toast.makeText(activity, "公司用户不能评论", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        String project_group_id = SpUtils.getInstance(
                                getApplicationContext()).get("project_group_id", null);
                        String token = SpUtils.getInstance(
                                getApplicationContext()).get("token", null);
                        Log.i("Project_idtt", project_group_id + "");
                        // jsonObject1 and jsonArray1 mirror the same data and feed only the log
                        // lines. The request body comes from map and list.
                        appraiseList = new JsonArray();
                        JSONObject jsonObject1 = new JSONObject();
                        JSONArray jsonArray1 = new JSONArray();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("project_group_id", project_group_id);
                        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        // Entry i of comment is paired with entry i of mData. Both lists must keep
                        // the same order and length, which getData sets up.
                        for (int i = 0; i < comment.size(); i++) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("appraise_star",
                                        comment.get(i).getEvaluation_value());
                                jsonObject.put("appraise_content",
                                        comment.get(i).getEvaluation_value());
                                jsonObject.put("user_id", mData.get(i)
                                        .getUser_id());
                                jsonArray1.put(jsonObject);

                                Map<String, Object> map1 = new HashMap<String, Object>();
                                map1.put("appraise_star",
                                        comment.get(i).getEvaluation_value());
                                map1.put("appraise_content",
                                        comment.get(i).getText());
                                map1.put("user_id", mData.get(i).getUser_id());
                                list.add(map1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            jsonObject1.put("project_group_id", project_group_id);
                            jsonObject1.put("appraiseList", jsonArray1);

                            Log.i("jsonresult1", jsonObject1.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("jsonresult2", jsonObject1.toString());
                        //处理提交中的0-------------------------------------------------->
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).get("appraise_star").equals(0)) {
                                list.remove(i);
                                i--;
                            }
                       }

                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        String getappraiseBatch = ConstantUtils.getappraiseBatch;
                        params.addHeader("Authorization", token);
                        try {
                            // The body actually sent is the map serialized by Jackson:
                            // {"project_group_id": ..., "appraiseList": [{"appraise_star",
                            // "appraise_content", "user_id"}, ...]}, after the zero-star entries
                            // have been removed.
                            map.put("appraiseList", list);
                            ObjectMapper mapper = new ObjectMapper();
                            String jsonStr = mapper.writeValueAsString(map);
                            // The body is encoded as UTF-8 so that non-ASCII text survives. The
                            // headers below declare it as JSON.
                            params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));// 方法的参数类型为httpEntity
                            params.setHeader("Accept", "application/json");
                            params.setHeader("Content-Type",
                                    "application/json");

                            Log.i("jsonresult3", jsonObject1.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        httpUtils.send(HttpRequest.HttpMethod.POST, getappraiseBatch,
                                params, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        Log.i("Pro_post_yy", "上传未成功" + msg.toString());
                                        Toast.makeText(getApplicationContext(), "网络连接不畅",
                                                Toast.LENGTH_SHORT).show();

                                    }

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        Log.i("Pro_post", "连接成功" + responseInfo.result.toString());
                                        try {
                                            JSONObject jsonObject = new JSONObject(
                                                    responseInfo.result);
                                            String errcode2 = jsonObject
                                                    .getString("errcode");
                                            String msg = jsonObject.getString("msg");
                                            // Here errcode is compared as the string "200", while
                                            // getData parses it to an int.
                                            if (errcode2.equals("200")) {
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        "评价完成!",Toast.LENGTH_LONG).show();
                                                // A successful submit closes the screen. Failures
                                                // show the server's msg and keep the screen open.
                                                finish();
                                            } else {
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        msg.toString(),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                    }
                }
            }
        });
    }

    /**
     * 取得返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 1 matches startActivityForResult in the adapter. EvaluationActivity
        // must send back the same "position" extra, because the default of -1 would fail in
        // comment.get.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            text = data.getStringExtra("text");
            int position = data.getIntExtra("position", -1);
            comment.get(position).setText(text);
            Log.i("Psoooo", position + "");
            adapter.notifyDataSetChanged();
            Log.i("Text_pro", text);
            // The submit control is shown once any comment text comes back, the same as after a
            // star is picked.
            relayout.setVisibility(View.VISIBLE);

        }
    }
    /************************************* 创建自己adapter 的内部类 *********************************************/

    // 内部类不能含有静态成员，除非final
    class ProjectRelatedPerAdapter extends BaseAdapter implements View.OnClickListener {

        private List<ProjectRelatedPersonInfo.ProjectRelatePersonMsg.ProjectRelatePersonUsers> mData;
        private LayoutInflater mInflate;
        private Activity activity;
        private List<Comments> comments;
        private JsonArray jsonArray;
        private JsonObject jsonObject;
        private JsonObject jsonObject2;
        private int selectedStar;
        private Context context;

        private int itemCount1;
        private int itemCount2;
        private int itemCount3;
        private int itemCount4;

        private int itemCount5;
        int date_time = 0;

        private ViewHolder holder = null;
        private int count = 0;
        private int countId = 0;
        private StringBuffer sp1 = new StringBuffer();
        private List<Object> Position = new ArrayList<Object>();//记录选择的位置
        private List<Float> Rating = new ArrayList<Float>();// 记录评分

        /**
         * 自定义ViewHoder
         */

        public class ViewHolder {
            public ImageView imgView;
            public TextView text1;
            public TextView text2;
            public TextView text3;
            public TextView text4;
            public TextView text5;
            public ImageButton imageBtn1;
            public ImageButton imageBtn2;
            public ImageButton imageBtn3;
            public ImageButton imageBtn4;
            public ImageButton imageBtn5;
        }

        /**
         * comments must hold one entry per item in mData. getView indexes both lists by position.
         */
        public ProjectRelatedPerAdapter(List<ProjectRelatedPersonInfo.ProjectRelatePersonMsg.ProjectRelatePersonUsers> mData,
                                        Activity activity, List<Comments> comments) {
            mInflate = LayoutInflater.from(activity);
            this.mData = mData;// 数据源
            this.activity = activity;// 设置上下文
            this.comments = comments;// 设置评论集合
        }

        // 返回数据有多少条
        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can be attached before data arrives.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, which matches the position tags used by the click
            // handlers.
            return position;
        }

        // 创建生成一个view
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A row layout is inflated only when no recycled view is passed in. Every bind then
            // resets visibility, text and listeners.
            if (convertView == null) {
                convertView = mInflate.inflate(
                        R.layout.project_related_per_item, null);
            }
            ImageView projectImageView = (ImageView) ViewHolde.get(convertView,
                    R.id.project_relate_img6);// 编辑
            TextView projectName = (TextView) ViewHolde.get(convertView,
                    R.id.project_relate_text1);// 姓名
            TextView projectJob = (TextView) ViewHolde.get(convertView,
                    R.id.project_relate_text2);// 职位
            TextView overall_appraisal = (TextView) ViewHolde.get(convertView,
                    R.id.project_relate_text3);// 综合评论
            TextView projectGrade = (TextView) ViewHolde.get(convertView,
                    R.id.project_relate_text4);// 分数
            TextView projectText = (TextView) ViewHolde.get(convertView,
                    R.id.project_relate_text5);// 评论
            ImageView projectbtn1 = (ImageView) ViewHolde.get(convertView,
                    R.id.project_relate_img1);
            ImageView projectbtn2 = (ImageView) ViewHolde.get(convertView,
                    R.id.project_relate_img2);
            ImageView projectbtn3 = (ImageView) ViewHolde.get(convertView,
                    R.id.project_relate_img3);
            ImageView projectbtn4 = (ImageView) ViewHolde.get(convertView,
                    R.id.project_relate_img4);
            ImageView projectbtn5 = (ImageView) ViewHolde.get(convertView,
                    R.id.project_relate_img5);
            RelativeLayout star_layout = (RelativeLayout) ViewHolde.get(convertView,R.id.relate_start_layout);//星级布局
            RelativeLayout text_layout = (RelativeLayout) ViewHolde.get(convertView,R.id.relate_text_layout);//评论布局
            RelativeLayout time_layout = (RelativeLayout) ViewHolde.get(convertView,R.id.relate_time_layout);//时间布局
            TextView time_show_text = (TextView) ViewHolde.get(convertView,R.id.time_show);//显示日期

            // date_time is overwritten on each bind, so it holds only the value for the row last
            // drawn.
            date_time = mData.get(position).getCan_appraise_time();
            int can_appraise = mData.get(position).getCan_appraise();
            // can_appraise 0 hides stars and text and shows a countdown, 1 shows stars and text,
            // and -1 shows the time layout without setting its text. Any other value leaves the
            // layouts as the recycled view had them.
            if (can_appraise == 0) {//为0时候，不能显示文本和星级，只能显示日期
                star_layout.setVisibility(View.GONE);
                text_layout.setVisibility(View.GONE);
                time_layout.setVisibility(View.VISIBLE);
                time_show_text.setText("距下次评论还有" + formatDuring(date_time));
            }
            if (mData.get(position).getCan_appraise() == 1) {//可以评论，显示文本和星级
                star_layout.setVisibility(View.VISIBLE);
                text_layout.setVisibility(View.VISIBLE);
                time_layout.setVisibility(View.GONE);

            }
            if(mData.get(position).getCan_appraise() == -1 ){//不能评论，隐藏文本和星级
                star_layout.setVisibility(View.GONE);
                text_layout.setVisibility(View.GONE);
                time_layout.setVisibility(View.VISIBLE);

            }
            projectName.setText(mData.get(position).getName());
            projectJob.setText(mData.get(position).getTitle());
            overall_appraisal.setText("综合评价:");
            projectGrade.setText(mData.get(position).getAppraise_score());
            mData.get(position).getUser_id();
            projectImageView.setOnClickListener(this);
            // The edit image's position is read back in onClick to tell EvaluationActivity which
            // row to edit.
            projectImageView.setTag(position);// 记录item的位置

            // Text returned from EvaluationActivity is kept in comments, so it survives row
            // recycling. Rows without text are cleared so stale text is not shown.
            if (comments.get(position).getText() != null) {
                projectText.setText(comments.get(position).getText());
            } else {
                projectText.setText("");

            }
            /***** 处理星级 ****/
            projectbtn1.setBackgroundResource(comments.get(position).getEvaluation_value() >= 1 ? R.drawable.employee_start2 : R.drawable.employee_start1);
            projectbtn2.setBackgroundResource(comments.get(position).getEvaluation_value() >= 2 ? R.drawable.employee_start2 : R.drawable.employee_start1);
            projectbtn3.setBackgroundResource(comments.get(position).getEvaluation_value() >= 3 ? R.drawable.employee_start2 : R.drawable.employee_start1);
            projectbtn4.setBackgroundResource(comments.get(position).getEvaluation_value() >= 4 ? R.drawable.employee_start2 : R.drawable.employee_start1);
            projectbtn5.setBackgroundResource(comments.get(position).getEvaluation_value() >= 5 ? R.drawable.employee_start2 : R.drawable.employee_start1);
            projectbtn1.setOnClickListener(new View.OnClickListener() {
                int count = 1;
                @Override
                public void onClick(View v) {
                    // selectedStar is one field shared by all rows. The per-row value that gets
                    // submitted is the one stored in comments.
                    selectedStar = 1;
                    comments.get(position).setEvaluation_value(selectedStar);
                    projectbtn1.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn2.setBackgroundResource(R.drawable.employee_start1);
                    projectbtn3.setBackgroundResource(R.drawable.employee_start1);
                    projectbtn4.setBackgroundResource(R.drawable.employee_start1);
                    projectbtn5.setBackgroundResource(R.drawable.employee_start1);
                    // Picking any star makes the submit control visible.
                    relayout.setVisibility(View.VISIBLE);//显示提交
                }
            });
            projectbtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedStar = 2;
                    comments.get(position).setEvaluation_value(selectedStar);
                    projectbtn1.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn2.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn3.setBackgroundResource(R.drawable.employee_start1);
                    projectbtn4.setBackgroundResource(R.drawable.employee_start1);
                    projectbtn5.setBackgroundResource(R.drawable.employee_start1);
                    relayout.setVisibility(View.VISIBLE);//显示提交
                }
            });
            projectbtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedStar = 3;
                    comments.get(position).setEvaluation_value(selectedStar);
                    projectbtn1.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn2.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn3.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn4.setBackgroundResource(R.drawable.employee_start1);
                    projectbtn5.setBackgroundResource(R.drawable.employee_start1);
                    relayout.setVisibility(View.VISIBLE);//显示提交
                }
            });
            projectbtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedStar = 4;
                    comments.get(position).setEvaluation_value(selectedStar);
                    projectbtn1.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn2.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn3.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn4.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn5.setBackgroundResource(R.drawable.employee_start1);
                    relayout.setVisibility(View.VISIBLE);//显示提交
                }
            });
            projectbtn5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedStar = 5;
                    comments.get(position).setEvaluation_value(selectedStar);
                    projectbtn1.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn2.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn3.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn4.setBackgroundResource(R.drawable.employee_start2);
                    projectbtn5.setBackgroundResource(R.drawable.employee_start2);
                    relayout.setVisibility(View.VISIBLE);//显示提交
                }
            });
            projectbtn1.setTag(position);
            projectbtn2.setTag(position);
            projectbtn3.setTag(position);
            projectbtn4.setTag(position);
            projectbtn5.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Only the edit image registers this adapter as its listener, so this is the only
                // id handled.
                case R.id.project_relate_img6:// 跳转到评论页面
                    String userlevel = SpUtils.getInstance(activity).get("userlevel", null);
                    int userlevel2 = Integer.parseInt(userlevel);
                    // Level 10 users are refused both here and on submit. Parsing throws if
                    // "userlevel" is absent or not numeric.
                    if (userlevel2 == 10) {
                        Toast.makeText(activity, "公司用户不能评论", Toast.LENGTH_SHORT)
                                .show();
                    }else{
                        // The tag set in getView carries the row position here. It is stored as an
                        // int, so it unboxes from Integer.
                        int position = (Integer) v.getTag();
                        Intent intent = new Intent(activity,
                                EvaluationActivity.class);
                        intent.putExtra("position", position);
                        Log.i("POSdddd", position + "");
                        activity.startActivityForResult(intent, 1);
                    }
                    break;
            }
        }

        public String formatDuring(long mss) {
            // Only the whole-day count is returned. It divides by 86,400, so the input is read as
            // seconds: 200000 gives 2天, and the remainder is dropped.
            long days = mss / (60 * 60 * 24);
            long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
            long seconds = (mss % (1000 * 60)) / 1000;
            return days + "天";

        }
    }
}
