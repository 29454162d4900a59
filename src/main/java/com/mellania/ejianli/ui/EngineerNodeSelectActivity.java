package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.EnginNodeBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists acceptance code nodes. Picking one returns its code_tree_id and code_name with result code
 * 2 and closes the screen.
 */
public class EngineerNodeSelectActivity extends Activity {
    @BindView(R.id.ll_base_left)
    LinearLayout llBaseLeft;
    @BindView(R.id.list_view)
    ListView listView;
    private EnginNodeBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer_node_select);
        // Must follow setContentView. The binding looks up llBaseLeft and listView in the window's
        // view tree, and both are used right below.
        ButterKnife.bind(this);
        llBaseLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getData();
    }

    /**
     * Request scope comes from the intent extras (specialty, condition) and from preferences.
     * code_attr_id is always sent as "1".
     */
    public void getData() {
        Intent intent = getIntent();
        String specialty = intent.getStringExtra("specialty");
        Log.i("EnGGGGG_fasasdasdsad", specialty);
        String condition = intent.getStringExtra("condition");

        String token = SpUtils.getInstance(this).get("token", null);
        String projectId = SpUtils.getInstance(this).get("project_id", null);
        String modelId = Integer.toString(1);
        String typeId = SpUtils.getInstance(this).getString("new_check_type", null);
        String project_group_id = SpUtils.getInstance(this).getString("project_group_id", null);
        String project_or_group = SpUtils.getInstance(this).getString("all_village", null);

        HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_id", projectId);
        params.addQueryStringParameter("code_attr_id", modelId);
        params.addQueryStringParameter("type", typeId);
        params.addQueryStringParameter("specialty", specialty);
        params.addQueryStringParameter("condition", condition);
        params.addQueryStringParameter("project_or_group", project_or_group);
        // project_group_id is sent only when all_village is "1". Otherwise project_id alone scopes
        // the query.
        if ("1".equals(project_or_group)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        httputils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getAcceptanceCodes, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

                Log.i("ENGIN_FFFwwwSADA", "未连接成功" + msg);
                Toast.makeText(EngineerNodeSelectActivity.this, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("check_result", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200", not parsed as a number.
                    if (errcode.equals("200")) {
                        Log.i("ENGIN_SUCCEDLL", "连接成功");
                        Log.i("KOLOLOLO_SE", responseInfo.result);
                        Gson gson = new Gson();
                        // Each successful response replaces data and installs a fresh adapter over
                        // it.
                        data = gson.fromJson(msg, EnginNodeBean.class);
                        NodeAdapter nodeAdapter = new NodeAdapter();
                        listView.setAdapter(nodeAdapter);
                    } else {
                        Toast.makeText(EngineerNodeSelectActivity.this, "暂无节点信息", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Registered right away, before the response arrives. The position indexes data.codes, the
        // same list the adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("code_tree_id", data.codes.get(position).code_tree_id);
                intent.putExtra("code_name",data.codes.get(position).name);
                // The caller must check for result code 2, not RESULT_OK, to read code_tree_id and
                // code_name.
                setResult(2, intent);
                finish();
            }
        });
    }


    /**
     * Reads data.codes directly, so it is only created after data has been assigned from a
     * response.
     */
    class NodeAdapter extends BaseAdapter {
        private String baseurl = "http://203.0.113.10/app/imgs/code";

        @Override
        public int getCount() {
            return data.codes.size();
        }

        @Override
        public Object getItem(int position) {
            return data.codes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Reuses recycled rows through the tag holder. Inflating happens only when there is no
            // view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(EngineerNodeSelectActivity.this, R.layout.item_node_select, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.iv_note_icon = (ImageView) view.findViewById(R.id.iv_note_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // The icon name is the node id, e.g. code_tree_id 7 loads baseurl + "/7.png". The
            // notpivture drawable shows while it loads.
            String url = baseurl + "/" + data.codes.get(position).code_tree_id + ".png";
            BitmapUtils bitmapUtils = new BitmapUtils(EngineerNodeSelectActivity.this);
            bitmapUtils.configDefaultLoadingImage(R.drawable.notpivture);
            bitmapUtils.display(holder.iv_note_icon, url);
            holder.tv_name.setText(data.codes.get(position).name);

            return view;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_note_icon;

        }
    }

}
