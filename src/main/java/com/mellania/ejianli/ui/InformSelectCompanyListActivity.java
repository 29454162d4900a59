package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择公司（单位）列表，选中后将结果返回
 */
public class InformSelectCompanyListActivity extends BaseActivity {

    /**
     * Bound in onCreate by ButterKnife.bind, so these fields are null until then.
     */
    @BindView(R.id.bt_confirm_base_listview)
    Button btConfirmBaseListview;
    @BindView(R.id.lv_base_listview)
    ListView baseListview;
    @BindView(R.id.pb_base_listview)
    ProgressBar pbBaseListview;
    @BindView(R.id.tv_no_data_base_listview)
    TextView noDataBaseListview;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    /**
     * Set by item clicks and by every getItemView call, so it holds whichever happened last.
     */
    private int currPosition = 0;
    private String token;
    private ProApplyAdapter proApplyAdapter;
    /**
     * The unit returned to the caller as "company_info" when a row is tapped.
     */
    private NoticeCompanyBean.MsgBean.UnitsBean mSelectPro = null;
    /**
     * Filled from the response and filtered in place by judgeUnit; the adapter is built on this
     * same list object.
     */
    private List<NoticeCompanyBean.MsgBean.UnitsBean> units;
    /**
     * Stays -1 when the extra is absent; -1 matches no case in judgeUnit, so nothing is filtered
     * by it.
     */
    private int chose_type = -1;
    private int notice_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // Must run before initSet and bindListener, which use baseListview.
        ButterKnife.bind(this);
        setBaseTitle("公司列表");
        // Both extras only change the unit filtering in judgeUnit.
        chose_type = getIntent().getIntExtra("chose_type", -1);
        notice_type = getIntent().getIntExtra("notice_type", -1);
        initSet();
        getData();
        bindListener();
    }

    private void initSet() {
        baseListview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

    }

    private void bindListener() {
        baseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currPosition = position;
                // Keeps at most one unit flagged: the tapped position is set and all others are
                // cleared.
                for (int i = 0; i < units.size(); i++) {
                    if (i == position) {
                        units.get(i).isSelect = true;
                    } else {
                        units.get(i).isSelect = false;

                    }
                    proApplyAdapter.notifyDataSetChanged();

                }

            }
        });
    }

    private void getData() {
        Log.e("TAG","CompanyList==getData");
        // The loading state ends only through loadSuccess or loadNonet in the callbacks.
        loadStart();
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Sent as the text "1".
        params.addQueryStringParameter("withoutGroupUnit",String.valueOf(1));
        // The group id is appended to the path; if none is stored, string concatenation puts the
        // text "null" there.
        String projectGroupId = SpUtils.getInstance(this).get("project_group_id", null);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitsOfProjectGroup+"/"+projectGroupId, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                Log.i("tag", "连接成功" + responseInfo.result.toString());
                loadSuccess();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("TAG", "ProApplyList" + Integer.parseInt(errcode));
                    // Only an errcode of exactly 200 counts as success; any other value shows the
                    // toast and the no-network state.
                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;

                        Log.i("Personal_message", result);

                        NoticeCompanyBean userMessage = new Gson().fromJson(result, NoticeCompanyBean.class);

                        // Filtered before the adapter is created, so the list shows only units
                        // that passed judgeUnit.
                        units = userMessage.msg.units;
                        // Filtering is skipped only when the stored "sytem" value is 3. An absent
                        // value reads as -1 and still filters.
                        if (SpUtils.getInstance(context).getInt("sytem", -1)!=3){
                            judgeUnit();
                        }
                        proApplyAdapter = new ProApplyAdapter(context, units);
                        baseListview.setAdapter(proApplyAdapter);
                        Log.i("Mypage_result", result);
                    } else {
                        Toast.makeText(context, "网络访问失败，请检查网络连接", Toast.LENGTH_LONG).show();

                        loadNonet();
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
     * 按选择类型和通知类型过滤单位列表
     */
    private void judgeUnit() {
        // Filters run in sequence, chose_type first and then notice_type, so a unit must pass both
        // to stay. An empty or null list is left as is.
        if (units != null && units.size() > 0) {
            switch (chose_type) {
                // Keeps types 1, 2, 3, 4, 6, 7, 8, 9, 15 and 16.
                case 9:
                    for (int i = 0; i < units.size(); i++) {
                        if (units.get(i).type != 1 && units.get(i).type != 7 && units.get(i).type != 8
                                && units.get(i).type != 2 && units.get(i).type != 3 && units.get(i).type != 4
                                && units.get(i).type != 6 && units.get(i).type != 9 && units.get(i).type != 15
                                && units.get(i).type != 16) {
                            // Removing shifts the next unit into index i. The decrement rechecks
                            // that index, so adjacent unwanted units are not skipped.
                            units.remove(i);
                            i--;
                        }
                    }
                    break;
                // Keeps only types 2, 3 and 8.
                case 16:
                    for (int i = 0; i < units.size(); i++) {
                        if (units.get(i).type != 2 && units.get(i).type != 3
                                && units.get(i).type != 8) {
                            units.remove(i);
                            i--;
                        }
                    }
                    break;
            }
            switch (notice_type) {
                // Keeps the same ten types as chose_type 9.
                case 0:
                    for (int i = 0; i < units.size(); i++) {
                        if (units.get(i).type != 1 && units.get(i).type != 7 && units.get(i).type != 8
                                && units.get(i).type != 4 && units.get(i).type != 2 && units.get(i).type != 3
                                && units.get(i).type != 6 && units.get(i).type != 9 && units.get(i).type != 15
                                && units.get(i).type != 16) {
                            units.remove(i);
                            i--;
                        }
                    }
                    break;
                // Same set as notice_type 0, plus type 18.
                case 2:
                    for (int i = 0; i < units.size(); i++) {
                        if (units.get(i).type != 1 && units.get(i).type != 7 && units.get(i).type != 8
                                && units.get(i).type != 4 && units.get(i).type != 2 && units.get(i).type != 3
                                && units.get(i).type != 6 && units.get(i).type != 9 && units.get(i).type != 15
                                && units.get(i).type != 16 && units.get(i).type != 18) {
                            units.remove(i);
                            i--;
                        }
                    }
                    break;
            }
        }


    }


    @OnClick({R.id.bt_confirm_base_listview, R.id.pb_base_listview, R.id.tv_no_data_base_listview, R.id.rl_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm_base_listview:

                break;
            case R.id.pb_base_listview:
                break;
            case R.id.tv_no_data_base_listview:
                break;
            case R.id.rl_content:
                break;
        }
    }

    /**
     * Rows read the activity's units field, which is the same list passed to the constructor.
     */
    public class ProApplyAdapter extends BaseListAdapter<NoticeCompanyBean.MsgBean.UnitsBean> {

        public ProApplyAdapter(Context context, List<NoticeCompanyBean.MsgBean.UnitsBean> units) {
            super(context, units);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // Recycled rows keep their previous state, so both branches below must set visibility
            // and colour.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_proapply_list, null);
                viewHolder.rl_pro_apply = (RelativeLayout) view.findViewById(R.id.rl_pro_apply);
                viewHolder.apply_post_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.select_img = (ImageView) view.findViewById(R.id.iv_select_img);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Selected rows show the check image and blue text; the image stays INVISIBLE
            // otherwise so the row layout does not shift.
            if (units.get(position).isSelect == true) {
                viewHolder.select_img.setVisibility(View.VISIBLE);
                viewHolder.apply_post_name.setTextColor(getResources().getColor(R.color.font_blue_5f9cf9));
            } else {
                viewHolder.select_img.setVisibility(View.INVISIBLE);
                viewHolder.apply_post_name.setTextColor(getResources().getColor(R.color.black));

            }
            viewHolder.apply_post_name.setText(units.get(position).name);
            viewHolder.select_img.setSelected(units.get(position).isSelect);

            // Tapping a row ends the screen at once. The unit is returned with RESULT_OK whether
            // the toggle turned it on or off.
            viewHolder.rl_pro_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (units.get(position).isSelect) {
                        units.get(position).isSelect = false;
                    } else {
                        units.get(position).isSelect = true;
                    }
                    proApplyAdapter.notifyDataSetChanged();
                    mSelectPro = units.get(position);
                    Log.e("TAG","mSelectPro"+mSelectPro.name);

                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    // Key the caller reads the chosen unit from; the unit must be Serializable.
                    bundle.putSerializable("company_info",mSelectPro);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);

                    InformSelectCompanyListActivity.this.finish();
                }
            });
            currPosition = position;
            return view;
        }

        class ViewHolder {

            RelativeLayout rl_pro_apply;
            TextView apply_post_name;
            ImageView select_img;

        }
    }



}
