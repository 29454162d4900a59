package com.mellania.ejianli.ui.measure;

import android.app.Activity;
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
import com.mellania.ejianli.bean.floorinfo.ProjectRoom;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;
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
 * Lists the rooms of the storey passed in the "storey_id" extra and returns the tapped room's id
 * and code as the activity result.
 */
public class MeasureSelectRoomActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView xlv_choose_floor;
    private ChooseFloorAdapter changeFloorAdapter;
    private List<ProjectRoom.MsgBean.RoomsBean> individualUnits = new ArrayList<>();
    private int oldPosition = -2;
    private String storeyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_choose_single_floor);
        setBaseTitle("选择楼层");
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void fetchIntent() {
        storeyId = getIntent().getStringExtra("storey_id");
    }

    private void getData() {
        // Without the extra, no request is sent and the list stays empty with no loading state
        // shown.
        if (storeyId != null) {
            loadStart();
            Log.e("getHouseDeliveryUnits", storeyId);

            // The storey id is appended as a path segment, e.g. id "12" requests getHouseRooms +
            // "/12".
            String url = ConstantUtils.getHouseRooms + "/" + storeyId;

            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

            utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String errorMsg) {
                    loadNonet();
                    Log.e("getHouseDeliveryUnitsF", error.toString());

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("getHouseDeliveryUnitsS", responseInfo.result.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String code = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        // Only errcode "200" counts as success; any other code shows the same
                        // state as a network failure. A missing errcode or msg throws
                        // JSONException, which is only printed, so the loading state stays as it
                        // was.
                        if (code.equals("200")) {
                            loadSuccess();
                            ProjectRoom projectUnits = JsonUtils.ToGson(responseInfo.result, ProjectRoom.class);

                            // A null room list shows the no-data state. An empty list only clears
                            // the rows and stays in the success state.
                            if (projectUnits.msg.rooms != null) {

                                if (projectUnits.msg.rooms.size() > 0) {
                                    // Clearing before addAll replaces the rows rather than
                                    // appending a second copy on reload.
                                    individualUnits.clear();
                                    individualUnits.addAll(projectUnits.msg.rooms);
                                    changeFloorAdapter.notifyDataSetChanged();

                                    UserTools.getUser(context).getUser_id();

                                } else {
                                    individualUnits.clear();
                                    changeFloorAdapter.notifyDataSetChanged();
                                }
                            } else {
                                individualUnits.clear();
                                changeFloorAdapter.notifyDataSetChanged();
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
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void initData() {
        // Both pull gestures are off, so the XListView listener callbacks are not triggered by
        // dragging.
        xlv_choose_floor.setPullLoadEnable(false);
        xlv_choose_floor.setPullRefreshEnable(false);
    }

    private void bindListener() {
        xlv_choose_floor.setXListViewListener(this);
        xlv_choose_floor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list has a header view, so positions are shifted by one
                ProjectRoom.MsgBean.RoomsBean individualUnit = individualUnits.get(position - 1);

                Intent intent = new Intent();
                // The caller reads these two keys from the result intent.
                intent.putExtra("roomId", individualUnit.house_delivery_room_id);
                intent.putExtra("roomName", individualUnit.room_code);
                Log.e("TAG", "MeasureReport===SelectUnit==2");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void bindViews() {
        xlv_choose_floor = (XListView) findViewById(R.id.xlv_choose_floor);
        // The adapter is given this same list object, so the field must be mutated in place and
        // never reassigned, or the view stops reflecting it.
        changeFloorAdapter = new ChooseFloorAdapter(this, individualUnits);
        xlv_choose_floor.setAdapter(changeFloorAdapter);
    }

    static class ViewHolder {
        TextView tv;
        ImageView iv;
    }

    @Override
    public void onRefresh() {
        // The adapter is not notified here; the cleared rows redraw only when the response
        // arrives.
        individualUnits.clear();
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Row adapter showing each room's code beside a fixed icon.
     */
    class ChooseFloorAdapter extends BaseListAdapter<ProjectRoom.MsgBean.RoomsBean> {

        public ChooseFloorAdapter(Context context,
                                  List<ProjectRoom.MsgBean.RoomsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.base_item_iv_and_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView
                        .findViewById(R.id.tv_base_iv_and_tv);
                holder.iv = (ImageView) convertView
                        .findViewById(R.id.iv_base_iv_and_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The size is set on every bind, so recycled rows also get the 30 dp icon.
            ViewGroup.LayoutParams ivLayoutParams = holder.iv
                    .getLayoutParams();
            ivLayoutParams.width = Util
                    .dip2px(context, 30);
            ivLayoutParams.height = Util
                    .dip2px(context, 30);
            holder.iv.setLayoutParams(ivLayoutParams);
            holder.iv.setBackgroundResource(R.drawable.lt2);
            ProjectRoom.MsgBean.RoomsBean pro = list.get(position);

            // individualUnits is the same list the adapter holds, so this reads the same item as
            // pro.
            holder.tv.setText(individualUnits.get(position).room_code);

            return convertView;
        }

    }
}
