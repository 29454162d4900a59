package com.mellania.ejianli.ui.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.dynamicmanagement.DetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字统计主界面
 */
public class StatisticsFragment extends BaseFragment {
    /**
     * Values of the "currentIndex" argument; each one selects the request URL, the parser branch
     * and the chart type.
     */
    private static final String GONGCHENG = "0";
    private static final String BUHEGE = "1";
    private static final String DANWEIGONGCHENG = "2";
    private String currentIndex;
    private LinearLayout ll_shigongdanwei;
    private LinearLayout ll_danwei;
    private TextView tv_start, tv_end;
    private HistogramView hv;
    private MyListView lv_hv;
    private Button btn_confirm;
    private List<getStPerOfProject.percentageList> percentageLists = new ArrayList<>();
    private MyAdapter myAdapter;
    private TextView tv_danwei;
    private TextView tv_shigong;
    private PieCharView pcv;
    private String token;

    private getStDisOfProject getStDisOfProject;
    private getStPerOfProject getStPerOfProject;
    private int RequestCode_D = 100, RequestCode_S = 200;
    private int ResultCode = 300;
    private String project_id;
    private ImageView iv_danwei;
    private ImageView iv_shigongdanwei;
    private ArrayList<String> times = new ArrayList<>();
    private String newTime;
    private View view2;
    private LinearLayout ll_fu;
    private ImageView iv_delete_time;
    private String project_group_id;
    private LinearLayout ll_fragment_title;
    private String selector_position_shigong;
    View view = null;
    private final int TO_PROJECT = 1;
    private final int TO_UNIT = 2;

    @Override
    public View initView() {
        fetchIntent();
        view = createViewLoad(R.layout.fragment_statistics, R.id.ll_fragment_title, R.id.sv_content);
        view2 = view.findViewById(R.id.view2);
        ll_fragment_title = (LinearLayout) view.findViewById(R.id.ll_fragment_title);
        ll_shigongdanwei = (LinearLayout) view.findViewById(R.id.ll_shigongdanwei);
        ll_danwei = (LinearLayout) view.findViewById(R.id.ll_danwei);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        tv_end = (TextView) view.findViewById(R.id.tv_end);
        hv = (HistogramView) view.findViewById(R.id.hv);
        lv_hv = (MyListView) view.findViewById(R.id.lv_hv);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
        tv_shigong = (TextView) view.findViewById(R.id.tv_shigong);
        pcv = (PieCharView) view.findViewById(R.id.pcv);
        iv_danwei = (ImageView) view.findViewById(R.id.iv_danwei);
        iv_shigongdanwei = (ImageView) view.findViewById(R.id.iv_shigongdanwei);
        iv_delete_time = (ImageView) view.findViewById(R.id.iv_delete_time);


        return view;
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    public void initData() {
        loadSuccess();

        // A new empty adapter is created but not attached to lv_hv, so rows already shown stay
        // until the next parse.
        if (myAdapter != null) {
            percentageLists.clear();
            myAdapter = new MyAdapter(context, percentageLists);
            myAdapter.notifyDataSetChanged();
        }
        switch (currentIndex) {
            case GONGCHENG:
                ll_shigongdanwei.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                break;
            case BUHEGE:

                // Clears the histogram until new data is fetched.
                ArrayList<HistogramData> items = new ArrayList<>();

                hv.upData(items);

                break;
            case DANWEIGONGCHENG:
                btn_confirm.setVisibility(View.GONE);
                ll_fragment_title.setVisibility(View.GONE);
                getData();
                break;
        }

        // Index 0 holds the start time and index 1 the end time, and "0" means unset. This runs on
        // every initData call, so the list grows by three each time, but only indices 0 and 1 are
        // ever read, so dates chosen earlier survive a unit change.
        times.add("0");
        times.add("0");
        times.add("0");
        bindListener();

        // currentIndex must be one of the numeric constants above, or parseInt throws.
        hv.setType(Integer.parseInt(currentIndex));
    }

    /**
     * 根据返回的数据显示图表
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("authorization", token);
        String getUrl = "";
        // The group view is filtered only by project_group_id, so project_id is left out there.
        if (!currentIndex.equals(DANWEIGONGCHENG)) {
            if (!StringUtil.isNullOrEmpty(project_id)) {
                params.addQueryStringParameter("project_id", project_id);
            }
        }


        switch (currentIndex) {

            case GONGCHENG:
                getUrl = ConstantUtils.getStPerOfProject;
                if (!times.get(0).equals("0")) {
                    params.addQueryStringParameter("start_time", times.get(0));
                }
                if (!times.get(1).equals("0")) {
                    params.addQueryStringParameter("end_time", times.get(1));
                }
                break;
            case BUHEGE:
                getUrl = ConstantUtils.getStDisOfProject;
                if (!times.get(0).equals("0")) {
                    params.addQueryStringParameter("start_time", times.get(0));
                }
                if (!times.get(1).equals("0")) {
                    params.addQueryStringParameter("end_time", times.get(1));
                }
                // The selected construction unit is filtered by its displayed name, so an empty
                // label means all units.
                if (!StringUtil.isNullOrEmpty(tv_shigong.getText().toString())) {
                    params.addQueryStringParameter("unit_name", tv_shigong.getText().toString());

                }
                break;
            case DANWEIGONGCHENG:
                getUrl = ConstantUtils.getStPerOfProjectGroup;
                break;
            default:
                // An unknown index returns before loadStart, so the loading state is never
                // entered.
                return;

        }
        // project_group_id is sent for every view, even when it is null in preferences.
        params.addQueryStringParameter("project_group_id", project_group_id);

        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                String result = responseInfo.result;
                UtilLog.e("TAG", "responseInfo=" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");


                    // errcode is compared as text, and the payload is the JSON string held in
                    // "msg", not a nested object.
                    if (errcode.equals("200")) {
                        if (!StringUtil.isNullOrEmpty(msg)) {
                            parse(msg);
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNoData();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();

            }
        });

    }

    /**
     * 解析数据
     *
     * @param string
     */
    private void parse(String string) {

        switch (currentIndex) {
            case GONGCHENG:

                getStPerOfProject = JsonUtils.ToGson(string, getStPerOfProject.class);
                if (getStPerOfProject.percentageLists != null && getStPerOfProject.percentageLists.size() > 0) {
                    lv_hv.setVisibility(View.VISIBLE);
                    // The list reference is replaced with the parsed one, and a new adapter is
                    // bound to it.
                    percentageLists = getStPerOfProject.percentageLists;
                    myAdapter = new MyAdapter(context, percentageLists);
                    lv_hv.setAdapter(myAdapter);
                } else {
                    loadNoData();
                }


                break;
            case BUHEGE:

                final List<HistogramData> items = new ArrayList<>();
                getStDisOfProject = JsonUtils.ToGson(string, getStDisOfProject.class);

                UtilLog.e("TAG", "getStDisOfProject" + getStDisOfProject.toString());


                if (getStDisOfProject.disqualifications != null && getStDisOfProject.disqualifications.size() > 0) {
                    hv.setVisibility(View.VISIBLE);
                    // items is captured by the click listener below, so bar index i maps to
                    // items.get(i) in this order.
                    for (getStDisOfProject.disqualification entity : getStDisOfProject.disqualifications) {
                        items.add(new HistogramData(entity.count, "" + entity.count, "", entity.alias + "", true, entity.sequence));
                    }
                    UtilLog.e("TAG", "items=" + items.toString());

                    hv.setRectColor(getResources().getColor(R.color.bg_red));
                    hv.upData(items);
                    hv.setOnItemClickListener(new HistogramView.OnItemClickListener() {
                        @Override
                        public void onItem(int i) {

                            Intent intent = new Intent(context, StatisticsUnqualifiedList.class);
                            intent.putExtra("project_id", project_id);
                            // The detail screen gets the same project, time and unit filters as
                            // this request, so its list matches the clicked bar.
                            if (!times.get(0).equals("0")) {

                                intent.putExtra("start_time", times.get(0));
                            }
                            if (!times.get(1).equals("0")) {
                                intent.putExtra("end_time", times.get(1));

                            }
                            if (!StringUtil.isNullOrEmpty(tv_shigong.getText().toString())) {
                                intent.putExtra("unit_name", tv_shigong.getText().toString());

                            }
                            intent.putExtra("sequence", items.get(i).content);
                            intent.putExtra("title", items.get(i).yValue);
                            startActivity(intent);
                        }
                    });
                } else {
                    hv.setVisibility(View.GONE);
                }


                break;
            case DANWEIGONGCHENG:

                List<PieCharData> pcdata = new ArrayList<>();

                getStPerOfProjectGroup getStPerOfProjectGroup = JsonUtils.ToGson(string, getStPerOfProjectGroup.class);
                if (getStPerOfProjectGroup != null) {
                    pcv.setVisibility(View.VISIBLE);
                    // The two slices always add up to 100. Example: percentage 20.0 gives 20 done
                    // and 80 not done.
                    pcdata.add(new PieCharData(0xffffb239, getStPerOfProjectGroup.percentage, "已完成"));
                    pcdata.add(new PieCharData(0xff326765, (100f - getStPerOfProjectGroup.percentage), "未完成"));
                    pcv.upData(pcdata);

                }


                break;

        }
    }

    private void bindListener() {
        btn_confirm.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);

        ll_danwei.setOnClickListener(this);
        ll_shigongdanwei.setOnClickListener(this);

        iv_danwei.setOnClickListener(this);
        iv_shigongdanwei.setOnClickListener(this);
        iv_delete_time.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        final Intent intent;
        intent = new Intent(context, DetailsActivity.class);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_shigongdanwei:
                UtilLog.e("TAG", "ll_shigongdanwei");
                // Request code 2 must match the branch in onActivityResult that reads "unit_id"
                // and "name".
                startActivityForResult(new Intent(context, ShiGongListActivity.class), TO_UNIT);


                break;
            case R.id.ll_danwei:
                UtilLog.e("TAG", "ll_damwei");

                // Request code 1 must match the branch in onActivityResult that reads "id" and
                // "name".
                startActivityForResult(new Intent(context, SelectFloorActivity.class), TO_PROJECT);

                break;
            case R.id.iv_danwei:


                // Clearing the unit also clears the construction unit, since that choice belongs
                // to the unit. Nothing is refetched until confirm is pressed.
                project_id = "";
                tv_danwei.setText("全部");
                iv_danwei.setVisibility(View.GONE);
                tv_shigong.setText("");
                iv_shigongdanwei.setVisibility(View.GONE);

                break;
            case R.id.iv_shigongdanwei:
                selector_position_shigong = "";
                tv_shigong.setText("");
                iv_shigongdanwei.setVisibility(View.GONE);

                break;
            case R.id.btn_confirm:
                getData();
                break;

            case R.id.tv_start:
                // 第二个参数：0 设置开始时间，1 设置结束时间
                showTimePicker(tv_start, 0);

                break;
            case R.id.tv_end:


                showTimePicker(tv_end, 1);

                break;
            case R.id.iv_delete_time:
                // Resetting both to "0" makes the next request omit start_time and end_time.
                times.set(0, "0");
                times.set(1, "0");
                tv_start.setText("选择开始时间");
                tv_end.setText("选择结束时间");
                break;


        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is only read on RESULT_OK, so a cancelled picker leaves the filters unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_PROJECT) {


            // A missing "id" extra gives "0", which is non-empty and so is still sent as
            // project_id.
            project_id = data.getIntExtra("id", 0) + "";
            tv_danwei.setText(data.getStringExtra("name"));
            iv_danwei.setVisibility(View.VISIBLE);


            // Only DANWEIGONGCHENG fetches from initData; the other views wait for the confirm
            // button.
            initData();
        } else if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {

            selector_position_shigong = data.getStringExtra("unit_id");
            tv_shigong.setText(data.getStringExtra("name"));
            iv_shigongdanwei.setVisibility(View.VISIBLE);


            initData();
        }
    }

    /**
     * 获取flag 页面
     */
    private void fetchIntent() {
        // token may be null if no login was stored, and is sent as the authorization header as is.
        token = SpUtils.getInstance(context).getString("token", null);
        Bundle arguments = getArguments();
        // Arguments must carry "currentIndex"; a null value makes the switches in initData and
        // getData throw.
        currentIndex = arguments.getString("currentIndex");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);

    }

    class ViewHolder {
        HistogramView hv;
        TextView tv_name;
    }

    /**
     * 设置时间
     *
     * @param textview
     * @param i
     */
    private void setTime(TextView textview, int i) {

        if (newTime != null)
        {
            // Both branches write the picked value the same way. A comparison only happens once
            // both ends are set, as Long values, and start must be strictly less than end, so the
            // same day twice is rejected. Example: "1500000000" against "1500086400" passes.
            if ((i == 0 && times.get(1).equals("0")) || (i == 1 && times.get(0).equals("0"))) {
                Collections.fill(times.subList(i, i + 1), newTime);
                textview.setText(TimeTools.parseTime(times.get(i), TimeTools.BAR_YMD));
            } else {
                String previous = times.get(i);
                Collections.fill(times.subList(i, i + 1), newTime);
                if (Long.valueOf(times.get(0)) < Long.valueOf(times.get(1))) {
                    textview.setText(TimeTools.parseTime(times.get(i), TimeTools.BAR_YMD));
                } else {
                    ToastUtils.shortgmsg(context, "开始时间必须小于结束时间");
                    times.set(i, previous);
                }
            }


        } else {
            // A null newTime means the picker fired no change before submit, so today's date is
            // taken as the picked value.
            newTime = TimeTools.createTime(TimeTools.getCurTime(TimeTools.ZI_YMD), TimeTools.ZI_YMD);
            if ((i == 0 && times.get(1).equals("0")) || (i == 1 && times.get(0).equals("0"))) {
                Collections.fill(times.subList(i, i + 1), newTime);
                textview.setText(TimeTools.parseTime(times.get(i), TimeTools.BAR_YMD));
            } else {
                String previous = times.get(i);
                Collections.fill(times.subList(i, i + 1), newTime);
                if (Long.valueOf(times.get(0)) < Long.valueOf(times.get(1))) {
                    textview.setText(TimeTools.parseTime(times.get(i), TimeTools.BAR_YMD));
                } else {
                    ToastUtils.shortgmsg(context, "开始时间必须小于结束时间");
                    times.set(i, previous);
                }
            }
        }

        // Cleared after every submit so the next picker starts from today unless the user scrolls
        // it.
        newTime = null;

    }


    class MyAdapter extends BaseListAdapter<getStPerOfProject.percentageList> {
        ViewHolder viewHolder = null;

        /**
         * 必须要有自定义构造器，才能初始化inflater和items
         *
         * @param context
         * @param items   外界传进来的数据
         */
        public MyAdapter(Context context, List<getStPerOfProject.percentageList> items) {
            super(context, items);
        }

        /**
         * The ViewHolder is reused through the tag, so a recycled row only rebinds its data.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            final List<HistogramData> items = new ArrayList();
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_histogram, null);
                viewHolder.hv = (HistogramView) convertView.findViewById(R.id.hv);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            getStPerOfProject.percentageList percentageList = (getStPerOfProject.percentageList) getItem(position);
            float gross = percentageList.gross;
            float percentage = percentageList.percentage;
            viewHolder.tv_name.setText(percentageList.examine);
            // Each row shows two bars: gross first, then result, both labelled with the same
            // percentage.
            items.add(new HistogramData(percentageList.gross, "" + percentageList.gross, "" + percentageList.percentage, "", false));

            if (percentageList.result != null) {
                // A non-null result must be a numeric string, or parseFloat throws. A null result
                // draws a zero-height second bar.
                items.add(new HistogramData(Float.parseFloat(percentageList.result + ""), percentageList.result, "" + percentageList.percentage, "", false));
            } else {
                items.add(new HistogramData(Float.parseFloat("0"), "0", "" + percentageList.percentage, "", false));

            }

            viewHolder.hv.setRectColor(StatisticsFragment.this.getResources().getColor(R.color.bg_red));
            viewHolder.hv.upData(items);


            return convertView;
        }
    }

    /**
     * 数据
     */

    class getStPerOfProject {
        List<percentageList> percentageLists;


        class percentageList {
            String examine;//: "xx",
            String result;  //: "已完成",(可为空)
            float gross;// : 100,
            float percentage;// : 20.0


        }


    }

    class getStPerOfProjectGroup {

        float percentage;// : 20.0


    }


    class getStDisOfProject {
        List<disqualification> disqualifications;


        class disqualification {
            int rowno;
            int scene_template_info_id;
            String sequence;
            String examine;
            String alias;
            int count;

        }
    }


    /**
     * 主要方法
     *
     * @param H_or_M 显示所选时间的文本框
     * @param index  开始时间或者结束时间
     */
    private void showTimePicker(final TextView H_or_M, final int index) {
        final PopupWindow pw_timepicker = new PopupWindow(context);

        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker_add_schedule, null);
        final TimePickerView tpv = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        tpv.setPickerType(2);

        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {

                // Every scroll overwrites newTime, and setTime reads it on submit.
                newTime = TimeTools.createTime(time, TimeTools.ZI_YMD);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTime(H_or_M, index);
                pw_timepicker.dismiss();

            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();

            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the stored time for this end are both reset here.
                H_or_M.setText("请选择时间");
                times.set(index, "0");
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the picker is open and restored only in the dismiss listener.
        Util.setScreenAlpha(activity, 0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background lets the popup close on an outside touch and on back.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        pw_timepicker.setFocusable(true);//获取焦点
        pw_timepicker.setOutsideTouchable(true);//点击外部消失
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

        pw_timepicker.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


        //控制背景亮度
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1.0f);
            }
        });
    }


}
