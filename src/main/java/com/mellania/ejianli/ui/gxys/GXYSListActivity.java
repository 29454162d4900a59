package com.mellania.ejianli.ui.gxys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TechListDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.SpUtils;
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

public class GXYSListActivity extends BaseActivity {

    private String houseDeliveryRoomId;

    private String technology_id;

    private String processId;

    private List<TechListDetailBean.MsgBean.ItemsBean> techList;

    private ListView listview;

    private boolean isjm;

    private String technology_name;
    private RelativeLayout rlCodeChange;
    private String intoTtype;
    private TextView tvCodeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_gxyslist);

        // Must run before setBaseTitle and bindViews, which read technology_name and the entry
        // type from the intent.
        fetchIntent();
        setBaseTitle(technology_name);
        // Must come before bindListeners, which attaches to listview and rlCodeChange.
        bindViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just in onCreate, so the list is fetched again each time the
        // user comes back, e.g. from ProcessDetailsActivity.
        getDatas();

    }


    private void fetchIntent() {
        houseDeliveryRoomId = getIntent().getStringExtra("house_delivery_room_id");
        processId = getIntent().getStringExtra("parent_id");
        technology_id = getIntent().getStringExtra("technology_id");
        technology_name = getIntent().getStringExtra("technology_name");
        intoTtype = getIntent().getStringExtra("type");

        // The field's default, false, is the fallback, so list items are clickable unless the
        // caller passes isjm=true.
        isjm = getIntent().getBooleanExtra("isjm", isjm);
    }

    private void bindViews() {
        listview = (ListView) findViewById(R.id.lv_base_listview);
        rlCodeChange = (RelativeLayout) findViewById(R.id.rl_code_change);
        tvCodeName = (TextView) findViewById(R.id.tv_code_name);
        // The floor/layer/room header is shown only when the screen is entered with type
        // "to_gxys". A missing stored name leaves an empty segment, e.g. "A>>>>C".
        if ("to_gxys".equals(intoTtype)) {
            rlCodeChange.setVisibility(View.VISIBLE);
            tvCodeName.setText(SpUtils.getInstance(GXYSListActivity.this).getString("gxys_floor_name", "") + ">>" +
                    SpUtils.getInstance(GXYSListActivity.this).getString("gxys_layer_name", "") + ">>" +
                    SpUtils.getInstance(GXYSListActivity.this).getString("GXYS_ROOM_NAME", ""));
        } else {
            rlCodeChange.setVisibility(View.GONE);
        }
    }


    private void bindListeners() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When isjm is set, tapping an item does nothing.
                if (!isjm) {
                    Intent intent = new Intent(GXYSListActivity.this, ProcessDetailsActivity.class);
                    intent.putExtra("house_delivery_room_id", houseDeliveryRoomId);
                    intent.putExtra("process_id", techList.get(position).process_id);
                    startActivity(intent);
                }
            }
        });

        // Handled by this activity's onClick, which opens GxysCengActivity.
        rlCodeChange.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_code_change:
                Intent intent = new Intent(context, GxysCengActivity.class);
                // The target screen reads pageType; this entry always passes 3.
                intent.putExtra("pageType", 3);
                startActivity(intent);
                break;

        }
    }

    /**
     * Fetches the item list for this room and sends it as "parent_id", taken from technology_id
     * rather than processId. Any reply, even an error code, first clears the loading state; only
     * errcode 200 fills the list.
     */
    private void getDatas() {
        loadStart();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("house_delivery_room_id", houseDeliveryRoomId);
        params.addQueryStringParameter("parent_id", technology_id);

        Log.e("Second", "01" + params.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProcessRoomItems, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("tag", "CodeSelect:" + responseInfo.result.toString());
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            Log.e("TAG", "ProApplyList" + Integer.parseInt(errcode));
                            Log.e("TAG", "GXYSList" + Integer.parseInt(errcode));

                            if (Integer.parseInt(errcode) == 200) {
                                String jsonStr = responseInfo.result;
                                Log.i("Personal_message", jsonStr);

                                Gson gson = new Gson();
                                TechListDetailBean techListDetailBean = gson.fromJson(jsonStr, TechListDetailBean.class);
                                // Replaces the whole list. The adapter rows and the click listener
                                // both read this field, so clicks always index the most recent
                                // reply.
                                techList = techListDetailBean.msg.items;

                                // An empty or missing item list shows the no-data state instead of
                                // an adapter.
                                if (EmptyUtils.isNotEmpty(techList)) {
                                    listview.setAdapter(new TechListDetailAdapter(GXYSListActivity.this, techList));
                                } else {
                                    loadNoData();
                                }
                                Log.i("Mypage_result", jsonStr);
                            } else {
                                Toast.makeText(context, "网络访问失败，请检查网络连接", Toast.LENGTH_LONG)
                                        .show();
                                loadNonet();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadNonet();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        loadNonet();
                    }
                });
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * Binds one row per item. It reads the activity's techList rather than the list passed to the
     * constructor.
     */
    private class TechListDetailAdapter extends BaseListAdapter<TechListDetailBean.MsgBean.ItemsBean> {


        public TechListDetailAdapter(Context context, List<TechListDetailBean.MsgBean.ItemsBean> list) {
            super(context, list);
        }


        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are recycled. The holder caches the child views, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(GXYSListActivity.this, R.layout.item_techlist, null);

                holder.rl_tech_detail = (RelativeLayout) view
                        .findViewById(R.id.rl_tech_detail);
                holder.tv_tech_type = (TextView) view.findViewById(R.id.tv_tech_type);
                holder.tv_tech_status = (TextView) view.findViewById(R.id.tv_tech_status);

                holder.tv_tech_name = (TextView) view.findViewById(R.id.tv_tech_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Only process_type 1, 2 and 3 set the label. Any other value sets nothing, so a
            // recycled row keeps its previous text and color.
            if (techList.get(position).process_type == 1) {
                holder.tv_tech_type.setText("【" + getString(R.string.guanjian) + "】");
                holder.tv_tech_type.setTextColor(getResources().getColor(R.color.bt_gray));
            } else if (techList.get(position).process_type == 2) {
                holder.tv_tech_type.setText("【" + getString(R.string.yiban) + "】");
                holder.tv_tech_type.setTextColor(getResources().getColor(R.color.destroy));
            } else if (techList.get(position).process_type == 3) {
                holder.tv_tech_type.setText("【" + getString(R.string.xingxiang) + "】");
                holder.tv_tech_type.setTextColor(getResources().getColor(R.color.completion_manage));
            }


            // Only status 0 to 3 are mapped. Other values leave the recycled row's previous badge
            // text and background unchanged.
            if (techList.get(position).status == 0) {
                holder.tv_tech_status.setText(getString(R.string.wait_inspect));
                holder.tv_tech_status
                        .setBackgroundResource(R.color.font_has_output_656565);
            } else if (techList.get(position).status == 1) {
                holder.tv_tech_status.setText(getString(R.string.over_inspect));
                holder.tv_tech_status.setBackgroundResource(R.color.font_has_reply_26c648);

            } else if (techList.get(position).status == 2) {
                holder.tv_tech_status.setText(getString(R.string.pass_inspect));
                holder.tv_tech_status.setBackgroundResource(R.color.e3792c);
            } else if (techList.get(position).status == 3) {
                holder.tv_tech_status.setText(getString(R.string.success_inspect));
                holder.tv_tech_status.setBackgroundResource(R.color.font_has_sent_337bcd);
            }

            holder.tv_tech_name.setText(techList.get(position).name);

            return view;
        }

        class ViewHolder {

            RelativeLayout rl_tech_detail;

            TextView tv_tech_type;

            TextView tv_tech_status;

            TextView tv_tech_name;
        }
    }
}
