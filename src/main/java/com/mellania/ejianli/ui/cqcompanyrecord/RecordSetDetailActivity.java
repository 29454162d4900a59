/*
 * Shows a company's filing record and routes the user to history, edit or resubmit depending on
 * its status code. onCreate binds views, wires tv_submit and calls getData, which fetches the unit
 * record into unitDetailBean; setData then picks the layout from status and fills the fields and
 * attachment rows. tv_submit and the right title action both open RecordSetActivity with the
 * record, except that status GC0010002 on tv_submit opens RecordSetHistoryActivity with the
 * approvals. A RESULT_OK return from the editor is passed to this screen's caller and the screen
 * finishes. photoPaths and the rows in ll_photo_list are kept in step, and a long-press removes an
 * attachment from both.
 */
package com.mellania.ejianli.ui.cqcompanyrecord;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.RecordSetDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 公司已备案，详情页面
 */
public class RecordSetDetailActivity extends BaseActivity {

    private TextView tv_company_name;
    private TextView tv_location;
    private TextView tv_company_type;
    private TextView tv_time;
    private TextView tv_organization_code;
    private TextView tv_email;
    private TextView tv_user_name;
    private TextView tv_code;

    private LinearLayout ll_photo_list;
    private TextView tv_submit;
    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private TextView tv_reason;
    private TextView tv_status;
    private TextView tv_reason_hint;

    /**
     * Record from the last successful getData. onClick, onRight1Click and setData all read it
     * without a null check, so it must be filled before they run.
     */
    private RecordSetDetailBean.UnitDetailBean unitDetailBean;
    private TextView tv_user_code;
    private TextView tv_phone;
    /**
     * Attachment strings in row order, appended in setData and pruned by the long-press delete.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private static final int PICK_PHOTO = 1;
    /**
     * Request code for RecordSetActivity, used by both tv_submit and the right title action.
     */
    private static final int UPDATE_DATA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_record_set_detail);
        setBaseTitle("公司备案");
        bindView();
        setListener();
        getData();

    }

    private void bindView() {
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_company_type = (TextView) findViewById(R.id.tv_company_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_organization_code = (TextView) findViewById(R.id.tv_organization_code);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tv_reason_hint = (TextView) findViewById(R.id.tv_reason_hint);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_user_code = (TextView) findViewById(R.id.tv_user_code);
    }

    private void setListener() {
        // Only tv_submit is wired here; the right title action arrives through onRight1Click.
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Status GC0010002 opens the history screen when approvals has entries and shows a
                // toast otherwise. Every other status opens the editor.
                if ("GC0010002".equals(unitDetailBean.status)) {//历史记录
                    if (Util.isListNotNull(unitDetailBean.approvals)) {
                        Intent intent = new Intent(RecordSetDetailActivity.this, RecordSetHistoryActivity.class);
                        Bundle bundle = new Bundle();
                        // The approvals list is passed under "approvals"; the cast requires the
                        // list object to be Serializable.
                        bundle.putSerializable("approvals", (Serializable) unitDetailBean.approvals);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtils.show("暂无审核记录");
                    }
                } else {//编辑或重新提交
                    Intent intent = new Intent(RecordSetDetailActivity.this, RecordSetActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole record goes to the editor under "unitDetailBean", so the bean type
                    // must be Serializable.
                    bundle.putSerializable("unitDetailBean", unitDetailBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, UPDATE_DATA);
                }
                break;
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Same editor launch as the non-history branch of tv_submit, with the same request code,
        // so both share one result path.
        Intent intent = new Intent(RecordSetDetailActivity.this, RecordSetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("unitDetailBean", unitDetailBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, UPDATE_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case UPDATE_DATA:
                if (resultCode == RESULT_OK) {
                    // Instead of re-fetching, this passes RESULT_OK up with the launching intent
                    // and closes, leaving the reload to the caller.
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retry path for the error states set by getData.
        getData();

    }

    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored "token" is sent as Authorization, with null as the fallback when none is
        // saved.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));

        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitApproval, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before parsing, so a body that fails to parse leaves the page in the
                // success state with empty fields.
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if (errcode.equals("200")) {
                        // msg holds the record as a nested JSON string and is parsed into
                        // RecordSetDetailBean; only unit is kept.
                        RecordSetDetailBean detailBean = JsonUtils.ToGson(msg, RecordSetDetailBean.class);
                        if (detailBean.unit != null) {
                            unitDetailBean = detailBean.unit;
                            setData();
                        } else {
                            loadNoData();
                        }

                    } else {
                        // Server errors reuse the no-network state and add a toast with msg.
                        loadNonet();
                        ToastUtils.show(msg + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(handler);
    }

    public void setData() {

        // GC0010001 and GC0010004 show only the status line, with no reason and no button. For
        // example, status "GC0010004" hides tv_reason, tv_reason_hint and tv_submit but keeps
        // ll_top visible.
        if ("GC0010001".equals(unitDetailBean.status)
                || "GC0010004".equals(unitDetailBean.status)) {
            tv_reason.setVisibility(View.GONE);
            tv_reason_hint.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
        } else if ("GC0010003".equals(unitDetailBean.status)
                || "GC0010005".equals(unitDetailBean.status)) {//显示审核意见，可重新提交
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason_hint.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
            if (Util.isListNotNull(unitDetailBean.approvals)) {
                // Only the first approval's comments are shown. An empty or null list clears the
                // text.
                tv_reason.setText(unitDetailBean.approvals.get(0).comments);
            } else {
                tv_reason.setText("");
            }
            ll_top.setVisibility(View.VISIBLE);
            // Same button as the history branch in onClick, relabelled for these two statuses,
            // where clicks go to the editor.
            tv_submit.setText("重新提交");
        } else if ("GC0010002".equals(unitDetailBean.status)) {
            // GC0010002 hides ll_top and tv_submit, so its editor access comes only from the right
            // title action set next.
            ll_top.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            setRight1Text("更新信息");
        } else {//其他
            tv_reason.setVisibility(View.GONE);
            tv_reason_hint.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
            setRight1Text("更新信息");
            ToastUtils.show("请更新公司信息，否则不能人员备案！");
        }

        tv_company_name.setText("公司名称：" + unitDetailBean.company_name);
        // City and address are concatenated with no separator, and null fields print as "null".
        tv_location.setText(unitDetailBean.province_and_city + unitDetailBean.company_address);
        tv_company_type.setText("公司类型：" + unitDetailBean.type_name);
        tv_organization_code.setText(unitDetailBean.org_code);
        tv_time.setText("成立日期：" + unitDetailBean.establish_date);
        tv_email.setText("公司邮箱：" + unitDetailBean.email);
        tv_phone.setText("联系电话：" + unitDetailBean.contact_phone);
        tv_user_name.setText("法人代表：" + unitDetailBean.legal_user);
        tv_user_code.setText(unitDetailBean.legal_user_id_number);
        tv_code.setText(unitDetailBean.access_code);

        // Each setData call appends to both photoPaths and ll_photo_list without clearing them
        // first.
        if (Util.isListNotNull(unitDetailBean.mimes)) {
            for (int i = 0; i < unitDetailBean.mimes.size(); i++) {
                // Added before the row, so photoPaths index i matches row i at this point.
                photoPaths.add(unitDetailBean.mimes.get(i).mime);
                addPicToList((unitDetailBean.mimes.get(i).mime),
                        unitDetailBean.mimes.get(i).mime_type,
                        unitDetailBean.mimes.get(i).name,
                        unitDetailBean.mimes.get(i).chongqing_zysd_unit_id);
            }
        }

    }

    private void addPicToList(final String mime, final String type, final String name, String unitId) {
        // final so the long-press handler can read this row's current tag when it fires.
        final View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // Type "1" loads mime with Glide, using a Uri for "http" values and a plain string
        // otherwise, with history_jpg on error. Other types get an icon from
        // Util.getFileFujianType.
        if ("1".equals(type)) {
            if (mime.startsWith("http")) {
                Glide.with(context).load(Uri.parse(mime)).error(R.drawable.history_jpg).into(ivIcon);
            } else {
                Glide.with(this).load(mime).error(R.drawable.history_jpg).into(ivIcon);
            }

        } else {
            ivIcon.setImageResource(Util.getFileFujianType(mime));
        }

        ivIcon.setPadding(0, 0, 10, 0);
        tvName.setText(name + "");
        tvName.setVisibility(View.GONE);
        //监听，点击或长按的监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is parsed only when the row is tapped; a non-numeric value throws at that
                // point.
                Util.openFile(context, Integer.parseInt(type), mime);
            }
        });

        // A long-press opens a confirm dialog, and returning true consumes the event. The positive
        // button drops this row's path and view; the negative button does nothing.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View button) {
                        // Removes photoPaths entries whose string equals this row's mime.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(mime)) {
                                photoPaths.remove(i);
                            }
                        }
                        // The tag is always the row's current index because every add and removal
                        // re-tags all children. For example, with rows tagged 0, 1 and 2, deleting
                        // tag 1 removes child 1 and the loop below re-tags the remaining two as 0
                        // and 1.
                        int position = (int) view.getTag();
                        ll_photo_list.removeViewAt(position);
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View button) {

                    }
                });
                return true;
            }
        });
        ll_photo_list.addView(view);
        // Re-tags every child with its index after the add, so the long-press delete can use the
        // tag as a position.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }

}
