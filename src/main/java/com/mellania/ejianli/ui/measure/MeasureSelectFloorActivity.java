package com.mellania.ejianli.ui.measure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FloorsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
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
 * Lists the buildings of the unit stored in preferences. Tapping one returns its "name" and "id"
 * with RESULT_OK.
 */
public class MeasureSelectFloorActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xlv_choose_floor;
    private List<FloorsInfo.ProjectsEntity> data = new ArrayList<FloorsInfo.ProjectsEntity>();
    private ChooseFloorAdapter changeFloorAdapter;
    private int oldPosition = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_choose_single_floor);
        setBaseTitle("选择楼");

        bindViews();
        bindListener();
        initData();

        getData();
    }

    /**
     * 请求楼数据
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // Defaults to "" when unset. The URL then ends with an empty last segment, and the query
        // carries an empty unit_id.
        String  project_unit_id  = SpUtils.getInstance(context).getString("unit_id","");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization",token);
        rp.addQueryStringParameter("project_group_id",project_group_id);
        rp.addQueryStringParameter("unit_id",""+project_unit_id);

        // The group and unit are placed both in the path and in the query. For example, group 12
        // and unit 3 give getProjectsOfUnit + "/12/3".
        String url = ConstantUtils.getProjectsOfUnit+"/"+project_group_id+"/"+project_unit_id;
        Log.e("TAG","选择楼selectfloor"+rp.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.GET,url,rp,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                error.printStackTrace();
                ToastUtils.shortgmsg(context, "网络访问异常，请连接网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    Log.e("TAG","selectFloor"+msg);
                    // errcode is compared as the string "200", so a numeric 200 in the JSON also
                    // matches after getString.
                    if (errcode.equals("200")) {

                        loadSuccess();

                        FloorsInfo floorsInfo = JsonUtils.ToGson(msg, FloorsInfo.class);
                        if (floorsInfo.getProjects() != null && floorsInfo.getProjects().size() > 0) {

                            // Appends to data. Only onRefresh clears it, so a call from onCreate
                            // or onReloadClick adds to whatever is already held.
                            data.addAll(floorsInfo.getProjects());
                            // The adapter holds this same list, so notifying is enough to show the
                            // new rows.
                            changeFloorAdapter.notifyDataSetChanged();
                        } else {
                            // A missing or empty project list shows the no-data view instead of an
                            // empty list.
                            loadNoData();
                        }
                    } else {
                        loadNonet();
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

    /**
     * 初始化数据
     */
    private void initData() {
        // Both pull gestures are off, so onRefresh and onLoadMore are not triggered by the user
        // here.
        xlv_choose_floor.setPullLoadEnable(false);
        xlv_choose_floor.setPullRefreshEnable(false);
    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        xlv_choose_floor.setXListViewListener(this);
        xlv_choose_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有头部，位置需减一
                FloorsInfo.ProjectsEntity projectsEntity = data.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("name", projectsEntity.getName());
                intent.putExtra("id", projectsEntity.getProject_id());
                Log.e("TAG","MeasureReport===SelectFloor==2");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        xlv_choose_floor = (XListView) findViewById(R.id.xlv_choose_floor);
        // The adapter is attached to the empty list before any request, and getData fills that
        // list later.
        changeFloorAdapter = new ChooseFloorAdapter(this, data);
        xlv_choose_floor.setAdapter(changeFloorAdapter);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        data.clear();
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    class ChooseFloorAdapter extends BaseListAdapter<FloorsInfo.ProjectsEntity> {


        public ChooseFloorAdapter(Context context, List<FloorsInfo.ProjectsEntity> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_iv_and_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon size is forced to 30dp on every bind, because recycled rows carry over the
            // layout params.
            ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
            params.width = Util.dip2px(context, 30.0F);
            params.height = Util.dip2px(context, 30.0F);
            holder.iv.setLayoutParams(params);
            holder.iv.setBackgroundResource(R.drawable.lt2);
            FloorsInfo.ProjectsEntity projectsEntity = list.get(position);

            // Reads the activity's data rather than the adapter's list. Both refer to the list
            // passed at construction.
            holder.tv.setText(data.get(position).getName());

            return convertView;
        }

    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
