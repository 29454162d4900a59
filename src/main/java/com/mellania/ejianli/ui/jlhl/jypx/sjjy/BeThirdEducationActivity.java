package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.BeEducationDetailBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.CoustomFlowLayout;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeThirdEducationActivity extends BaseActivity {

    /**
     * Request code for the drawing screen in BaseSignatureActivity. It must differ from 6666,
     * which onActivityResult uses for the other signing result.
     */
    private static final int TO_SIGN = 1;
    private BeEducationDetailBean beEducationDetailBean;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_below_grade;
    private String user_id;
    private boolean from_scan;
    private boolean history;
    private String token;
    private List<String> signList = new ArrayList<>();
    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ScrollView scroll_view;
    private RelativeLayout rl_company_education;
    private ImageView iv_company_education_arrow;
    private LinearLayout ll_company_detail;
    private View view_company_education;
    private RelativeLayout rl_project_education;
    private ImageView iv_project_education_arrow;
    private LinearLayout ll_project_detail;
    private View view_project_education;
    private RelativeLayout rl_group_education;
    private ImageView iv_group_education_arrow;
    private LinearLayout ll_group_detail;
    private View view_group_education;
    /**
     * True while that section's detail panel is shown. Header clicks and setData keep these flags
     * in step with the panels and arrows.
     */
    private boolean company_detail_expand = false;
    private boolean project_detail_expand = false;
    private boolean group_detail_expand = false;
    private LinearLayout ll_bottom;
    private TextView tv_submit;
    private String three_level_education_id;
    private String signPath;
    private ImageView iv_sign_me_photo;
    private String project_group_id;
    private BeEducationDetailBean.BeEducationBean beEducationBean;
    /**
     * Receivers grouped by their status for the grids. They are rebuilt on every addView call with
     * receivers, so they hold only the last such section's groups.
     */
    private List<BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean> personZeroList;
    private List<BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean> personTwoList;
    private List<BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean> personOneList;
    private List<BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean> personThreeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_be_third_education, R.id.rl_top, R.id.scroll_view);
        // Must run before getData because the request reads token and project_group_id. bindViews
        // must run before setListener and the visibility switch below.
        fetchIntent();
        bindViews();
        setListener();
        getData();
        // The history entry is hidden when the screen was opened by scanning.
        if (from_scan) {
            iv_below_grade.setVisibility(View.GONE);
        } else {
            iv_below_grade.setVisibility(View.VISIBLE);
        }
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(this).get("token", "");
        user_id = getIntent().getStringExtra("user_id");
        from_scan = getIntent().getBooleanExtra("from_scan", false);
        history = getIntent().getBooleanExtra("history", false);
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_below_grade = (ImageView) findViewById(R.id.iv_below_grade);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        rl_company_education = (RelativeLayout) findViewById(R.id.rl_company_education);
        iv_company_education_arrow = (ImageView) findViewById(R.id.iv_company_education_arrow);
        ll_company_detail = (LinearLayout) findViewById(R.id.ll_company_detail);
        view_company_education = findViewById(R.id.view_company_education);
        rl_project_education = (RelativeLayout) findViewById(R.id.rl_project_education);
        iv_project_education_arrow = (ImageView) findViewById(R.id.iv_project_education_arrow);
        ll_project_detail = (LinearLayout) findViewById(R.id.ll_project_detail);
        view_project_education = findViewById(R.id.view_project_education);
        rl_group_education = (RelativeLayout) findViewById(R.id.rl_group_education);
        iv_group_education_arrow = (ImageView) findViewById(R.id.iv_group_education_arrow);
        ll_group_detail = (LinearLayout) findViewById(R.id.ll_group_detail);
        view_group_education = findViewById(R.id.view_group_education);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_below_grade.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        rl_company_education.setOnClickListener(this);
        rl_project_education.setOnClickListener(this);
        rl_group_education.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_below_grade:
                Intent intent = new Intent(this, BelowGradeHistoryActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case R.id.rl_company_education:
                // Each header toggles its own panel. order_withdraw is the arrow while expanded
                // and order_expand while collapsed, and the flag must match what is showing
                // because setData reads it.
                if (company_detail_expand) {
                    company_detail_expand = false;
                    iv_company_education_arrow.setBackgroundResource(R.drawable.order_expand);
                    ll_company_detail.setVisibility(View.GONE);
                } else {
                    company_detail_expand = true;
                    iv_company_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                    ll_company_detail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_project_education:
                if (project_detail_expand) {
                    project_detail_expand = false;
                    iv_project_education_arrow.setBackgroundResource(R.drawable.order_expand);
                    ll_project_detail.setVisibility(View.GONE);
                } else {
                    project_detail_expand = true;
                    iv_project_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                    ll_project_detail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_group_education:
                if (group_detail_expand) {
                    group_detail_expand = false;
                    iv_group_education_arrow.setBackgroundResource(R.drawable.order_expand);
                    ll_group_detail.setVisibility(View.GONE);
                } else {
                    group_detail_expand = true;
                    iv_group_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                    ll_group_detail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_submit:
                // Submitting needs a signature file path. signPath is filled only by
                // getSignature's download or by onActivityResult, and it is cleared again when the
                // download fails.
                if (StringUtil.isNullOrEmpty(signPath)) {
                    ToastUtils.shortgmsg(this, "请签名！");
                    return;
                }
                sign();
                break;
        }
    }


    //项目上传签名
    private void sign() {
        Map<String, String> params = new HashMap<>();
        params.put("project_group_id", project_group_id);
        params.put("three_level_education_id", three_level_education_id);
        List<File> files = new ArrayList<File>();

        File file = new File(signPath);


        files.add(file);
        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        // 请求队列
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.threeLevelEducationReceiveUserSign, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);

                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    final String errCode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // Only errcode "200" counts as success. The page is then reloaded so the
                    // section re-renders with the new receive_status and signature.
                    if ("200".equals(errCode)) {
                        ToastUtils.imgmsg(context, "签名成功", true);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, "签名失败", false);
                    }

                } catch (Exception e) {

                }
            }
        }, "file", files, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token is sent as the raw Authorization value with no scheme prefix, matching
                // the GET requests in this class.
                headers.put("Authorization", token);
                return headers;
            }

        });
    }


    private void getData() {
        String url = ConstantUtils.getReceiveUserDetails;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        // user_id is optional and sent only when non-empty. Without it the request carries just
        // project_group_id and the token.
        if (!StringUtil.isNullOrEmpty(user_id)) {
            params.addQueryStringParameter("user_id", user_id);
        }
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        loadStart();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> paramResponseInfo) {
                loadSuccess();
                Log.e("tag", "" + paramResponseInfo.result.toString());
                JSONObject obj;
                try {
                    obj = new JSONObject(paramResponseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // Any errcode other than "200" shows the no-network state together with the
                    // server message.
                    if (errcode.equals("200")) {
                        beEducationDetailBean = JsonUtils.ToGson(msg, BeEducationDetailBean.class);
                        if (beEducationDetailBean != null) {
                            // Data is treated as empty only when all three sections are null. If
                            // any one is present, setData runs and hides the missing ones.
                            if (beEducationDetailBean.one == null && beEducationDetailBean.two == null && beEducationDetailBean.three == null) {
                                loadNoData();
                            } else {
                                setData();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "ssssssssssssssssssssssss");
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {
        // The submit bar is shared by the sections. It starts hidden, and addView shows it for any
        // section that awaits this user's signature.
        ll_bottom.setVisibility(View.GONE);
        if (beEducationDetailBean.one != null) {
            rl_company_education.setVisibility(View.VISIBLE);
            view_company_education.setVisibility(View.VISIBLE);
            addView(beEducationDetailBean.one, ll_company_detail);
            if (from_scan) {
                iv_company_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                ll_company_detail.setVisibility(View.VISIBLE);
                company_detail_expand = true;
            } else {
                // Outside scanning, a section whose status is "3" starts collapsed and any other
                // status starts expanded.
                if ("3".equals(beEducationDetailBean.one.status)) {
                    iv_company_education_arrow.setBackgroundResource(R.drawable.order_expand);
                    ll_company_detail.setVisibility(View.GONE);
                    company_detail_expand = false;
                } else {
                    iv_company_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                    ll_company_detail.setVisibility(View.VISIBLE);
                    company_detail_expand = true;
                }
            }

        } else {
            iv_company_education_arrow.setBackgroundResource(R.drawable.order_expand);
            rl_company_education.setVisibility(View.GONE);
            ll_company_detail.setVisibility(View.GONE);
            view_company_education.setVisibility(View.GONE);
        }

        if (beEducationDetailBean.two != null) {
            rl_project_education.setVisibility(View.VISIBLE);
            view_project_education.setVisibility(View.VISIBLE);
            addView(beEducationDetailBean.two, ll_project_detail);
            // When scanning, each later non-null section collapses the earlier ones. Only the last
            // available section stays open, e.g. with one and two present, only the project panel
            // is expanded.
            if (from_scan) {
                iv_company_education_arrow.setBackgroundResource(R.drawable.order_expand);
                iv_project_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                ll_company_detail.setVisibility(View.GONE);
                company_detail_expand = false;
                ll_project_detail.setVisibility(View.VISIBLE);
                project_detail_expand = true;
            } else {
                if ("3".equals(beEducationDetailBean.two.status)) {
                    iv_project_education_arrow.setBackgroundResource(R.drawable.order_expand);
                    ll_project_detail.setVisibility(View.GONE);
                    project_detail_expand = false;
                } else {
                    iv_project_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                    ll_project_detail.setVisibility(View.VISIBLE);
                    project_detail_expand = true;
                }
            }
        } else {
            iv_project_education_arrow.setBackgroundResource(R.drawable.order_expand);
            rl_project_education.setVisibility(View.GONE);
            ll_project_detail.setVisibility(View.GONE);
            view_project_education.setVisibility(View.GONE);
        }
        if (beEducationDetailBean.three != null) {
            Log.e("TAG", "cccccc" + from_scan);
            rl_group_education.setVisibility(View.VISIBLE);
            view_group_education.setVisibility(View.VISIBLE);
            addView(beEducationDetailBean.three, ll_group_detail);
            // Same rule as for the project section. A present group section always wins when
            // scanning, so company and project are both forced closed.
            if (from_scan) {
                iv_company_education_arrow.setBackgroundResource(R.drawable.order_expand);
                iv_project_education_arrow.setBackgroundResource(R.drawable.order_expand);
                iv_group_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                ll_company_detail.setVisibility(View.GONE);
                company_detail_expand = false;
                ll_project_detail.setVisibility(View.GONE);
                project_detail_expand = false;
                ll_group_detail.setVisibility(View.VISIBLE);
                group_detail_expand = true;
            } else {
                if ("3".equals(beEducationDetailBean.three.status)) {
                    iv_group_education_arrow.setBackgroundResource(R.drawable.order_expand);
                    ll_group_detail.setVisibility(View.GONE);
                    group_detail_expand = false;
                } else {
                    iv_group_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
                    ll_group_detail.setVisibility(View.VISIBLE);
                    group_detail_expand = true;
                }
            }
        } else {
            iv_group_education_arrow.setBackgroundResource(R.drawable.order_expand);
            rl_group_education.setVisibility(View.GONE);
            ll_group_detail.setVisibility(View.GONE);
            view_group_education.setVisibility(View.GONE);
        }

        // Fallback for the normal flow. If every present section came back collapsed, usually
        // because all have status "3", the company panel is opened so the screen does not show
        // only closed headers. Scanning skips this because it has already chosen one open panel.
        if (!from_scan && !company_detail_expand && !project_detail_expand && !group_detail_expand) {
            ll_company_detail.setVisibility(View.VISIBLE);
            iv_company_education_arrow.setBackgroundResource(R.drawable.order_withdraw);
            company_detail_expand = true;
        }
    }

    private void addView(final BeEducationDetailBean.BeEducationBean beEducationBean, LinearLayout layout) {
        // Clears the old content so that a reload through getData, after signing or after
        // onReloadClick, replaces the section instead of adding a second copy.
        layout.removeAllViews();
        // Stored in a field so PersonAdapter can take the section's status when it is created.
        // addView runs for one, two and three in that order, so after setData this holds the last
        // non-null section.
        this.beEducationBean = beEducationBean;
        final View view = View.inflate(this, R.layout.item_be_education_detail, null);

        TextView tv_holding_time = (TextView) view.findViewById(R.id.tv_holding_time);
        TextView tv_hint_sign = (TextView) view.findViewById(R.id.tv_hint_sign);
        TextView tv_meeting_location = (TextView) view.findViewById(R.id.tv_meeting_location);
        TextView tv_meeting_room = (TextView) view.findViewById(R.id.tv_meeting_room);
        TextView tv_educate_name = (TextView) view.findViewById(R.id.tv_educate_name);
        TextView tv_be_educate_name = (TextView) view.findViewById(R.id.tv_be_educate_name);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        LinearLayout ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        LinearLayout ll_photo_list = (LinearLayout) view.findViewById(R.id.ll_photo_list);
        TextView tv_voice = (TextView) view.findViewById(R.id.tv_voice);
        LinearLayout ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
        LinearLayout ll_voice_list = (LinearLayout) view.findViewById(R.id.ll_voice_list);
        TextView tv_video = (TextView) view.findViewById(R.id.tv_video);
        LinearLayout ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
        TextView tv_file = (TextView) view.findViewById(R.id.tv_file);
        LinearLayout ll_file = (LinearLayout) view.findViewById(R.id.ll_file);
        LinearLayout ll_video_list = (LinearLayout) view.findViewById(R.id.ll_video_list);
        View view_line = view.findViewById(R.id.view_line);
        TextView tv_sign_hint = (TextView) view.findViewById(R.id.tv_sign_hint);
        TextView tv_person_hint_zero = (TextView) view.findViewById(R.id.tv_person_hint_zero);
        MyGridView grid_view_zero = (MyGridView) view.findViewById(R.id.grid_view_zero);
        TextView tv_person_hint_one = (TextView) view.findViewById(R.id.tv_person_hint_one);
        MyGridView grid_view_one = (MyGridView) view.findViewById(R.id.grid_view_one);
        TextView tv_person_hint_two = (TextView) view.findViewById(R.id.tv_person_hint_two);
        MyGridView grid_view_two = (MyGridView) view.findViewById(R.id.grid_view_two);
        TextView tv_person_hint_three = (TextView) view.findViewById(R.id.tv_person_hint_three);
        MyGridView grid_view_three = (MyGridView) view.findViewById(R.id.grid_view_three);
        RelativeLayout rl_sign = (RelativeLayout) view.findViewById(R.id.rl_sign);
        CoustomFlowLayout cfl_sign = (CoustomFlowLayout) view.findViewById(R.id.cfl_sign);
        TextView tv_hint_content = (TextView) view.findViewById(R.id.tv_hint_content);
        TextView tv_record_content = (TextView) view.findViewById(R.id.tv_record_content);
        LinearLayout ll_sign_me = (LinearLayout) view.findViewById(R.id.ll_sign_me);
        iv_sign_me_photo = (ImageView) view.findViewById(R.id.iv_sign_me_photo);
        ImageView iv_sign = (ImageView) view.findViewById(R.id.iv_sign);


        if (!StringUtil.isNullOrEmpty(beEducationBean.education_time)) {
            tv_holding_time.setText("召开时间：" + TimeTools.parseTime(beEducationBean.education_time, TimeTools.ZI_YMD_HM));
        } else {
            tv_holding_time.setText("召开时间：");
        }
        tv_meeting_location.setText("教育地点：" + beEducationBean.room_address);
        if (!StringUtil.isNullOrEmpty(beEducationBean.meeting_room_name)) {
            tv_meeting_room.setVisibility(View.VISIBLE);
            tv_meeting_room.setText("会议室：" + beEducationBean.meeting_room_name);
        } else {
            tv_meeting_room.setVisibility(View.GONE);
        }
        tv_content.setText(beEducationBean.content);


        if (beEducationBean.educationUsers != null && beEducationBean.educationUsers.size() > 0) {
            // signList is cleared only when the section has educators. It then holds only their
            // non-empty signatures, in list order, for update() to draw.
            signList.clear();
            String names = "";
            // Names are joined with "、" and nothing before the first, e.g. A, B, C gives "A、B、C".
            // A null name is appended as the text "null".
            for (int i = 0; i < beEducationBean.educationUsers.size(); i++) {
                if (i == 0) {
                    names = names + beEducationBean.educationUsers.get(i).name;
                } else {
                    names = names + "、" + beEducationBean.educationUsers.get(i).name;
                }
                if (!StringUtil.isNullOrEmpty(beEducationBean.educationUsers.get(i).sign)) {
                    signList.add(beEducationBean.educationUsers.get(i).sign);
                }
            }
            tv_educate_name.setText(names);
        } else {
            tv_educate_name.setText("");
        }

        if (beEducationBean.educationReceiveUsers != null && beEducationBean.educationReceiveUsers.size() > 0) {
            String be_educate_names = "";
            for (int i = 0; i < beEducationBean.educationReceiveUsers.size(); i++) {
                if (i == 0) {
                    be_educate_names = be_educate_names + beEducationBean.educationReceiveUsers.get(i).name;
                } else {
                    be_educate_names = be_educate_names + "、" + beEducationBean.educationReceiveUsers.get(i).name;
                }
            }
            tv_be_educate_name.setText(be_educate_names);
        } else {
            tv_be_educate_name.setText("");
        }

        // Attachment types: "1" photo, "2" video, "3" voice. Any other type goes to the file list,
        // where addFujianView chooses the icon.
        if (beEducationBean.educationMimes != null && beEducationBean.educationMimes.size() > 0) {
            ll_photo_list.removeAllViews();
            ll_voice_list.removeAllViews();
            ll_video_list.removeAllViews();
            ll_file.removeAllViews();
            for (int i = 0; i < beEducationBean.educationMimes.size(); i++) {
                if ("1".equals(beEducationBean.educationMimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    addPicToList(ll_photo_list, beEducationBean.educationMimes.get(i).mime, beEducationBean.educationMimes.get(i).three_level_education_mime_id);
                } else if ("2".equals(beEducationBean.educationMimes.get(i).type)) {
                    tv_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    addShipin(ll_video_list, beEducationBean.educationMimes.get(i).mime, beEducationBean.educationMimes.get(i).three_level_education_mime_id);
                } else if ("3".equals(beEducationBean.educationMimes.get(i).type)) {
                    tv_voice.setVisibility(View.VISIBLE);
                    ll_voice.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    addYinpinImageView(ll_voice_list, beEducationBean.educationMimes.get(i).mime, beEducationBean.educationMimes.get(i).three_level_education_mime_id);
                } else {
                    tv_file.setVisibility(View.VISIBLE);
                    ll_file.setVisibility(View.VISIBLE);
                    view_line.setVisibility(View.VISIBLE);
                    addFujianView(ll_file, beEducationBean.educationMimes.get(i));
                }
            }
        }
        if (beEducationBean.educationReceiveUsers != null && beEducationBean.educationReceiveUsers.size() > 0) {
            personZeroList = new ArrayList<>();
            personOneList = new ArrayList<>();
            personTwoList = new ArrayList<>();
            personThreeList = new ArrayList<>();
            // With section status "2", receivers split into two groups. Status "0" goes to the
            // zero list and every other value, including null, goes to the one list, so no
            // receiver is dropped here.
            if ("2".equals(beEducationBean.status)) {
                for (int i = 0; i < beEducationBean.educationReceiveUsers.size(); i++) {
                    if ("0".equals(beEducationBean.educationReceiveUsers.get(i).status)) {
                        personZeroList.add(beEducationBean.educationReceiveUsers.get(i));
                    } else {
                        personOneList.add(beEducationBean.educationReceiveUsers.get(i));
                    }
                }
                tv_person_hint_one.setVisibility(View.VISIBLE);
                grid_view_one.setVisibility(View.VISIBLE);
                if (personOneList.size() <= 0) {
                    // An empty list gets one blank receiver so the grid still shows a cell.
                    // PersonAdapter sees the empty name and hides the icon, name and badge, which
                    // leaves a single empty slot instead of a collapsed grid.
                    personOneList.add(new BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean());
                }
                grid_view_one.setAdapter(new PersonAdapter(context, personOneList));
                tv_person_hint_zero.setVisibility(View.VISIBLE);
                grid_view_zero.setVisibility(View.VISIBLE);
                if (personZeroList.size() <= 0) {
                    personZeroList.add(new BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean());
                }
                grid_view_zero.setAdapter(new PersonAdapter(context, personZeroList));
            } else if ("3".equals(beEducationBean.status)) {
                for (int i = 0; i < beEducationBean.educationReceiveUsers.size(); i++) {
                    if ("0".equals(beEducationBean.educationReceiveUsers.get(i).status)) {
                        personZeroList.add(beEducationBean.educationReceiveUsers.get(i));
                    } else if ("2".equals(beEducationBean.educationReceiveUsers.get(i).status)) {
                        personTwoList.add(beEducationBean.educationReceiveUsers.get(i));
                    } else if ("3".equals(beEducationBean.educationReceiveUsers.get(i).status)) {
                        personThreeList.add(beEducationBean.educationReceiveUsers.get(i));
                    }
                }
                tv_person_hint_two.setVisibility(View.VISIBLE);
                grid_view_two.setVisibility(View.VISIBLE);
                if (personTwoList.size() <= 0) {
                    personTwoList.add(new BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean());
                }
                grid_view_two.setAdapter(new PersonAdapter(context, personTwoList));
                tv_person_hint_three.setVisibility(View.VISIBLE);
                grid_view_three.setVisibility(View.VISIBLE);
                if (personThreeList.size() <= 0) {
                    personThreeList.add(new BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean());
                }
                grid_view_three.setAdapter(new PersonAdapter(context, personThreeList));
                tv_person_hint_zero.setVisibility(View.VISIBLE);
                grid_view_zero.setVisibility(View.VISIBLE);
                if (personZeroList.size() <= 0) {
                    personZeroList.add(new BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean());
                }
                grid_view_zero.setAdapter(new PersonAdapter(context, personZeroList));

            }
        }
        // Section status "1" hides the personal signature row. Status "2" may show it and the
        // submit bar (see below). Any other status shows the stored signature read-only.
        if ("1".equals(beEducationBean.status)) {
            ll_sign_me.setVisibility(View.GONE);
        } else if ("2".equals(beEducationBean.status)) {
            // The educators' signature strip appears only if at least one educator has a
            // signature.
            if (signList.size() > 0) {
                rl_sign.setVisibility(View.VISIBLE);
                update(cfl_sign);
            }
            if (!StringUtil.isNullOrEmpty(beEducationBean.education_record)) {
                tv_hint_content.setVisibility(View.VISIBLE);
                tv_record_content.setVisibility(View.VISIBLE);
                tv_record_content.setText(beEducationBean.education_record);
            } else {
                tv_hint_content.setVisibility(View.GONE);
                tv_record_content.setVisibility(View.GONE);
            }
            // Signing is offered only while this user's receive_status is "0" and the screen was
            // not opened by scanning. Otherwise the stored signature, if any, is shown read-only.
            if ("0".equals(beEducationBean.receive_status) && !from_scan) {
                ll_sign_me.setVisibility(View.VISIBLE);
                iv_sign.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                iv_sign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iv_sign_me_photo = (ImageView) view.findViewById(R.id.iv_sign_me_photo);
                        // 6666 is the request code that onActivityResult matches for the
                        // token-based signature result. It must stay the same in both places. The
                        // backNum value is ignored and any callback leads to getSignature.
                        if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                            ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                                @Override
                                public void backNum(int num) {
                                    getSignature();
                                }
                            }, 6666);
                        }
                        // Set on every tap, before any signature comes back, so sign() has the id
                        // once signPath is filled.
                        three_level_education_id = beEducationBean.three_level_education_id;
                    }
                });
            } else {
                if (!StringUtil.isNullOrEmpty(beEducationBean.sign)) {
                    ll_sign_me.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(Uri.parse(beEducationBean.sign))
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                            .into(iv_sign_me_photo);
                    iv_sign.setVisibility(View.GONE);
                } else {
                    ll_sign_me.setVisibility(View.GONE);
                }
            }
        } else {
            if (signList.size() > 0) {
                rl_sign.setVisibility(View.VISIBLE);
                update(cfl_sign);
            }
            if (!StringUtil.isNullOrEmpty(beEducationBean.education_record)) {
                tv_hint_content.setVisibility(View.VISIBLE);
                tv_record_content.setVisibility(View.VISIBLE);
                tv_record_content.setText(beEducationBean.education_record);
            } else {
                tv_hint_content.setVisibility(View.GONE);
                tv_record_content.setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(beEducationBean.sign)) {
                ll_sign_me.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(Uri.parse(beEducationBean.sign))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(iv_sign_me_photo);
                iv_sign.setVisibility(View.GONE);
            } else {
                ll_sign_me.setVisibility(View.GONE);
            }
        }
        layout.addView(view);
    }

    private void getSignature() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // When the stored signature cannot be fetched, the user is sent to draw one
                // instead. The result arrives as TO_SIGN.
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                JSONObject obj;
                try {
                    obj = new JSONObject(responseInfo.result);
                    String errCode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errCode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        final HttpUtils httpUtils1 = new HttpUtils();
                        // No stored signature on the server also falls back to drawing a new one.
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // The millisecond timestamp gives each download its own file name,
                            // e.g. 1700000000000.png under the template folder. Any file already
                            // at that exact path is removed first.
                            signPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(signPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            httpUtils1.download(signatureInfo.getSignature(), signPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_me_photo);
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // Cleared so that submit stays blocked until the drawing
                                    // screen returns a path through onActivityResult.
                                    signPath = "";
                                }
                            });
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so signPath keeps its earlier value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_SIGN:
                    // The drawing screen returns its file path in the "path" extra. It becomes the
                    // file that sign() uploads.
                    signPath = data.getStringExtra("path");
                    ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_me_photo);
                    break;
                case 6666:
                    // The returned token is exchanged for a signature path asynchronously.
                    // signPath stays as it was until getSignString runs, so submitting before then
                    // uses the previous value.
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String signString) {
                            signPath = signString;
                            ImageLoader.getInstance().displayImage("file://" + signPath, iv_sign_me_photo);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Fills the flow layout with one thumbnail per educator signature. http(s) addresses load
     * through Glide, and anything else is read as a local file path.
     */
    private void update(CoustomFlowLayout cfl_sign) {
        cfl_sign.setHorizontalSpacingNew(10);
        cfl_sign.setVisibility(View.VISIBLE);
        // Cleared first so a repeated call shows each signature only once.
        cfl_sign.removeAllViews();
        for (int i = 0; i < signList.size(); i++) {
            View view = View.inflate(context, R.layout.item_sign, null);
            ImageView iv_sign_icon = (ImageView) view.findViewById(R.id.iv_sign_icon);
            if (signList.get(i).startsWith("http")) {
                Glide.with(context)
                        .load(Uri.parse(signList.get(i)))
                        .error(R.drawable.ic_photo_loading)
                        .into(iv_sign_icon);
            } else {
                ImageLoader.getInstance().displayImage("file://" + signList.get(i), iv_sign_icon);
            }
            cfl_sign.setHorizontalSpacing(10);
            cfl_sign.setVerticalSpacing(10);
            cfl_sign.addView(view);
        }
    }


    @Override
    public void onReloadClick() {
        // Re-requests the whole page. addView clears each panel before filling it, so the reload
        // does not add duplicate sections.
        super.onReloadClick();
        getData();
    }

    /**
     * Grid adapter for the receivers of one section. A blank entry, one with no name, is drawn as
     * an invisible placeholder.
     */
    private class PersonAdapter extends BaseListAdapter<BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean> {

        private final String sectionStatus = beEducationBean.status;

        public PersonAdapter(Context context, List<BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == view) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_education_person, null);
                viewHolder.civ_icon = (CircleImageView) view.findViewById(R.id.civ_icon);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
                viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final BeEducationDetailBean.BeEducationBean.EducationReceiveUserBean educationReceiveUserBean = list.get(position);
            // Matches the blank receiver added when a group is empty. INVISIBLE keeps the cell's
            // size so the grid row does not shrink.
            if (StringUtil.isNullOrEmpty(educationReceiveUserBean.name)) {
                viewHolder.civ_icon.setVisibility(View.INVISIBLE);
                viewHolder.tv_name.setVisibility(View.INVISIBLE);
                viewHolder.tv_status.setVisibility(View.GONE);
            } else {
                viewHolder.civ_icon.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(educationReceiveUserBean.user_pic == null ? null : Uri.parse(educationReceiveUserBean.user_pic))
                        .placeholder(R.drawable.employee_avatar1)
                        .error(R.drawable.employee_avatar1)
                        .into(viewHolder.civ_icon);
                viewHolder.tv_name.setText(educationReceiveUserBean.name);
                // Result badges appear only while the section status is "2". Receiver "0" has no
                // badge, "1" shows not assessed, "2" passed (blue) and "3" failed (red).
                if ("2".equals(sectionStatus)) {
                    if ("0".equals(educationReceiveUserBean.status)) {
                        viewHolder.tv_status.setVisibility(View.GONE);
                    } else if ("1".equals(educationReceiveUserBean.status)) {
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_status.setText("未考核");
                        viewHolder.tv_status.setTextColor(getResources().getColor(R.color.white));
                        viewHolder.tv_status.setBackgroundResource(R.drawable.bg_black_border);
                    } else if ("2".equals(educationReceiveUserBean.status)) {
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_status.setText("  合格  ");
                        viewHolder.tv_status.setTextColor(Color.parseColor("#46a2db"));
                        viewHolder.tv_status.setBackgroundResource(R.drawable.bg_blue_border);
                    } else if ("3".equals(educationReceiveUserBean.status)) {
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.tv_status.setText("不合格");
                        viewHolder.tv_status.setTextColor(Color.parseColor("#c00c0d"));
                        viewHolder.tv_status.setBackgroundResource(R.drawable.bg_red_border);
                    }
                } else {
                    viewHolder.tv_status.setVisibility(View.GONE);
                }
            }
            return view;
        }

        class ViewHolder {
            CircleImageView civ_icon;
            TextView tv_name, tv_status;
            LinearLayout ll_item;
        }
    }

    /**
     * Adds a 50dp square photo thumbnail with a 10dp right margin. Tapping opens the full image
     * with the same path, remote or local.
     */
    private void addPicToList(LinearLayout ll_img_list, final String path, final String education_mime_id) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_add_file = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // Temporary tag. The loop at the end re-tags every child with its index.
        view.setTag(ll_img_list.getChildCount() - 1);
        iv_add_file.setScaleType(ImageView.ScaleType.FIT_XY);
        if (path.startsWith("http")) {
            Glide.with(context)
                    .load(Uri.parse(path))
                    .error(R.drawable.ic_photo_loading)
                    .into(iv_add_file);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, iv_add_file);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        });
        ll_img_list.addView(view, params);
        // After each insert every child's tag equals its position, e.g. the third photo gets tag
        // 2.
        for (int i = 0; i < ll_img_list.getChildCount(); i++) {
            ll_img_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * Voice entries use a fixed thumbnail. An empty path only shows a toast and launches nothing.
     */
    private void addYinpinImageView(LinearLayout ll_yinpin, final String path, final String education_mime_id) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_add_file = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        iv_add_file.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_add_file.setBackgroundResource(R.drawable.luyin_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (path.startsWith("http")) {
                        intent.setDataAndType(Uri.parse(path), "audio/*");
                    } else {
                        intent.setDataAndType(Uri.parse("file://" + path), "audio/MP3");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        ll_yinpin.addView(view, params);
        for (int i = 0; i < ll_yinpin.getChildCount(); i++) {
            ll_yinpin.getChildAt(i).setTag(i);
        }
    }

    private void addShipin(LinearLayout ll_shipin, final String path, final String education_mime_id) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_add_file = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        iv_add_file.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_add_file.setBackgroundResource(R.drawable.luxiang_suoluetu);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(path)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(path), "video/*");
                    Util.openSanfangIntent(context, intent);
                } else {
                    ToastUtils.shortgmsg(context, "当前路径为空");
                }
            }
        });
        ll_shipin.addView(view, params);
        for (int i = 0; i < ll_shipin.getChildCount(); i++) {
            ll_shipin.getChildAt(i).setTag(i);
        }
    }

    /**
     * File attachment row. Type "5" gets the pdf icon, "4" doc, "9" xls, and any other type the
     * html icon. The name is shown with null turned into "null".
     */
    private void addFujianView(LinearLayout ll_file, final BeEducationDetailBean.BeEducationBean.EducationMimeBean educationMimeBean) {
        final View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        if ("5".equals(educationMimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(educationMimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(educationMimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + educationMimeBean.name);
        ll_file.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
// 设置intent的action为打开文件
                intent.setAction(Intent.ACTION_VIEW);
                // The stored mime value is opened as given, through the app chooser helper, with
                // no type set.
                Uri uri = Uri.parse(educationMimeBean.mime);
// 设置intent的data
                intent.setData(uri);
// 跳转
                Util.openSanfangIntent(context, intent);
            }
        });
        for (int i = 0; i < ll_file.getChildCount(); i++) {
            ll_file.getChildAt(i).setTag(i);
        }
    }

}
