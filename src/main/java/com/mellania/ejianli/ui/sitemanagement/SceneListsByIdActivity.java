package com.mellania.ejianli.ui.sitemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SceneListsById;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Picker that lists names for a sequence and project_id. Selecting one returns the name together
 * with the groupPosition and childPosition it was launched with, so the caller knows which slot to
 * fill.
 */
public class SceneListsByIdActivity extends BaseActivity {

    private ListView lv_data;
    private String token;
    private List<SceneListsById.Name> names = new ArrayList<SceneListsById.Name>();
    private NameAdapter nameAdapter;
    private String sequence;
    private String project_id;
    private int groupPosition;
    private int childPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData needs token, sequence and project_id from fetchIntent and lv_data from
        // bindViews, so the order matters.
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();// 获取数据
    }

    /**
     * 获取数据
     */
    private void getData() {
        String url = ConstantUtils.getSceneListsById;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("sequence", sequence);
        params.addQueryStringParameter("project_id", project_id);

        UtilLog.e("tag", sequence + "--" + project_id);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result
                            .toString());
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only "200" carries a JSON payload in msg. Any other code shows the empty
                    // state without a message.
                    if (errcode.equals("200")) {
                        SceneListsById p = JsonUtils.ToGson(msg,
                                SceneListsById.class);
                        names = p.names;
                        if (names != null && names.size() > 0) {
                            nameAdapter = new NameAdapter();
                            // The adapter is only attached when names is non-empty, which is why
                            // getCount needs no null check.
                            lv_data.setAdapter(nameAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.imgmsg(context, "请检查网络", false);
            }
        });

    }

    private class NameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_textview, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_text_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(names.get(position).name);
            return convertView;
        }
    }

    private void bindListener() {
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reuses the launch intent so every extra the caller sent comes back, with the
                // selection added.
                Intent intent = getIntent();// 原来的
                intent.putExtra("groupPosition", groupPosition);
                intent.putExtra("childPosition", childPosition);
                // Unlike the project list, the click position indexes names directly with no
                // offset.
                intent.putExtra("name", names.get(position).name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData() {
        setBaseTitle("选择");
    }

    private void bindViews() {
        lv_data = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        sequence = getIntent().getStringExtra("sequence");
        token = SpUtils.getInstance(context).get("token", null);
        project_id = getIntent().getStringExtra("project_id");
        // -1 when the caller sent no position; it is returned as-is on selection.
        groupPosition = getIntent().getIntExtra("groupPosition", -1);
        childPosition = getIntent().getIntExtra("childPosition", -1);

    }

    static class ViewHolder {
        public TextView tv_name;
    }
}
