package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DangerousTemplateBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the templates of one dangerous task from the server. Opening a template's detail screen
 * and returning with RESULT_OK passes its outcome back to this screen's caller.
 */
public class DangerHtmlListActivity extends BaseActivity {

    private ListView list_view;
    private List<DangerousTemplateBean.TemplateBean> templateBeanList = new ArrayList<>();
    private DangerousTemplateBean dangerousTemplateBean;
    private String token;
    private String project_group_id;
    private String dangerous_task_id;
    private String dangerous_template_id;
    private ImageView iv_back;
    private MobanAdapter mobanAdapter;
    private String title;
    private static final int TO_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_danger_html_list, R.id.rl_top, R.id.list_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    /**
     * The task id comes from the launching intent. The project group and token come from SpUtils
     * and default to empty strings.
     */
    private void fetchIntent() {
        dangerous_task_id = getIntent().getStringExtra("dangerous_task_id");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        list_view = (ListView) findViewById(R.id.list_view);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id and title are kept in fields because onActivityResult needs them to build
                // the result for the caller.
                dangerous_template_id = templateBeanList.get(i).dangerous_template_id;
                title = templateBeanList.get(i).name;
                Intent intent = new Intent(context, DangerHtmlDetailActivity.class);
                intent.putExtra("dangerous_task_id", dangerous_task_id);
                intent.putExtra("dangerous_template_id", dangerous_template_id);
                intent.putExtra("url", templateBeanList.get(i).file);
                intent.putExtra("title", title);
                intent.putExtra("toSign", false);
                startActivityForResult(intent, TO_DETAIL);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the detail screen finishes this activity. When the reply
        // carries data, a result is set only if isbaocun is true. Otherwise the caller gets
        // Android's default RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_DETAIL) {
                if (data != null) {
                    boolean isbaocun = data.getBooleanExtra("isbaocun", false);
                    String url = data.getStringExtra("url");
                    String mime_id = data.getStringExtra("dangerous_task_mime_id");
                    if (isbaocun) {
                        Intent intent = new Intent();
                        // The returned name is the title of the template last tapped in this list.
                        intent.putExtra("name", title);
                        intent.putExtra("dangerous_template_id", dangerous_template_id);
                        intent.putExtra("url", url);
                        intent.putExtra("dangerous_task_mime_id", mime_id);
                        setResult(RESULT_OK, intent);
                    }
                } else {
                    // A reply with no data is still passed on as RESULT_OK, with no extras.
                    setResult(RESULT_OK);
                }
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData() {
        loadStart();
        String json_url = ConstantUtils.getDangerousTaskTemplates;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addQueryStringParameter("dangerous_task_id", dangerous_task_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, json_url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("tag", s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    // The errcode is compared as a string. Any value other than "200" shows the
                    // no-network state.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The msg field carries the template payload and is parsed into
                        // DangerousTemplateBean.
                        dangerousTemplateBean = JsonUtils.ToGson(msg, DangerousTemplateBean.class);
                        // A missing or empty template list shows the no-data state and leaves the
                        // previous list in place.
                        if (dangerousTemplateBean.tmps != null && dangerousTemplateBean.tmps.size() > 0) {
                            // The field is replaced, so the click handler and the adapter both
                            // index into this same list.
                            templateBeanList = dangerousTemplateBean.tmps;
                            mobanAdapter = new MobanAdapter(context, templateBeanList);
                            list_view.setAdapter(mobanAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * getItemView reads the outer templateBeanList rather than the list passed in. The two are the
     * same object once a response has loaded.
     */
    private class MobanAdapter extends BaseListAdapter {

        public MobanAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Row views are recycled, and their holder is stored in the view tag to avoid repeated
            // findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_moban, null);
                viewHolder.tv_moban_name = convertView.findViewById(R.id.tv_moban_name);
                viewHolder.iv_moban = convertView.findViewById(R.id.iv_moban);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_moban_name.setText(templateBeanList.get(position).name);
            return convertView;
        }

        class ViewHolder {
            private TextView tv_moban_name;
            private ImageView iv_moban;
        }
    }
}
