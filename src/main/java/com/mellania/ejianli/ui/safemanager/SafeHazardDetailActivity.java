package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.HazardDetailBean;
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

/**
 * 危险源辨识详情页
 */
public class SafeHazardDetailActivity extends BaseActivity {

    private HazardDetailBean hazardDetailBean;
    private ListView list_view;
    private List<HazardDetailBean.HazardDetail.IdentifyBean> identifyBeanList;
    private HazardAdapter hazardAdapter;
    private ImageView iv_back;

    private String hazards_manage_id;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The top bar and list ids handed over here are what the loadStart, loadSuccess,
        // loadNoData and loadNonet calls below switch between.
        setViewLoad(R.layout.activity_safe_hazard_detail, R.id.ll_top, R.id.list_view);
        // Same API check as in bindViews: view_top is shown only where the status bar is made
        // transparent, so the two stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(SafeHazardDetailActivity.this);
        }

        // Order matters: getData needs hazards_manage_id from the intent, and its callback uses
        // list_view, so both must be set before the request goes out.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        hazards_manage_id = intent.getStringExtra("hazards_manage_id");
    }

    /**
     * 1.1绑定控件id（findviewById）
     */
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

    /**
     * 2.1设置绑定监听
     */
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

    /**
     * Loads one record by hazards_manage_id. The token falls back to null when none is stored, and
     * is sent as the header as it is.
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getHazardsManageDetails;
        final HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("hazards_manage_id", hazards_manage_id);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.i("manager", responseInfo.result.toString());
                // Success state is set before parsing, so the no-data or no-net calls below
                // replace it. A body that fails JSON parsing leaves the success state with no
                // adapter set.
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text, so "200" must match exactly; any other code
                    // shows the no-net state, not the server msg.
                    if (errcode.equals("200")) {
                        hazardDetailBean = JsonUtils.ToGson(msg, HazardDetailBean.class);

                        // Every level from the bean to identifyLists must be non-null and the list
                        // non-empty; otherwise the page shows no data.
                        if (hazardDetailBean != null&&hazardDetailBean.hazardsDetails!=null&&hazardDetailBean.hazardsDetails.identifyLists!=null&&
                                hazardDetailBean.hazardsDetails.identifyLists.size()>0) {//有效数据
                            identifyBeanList=hazardDetailBean.hazardsDetails.identifyLists;
                            // The adapter is created only after identifyBeanList is set, because
                            // getCount reads that field directly and has no null check.
                            hazardAdapter=new HazardAdapter();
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
     * Read-only list of identify entries from identifyBeanList; getItemId is always 0, so ids
     * carry no meaning.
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
            ViewHolder holder = null;
            View view = null;
            // Rows are recycled, so every field below is written on both branches; a skipped else
            // would leave the previous row's text showing.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_safe_hazard_detail, null);
                holder.tv_position = (TextView) view.findViewById(R.id.tv_position);

                holder.rl_type = (RelativeLayout) view.findViewById(R.id.rl_type);
                holder.tv_type = (TextView) view.findViewById(R.id.tv_type);

                holder.ll_hazard_type = (LinearLayout) view.findViewById(R.id.ll_hazard_type);
                holder.tv_hazard_type = (TextView) view.findViewById(R.id.tv_hazard_type);
                holder.rl_risk_type = (RelativeLayout) view.findViewById(R.id.rl_risk_type);
                holder.tv_risk_type = (TextView) view.findViewById(R.id.tv_risk_type);

                holder.tv_total_score = (TextView) view.findViewById(R.id.tv_total_score);

                holder.edit_l_score = (EditText) view.findViewById(R.id.edit_l_score);
                holder.edit_e_score = (EditText) view.findViewById(R.id.edit_e_score);
                holder.edit_c_score = (EditText) view.findViewById(R.id.edit_c_score);
                holder.rl_grade_type = (LinearLayout) view.findViewById(R.id.rl_grade_type);
                holder.tv_grade_one = (TextView) view.findViewById(R.id.tv_grade_one);
                holder.tv_grade_two = (TextView) view.findViewById(R.id.tv_grade_two);
                holder.tv_grade_three = (TextView) view.findViewById(R.id.tv_grade_three);
                holder.tv_grade_four = (TextView) view.findViewById(R.id.tv_grade_four);
                holder.tv_grade_five = (TextView) view.findViewById(R.id.tv_grade_five);
                holder.edit_content = (EditText) view.findViewById(R.id.edit_content);
                holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                holder.tv_img_title = (TextView) view.findViewById(R.id.tv_img_title);

                view.setTag(holder);
            }

            // Shows a 1-based row number: position 0 shows "1".
            holder.tv_position.setText((position + 1) + "");
            final HazardDetailBean.HazardDetail.IdentifyBean identifyBean = identifyBeanList.get(position);
            if (!TextUtils.isEmpty(identifyBean.parent_hazards_name)) {
                holder.tv_type.setText(identifyBean.parent_hazards_name);
            } else {
                holder.tv_type.setText("");
            }

            if (!TextUtils.isEmpty(identifyBean.hazards_name)) {
                holder.tv_hazard_type.setText(identifyBean.hazards_name);
                holder.tv_hazard_type.setVisibility(View.VISIBLE);
            } else {
                holder.tv_hazard_type.setText("");
                holder.tv_hazard_type.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(identifyBean.hazards_type_name)) {
                holder.tv_risk_type.setText(identifyBean.hazards_type_name);
            } else {
                holder.tv_risk_type.setText("");
            }

            if (!TextUtils.isEmpty(identifyBean.sum_score)) {
                // The score gets a unit suffix: sum_score "12" shows as "12分".
                holder.tv_total_score.setText(identifyBean.sum_score + "分");
            } else {
                holder.tv_total_score.setText("");
            }

            if (!TextUtils.isEmpty(identifyBean.l_score)) {
                holder.edit_l_score.setText(identifyBean.l_score);
            } else {
                holder.edit_l_score.setText("");
            }
            if (!TextUtils.isEmpty(identifyBean.e_score)) {
                holder.edit_e_score.setText(identifyBean.e_score);
            } else {
                holder.edit_e_score.setText("");
            }
            if (!TextUtils.isEmpty(identifyBean.c_score)) {
                holder.edit_c_score.setText(identifyBean.c_score);
            } else {
                holder.edit_c_score.setText("");
            }

            // Grade "1" selects tv_grade_two and "2" selects tv_grade_one; "3" to "5" match by
            // name. Any other value, including null, leaves the grade labels as the recycled row
            // had them.
            if ("1".equals(identifyBean.grade)) {
                setGradeType(holder, holder.tv_grade_two);
            } else if ("2".equals(identifyBean.grade)) {
                setGradeType(holder, holder.tv_grade_one);
            } else if ("3".equals(identifyBean.grade)) {
                setGradeType(holder, holder.tv_grade_three);
            } else if ("4".equals(identifyBean.grade)) {
                setGradeType(holder, holder.tv_grade_four);
            } else if ("5".equals(identifyBean.grade)) {
                setGradeType(holder, holder.tv_grade_five);
            }

            if (!TextUtils.isEmpty(identifyBean.operation)) {
                holder.edit_content.setText(identifyBean.operation);
            } else {
                holder.edit_content.setText("");
            }

            // Only the first entry of mimes is shown; with no images both the photo and its title
            // are hidden.
            if (identifyBean.mimes != null && identifyBean.mimes.size() > 0) {
                holder.iv_photo.setVisibility(View.VISIBLE);
                holder.tv_img_title.setVisibility(View.VISIBLE);
                Glide.with(context).load(Uri.parse(identifyBean.mimes.get(0).mime)).error(R.drawable.ic_photo_loading).into(holder.iv_photo);
            } else {
                holder.tv_img_title.setVisibility(View.GONE);
                holder.iv_photo.setVisibility(View.GONE);
            }

            // Set on every bind so a recycled view opens the image of its current row. It reads
            // mimes.get(0) at click time and passes only that one path, starting at index 0.
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle b = new Bundle();
                    List<String> paths = new ArrayList<>();
                    paths.add(identifyBean.mimes.get(0).mime);
                    // The cast is needed because putSerializable takes Serializable, and ArrayList
                    // implements it while List does not.
                    b.putSerializable("imgPath", (Serializable) paths);
                    b.putInt("startIndex", 0);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Clears the selection and hides all five labels, then shows and selects only the given
         * one. This leaves exactly one grade visible and undoes any state left by a recycled row.
         */
        private void setGradeType(ViewHolder holder, TextView textView) {
            holder.tv_grade_one.setSelected(false);
            holder.tv_grade_two.setSelected(false);
            holder.tv_grade_three.setSelected(false);
            holder.tv_grade_four.setSelected(false);
            holder.tv_grade_five.setSelected(false);

            holder.tv_grade_one.setVisibility(View.GONE);
            holder.tv_grade_two.setVisibility(View.GONE);
            holder.tv_grade_three.setVisibility(View.GONE);
            holder.tv_grade_four.setVisibility(View.GONE);
            holder.tv_grade_five.setVisibility(View.GONE);

            textView.setVisibility(View.VISIBLE);
            textView.setSelected(true);
        }

        class ViewHolder {
            TextView tv_position;

            RelativeLayout rl_type;
            TextView tv_type;

            LinearLayout ll_hazard_type;
            TextView tv_hazard_type;
            RelativeLayout rl_risk_type;
            TextView tv_risk_type;

            TextView tv_total_score;

            EditText edit_l_score, edit_e_score, edit_c_score;
            LinearLayout rl_grade_type;
            TextView tv_grade_one;
            TextView tv_grade_two;
            TextView tv_grade_three;
            TextView tv_grade_four;
            TextView tv_grade_five;

            EditText edit_content;
            ImageView iv_photo;
            TextView tv_img_title;
        }
    }
}
