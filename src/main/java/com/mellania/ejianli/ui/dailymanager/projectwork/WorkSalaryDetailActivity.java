package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one salary record: content_list entry 0 fills tv_person_num, entry 1 fills tv_name, and
 * entries from index 2 on become salary rows. Attachments come from mimes.
 */
public class WorkSalaryDetailActivity extends BaseActivity {

    private String record_id;
    private ImageView iv_back;
    private String user_name;
    private TextView tv_title;
    private WorkSalaryDetailBean workSalaryDetailBean;
    private WorkSalaryDetailBean.DetailBean detailBean;
    private TextView tv_name;
    private TextView tv_person_num;
    private LinearLayout ll_salary;
    private LinearLayout ll_attachment;
    private String year;
    private String month;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_wokr_salary_detail, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // fetchIntent must run first: record_id is sent by getData, and year, month and user_name
        // build the title. A missing extra is concatenated as the text "null".
        fetchIntent();
        bindView();

        setListener();
        getData();

        tv_title.setText(year + "年" + month + "月" + "·" + user_name + "·工资详情");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_person_num = (TextView) findViewById(R.id.tv_person_num);
        ll_salary = (LinearLayout) findViewById(R.id.ll_salary);
        ll_attachment = (LinearLayout) findViewById(R.id.ll_attachment);
        view_top = findViewById(R.id.view_top);
        // Uses the same version check as the status-bar call in onCreate, so the spacer is visible
        // only when that call ran.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {
        record_id = getIntent().getStringExtra("record_id");
        user_name = getIntent().getStringExtra("user_name");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
    }

    private void getData() {
        String url = ConstantUtils.getUnitpayRecordDetails;

        HttpUtils httpUtils = new HttpUtils();
        String token = SpUtils.getInstance(this).getString("token", "");
        httpUtils.configDefaultHttpCacheExpiry(1000);
        httpUtils.configDefaultHttpCacheExpiry(1000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("record_id", record_id);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The success state is set before parsing. A body without errcode or msg throws
                // JSONException, which is only printed, so the screen stays in this state with
                // nothing filled in.
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as text. getString also turns a numeric 200 into "200",
                    // so both forms pass.
                    if (errcode.equals("200")) {
                        // On success, msg holds the payload object, which getString returns as its
                        // JSON text. On failure it holds the error text shown in the toast below.
                        workSalaryDetailBean = JsonUtils.ToGson(msg, WorkSalaryDetailBean.class);
                        if (workSalaryDetailBean != null && workSalaryDetailBean.details != null) {
                            detailBean = workSalaryDetailBean.details;
                            // At least two entries are needed because setData reads indexes 0 and
                            // 1 without checking. With fewer, the no-data state is shown instead.
                            if (detailBean.content_list != null && detailBean.content_list.size() >= 2) {
                                setData();
                            } else {
                                loadNoData();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

        });
    }

    private void setData() {
        // The "" + prefix shows a null content as "null".
        tv_name.setText("" + detailBean.content_list.get(1).content);

        // Entry 0 is shown as label and value joined by a full-width colon.
        tv_person_num.setText(detailBean.content_list.get(0).col_name + "：" + detailBean.content_list.get(0).content);

        // Salary rows start at index 2. Even indexes get rj_line and odd ones get white, so the
        // first row is shaded.
        for (int i = 2; i < detailBean.content_list.size(); i++) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_person_salary, null);
            TextView tv_salary = (TextView) view.findViewById(R.id.tv_salary);
            // This local tv_name shadows the field. Inside the loop it refers to the row's own
            // label.
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            WorkSalaryDetailBean.DetailBean.ContentBean contentBean = detailBean.content_list.get(i);
            if (i % 2 == 0) {
                view.setBackgroundColor(getResources().getColor((R.color.rj_line)));
            } else {
                view.setBackgroundColor(getResources().getColor((R.color.white)));
            }
            tv_name.setText(contentBean.col_name);
            // A null or empty amount leaves the cell blank, so no bare "元" appears. For example,
            // "3500" shows as "3500元".
            if (!TextUtils.isEmpty(contentBean.content)) {
                tv_salary.setText(contentBean.content + "元");
            } else {
                tv_salary.setText("");
            }


            ll_salary.addView(view);
        }
        // ll_attachment is cleared only when at least one attachment exists. With none, its
        // layout-defined children stay.
        if (detailBean.mimes != null && detailBean.mimes.size() > 0) {
            ll_attachment.removeAllViews();
            for (int i = 0; i < detailBean.mimes.size(); i++) {
                addAttachment(detailBean.mimes.get(i));
            }
        }

    }

    /**
     * 添加附件
     */
    private void addAttachment(final WorkSalaryDetailBean.DetailBean.MimeBean mimeBean) {
        // Builds one clickable row per attachment and appends it to ll_attachment. Each call
        // creates its own BitmapUtils.
        ArrayList<String> contentList = new ArrayList<>();
        ArrayList<String> mimeNames = new ArrayList<>();
        contentList.add(mimeBean.mime);
        mimeNames.add(mimeBean.mime_name);
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.base_item_attachment, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // The tag is the index this view gets in ll_attachment, for example 0 for the first one
        // after removeAllViews.
        view.setTag(ll_attachment.getChildCount());
        tv_name.setText("" + mimeBean.mime_name);
        // Only type "1" loads the file itself as a thumbnail. Types 7, 8 and 0 share the html
        // icon. Any other code keeps the image defined in the layout.
        if ("1".equals(mimeBean.mime_type)) {
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_jpg);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_jpg);
            bitmapUtils.display(iv_task_content, mimeBean.mime);
        } else if ("2".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
        } else if ("3".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
        } else if ("4".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
        } else if ("5".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
        } else if ("6".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
        } else if ("7".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_html));
        } else if ("8".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_html));
        } else if ("9".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
        } else if ("0".equals(mimeBean.mime_type)) {
            iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_html));
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("0".equals(mimeBean.mime_type)) {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mimeBean.mime);
                    it.setData(content_url);
                    Util.openSanfangIntent(context, it);
                } else if ("1".equals(mimeBean.mime_type)) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    List<String> imgPathList = new ArrayList<String>();
                    imgPathList.add(mimeBean.mime);
                    // The cast is needed because putSerializable takes a Serializable and List
                    // does not extend it. ArrayList implements it, so the cast holds.
                    bundle.putSerializable("imgPath", (Serializable) imgPathList);

                    // The viewer gets a one-element list, so index 0 is the only valid start.
                    bundle.putInt("startIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("2".equals(mimeBean.mime_type)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(mimeBean.mime);
                    intent.setDataAndType(uri, "video/*");
                    Util.openSanfangIntent(WorkSalaryDetailActivity.this, intent);
                } else if ("3".equals(mimeBean.mime_type)) {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mimeBean.mime);
                    it.setData(content_url);
                    Util.openSanfangIntent(context, it);
                } else {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mimeBean.mime);
                    it.setData(content_url);
                    Util.openSanfangIntent(context, it);
                }
            }
        });
        ll_attachment.addView(view);
    }

    /**
     * Every value, including sequence and the ids, is kept as a String. Amounts are shown exactly
     * as received, with no number parsing.
     */
    class WorkSalaryDetailBean implements Serializable {
        DetailBean details;

        class DetailBean implements Serializable {
            String record_id;
            String user_id;
            List<ContentBean> content_list;
            List<MimeBean> mimes;

            class ContentBean implements Serializable {
                String col_name;
                String sequence;
                String col_item_id;
                String col_fields;
                String content;
            }

            class MimeBean implements Serializable {
                String mime;
                String mime_id;
                String mime_name;
                String mime_type;
            }
        }
    }
}
