package com.mellania.ejianli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.InProjectBigEAdapter;
import com.mellania.ejianli.bean.BigEventInfo;
import com.mellania.ejianli.ui.InProjectBigEventsDetails;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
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
 * 大事记列表
 *
 */
public class BigEventFragment extends BaseFragment {
    private View view;
    private ListView lv;
    private String type;
    private String project_group_id;
    private String project_id;
    private List<BigEventInfo.BigDetails.BigEvent_nts> list;
    private boolean isCanEdit=true;

    @Override
    public View initView() {
        // The load layout must exist first, because bindViews looks up the list inside it.
        view = createViewLoad(R.layout.base_listview,0,R.id.rl_content);
        // This runs from BaseFragment.onCreate, so the arguments must be set before the fragment
        // is added; type and ids are needed by getDatas.
        fetchIntent();// 获取由上一个页面传过来的值
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        return view;
    }

    /**
     * 获取由上一个页面传过来的值
     */
    private void fetchIntent() {
        Bundle arguments = getArguments();
        type = arguments.getString("type");
        project_group_id = arguments.getString("project_group_id");
        project_id = arguments.getString("project_id");
        // Bundle.getBoolean gives false when the key is absent, which overrides the field's
        // default of true.
        isCanEdit=arguments.getBoolean("isCanEdit");
    }

    private void bindViews() {
        lv = (ListView) view.findViewById(R.id.lv_base_listview);

    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String event_id = list.get(position).event_id;
                // The chosen event id is passed to the detail screen through SpUtils under
                // "event_id", not as an intent extra.
                SpUtils.getInstance(context).save("event_id",event_id);
                Intent intent = new Intent(context, InProjectBigEventsDetails.class);
                intent.putExtra("isCanEdit", isCanEdit);
                intent.putExtra("type",type);
                startActivity(intent);

            }
        });

    }



    private void initDatas() {

    }

    /**
     * 去服务器里获取数据
     */
    private void getDatas() {
        loadStart();//开启动画加载
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // An empty project_group_id or project_id is left out of the query instead of being sent
        // blank.
        if (!TextUtils.isEmpty(project_group_id)){
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        if (!TextUtils.isEmpty(project_id)){
            params.addQueryStringParameter("project_id", project_id);
        }
        // These three filters are always sent as "0"; only type and the ids vary.
        params.addQueryStringParameter("code_attr_id", "0");
        params.addQueryStringParameter("start_time", "0");
        params.addQueryStringParameter("end_time", "0");
        params.addQueryStringParameter("type", type);
        // A cache expiry of 0 means repeated GETs from reload or refresh reach the server instead
        // of returning a cached response.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectBigEvents, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("Succed", "网络连接成功");
                // The load layout is dismissed before the body is checked; the branches below may
                // show the no-data or no-network layout again.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // Only errcode 200 is treated as success; any other code shows the server msg
                    // and the retry layout.
                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        Log.i("Big_event_msg", result);

                        BigEventInfo BigEventInfo = new Gson().fromJson(result, BigEventInfo.class);
                        list = BigEventInfo.msg.events;
                        // An empty or missing events list shows the no-data layout and leaves the
                        // previous adapter in place.
                        if (list != null && list.size() > 0) {
                            InProjectBigEAdapter adapter = new InProjectBigEAdapter(context, list);
                            lv.setAdapter(adapter);
                        }else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                        return;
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
        getDatas();
    }

    /**
     * 刷新方式
     *
     * @param project_group_id
     * @param project_id
     */
    public void refresh(String project_group_id, String project_id) {
        this.project_group_id=project_group_id;
        this.project_id=project_id;
        getDatas();
    }


}
