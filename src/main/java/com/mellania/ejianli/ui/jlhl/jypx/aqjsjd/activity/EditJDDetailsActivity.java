package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.JXPXNet;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.JSJDRAdapter;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.adapter.JumpCallBack;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.AddDisclosureEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.DisclosureItemPreEntity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.EditTextWithScrollView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交底详情页
 */

public class EditJDDetailsActivity extends BaseActivity {

    private LinearLayout ll_main;
    private TextView tv_name;
    private EditText et_name;
    private TextView tv_time;
    private EditTextWithScrollView et_content;
    private RelativeLayout rl_output_qianzi;
    private TextView tv_sign_name;
    private ImageView iv_sign_icon;
    private ImageView iv_sign;
    private MyGridView mgv_js;
    private MyGridView mgv_sh;
    private Button bt_submit;

    /**
     * The value -1 means no auditor is chosen; send() then sends need_audit 0 and leaves out
     * auditor.
     */
    private int user_id_sh = -1;

    List<JDpeopleBean> datas_js = new ArrayList<>();
    List<JDpeopleBean> datas_sh = new ArrayList<>();
    private String newTime;
    private String date_left;

    private JSJDRAdapter adapter_js;
    /**
     * Holds the ids of the chosen recipients, in the order the selection screen returned them. It
     * is passed back as list_check so the screen can mark them, and submission requires it to be
     * non-empty.
     */
    private ArrayList<Integer> list = new ArrayList<>();
    /**
     * Ids of the attachments on the item, sent as linkPreMimeIds only when at least one exists.
     */
    private ArrayList<String> list_linkPreMimeIds = new ArrayList<>();
    private JSJDRAdapter adapter_sh;
    /**
     * Request codes for the two people pickers. Code 1 is the drawn signature and 6666 is the seal
     * signature.
     */
    private int SELECT_SH_PEOPLE = 666;
    private int SELECT_JS_PEOPLE = 888;
    private FujianView fv;
    private String safety_disclosure_item_id = "";
    private String item_name = "";
    private String picPath_up;

    /**
     * New attachments are appended here on each successful load and never cleared, while
     * list_linkPreMimeIds is cleared and rebuilt from this whole list.
     */
    public List<DisclosureItemPreEntity.MsgBean.MimesBean> mimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_edit_jd_details);
        setBaseTitle("交底详情");
        safety_disclosure_item_id = getIntent().getStringExtra("safety_disclosure_item_id");
        item_name = getIntent().getStringExtra("item_name");//交底内容
        bindViews();
        setListener();
        net();
    }

    /**
     * The adapters are created once and bound to the same lists, so later calls only refresh them.
     * The content request runs on its own.
     */
    private void net() {
        getContent();
        if (adapter_js == null) {
            adapter_js = new JSJDRAdapter(datas_js, context, new JumpCallBack() {
                @Override
                public void jumpTo() {
                    Intent intent = new Intent(context, DisclosureCanBeAcceptUsersActivity.class);
                    intent.putExtra("list_check", list);//可以接受的人
                    startActivityForResult(intent, SELECT_JS_PEOPLE);
                }
            });
            mgv_js.setAdapter(adapter_js);
        } else {
            adapter_js.notifyDataSetChanged();
        }

        if (adapter_sh == null) {
            adapter_sh = new JSJDRAdapter(datas_sh, context, new JumpCallBack() {
                @Override
                public void jumpTo() {
                    Intent intent = new Intent(context, ShPeopleSelectActivity.class);
                    intent.putExtra("user_id_sh", user_id_sh);
                    intent.putExtra("title_name", "选择审核人");
                    startActivityForResult(intent, SELECT_SH_PEOPLE);
                }
            });
            mgv_sh.setAdapter(adapter_sh);
        } else {
            adapter_sh.notifyDataSetChanged();
        }

    }

    private void getContent() {
        loadStart();
        // The callback is created once and reused for every reload.
        if (callBackContent == null) {
            callBackContent = new MyCallBack<DisclosureItemPreEntity>() {
                @Override
                public void onMySucess(DisclosureItemPreEntity entity) {
                    loadSuccess();
                    // Empty server content does not overwrite what is already in the field.
                    if (!TextUtils.isEmpty(entity.msg.item.disclosure_content_last)) {
                        et_content.setText(entity.msg.item.disclosure_content_last);
                    }
                    list_linkPreMimeIds.clear();
                    // When the response has no attachments, the visibility of fv is left as the
                    // layout sets it.
                    if (entity.msg.mimes != null && entity.msg.mimes.size() > 0) {
                        mimes.addAll(entity.msg.mimes);

                        if (!mimes.isEmpty()) {
                            List<DefineFile> datas = new ArrayList<>();

                            for (int i = 0; i < mimes.size(); i++) {
                                DefineFile defineFile = new DefineFile();
                                defineFile.mime = mimes.get(i).mime;
                                defineFile.fileId = mimes.get(i).safety_disclosure_item_pre_mime_id;
                                // The type must be a numeric string, or parseInt throws
                                // NumberFormatException inside the success callback.
                                defineFile.type = Integer.parseInt(mimes.get(i).type);
                                defineFile.name = mimes.get(i).name;
                                datas.add(defineFile);

                                list_linkPreMimeIds.add(mimes.get(i).safety_disclosure_item_pre_mime_id);
                            }
                            fv.setData(activity, datas, false, false, 0);
                            fv.setVisibility(View.VISIBLE);
                        } else {
                            fv.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        // When no project group is stored, an empty string is sent.
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));//标段id
        params.addQueryStringParameter("safety_disclosure_item_id", safety_disclosure_item_id);//条目ID
        params.addQueryStringParameter("withMimes", "1");

        JXPXNet.INSTANCE.getDisclosureItemPre(params, callBackContent, context);


    }

    private MyCallBack<DisclosureItemPreEntity> callBackContent;

    private void setListener() {
        iv_sign.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    private void bindViews() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_content = (EditTextWithScrollView) findViewById(R.id.et_content);
        rl_output_qianzi = (RelativeLayout) findViewById(R.id.rl_output_qianzi);
        tv_sign_name = (TextView) findViewById(R.id.tv_sign_name);
        iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
        iv_sign = (ImageView) findViewById(R.id.iv_sign);
        mgv_js = (MyGridView) findViewById(R.id.mgv_js);
        mgv_sh = (MyGridView) findViewById(R.id.mgv_sh);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        fv = (FujianView) findViewById(R.id.fv);

        tv_name.setText(item_name);
        /**
         * 设置附件
         */
        fv.setText("附件:");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_sign:
                // When isOther2Sign returns false, the seal type is fetched first and the stored
                // signature is loaded afterwards; the number passed back is not used. The request
                // code 6666 must match the seal branch in onActivityResult.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int backNum) {
                            getSignature();
                        }
                    }, 6666);
                }
                break;
            case R.id.tv_time:
                // Type 3 is the only type the confirm button acts on.
                showTimeLoop(3);
                break;
            case R.id.bt_submit:
                checkContent();
                break;
        }
    }

    /**
     * 检查上传的数据是否正确
     */

    private void checkContent() {
        // The checks run in form order, and the first failure shows its message and stops. The
        // auditor is optional and is not checked.
        if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.centermsg(context, "交底提要不能为空");
            return;
        }
        // This is set only when the time popup is confirmed.
        if (date_left == null) {
            ToastUtils.centermsg(context, "交底时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText())) {
            ToastUtils.centermsg(context, "交底内容不应为空");
            return;
        }
        if (list.isEmpty()) {
            ToastUtils.centermsg(context, "请选择交底人");
            return;
        }
        // Any of the three signature paths can set this: the downloaded stored signature, the
        // drawn one or the seal.
        if (picPath_up == null) {
            ToastUtils.centermsg(context, "签名不能为空");
            return;
        }

        send();

    }

    private MyCallBack<AddDisclosureEntity> callBack;

    private void send() {

        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<AddDisclosureEntity>() {
                @Override
                public void onMySucess(AddDisclosureEntity entity) {
                    loadSuccess();
                    ToastUtils.centermsg(context, "发送成功");
                    //delete the signature picture
                    Util.delelteFile(picPath_up);
                    finish();
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    ToastUtils.centermsg(context, msg);
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));//标段id
        params.addBodyParameter("safety_disclosure_item_id", safety_disclosure_item_id);//条目id
        // checkContent has already made sure this is not null.
        params.addBodyParameter("disclosure_time", date_left + "");//交底时间
        params.addBodyParameter("disclosure_content", et_content.getText().toString());//交底内容
        params.addBodyParameter("disclosure_comment", et_name.getText().toString());//交底提要
        // The ids are sent in List.toString() form, so ids 3 and 7 go out as "[3, 7]". The same
        // format is used for linkPreMimeIds.
        params.addBodyParameter("accept_users", list.toString());//交底接收人
        params.addBodyParameter("sign", new File(picPath_up));//签名图片
        // An auditor is sent only after one has been picked.
        if (user_id_sh != -1) {
            params.addBodyParameter("need_audit", "1");
            params.addBodyParameter("auditor", user_id_sh + "");//审批人id
        } else {
            params.addBodyParameter("need_audit", "0");
        }
        if (list_linkPreMimeIds.size() > 0) {
            params.addBodyParameter("linkPreMimeIds", list_linkPreMimeIds.toString());//附件id
        }


        JXPXNet.INSTANCE.addDisclosure(params, callBack, context);

    }


    /**
     * 弹出选择时间框
     *
     * @param type 日期类型
     * @return 空字符串
     */
    private String showTimeLoop(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view_pop = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view_pop.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view_pop.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view_pop.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // This fires on every wheel change, so newTime always tracks the latest position.
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 3) {
                    // If the wheel was never moved, confirming uses the current time. A value
                    // scrolled to in an earlier popup is kept, even if that popup was cancelled.
                    if (newTime == null) {
                        if (newTime == null) {
                            newTime = TimeTools.createTime(TimeTools.getCurTime());
                        }
                    }
                    // The field shows only the date in BAR_YMD form, while date_left keeps the
                    // full value from createTime.
                    tv_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                    date_left = newTime;
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the picker is open; the dismiss listener below restores full
        // alpha whichever button closes it.
        Util.setScreenAlpha(this, 0.7f);

        pw_timepicker.setContentView(view_pop);
        // The popup needs a background drawable, or outside touches do not dismiss it on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);

        // 监听消失
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(EditJDDetailsActivity.this, 1f);
            }
        });

        // The return value is always an empty string.
        return "";

    }

    /**
     * 获取用户签名
     */
    private void getSignature() {
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token from preferences is sent as-is; an empty string is sent if none is stored.
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));
        util.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // If the stored signature cannot be fetched, the user draws one instead;
                        // the result comes back under request code 1.
                        Intent intent = new Intent(context, BaseSignatureActivity.class);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        Log.i("getUserSignature", stringResponseInfo.result.toString());
                        try {
                            JSONObject object = new JSONObject(stringResponseInfo.result);
                            String res = object.getString("errcode");
                            String msg = object.getString("msg");
                            // errcode is compared as a string, and msg carries the SignatureInfo
                            // JSON.
                            if (res.equals("200")) {
                                SignatureInfo info = JsonUtils.ToGson(msg, SignatureInfo.class);
                                final String url = info.getSignature();
                                HttpUtils utils = new HttpUtils();
                                if (StringUtil.isNullOrEmpty(url)) {
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, 1);
                                } else {
                                    // A timestamped name gives every download its own file, so an
                                    // older signature image is never reused.
                                    final String picPath_temp = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                                    File file = new File(picPath_temp);
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    utils.download(url, picPath_temp, true, false, new RequestCallBack<File>() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {

                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            // The path is taken only after the download succeeds,
                                            // so submission stays blocked by the signature check
                                            // until then.
                                            picPath_up = picPath_temp;
                                            ImageLoader.getInstance().displayImage("file://" + picPath_temp, iv_sign_icon);
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                                            startActivityForResult(intent, 1);
                                        }
                                    });
                                }
                            } else {
                                // A non-200 errcode only shows a toast and, unlike a request
                                // failure, does not open the drawing screen.
                                ToastUtils.shortgmsg(context, "请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 用户签名回调
         */
        if (resultCode == RESULT_OK && requestCode == 1) {
            picPath_up = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + picPath_up, iv_sign_icon);
        }
        /**
         * 交底人员信息回调
         */
        if (requestCode == SELECT_JS_PEOPLE && resultCode == RESULT_OK) {
            // The new selection replaces the old one, and the id list is rebuilt in the same
            // order.
            List<JDpeopleBean> res = (List<JDpeopleBean>) data.getSerializableExtra("datas_js");
            datas_js.clear();
            datas_js.addAll(res);
            adapter_js.notifyDataSetChanged();
            list.clear();
            for (int i = 0; i < res.size(); i++) {
                list.add(res.get(i).id);
            }
        }
        /**
         * 审核人信息回调
         */
        else if (requestCode == SELECT_SH_PEOPLE && resultCode == RESULT_OK) {

            // Only one auditor is kept, and its id is passed back as user_id_sh the next time the
            // picker opens.
            JDpeopleBean res = (JDpeopleBean) data.getSerializableExtra("shry");
            datas_sh.clear();
            datas_sh.add(res);
            adapter_sh.notifyDataSetChanged();
            user_id_sh = datas_sh.get(0).id;
        }
        /**
         * 签章签名回调
         */
        else if (requestCode == 6666 && resultCode == RESULT_OK) {
            // The seal token is turned into a local image path in a callback, so picPath_up
            // changes only when that callback runs.
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String path) {
                    picPath_up = path;
                    ImageLoader.getInstance().displayImage("file://" + picPath_up, iv_sign_icon);
                }
            });

        }
    }
}
