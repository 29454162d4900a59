package com.mellania.ejianli.ui.gxys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen titled "项目列表" over the shared base_listview layout. Its rows use ProjectInfo.GroupInfo
 * entries.
 */
public class ProjectActivity extends BaseActivity {
    private ListView lv_project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fecthIntent();
        bindViews();
        initData();
        getData();
    }

    private void getData() {
        String url = "";
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        utils.send(HttpRequest.HttpMethod.GET, url,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag",responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    // The value is discarded, but getString still throws when "msg" is absent,
                    // sending control to the catch.
                    object.getString("msg");
                    // Only a non-200 errcode changes the screen, to no-data. A 200 response leaves
                    // the view as it was.
                    if (!"200".equals(errcode)) {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure shows the no-network state together with a toast.
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
    }

    private void initData() {
        setBaseTitle("项目列表");

    }

    private void bindViews() {
        lv_project = (ListView) findViewById(R.id.lv_base_listview);


    }

    private void fecthIntent() {

    }

    /**
     * Field names mirror the JSON keys of the project-group payload.
     */
    public class ProjectInfo implements Serializable{
        public List<GroupInfo> groups;

        public class GroupInfo implements Serializable{
            public String name;
            public String project_group_id;
        }
    }

    private class ProjectAdapter extends BaseAdapter{

        /**
         * Reports no rows, and getView always hands back a row without setting any text.
         */
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView==null){
                holder = new ViewHolder();
                convertView = View.inflate(context,R.layout.item_fixed_condition,null);
                holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_fixed_condition_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }

        class ViewHolder{
            public TextView tv_project_name;
        }
    }
}
