package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.ui.qhj.inspectioncount.FindCompareActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.InspectionCircleActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.InspectionCountActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.SafePdfCountActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.SearchInspectionTaskActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu of inspection statistics. Each row either opens a statistics screen, or asks for a month
 * (reply count and monthly change rows), fetches a document URL for that month and opens the URL
 * with ACTION_VIEW.
 */
public class InspectionCountAllFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.rl_reply_count)
    RelativeLayout rlReplyCount;
    @BindView(R.id.rl_problem_chart)
    RelativeLayout rlProblemChart;
    @BindView(R.id.rl_month_change)
    RelativeLayout rlMonthChange;
    @BindView(R.id.rl_project_safe)
    RelativeLayout rlProjectSafe;
    @BindView(R.id.rl_project_problem)
    RelativeLayout rlProjectProblem;
    @BindView(R.id.rl_safe_count)
    RelativeLayout rlSafeCount;
    @BindView(R.id.rl_quality_safe_count)
    RelativeLayout rlQualitySafeCount;
    @BindView(R.id.rl_compare)
    RelativeLayout rlCompare;
    @BindView(R.id.rl_alert_file)
    RelativeLayout rlAlertFile;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.rl_inspection_task_search)
    RelativeLayout rlInspectionTaskSearch;
    @BindView(R.id.rl_safe_pdf)
    RelativeLayout rlSafePdf;
    private Context context;

    public static InspectionCountAllFragment newInstance() {
        return new InspectionCountAllFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection_count_all, null);

        // Binding happens here, so every @BindView field is non-null from this point until the
        // view is torn down.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here rather than in onCreate because the bound views exist only
        // after onCreateView has run.
        rlReplyCount.setOnClickListener(this);
        rlProblemChart.setOnClickListener(this);
        rlMonthChange.setOnClickListener(this);
        rlProjectProblem.setOnClickListener(this);
        rlSafeCount.setOnClickListener(this);
        rlQualitySafeCount.setOnClickListener(this);
        rlCompare.setOnClickListener(this);
        rlAlertFile.setOnClickListener(this);
        rlSafePdf.setOnClickListener(this);
        rlInspectionTaskSearch.setOnClickListener(this);

        // Shown regardless of the visibility set in the layout.
        rlInspectionTaskSearch.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker type decides which request runs on submit: 1 fetches the reply count, 2
            // fetches the monthly change.
            case R.id.rl_reply_count:
                showTimePicker(1);
                break;
            case R.id.rl_problem_chart:
                // SafePdfCountActivity serves three rows, and the String extra "type" selects
                // which one: "1" safe PDF, "2" project problem, "3" problem chart. The value must
                // stay a String, not an int.
                Intent intent = new Intent(context, SafePdfCountActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.rl_month_change:
                showTimePicker(2);
                break;
            case R.id.rl_project_problem:
                Intent intent2 = new Intent(context, SafePdfCountActivity.class);
                intent2.putExtra("type", "2");
                startActivity(intent2);
                break;
            case R.id.rl_safe_count:
                startActivity(new Intent(context, InspectionCircleActivity.class));
                break;
            case R.id.rl_quality_safe_count:
                startActivity(new Intent(context, InspectionCountActivity.class));
                break;
            case R.id.rl_compare:
                startActivity(new Intent(context, FindCompareActivity.class));
                break;
            case R.id.rl_alert_file:
                // This row only shows a placeholder toast.
                ToastUtils.show("敬请期待");
                break;
            case R.id.rl_safe_pdf:
                Intent intent5 = new Intent(context, SafePdfCountActivity.class);
                intent5.putExtra("type", "1");
                startActivity(intent5);
                break;
            case R.id.rl_inspection_task_search:
                startActivity(new Intent(context, SearchInspectionTaskActivity.class));
                break;
        }
    }

    /**
     * 时间选择器
     */
    private String startTime;
    /**
     * Both fields outlive a single popup. startTime is cleared each time the picker opens, so
     * submitting without scrolling takes the current month that the fresh picker shows. time is the
     * six-digit year+month value sent as the query parameter.
     */
    private String time;

    /**
     * Month picker shown as a bottom sheet. On submit it fills time and starts the request
     * matching pickerType; any type other than 1 or 2 just closes the popup.
     */
    private void showTimePicker(final int pickerType) {// 下方弹出日历控件
        startTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高度
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽度

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);

        // 实例化视图
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(5);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String t) {
                // Fires only when the wheel moves. If the user submits straight away, startTime
                // stays empty.
                startTime = TimeTools.createTime(t);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(startTime)) {
                    // Takes characters 0-3 (year) and 5-6 (month), skipping the separator at index
                    // 4. This relies on parseTime returning at least seven characters in that
                    // shape; year "yyyy" plus month "MM" gives six digits.
                    time = TimeTools.parseTime(startTime).substring(0, 4) + TimeTools.parseTime(startTime).substring(5, 7);
                } else {
                    // Falls back to the current month. The first 8 characters of getCurTime must
                    // be exactly "yyyy年MM月" (4 + 1 + 2 + 1 = 8) for the pattern to parse. The
                    // timestamp is turned back into a string so both branches leave startTime in
                    // the same form.
                    startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                    time = TimeTools.parseTime(startTime).substring(0, 4) + TimeTools.parseTime(startTime).substring(5, 7);
                }
                if (pickerType == 1) {
                    getReplyCount();
                } else if (pickerType == 2) {
                    getMonthChange();
                }
                // The request has only been dispatched at this point; its result arrives later in
                // the callback.
                pw_timepicker.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // Dims the activity while the popup is open. The dismiss listener restores full alpha,
        // which covers submit, cancel and outside touches alike.
        Util.setScreenAlpha(getActivity(), 0.7f);

        pw_timepicker.setContentView(view);// 设置视图
        // A non-null background is what lets outside touches and the back key dismiss the popup on
        // older Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);// 获取焦点
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);// 添加退出动画

        // ll_all only supplies a window token, so the fragment view must already be attached when
        // this runs.
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示在底部
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * Requests the reply count document for the month in time and opens its URL. A usable response
     * has the shape {"errcode": "200", "msg": {"mime": url}}.
     */
    private void getReplyCount() {
        String url = ConstantUtils.getPSReplay;
        // token is null when none has been stored.
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("time", time);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        UtilLog.e("TAG", "" + msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "" + responseInfo.result.toString());
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String errcode = jo.getString("errcode");
                            // Read as a string first so the error toast can show it; on success
                            // the same key is read again as an object.
                            String msg = jo.getString("msg");
                            if (errcode.equals("200")) {
                                JSONObject result = jo.getJSONObject("msg");
                                // A malformed body, or a "msg" without "mime", throws
                                // JSONException. That exception is only logged, so the user sees
                                // no toast.
                                String mime = result.getString("mime");
                                // An empty URL means the server has no document for that month.
                                if (TextUtils.isEmpty(mime)) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂无数据！");
                                } else {
                                    Intent intent = new Intent();
                                    // The URL is left to whatever app handles ACTION_VIEW for it,
                                    // typically a browser.
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(mime);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //安全月报

    private void getMonthChange() {
        // Same flow and response shape as getReplyCount; only the endpoint differs.
        String url = ConstantUtils.getPSPatrolByTime;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("time", time);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, params, new
                RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        UtilLog.e("TAG", "" + msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "" + responseInfo.result.toString());
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            if (errcode.equals("200")) {
                                JSONObject result = jo.getJSONObject("msg");
                                String mime = result.getString("mime");
                                if (TextUtils.isEmpty(mime)) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂无数据！");
                                } else {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(mime);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
