package com.mellania.ejianli.ui.gxys;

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
import com.mellania.ejianli.bean.GetProjectFloors;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.measure.BaseMeasureMarkActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView slv;
    private List<GetProjectFloors.Floor> floorList;
    /**
     * This default applies when the launching intent has no isFromJianmo extra.
     */
    private boolean isFromJianmo = true;// 是否来自于jianmo
    private String mProjectId;
    private String floor_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.code_list);
        setBaseTitle("层户列表");
        fetchIntent();
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        slv.setOnItemClickListener(this);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        mProjectId = intent.getStringExtra("project_id");
        // 是否来自于jianmo
        isFromJianmo = intent.getBooleanExtra("isFromJianmo", isFromJianmo);
        floor_name = intent.getStringExtra("floor_name");
    }

    private void bindViews() {
        slv = (ListView) findViewById(R.id.slv);
    }

    /**
     * The floors are refetched on every resume, not only in onCreate, so the list refreshes
     * whenever a screen opened from here is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        Log.e("TAG", "ProApplyList--getData");
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.lhProjectFloors + "/"
                        + mProjectId,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading state ends before parsing. A non-200 code or a JSON error
                        // then switches to the no-network state.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            Log.e("TAG", "ProApplyList" + jsonObject.toString());
                            if (Integer.parseInt(errcode) == 200) {
                                Log.i("Personal_message", responseInfo.result);
                                GetProjectFloors projectFloors = JsonUtils
                                        .ToGson(msg, GetProjectFloors.class);
                                // floorList is assigned even when it is empty or null. onItemClick
                                // indexes this same list, which matches the adapter built from it.
                                floorList = projectFloors.floors;
                                if (EmptyUtils.isNotEmpty(floorList)) {
                                    slv.setAdapter(new FloorAdapter(
                                            CodeListActivity.this, floorList));
                                } else {
                                    loadNoData();
                                }
                            } else {
                                Toast.makeText(context, "网络访问失败，请检查网络连接", Toast.LENGTH_LONG).show();
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadNonet();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        GetProjectFloors.Floor floor = floorList.get(position);

        // Both the drawing id and its mime type are required before any drawing screen opens.
        // Otherwise only a toast asks for a drawing to be uploaded first.
        if (StringUtil.isNullOrEmpty(floor.actual_measure_drawing_id) || StringUtil.isNullOrEmpty(floor.mime)) {
            ToastUtils.shortgmsg(context, "当前层下没有图纸，请先上传图纸后，才能做后续操作");
            return;
        }

        // The two branches differ only in mode. pageType 5 edits measuring points and passes
        // isFromJianmo. pageType 4 also passes this row's floor_name as floor_layer_name.
        // floor_name in both is the value this screen was started with, not the row's.
        if (isFromJianmo) {
            //跳转到编辑图纸测点信息的页面
            Intent intent = new Intent(context, BaseMeasureMarkActivity.class);
            intent.putExtra("pageType", 5);

            intent.putExtra("floor_name", floor_name);
            intent.putExtra("actual_measure_drawing_id", floor.actual_measure_drawing_id);
            intent.putExtra("draw_mime", floor.mime);
            intent.putExtra("draw_name", floor.name);
            intent.putExtra("house_delivery_floor_id", floor.house_delivery_floor_id);
            intent.putExtra("isFromJianmo", isFromJianmo);

            startActivity(intent);
        } else {
            Intent intent = new Intent(context, BaseMeasureMarkActivity.class);
            intent.putExtra("pageType", 4);

            intent.putExtra("floor_name", floor_name);
            intent.putExtra("floor_layer_name", floor.floor_name);
            intent.putExtra("actual_measure_drawing_id", floor.actual_measure_drawing_id);
            intent.putExtra("draw_mime", floor.mime);
            intent.putExtra("house_delivery_floor_id", floor.house_delivery_floor_id);
            intent.putExtra("draw_name", floor.name);
            startActivity(intent);
        }
    }

    class FloorAdapter extends BaseListAdapter<GetProjectFloors.Floor> {

        public FloorAdapter(Context context, List<GetProjectFloors.Floor> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder vh;
            if (convertView == null) {
                View l = inflater.inflate(R.layout.item_code_list, null);
                View r = inflater.inflate(R.layout.item_code_list_right, null);
                // Each row wraps a content layout and a swipe-revealed action layout. The view
                // lookups below run on the wrapper, so the ids may live in either layout.
                view = new SwipeItemLayout(l, r, null, null);
                vh = new ViewHolder();
                vh.iv_back = (ImageView) view.findViewById(R.id.iv_back);
                vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
                vh.cbv = (CircleBackView) view.findViewById(R.id.cbv);
                vh.tv_state = (TextView) view.findViewById(R.id.tv_state);
                vh.tv_synch = (TextView) view.findViewById(R.id.tv_synch);
                vh.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                vh.tv_set_process = (TextView) view.findViewById(R.id.tv_set_process);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            // Visibility is set in both branches on every bind, so a recycled row never keeps a
            // state from an earlier bind.
            if (isFromJianmo) {
                vh.tv_set_process.setVisibility(View.VISIBLE);
            } else {
                vh.tv_set_process.setVisibility(View.GONE);
            }

            final GetProjectFloors.Floor floor = list.get(position);
            vh.tv_name.setText(list.get(position).floor_name);
            if (isFromJianmo) {
                //来自于jianmo时显示同步楼层图纸
                vh.tv_synch.setVisibility(View.VISIBLE);
            } else {
                vh.tv_synch.setVisibility(View.GONE);
            }


            // Listeners are reassigned on every bind. A recycled row's buttons therefore act on
            // the floor now shown, not the one the row was first inflated for.
            vh.tv_set_process.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CodeListActivity.this, FirstCodeSelectListActivity.class);
                    intent.putExtra("hideChangeCode", true);
                    intent.putExtra("house_delivery_floor_id", floor.house_delivery_floor_id);
                    // This passes the screen-level floor_name from the intent, not
                    // floor.floor_name of this row.
                    intent.putExtra("floor_name", floor_name);
                    startActivity(intent);
                }
            });

            vh.tv_synch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Syncing is only allowed when process_init is 1, that is, when processes are
                    // already set up. Any other value shows a toast instead. The floor is read
                    // from list at click time.
                    if (list.get(position).process_init == 1) {
                        Intent intent = new Intent(CodeListActivity.this, SyncFloorListActivity.class);
                        intent.putExtra("project_id", mProjectId);
                        intent.putExtra("floor_id", list.get(position).house_delivery_floor_id);

                        Log.e("TAG", "To==Sync==Floor:" + list.get(position).house_delivery_floor_id);

                        startActivity(intent);
                    } else {
                        ToastUtils.shortgmsg(CodeListActivity.this, "尚未设置工序，请先设置工序！");
                    }
                }
            });

            return view;
        }

        class ViewHolder {
            private ImageView iv_back;
            private TextView tv_name;
            private CircleBackView cbv;
            private TextView tv_state;
            private TextView tv_synch;
            private TextView tv_delete;
            private TextView tv_set_process;
        }

    }

}
