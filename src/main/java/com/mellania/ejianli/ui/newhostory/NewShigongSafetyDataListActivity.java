package com.mellania.ejianli.ui.newhostory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ShigongCatalogsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousParentDataActivity;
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
 * One level of the safety dossier catalog tree. Without a safety_dossier_catalog_id extra it loads
 * the top level. Tapping an entry that is not a leaf opens another instance of this same activity
 * for that child.
 */
public class NewShigongSafetyDataListActivity extends BaseActivity {
    private ListView lv_data;

    private String safety_dossier_catalog_id;//用id查询
    private String title_name;

    private List<ShigongCatalogsBean.CatalogsBean> data = new ArrayList<>();


    private DataHistoryAdapter dataHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListener();
        getData();


    }

    private void bindListener() {
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing depends on isEnd. "2" opens DangerousParentDataActivity whatever modular
                // is, "1" opens the file list, and any other value (null included) drills one
                // level deeper.
                String safety_dossier_catalog_id = data.get(position).safetyDossierCatalogId;
                String name = data.get(position).name;
                String level = data.get(position).level;
                Intent intent;
                if ("2".equals(data.get(position).isEnd)) {
                    if ("8".equals(data.get(position).modular)) {
                        intent = new Intent(context, DangerousParentDataActivity.class);

                    } else {
                        intent = new Intent(context, DangerousParentDataActivity.class);

                    }

                } else if ("1".equals(data.get(position).isEnd)) {//去文件列表
                    intent = new Intent(context, NewShigongSafetyDataFileListActivity.class);
                } else {

                    intent = new Intent(context, NewShigongSafetyDataListActivity.class);
                }

                // These extra keys must match fetchIntent. The next screen reads
                // "safety_dossier_catalog_id" as its parentId and "name" as its title.
                intent.putExtra("safety_dossier_catalog_id", safety_dossier_catalog_id);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getSafetyDossierCatalogs;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Cache expiry is 0, so every load, including retries from onReloadClick, goes to the
        // server instead of reusing a cached GET response.
        utils.configCurrentHttpCacheExpiry(0 * 1000);
        params.addHeader("Authorization", token);
        // An empty string is sent when no project group id is stored.
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(this).getString("project_group_id", ""));
        // parentId is only sent for a child level; leaving it out requests the root catalogs.
        if (!TextUtils.isEmpty(safety_dossier_catalog_id)) {
            params.addQueryStringParameter("parentId", safety_dossier_catalog_id);
        }


        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, and "200" means success. msg holds a second
                    // JSON document that is parsed into ShigongCatalogsBean.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        ShigongCatalogsBean bean = JsonUtils.ToGson(msg, ShigongCatalogsBean.class);
                        // data is replaced, not appended. A null or empty catalogs list becomes an
                        // empty list, so getCount never reads a null list.
                        if (Util.isListNotNull(bean.catalogs)) {
                            data = bean.catalogs;
                        } else {
                            data = new ArrayList<ShigongCatalogsBean.CatalogsBean>();
                        }
                        // A fresh adapter is attached because data now points to a different list
                        // object.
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

    private void bindViews() {
        lv_data = (ListView) findViewById(R.id.lv_base_listview);
        // An empty adapter is attached at once, so the list is valid before the first response
        // arrives.
        dataHistoryAdapter = new DataHistoryAdapter();

        lv_data.setAdapter(dataHistoryAdapter);

    }

    private void fetchIntent() {
        safety_dossier_catalog_id = getIntent().getStringExtra("safety_dossier_catalog_id");
        title_name = getIntent().getStringExtra("name");
        // The root level has no name extra and uses the default title.
        if (TextUtils.isEmpty(title_name)) {
            setBaseTitle("按资料");
        } else {
            setBaseTitle(title_name);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();

    }

    /**
     * Reads the outer data field directly, so it always shows whichever list the activity
     * currently holds.
     */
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
            // Ids are always 0; the click handler works by position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holer = null;
            if (convertView == null) {
                holer = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_data_note_history, null);
                holer.tv_name = ((TextView) convertView.findViewById(R.id.tv_title_note_history));
                holer.tv_count = ((TextView) convertView.findViewById(R.id.tv_count));
                convertView.setTag(holer);
            } else {
                holer = (ViewHolder) convertView.getTag();
            }

            holer.tv_name.setText(data.get(position).name);
            // fileCount is a string. The badge shows only when it parses above 0, e.g. "3" shows 3
            // and "0" hides it.
            if (Util.parseInt(data.get(position).fileCount) > 0) {
                holer.tv_count.setText(data.get(position).fileCount);
                holer.tv_count.setVisibility(View.VISIBLE);
            } else {
                holer.tv_count.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_count;
    }
}
