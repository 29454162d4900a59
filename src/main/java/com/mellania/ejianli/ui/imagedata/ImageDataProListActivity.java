package com.mellania.ejianli.ui.imagedata;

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
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.engineeringstate.GongChengGaiKuangMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageDataProListActivity extends BaseActivity {
    private ListView lv;
    private MyAdapter myAdapter;
    private String type;
    private GongChengGaiKuangMainActivity.GongCheng gongCheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {
        type = getIntent().getStringExtra("type");
    }

    private void initDatas() {
        // type comes from the intent as "1" or "2", and only "1" gets the search button. Any other
        // value leaves the title unset. type is passed unchanged to ClanderViewActivity.
        if ("1".equals(type)) {// 单位工程
            setBaseTitle("单位工程");
            setRight1ResouceId(R.drawable.search);
        } else if ("2".equals(type)) {// 影像资料
            setBaseTitle("影像资料");
        }


    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
    }

    /**
     * The adapter holds this same list instance. Loads must change it in place and then notify the
     * adapter. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<GongChengGaiKuangMainActivity.GongCheng.ProjectsBean> gongchengList = new ArrayList<>();

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
        myAdapter = new MyAdapter(context, gongchengList);
        lv.setAdapter(myAdapter);
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes gongchengList directly, so the list and adapter must stay in
                // the same order.
                Intent intent = new Intent(context, ClanderViewActivity.class);
                intent.putExtra("project_name", gongchengList.get(position).name);
                intent.putExtra("project_id", gongchengList.get(position).project_id);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // project_group_id falls back to "", so the query parameter is always sent, possibly
        // empty.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addHeader("Authorization", token);
        HttpUtils hu = new HttpUtils();
        String url = ConstantUtils.getRanqiProjects;
        params.addQueryStringParameter("project_group_id", project_group_id);
        hu.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                Log.e("tag", "" + s.toString());

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                String data = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(data);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    Log.e("tag", "" + responseInfo.result.toString());
                    // A non-200 errcode is shown as the no-network state, not the no-data state.
                    // Only a 200 reply with an empty or missing projects list shows no-data.
                    if (errcode.equals("200")) {
                        gongCheng = JsonUtils.ToGson(msg, GongChengGaiKuangMainActivity.GongCheng.class);
                        if (gongCheng.projects != null && gongCheng.projects.size() > 0) {
                            // The list is appended to, not cleared first. Every successful
                            // getData, including one started from onReloadClick, adds the returned
                            // projects after those already shown.
                            gongchengList.addAll(gongCheng.projects);

                            myAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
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

    private class MyAdapter extends BaseListAdapter<GongChengGaiKuangMainActivity.GongCheng.ProjectsBean> {

        public MyAdapter(Context context, List<GongChengGaiKuangMainActivity.GongCheng.ProjectsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {

                // 2,初始化View
                convertView = inflater.inflate(R.layout.base_item_iv_and_tv, null);
                // 3.初始化viewHolder，并且设置tag
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
                holder.iv.setImageResource(R.drawable.village_icon_red);
                convertView.setTag(holder);

            } else {
                // 4.复用convertview
                holder = (ViewHolder) convertView.getTag();

            }
            // Size and background are applied on every bind, recycled rows included. The red icon
            // image is set only when a row is first inflated.
            ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
            params.width = Util.dip2px(context, 30.0F);
            params.height = Util.dip2px(context, 30.0F);
            holder.iv.setLayoutParams(params);
            holder.iv.setBackgroundResource(R.drawable.lt2);
            // 5.绑定数据
            GongChengGaiKuangMainActivity.GongCheng.ProjectsBean structureTree = list.get(position);
            holder.tv.setText(structureTree.name);
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv;
        }
    }
}
