package com.mellania.ejianli.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.fhys.ChildTaskListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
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
 * Lists project units, each with a grid of its rooms. The list comes from
 * getIndividualTasksRoomList, filtered by the "type" argument, which is sent as "condition".
 */
public class FhysFenfengTaskFragment extends BaseFragment {
    FenghuEntity fhysFencengTaskResult;

    /**
     * Gson target for the "msg" payload. Field names must match the JSON keys exactly, because
     * Gson binds by name.
     */
    public static class FenghuEntity {

        public List<ProjectUnitList> projectUnitList;

        public static class ProjectUnitList {
            public String project_name;
            public String project_id;
            public String house_delivery_unit_id;
            public String house_delivery_unit_name;
            public String project_unit_name;
            public List<RoomList> roomList;


            public static class RoomList {
                public String house_delivery_room_id;
                public String room_code;
            }
        }

    }


    private View view;
    private ListView lv;
    private int type;
    /**
     * Starts empty so getNum() returns 0 before any load. initDatas() replaces the reference with
     * the server list.
     */
    List<FenghuEntity.ProjectUnitList> datas = new ArrayList<>();
    private Adapter adapter;
    LayoutInflater layoutInflater;

    @Override
    public View initView() {

        view = createViewLoad(R.layout.base_lv, 0, R.id.rl_content);
        // Must run before getDatas(), because getDatas() sends type as the query "condition".
        // Without it, the request would go out with the default 0.
        fetchIntent();
        bindViews();
        // Set before the request is sent, because both adapters inflate their rows through it once
        // data arrives.
        layoutInflater = LayoutInflater.from(activity);

        getDatas();

        return view;
    }

    /**
     * Reached only when projectUnitList passes Util.isListNotNull. Each successful load builds a
     * fresh adapter over the new list.
     */
    private void initDatas() {
        datas = fhysFencengTaskResult.projectUnitList;

        adapter = new Adapter();
        lv.setAdapter(adapter);
    }

    /**
     * Reads the token and project_group_id from SpUtils. type is sent as its decimal text, for
     * example 12 becomes "12".
     */
    private void getDatas() {
        String token = SpUtils.getInstance(getActivity()).get("token", null);
        loadStart();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("condition", type + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getIndividualTasksRoomList, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context,
                        getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state is cleared before parsing. The branches below may then switch
                // to the no-data or no-net state instead.
                loadSuccess();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // errcode "200" means msg holds the FenghuEntity JSON; any other code means
                    // msg is text shown as a toast. If either key is missing, the JSONException is
                    // only printed and the view keeps its loaded state.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag",msg);
                    if (errcode.equals("200")) {
                        Gson gson = new Gson();
                        fhysFencengTaskResult = gson.fromJson(msg, FenghuEntity.class);
                        // An empty or absent unit list shows the no-data state instead of a list.
                        if (Util.isListNotNull(fhysFencengTaskResult.projectUnitList)) {
                            initDatas();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        lv = (ListView) view.findViewById(R.id.lv);
    }


    private void fetchIntent() {
        type = getArguments().getInt("type");
    }


    /**
     * One row per project unit: its name above a grid of its rooms.
     */
    class Adapter extends MyBaseAdapter {

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.irem_room_gv, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_name.setText(datas.get(position).project_unit_name);
            // Both branches set a new grid adapter on every bind. A recycled row therefore always
            // shows the rooms of its current position.
            if (viewHolder.myMGVAdapter == null) {
                viewHolder.mgv.setAdapter(new MyMGVAdapter(datas.get(position).roomList));
            } else {
                viewHolder.mgv.setAdapter(new MyMGVAdapter(datas.get(position).roomList));
            }
            return convertView;
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        class ViewHolder {

            private TextView tv_name;
            private MyGridView mgv;
            private MyMGVAdapter myMGVAdapter;

            public ViewHolder(View view) {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                mgv = (MyGridView) view.findViewById(R.id.mgv);
            }

        }


    }

    /**
     * One grid cell per room. It keeps the list reference it is given, so roomList must be
     * non-null for getNum().
     */
    class MyMGVAdapter extends MyBaseAdapter {
        List<FenghuEntity.ProjectUnitList.RoomList> roomList;

        public MyMGVAdapter(List<FenghuEntity.ProjectUnitList.RoomList> roomList) {
            this.roomList = roomList;

        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tv_bg_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // String concatenation turns a null room_code into the text "null" rather than
            // throwing.
            viewHolder.tv.setText("" + roomList.get(position).room_code);
            if("前期任务".equals(roomList.get(position).room_code)){
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the room's child task list. The room code is the title, and this
                        // fragment's type is passed through as "condition".
                        Intent intent = new Intent(context, ChildTaskListActivity.class);
                        intent.putExtra("house_delivery_room_id", roomList.get(position).house_delivery_room_id);
                        intent.putExtra("title", roomList.get(position).room_code);
                        intent.putExtra("condition", type);
                        startActivity(intent);
                    }
                });
            }else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ChildTaskListActivity.class);
                        intent.putExtra("house_delivery_room_id", roomList.get(position).house_delivery_room_id);
                        intent.putExtra("title", roomList.get(position).room_code);
                        intent.putExtra("condition", type);
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        @Override
        public int getNum() {
            return roomList.size();
        }

        /**
         * Swaps in a new room list and redraws the grid.
         */
        public void upData(List<FenghuEntity.ProjectUnitList.RoomList> roomList) {
            this.roomList = roomList;
            notifyDataSetChanged();
        }

        class ViewHolder {

            private TextView tv;

            public ViewHolder(View view) {
                tv = (TextView) view.findViewById(R.id.tv);

            }

        }


    }

}
