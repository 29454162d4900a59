package com.mellania.ejianli.ui.gxys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetProcessItems;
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

public class ConditionListActivity extends BaseActivity {

    private ListView lv_fixed_condition;
    private String parent_id;
    private List<GetProcessItems.ItemInfo> list = new ArrayList<>();

    /**
     * This request code is only used for the nested ConditionListActivity started from an item
     * click.
     */
    private final int TO_CHOOSE_CONDITION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getProcessItems;
        String token = SpUtils.getInstance(context).get("token", "");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // The top-level screen starts without parent_id, so the query parameter is omitted. Nested
        // screens receive the parent's process_id.
        if (parent_id != null) {
            params.addQueryStringParameter("parent_id", parent_id);
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // Only errcode "200" fills the list. Any other code, or an empty or
                            // absent items list, shows the empty state.
                            if ("200".equals(errcode)) {
                                GetProcessItems processItems = JsonUtils.ToGson(
                                        msg, GetProcessItems.class);
                                if (processItems.items != null
                                        && processItems.items.size() > 0) {
                                    // The field must be replaced before the adapter is built,
                                    // because FixedConditionAdapter reads the outer list on every
                                    // call.
                                    list = processItems.items;
                                    FixedConditionAdapter adapter = new FixedConditionAdapter();
                                    lv_fixed_condition.setAdapter(adapter);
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
                        UtilLog.e("tag", "" + msg);
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results chain back through the nested screens. Each instance that gets RESULT_OK
        // forwards rId to its own caller and finishes, so a pick at the third level closes all
        // three screens in one go. Backing out gives RESULT_CANCELED and leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_CHOOSE_CONDITION) {
                // The launching Intent is reused as the result, so its parent_id extra travels
                // back together with rId.
                Intent intent = getIntent();
                // data is never null here, because the child only returns RESULT_OK together with
                // an intent carrying rId.
                intent.putExtra("rId", data.getStringExtra("rId"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void bindListener() {
        lv_fixed_condition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // level is parsed as an int. Below 4, the item opens another ConditionListActivity
                // scoped to its process_id. At 4 or above it is a leaf and its process_id is
                // returned. For example, level "2" drills down, while level "4" finishes with rId
                // set.
                if (4 > Integer.parseInt(list.get(position).level)) {
                    Intent intent = new Intent(context, ConditionListActivity.class);
                    intent.putExtra("parent_id", list.get(position).process_id);
                    startActivityForResult(intent, TO_CHOOSE_CONDITION);
                } else {
                    // 已经是最后一级，返回
                    Intent intent = getIntent();
                    intent.putExtra("rId", list.get(position).process_id);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

    }

    private void initData() {
        setBaseTitle("分部");

    }

    private void bindViews() {
        lv_fixed_condition = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        parent_id = getIntent().getStringExtra("parent_id");

    }

    public class FixedConditionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.item_fixed_condition, null);
                vh.tv_fixed_condition_name = (TextView) convertView
                        .findViewById(R.id.tv_fixed_condition_name);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_fixed_condition_name.setText(list.get(position).name);

            return convertView;
        }

        class ViewHolder {
            public TextView tv_fixed_condition_name;

        }

    }
}
