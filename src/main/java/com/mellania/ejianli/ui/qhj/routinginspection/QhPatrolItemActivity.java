package com.mellania.ejianli.ui.qhj.routinginspection;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhPatrolItemListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能: 巡检项列表
 */
public class QhPatrolItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Shows the items of one theme. Tapping an item returns it to the caller as the activity
     * result and closes the screen.
     */
    private TextView tv_title;
    private RelativeLayout rl_back;
    private ListView list_view;
    private String patrol_third_theme_id;
    private String theme_name;
    private QhPatrolItemListBean patrolItemListBean;
    private List<QhPatrolItemListBean.PatrolItemBean> itemBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        setViewLoad(R.layout.activity_qh_patrol_item, R.id.ll_top, R.id.list_view);

        // 获取外界传的数据
        fetchIntent();
        // 初始化控件
        bindViews();
        // 注册监听
        setListener();

        // Depends on fetchIntent having set patrol_third_theme_id and on bindViews having set
        // list_view, so the order above matters.
        getData();

        // String concatenation turns a missing theme_name into the text "null".
        tv_title.setText("" + theme_name);
    }

    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        // The theme id is appended as a path segment. For example, id "12" requests the base URL
        // plus "/12", and a missing id yields "/null".
        String url = ConstantUtils.getQHPatrolThirditem + "/" + patrol_third_theme_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        // The loading state is shown until one of the callbacks replaces it. On failure, loadNonet
        // shows the reload state, which calls onReloadClick.
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("tag", s);
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // The success state is set before parsing, so a body that is not valid JSON only
                // logs the exception and leaves the list empty.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string. On "200", msg carries the JSON payload;
                    // otherwise it is shown as error text.
                    if (errcode.equals("200")) {
                        patrolItemListBean = JsonUtils.ToGson(msg, QhPatrolItemListBean.class);
                        // Null and empty item lists both lead to the no-data state, and no adapter
                        // is set.
                        if (patrolItemListBean.items != null && patrolItemListBean.items.size() > 0) {
                            setData();
                        } else {
                            loadNoData();
                            ToastUtils.shortgmsg(context, "主题包含元素为空，请重新选择！");
                        }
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
        // The adapter reads itemBeanList on every call, so this field must be set before the
        // adapter is attached.
        itemBeanList = patrolItemListBean.items;
        PatrolItemAdapter adapter = new PatrolItemAdapter();
        list_view.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reuses the launching Intent, so the extras the caller passed in come back together with
        // the chosen item's id, name and score.
        Intent intent = getIntent();
        // Clicks can only arrive once setData has attached the adapter, so position always indexes
        // the current itemBeanList.
        intent.putExtra("patrol_third_item_id", itemBeanList.get(position).patrol_third_item_id);
        intent.putExtra("item_name", itemBeanList.get(position).item_name);
        intent.putExtra("score", itemBeanList.get(position).score);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化当前页面的所有控件
     */
    private void bindViews() {
        rl_back = ((RelativeLayout) findViewById(R.id.rl_back));
        list_view = ((ListView) findViewById(R.id.list_view));
        tv_title = ((TextView) findViewById(R.id.tv_title));
    }

    /**
     * 获取其它页面传输过来的数据
     */
    private void fetchIntent() {
        patrol_third_theme_id = getIntent().getStringExtra("patrol_third_theme_id");
        theme_name = getIntent().getStringExtra("theme_name");
    }

    /**
     * 注册监听
     */
    private void setListener() {
        rl_back.setOnClickListener(this);
        list_view.setOnItemClickListener(this);
    }

    /**
     * 所有的点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();

                break;
        }
    }

    class PatrolItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to onItemClick carries no information.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are inflated only when there is no recycled view. Recycled rows reuse the
                // holder stored in their tag.
                convertView = View.inflate(context, R.layout.qhj_item_text, null);
                holder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row text is the number, the "、" separator, and then the name. For example, number 3
            // and name "A" show as "3、A".
            holder.tv_name.setText(itemBeanList.get(position).number + "、" + itemBeanList.get(position).item_name);
            return convertView;
        }
    }

    static class ViewHolder {
        private TextView tv_name;
    }
}
