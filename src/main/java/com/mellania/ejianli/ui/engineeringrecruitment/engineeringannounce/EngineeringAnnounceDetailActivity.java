package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.EngineeringAnnounceDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseOperationHistoryActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.topupaward.AliPayUtill;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详情页
 */
public class EngineeringAnnounceDetailActivity extends BaseActivity {
    private RelativeLayout rl_announce_time,rl_top,rl_enroll_time,rl_enroll_company;
    private TextView tv_announce_time,tv_title,tv_cancel,tv_enroll_time,tv_file_money,tv_draw_money,tv_person_name,tv_agent,tv_other_content,tv_registered_capital,
            tv_buy_file,tv_drawing_deposit,tv_attachment,tv_announce_number,tv_content,tv_announce,tv_announce_title,tv_hint_content,tv_hint_title,tv_send,tv_photo,tv_publish_company,tv_publish_time,tv_cancel_time;
    private EditText edit_person_phone;
    private LinearLayout ll_switch_project,ll_all,ll_content,ll_person_name,ll_attachment,ll_photo_list;
    private ScrollView scroll_view;
    private boolean add;
    private  ImageView iv_back,img_operation_log;
    private View view_enroll_company,view_top;
    private Dialog dialog;
    private String token,tender_announcement_id,unit_id,user_level,tender_announcement_unit_id,user_id,send_pay_status;
    private EngineeringAnnounceDetailBean engineeringAnnounceDetailBean;
    private static final int SELECT_CHARGE_NAME=1;
    private Window window;
    private AlertDialog alertDialog;
    private float amount;
    private AliPayUtill aliPayUtill = new AliPayUtill(new AliPayUtill.OnRedPaperDataChangeListener() {
        @Override
        public void OnRedPaperDataChange(int status) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            if (status == 1) {
                ToastUtils.centermsg(context, "支付成功！");
            } else if (status == 2) {
                ToastUtils.centermsg(context, "支付失败！");
            }
            // The detail is reloaded after every payment callback, whatever the status. Only 1 and
            // 2 show a toast.
            getData();
        }
    }, this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_engineering_announce_detail,R.id.ll_top,R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
         // This id is sent with every detail, cancel and enrollment request.
         tender_announcement_id=getIntent().getStringExtra("tender_announcement_id");
         add=getIntent().getBooleanExtra("add",false);
        token = SpUtils.getInstance(this).getString("token", "");
        unit_id = SpUtils.getInstance(this).getString("unit_id", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
    }

    private void bindViews() {
        ll_all=(LinearLayout)findViewById(R.id.ll_all);
        rl_top=(RelativeLayout)findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_hint_title=(TextView)findViewById(R.id.tv_hint_title);
        tv_announce=(TextView)findViewById(R.id.tv_announce);
        tv_announce_title=(TextView)findViewById(R.id.tv_announce_title);
        tv_hint_content=(TextView)findViewById(R.id.tv_hint_content);
        tv_content=(TextView)findViewById(R.id.tv_content);
        ll_switch_project=(LinearLayout)findViewById(R.id.ll_switch_project);
        tv_agent=(TextView)findViewById(R.id.tv_agent);
        tv_registered_capital=(TextView)findViewById(R.id.tv_registered_capital);
        tv_other_content=(TextView)findViewById(R.id.tv_other_content);
        tv_photo=(TextView)findViewById(R.id.tv_photo);
        ll_photo_list=(LinearLayout)findViewById(R.id.ll_photo_list);
        tv_publish_company=(TextView)findViewById(R.id.tv_publish_company);
        tv_publish_time=(TextView)findViewById(R.id.tv_publish_time);
        tv_cancel_time=(TextView)findViewById(R.id.tv_cancel_time);
        rl_announce_time=(RelativeLayout)findViewById(R.id.rl_announce_time);
        tv_announce_time=(TextView)findViewById(R.id.tv_announce_time);
        rl_enroll_time=(RelativeLayout)findViewById(R.id.rl_enroll_time);
        tv_enroll_time=(TextView)findViewById(R.id.tv_enroll_time);
        tv_send=(TextView)findViewById(R.id.tv_send);
        view_enroll_company=findViewById(R.id.view_enroll_company);
        rl_enroll_company=(RelativeLayout)findViewById(R.id.rl_enroll_company);
        tv_attachment=(TextView)findViewById(R.id.tv_attachment);
        ll_attachment=(LinearLayout)findViewById(R.id.ll_attachment);
        tv_file_money=(TextView)findViewById(R.id.tv_file_money);
        tv_draw_money=(TextView)findViewById(R.id.tv_draw_money);
        tv_announce_number=(TextView)findViewById(R.id.tv_announce_number);
        tv_cancel=(TextView)findViewById(R.id.tv_cancel);
        view_top=findViewById(R.id.view_top);
        // view_top is shown on the same API levels where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);

        }else {
            view_top.setVisibility(View.GONE);
        }
        img_operation_log = (ImageView) findViewById(R.id.img_operation_log);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_enroll_company.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        img_operation_log.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_enroll_company:
                Intent intent=new Intent(this,EnrollCompanyActivity.class);
                Bundle bundle = new Bundle();
                // The row is visible only after setData has loaded the bean with a non-empty units
                // list. The list is passed through the Bundle, so its type must be Serializable.
                bundle.putSerializable("units", (Serializable)engineeringAnnounceDetailBean.units);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_send:
                openLocation(new OnReturnLocation() {

                    @Override
                    public void returnLocation(double lat, double lon) {
                        // The same button serves two states. "1" means pay for an existing
                        // enrollment, anything else means enroll.
                        if("1".equals(send_pay_status)){
                            enrollOrder();
                        }else {
                            showEnroll();
                        }

                    }});
                break;
            case R.id.tv_cancel:
                Util.showDialog(context, "撤销后该公告失效", "取消", "撤销", new DialogButtonOnClickListener() {
                     @Override
                    public void onClick(View v) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLocation(new OnReturnLocation() {

                            @Override
                            public void returnLocation(double lat, double lon) {
                                cancel();

                            }});
                    }
                });
                break;
            case R.id.img_operation_log:
                Intent intent0 = new Intent(EngineeringAnnounceDetailActivity.this, BaseOperationHistoryActivity.class);
                intent0.putExtra("module_id",tender_announcement_id);
                intent0.putExtra("module","125");//模块id
                startActivity(intent0);
                break;
        }
    }

    /**
     * Cancels the announcement. It is called only after confirmation and a location fix, and on
     * success the page reloads to show the cancelled state.
     */
    private void cancel() {
        String url = ConstantUtils.repealTenAnn;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tender_announcement_id", tender_announcement_id);
        // Location is sent as "lat,lon" text, for example "31.2,121.5".
        map.put("location", getLocLat() + "," + getLocLon());
        UtilLog.e("tender_announcement_id",""+tender_announcement_id);
        try {
            StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map));
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog = Util.createProgressDialog(context, "正在撤销");
        dialog.show();
        HttpHandler<String> handler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getTenAnnReceivedUnit", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject rootObject = new JSONObject(responseInfo.result);
                    String errcode = rootObject.getString("errcode");
                    String msg = rootObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context,"撤销成功",true);
                        getData();

                    }else {
                        // A non-200 reply switches the page to the reload state instead of showing
                        // a toast.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(handler);
    }
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
    /**
     * Creates the dialog that showEnroll fills in. Each call builds a new dialog and overwrites
     * the alertDialog and window fields.
     */
    private void initTotal() {
        alertDialog = new AlertDialog.Builder(context).create();
        // An AlertDialog lets the soft keyboard appear only when its content can take text input.
        // This placeholder EditText makes that true, so the phone field in the layout installed
        // later can get the keyboard.
        alertDialog.setView(new EditText(context));
        // show() has to come before window.setContentView in showEnroll. The dialog builds its own
        // content when it is first shown, and that would overwrite a layout set any earlier.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参值
        // The dialog is 60dp narrower than the screen. For example, a 1080px-wide screen at
        // density 3 gives 1080 - 180 = 900px.
        p.width = d.getWidth() - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(p); // 设置生效
        window = alertDialog.getWindow();
    }
    /**
     * Opens the enrollment form. Both the contact name and the phone must be non-empty before
     * anything is submitted.
     */
    private void showEnroll() {
        initTotal();
        // Reset on each opening so the fees are not added onto a previous total.
        amount = 0;
        window.setContentView(R.layout.pw_announce_enroll);
        edit_person_phone = (EditText) window.findViewById(R.id.edit_person_phone);
        ll_person_name=(LinearLayout)window.findViewById(R.id.ll_person_name);
        tv_person_name=(TextView)window.findViewById(R.id.tv_person_name);
        tv_buy_file= (TextView) window.findViewById(R.id.tv_buy_file);
        tv_drawing_deposit= (TextView) window.findViewById(R.id.tv_drawing_deposit);
        TextView tv_submit=(TextView)window.findViewById(R.id.tv_submit);
        ImageView iv_close=(ImageView)window.findViewById(R.id.iv_close);
        // Each fee counts only when it is non-empty and greater than 0, and it must be numeric
        // text because parseFloat throws otherwise. For example, file_cost "50" and
        // drowing_diposit "200.5" give amount 250.5.
        if(!TextUtils.isEmpty(engineeringAnnounceDetailBean.file_cost)&&Float.parseFloat(engineeringAnnounceDetailBean.file_cost)>0){
            amount+=Float.parseFloat(engineeringAnnounceDetailBean.file_cost);
            tv_buy_file.setVisibility(View.VISIBLE);
            tv_buy_file.setText("报名需要交纳【招标/资审文件购买费】"+engineeringAnnounceDetailBean.file_cost+"元");
        }else {
            tv_buy_file.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(engineeringAnnounceDetailBean.drowing_diposit)&&Float.parseFloat(engineeringAnnounceDetailBean.drowing_diposit)>0){
            amount+=Float.parseFloat(engineeringAnnounceDetailBean.drowing_diposit);
            tv_drawing_deposit.setVisibility(View.VISIBLE);
            tv_drawing_deposit.setText("报名需要交纳【图纸押金】"+engineeringAnnounceDetailBean.drowing_diposit+"元");
        }else {
            tv_drawing_deposit.setVisibility(View.GONE);
        }
        tv_buy_file.setVisibility(View.GONE);
        tv_drawing_deposit.setVisibility(View.GONE);
        tv_submit.setText("提交");
        ll_person_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UnitPersonActivity.class);
                intent.putExtra("title", "选择联系人");
                intent.putExtra("unit_id", unit_id);
                startActivityForResult(intent, SELECT_CHARGE_NAME);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tv_person_name.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入联系人！");
                } else if (TextUtils.isEmpty(edit_person_phone.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入联系方式！");
                } else {
                    enrollCompany(tv_person_name.getText().toString().trim(), edit_person_phone.getText().toString().trim());
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 单位报名
     */
    private void enrollCompany(String contacts,String phone) {
        String url = ConstantUtils.addTenAnnUnit;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tender_announcement_id", tender_announcement_id);
        map.put("contacts", contacts);
        map.put("phone",phone );
        map.put("location", getLocLat() + "," + getLocLon());
        try {
            // The charset is named because contact names can contain Chinese characters.
            // StringEntity's default charset is ISO-8859-1.
            StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map),"UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("addTenAnnUnit", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject rootObject = new JSONObject(responseInfo.result);
                    String errcode = rootObject.getString("errcode");
                    String msg = rootObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success, msg is itself JSON text holding a "result" field. If that
                        // field is missing, the JSONException path runs, so the dialog stays open
                        // and no refresh happens.
                        JSONObject resultObject=new JSONObject(msg);
                        String tag=resultObject.getString("result");
                        alertDialog.dismiss();
                        ToastUtils.shortgmsg(context,"报名成功！");
                         getData();


                    }else {
                        ToastUtils.shortgmsg(context,"报名失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 创建报名费订单
     */
    private void enrollOrder() {

        String url = ConstantUtils.createTenderEntryFeeOrder;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("tender_announcement_unit_id", tender_announcement_unit_id);
        params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
        dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("addTenAnnUnit", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject rootObject = new JSONObject(responseInfo.result);
                    String errcode = rootObject.getString("errcode");
                    String msg = rootObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject resultObject=new JSONObject(msg);
                        String tag=resultObject.getString("result");
                         com.mellania.utils.ToastUtils.show("报名成功");
                         getData();
                    }else {
                        ToastUtils.shortgmsg(context,""+msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Reloads the announcement, then rebuilds the whole page from the new bean through setData.
     */
    private void getData() {
        loadStart();
        String url = ConstantUtils.getTenAnnDetails;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("tender_announcement_id", tender_announcement_id);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                // The page is marked loaded before parsing. A non-200 errcode then switches it
                // back to the reload state, and onReloadClick fetches again.
                loadSuccess();
                try {
                    JSONObject rootObject = new JSONObject(responseInfo.result);
                    String errcode = rootObject.getString("errcode");
                    String msg = rootObject.getString("msg");
                    if (errcode.equals("200")) {
                        // Cleared on every successful refresh. setData sets it again only when
                        // this unit's entry is awaiting payment, so an old id is never reused for
                        // enrollOrder.
                        tender_announcement_unit_id="";
                        // The bean is replaced as a whole, and setData reads only from it.
                        engineeringAnnounceDetailBean = JsonUtils.ToGson(msg, EngineeringAnnounceDetailBean.class);
                        setData();

                    }else {
                        loadNonet();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Must run only after engineeringAnnounceDetailBean is set. It can run many times, so every
     * view it touches is given its value again.
     */
    private void setData() {
        tv_title.setText("公告详情");
        tv_announce_number.setText(engineeringAnnounceDetailBean.number);
        // Only types "1" and "2" set a label. Any other value leaves the label as the layout
        // defines it.
        if("1".equals(engineeringAnnounceDetailBean.type)){
            tv_announce.setSelected(true);
            tv_announce.setText("资审公告");
        }else if("2".equals(engineeringAnnounceDetailBean.type)){
            tv_announce.setSelected(true);
            tv_announce.setText("招标公告");
        }
        tv_announce_title.setText(engineeringAnnounceDetailBean.title);
        tv_content.setText(engineeringAnnounceDetailBean.content);
        // use_agent is "1" for an agent and "0" for none. Other values leave the text unchanged.
        if("1".equals(engineeringAnnounceDetailBean.use_agent)){
            tv_agent.setText("选用代理商");
        }else if("0".equals(engineeringAnnounceDetailBean.use_agent)){
            tv_agent.setText("未选用代理商");
        }
        tv_other_content.setText("其他要求："+engineeringAnnounceDetailBean.requirement);
        tv_registered_capital.setText("注册资本金要求"+engineeringAnnounceDetailBean.register_money+"万元");
        // An empty fee is shown as "0元" rather than left blank.
        if(!StringUtil.isNullOrEmpty(engineeringAnnounceDetailBean.file_cost)){
            tv_file_money.setText("招标/资审文件购买费："+engineeringAnnounceDetailBean.file_cost+"元");
        }else {
            tv_file_money.setText("招标/资审文件购买费：0元");
        }
        if(!StringUtil.isNullOrEmpty(engineeringAnnounceDetailBean.drowing_diposit)){
            tv_draw_money.setText("图纸押金："+engineeringAnnounceDetailBean.drowing_diposit+"元");
        }else {
            tv_draw_money.setText("图纸押金：0元");
        }

        // Photos and attachments are listed only for the publishing unit or when is_regist is "1".
        // Both lists are cleared before refilling, so repeated refreshes do not duplicate items.
        if(unit_id.equals(engineeringAnnounceDetailBean.insert_unit_id)||"1".equals(engineeringAnnounceDetailBean.is_regist)){
            if(engineeringAnnounceDetailBean.mimes!=null&&engineeringAnnounceDetailBean.mimes.size()>0){
                ll_photo_list.removeAllViews();
                ll_attachment.removeAllViews();
                for (int i = 0; i <engineeringAnnounceDetailBean.mimes.size() ; i++) {
                    // Mime type "1" is shown as a thumbnail. Every other type goes to the
                    // attachment list, which is made visible only when such an item exists.
                    if("1".equals(engineeringAnnounceDetailBean.mimes.get(i).type)){
                        addPicToList(engineeringAnnounceDetailBean.mimes.get(i).mime,engineeringAnnounceDetailBean.mimes.get(i).tender_announcement_mime_id);
                    }else {
                        tv_attachment.setVisibility(View.VISIBLE);
                        ll_attachment.setVisibility(View.VISIBLE);
                        addInspectionFuJianView(engineeringAnnounceDetailBean.mimes.get(i));

                    }
                }
            }
        }else {
            tv_photo.setVisibility(View.GONE);
            ll_photo_list.setVisibility(View.GONE);

        }
        tv_publish_company.setText("发布者："+engineeringAnnounceDetailBean.insert_unit_name+"-"+engineeringAnnounceDetailBean.user_type_name+"-"+engineeringAnnounceDetailBean.insert_user_name);
         // An empty or "0" timestamp means the value is unset. The label then keeps its layout
         // text.
         if(!TextUtils.isEmpty(engineeringAnnounceDetailBean.insert_time)&&!"0".equals(engineeringAnnounceDetailBean.insert_time)){
             tv_publish_time.setText("发布时间："+TimeTools.parseTime(engineeringAnnounceDetailBean.insert_time, TimeTools.BAR_YMD_HM));
        }
        // The cancel time is shown only for a cancelled announcement, one with a non-zero
        // repeal_time.
        if(!TextUtils.isEmpty(engineeringAnnounceDetailBean.repeal_time)&&!"0".equals(engineeringAnnounceDetailBean.repeal_time)){
            tv_cancel_time.setText("撤销时间："+TimeTools.parseTime(engineeringAnnounceDetailBean.repeal_time, TimeTools.BAR_YMD_HM));
            tv_cancel_time.setVisibility(View.VISIBLE);
        }else {
            tv_cancel_time.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(engineeringAnnounceDetailBean.announcement_period)&&!"0".equals(engineeringAnnounceDetailBean.announcement_period)){
            tv_announce_time.setText("公告有效期："+TimeTools.parseTime(engineeringAnnounceDetailBean.announcement_period,TimeTools.BAR_YMD_HM));
        }
        if(!TextUtils.isEmpty(engineeringAnnounceDetailBean.register_period)&&!"0".equals(engineeringAnnounceDetailBean.register_period)){
            tv_enroll_time.setText("报名截止时间："+TimeTools.parseTime(engineeringAnnounceDetailBean.register_period, TimeTools.BAR_YMD_HM));
        }
        // These start hidden on every refresh, and the branches below show only what applies to
        // the current state.
        view_enroll_company.setVisibility(View.GONE);
        rl_enroll_company.setVisibility(View.GONE);
        tv_send.setVisibility(View.GONE);
        // The cancel button needs three things: status "2", no enrolled units, and the current
        // user as the publisher.
        if("2".equals(engineeringAnnounceDetailBean.status)){
            if(engineeringAnnounceDetailBean.units!=null&&engineeringAnnounceDetailBean.units.size()>0){
                tv_cancel.setVisibility(View.GONE);
            }else {
                if(user_id.equals(engineeringAnnounceDetailBean.insert_user_id)){
                    tv_cancel.setVisibility(View.VISIBLE);
                }else {
                    tv_cancel.setVisibility(View.GONE);
                }
            }
        }else {
            tv_cancel.setVisibility(View.GONE);
        }

        // The publishing unit sees the enrolled-units row only when at least one unit has
        // enrolled. Its click passes that same list on.
        if(unit_id.equals(engineeringAnnounceDetailBean.insert_unit_id)){
             if (engineeringAnnounceDetailBean.units!=null&&engineeringAnnounceDetailBean.units.size()>0){
                 view_enroll_company.setVisibility(View.VISIBLE);
                 rl_enroll_company.setVisibility(View.VISIBLE);
             }

        }else {
            if("1".equals(engineeringAnnounceDetailBean.is_regist)){
                // "0" by default. It becomes "1" only when this unit's entry is awaiting payment,
                // and the tv_send click then creates a fee order instead of opening the enrollment
                // form.
                send_pay_status="0";
                if(engineeringAnnounceDetailBean.units!=null&&engineeringAnnounceDetailBean.units.size()>0){

                    // Looks for this unit's own entry. Send_pay_status "1" shows a grey "已报名" that
                    // has no click listener. "-1" or "0" shows a red, clickable "待支付" and keeps
                    // the entry's id for the order. Any other value hides the button.
                    for (int i = 0; i <engineeringAnnounceDetailBean.units.size() ; i++) {
                        if(unit_id.equals(engineeringAnnounceDetailBean.units.get(i).unit_id)){
                            if("1".equals(engineeringAnnounceDetailBean.units.get(i).send_pay_status)){
                                tv_send.setVisibility(View.VISIBLE);
                                tv_send.setText("已报名");
                                tv_send.setBackgroundColor(getResources().getColor(R.color.list_itease_secondary_color));
                            }else if("-1".equals(engineeringAnnounceDetailBean.units.get(i).send_pay_status)||"0".equals(engineeringAnnounceDetailBean.units.get(i).send_pay_status)){
                                 send_pay_status="1";
                                tv_send.setText("待支付");
                                tv_send.setVisibility(View.VISIBLE);
                                tender_announcement_unit_id=engineeringAnnounceDetailBean.units.get(i).tender_announcement_unit_id;
                                tv_send.setBackgroundColor(getResources().getColor(R.color.bg_red));
                                tv_send.setOnClickListener(this);
                            }else {
                                tv_send.setVisibility(View.GONE);
                            }
                            // Stops at the first entry matching unit_id, so a later duplicate
                            // entry for the same unit is ignored.
                            return;

                        }
                    }
                }

            }else {
                // Used only for units that have not enrolled. Enrollment is offered only while the
                // current time is before register_period, the status is "2" and the add extra is
                // true. register_period is parsed as a long here, so it must be numeric text.
                long timeLong=Long.parseLong(TimeTools.createTime(TimeTools.parseTime(System.currentTimeMillis()/1000+"")));
                long timeLong1=Long.parseLong(engineeringAnnounceDetailBean.register_period);
                if(timeLong<timeLong1){
                    if("2".equals(engineeringAnnounceDetailBean.status)){
                        // add comes from the intent and defaults to false, so a caller must pass
                        // true to allow enrolling from this page.
                        if(add){
                            tv_send.setText("报名");
                            tv_send.setVisibility(View.VISIBLE);
                            tv_send.setBackgroundColor(getResources().getColor(R.color.bg_red));
                            tv_send.setOnClickListener(this);
                        }else {
                            tv_send.setVisibility(View.GONE);
                        }

                    }
                }else {
                    tv_send.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Adds one 50dp thumbnail, 10dp apart from the next, that opens the full-size image when
     * tapped.
     */
    private void addPicToList(final String pathurl,String id) {
        final View itemView = LayoutInflater.from(this).inflate(
                R.layout.item_file, null);
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        // This provisional tag is replaced by the loop below, which numbers every child by its
        // position.
        itemView.setTag(ll_photo_list.getChildCount() - 1);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (pathurl.startsWith("http")) {
            Glide.with(context).load(Uri.parse(pathurl)).error(R.drawable.ic_photo_loading).into(iv);
        } else {
            ImageLoader.getInstance().displayImage("file://" + pathurl, iv);
        }
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", pathurl);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(itemView, layoutParams);
        // Every child is renumbered after each add, so the tag always equals the child's index in
        // the list.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            View view = ll_photo_list.getChildAt(i);
            view.setTag(i);
        }

    }
    /**
     * 加载附件
     */
    private void addInspectionFuJianView(final EngineeringAnnounceDetailBean.MimeBean file) {
        View itemView = LayoutInflater.from(EngineeringAnnounceDetailActivity.this).inflate(R.layout.base_item_file, null);
        ImageView iv = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        // The attachment icon is chosen by type: "5" pdf, "4" doc, "9" xls. Any other type gets
        // the html icon.
        if ("5".equals(file.type)) {
            iv.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(file.type)) {
            iv.setImageResource(R.drawable.history_doc);

        } else if ("9".equals(file.type)) {
            iv.setImageResource(R.drawable.history_xls);
        } else {
            iv.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + file.name);
        ll_attachment.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);        //设置intent的动作为查看所有文件
                    intent.setData(Uri.parse(file.mime));
                    Util.openSanfangIntent(context, intent);
                }
            }
        });
        for (int i = 0; i < ll_attachment.getChildCount(); i++) {
            View view = ll_attachment.getChildAt(i);
            view.setTag(i);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The chosen contact's loginid fills the phone field. Both views
        // belong to the enrollment dialog, so they exist only after showEnroll has run.
        if (resultCode == RESULT_OK && SELECT_CHARGE_NAME == requestCode) {
            String user_id = data.getStringExtra("user_id");
            String name = data.getStringExtra("name");
            String loginid = data.getStringExtra("loginid");
            tv_person_name.setText(name);
            edit_person_phone.setText(loginid);
        }
    }


}
