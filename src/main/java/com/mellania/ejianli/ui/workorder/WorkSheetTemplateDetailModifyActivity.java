package com.mellania.ejianli.ui.workorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.WorkSheetDetailTemplateResult;
import com.mellania.ejianli.ui.BaseActivity;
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
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:模板详情里面只能修改部分属性
 */

public class WorkSheetTemplateDetailModifyActivity extends BaseActivity {

    private WorkSheetDetailTemplateResult mobanWorkSheetDetail;
    private EditText et_start0;
    private EditText et_start1;
    private EditText et_start2;
    private EditText et_start3;
    private EditText et_start4;
    private EditText et_start5;
    private EditText et_end0;
    private EditText et_end1;
    private EditText et_end2;
    private EditText et_end3;
    private EditText et_end4;
    private EditText et_end5;
    private MyListView lv;
    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private Button bt_start_time_modify;
    private LinearLayout ll_end_time;
    private TextView tv_end_time;
    private Button bt_end_time_modify;
    private String selectTime;//选择的结果时间
    private String currentStartTime;
    private String currentEndTime;
    private Dialog selecUserDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_work_sheet_template_detail_modify);
        // The order matters. The intent data must be read and the views bound before initDatas
        // fills them, and bindViews must run before bindListeners.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {

        // The caller must pass a WorkSheetDetailTemplateResult under the "transmit" extra.
        // initDatas reads its fields without null checks.
        mobanWorkSheetDetail = (WorkSheetDetailTemplateResult) getIntent().getSerializableExtra("transmit");

    }

    private void bindViews() {
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        bt_start_time_modify = (Button) findViewById(R.id.bt_start_time_modify);

        et_start0 = (EditText) findViewById(R.id.et_start0);
        et_start1 = (EditText) findViewById(R.id.et_start1);
        et_start2 = (EditText) findViewById(R.id.et_start2);
        et_start3 = (EditText) findViewById(R.id.et_start3);
        et_start4 = (EditText) findViewById(R.id.et_start4);
        et_start5 = (EditText) findViewById(R.id.et_start5);

        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        bt_end_time_modify = (Button) findViewById(R.id.bt_end_time_modify);

        et_end0 = (EditText) findViewById(R.id.et_end0);
        et_end1 = (EditText) findViewById(R.id.et_end1);
        et_end2 = (EditText) findViewById(R.id.et_end2);
        et_end3 = (EditText) findViewById(R.id.et_end3);
        et_end4 = (EditText) findViewById(R.id.et_end4);
        et_end5 = (EditText) findViewById(R.id.et_end5);

        lv = (MyListView) findViewById(R.id.lv);
    }

    private void initDatas() {
        setBaseTitle("里程和时间");
        setRight1Text("提交");
        setTitleBackColor("#FFFFFF");
        setTilteTextColor("#5a5858");
        setRight1TextColor("#4388e5");
        setImmersiveTitleBarGone();
        setLeftIcon(R.drawable.arrow_person1);
        //设置数据
        currentStartTime = mobanWorkSheetDetail.expect_start_time;
        currentEndTime = mobanWorkSheetDetail.expect_end_time;
        long start_time = Util.parseLong(mobanWorkSheetDetail.expect_start_time);
        long end_time = Util.parseLong(mobanWorkSheetDetail.expect_end_time);
        tv_start_time.setText(TimeTools.parseTimeYMDHM(start_time + ""));
        tv_end_time.setText(TimeTools.parseTimeYMDHM(end_time + ""));

        // mileage_start must not be null. The integer part goes right-aligned into the five boxes
        // et_start0..4, and only the first decimal digit goes into et_start5. For example,
        // "1234.56" gives boxes _,1,2,3,4 and 5, and the empty leading box later becomes "0".
        if (mobanWorkSheetDetail.mileage_start.contains(".")) {
            String[] tmp = mobanWorkSheetDetail.mileage_start.split("\\.");
            List<EditText> list = new ArrayList<EditText>();
            list.add(et_start0);
            list.add(et_start1);
            list.add(et_start2);
            list.add(et_start3);
            list.add(et_start4);
            // split drops trailing empty strings, so "12." gives one element and lands in the else
            // branch with decimal 0. ".5" gives an empty integer part and decimal 5.
            if (tmp.length == 2) {
                et_start5.setText(tmp[1].charAt(0) + "");
                // Integer parts of up to five digits fill from the rightmost box leftwards, one
                // character per box.
                if (tmp[0].length() <= 5) {
                    for (int i = 0; i < tmp[0].length(); i++) {
                        list.get(list.size() - 1 - i).setText(tmp[0].charAt(tmp[0].length() - 1 - i) + "");
                    }
                } else {
                    for (int i = 4; i >= 0; i--) {
                        list.get(i).setText(i == 0 ? tmp[0].substring(0, tmp[0].length() - 4) : "" + tmp[0].charAt(tmp[0].length() - 5 + i));
                    }
                }
            } else {
                et_start5.setText("" + 0);
                if (tmp[0].length() <= 5) {
                    for (int i = 0; i < tmp[0].length(); i++) {
                        list.get(list.size() - 1 - i).setText(tmp[0].charAt(tmp[0].length() - 1 - i) + "");
                    }
                } else {
                    for (int i = 4; i >= 0; i--) {
                        list.get(i).setText(i == 0 ? tmp[0].substring(0, tmp[0].length() - 4) : "" + tmp[0].charAt(tmp[0].length() - 5 + i));
                    }
                }
            }
        } else {
            String start = mobanWorkSheetDetail.mileage_start;
            et_start5.setText(0 + "");
            List<EditText> list = new ArrayList<EditText>();
            list.add(et_start0);
            list.add(et_start1);
            list.add(et_start2);
            list.add(et_start3);
            list.add(et_start4);
            if (start.length() <= 5) {
                for (int i = 0; i < start.length(); i++) {
                    list.get(list.size() - 1 - i).setText(start.charAt(start.length() - 1 - i) + "");
                }
            } else {
                for (int i = 4; i >= 0; i--) {
                    list.get(i).setText(i == 0 ? start.substring(0, start.length() - 4) : "" + start.charAt(start.length() - 5 + i));
                }
            }
        }
        // The end mileage follows the same layout rules as the start mileage, using et_end0..5.
        if (mobanWorkSheetDetail.mileage_end.contains(".")) {
            String[] tmp = mobanWorkSheetDetail.mileage_end.split("\\.");
            List<EditText> list = new ArrayList<EditText>();
            list.add(et_end0);
            list.add(et_end1);
            list.add(et_end2);
            list.add(et_end3);
            list.add(et_end4);
            if (tmp.length == 2) {
                et_end5.setText(tmp[1].charAt(0) + "");
                if (tmp[0].length() <= 5) {
                    for (int i = 0; i < tmp[0].length(); i++) {
                        list.get(list.size() - 1 - i).setText(tmp[0].charAt(tmp[0].length() - 1 - i) + "");
                    }
                } else {
                    for (int i = 4; i >= 0; i--) {
                        list.get(i).setText(i == 0 ? tmp[0].substring(0, tmp[0].length() - 4) : "" + tmp[0].charAt(tmp[0].length() - 5 + i));
                    }
                }
            } else {
                et_end5.setText("" + 0);
                if (tmp[0].length() <= 5) {
                    for (int i = 0; i < tmp[0].length(); i++) {
                        list.get(list.size() - 1 - i).setText(tmp[0].charAt(tmp[0].length() - 1 - i) + "");
                    }
                } else {
                    for (int i = 4; i >= 0; i--) {
                        list.get(i).setText(i == 0 ? tmp[0].substring(0, tmp[0].length() - 4) : "" + tmp[0].charAt(tmp[0].length() - 5 + i));
                    }
                }
            }
        } else {
            String end = mobanWorkSheetDetail.mileage_end;
            et_end5.setText(0 + "");
            List<EditText> list = new ArrayList<EditText>();
            list.add(et_end0);
            list.add(et_end1);
            list.add(et_end2);
            list.add(et_end3);
            list.add(et_end4);
            if (end.length() <= 5) {
                for (int i = 0; i < end.length(); i++) {
                    list.get(list.size() - 1 - i).setText(end.charAt(end.length() - 1 - i) + "");
                }
            } else {
                for (int i = 4; i >= 0; i--) {
                    list.get(i).setText(i == 0 ? end.substring(0, end.length() - 4) : "" + end.charAt(end.length() - 5 + i));
                }
            }
        }

        // Only sfgj == 1 shows the time rows. Later, ll_end_time's visibility alone decides
        // whether the times are validated and submitted.
        if (mobanWorkSheetDetail.sfgj == 1) {
            ll_start_time.setVisibility(View.VISIBLE);
            ll_end_time.setVisibility(View.VISIBLE);
        } else {
            ll_start_time.setVisibility(View.GONE);
            ll_end_time.setVisibility(View.GONE);
        }

        List<EditText> list = new ArrayList<EditText>();
        list.add(et_start0);
        list.add(et_start1);
        list.add(et_start2);
        list.add(et_start3);
        list.add(et_start4);
        list.add(et_start5);
        list.add(et_end0);
        list.add(et_end1);
        list.add(et_end2);
        list.add(et_end3);
        list.add(et_end4);
        list.add(et_end5);
        // Empty boxes are padded with "0" so the per-box empty checks in isLegal pass for short
        // mileages. For example, "12" shows as 0,0,0,1,2 and decimal 0, and is submitted as
        // "00012.0".
        for (EditText et : list) {
            if (StringUtil.isNullOrEmpty(et.getText().toString())) {
                et.setText("0");
            }
        }


        lv.setAdapter(new MyAdapter(context, mobanWorkSheetDetail.processes));
    }


    private void bindListeners() {
        bt_start_time_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeDialog(true);//true表示选择开始时间
            }
        });
        bt_end_time_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeDialog(false);//false.表示设置结束时间
            }
        });
    }

    private void showSelectTimeDialog(boolean isSelectStart) {
        // The dialog is shown before its content is set. AlertDialog installs its own content
        // while showing, which would replace a layout set earlier.
        final AlertDialog selcetDialog = new AlertDialog.Builder(context).create();
        // 设置点击对话框之外时,对话框消失
        selcetDialog.setCanceledOnTouchOutside(true);
        selcetDialog.show();
        Window window = selcetDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        window.setGravity(Gravity.BOTTOM);
        // //获取屏幕的宽高,获取对话框的参数
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = selcetDialog.getWindow().getAttributes();
        // The dialog is stretched to the full screen width so it sits as a bottom sheet.
        lp.width = d.getWidth();
        window.setAttributes(lp);// 设置生效

        Button btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
        Button btn_save = (Button) window.findViewById(R.id.btn_save);

        final TimePickerView timePickerView = (TimePickerView) window.findViewById(R.id.tpv);
        // This is seeded from the picker's current value, so pressing save without scrolling still
        // uses the displayed time. selectTime is a shared field, and each new dialog resets it.
        selectTime = timePickerView.getParseTime();
        timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selcetDialog.dismiss();
                // Only the label and current time for the side that opened this dialog are
                // updated.
                if (isSelectStart) {
                    tv_start_time.setText(TimeTools.parseTimeYMDHM(selectTime));
                    currentStartTime = selectTime;

                } else {
                    tv_end_time.setText(TimeTools.parseTimeYMDHM(selectTime));
                    currentEndTime = selectTime;
                }
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selcetDialog.dismiss();
            }
        });
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Nothing is sent unless every check in isLegal passes.
        if (isLegal()) {
            submit();
        }

    }

    private void submit() {
        final String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        map.put("work_order_id", mobanWorkSheetDetail.work_order_id + "");
        // The five integer boxes are joined and the decimal box is appended. An empty decimal box
        // becomes ".0". This must stay in step with the string built in isLegal.
        String start = et_start0.getText().toString() + et_start1.getText().toString() + et_start2.getText().toString() +
                et_start3.getText().toString() + et_start4.getText().toString();
        if (!StringUtil.isNullOrEmpty(et_start5.getText().toString())) {
            start = start + "." + et_start5.getText().toString();
        } else {
            start = start + ".0";
        }
        String end = et_end0.getText().toString() + et_end1.getText().toString() + et_end2.getText().toString() +
                et_end3.getText().toString() + et_end4.getText().toString();
        if (!StringUtil.isNullOrEmpty(et_end5.getText().toString())) {
            end = end + "." + et_end5.getText().toString();
        } else {
            end = end + ".0";
        }
        map.put("mileage_start", start);
        map.put("mileage_end", end);

        // The times are sent only when the time rows are visible, i.e. when sfgj == 1.
        if (ll_end_time.getVisibility() == View.VISIBLE) {
            map.put("expect_start_time", currentStartTime);
            map.put("expect_end_time", currentEndTime);
        }
        // The process list is serialized to a JSON string first, so it travels as a string value
        // inside the outer JSON body, not as a nested array.
        map.put("work_order_process", JsonUtils.toJSonStr(mobanWorkSheetDetail.processes));
        Gson gson = new Gson();
        try {
            // The body is the map as JSON in UTF-8, sent along with the Authorization token
            // header.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateOrderInfo, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The progress dialog is dismissed on both failure and success, so it
                        // never stays open after a reply.
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            // The dialog is dismissed before parsing, so a malformed reply does
                            // not leave the spinner showing.
                            dialog.dismiss();

                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            // Only errcode 200 counts as success. In that case RESULT_OK is
                            // returned to the caller and the screen closes. Any other code shows
                            // the server's msg and stays open.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "提交成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Returns false after showing the first failed rule. The checks run in order: time order, then
     * each integer box, then mileage order.
     */
    private boolean isLegal() {
        if (ll_end_time.getVisibility() == View.VISIBLE) {
            // The start time must be strictly earlier than the end time, so equal times are
            // rejected.
            if (Util.parseLong(currentStartTime) >= Util.parseLong(currentEndTime)) {
                ToastUtils.shortgmsg(context, "开始时间不能晚于结束时间");
                return false;
            }
        }
        // All five integer boxes on each side must be non-empty. The decimal boxes may be empty
        // and then count as 0.
        if(StringUtil.isNullOrEmpty(et_start0.getText().toString())){
            ToastUtils.shortgmsg(context, "开始第1位不能为空");
            return false;
        }else if(StringUtil.isNullOrEmpty(et_start1.getText().toString())){
            ToastUtils.shortgmsg(context, "开始第2位不能为空");
            return false;
        }else if(StringUtil.isNullOrEmpty(et_start2.getText().toString())){
            ToastUtils.shortgmsg(context, "开始第3位不能为空");
            return false;
        }else if(StringUtil.isNullOrEmpty(et_start3.getText().toString())){
            ToastUtils.shortgmsg(context, "开始第4位不能为空");
            return false;
        } else if(StringUtil.isNullOrEmpty(et_start4.getText().toString())){
            ToastUtils.shortgmsg(context, "开始第5位不能为空");
            return false;
        } else   if(StringUtil.isNullOrEmpty(et_end0.getText().toString())){
            ToastUtils.shortgmsg(context, "结束第1位不能为空");
            return false;
        }else if(StringUtil.isNullOrEmpty(et_end1.getText().toString())){
            ToastUtils.shortgmsg(context, "结束第2位不能为空");
            return false;
        }else if(StringUtil.isNullOrEmpty(et_end2.getText().toString())){
            ToastUtils.shortgmsg(context, "结束第3位不能为空");
            return false;
        }else if(StringUtil.isNullOrEmpty(et_end3.getText().toString())){
            ToastUtils.shortgmsg(context, "结束第4位不能为空");
            return false;
        }else if(StringUtil.isNullOrEmpty(et_end4.getText().toString())){
            ToastUtils.shortgmsg(context, "结束第5位不能为空");
            return false;
        }


        String start = et_start0.getText().toString() + et_start1.getText().toString() + et_start2.getText().toString() +
                et_start3.getText().toString() + et_start4.getText().toString();
        if (!StringUtil.isNullOrEmpty(et_start5.getText().toString())) {
            start = start + "." + et_start5.getText().toString();
        } else {
            start = start + ".0";
        }
        String end = et_end0.getText().toString() + et_end1.getText().toString() + et_end2.getText().toString() +
                et_end3.getText().toString() + et_end4.getText().toString();
        if (!StringUtil.isNullOrEmpty(et_end5.getText().toString())) {
            end = end + "." + et_end5.getText().toString();
        } else {
            end = end + ".0";
        }

        // The mileages are compared as numbers, not strings. For example, "00012.5" is 12.5. The
        // end must be strictly greater than the start, so equal mileages are rejected.
        if (Util.parseFloat(end) <= Util.parseFloat(start)) {
            ToastUtils.shortgmsg(context, "结束的里程不能小于开始的里程");
            return false;
        }
        return true;
    }

    private void getDatas() {



    }




  /**
   * Lists the processes and lets the user reassign each one's responsible person from
   * mobanWorkSheetDetail.users.
   */
  class MyAdapter extends BaseListAdapter<WorkSheetDetailTemplateResult.Processe> {


      public MyAdapter(Context context, List<WorkSheetDetailTemplateResult.Processe> list) {
          super(context, list);
      }

      @Override
      public View getItemView(int i, View convertView, ViewGroup parent) {
          ViewHolder holder;
          if(convertView==null){
              // Inflated once per recycled row. Later binds reuse the holder stored in the tag.
              convertView =inflater.inflate(R.layout.item_work_sheet_detail_template,null);
              holder = new ViewHolder();
              holder.tv_number_name = (TextView) convertView.findViewById(R.id.tv_number_name);
              holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
              // The responsible person's name is shown in the tv_state_name view.
              holder.tv_fuzeren = (TextView) convertView.findViewById(R.id.tv_state_name);
              convertView.setTag(holder);
          }else{
              holder = (ViewHolder) convertView.getTag();
          }

          final WorkSheetDetailTemplateResult.Processe processe = list.get(i);
          holder.tv_name.setText(processe.gxmc);
          holder.tv_number_name.setText("工序" + processe.seq+":");
          // Colours are reset on every bind because rows are recycled.
          holder.tv_fuzeren.setBackgroundColor(getResources().getColor(R.color.white));
          holder.tv_fuzeren.setTextColor(getResources().getColor(R.color.font_black));
          holder.tv_fuzeren.setText(processe.realname);

              // 点击条目选择该工序的负责人
              convertView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                      List<String> list = new ArrayList<String>();
                      // The names are added in the same order as users, so a picked position
                      // indexes users directly.
                      if (mobanWorkSheetDetail.users != null) {
                          for (WorkSheetDetailTemplateResult.User user : mobanWorkSheetDetail.users) {
                              list.add(user.name);
                          }
                      }
                      // With no users the tap does nothing.
                      if (list.size() > 0) {
                          // The dialog is kept in a field so the item listener, created before the
                          // assignment, can dismiss it.
                          selecUserDialog = Util.createSelectDialog(context, "选择负责人", list, new AdapterView.OnItemClickListener() {
                              @Override
                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                  selecUserDialog.dismiss();
                                  WorkSheetDetailTemplateResult.User user = mobanWorkSheetDetail.users.get(position);
                                  // The Processe object is changed in place, and then the list is
                                  // redrawn to show the new name.
                                  processe.realname = user.name;
                                  processe.zxrid = user.user_id;
                                  notifyDataSetChanged();
                              }
                          });
                          selecUserDialog.show();
                      }
                  }
              });


          return convertView;
      }

      class ViewHolder {
          private TextView tv_number_name;
          private TextView tv_name;
          private TextView tv_fuzeren;
      }
  }
}
