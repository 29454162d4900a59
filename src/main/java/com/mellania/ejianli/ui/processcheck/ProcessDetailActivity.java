package com.mellania.ejianli.ui.processcheck;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.PatrolDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessDetailActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_person_name;
    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_type;
    private TextView tv_status;
    private TextView tv_charge_name;
    private TextView tv_change_time;
    private LinearLayout ll_question;
    private LinearLayout ll_reply;
    private TextView tv_reply_content;
    private TextView tv_reply_time;
    private LinearLayout ll_photo_list;
    private LinearLayout ll_reject;
    private TextView tv_reject_content;
    private TextView tv_reject_time;
    private ImageView iv_history;
    private TextView tv_cancel_reply;
    private LinearLayout ll_bottom;
    private TextView tv_reject;
    private TextView tv_cancel;
    private String patrol_third_id;
    private BitmapUtils bitmapUtils;
    private String picPath;
    private LinearLayout ll_reply_content;
    private String url_icon;
    private String user_id;
    private String token;
    private String unit_type;
    private PatrolDetailBean patrolDetailBean;
    private static final int TO_SIGN = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViewLoad must run before bindView because the layout it sets is where every
        // findViewById looks.
        setViewLoad(R.layout.activity_process_detail, R.id.ll_top, R.id.scroll_view);
        bindView();
        // fetchIntent has to run before getData, which needs patrol_third_id for the URL and token
        // for the Authorization header.
        fetchIntent();
        setStartData();
        setListener();
        getData();

    }

    private void bindView() {
        this.rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        this.iv_icon = (ImageView) findViewById(R.id.iv_icon);
        this.tv_name = (TextView) findViewById(R.id.tv_name);
        this.tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        this.tv_time = (TextView) findViewById(R.id.tv_time);
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        this.tv_type = (TextView) findViewById(R.id.tv_type);
        this.tv_status = (TextView) findViewById(R.id.tv_status);
        this.tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        this.tv_change_time = (TextView) findViewById(R.id.tv_change_time);
        this.ll_question = (LinearLayout) findViewById(R.id.ll_question);
        this.ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        this.tv_reply_content = (TextView) findViewById(R.id.tv_reply_content);
        this.tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
        this.ll_reply_content = (LinearLayout) findViewById(R.id.ll_reply_content);
        this.ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        this.ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
        this.tv_reject_content = (TextView) findViewById(R.id.tv_reject_content);
        this.tv_reject_time = (TextView) findViewById(R.id.tv_reject_time);
        this.iv_history = (ImageView) findViewById(R.id.iv_history);
        this.tv_cancel_reply = (TextView) findViewById(R.id.tv_cancel_reply);
        this.ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        this.tv_reject = (TextView) findViewById(R.id.tv_reject);
        this.tv_cancel = (TextView) findViewById(R.id.tv_cancel);

    }

    private void setListener() {
        this.rl_back.setOnClickListener(this);
        this.iv_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_history:
                Intent it = new Intent(ProcessDetailActivity.this, ProcessHistoryActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("reject_history", (Serializable) patrolDetailBean.reject_history);
                it.putExtras(b);
                startActivity(it);
                break;
            // This case only runs once setData has registered the listener, which it does only
            // when design and design_mime are non-empty, so design is not null here.
            case R.id.iv_icon:
                Intent it2 = new Intent(ProcessDetailActivity.this, ProcessImageMarkActivity.class);
                Bundle b2 = new Bundle();
                b2.putSerializable("marks", patrolDetailBean.marks);
                it2.putExtras(b2);
                it2.putExtra("design_mime", patrolDetailBean.design.design_mime);
                startActivity(it2);
                break;

            default:
                break;
        }
    }

    private void fetchIntent() {
        patrol_third_id = getIntent().getStringExtra("patrol_third_id");
        url_icon = SpUtils.getInstance(context).getString("user_pic", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        // unit_type falls back to "-1" when unset.
        unit_type = SpUtils.getInstance(this).getString("unit_type", "-1");
        // token is null if none is stored; it is sent as the header value unchanged.
        token = SpUtils.getInstance(context).get("token", null);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pdf_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pdf_default);
    }

    private void setStartData() {
        // Shows the current time, not a time from the record; only the first 11 characters are
        // kept, and a shorter string throws StringIndexOutOfBoundsException.
        String time = TimeTools.getCurTime().substring(0, 11);
        tv_time.setText("巡检时间:" + time);

    }

    /**
     * Every load refetches the whole record; this is also the reload path for onReloadClick and
     * for onActivityResult, so setData must be able to run again over views it already filled.
     */
    private void getData() {
        String url = ConstantUtils.getPatrolThirdDetails + "/" + patrol_third_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + msg.toString());
                // Shows the no-network state, from which onReloadClick calls getData again.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The page is switched to loaded before parsing, so a JSONException leaves it
                // shown in that state with only a stack trace printed.
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode arrives as a string and is compared to "200" as text; msg holds the
                    // record JSON on success and the server's message otherwise.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        patrolDetailBean = JsonUtils.ToGson(msg, PatrolDetailBean.class);
                        setData();


                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void setData() {
        if (patrolDetailBean.design != null && !TextUtils.isEmpty(patrolDetailBean.design.page1_img)) {
            bitmapUtils.display(iv_icon, patrolDetailBean.design.page1_img);
        } else {
            iv_icon.setBackgroundResource(R.drawable.pdf_default);
        }
        if (patrolDetailBean.design != null && !TextUtils.isEmpty(patrolDetailBean.design.design_mime)) {
            // The icon stays unclickable unless there is a design file to open.
            iv_icon.setOnClickListener(this);
        }
        iv_icon.getMeasuredHeight();
        iv_icon.getMeasuredWidth();
        tv_title.setText(patrolDetailBean.title);
        tv_name.setText("图纸信息" + patrolDetailBean.project_name + patrolDetailBean.floor_name + patrolDetailBean.marks.room_code);
        tv_person_name.setText("巡检员:" + patrolDetailBean.create_user_name);
        // type "2", "3" and "4" pick the day, week and month labels; any other value leaves
        // tv_type unchanged.
        if ("2".equals(patrolDetailBean.type)) {
            tv_type.setText("日检" + patrolDetailBean.year + "年" + patrolDetailBean.month + "月" + patrolDetailBean.day + "日");
        } else if ("3".equals(patrolDetailBean.type)) {
            tv_type.setText("周检" + patrolDetailBean.year + "年" + patrolDetailBean.week + "周");
        } else if ("4".equals(patrolDetailBean.type)) {
            tv_type.setText("月检" + patrolDetailBean.year + "年" + patrolDetailBean.month + "月");
        }

        tv_charge_name.setText(patrolDetailBean.manager_names);
        // Keeps the first 11 characters of the parsed deadline, as for the reply and reject times.
        tv_change_time.setText(TimeTools.parseTime(patrolDetailBean.deadline).substring(0, 11));
        // status "1" is 待整改, "2" 已回复, "3" 已驳回 and "4" 已销项; for these values, tv_cancel_reply
        // starts hidden.
        if ("1".equals(patrolDetailBean.status)) {
            tv_status.setText("待整改");
            ll_reply.setVisibility(View.GONE);
            tv_cancel_reply.setVisibility(View.GONE);
            //显示按钮

            for (int i = 0; i < patrolDetailBean.manager_signs.size(); i++) {
                for (int j = 0; j < patrolDetailBean.manager_signs.get(i).users.size(); j++) {
                    if (user_id.equals(patrolDetailBean.manager_signs.get(i).users.get(j).user_id)) {
                        tv_cancel_reply.setVisibility(View.VISIBLE);
                        tv_cancel_reply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(ProcessDetailActivity.this, ProcessReplyActivity.class);
                                it.putExtra("patrol_third_id", patrol_third_id);
                                startActivityForResult(it, 1);
                            }
                        });
                        // break leaves only the inner loop; a match in another entry sets the same
                        // listener again.
                        break;
                    }
                }
            }

        } else if ("2".equals(patrolDetailBean.status)) {
            tv_status.setText("已回复");
            ll_reply.setVisibility(View.VISIBLE);
            tv_cancel_reply.setVisibility(View.GONE);
            //判断巡检人  显示按钮
            if (user_id.equals(patrolDetailBean.create_user)) {
                ll_bottom.setVisibility(View.VISIBLE);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
                tv_reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, ProcessRejectActivity.class);
                        it.putExtra("patrol_third_id", patrol_third_id);
                        // The problem count is passed as a string extra.
                        it.putExtra("count", patrolDetailBean.problemLists.size() + "");
                        startActivityForResult(it, 1);
                    }
                });
            } else {
                ll_bottom.setVisibility(View.GONE);
            }
        } else if ("3".equals(patrolDetailBean.status)) {
            tv_status.setText("已驳回");
            ll_reply.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            tv_cancel_reply.setVisibility(View.GONE);
            // A rejected record can be replied to again by the same set of managers as in status
            // "1".
            for (int i = 0; i < patrolDetailBean.manager_signs.size(); i++) {
                for (int j = 0; j < patrolDetailBean.manager_signs.get(i).users.size(); j++) {
                    if (user_id.equals(patrolDetailBean.manager_signs.get(i).users.get(j).user_id)) {
                        tv_cancel_reply.setVisibility(View.VISIBLE);
                        tv_cancel_reply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(ProcessDetailActivity.this, ProcessReplyActivity.class);
                                it.putExtra("patrol_third_id", patrol_third_id);
                                startActivityForResult(it, 1);
                            }
                        });
                        break;
                    }
                }
            }
        } else if ("4".equals(patrolDetailBean.status)) {
            tv_status.setText("已销项");
            ll_bottom.setVisibility(View.GONE);
            tv_cancel_reply.setVisibility(View.GONE);
        }
        // Problem labels are rebuilt only when the list has entries; an empty or null list keeps
        // whatever ll_question already holds.
        if (patrolDetailBean.problemLists != null && patrolDetailBean.problemLists.size() > 0) {
            setProblemData();

        }
        // This overrides the ll_reply visibility set in the status branches above: the reply block
        // shows exactly when reply_content is non-empty.
        if (!TextUtils.isEmpty(patrolDetailBean.reply_content)) {
            ll_reply.setVisibility(View.VISIBLE);
            replyData();
        } else {
            ll_reply.setVisibility(View.GONE);
        }
        // The reject block needs both a reject_content and status "3".
        if (!TextUtils.isEmpty(patrolDetailBean.reject_content) && "3".equals(patrolDetailBean.status)) {
            rejectData();
            ll_reject.setVisibility(View.VISIBLE);
        } else {
            ll_reject.setVisibility(View.GONE);
        }
        // The history icon is shown only when there is at least one earlier rejection.
        if (patrolDetailBean.reject_history != null && patrolDetailBean.reject_history.size() > 0) {
            iv_history.setVisibility(View.VISIBLE);
        } else {
            iv_history.setVisibility(View.GONE);
        }
    }

    private void replyData() {
        tv_reply_time.setText("回复时间 " + TimeTools.parseTime(patrolDetailBean.reply_time).substring(0, 11));
        tv_reply_content.setText(patrolDetailBean.reply_content);
        if (patrolDetailBean.reply_mimes == null || patrolDetailBean.reply_mimes.size() <= 0) {
            ll_reply_content.setVisibility(View.GONE);
        } else {
            ll_reply_content.setVisibility(View.VISIBLE);
            // Cleared first so a reload does not append the same pictures twice.
            ll_photo_list.removeAllViews();
            for (int i = 0; i < patrolDetailBean.reply_mimes.size(); i++) {
                String mime = patrolDetailBean.reply_mimes.get(i).mime;
                addPicToList(mime);
            }
        }
    }

    private void rejectData() {
        tv_reject_content.setText(patrolDetailBean.reject_content);
        tv_reject_time.setText("驳回时间：" + TimeTools.parseTime(patrolDetailBean.reject_time).substring(0, 11));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by the reply, reject and label detail screens; result code 1
        // from any of them reloads the record.
        if (requestCode == 1 && resultCode == 1) {
            getData();
        }
    }


    private void addPicToList(final String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        // Each thumbnail is 60 by 85 dp with a 10 dp gap on its right.
        LinearLayout.LayoutParams imagePar = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
        imagePar.rightMargin = Util.dip2px(context, 10);
        // A separate BitmapUtils is used here so photos get the photo placeholder, while the
        // drawing icon keeps the pdf placeholder.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.lh_image_photo);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.lh_image_photo);
        bitmapUtils.display(iv_task_content, mime);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ShowBigImage.class);
                it.putExtra("url", mime);
                startActivity(it);
            }
        });
        ll_photo_list.addView(view, imagePar);
    }

    /**
     * Asks for confirmation, then posts 销项 for this record; the "否" button only closes the dialog.
     */
    private void cancel() {
        Util.showDialog(context, "是否销项?", "是", "否", new DialogButtonOnClickListener() {

            @Override

            public void onClick(View v) {
                String url = ConstantUtils.rejectPatrolThird;
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                Map<String, String> map = new HashMap<>();
                map.put("patrol_third_id", patrol_third_id);
                // The body is the JSON object of the map, with type sent as the string "2", e.g.
                // {"patrol_third_id":"…","type":"2"}; HashMap does not fix the key order.
                map.put("type", 2 + "");
                ObjectMapper mapper = new ObjectMapper();
                try {
                    params.setHeader("Accept", "application/json");
                    params.setHeader("Content-Type", "application/json");
                    StringBuilder sb = new StringBuilder(mapper.writeValueAsString(map));
                    StringEntity stringEntity;
                    stringEntity = new StringEntity(sb.toString(), "UTF-8");
                    params.setBodyEntity(stringEntity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                HttpUtils utils = new HttpUtils();
                // The progress dialog is dismissed on both success and failure callbacks.
                final Dialog dialog = Util.createProgressDialog(context, "正在提交");
                dialog.show();
                utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        Log.e("tag", "" + responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "销项成功");
                                // project_group_id is null if none is stored; it is passed to
                                // addTrack as is.
                                final String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                                // After a successful 销项 a track entry of kind "19" is recorded,
                                // and the screen closes once that call finishes, whether or not it
                                // succeeded.
                                AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "19", patrol_third_id, patrolDetailBean.title, new AddTrackCallBack() {
                                    @Override
                                    public void finishNow(boolean isSuccess) {
                                        finish();
                                    }
                                });
                            } else {
                                // Any errcode other than "200" shows the same failure toast; the
                                // server's msg is not shown.
                                ToastUtils.shortgmsg(context, "销项失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    private void setProblemData() {
        // Cleared first so a reload does not append the labels a second time.
        ll_question.removeAllViews();
        final List<PatrolDetailBean.ProblemBean> problemLists = patrolDetailBean.problemLists;
        for (int i = 0; i < problemLists.size(); i++) {
            final PatrolDetailBean.ProblemBean problemBean = problemLists.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_label, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            ImageView iv_more = (ImageView) view.findViewById(R.id.iv_more);
            RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            // Labels are numbered from 1 in list order.
            tv_name.setText("标签" + (i + 1));
            // Joins the non-empty names with "-" and skips empty ones, e.g. type "A", empty theme,
            // item "C" gives "A-C"; all three empty gives an empty label.
            String s = "";
            if (!StringUtil.isNullOrEmpty(problemBean.type_name)) {
                s += problemBean.type_name;
            }

            if (!StringUtil.isNullOrEmpty(problemBean.theme_name)) {
                if (!StringUtil.isNullOrEmpty(s)) {
                    s += "-" + problemBean.theme_name;
                } else {
                    s += problemBean.theme_name;
                }
            }

            if (!StringUtil.isNullOrEmpty(problemBean.item_name)) {
                if (!StringUtil.isNullOrEmpty(s)) {
                    s += "-" + problemBean.item_name;
                } else {
                    s += problemBean.item_name;
                }
            }
            tv_content.setText(s);
            // The delete icon of the shared label item is hidden because this screen only displays
            // labels.
            iv_delete.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, LabelDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("problemBean", problemBean);
                    it.putExtras(b);
                    // The record status goes with the label so the detail screen can tell which
                    // state the record is in.
                    it.putExtra("status", patrolDetailBean.status);

                    startActivityForResult(it, 1);
                }
            });
            ll_question.addView(view);
        }
    }

}
