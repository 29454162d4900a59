package com.welvetro.maillist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.bean.BidCompetitiveDemand;
import com.mellania.ejianli.bean.SupervisorDemandInfoUsers;
import com.mellania.ejianli.ui.BaseTemplateShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选定参选人员
 */
public class SelectionOfBidders extends Activity implements View.OnClickListener {
    private Context context = SelectionOfBidders.this;
    private String level;
    private List<SupervisorDemandInfoUsers> list = new ArrayList<SupervisorDemandInfoUsers>();

    private ImageView add_zj_image, add_tj_image, add_sn_image;
    private ImageView add_jd_image, add_aq_image, add_jl_image;
    private ImageView add_zl_image;
    private RelativeLayout submint_layout, finish_layout;
    private GridView zj_GridView, tj_GridView, sn_GridView, jd_GridView,
            aq_GridView, jl_GridView, zl_GridView;
    private EditText total_values, part_values;
    private TextView zj_count, tj_count, sn_count, jd_count, aq_count, jl_count, zl_count;

    private List<SupervisorDemandInfoUsers> zj_result, tj_result, sn_result,
            jd_result, aq_result, jl_result, zl_result;
    private List<Map<String, String>> zj_list, tj_list, sn_list, jd_list,
            aq_list, jl_list, zl_list;
    private TextView selection_tj_text;

    private TextView selection_sn_text;

    private TextView selection_jd_text;

    private TextView selection_aq_text;

    private TextView selection_jl_text;

    private TextView selection_zl_text;
    private BidCompetitiveDemand demand;
    private String project_invitation_id;
    private Button bt_add_baojia;

    private String baojiaUrl;

    /**
     * These request codes, together with TO_BAOJIA, must stay distinct because onActivityResult
     * dispatches on them.
     */
    private final int TO_ZJ_USER = 0;
    private final int TO_TJ_USER = 1;
    private final int TO_SN_USER = 2;
    private final int TO_JD_USER = 3;
    private final int TO_AQ_USER = 4;
    private final int TO_JL_USER = 5;
    private final int TO_ZLY_USER = 6;
    private List<Map<String, String>> user_list = new ArrayList<Map<String, String>>();

    private LinearLayout ll_top;

    private TextView tv_area;

    private String area;

    private boolean isFromSlect = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_of_bidders);
        // The intent must be read before initDatas, which reads demand, area, baojiaUrl and
        // isFromSlect. Views must be bound before listeners are attached to them.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void initDatas() {
        selection_tj_text.setText(demand.getTj_num() + "人");
        selection_sn_text.setText(demand.getSn_num() + "人");
        selection_jd_text.setText(demand.getJd_num() + "人");
        selection_aq_text.setText(demand.getAq_num() + "人");
        selection_jl_text.setText(demand.getJl_num() + "人");
        selection_zl_text.setText(demand.getZly_num() + "人");

        tv_area.setText("项目面积:"+area+"m²");
        
        // The quote button is offered only when the caller supplied a baojiaUrl.
        if (StringUtil.isNullOrEmpty(baojiaUrl)) {
            bt_add_baojia.setVisibility(View.GONE);
        }else{
            bt_add_baojia.setVisibility(View.VISIBLE);
        }
        
        // ll_top is hidden in selection mode, where submit returns users instead of posting a bid.
        if (isFromSlect) {
            ll_top.setVisibility(View.GONE);
        }else{
            ll_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  初始化界面组件
     */
    private void bindViews() {
        add_zj_image = (ImageView) findViewById(R.id.add_zj_image);
        add_tj_image = (ImageView) findViewById(R.id.add_tj_image);
        add_sn_image = (ImageView) findViewById(R.id.add_sn_image);
        add_jd_image = (ImageView) findViewById(R.id.add_jd_image);
        add_aq_image = (ImageView) findViewById(R.id.add_aq_image);
        add_jl_image = (ImageView) findViewById(R.id.add_jl_image);
        add_zl_image = (ImageView) findViewById(R.id.add_zl_image);

        submint_layout = (RelativeLayout) findViewById(R.id.Selection_layout_Submit);
        finish_layout = (RelativeLayout) findViewById(R.id.Selection_right_layout);

        zj_GridView = (GridView) findViewById(R.id.zj_gridView);
        tj_GridView = (GridView) findViewById(R.id.tj_gridView);
        sn_GridView = (GridView) findViewById(R.id.sn_gridView);
        jd_GridView = (GridView) findViewById(R.id.jd_gridView);
        aq_GridView = (GridView) findViewById(R.id.aq_gridView);
        jl_GridView = (GridView) findViewById(R.id.jl_gridView);
        zl_GridView = (GridView) findViewById(R.id.zl_gridView);
        total_values = (EditText) findViewById(R.id.Selection_editText_total);
        part_values = (EditText) findViewById(R.id.Selection_editText_part);

        selection_tj_text = (TextView) findViewById(R.id.selection_tj_text);
        selection_sn_text = (TextView) findViewById(R.id.selection_sn_text);
        selection_jd_text = (TextView) findViewById(R.id.selection_jd_text);
        selection_aq_text = (TextView) findViewById(R.id.selection_aq_text);
        selection_jl_text = (TextView) findViewById(R.id.selection_jl_text);
        selection_zl_text = (TextView) findViewById(R.id.selection_zl_text);
        
        bt_add_baojia = (Button) findViewById(R.id.bt_add_baojia);
        
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        
        tv_area = (TextView) findViewById(R.id.tv_area);
    }

    /**
     *  取出传递过来的参数
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        level = intent.getStringExtra("level");
        demand = (BidCompetitiveDemand) intent.getSerializableExtra("demand");
        baojiaUrl = intent.getStringExtra("baojiaUrl");
        project_invitation_id = intent.getStringExtra("project_invitation_id");
        
        // The current field value, false, is the default, so selection mode is entered only when
        // the caller sets the extra.
        isFromSlect = intent.getBooleanExtra("isFromSlect", isFromSlect);
        area = intent.getStringExtra("area");
        Log.i("Selection_level", level);
    }

    /**
     *  绑定监听
     */
    private void bindListeners() {
        add_zj_image.setOnClickListener(this);
        add_tj_image.setOnClickListener(this);
        add_sn_image.setOnClickListener(this);
        add_jd_image.setOnClickListener(this);
        add_aq_image.setOnClickListener(this);
        add_jl_image.setOnClickListener(this);
        add_zl_image.setOnClickListener(this);

        submint_layout.setOnClickListener(this);
        finish_layout.setOnClickListener(this);

        bt_add_baojia.setOnClickListener(this);
        
        part_values.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Both price fields have watchers that write into each other. Only the field
                // holding focus recalculates, so the programmatic setText on the other field does
                // not trigger a calculation back. Without this check the two watchers would keep
                // rewriting each other.
                if (part_values.hasFocus()) {
                    if (!StringUtil.isNullOrEmpty(s.toString())) {
                        // Derives the total from the per-square-metre price and the project area,
                        // with the total expressed in units of 10000. For example, 50 per m² on an
                        // area of 2000 gives 50 * 2000 / 10000 = 10.00. The area string comes from
                        // the "area" extra.
                        try {
                            double cost = Double.parseDouble(s.toString().trim()) * Double.parseDouble(area)/10000;
                            // "#.00" always prints two decimals and drops a leading zero, so 0.5 is
                            // shown as ".50".
                            DecimalFormat fnum = new DecimalFormat("#.00");
                            total_values.setText(fnum.format(cost));
                        } catch (Exception e) {
                            total_values.setText("0");
                        }
                    }else{
                        total_values.setText("0");
                    }
                }
            }
        });
        
        total_values.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("TAG", "onTextChanged");
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("TAG", "beforeTextChanged");
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // This is the reverse of the per-square-metre watcher and is guarded the same way,
                // so editing the total does not echo back into this field.
                if (total_values.hasFocus()) {
                    if (!StringUtil.isNullOrEmpty(s.toString())) {
                        // Derives the per-square-metre price from the total. For example, a total
                        // of 10 on an area of 2000 gives 10 * 10000 / 2000 = 50.00.
                        try {
                            double cost = Double.parseDouble(s.toString().trim()) * 10000/  Double.parseDouble(area);
                            DecimalFormat fnum = new DecimalFormat("#.00");
                            part_values.setText(fnum.format(cost));
                        } catch (Exception e) {
                            part_values.setText("0");
                        }
                    }else{
                        part_values.setText("0");
                    }
                }
            }
        });
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 总监
            case R.id.add_zj_image:
                Intent intent = new Intent(SelectionOfBidders.this,
                        ListOfSupervisors.class);
                // Unlike the other categories, the zj picker receives the demand level rather than
                // a "classfly" value, and is limited to one person.
                intent.putExtra("level", demand.getLevel() + "");
                intent.putExtra("number",1);
                startActivityForResult(intent, TO_ZJ_USER);
                break;
            // 土建
            case R.id.add_tj_image:
                // The picker opens only when the demand asks for at least one person of this type.
                // That count is passed on as the "number" limit.
                if (demand.getTj_num() > 0) {
                    Intent intent2 = new Intent(SelectionOfBidders.this,
                            ListOfSupervisors.class);
                    intent2.putExtra("classfly", "1");
                    intent2.putExtra("number",demand.getTj_num());
                    startActivityForResult(intent2, TO_TJ_USER);
                } else {
                    ToastUtils.shortgmsg(context, "此类型人员为空，不能添加人员");
                }
                break;
            // 水暖
            case R.id.add_sn_image:
                if (demand.getSn_num() > 0) {
                    Intent intent3 = new Intent(SelectionOfBidders.this,
                            ListOfSupervisors.class);
                    intent3.putExtra("classfly", "2");
                    intent3.putExtra("number",demand.getSn_num());
                    startActivityForResult(intent3, TO_SN_USER);
                } else {
                    ToastUtils.shortgmsg(context, "此类型人员为空，不能添加人员");
                }
                break;
            // 机电
            case R.id.add_jd_image:
                if (demand.getJd_num() > 0) {
                    Intent intent4 = new Intent(SelectionOfBidders.this,
                            ListOfSupervisors.class);
                    intent4.putExtra("number",demand.getJd_num());
                    intent4.putExtra("classfly", "3");
                    startActivityForResult(intent4, TO_JD_USER);
                } else {
                    ToastUtils.shortgmsg(context, "此类型人员为空，不能添加人员");
                }
                break;
            // 安全
            case R.id.add_aq_image:
                if (demand.getAq_num() > 0) {
                    Intent intent5 = new Intent(SelectionOfBidders.this,
                            ListOfSupervisors.class);
                    intent5.putExtra("classfly", "4");
                    intent5.putExtra("number",demand.getAq_num());
                    startActivityForResult(intent5, TO_AQ_USER);
                } else {
                    ToastUtils.shortgmsg(context, "此类型人员为空，不能添加人员");
                }
                break;
            // 计量
            case R.id.add_jl_image:
                if (demand.getJl_num() > 0) {
                    Intent intent6 = new Intent(SelectionOfBidders.this,
                            ListOfSupervisors.class);
                    intent6.putExtra("classfly", "5");
                    intent6.putExtra("number",demand.getJl_num());
                    startActivityForResult(intent6, TO_JL_USER);
                } else {
                    ToastUtils.shortgmsg(context, "此类型人员为空，不能添加人员");
                }
                break;
            // 资料员
            case R.id.add_zl_image:
                if (demand.getZly_num() > 0) {
                    Intent intent7 = new Intent(SelectionOfBidders.this,
                            ListOfSupervisors.class);
                    intent7.putExtra("classfly", "6");
                    intent7.putExtra("number",demand.getZly_num());
                    startActivityForResult(intent7, TO_ZLY_USER);
                } else {
                    ToastUtils.shortgmsg(context, "此类型人员为空，不能添加人员");
                }
                break;
            // 提交
            case R.id.Selection_layout_Submit:
                // The screen has two modes. In selection mode the chosen users are returned to the
                // caller as "usersList" and nothing is sent to the server. Otherwise the input is
                // validated and a bid is posted.
                if (isFromSlect) {
                    // Users are concatenated in a fixed category order: zj, tj, sn, jd, aq, jl,
                    // zl. Categories that were never picked are skipped.
                    List<SupervisorDemandInfoUsers> usersList = new ArrayList<SupervisorDemandInfoUsers>();
                    if (zj_result != null && zj_result.size() > 0) {
                        usersList.addAll(zj_result);
                    }
                    if (tj_result != null && tj_result.size() > 0) {
                        usersList.addAll(tj_result);
                    }
                    if (sn_result != null && sn_result.size() > 0) {
                        usersList.addAll(sn_result);
                    }
                    if (jd_result != null && jd_result.size() > 0) {
                        usersList.addAll(jd_result);
                    }
                    if (aq_result != null && aq_result.size() > 0) {
                        usersList.addAll(aq_result);
                    }
                    if (jl_result != null && jl_result.size() > 0) {
                        usersList.addAll(jl_result);
                    }
                    if (zl_result != null && zl_result.size() > 0) {
                        usersList.addAll(zl_result);
                    }
                    // An empty selection keeps the screen open with a toast instead of returning
                    // an empty result.
                    if (usersList.size()>0) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("usersList", (Serializable)usersList);
                        setResult(RESULT_OK, resultIntent);
                        SelectionOfBidders.this.finish();
                    }else{
                        ToastUtils.shortgmsg(context, "当前没有选中任何人员");
                    }
                }else{
                    if (isLegal()) {
                        submit();
                    }
                }
                break;
            // 返回
            case R.id.Selection_right_layout:
                finish();
                break;
            case R.id.bt_add_baojia:
                // 跳转
                Intent intent9 = new Intent(context, BaseTemplateShowActivity.class);
                intent9.putExtra("url", baojiaUrl);
                intent9.putExtra("title", "报价详情");
                // This is started for a result so that the produced htmlPath comes back in
                // onActivityResult.
                startActivityForResult(intent9, TO_BAOJIA);
                break;
            default:
                break;
        }
    }

    /**
     * This code continues after TO_ZLY_USER (6) and must not collide with the picker codes.
     */
    private final static int TO_BAOJIA=7;
    /**
     *  判断输入是否合法
     */
    private boolean isLegal() {
        // Only emptiness is checked here. Whether the text is a number is not validated.
        if (StringUtil.isNullOrEmpty(total_values.getText().toString())) {
            ToastUtils.shortgmsg(context, "监理共报价不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(part_values.getText().toString())) {
            ToastUtils.shortgmsg(context, "每平米报价不能为空");
            return false;
        }

        // 总监
        if (zj_result == null || zj_result.size() == 0) {
            ToastUtils.shortgmsg(context, "总监人员不能为空");
            return false;
        }
        // 土建
        if (demand.getTj_num()!=0) {
            if (tj_result == null || tj_result.size() == 0) {
                ToastUtils.shortgmsg(context, "土建人员不能为空");
                return false;
            }
        }

        // 水暖
        if (demand.getSn_num()!=0) {
            if (sn_result == null || sn_result.size() == 0) {
                ToastUtils.shortgmsg(context, "水暖人员不能为空");
                return false;
            }
        }

        // 机电
        if (demand.getJd_num()!=0) {
            if (jd_result == null || jd_result.size() == 0) {
                ToastUtils.shortgmsg(context, "机电人员不能为空");
                return false;
            }
        }

        // 安全
        if (demand.getAq_num()!=0) {
            if (aq_result == null || aq_result.size() == 0) {
                ToastUtils.shortgmsg(context, "安全人员不能为空");
                return false;
            }

        }

        // 计量
        if (demand.getJl_num()!=0) {
            if (jl_result == null || jl_result.size() == 0) {
                ToastUtils.shortgmsg(context, "计量人员不能为空");
                return false;
            }
        }

        // 资料员
        if (demand.getZly_num()!=0) {
            if (zl_result == null || zl_result.size() == 0) {
                ToastUtils.shortgmsg(context, "资料员人员不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     *  提交数据
     */
    private void submit() {

        final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
        dialog.show();

        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        // A new request queue is created on every submit.
        RequestQueue mQueue = Volley.newRequestQueue(context);

        List<SupervisorDemandInfoUsers> list = new ArrayList<SupervisorDemandInfoUsers>();
        if (zj_result != null && zj_result.size() > 0) {
            list.addAll(zj_result);
        }
        if (tj_result != null && tj_result.size() > 0) {
            list.addAll(tj_result);
        }
        if (sn_result != null && sn_result.size() > 0) {
            list.addAll(sn_result);
        }
        if (jd_result != null && jd_result.size() > 0) {
            list.addAll(jd_result);
        }
        if (aq_result != null && aq_result.size() > 0) {
            list.addAll(aq_result);
        }
        if (jl_result != null && jl_result.size() > 0) {
            list.addAll(jl_result);
        }
        if (zl_result != null && zl_result.size() > 0) {
            list.addAll(zl_result);
        }

        List<List<File>> listfiles = new ArrayList<List<File>>();
        List<File> excels = new ArrayList<File>();
        // The "excel" part is always added, even when it is empty. No file is attached until the
        // quote screen has returned an htmlPath.
        if (!StringUtil.isNullOrEmpty(htmlPath)) {
            excels.add(new File(htmlPath));
        }
        listfiles.add(excels);
        List<String> uploadFiles = new ArrayList<String>();
        // Part names in uploadFiles are paired by index with the file lists in listfiles, so both
        // lists must keep the same order and length.
        uploadFiles.add("excel");
        Map<String, String> params = new HashMap<String, String>();
        params.put("project_invitation_id", project_invitation_id);
        // The server receives the list in its toString form, so changing how the list or its
        // elements print changes the request body.
        params.put("list", list.toString());
        params.put("total_price", total_values.getText().toString());
        params.put("unit_price", part_values.getText().toString());
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.joinCompetitiveWithExcel, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The dialog is dismissed before parsing, so it also closes when the response is
                // not the expected JSON and the exception is only printed.
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode "200" counts as success and closes the screen. Any other code
                    // shows the server's msg and leaves the form as it is.
                    if ("200".equals(errcode)) {
                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                        SpUtils.getInstance(context).getString("user_id", "");
                        SelectionOfBidders.this.finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, uploadFiles, listfiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token comes from SpUtils under "token" and is null when nothing has been
                // stored.
                headers.put("Authorization", token); // 设置请求的头
                return headers;
            }
        };
        mQueue.add(multipartRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_ZJ_USER && resultCode == RESULT_OK
                && data != null) {
            List<SupervisorDemandInfoUsers> selectList = (List<SupervisorDemandInfoUsers>) data
                    .getSerializableExtra("selectList");
            // The add button is hidden only when at least one user came back. An empty pick leaves
            // the button visible next to an empty grid.
            if (selectList.size() > 0) {
                add_zj_image.setVisibility(View.GONE);
                zj_GridView.setVisibility(View.VISIBLE);
            }
            GridViewAdapter adapter = new GridViewAdapter(context, selectList);
            zj_GridView.setAdapter(adapter);
            // Each pick replaces the previous result for its category rather than adding to it.
            zj_result = selectList;
        } else if (requestCode == TO_TJ_USER && resultCode == RESULT_OK
                && data != null) {
            List<SupervisorDemandInfoUsers> selectList = (List<SupervisorDemandInfoUsers>) data
                    .getSerializableExtra("selectList");
            if (selectList.size() > 0) {
                add_tj_image.setVisibility(View.GONE);
                tj_GridView.setVisibility(View.VISIBLE);
            }
            GridViewAdapter adapter = new GridViewAdapter(context, selectList);
            tj_GridView.setAdapter(adapter);
            tj_result = selectList;
        } else if (requestCode == TO_SN_USER && resultCode == RESULT_OK
                && data != null) {
            List<SupervisorDemandInfoUsers> selectList = (List<SupervisorDemandInfoUsers>) data
                    .getSerializableExtra("selectList");
            if (selectList.size() > 0) {
                add_sn_image.setVisibility(View.GONE);
                sn_GridView.setVisibility(View.VISIBLE);
            }
            GridViewAdapter adapter = new GridViewAdapter(context, selectList);
            sn_GridView.setAdapter(adapter);
            sn_result = selectList;
        } else if (requestCode == TO_JD_USER && resultCode == RESULT_OK
                && data != null) {
            List<SupervisorDemandInfoUsers> selectList = (List<SupervisorDemandInfoUsers>) data
                    .getSerializableExtra("selectList");
            if (selectList.size() > 0) {
                add_jd_image.setVisibility(View.GONE);
                jd_GridView.setVisibility(View.VISIBLE);
            }
            GridViewAdapter adapter = new GridViewAdapter(context, selectList);
            jd_GridView.setAdapter(adapter);
            jd_result = selectList;
        } else if (requestCode == TO_AQ_USER && resultCode == RESULT_OK
                && data != null) {
            List<SupervisorDemandInfoUsers> selectList = (List<SupervisorDemandInfoUsers>) data
                    .getSerializableExtra("selectList");
            if (selectList.size() > 0) {
                add_aq_image.setVisibility(View.GONE);
                aq_GridView.setVisibility(View.VISIBLE);
            }
            GridViewAdapter adapter = new GridViewAdapter(context, selectList);
            aq_GridView.setAdapter(adapter);
            aq_result = selectList;
        } else if (requestCode == TO_JL_USER && resultCode == RESULT_OK
                && data != null) {
            List<SupervisorDemandInfoUsers> selectList = (List<SupervisorDemandInfoUsers>) data
                    .getSerializableExtra("selectList");
            if (selectList.size() > 0) {
                add_jl_image.setVisibility(View.GONE);
                jl_GridView.setVisibility(View.VISIBLE);
            }
            GridViewAdapter adapter = new GridViewAdapter(context, selectList);
            jl_GridView.setAdapter(adapter);
            jl_result = selectList;
        } else if (requestCode == TO_ZLY_USER && resultCode == RESULT_OK
                && data != null) {
            List<SupervisorDemandInfoUsers> selectList = (List<SupervisorDemandInfoUsers>) data
                    .getSerializableExtra("selectList");
            if (selectList.size() > 0) {
                add_zl_image.setVisibility(View.GONE);
                zl_GridView.setVisibility(View.VISIBLE);
            }
            GridViewAdapter adapter = new GridViewAdapter(context, selectList);
            zl_GridView.setAdapter(adapter);
            zl_result = selectList;
        }else if (requestCode==TO_BAOJIA&&resultCode == RESULT_OK
                && data != null) {
            // This path is attached as the "excel" upload in submit() and deleted in onDestroy. It
            // is only usable while this activity lives.
            htmlPath = data.getStringExtra("htmlPath");
            // After a quote has been produced, the same button reopens the quote page.
            bt_add_baojia.setText("查看报价详情");
        }
    }
    
    private String htmlPath;

    /**
     * Shows the picked users of one category as name and avatar cells. Tapping a cell opens that
     * person's detail page.
     */
    public class GridViewAdapter extends BaseAdapter {
    	
        private BitmapUtils bitmapUtils;
        private Context context;
        private LayoutInflater mInflate;

        public GridViewAdapter(Context context,
                               List<SupervisorDemandInfoUsers> list) {
            mInflate = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
            bitmapUtils = new BitmapUtils(context);
        }

        /**
         * This initializer runs before the constructor body, so the list passed to the constructor
         * always replaces it. This field and the local "demand" in getView shadow the activity's
         * fields of the same names.
         */
        private List<SupervisorDemandInfoUsers> list = new LinkedList<SupervisorDemandInfoUsers>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflate.inflate(R.layout.gridview_item, null);
            }
            TextView textView = (TextView) convertView
                    .findViewById(R.id.gridview_item_text1);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.gridview_item_img1);
            SupervisorDemandInfoUsers demand = list.get(position);
            textView.setText(demand.getName());
            String pic = demand.getUser_pic();
            // When an avatar fails to load, the default employee image is shown instead.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(imageView, pic);
            // The listener is set on every bind so that a recycled view opens the user at its
            // current position, not the one it was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonDetail.class);
                    intent.putExtra("otherUserId", list.get(position).getUser_id()
                            + "");
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The quote file is removed once the screen is gone, whether or not it was submitted.
        if (!StringUtil.isNullOrEmpty(htmlPath)&&Util.isFilePathExist(htmlPath)) {
            //删除网页
            File file2=new File(htmlPath);
            file2.delete();
        }
        
        
    }
    
}
