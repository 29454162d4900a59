package com.mellania.ejianli.ui.gxys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.NoScrollGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one process's room-by-room status for a project, grouped by floor. Data comes from
 * getProcessRoomsStatus, filtered by project_id and process_id.
 */
public class ProcessProgressDetailActivity extends BaseActivity {

    private TextView tv_project_name;
    private TextView tv_strat_no_yanshou;
    private TextView tv_completed_house_progress;
    private TextView tv_ongoing_house_progress;
    private TextView tv_no_strat_house_progress;
    private ListView lv_unit_house_progress;
    private LinearLayout ll_rooms_house;
    private HouseAdapter houseAdapter;
    private LinearLayout ll_area;
    private GridView gv_unit_house_progress;
    private LinearLayout ll_car_head;
    private boolean isAssignTask;
    private String token;
    private String position;
    private boolean isProjectManager;
    private String unit_id;
    private String unit_name;
    private String project_name;
    private String project_id;
    private String project_group_id;
    private String process_id;
    private String process_name;
    private String img;
    private TextView tv_add;
    private String type;
    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout ll_content;
    private LinearLayout ll_title_detail;


    private List<FloorInfo.FloorsBean> floors = new ArrayList<>();
    private int car_position = 0;

    private final int TO_IMAGE = 1;
    private final int TO_UNIT_IMAGE = 2;
    private ImageView iv_icon;
    private ImageView iv_more;
    private final int CHOOSEPROJECT = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_process_progress_detail,R.id.ll_title_detail ,R.id.ll_content);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // With no project_id in the launching Intent there is nothing to query. The empty state is
        // shown and the user is sent to pick a project, and the fetch then runs from
        // onActivityResult instead.
        if (project_id==null){
            loadNoData();
            startActivityForResult(new Intent(context,ProjectFloorSelectActivity.class),CHOOSEPROJECT);
        }else {
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent counts as a selection. Its "name" and
        // "id" extras replace the current project before reloading.
        if (requestCode==CHOOSEPROJECT&&data!=null){
            project_name = data.getStringExtra("name");
            project_id = data.getStringExtra("id");
            tv_project_name.setText(project_name);
            getData();
        }
    }

    private void getData() {
        String url = ConstantUtils.getProcessRoomsStatus;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_id",project_id);
        params.addQueryStringParameter("process_id",process_id);
        // The loading state goes up before the request. Each callback replaces it with the
        // success, no-network or no-data state.
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有网络，请重试");
                UtilLog.e("tag", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // errcode is compared as a string, so the JSON value may be text or number.
                    // getString throws if "errcode" or "msg" is absent, which only reaches the
                    // catch below.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        // msg is itself a JSON string holding the floors payload, parsed a second
                        // time into FloorInfo.
                        FloorInfo floorInfo = JsonUtils.ToGson(msg, FloorInfo.class);
                        // A missing or empty floors list shows no-data. In that case the adapter
                        // keeps whatever floors it showed before.
                        if (floorInfo.floors!=null&&floorInfo.floors.size()>0){
                            loadSuccess();
                            // Reassigning the field is enough, because HouseAdapter reads floors
                            // on every call rather than holding its own copy.
                            floors= floorInfo.floors;
                            houseAdapter.notifyDataSetChanged();
                            // Room data is always shown in the per-floor ListView. The grid and
                            // the ll_car_head header are hidden here.
                            gv_unit_house_progress.setVisibility(View.GONE);
                            lv_unit_house_progress.setVisibility(View.VISIBLE);
                            ll_car_head.setVisibility(View.GONE);
                        }else {
                            loadNoData();
                        }
                    }else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Field names must match the JSON keys inside msg, because they are filled by
     * JsonUtils.ToGson.
     */
    class FloorInfo implements Serializable{
        public List<FloorsBean> floors;

        class FloorsBean {
            public String house_delivery_floor_id;
            public String floor_name;
            public List<RoomsBean> rooms;

            class RoomsBean {
                public String status;
                public String room_code;
            }
        }
    }

    private void initData() {
        tv_project_name.setText(project_name);
        tv_title.setText(process_name);
    }

    private void bindListener() {
        ll_back.setOnClickListener(this);
        tv_project_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_project_name:
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                // The project picker gets "Floor_intent_id" = "1" only when opened from the
                // project name. The automatic launch in onCreate passes no extras.
                intent.putExtra("Floor_intent_id","1");
                startActivityForResult(intent,CHOOSEPROJECT);
                break;
        }
    }

    private void fetchIntent() {
        //拿到sp中设定好的token
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        process_id = intent.getStringExtra("process_id");
        project_id = intent.getStringExtra("project_id");
        process_name = intent.getStringExtra("process_name");
        UtilLog.e("tag",process_name);
    }

    private void bindViews() {
        // String concatenation turns a missing process_name into the text "null" in the title.
        setBaseTitle(""+process_name);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_strat_no_yanshou = (TextView) findViewById(R.id.tv_strat_no_yanshou);
        tv_completed_house_progress = (TextView) findViewById(R.id.tv_completed_house_progress);
        tv_ongoing_house_progress = (TextView) findViewById(R.id.tv_ongoing_house_progress);
        tv_no_strat_house_progress = (TextView) findViewById(R.id.tv_no_strat_house_progress);
        lv_unit_house_progress = (ListView) findViewById(R.id.lv_unit_house_progress);
        ll_rooms_house = (LinearLayout) findViewById(R.id.ll_rooms_house);
        houseAdapter = new HouseAdapter();
        lv_unit_house_progress.setAdapter(houseAdapter);
        View head = View.inflate(context, R.layout.house_floor_head, null);
        lv_unit_house_progress.addHeaderView(head);

        ll_area = (LinearLayout) findViewById(R.id.ll_area);

        gv_unit_house_progress = (GridView) findViewById(R.id.gv_unit_house_progress);
        ll_car_head = (LinearLayout) findViewById(R.id.ll_car_head);

        ll_back =  (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        ll_title_detail = (LinearLayout) findViewById(R.id.ll_title_detail);


    }


    /**
     * One ListView row per floor, each holding a grid of that floor's rooms.
     */
    private class HouseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return floors.size();
        }

        @Override
        public Object getItem(int position) {
            return floors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null ){
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_unit_floor,null);
                holder.gv_unit_floor = (NoScrollGridView) convertView.findViewById(R.id.gv_unit_floor);
                holder.tv_ceng_count = (TextView) convertView.findViewById(R.id.tv_ceng_count);
                convertView.setTag(holder);
            } else {
               holder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled across floors, so every bind builds a fresh grid adapter for the
            // floor at this position.
            GvUnitFloorAdapter uFloorAdapter = new GvUnitFloorAdapter(floors.get(position).rooms);
            holder.gv_unit_floor.setAdapter(uFloorAdapter);

            // Column count is screen width divided by 75dp, rounded down. For example, 1080px wide
            // at density 3 gives 1080 / 225 = 4 columns.
            int screenWidth = Util.getScreenWidth(context);
            int dp2px = Util.dip2px(context, 75);
            int count = screenWidth/dp2px;
            holder.gv_unit_floor.setNumColumns(count);

            holder.tv_ceng_count.setText(floors.get(position).floor_name);

            return convertView;
        }

        /**
         * Grid of rooms for a single floor. It keeps the list it was built with and does not
         * follow later changes to floors.
         */
        class GvUnitFloorAdapter extends BaseAdapter{
            private List<FloorInfo.FloorsBean.RoomsBean> list;
            public GvUnitFloorAdapter(List<FloorInfo.FloorsBean.RoomsBean> rooms) {
                this.list=rooms;
            }
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {

                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GvViewHolder holder = null;
                if (convertView==null){
                    holder = new GvViewHolder();
                    convertView = View.inflate(context,R.layout.item_lh_process,null);
                    holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                    holder.tv_room_num = (TextView) convertView.findViewById(R.id.tv_room_num);
                    holder.iv_stairs = (ImageView) convertView.findViewById(R.id.iv_stairs);
                    holder.rl_checked = (RelativeLayout) convertView.findViewById(R.id.rl_checked);
                    holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                    convertView.setTag(holder);
                } else {
                    holder = (GvViewHolder) convertView.getTag();
                }

                // An empty status shows the not-started icon. Only "0" to "3" and "-1" choose an
                // icon, and any other value sets no image.
                if (!list.get(position).status.equals("")){
                    holder.iv_status.setVisibility(View.VISIBLE);
                    if (list.get(position).status.equals("0")){
                        holder.iv_status.setImageResource(R.drawable.room_0);
                    }else if (list.get(position).status.equals("1")){
                        holder.iv_status.setImageResource(R.drawable.room_1);
                    }else if (list.get(position).status.equals("2")){
                        holder.iv_status.setImageResource(R.drawable.room_2);
                    }else if (list.get(position).status.equals("3")){
                        holder.iv_status.setImageResource(R.drawable.room_3);
                    }else if (list.get(position).status.equals("-1")){
                        holder.iv_status.setImageResource(R.drawable.not_start);
                    }
                }else {
                    holder.iv_status.setImageResource(R.drawable.not_start);
                }
                holder.tv_room_num.setText(list.get(position).room_code);

                return convertView;
            }
        }
    }

    class GvViewHolder{
        public ImageView iv_stairs;
        public TextView tv_room_num;
        public ImageView iv_status;
        public RelativeLayout rl_checked;
        public ImageView iv_checked;
    }

    class ViewHolder {
        public NoScrollGridView gv_unit_floor;
        public TextView tv_ceng_count;
    }

}
