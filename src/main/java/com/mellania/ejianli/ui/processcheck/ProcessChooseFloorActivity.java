package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * Lists the projects of the stored unit. Tapping a row's check mark returns that project to the
 * caller and closes the screen.
 */
public class ProcessChooseFloorActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private XListView xlv_choose_floor;
    private RelativeLayout rl_back;
    private List<FloorsInfo.ProjectsEntity> data = new ArrayList<FloorsInfo.ProjectsEntity>();

    private ChooseFloorAdapter changeFloorAdapter;


    /**
     * -2 never equals a list position, so the comparison made when a row is tapped passes for any
     * row.
     */
    private int oldPosition = -2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_process_choose_floor, R.id.ll_top,
                R.id.xlv_choose_floor);
        bindViews();
        bindListener();
        initData();
        getData();// 获取数据
    }

    /**
     * Reads token, project group and unit from SpUtils and sends the two ids both in the path and
     * as query parameters. Results are appended to data, so a caller that reloads must clear data
     * first.
     */
    private void getData() {
        loadStart();

        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get(
                "project_group_id", null);
        String unit_id = SpUtils.getInstance(context).get("unit_id", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unit_id", unit_id);
        String urlPath = ConstantUtils.getProjectsOfUnit + "/"
                + project_group_id + "/" + unit_id;
        UtilLog.e("tag", unit_id + "--" + project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, urlPath, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String s) {
                        ToastUtils.shortgmsg(context, "网络访问异常，请连接网络");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // The success state is set before the emptiness check. An empty or
                                // missing project list then switches to the no-data view.
                                loadSuccess();
                                FloorsInfo floorsInfo = JsonUtils.ToGson(
                                        msg, FloorsInfo.class);
                                if (floorsInfo.getProjects() != null && floorsInfo.getProjects().size() > 0) {


                                    data.addAll(floorsInfo.getProjects());
                                    changeFloorAdapter.notifyDataSetChanged();
                                } else {
                                    loadNoData();
                                }


                            } else {
                                loadNonet();
                            }

                            // The refresh and load-more indicators are stopped only after a
                            // response that parses as JSON. The failure callback does not stop
                            // them.
                            xlv_choose_floor.stopLoadMore();
                            xlv_choose_floor.stopRefresh();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    private void initData() {
        // The whole list arrives in one response. Load-more stays off and onLoadMore does nothing.
        xlv_choose_floor.setPullLoadEnable(false);
        xlv_choose_floor.setPullRefreshEnable(true);

    }

    private void bindListener() {

        xlv_choose_floor.setXListViewListener(this);
        rl_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void bindViews() {
        xlv_choose_floor = (XListView) findViewById(R.id.xlv_choose_floor);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        changeFloorAdapter = new ChooseFloorAdapter();
        xlv_choose_floor.setAdapter(changeFloorAdapter);
    }


    @Override
    public void onRefresh() {
        // Cleared first because getData appends to data.
        data.clear();
        changeFloorAdapter.notifyDataSetChanged();
        getData();

    }

    @Override
    public void onLoadMore() {

    }

    class ChooseFloorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // Rows are recycled, and every field is set below so that nothing from a previous item
            // remains visible.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_choosefloors, null);
                viewHolder.tv_floor_name = (TextView) view
                        .findViewById(R.id.tv_floor_name);
                viewHolder.iv_floor_icon = (ImageView) view
                        .findViewById(R.id.iv_floor_icon);
                viewHolder.tv_status = (TextView) view
                        .findViewById(R.id.tv_floor_status);
                viewHolder.iv_floor_checked = (ImageView) view
                        .findViewById(R.id.iv_floor_checked);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_floor_name.setText(data.get(position).getName());

            // The type is compared as text against fixed codes. A type not listed sets no icon, so
            // a recycled row keeps the icon of its earlier item.
            String builTypeIcon = data.get(position).getType() + "";
            Resources resources = context.getResources();

            Drawable chizi = resources.getDrawable(R.drawable.lt2);
            Drawable upstairs = resources.getDrawable(R.drawable.ql2);
            Drawable unit = resources.getDrawable(R.drawable.dx2);
            Drawable floor = resources.getDrawable(R.drawable.yl2);
            Drawable gangjing = resources.getDrawable(R.drawable.jt);
            Drawable shanliang = resources.getDrawable(R.drawable.lj);
            Drawable tongfeng = resources.getDrawable(R.drawable.hb);
            Drawable waiqiang = resources.getDrawable(R.drawable.ll);
            Drawable yingju = resources.getDrawable(R.drawable.lm);
            Drawable zhaodeng = resources.getDrawable(R.drawable.zt);
            Drawable yusheban = resources.getDrawable(R.drawable.ys);

            if (builTypeIcon.equals("1")) {
                viewHolder.iv_floor_icon.setImageDrawable(chizi);
            } else if (builTypeIcon.equals("2")) {
                viewHolder.iv_floor_icon.setImageDrawable(upstairs);

            } else if (builTypeIcon.equals("3")) {
                viewHolder.iv_floor_icon.setImageDrawable(unit);

            } else if (builTypeIcon.equals("4")) {
                viewHolder.iv_floor_icon.setImageDrawable(floor);

            }else if (builTypeIcon.equals("5")) {
                viewHolder.iv_floor_icon.setImageDrawable(waiqiang);

            } else if (builTypeIcon.equals("101")) {
                viewHolder.iv_floor_icon.setImageDrawable(zhaodeng);
            } else if (builTypeIcon.equals("102")) {
                viewHolder.iv_floor_icon.setImageDrawable(yingju);
            } else if (builTypeIcon.equals("103")) {
                viewHolder.iv_floor_icon.setImageDrawable(shanliang);
            } else if (builTypeIcon.equals("104")) {
                viewHolder.iv_floor_icon.setImageDrawable(tongfeng);
            } else if (builTypeIcon.equals("105")) {
                viewHolder.iv_floor_icon.setImageDrawable(gangjing);
            }
            else if (builTypeIcon.equals("110")) {
                viewHolder.iv_floor_icon.setImageDrawable(yusheban);

            }

            // The status must be a numeric string, or parseInt throws. Values other than 0, 1 and
            // 2 leave the text unchanged.
            if (Integer.parseInt(data.get(position).getStatus()) == 0) {
                viewHolder.tv_status.setText("未开工");

            }
            if (Integer.parseInt(data.get(position).getStatus()) == 1) {
                viewHolder.tv_status.setText("开工中");

            }
            if (Integer.parseInt(data.get(position).getStatus()) == 2) {
                viewHolder.tv_status.setText("已竣工");

            }
            // The checked look comes from the model, so it survives view recycling.
            viewHolder.iv_floor_checked.setSelected(data.get(position)
                    .getIsChecked());

            viewHolder.iv_floor_checked.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    data.get(position).getStatus();
                    Log.i("点击", position + "");

                    // only the tapped item stays checked
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setIsChecked(false);

                    }
                    data.get(position).setIsChecked(true);
                    changeFloorAdapter.notifyDataSetChanged();

                    if (oldPosition != position) {
                        // The launching Intent is reused as the result. Its original extras go
                        // back together with project_id (as text), project_name and type.
                        Intent intent = getIntent();
                        intent.putExtra("project_id", data.get(position).getProject_id() + "");
                        intent.putExtra("project_name", data.get(position).getName());
                        intent.putExtra("type", data.get(position).getType());
                        setResult(RESULT_OK, intent);

                    }
                    // The screen closes after any tap on the check mark.
                    finish();
                }
            });

            return view;
        }

    }

    static class ViewHolder {
        private ImageView iv_floor_checked, iv_floor_icon;
        private TextView tv_floor_name, tv_status;
    }

}
