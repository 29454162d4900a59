package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.TemplateTypePgBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgkda.AqgkdaDataSearchShowActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgkda.AqgkdaSearchActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 安全管控节点选择页
 */
public class AqgkNodeSelectActivity extends BaseActivity {

    private ListView lv_data;

    private DataHistoryAdapter dataHistoryAdapter;

    private boolean isFromGuidang = false;
    private List<TemplateTypePgBean.TemplateTypeBean> data = new ArrayList<>();
    /**
     * Both request codes end the same way in onActivityResult: RESULT_OK is passed back up with
     * the same data.
     */
    private final int TO_AB = 0;
    private final int TO_NEW_TASK = 12;

    private String parent_id;
    private String title;
    private String project_group_id;
    private String user_level;
    private String template_type_id;

    /**
     * 0  正常模式
     * 1  显示数量及搜索
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_listview);
        // fetchIntent must run first, because initData needs title and getData needs parent_id and
        // project_group_id. bindViews attaches an empty adapter before the request returns.
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        getData();

    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, AqgkdaSearchActivity.class);
        intent.putExtra("template_type_id", template_type_id);
        startActivity(intent);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void bindListener() {
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An is_last of "1" marks a leaf. A leaf opens either the archive search page
                // (type 1) or the new-task page. Any other node opens this page again one level
                // deeper.
                String is_last = data.get(position).is_last;
                String template_type_id = data.get(position).template_type_id;
                String name = data.get(position).name;
                if (is_last.equals("1")) {//说明是最后的了。
                    if (type == 1) {
                        Intent intent = new Intent(context, AqgkdaDataSearchShowActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("template_type_id", template_type_id);
                        final String user_id = SpUtils.getInstance(activity).getString("user_id", "");
                        intent.putExtra("type_from", type);//标识是从档案列表页面 传过来的。
                        startActivityForResult(intent, TO_NEW_TASK);
                    } else {
                        Intent intent = new Intent(context, AddNewAqgkTaskActivity.class);
                        intent.putExtra("nodeId", template_type_id);
                        intent.putExtra("template_type_id", template_type_id);
                        intent.putExtra("originated", data.get(position).originated);
                        startActivityForResult(intent, TO_NEW_TASK);

                    }
                } else {
                    Intent intent = new Intent(context, AqgkNodeSelectActivity.class);
                    // The later put of "type" overwrites this 0, so the child page keeps this
                    // page's mode.
                    intent.putExtra("type", 0);
                    intent.putExtra("parent_id", template_type_id);
                    intent.putExtra("name", name);
                    // The title builds up the path of names. For example, "A" then "A/B".
                    if (TextUtils.isEmpty(title)) {
                        intent.putExtra("title", name);
                    } else {
                        intent.putExtra("title", title + "/" + name);
                    }
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("showRemind", true);//是否显示红色点儿
                    intent.putExtra("type", type);
                    startActivityForResult(intent, TO_AB);
                }
            }
        });
    }

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getTemplateTypesOfPg;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // parent_id is left out for the top level, where the intent carries none.
        if(!TextUtils.isEmpty(parent_id)){
            params.addQueryStringParameter("parent_id", parent_id);
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("getHasCustom", "1");
        params.addQueryStringParameter("needAllCount", "1");
        params.addQueryStringParameter("getDocFileCount", "1");
        params.addQueryStringParameter("isSaveUnit", "1");
        params.addQueryStringParameter("kind", "2");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200", and any other value shows the
                    // no-data state. msg holds the JSON that is parsed into TemplateTypePgBean. A
                    // JSONException is only printed, and no load state is set.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {//说明数据获 取成功
                        loadSuccess();
                        TemplateTypePgBean templateTypePgBean = JsonUtils.ToGson(msg, TemplateTypePgBean.class);
                        if (Util.isListNotNull(templateTypePgBean.templateTypes)) {
                            // A null or empty template list becomes an empty list, so the adapter
                            // never reads null. A new adapter is set each time data is replaced.
                            data = templateTypePgBean.templateTypes;
                        } else {
                            data = new ArrayList<>();
                        }
                        dataHistoryAdapter = new DataHistoryAdapter();
                        lv_data.setAdapter(dataHistoryAdapter);
                    } else {
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    private void initData() {
        if (TextUtils.isEmpty(title)) {
            setBaseTitle("安全管控节点选择");
        } else {
            setBaseTitle(title);
        }
    }

    private void bindViews() {
        lv_data = (ListView) findViewById(R.id.lv_base_listview);
        dataHistoryAdapter = new DataHistoryAdapter();
        lv_data.setAdapter(dataHistoryAdapter);
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);//项目id
        user_level = SpUtils.getInstance(context).get("userlevel", null);
        title = getIntent().getStringExtra("title");
        parent_id = getIntent().getStringExtra("parent_id");
        // template_type_id is the parent node whose children are listed. The search button passes
        // it on.
        template_type_id = getIntent().getStringExtra("parent_id");

        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            setRight1Text("搜索");
        }
    }

    static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_icon;
        public ImageView remind;
        public TextView tv_number;
    }

    public class DataHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used; clicks go by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_note_history, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title_note_history);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_note_icon);
                holder.remind = (ImageView) convertView.findViewById(R.id.img_remind);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so tv_number visibility is set in every branch.
            holder.iv_icon.setVisibility(View.GONE);
            holder.tv_name.setText(data.get(position).name);
            TemplateTypePgBean.TemplateTypeBean.DocFileCount docFileCount = data.get(position).docFileCount;
            if (type == 1) {
                holder.tv_number.setVisibility(View.VISIBLE);
                // A node without a count shows "(0)" rather than hiding the number.
                if (docFileCount != null) {
                    int total = docFileCount.total;
                    holder.tv_number.setVisibility(View.VISIBLE);
                    holder.tv_number.setText("(" + total + ")");
                } else {
                    holder.tv_number.setText("(0)");
                }
            } else {
                holder.tv_number.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each nested level finishes with RESULT_OK and passes the data on unchanged. This unwinds
        // the whole chain back to the page that opened the first level.
        if (requestCode == TO_AB && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == TO_NEW_TASK && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
