package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.EnvironmentDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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

/*智慧工地 环境识别 -> 辨识详情*/
public class EnvironmentDetailActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView list_view;

    /**
     * This arrives as an intent extra and is sent unchanged as the query parameter for the detail
     * request.
     */
    private String hazards_manage_id;
    private EnvironmentDetailBean environmentDetailBean;
    private List<EnvironmentDetailBean.HazardDetail.IdentifyBean> identifyBeanList;
    private HazardAdapter hazardAdapter;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safe_hazard_detail, R.id.ll_top, R.id.list_view);
        // The transparent status bar and the visible view_top (in bindViews) use the same API 21
        // check. Change both together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        hazards_manage_id = getIntent().getStringExtra("hazards_manage_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        list_view = (ListView) findViewById(R.id.list_view);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //获取详细信息
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String getEnhazardsManageDetails = ConstantUtils.getEnhazardsManageDetails;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("hazards_manage_id", hazards_manage_id);
        http.send(HttpRequest.HttpMethod.GET, getEnhazardsManageDetails, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.i("manager", responseInfo.result.toString());
                // This is called before parsing, so the loading state always ends. loadNoData or
                // loadNonet may then replace it.
                loadSuccess();
                try {
                    JSONObject jsonObject1 = new JSONObject(responseInfo.result);
                    String errcode = jsonObject1.getString("errcode");
                    String msg = jsonObject1.getString("msg");
                    // errcode is compared as the string "200", not as a number.
                    if (errcode.equals("200")) {
                        environmentDetailBean = JsonUtils.ToGson(msg, EnvironmentDetailBean.class);
                        // Every level may be missing. Anything missing or empty shows the no-data
                        // state and no adapter is set.
                        if (environmentDetailBean != null && environmentDetailBean.hazardsDetails != null && environmentDetailBean.hazardsDetails.identifyLists != null && environmentDetailBean.hazardsDetails.identifyLists.size() > 0) {

                            identifyBeanList = environmentDetailBean.hazardsDetails.identifyLists;

                            hazardAdapter = new HazardAdapter();
                            list_view.setAdapter(hazardAdapter);
                        } else {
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

    /**
     * getCount needs identifyBeanList to be non-null. That holds because the adapter is created
     * only after the list is assigned.
     */
    class HazardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return identifyBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return identifyBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_environment_detail, null);
                holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                holder.rl_type = (RelativeLayout) convertView.findViewById(R.id.rl_type);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_environment_factor = (TextView) convertView.findViewById(R.id.tv_environment_factor);
                holder.tv_environment_effect = (TextView) convertView.findViewById(R.id.tv_environment_effect);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_tense = (TextView) convertView.findViewById(R.id.tv_tense);
                holder.tv_total_score = (TextView) convertView.findViewById(R.id.tv_total_score);
                holder.tv_a = (TextView) convertView.findViewById(R.id.tv_a);
                holder.tv_b = (TextView) convertView.findViewById(R.id.tv_b);
                holder.tv_c = (TextView) convertView.findViewById(R.id.tv_c);
                holder.tv_d = (TextView) convertView.findViewById(R.id.tv_d);
                holder.tv_e = (TextView) convertView.findViewById(R.id.tv_e);
                holder.tv_important = (TextView) convertView.findViewById(R.id.tv_important);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.tv_img_title = (TextView) convertView.findViewById(R.id.tv_img_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row numbers shown on screen start at 1.
            holder.tv_position.setText("" + (position + 1));

            final EnvironmentDetailBean.HazardDetail.IdentifyBean identifyBean = identifyBeanList.get(position);


            //危险源
            if (!TextUtils.isEmpty(identifyBean.parent_hazards_name)) {
                holder.tv_type.setText(identifyBean.parent_hazards_name);
            } else {
                // Rows are recycled, so an empty value must clear the text rather than leave the
                // previous row's text.
                holder.tv_type.setText("");
            }

            if (!TextUtils.isEmpty(identifyBean.hazards_name)) {
                holder.tv_environment_factor.setText(identifyBean.hazards_name);
                holder.tv_environment_factor.setVisibility(View.VISIBLE);
            } else {
                holder.tv_environment_factor.setText("");
                // The environment factor line is hidden completely when there is no name.
                holder.tv_environment_factor.setVisibility(View.GONE);
            }

            //影响
            if (!TextUtils.isEmpty(identifyBean.influence)) {
                holder.tv_environment_effect.setText(identifyBean.influence);
            } else {
                holder.tv_environment_effect.setText("");
            }

            //总分
            if (!TextUtils.isEmpty(identifyBean.sum_score)) {
                holder.tv_total_score.setText(identifyBean.sum_score + "分");
            } else {
                holder.tv_total_score.setText("");
            }

            //是否是重要环境因素
            if ("1".equals(identifyBean.grade)) {
                holder.tv_important.setText("是");
            } else {
                // Any grade other than "1", including a missing one, shows 否.
                holder.tv_important.setText("否");
            }

            //各种分数
            holder.tv_a.setText(identifyBean.a_score);
            holder.tv_b.setText(identifyBean.b_score);
            holder.tv_c.setText(identifyBean.c_score);
            holder.tv_d.setText(identifyBean.d_score);
            holder.tv_e.setText(identifyBean.e_score);

            //状态
            if ("1".equals(identifyBean.status)) {
                holder.tv_tense.setText("正常");
            } else if ("2".equals(identifyBean.status)) {
                holder.tv_tense.setText("异常");
            } else if ("3".equals(identifyBean.status)) {
                holder.tv_tense.setText("紧急");
            }

            //时态
            if ("1".equals(identifyBean.tense)) {
                holder.tv_status.setText("过去");
            } else if ("2".equals(identifyBean.tense)) {
                holder.tv_status.setText("现在");
            } else if ("3".equals(identifyBean.tense)) {
                holder.tv_status.setText("未来");
            }

            //管理方式
            if (!TextUtils.isEmpty(identifyBean.operation)) {
                holder.tv_content.setText(identifyBean.operation);
            } else {
                holder.tv_content.setText("");
            }

            //图片
            if (identifyBean.mimes!=null&&identifyBean.mimes.size()>0){
                holder.iv_photo.setVisibility(View.VISIBLE);
                holder.tv_img_title.setVisibility(View.VISIBLE);
                Glide.with(context).load(Uri.parse(identifyBean.mimes.get(0).mime))
                        .error(R.drawable.ic_photo_loading)
                        .into(holder.iv_photo);
            }else{
                holder.tv_img_title.setVisibility(View.GONE);
                holder.iv_photo.setVisibility(View.GONE);
            }

            // The listener is rebound on every call, so it captures this row's bean and not a
            // recycled row's. It reads mimes.get(0), which can only be clicked while the photo is
            // visible, meaning the list is non-empty.
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    List<String> imgPaths = new ArrayList<>();
                    imgPaths.add(identifyBean.mimes.get(0).mime);
                    // The full-screen viewer gets a one-image list that opens at index 0.
                    bundle.putSerializable("imgPath", (Serializable) imgPaths);
                    bundle.putInt("startIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv_position;
            RelativeLayout rl_type;
            //危险源
            TextView tv_type;
            //环境因素
            TextView tv_environment_factor;
            //影响
            TextView tv_environment_effect;
            TextView tv_status;
            TextView tv_tense;
            //总分
            TextView tv_total_score;
            //各种分数
            TextView tv_a;
            TextView tv_b;
            TextView tv_c;
            TextView tv_d;
            TextView tv_e;
            //是否是重要环境因素
            TextView tv_important;
            //管理方式
            TextView tv_content;
            //图片标题
            TextView tv_img_title;
            //图片
            ImageView iv_photo;
        }
    }
}
