package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.TowerAlertRecordListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the warning list for one device and position. The status filter ("1" or "2") is set by the
 * hosting activity through setType, and every change fetches the list again.
 */
public class TowerCraneAlertRecorFragment extends BaseFragment {


    private String smart_device_id;
    private String position;
    private SuperRecyclerView mSuperRecyclerView;
    /**
     * Starts at "1" to match the activity's first tab. The adapter also reads this field at bind
     * time to pick the row icon.
     */
    private String mStatus="1";

    private List<TowerAlertRecordListBean.WarningBean> warningBeanList;

    @Override
    public View initView() {

        View view = createViewLoad(R.layout.fragment_tower_crane_alert_recor, 0, 0);

        // The arguments must be set before the view is built. The activity sets them before
        // committing the transaction; without them getArguments() returns null and this line
        // throws.
        Bundle arguments = getArguments();
        smart_device_id = arguments.getString("smart_device_id");
        position = arguments.getString("position");

        mSuperRecyclerView = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        getData();

        return view;
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Each call sends a new GET for the current device, position and status. Every successful
     * non-empty response replaces the adapter.
     */
    private void getData() {

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getActivity()).get("token", null));

        params.addQueryStringParameter("smart_device_id", smart_device_id);
        params.addQueryStringParameter("position", position);
        params.addQueryStringParameter("status", mStatus);

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTowerCraneUnreadWarningList, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // Switches to the loaded state before parsing. A non-200 errcode then overrides it
                // with the no-network state.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    // Only errcode 200 counts as success. Any other code shows the no-network
                    // state and toasts the server's msg.
                    if (Integer.parseInt(errcode) == 200) {

                        TowerAlertRecordListBean towerAlertRecordListBean = JsonUtils.ToGson(msg, TowerAlertRecordListBean.class);

                        // A null or empty warningList shows the no-data state, and no adapter is
                        // set.
                        if (towerAlertRecordListBean.warningList != null && towerAlertRecordListBean.warningList.size() > 0) {
                            // Must be assigned before the adapter is attached, because the adapter
                            // reads this field rather than holding its own copy.
                            warningBeanList = towerAlertRecordListBean.warningList;
                            CheckAdapter checkAdapter = new CheckAdapter();
                            mSuperRecyclerView.setAdapter(checkAdapter);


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
        }));
    }

    /**
     * Called on tab changes. It updates both the query filter and the icon choice, then reloads.
     */
    public void setType(String status) {

        mStatus = status;
        getData();
    }

    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_tower_alert_record, parent, false);

            return new LocalViewHolder(view);

        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {

            // Here position is the row index; it shadows the field holding the device position.
            TowerAlertRecordListBean.WarningBean warningBean = warningBeanList.get(position);

            holder.tv_num.setText(warningBean.device_sn);
            holder.tv_content.setText(warningBean.warning_des);
            // A null or empty collect_time still shows the label, with no time after it.
            if(!TextUtils.isEmpty(warningBean.collect_time)){
                String time = TimeTools.parseTime(warningBean.collect_time, TimeTools.BAR_YMD_HM);
                holder.tv_time.setText("时间："+time);

            }else{
                holder.tv_time.setText("时间：");

            }

            // Any status other than "1" or "2" sets no icon, so a recycled row keeps its earlier
            // background.
            if(mStatus.equals("1")){
                holder.imgIcon.setBackgroundResource(R.drawable.tower_alert_icon);
            }else if(mStatus.equals("2")){
                holder.imgIcon.setBackgroundResource(R.drawable.discharge_alert_icon);
            }
        }

        @Override
        public int getItemCount() {
            // Safe to read without a null check only because the adapter is created after a
            // non-empty list has been assigned.
            return warningBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_num, tv_content, tv_time;
        public ImageView imgIcon;

        public LocalViewHolder(View view) {
            super(view);

            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            imgIcon = (ImageView) view.findViewById(R.id.img_alert_type);

        }
    }
}
