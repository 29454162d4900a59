package com.mellania.ejianli.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmDelayTask;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Adapter for delay-warning task rows. Each row is a SwipeItemLayout whose back menu closes the
 * task's warning and, once the server accepts, drops the row from the list.
 */
public class YanShiJingBaoTwoAdapter extends BaseAdapter {
    private Context context;
    private boolean mChooseCloseAlarm;

    public void setmChooseCloseAlarm(boolean mChooseCloseAlarm) {
        this.mChooseCloseAlarm = mChooseCloseAlarm;
    }

    public YanShiJingBaoTwoAdapter(Context context) {
        this.context = context;
    }

    private List<GetSmDelayTask.Task> mData;//数据

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setmData is
        // called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps the caller's list object, not a copy. A successful close removes entries from that
     * same list.
     */
    public void setmData(List<GetSmDelayTask.Task> mData) {
        this.mData = mData;

        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        YanShiJingBaoHollder hollder;
        View view = convertView;
        // Rows are built only when there is no recycled view. The holder stored as the tag lets
        // recycled rows skip every findViewById.
        if (convertView == null) {

            hollder = new YanShiJingBaoHollder();
            //滑动给自定义item的ViewGroup
            View mView = View.inflate(context, R.layout.item_alert_plan, null);
            //设置菜单的Layout
            View mBackView = View.inflate(context, R.layout.item_close_warn, null);
            //传入滑动布局对象进行创建实例
            view = new SwipeItemLayout(mView, mBackView, null, null);
            hollder.tasknema = (TextView) view.findViewById(R.id.tv_task_name);
            hollder.createname = (TextView) view.findViewById(R.id.tv_create_user);
            hollder.createtime = (TextView) view.findViewById(R.id.tv_create_time);
            hollder.epecttime = (TextView) view.findViewById(R.id.tv_expect_time);
            hollder.tv_come_from = (TextView) view.findViewById(R.id.tv_come_from);

            hollder.tasktype = (ImageView) view.findViewById(R.id.iv_task_type);
            hollder.tasknum = (TextView) view.findViewById(R.id.tv_task_num);

            hollder.type = (TextView) view.findViewById(R.id.tv_type);
            hollder.chooseClose = ((ImageView) view.findViewById(R.id.img_hoose_cloase_itme));
            hollder.imgArrows = ((ImageView) view.findViewById(R.id.img_arrows));
            hollder.rl_close_warn = ((RelativeLayout) view.findViewById(R.id.rl_colse_warn));
            view.setTag(hollder);
        } else {
            hollder = (YanShiJingBaoHollder) convertView.getTag();

        }

        GetSmDelayTask.Task task = mData.get(position);
        hollder.tasknema.setText(task.fileName);
        hollder.createname.setText("上传人:" + task.userName);
        hollder.createtime.setText("创建时间:" + TimeTools.parseTimeYMDHM(task.insertTime));
        hollder.epecttime.setText("预计时间:" + TimeTools.parseTimeYMDHM(task.startDate) + " - " + TimeTools.parseTimeYmd(task.endDate));
        hollder.tv_come_from.setText("来源:" + task.unitName);


        // The type icon is hidden when bimModelId is empty or the literal "0".
        if (StringUtil.isNullOrEmpty(task.bimModelId) || "0".equals(task.bimModelId)) {

            hollder.tasktype.setVisibility(View.GONE);
        } else {

            hollder.tasktype.setVisibility(View.VISIBLE);
        }

        // When it is not empty, warningCount must be a numeric string, because parseInt throws on
        // anything else. The badge shows only for counts above zero.
        if (StringUtil.isNullOrEmpty(task.warningCount) || Integer.parseInt(task.warningCount) <= 0) {
            hollder.tasknum.setVisibility(View.GONE);
        } else {
            hollder.tasknum.setVisibility(View.VISIBLE);
            hollder.tasknum.setText(task.warningCount);
        }
        // Only types 6, 8, 9 and 10 set a label. Any other type leaves whatever text the view
        // already holds, including text from a recycled row.
        if ("6".equals(task.type)) {
            hollder.type.setText("类型:其他");
        } else if ("8".equals(task.type)) {
            hollder.type.setText("类型:总控");
        } else if ("9".equals(task.type)) {
            hollder.type.setText("类型:关键工序");
        } else if ("10".equals(task.type)) {
            hollder.type.setText("类型:合约招采");
        }
        // In selection mode the checkbox replaces the arrow and mirrors task.isSelect.
        if (mChooseCloseAlarm) {
            hollder.chooseClose.setVisibility(View.VISIBLE);
            hollder.imgArrows.setVisibility(View.GONE);
            if (task.isSelect) {
                hollder.chooseClose.setImageResource(R.drawable.check_true);
            } else {
                hollder.chooseClose.setImageResource(R.drawable.check_false);

            }
        } else {
            hollder.chooseClose.setVisibility(View.GONE);
            hollder.imgArrows.setVisibility(View.VISIBLE);
        }

        // The anonymous listener below can only use a final variable, so the row view is copied
        // here.
        final View finalSwipeLayoutAjster = view;
        hollder.rl_close_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeItemLayout) finalSwipeLayoutAjster).smoothCloseMenu();
                // A warning_status of 0 closes the warning. The position is the one captured when
                // this row was last bound.
                setWaring(mData.get(position).fileId, 0, position);
            }
        });
        return view;
    }

    /**
     * Shows a progress dialog, then POSTs file_id and warning_status as JSON with the stored token
     * as Authorization. The dialog is dismissed on both failure and success.
     */
    private void setWaring(String file_id, final int warning_status, final int position) {

        final GetSmDelayTask.Task closedTask = mData.get(position);
        final Dialog dialog = Util.createProgressDialog(context, "正在请求.");
        dialog.show();
        String url = ConstantUtils.updateSmDelayByFile;
        HttpUtils utils = new HttpUtils();
        RequestParams rp = new RequestParams();
        SpUtils sp = SpUtils.getInstance(context);
        String token = sp.get("token", null);
        rp.addHeader("Authorization", token);
        Gson gson = new Gson();
        Map map = new HashMap();
        map.put("file_id", file_id);
        // warning_status goes out as a string, e.g. {"file_id":"…","warning_status":"0"}.
        map.put("warning_status", warning_status + "");
        try {
            StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
            rp.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                String result = responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("tag", result);
                    // Only errcode "200" counts as success. The task that was closed is
                    // removed and the list redrawn; any other code shows the server's msg.
                    if (errcode.equals("200")) {
                        mData.remove(closedTask);

                        notifyDataSetChanged();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Caches the row's child views so getView does not look them up again on recycled rows.
     */
    private class YanShiJingBaoHollder {
        RelativeLayout rl_close_warn;
        TextView tasknema;
        TextView createname;
        TextView createtime;
        TextView epecttime;
        TextView tasknum;
        ImageView tasktype;
        TextView type;
        TextView tv_come_from;
        ImageView chooseClose;
        ImageView imgArrows;
    }
}
