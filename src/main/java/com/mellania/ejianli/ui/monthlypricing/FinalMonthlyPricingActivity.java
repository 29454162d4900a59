package com.mellania.ejianli.ui.monthlypricing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.GetMonthlyExecuteBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.NoInterceptScrollView;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.wheelView.LoopView;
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
 * Shows the final archived result of one monthly pricing task: header fields, amounts, per-major
 * prices and attached files.
 */
public class FinalMonthlyPricingActivity extends BaseActivity {

    private String monthly_price_task_id;
    private String token;
    private GetMonthlyExecuteBean.Task task;
    private String status;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_cycle)
    TextView tvCycle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_fujian_desc)
    TextView tvFujianDesc;
    @BindView(R.id.scroll_view)
    NoInterceptScrollView scrollView;
    @BindView(R.id.loop_view)
    LoopView loopView;
    @BindView(R.id.tv_finish_money)
    TextView tvFinishMoney;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.activity_final_monthly_pricing)
    RelativeLayout activityFinalMonthlyPricing;
    @BindView(R.id.ll_doc)
    LinearLayout llDoc;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_no_account)
    ImageView ivNoAccount;
    @BindView(R.id.et_content)
    TextView etContent;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_final_monthly_pricing);
        ButterKnife.bind(this);
        setBaseTitle("最终成果文件归档");
        fetchIntent();
        // With status "1" nothing is fetched and only the placeholder image is shown. The toast
        // text depends on whether type is "1".
        if ("1".equals(status)) {
            scrollView.setVisibility(View.GONE);
            ivNoAccount.setVisibility(View.VISIBLE);
            if ("1".equals(type)) {
                Toast.makeText(FinalMonthlyPricingActivity.this, "请从PC端操作！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FinalMonthlyPricingActivity.this, "暂无资料信息！", Toast.LENGTH_SHORT).show();
            }
        } else {
            getData();
        }

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        monthly_price_task_id = intent.getStringExtra("monthly_price_task_id");
        status = intent.getStringExtra("status");
        type = intent.getStringExtra("type");
        // The token is null when none is stored. It is sent as the Authorization header as is.
        token = SpUtils.getInstance(context).get("token", null);

    }

    private void getData() {

        String getMonthlyPriceTasks = ConstantUtils.getMonthlyPriceTask;
        // The task id is appended as a path segment, giving base/monthly_price_task_id.
        String url = getMonthlyPriceTasks + "/" + monthly_price_task_id;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);

        //token方式访问服务器,请求json数据
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getMonthlyPriceTask", responseInfo.result.toString());
                // Loading ends before the body is parsed, so a JSONException leaves the screen
                // with no further state change.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.e("TAG", jsonObject.toString());
                    if (errcode.equals("200")) {
                        GetMonthlyExecuteBean getMonthlyExecuteBean = JsonUtils.ToGson(msg, GetMonthlyExecuteBean.class);
                        if (getMonthlyExecuteBean.task != null) {
                            task = getMonthlyExecuteBean.task;
                            parseData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode shows the same no-network state as a transport
                        // failure.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("getMonthlyPriceTask", s);
                loadNonet();
            }
        });

    }

    private void parseData() {
        // Without an account, the content is hidden and the placeholder image is shown instead.
        if (task.account != null && task.account != null) {
            scrollView.setVisibility(View.VISIBLE);
            ivNoAccount.setVisibility(View.GONE);
            GetMonthlyExecuteBean.Task.AccountBean account = task.account;
            tvTitle.setText(account.main_name);
            // Assumes the formatted time has at least 11 characters. A shorter string makes
            // substring throw StringIndexOutOfBoundsException, which the JSONException catch does
            // not handle.
            tvTime.setText("日期：" + TimeTools.parseTimeBar(account.time).substring(0, 11));
            tvCode.setText("月度计价编码：" + account.number);
            tvCompany.setText("实施单位名称：" + account.unit_name);
            tvCycle.setText("对应周期：" + TimeTools.parseTimeBar(account.start_time).substring(0, 11) + "—" + TimeTools.parseTimeBar(account.end_time).substring(0, 11));
            etContent.setText(account.summary);
            // Amounts arrive as strings. A null amount leaves the label unchanged. A non-numeric
            // amount makes parseDouble throw NumberFormatException, which is not caught here.
            if (account.settlement_amount != null) {
                tvFinishMoney.setText("本期完成金额：" + Util.keepTwoDecimal(Double.parseDouble(account.settlement_amount)) + "元");
            }
            if (account.estimated_amount != null) {
                tvPayMoney.setText("本期应付金额：" + Util.keepTwoDecimal(Double.parseDouble(account.estimated_amount)) + "元");
            }
            if (account.accPrice != null && account.accPrice.size() > 0) {
                ArrayList<String> titles = new ArrayList<>();
                for (int i = 0; i < account.accPrice.size(); i++) {
                    GetMonthlyExecuteBean.Task.AccountBean.AccPriceBean accPrice = account.accPrice.get(i);
                    // Entries with a null price are skipped, so the wheel can hold fewer items
                    // than accPrice. If every price is null, it is still shown with no items.
                    if (accPrice.price != null) {
                        titles.add(accPrice.major + "  " + Util.keepTwoDecimal(Double.parseDouble(accPrice.price)));
                    }
                }
                loopView.setTextSize(14);
                loopView.setItems(titles);
                loopView.setInitPosition(0);
                loopView.setVisibility(View.VISIBLE);
                loopView.setNotLoop();
            } else {
                loopView.setVisibility(View.GONE);
            }
            if (task.files != null && task.files.size() > 0) {
                addFiles();
            }
        } else {
            scrollView.setVisibility(View.GONE);
            ivNoAccount.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 添加文件
     */
    private void addFiles() {
        final List<GetMonthlyExecuteBean.Task.FileBean> files = task.files;
        // Cleared so that calling this again does not duplicate file rows.
        llDoc.removeAllViews();
        for (int i = 0; i < files.size(); i++) {
            View view = View.inflate(context, R.layout.item_add_file_with_name, null);
            ImageView iv_file_icon = (ImageView) view.findViewById(R.id.iv_file_icon);
            ImageView iv_ischecked = (ImageView) view.findViewById(R.id.iv_ischecked);
            TextView tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            // INVISIBLE rather than GONE keeps the name's space, so rows without a name stay
            // aligned.
            if (StringUtil.isNullOrEmpty(files.get(i).name)) {
                tv_file_name.setText("");
                tv_file_name.setVisibility(View.INVISIBLE);
            } else {
                tv_file_name.setText(files.get(i).name);
                tv_file_name.setVisibility(View.VISIBLE);
            }
            // type must be non-null or equals throws. A code not listed here keeps the icon from
            // the item layout.
            if (files.get(i).type.equals("1")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_jpg));
            } else if (files.get(i).type.equals("2")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
            } else if (files.get(i).type.equals("3")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
            } else if (files.get(i).type.equals("4")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
            } else if (files.get(i).type.equals("5")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else if (files.get(i).type.equals("6")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
            } else if (files.get(i).type.equals("9")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
            } else if (files.get(i).type.equals("0")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            } else if (files.get(i).type.equals("10")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_other));
            }
            // A final copy of the loop index, so the click listener reads the file for this row.
            final int index = i;
            iv_file_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Images open in the in-app viewer. Every other type hands the mime field to
                    // ACTION_VIEW as a URI, and startActivity throws ActivityNotFoundException if
                    // no app can open it.
                    if (files.get(index).type.equals("1")) {
                        Intent intent = new Intent(FinalMonthlyPricingActivity.this, ShowBigImage.class);
                        intent.putExtra("url", files.get(index).mime);
                        startActivity(intent);
                    } else {
                        String url = files.get(index).mime;
                        Log.e("TAG", url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                }
            });

            llDoc.addView(view);
        }

    }

}
