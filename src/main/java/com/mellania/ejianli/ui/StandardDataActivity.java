package com.mellania.ejianli.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.StandardDataBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.BitmapUtils;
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

public class StandardDataActivity extends BaseActivity {
    private String system;
    private String token;
    /**
     * Starts empty so the adapter can be attached before any data arrives.
     */
    private List<StandardDataBean.CatalogueBean> dataList = new ArrayList<StandardDataBean.CatalogueBean>();
    private ListView listView;
    private StandardDataAdapter mDataAdapter;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_listview);
        setBaseTitle("资料标准");

        listView = (ListView) findViewById(R.id.lv_base_listview);
        listView.setDividerHeight(0);
        // Attached before loading. Rows appear once dataList is replaced and notified.
        mDataAdapter = new StandardDataAdapter();
        listView.setAdapter(mDataAdapter);

        bitmapUtils = new BitmapUtils(getApplicationContext());
        // Entries whose mime image fails to load show the standard placeholder.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.standard_normal);

        // Must run before getData, because the request path uses system.
        fetchIntent();

        getData();

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        system = intent.getStringExtra("system");

        token = SpUtils.getInstance(context).get("token", null);
    }

    private void getData() {
        // system from the intent is appended as the last path segment.
        String url = ConstantUtils.getDocGuide + "/" + system;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();

        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getDocGuide", responseInfo.result.toString());
                // Runs before parsing, so a malformed body only logs and leaves an empty list.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errCode = object.getString("errcode");
                    String msg = object.getString("msg");
                    Log.e("TAG", object.toString());
                    if (errCode.equals("200")) {
                        StandardDataBean standardDataBean = JsonUtils.ToGson(msg, StandardDataBean.class);

                        if (standardDataBean.catalogue != null && standardDataBean.catalogue.size() > 0) {
                            // Replacing the field works because the adapter reads dataList on
                            // every call.
                            dataList = standardDataBean.catalogue;
                            mDataAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }

                    } else {
                        // Any errcode other than "200" is shown as the no-network view.
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("getDocGuide", s);
                loadNonet();
            }
        });
    }

    /**
     * Rebuilds the child rows for one catalogue entry. Rows are recycled, so old children are
     * cleared first.
     */
    private void setChildData(LinearLayout view, int position) {
        view.removeAllViews();
        List<StandardDataBean.CatalogueBean.ChildeBean> childe = dataList.get(position).childe;
        for (int i = 0; i < childe.size(); i++) {
            View view1 = View.inflate(this, R.layout.item_content_text, null);
            TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);
            tv_content.setText(childe.get(i).name);
            // Captured per child, so each click opens that child's own file.
            final String mime = childe.get(i).mime;

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null mime has no file to open.
                    if (TextUtils.isEmpty(mime)) {
                        Toast.makeText(StandardDataActivity.this, "暂无文件！", Toast.LENGTH_SHORT).show();
                    } else {
                        String url = mime;
                        // Opening the file is left to whichever app handles VIEW for this URI.
                        Intent in = new Intent();
                        in.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        in.setData(content_url);
                        startActivity(in);
                    }

                }
            });
            view.addView(view1);

        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    class StandardDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.standard_list_item, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
                holder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_title.setText(dataList.get(position).name);
            // The entry's mime is loaded as its icon. A failed load falls back to the configured
            // placeholder.
            bitmapUtils.display(holder.image_view, dataList.get(position).mime);

            if (dataList.get(position).childe != null && dataList.get(position).childe.size() > 0) {
                setChildData(holder.ll_child, position);
            } else {
                // a recycled row may still hold another item's children
                holder.ll_child.removeAllViews();
            }

            return convertView;
        }
    }

    static class ViewHolder {
        TextView tv_title;
        ImageView image_view;
        LinearLayout ll_child;
    }
}
