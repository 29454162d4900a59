package com.mellania.ejianli.ui.workorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择隧道的界面
 */
public class BaseSelectTunnelActivity extends BaseActivity {
    /**
     * Null until a load returns at least one project. Item clicks index straight into it.
     */
    private ListView lv;
    private List<MeasureProjectResult.Unit> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        bindViews();
        bindListeners();
        // The title is set before the request starts.
        initDatas();
        getData();
    }

    private void initDatas() {
        setBaseTitle("选择隧道");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);


    }

    private void bindListeners() {
        // The chosen tunnel is returned in the result intent and also saved to preferences as
        // tunnel_name and tunnel_id. CirculationProcessActivity reads the name back from
        // preferences, not from the intent.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MeasureProjectResult.Unit unit = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", unit.name);
                intent.putExtra("id", unit.project_id);
                SpUtils.getInstance(context).save("tunnel_name", unit.name);
                SpUtils.getInstance(context).save("tunnel_id", unit.project_id);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Shows the loading state first. A failure or a non-200 errcode ends in the no-network state,
     * and an empty project list ends in the no-data state.
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        // The saved login token goes in the Authorization header.
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // Path is getProjectsByType/<project_group_id>/213; for example, group "12" gives
        // ".../12/213".
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjectsByType + "/" + project_group_id + "/" + "213",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The success state is shown before parsing. If parsing throws, the catch
                        // only prints the trace and the screen stays in that state with no
                        // adapter.
                        loadSuccess();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // errcode is compared as the string "200". msg carries the JSON that
                            // is parsed into MeasureProjectResult.
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            if (errcode.equals("200")) {
                                MeasureProjectResult measureProjectResult = JsonUtils.ToGson(msg, MeasureProjectResult.class);
                                // A null or empty project list leaves the field unchanged and
                                // shows the no-data state.
                                if (measureProjectResult.projects != null && measureProjectResult.projects.size() > 0) {
                                    list = measureProjectResult.projects;
                                    MyAdapter myAdapter = new MyAdapter(context, list);
                                    lv.setAdapter(myAdapter);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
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


    private class MyAdapter extends BaseListAdapter<MeasureProjectResult.Unit> {

        public MyAdapter(Context context, List<MeasureProjectResult.Unit> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {


            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_iv_and_tv, null);
                viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The icon is forced to 30dp square on every bind, because recycled rows share the
            // same layout.
            ViewGroup.LayoutParams params = viewHolder.iv.getLayoutParams();
            params.width = Util.dip2px(context, 30);
            params.height = Util.dip2px(context, 30);
            viewHolder.iv.setLayoutParams(params);
            viewHolder.iv.setBackgroundResource(R.drawable.lt2);
            MeasureProjectResult.Unit unit = list.get(position);
            viewHolder.tv.setText(unit.name);


            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv;
        }
    }

}
