package com.mellania.ejianli.ui.safemanager;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.AnnouncementBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详情
 */
public class KinTaiAnnounceDetailActivity extends BaseActivity {

    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private LinearLayout ll_photo_list;
    private LinearLayout ll_attachment;
    private LinearLayout ll_photo;
    private LinearLayout ll_unit;
    private TextView tv_cancel;
    private TextView tv_create_name;
    private TextView tv_attachment;
    private TextView tv_photo;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_push_company;
    private TextView tv_push_time;
    private TextView tv_term_time;
    private ImageView iv_out_of_date;
    private String token;
    private String jt_announcement_id;
    private String user_id;
    private AnnouncementBean.AnnounceBean announceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_kin_tai_announce_detail, R.id.rl_top, R.id.scroll_view);

        // The id and token must be read before getData builds the request URL and header.
        fetchIntent();
        bindView();
        setListener();
        getData();
    }

    private void fetchIntent() {
        jt_announcement_id = getIntent().getStringExtra("jt_announcement_id");
        token = SpUtils.getInstance(this).getString("token", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindView() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        tv_push_company = (TextView) findViewById(R.id.tv_push_company);
        tv_push_time = (TextView) findViewById(R.id.tv_push_time);
        tv_term_time = (TextView) findViewById(R.id.tv_term_time);
        iv_out_of_date = (ImageView) findViewById(R.id.iv_out_of_date);
        tv_attachment = (TextView) findViewById(R.id.tv_attachment);
        ll_attachment = (LinearLayout) findViewById(R.id.ll_attachment);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_create_name = (TextView) findViewById(R.id.tv_create_name);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                // The first button does nothing. Only the second ("撤销") calls cancel().
                Util.showDialog(context, "撤销后不可恢复，是否继续？", "取消", "撤销", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 撤销
     */
    private void cancel() {
        String url = ConstantUtils.cancelAnnouncement;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> mapBean = new HashMap<>();
        mapBean.put("jt_announcement_id", jt_announcement_id);
        try {
            // The body is the JSON object {"jt_announcement_id": id}, sent with the PUT below.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(mapBean), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Dialog dialog = Util.createProgressDialog(context, "正在删除");
        dialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                // The dialog is dismissed on both outcomes. In onSuccess this happens before
                // parsing, so a JSON error cannot leave it showing.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // getString also returns a numeric errcode as text, so both 200 and "200"
                    // match.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(getApplicationContext(), "撤销成功！");
                        // Reloads the detail so the new status updates the badge and the cancel
                        // button.
                        getData();
                    } else {
                        ToastUtils.shortgmsg(getApplicationContext(), "撤销失败！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 获取数据
     */
    private void getData() {
        loadStart();
        String url = ConstantUtils.getAnnouncement + "/" + jt_announcement_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                // The loading state ends before parsing. A non-200 errcode switches the view to
                // the no-network state.
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        // The msg field holds the payload as a JSON string. Only its announcement
                        // object is kept for setData.
                        AnnouncementBean announceBean = JsonUtils.ToGson(msg, AnnouncementBean.class);
                        KinTaiAnnounceDetailActivity.this.announceBean = announceBean.announcement;
                        setData();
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
     * 设置数据
     */
    private void setData() {
        tv_title.setText(announceBean.title);
        tv_content.setText(announceBean.content);
        // setData runs again after a successful cancel, so the containers are cleared first;
        // otherwise photos, attachments and units would be added twice.
        ll_photo_list.removeAllViews();
        ll_attachment.removeAllViews();
        ll_unit.removeAllViews();
        tv_create_name.setText("创建人：" + announceBean.user_name);
        if (announceBean.mimes != null && announceBean.mimes.size() > 0) {
            for (int i = 0; i < announceBean.mimes.size(); i++) {
                // Type "1" entries go to the photo strip and every other type goes to the
                // attachment list. Each section is made visible only once it gets an entry.
                if ("1".equals(announceBean.mimes.get(i).type)) {
                    tv_photo.setVisibility(View.VISIBLE);
                    ll_photo.setVisibility(View.VISIBLE);
                    addPicToList(announceBean.mimes.get(i).mime, "1");
                } else {
                    tv_attachment.setVisibility(View.VISIBLE);
                    ll_attachment.setVisibility(View.VISIBLE);
                    addInspectionFujianView(announceBean.mimes.get(i));
                }
            }
        }
        if (announceBean.units != null && announceBean.units.size() > 0) {
            for (int i = 0; i < announceBean.units.size(); i++) {
                // Companies with an empty name are skipped. Project rows below are added without
                // that check.
                if (!TextUtils.isEmpty(announceBean.units.get(i).name)) {
                    View view = View.inflate(context, R.layout.item_new_unit, null);
                    TextView tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                    tv_unit_name.setText("[公司]" + announceBean.units.get(i).name);
                    ll_unit.addView(view);
                }
            }
        }
        if (announceBean.pgs != null && announceBean.pgs.size() > 0) {
            for (int i = 0; i < announceBean.pgs.size(); i++) {
                View view = View.inflate(context, R.layout.item_new_unit, null);
                TextView tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                tv_unit_name.setText("[项目]" + announceBean.pgs.get(i).pg_name);
                ll_unit.addView(view);
                // Each project's units are listed right after its own row, indented with spaces.
                if (announceBean.pgs.get(i).units != null && announceBean.pgs.get(i).units.size() > 0) {
                    List<AnnouncementBean.AnnounceBean.ProjectBean.ProjectUnitBean> mkUnits = announceBean.pgs.get(i).units;
                    for (int j = 0; j < mkUnits.size(); j++) {
                        View view2 = View.inflate(context, R.layout.item_new_unit, null);
                        TextView tv_unit_name2 = (TextView) view2.findViewById(R.id.tv_unit_name);
                        tv_unit_name2.setText("         " + mkUnits.get(j).unit_name);
                        ll_unit.addView(view2);
                    }

                }
            }
        }
        tv_push_company.setText("发布公司：" + announceBean.unit_name);
        if (!TextUtils.isEmpty(announceBean.insert_time)) {
            // An empty insert_time shows only the label.
            tv_push_time.setText("发布时间：" + TimeTools.parseTime(announceBean.insert_time, TimeTools.ZI_YMD));
        } else {
            tv_push_time.setText("发布时间：");
        }
        if ("1".equals(announceBean.valid_period_type)) {// 长期
            tv_term_time.setVisibility(View.VISIBLE);
            tv_term_time.setText("有效期：长期");
            if ("2".equals(announceBean.status)) {// 2状态撤销
                iv_out_of_date.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
            } else {
                iv_out_of_date.setVisibility(View.GONE);
                // Only the announcement's creator gets the cancel button. announceBean.user_id
                // must not be null here.
                if (announceBean.user_id.equals(user_id)) {
                    tv_cancel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A dated announcement missing either bound shows no validity row; unless revoked, it
            // shows no badge and stays cancellable by its creator.
            if (TextUtils.isEmpty(announceBean.valid_period_start) || TextUtils.isEmpty(announceBean.valid_period_end)) {
                tv_term_time.setVisibility(View.GONE);
                iv_out_of_date.setVisibility(View.GONE);
                if (announceBean.user_id.equals(user_id)) {
                    tv_cancel.setVisibility(View.VISIBLE);
                }
            } else {
                tv_term_time.setVisibility(View.VISIBLE);
                tv_term_time.setText("有效期："
                        + TimeTools.parseTime(announceBean.valid_period_start, TimeTools.ZI_YMD)
                        + "  至  " + TimeTools.parseTime(announceBean.valid_period_end, TimeTools.ZI_YMD));
                if (!TextUtils.isEmpty(announceBean.valid_period_end)) {
                    // Truncates the millisecond clock to its first 10 digits to get whole seconds,
                    // e.g. 1700000000123 becomes 1700000000. This holds while the millisecond
                    // value has 13 digits. valid_period_end is therefore compared as a seconds
                    // count.
                    long currentTimeMillis = Long.parseLong(("" + System.currentTimeMillis()).substring(0, 10));
                    // valid_period_end must be a plain decimal number; anything else makes
                    // parseLong throw NumberFormatException.
                    long periodEnd = Long.parseLong(announceBean.valid_period_end);
                    // Once the end second has passed, the expiry badge is shown and nobody can
                    // cancel.
                    if (currentTimeMillis > periodEnd) {
                        iv_out_of_date.setVisibility(View.VISIBLE);
                        tv_cancel.setVisibility(View.GONE);
                    } else {
                        iv_out_of_date.setVisibility(View.GONE);
                        if (announceBean.user_id.equals(user_id)) {
                            tv_cancel.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
            if ("2".equals(announceBean.status)) {// 2状态撤销
                iv_out_of_date.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 添加图片
     */
    private void addPicToList(String url, String type) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView img = (ImageView) view.findViewById(R.id.iv_task_content);
        // Each thumbnail is a 50dp square with a 10dp gap on its right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        view.setTag(ll_photo_list.getChildCount() - 1);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // If the image fails to load, the error drawable is shown instead.
        Glide.with(context).load(Uri.parse(url)).error(R.drawable.ic_photo_loading).into(img);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(view, layoutParams);
        // Renumbers every child so each tag equals its position, e.g. the third photo ends up with
        // tag 2.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 巡查附件
     */
    private void addInspectionFujianView(final AnnouncementBean.AnnounceBean.MimeBean mimeBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);

        ImageView iv_base_item_file_des = (ImageView) view
                .findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        // 5是pdf ,4是doc
        if ("5".equals(mimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(mimeBean.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(mimeBean.type)) {
            // Type 9 gets the spreadsheet icon. Any other type falls back to the html icon.
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }

        tv_name.setText("" + mimeBean.name);

        ll_attachment.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                // The attachment's mime field is used as the URI to view.
                i.setData(Uri.parse(mimeBean.mime));
                Util.openSanfangIntent(context, i);
            }
        });

    }


}
