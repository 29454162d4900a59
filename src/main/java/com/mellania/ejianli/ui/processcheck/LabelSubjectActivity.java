package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackTwoValue;
import com.mellania.ejianli.base.details.PagerModel;
import com.mellania.ejianli.bean.LabelThemeListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡标签主题页
 */
public class LabelSubjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * First-level picker for the themes under one label type. It either returns a theme directly
     * or opens LabelItemActivity and passes its choice back.
     */
    private ListView list_view;
    private String patrol_third_type_id;
    private String label_type_name;
    private String node_type;
    private String token;
    private LabelThemeListBean labelThemeListBean;
    private List<LabelThemeListBean.LabelThemeBean> themeBeanList;
    private String theme_name;
    private String patrol_third_theme_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        setListener();
        // getData() depends on fetchIntent() for label_type_name, patrol_third_type_id and
        // node_type, so the order of these calls matters.
        getData();
        setRight1ResouceId(R.drawable.new_add);

    }

    // 获取主题数据
    private void getData() {
        setBaseTitle(label_type_name);
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String url = ConstantUtils.getPatrolThirdNodeList;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("parent_id", patrol_third_type_id);
        params.addQueryStringParameter("node_type", node_type);
        HttpUtils http = new HttpUtils();
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg);
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        labelThemeListBean = JsonUtils.ToGson(msg, LabelThemeListBean.class);
                        // When node_type is "4", the server's list is in nodeList; otherwise it is
                        // in themes. A null or empty list leaves the previous adapter in place.
                        if ("4".equals(node_type)) {
                            if (labelThemeListBean.nodeList != null && labelThemeListBean.nodeList.size() > 0) {
                                themeBeanList = labelThemeListBean.nodeList;
                                setData();
                            } else {
                                loadNoData();
                            }
                        } else {
                            if (labelThemeListBean.themes != null && labelThemeListBean.themes.size() > 0) {
                                themeBeanList = labelThemeListBean.themes;
                                setData();
                            } else {
                                loadNoData();
                            }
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

    private void setData() {
        PatrolThemeAdapter adapter = new PatrolThemeAdapter();
        list_view.setAdapter(adapter);
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_hint;
    }

    class PatrolThemeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return themeBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return themeBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.base_item_tv, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The grade maps to a prefix: "3" is high, "2" is medium, "1" is low and "4" is key.
            // Any other value, including null, shows the bare name.
            if ("3".equals(themeBeanList.get(position).grade)) {
                holder.tv_name.setText("【高】" + themeBeanList.get(position).theme_name);
            } else if ("2".equals(themeBeanList.get(position).grade)) {
                holder.tv_name.setText("【中】" + themeBeanList.get(position).theme_name);
            } else if ("1".equals(themeBeanList.get(position).grade)) {
                holder.tv_name.setText("【低】" + themeBeanList.get(position).theme_name);
            } else if ("4".equals(themeBeanList.get(position).grade)) {
                holder.tv_name.setText("【关键】" + themeBeanList.get(position).theme_name);
            } else {
                // Concatenating with "" turns a null theme_name into the text "null" rather than
                // throwing an exception.
                holder.tv_name.setText(themeBeanList.get(position).theme_name + "");
            }
            if ("1".equals(themeBeanList.get(position).is_custome)) {
                holder.tv_hint.setVisibility(View.VISIBLE);
            } else {
                holder.tv_hint.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // 添加自定义节点
        Util.showBaseSelectEditDialog(context, "添加自定义节点", "请输入自定义节点名称", "取消", "确定", false, new CallBackTwoValue<String>() {

            @Override
            public void backValue(String content, boolean isCustome) {
                // 请求添加自定义节点接口
                String isCustomeFlag = "0";
                if (isCustome) {
                    isCustomeFlag = "1";
                } else {
                    isCustomeFlag = "0";
                }
                HttpHandler reqAddCustomer = PagerModel.addPatrolThirdCustomerNode(context, patrol_third_type_id,
                        node_type, isCustomeFlag, content, new OnRequestListener<String>() {

                            @Override
                            public void onSuccess(String data) {
                                com.mellania.utils.ToastUtils.show("添加成功");
                                getData();
                            }

                            @Override
                            public void onError(String msg) {
                            }

                            @Override
                            public void onTimeOut(String msg) {
                            }
                        });
                addXUtilThread(reqAddCustomer);
            }
        }, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // Both values are kept in fields because onActivityResult() reads theme_name again after
         // the item page returns.
         theme_name = themeBeanList.get(position).theme_name;
         patrol_third_theme_id = themeBeanList.get(position).patrol_third_theme_id;
        // A theme is returned directly only when it is both custom and an end node, that is, when
        // both flags are "1". Every other theme opens the item page.
        if ("1".equals(themeBeanList.get(position).is_custome)&&"1".equals(themeBeanList.get(position).is_end)) {

            Intent intent = getIntent();
            intent.putExtra("theme_name", theme_name);
            intent.putExtra("patrol_third_theme_id", patrol_third_theme_id);
            intent.putExtra("is_custome", themeBeanList.get(position).is_custome);
            // The result code is 1 (RESULT_FIRST_USER), not RESULT_OK, so the caller must check
            // for 1. The onActivityResult() path also returns 1.
            setResult(1, intent);
            finish();

        } else {
            Intent intent = new Intent(this, LabelItemActivity.class);
            intent.putExtra("patrol_third_theme_id", patrol_third_theme_id);
            intent.putExtra("theme_name", theme_name);
            // The item page receives the theme's own node_type rather than this page's node_type.
            // That value decides whether the item page reads nodeList or items.
            intent.putExtra("node_type", themeBeanList.get(position).node_type);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the item page is closed with back, it returns RESULT_CANCELED, so this page stays
        // open and the user can choose another theme.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String item_name = data.getStringExtra("item_name");
            String patrol_third_item_id = data.getStringExtra("patrol_third_item_id");
            String is_custome = data.getStringExtra("is_custome");
            // The chosen item's fields are added to this page's launching intent, so the caller
            // also keeps the original type extras.
            getIntent().putExtra("theme_name", theme_name);
            getIntent().putExtra("item_name", item_name);
            getIntent().putExtra("patrol_third_item_id", patrol_third_item_id);
            getIntent().putExtra("is_custome", is_custome);
            setResult(1, getIntent());
            finish();
        }
    }

    private void bindViews() {
        list_view = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        patrol_third_type_id = getIntent().getStringExtra("patrol_third_type_id");
        label_type_name = getIntent().getStringExtra("label_type_name");
        node_type = getIntent().getStringExtra("node_type");
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void setListener() {
        list_view.setOnItemClickListener(this);
    }
}
