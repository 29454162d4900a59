/*
 * Loads the alarm records of one device and shows one row per alarm description. getData sends the
 * device id with status 2 to the unread warning endpoint and counts the records by description in
 * first-seen order. It then refills typeInfos, the list instance the adapter was built with, and
 * notifies the adapter. A failed request, or a reply whose errcode is not 200, puts the screen in
 * the no-network state, and onReloadClick runs getData again from there.
 */
package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.adapter.TowerCraneAlarmTypeAdapter;
import com.mellania.ejianli.bean.TowerAlertRecordListBean;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 塔吊的报警类型：按报警描述分类列出该设备的未读报警，每类一行。
 * extras: "smart_device_id" 设备id，"device_sn" 设备编号（作标题）。
 */
public class TowerCraneAlarmTypeActivity extends BaseActivity {

    private RecyclerView rv_alarm_type;
    private String smart_device_id;
    private String device_sn;
    /**
     * This field is final and shared with the adapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private final List<TypeInfo> typeInfos = new ArrayList<>();
    private TowerCraneAlarmTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_tower_crane_alarm_type);
        smart_device_id = getIntent().getStringExtra("smart_device_id");
        device_sn = getIntent().getStringExtra("device_sn");
        setBaseTitle(TextUtils.isEmpty(device_sn) ? "报警类型" : device_sn);
        rv_alarm_type = (RecyclerView) findViewById(R.id.rv_alarm_type);
        rv_alarm_type.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TowerCraneAlarmTypeAdapter(typeInfos);
        rv_alarm_type.setAdapter(adapter);
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 取该设备的报警（status 2），按报警描述归类
     */
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        // Sends the login token stored in SpUtils as Authorization, or null when none is stored.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("smart_device_id", smart_device_id);
        params.addQueryStringParameter("status", "2");
        addXUtilThread(new HttpUtils().send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneUnreadWarningList,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading view is cleared before parsing, so a reply with an error
                        // code still ends in the no-network state set below.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            // getString returns the msg field as text even when it holds a JSON
                            // object. ToGson then parses that text into the bean, while on an
                            // error code the same text is shown as the message.
                            String msg = jsonObject.getString("msg");
                            if (!"200".equals(errcode)) {
                                ToastUtils.shortgmsg(context, msg);
                                loadNonet();
                                return;
                            }
                            TowerAlertRecordListBean bean = JsonUtils.ToGson(msg, TowerAlertRecordListBean.class);
                            // LinkedHashMap keeps the types in the order they are first met. For
                            // example, descriptions 超载, empty, 超载 give the rows 超载 with 2 and 其他
                            // with 1.
                            Map<String, Integer> counts = new LinkedHashMap<>();
                            if (bean != null && bean.warningList != null) {
                                for (TowerAlertRecordListBean.WarningBean warning : bean.warningList) {
                                    String type = TextUtils.isEmpty(warning.warning_des) ? "其他" : warning.warning_des;
                                    Integer count = counts.get(type);
                                    counts.put(type, count == null ? 1 : count + 1);
                                }
                            }
                            typeInfos.clear();
                            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                                // info "1" marks a type that has unread alarms
                                typeInfos.add(new TypeInfo(entry.getKey(), entry.getValue() > 0 ? "1" : ""));
                            }
                            adapter.notifyDataSetChanged();
                            // An empty reply shows the no-data state over the cleared list.
                            if (typeInfos.isEmpty()) {
                                loadNoData();
                            }
                        } catch (JSONException e) {
                            // A JSONException while reading errcode or msg is only logged, and the
                            // screen keeps its previous rows and the success state.
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 一种报警类型：名称和提示标记
     */
    public static class TypeInfo {
        private final String typename;
        private final String info;

        public TypeInfo(String typename, String info) {
            this.typename = typename;
            this.info = info;
        }

        public String getTypename() {
            return typename;
        }

        public String getInfo() {
            return info;
        }
    }
}
