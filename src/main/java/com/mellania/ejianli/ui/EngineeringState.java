package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.base.project.ProjectRiskActivity;
import com.mellania.ejianli.bean.EngineerStateInfo;
import com.mellania.ejianli.bean.GetAcceptanceStatistics;
import com.mellania.ejianli.ui.jlhl.gczt.EngineeringStateFragment;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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
 * 工程状态
 */
public class EngineeringState extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager vPage;

    /**
     * This list is empty until the first successful statistics response, and it holds five
     * fragments after that. An empty list also means vPage has no adapter yet.
     */
    private List<EngineeringStateFragment> fragments = new ArrayList<>();

    private TextView textView7;
    private TextView textView8;
    private TextView textView9;
    private TextView textView10;
    private TextView textView11;

    private RelativeLayout layout_cancel;
    private RelativeLayout layout_zl;
    private RelativeLayout layout_jd;
    private RelativeLayout layout_aq;
    private RelativeLayout layout_jl;

    private TextView textView_zl;
    private TextView textView_jd;
    private TextView textView_aq;
    private TextView textView_jl;
    private TextView textView_title;
    private RelativeLayout layout_select_floor;

    private TextView textView_select_floor_name;
    private Animation animation;

    private Context context = this;
    private String project_or_group;
    private List<EngineerStateInfo.EngineerStateMsg.EngineerStateRisks> risks;
    String floor_values;
    private String InProject_name;
    private String floor_name;
    private String InPoject_floor_id;
    private String floor_project_id;
    private String project_id;
    String values;
    private int REQUEST_CODE = 1;

    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.engineering_state, R.id.rl_title, R.id.ll_content);

        //工程项目id
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // fetchIntent must run before initData, which saves project_or_group. bindViews must run
        // before bindListener and initData, which use the views.
        fetchIntent();
        bindViews();
        bindListener();

        initData();

        // "47" is the same module id passed to the floor picker as moduleId.
        browseRecordAdd("47");

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        InPoject_floor_id = intent.getStringExtra("projectId");//该id可能为项目id也可能为楼栋id
        InProject_name = intent.getStringExtra("floor_name");//该name可能为项目name也可能为楼栋name
        project_or_group = intent.getStringExtra("project_or_group");
        // getData only tests this extra for null.
        values = intent.getStringExtra("boolean");
    }

    private void initData() {
        //加载动画
        animation = AnimationUtils.loadAnimation(this, R.anim.scale);
        // The animation must be loaded before this call. The adapter is set later in setThread's
        // callback, so only the tab highlight takes effect here.
        setSelect(0);

        textView_title.setText("工程状态");
        // "all_village" mirrors project_or_group, and onActivityResult rewrites it after a pick.
        SpUtils.getInstance(context).save("all_village", project_or_group);
        // "1" matches tab 0. onClick stores "1" to "5" for tabs 0 to 4.
        SpUtils.getInstance(context).save("new_check_type", "1");
    }

    private void bindViews() {
        vPage = (ViewPager) findViewById(R.id.engineer_vPager);

        layout_cancel = (RelativeLayout) findViewById(R.id.eng_state_layout_cancel);
        layout_select_floor = (RelativeLayout) findViewById(R.id.eng_state_layout_select_floor);
        layout_zl = (RelativeLayout) findViewById(R.id.eng_state_layout_zl);
        layout_jd = (RelativeLayout) findViewById(R.id.eng_state_layout_jd);
        layout_aq = (RelativeLayout) findViewById(R.id.eng_state_layout_aq);
        layout_jl = (RelativeLayout) findViewById(R.id.eng_state_layout_jl);

        textView7 = (TextView) findViewById(R.id.eng_state_text7);
        textView8 = (TextView) findViewById(R.id.eng_state_text8);
        textView9 = (TextView) findViewById(R.id.eng_state_text9);
        textView10 = (TextView) findViewById(R.id.eng_state_text10);
        textView11 = (TextView) findViewById(R.id.eng_state_text11);
        textView_select_floor_name = (TextView) findViewById(R.id.eng_state_text_select_floor_name);

        textView_zl = (TextView) findViewById(R.id.eng_state_text_zl);
        textView_jd = (TextView) findViewById(R.id.eng_state_text_jd);
        textView_aq = (TextView) findViewById(R.id.eng_state_text_aq);
        textView_jl = (TextView) findViewById(R.id.eng_state_text_jl);
        textView_title = (TextView) findViewById(R.id.eng_state_textView_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume. onActivityResult runs before onResume, so a new pick
        // from the floor selector is used here.
        getData();
        // setThread reads project_id from preferences, which getData writes before sending its
        // request, so getData must run first.
        setThread();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload refetches only the risk cards, not the tab statistics.
        getData();
    }

    private void getData() {
        loadStart();
        String tokenid = SpUtils.getInstance(context).get("token", null);
        // project_or_group is saved only when the intent carried "boolean" and the picker returned
        // a non-project choice, which sets floor_values to "0".
        if (values != null) {
            if (floor_values != null) {
                SpUtils.getInstance(context).save("project_or_group", project_or_group);
            }
        }
        // A picked name wins. A null or empty picked name falls back to the name from the intent.
        if (InProject_name != null) {
            if (floor_name != null) {
                textView_select_floor_name.setText(floor_name);
            }
        }
        if (floor_name == null || floor_name.equals("")) {
            textView_select_floor_name.setText(InProject_name);
        }
        //确定设置项目id（请求项目风险的请求需要）
        if (InPoject_floor_id != null && floor_project_id == null) {//总的项目和楼栋都没有选，则使用设置的项目id
            project_id = InPoject_floor_id;
            SpUtils.getInstance(context).save("project_id", project_id);//楼栋id或者项目id
        } else if (InPoject_floor_id != null) {
            // In this branch floor_project_id is never null, because the first branch already took
            // the null case.
            if (floor_project_id != null) {
                project_id = floor_project_id;
                SpUtils.getInstance(context).save("project_id", project_id);
            }
        }
        //方式判断，使用存的值
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", tokenid);
        String url = "";
        // Only "0" uses the single project endpoint keyed by project_id. Any other value, null
        // included, uses the group endpoint keyed by project_group_id.
        if ("0".equals(project_or_group)) {
            url = ConstantUtils.riskCur;
            params.addQueryStringParameter("code_attr_id", "0");
            params.addQueryStringParameter("project_id", project_id);
        } else {
            url = ConstantUtils.getRiskCurOfProjectGroup;
            params.addQueryStringParameter("code_attr_id", "0");
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        UtilLog.e("tag", "getdata0--" + project_id + "--" + project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "网络请求失败,请稍后重试");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The content is shown before parsing. A non-200 errcode then switches to the
                // no-network view.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing errcode or msg throws JSONException. It is only printed, so the
                    // screen stays in the loaded state with the old values.
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (code.equals("200")) {
                        String json = responseInfo.result;
                        EngineerStateInfo jsonBean = null;
                        jsonBean = new Gson().fromJson(json, EngineerStateInfo.class);
                        risks = jsonBean.getMsg().getRisks();
                        // A null or empty risks list leaves all four cards as they were.
                        if (risks != null && risks.size() > 0) {
                            for (EngineerStateInfo.EngineerStateMsg.EngineerStateRisks info : risks) {
                                //逐个判断code_attr_id
                                if (info.getCode_attr_id() == 1) {
                                    // Card mapping by code_attr_id: 1 is layout_zl, 2 is
                                    // layout_jd, 3 is layout_aq and 4 is layout_jl, the same
                                    // numbers onClick passes to cheakHistoryData. Other ids are
                                    // ignored. Level 1 to 4 maps to round2, round1, round4,
                                    // round3.
                                    int level = info.getLevel();
                                    if (level == 1) {
                                        layout_zl.setBackgroundResource(R.drawable.round2);
                                    } else if (level == 2) {
                                        layout_zl.setBackgroundResource(R.drawable.round1);
                                    } else if (level == 3) {
                                        layout_zl.setBackgroundResource(R.drawable.round4);
                                    } else if (level == 4) {
                                        layout_zl.setBackgroundResource(R.drawable.round3);
                                    } else {
                                        layout_zl.setBackgroundResource(R.drawable.round2);
                                    }

                                    if (level == 1) {
                                        textView_zl.setText("受控");
                                        textView_zl.setTextColor(getResources().getColor(R.color.shoukong));
                                    } else if (level == 2) {
                                        textView_zl.setText("轻度危险");
                                        textView_zl.setTextColor(getResources().getColor(R.color.qingduweixian));
                                    } else if (level == 3) {
                                        textView_zl.setText("危险");
                                        textView_zl.setTextColor(getResources().getColor(R.color.weixian));
                                    } else if (level == 4) {
                                        textView_zl.setText("重度危险");
                                        textView_zl.setTextColor(getResources().getColor(R.color.feichangweixian));
                                    }
                                }
                                if (info.getCode_attr_id() == 2) {
                                    int delay = info.getDelay();
                                    // The sign of delay picks the wording: 3 shows "提前3天", 0 shows
                                    // "正常", and any negative value uses the "滞后" text with the
                                    // number as received.
                                    if (delay > 0) {
                                        layout_jd.setBackgroundResource(R.drawable.round2);
                                        textView_jd.setText("提前" + Integer.toString(info.getDelay()) + "天");
                                        textView_jd.setTextColor(getResources().getColor(R.color.shoukong));
                                    } else if (delay < 0) {
                                        layout_jd.setBackgroundResource(R.drawable.round4);
                                        textView_jd.setText("滞后" + Integer.toString(info.getDelay()) + "天");
                                        textView_jd.setTextColor(getResources().getColor(R.color.qingduweixian));
                                    } else {
                                        layout_jd.setBackgroundResource(R.drawable.round2);
                                        textView_jd.setText("正常");
                                        textView_jd.setTextColor(getResources().getColor(R.color.bg_green));
                                    }
                                }
                                if (info.getCode_attr_id() == 3) {
                                    int level = info.getLevel();
                                    if (level == 1) {
                                        layout_aq.setBackgroundResource(R.drawable.round2);
                                    } else if (level == 2) {
                                        layout_aq.setBackgroundResource(R.drawable.round1);
                                    } else if (level == 3) {
                                        layout_aq.setBackgroundResource(R.drawable.round4);
                                    } else if (level == 4) {
                                        layout_aq.setBackgroundResource(R.drawable.round3);
                                    } else {
                                        layout_aq.setBackgroundResource(R.drawable.round1);
                                    }

                                    if (level == 1) {
                                        textView_aq.setText("受控");
                                        textView_aq.setTextColor(getResources().getColor(R.color.shoukong));
                                    } else if (level == 2) {
                                        textView_aq.setText("轻度危险");
                                        textView_aq.setTextColor(getResources().getColor(R.color.qingduweixian));
                                    } else if (level == 3) {
                                        textView_aq.setText("危险");
                                        textView_aq.setTextColor(getResources().getColor(R.color.weixian));
                                    } else if (level == 4) {
                                        textView_aq.setText("重度危险");
                                        textView_aq.setTextColor(getResources().getColor(R.color.feichangweixian));
                                    } else {
                                        textView_aq.setText("受控");
                                        textView_aq.setTextColor(getResources().getColor(R.color.shoukong));
                                    }
                                }
                                if (info.getCode_attr_id() == 4) {
                                    int level = info.getLevel();
                                    if (level == 1) {
                                        layout_jl.setBackgroundResource(R.drawable.round2);
                                    } else if (level == 2) {
                                        layout_jl.setBackgroundResource(R.drawable.round1);
                                    } else if (level == 3) {
                                        layout_jl.setBackgroundResource(R.drawable.round4);
                                    } else if (level == 4) {
                                        layout_jl.setBackgroundResource(R.drawable.round3);
                                    } else {
                                        layout_jl.setBackgroundResource(R.drawable.round1);
                                    }

                                    if (level == 1) {
                                        textView_jl.setText("受控");
                                        textView_jl.setTextColor(getResources().getColor(R.color.shoukong));
                                    } else if (level == 2) {
                                        textView_jl.setText("轻度危险");
                                        textView_jl.setTextColor(getResources().getColor(R.color.qingduweixian));
                                    } else if (level == 3) {
                                        textView_jl.setText("危险");
                                        textView_jl.setTextColor(getResources().getColor(R.color.weixian));
                                    } else if (level == 4) {
                                        textView_jl.setText("重度危险");
                                        textView_jl.setTextColor(getResources().getColor(R.color.feichangweixian));
                                    } else {
                                        textView_jl.setText("受控");
                                        textView_jl.setTextColor(getResources().getColor(R.color.shoukong));
                                    }
                                }
                            }
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "网络请求失败,请稍后重试");
                        loadNonet();
                    }
                } catch (JSONException e) {
                    // A malformed body ends here, and the loaded screen stays as it was.
                    e.printStackTrace();
                }

            }
        });
    }


    private void bindListener() {
        textView7.setOnClickListener(this);
        textView8.setOnClickListener(this);
        textView9.setOnClickListener(this);
        textView10.setOnClickListener(this);
        textView11.setOnClickListener(this);
        layout_zl.setOnClickListener(this);
        layout_jd.setOnClickListener(this);
        layout_aq.setOnClickListener(this);
        layout_jl.setOnClickListener(this);
        vPage.addOnPageChangeListener(this);
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_select_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject", true);
                intent.putExtra("moduleId", "47");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

    }

    /**
     * Only a RESULT_OK reply to REQUEST_CODE is handled, and its data is read without a null
     * check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            floor_name = name;
            String id = data.getStringExtra("id");
            floor_project_id = id;

            // A project pick switches to the group request ("1"). Any other pick switches to "0",
            // sets floor_values and saves the id and name through Util.saveProjectInfor.
            boolean is_project = data.getBooleanExtra("isProject", false);
            if (is_project) {
                project_or_group = "1";
            } else {
                project_or_group = "0";
                floor_values="0";
                Util.saveProjectInfor(context, floor_project_id, floor_name);
            }
            SpUtils.getInstance(context).save("all_village", project_or_group);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This reads the current item from vPage rather than using the position argument.
        setTab(vPage.getCurrentItem());
        SpUtils.getInstance(context).save("new_check_type", String.valueOf(vPage.getCurrentItem() + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void reSetTextColor() {
        textView7.setTextColor(Color.GRAY);
        textView8.setTextColor(Color.GRAY);
        textView9.setTextColor(Color.GRAY);
        textView10.setTextColor(Color.GRAY);
        textView11.setTextColor(Color.GRAY);
    }

    /**
     * This adapter keeps the list it is given. Because getItemPosition returns POSITION_NONE,
     * notifyDataSetChanged rebuilds every page.
     */
    public class EngineeFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<EngineeringStateFragment> list;
        FragmentManager fm;

        public EngineeFragmentPagerAdapter(FragmentManager fm,
                                           List<EngineeringStateFragment> list) {
            super(fm);
            // The cast throws ClassCastException unless the list is an ArrayList, which fragments
            // is.
            this.list = (ArrayList<EngineeringStateFragment>) list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public void setFragments(ArrayList<EngineeringStateFragment> temp) {
            if (this.list != null) {
                // The old fragments are removed and the transaction is executed at once, before
                // the list is swapped and pages are rebuilt.
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : this.list) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            this.list = temp;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The tab text views store a 1-based new_check_type and select the 0-based page. The four
     * cards open the risk history for their code_attr_id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eng_state_text7:
                SpUtils.getInstance(context).save("new_check_type", "1");
                setSelect(0);
                break;
            case R.id.eng_state_text8:
                SpUtils.getInstance(context).save("new_check_type", "2");
                setSelect(1);
                break;
            case R.id.eng_state_text9:
                SpUtils.getInstance(context).save("new_check_type", "3");
                setSelect(2);
                break;
            case R.id.eng_state_text10:
                SpUtils.getInstance(context).save("new_check_type", "4");
                setSelect(3);
                break;
            case R.id.eng_state_text11:
                SpUtils.getInstance(context).save("new_check_type", "5");
                setSelect(4);
                break;
            case R.id.eng_state_layout_zl:
                cheakHistoryData(1);
                break;
            case R.id.eng_state_layout_jd:
                cheakHistoryData(2);
                break;
            case R.id.eng_state_layout_aq:
                cheakHistoryData(3);
                break;
            case R.id.eng_state_layout_jl:
                cheakHistoryData(4);
                break;

            default:
                break;
        }
    }

    /**
     * 检查历史数据
     */
    private void cheakHistoryData(int type) {
        // type is 1 to 4, matching code_attr_id. Both the project id and the group id are sent,
        // along with project_or_group.
        Intent intent = new Intent(this, ProjectRiskActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("project_id", project_id);
        intent.putExtra("project_or_group", project_or_group);
        intent.putExtra("project_group_id", project_group_id);
        startActivity(intent);
    }

    /**
     * 设置当前要显示的Item
     *
     * @param position
     */
    private void setSelect(int position) {
        // setTab is called directly, so the highlight does not depend on page change callbacks.
        setTab(position);
        vPage.setCurrentItem(position);
    }

    /**
     * All five tabs go gray first, then one turns black. A position outside 0 to 4 leaves them all
     * gray.
     */
    private void setTab(int position) {
        reSetTextColor();
        switch (position) {
            case 0:
                textView7.setTextColor(Color.BLACK);
                // One Animation object is shared by all tabs, so the others are cleared to stop
                // the scale on the previous tab.
                textView7.startAnimation(animation);
                textView8.clearAnimation();
                textView9.clearAnimation();
                textView10.clearAnimation();
                textView11.clearAnimation();
                break;
            case 1:
                textView8.setTextColor(Color.BLACK);
                textView8.startAnimation(animation);
                textView7.clearAnimation();
                textView9.clearAnimation();
                textView10.clearAnimation();
                textView11.clearAnimation();
                break;
            case 2:
                textView9.setTextColor(Color.BLACK);
                textView9.startAnimation(animation);
                textView7.clearAnimation();
                textView8.clearAnimation();
                textView10.clearAnimation();
                textView11.clearAnimation();
                break;
            case 3:
                textView10.setTextColor(Color.BLACK);
                textView10.startAnimation(animation);
                textView7.clearAnimation();
                textView8.clearAnimation();
                textView9.clearAnimation();
                textView11.clearAnimation();
                break;
            case 4:
                textView11.setTextColor(Color.BLACK);
                textView11.startAnimation(animation);
                textView7.clearAnimation();
                textView8.clearAnimation();
                textView9.clearAnimation();
                textView10.clearAnimation();
                break;
        }
    }

    /**
     * 发送请求,获取问题数量等数据
     */
    private void setThread() {
        String tokenid = SpUtils.getInstance(context).get("token", null);
        // This reads the id that getData saved rather than the field; the local shadows the field.
        String project_id = SpUtils.getInstance(context).get("project_id", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", tokenid);
        // This request sends "1", while getData sends "0".
        params.addQueryStringParameter("code_attr_id", "1");
        if ("0".equals(project_or_group)) {
            params.addQueryStringParameter("project_id", project_id);
            params.addQueryStringParameter("project_or_group", "0");
        } else {
            params.addQueryStringParameter("project_group_id", project_group_id);
            params.addQueryStringParameter("project_or_group", "1");
        }
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.EngineeringStateLevel, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failure is only logged, and the tabs keep their previous labels and data.
                Log.i("Engin_false", "接口请求不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        // Here the "msg" field is parsed as its own JSON document, while getData
                        // parses the whole response body.
                        GetAcceptanceStatistics data = JsonUtils.ToGson(msg, GetAcceptanceStatistics.class);
                        List<GetAcceptanceStatistics.Statistic> statistics = data.statistics;
                        // Five tabs need at least five statistics. With fewer, the tab labels and
                        // pages stay as they were.
                        if (data != null && data.statistics != null && data.statistics.size() >= 5) {
                            textView7.setText(statistics.get(0).type_name);
                            textView8.setText(statistics.get(1).type_name);
                            textView9.setText(statistics.get(2).type_name);
                            textView10.setText(statistics.get(3).type_name);
                            textView11.setText(statistics.get(4).type_name);
                            if (statistics != null && statistics.size() > 0) {
                                if (fragments != null) {
                                    // The five fragments and the adapter are created only on the
                                    // first good response. Later responses only push new data into
                                    // the same fragments.
                                    if (fragments.size() == 0) {
                                        EngineeringStateFragment fragment1 = new EngineeringStateFragment();
                                        EngineeringStateFragment fragment2 = new EngineeringStateFragment();
                                        EngineeringStateFragment fragment3 = new EngineeringStateFragment();
                                        EngineeringStateFragment fragment4 = new EngineeringStateFragment();
                                        EngineeringStateFragment fragment5 = new EngineeringStateFragment();
                                        fragments.add(fragment1);
                                        fragments.add(fragment2);
                                        fragments.add(fragment3);
                                        fragments.add(fragment4);
                                        fragments.add(fragment5);
                                        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
                                        for (int i = 0; i < fragments.size(); i++) {
                                            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vPage.getId() + ":" + i);
                                            if (restored != null) {
                                                fragments.set(i, (EngineeringStateFragment) restored);
                                            }
                                        }
                                        vPage.setAdapter(new EngineeFragmentPagerAdapter(getSupportFragmentManager(), fragments));

                                        // A limit of 5 is above the 4 neighbours that five pages
                                        // can have, so every page stays alive.
                                        vPage.setOffscreenPageLimit(5);
                                        vPage.setCurrentItem(0);
                                    }
                                    // Statistic i feeds fragment i, so statistics.get(2) fills the
                                    // page under the third tab, textView9.
                                    for (int i = 0; i < fragments.size(); i++) {
                                        if (fragments != null) {
                                            fragments.get(i).setData(statistics.get(i));
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        ToastUtils.shortgmsg(context, "获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }
}
