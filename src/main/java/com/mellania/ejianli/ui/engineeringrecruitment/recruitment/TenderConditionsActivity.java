package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.Content;
import com.mellania.ejianli.bean.TenderCondition;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 投标情况一览表
 */
public class TenderConditionsActivity extends BaseActivity {

    /**
     * 投标情况标题
     */
    private List<TenderCondition> situations = new ArrayList<>();
    /**
     * type "2" together with enable means edit mode: the fields are shown and filled, and the save
     * button is visible.
     */
    private String type, tendering_id;
    private TextView tv_save;
    /**
     * False when the extra is absent, which makes every field read-only.
     */
    private boolean enable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_tender_conditions);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void bindListener() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnData();
            }
        });
    }

    /**
     * Rows are matched to situations by index, so ll_list must hold exactly one child per
     * situation in the same order. Blank entries are skipped after trimming, but the stored text
     * is kept untrimmed. The title id is copied only when present.
     */
    public void returnData() {
        List<TenderCondition> vaules = new ArrayList<>();
        for (int i = 0; situations != null && i < situations.size(); i++) {
            EditText editText = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_content);
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                TenderCondition content = new TenderCondition();
                content.content = editText.getText().toString();
                if (situations.get(i).tendering_situation_title_id != null)
                    content.tendering_situation_title_id = situations.get(i).tendering_situation_title_id;
                vaules.add(content);
            }
        }
        Intent intent = getIntent();
        // The launching intent is reused, so its original extras go back with the result. Here
        // "situations" holds only the filled-in entries.
        intent.putExtra("situations", (Serializable) vaules);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void addTenderingSituationContent() {
        List<Content> vaules = new ArrayList<>();
        for (int i = 0; i < situations.size(); i++) {
            EditText editText = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_content);
            if (!TextUtils.isEmpty(editText.getText())) {
                Content content = new Content();
                content.content = editText.getText().toString();
                if (situations.get(i).tendering_situation_title_id != null)
                    content.tendering_situation_title_id = situations.get(i).tendering_situation_title_id;
                vaules.add(content);
            }
        }
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addTenderingSituationContent;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_id", tendering_id);
        params.addBodyParameter("contents", JsonUtils.toJSonStr(vaules));
        UtilLog.e("tag", tendering_id + "--" + JsonUtils.toJSonStr(vaules));
        final Dialog dialog = Util.createProgressDialog(context, "正在添加");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                dialog.dismiss();
                UtilLog.e("tag", result.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "成功");
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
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

    private LinearLayout ll_list;

    private void initData() {
        setBaseTitle("投标情况一览表");
        // A null or empty list inflates no rows and shows the no-data state.
        if (situations != null && situations.size() > 0) {
            addNetData();
        } else {
            loadNoData();
        }
        if ("2".equals(type) && enable)
            tv_save.setVisibility(View.VISIBLE);
        else {
            tv_save.setVisibility(View.GONE);
        }
    }

    private void addNetData() {
        for (int i = 0; i < situations.size(); i++) {


            View item = View.inflate(context, R.layout.item_tender_condition_list, null);
            TextView tv_position = (TextView) item.findViewById(R.id.tv_position);
            TextView tv_text_type = (TextView) item.findViewById(R.id.tv_text_type);
            TextView tv_text_name = (TextView) item.findViewById(R.id.tv_text_name);
            EditText et_content = (EditText) item.findViewById(R.id.et_content);
            // Type "1" accepts text and any other type accepts numbers only.
            if ("1".equals(situations.get(i).type)) {
                tv_text_type.setText("文本");
                et_content.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                tv_text_type.setText("数字");
                et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // Rows are appended in order, so the child count plus one is the 1-based position. For
            // example, the third row is labelled "3.".
            tv_position.setText(ll_list.getChildCount() + 1 + ".");
            tv_text_name.setText(situations.get(i).title);
            // Existing content is filled in only in edit mode. Otherwise the type label stays and
            // the field keeps its inflated visibility.
            if ("2".equals(type) && enable) {
                et_content.setVisibility(View.VISIBLE);
                tv_text_type.setVisibility(View.GONE);
                et_content.setText(situations.get(i).content);
            }
            // Editability follows enable alone, whatever the type.
            if (enable) {
                et_content.setEnabled(true);
            } else {
                et_content.setEnabled(false);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtilLog.e("tag", type + "--" + enable);
                }
            });
            ll_list.addView(item);

        }

    }

    private void bindViews() {
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The extra may be missing, leaving situations null. initData handles that case.
        situations = (List<TenderCondition>) intent.getSerializableExtra("situations");
        type = getIntent().getStringExtra("type");
        tendering_id = getIntent().getStringExtra("tendering_id");
        enable = getIntent().getBooleanExtra("enable", false);
    }
}
