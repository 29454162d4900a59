package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.TenderCondition;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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

public class AddTenderConditionActivity extends BaseActivity {
    private LinearLayout ll_list;

    private TextView tv_reset;
    private TextView tv_save;
    private List<TenderCondition> situations = new ArrayList<>();
    private List<TenderCondition> oldsituations = new ArrayList<>();
    private TextView tv_continue_add;//继续添加
    private String tendering_id;
    private String unit_id;//假设能删除就是 单位的人
    private String insert_user;//上传人
    private List<Integer> del_title_ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_tender_condition);
        // Extras must be read before initData, which relies on situations, tendering_id, unit_id
        // and insert_user.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key. With unsaved data the user chooses between staying
        // ("否") and leaving without saving ("是").
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!dataIsChange()) {
                finish();
            } else {
                Util.showDialog(context, "有数据未保存，是否继续?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick() {
        if (!dataIsChange()) {
            finish();
        } else {
            Util.showDialog(context, "有数据未保存，是否继续?", "否", "是", new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_continue_add://继续添加
                continueData();
                break;
            case R.id.tv_reset://重置
                // Every row with a server id is queued for deletion before the list is cleared, so
                // a later save still reports them even if the delete-all request fails.
                for (int i = 0; i < situations.size(); i++) {
                    if (situations.get(i).tendering_situation_title_id != null) {
                        // Title ids are parsed as integers, so they must be numeric strings.
                        del_title_ids.add(Integer.parseInt(situations.get(i).tendering_situation_title_id));
                    }
                }
                situations = new ArrayList<>();
                ll_list.removeAllViews();
                // An existing tender is cleared on the server, and its blank rows appear only
                // after that request succeeds; a new one just gets five fresh blank rows.
                if (tendering_id != null) {
                    delTenderingSituationTitleAll();
                } else {
                    continueData();
                }

                break;
            case R.id.tv_save://提交保存
                saveData();
                break;
        }
    }

    /**
     * Only rows with a non-empty title are returned, with existing title ids carried over.
     * del_title_ids goes back with deleteall false, so the caller applies both edits and
     * deletions.
     */
    private void saveData() {
        List<TenderCondition> datas = new ArrayList<TenderCondition>();

        for (int i = 0; i < situations.size(); i++) {
            EditText et_title = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_title);
            if (!TextUtils.isEmpty(et_title.getText())) {
                //取值
                TenderCondition tenderCondition = new TenderCondition();
                tenderCondition.title = et_title.getText().toString();
                // The tag holds the chosen type, "1" for text and "2" for number, and is saved as
                // the row's type.
                tenderCondition.type = et_title.getTag().toString();
                if (situations.get(i).tendering_situation_title_id != null) {
                    tenderCondition.tendering_situation_title_id = situations.get(i).tendering_situation_title_id;
                }
                datas.add(tenderCondition);
            }

        }

        Intent intent = getIntent();
        intent.putExtra("situations", (Serializable) datas);
        intent.putExtra("del_title_ids", (Serializable) del_title_ids);
        intent.putExtra("deleteall", false);
        setResult(RESULT_OK, intent);
        finish();

    }

    private void bindListener() {
        tv_continue_add.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * This pads the list to five rows. With 3 rows it adds 2; once there are 5 or more,
     * continueNum stays 5 and another five blank rows are appended.
     */
    private void continueData() {
        int continueNum = 5;
        if (situations != null && situations.size() < 5) {
            continueNum = 5 - situations.size();
        }
        for (int i = 0; i < continueNum; i++) {
            View view = View.inflate(context, R.layout.item_tender_condition, null);
            //添加1.2.3.item数据
            final TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
            final EditText et_title = (EditText) view.findViewById(R.id.et_title);
            et_title.setTag("1");
            TextView tv_reset = (TextView) view.findViewById(R.id.tv_reset);
            final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            final TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_text.setSelected(true);
            TenderCondition tenderCondition = new TenderCondition();
            tenderCondition.title = et_title.getText().toString();
            tenderCondition.type = et_title.getTag().toString();
            situations.add(tenderCondition);
            // The label continues from the rows already present, so blank rows added after five
            // loaded rows start at "6.".
            tv_position.setText((ll_list.getChildCount() + 1) + ".");
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_title.setInputType(InputType.TYPE_CLASS_TEXT);
                    tv_number.setSelected(false);
                    tv_text.setSelected(true);
                    et_title.setTag("1");
                }
            });
            tv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_title.setInputType(InputType.TYPE_CLASS_TEXT);
                    tv_number.setSelected(true);
                    tv_text.setSelected(false);
                    et_title.setTag("2");
                }
            });
            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's index is read back from its "n." label, e.g. "3." gives index 2.
                    // This relies on each label matching the row's current place in ll_list, and
                    // resetPosition renumbers the rows after every removal to keep that true.
                    int position = Integer.parseInt(tv_position.getText().toString().replace(".", "")) - 1;
                    if (situations.get(position).tendering_situation_title_id != null) {
                        del_title_ids.add(Integer.parseInt(situations.get(position).tendering_situation_title_id));
                    }
                    situations.remove(position);
                    ll_list.removeViewAt(position);
                    resetPosition();
                }
            });
            ll_list.addView(view);
        }
    }

    private void resetPosition() {
        for (int i = 0; i < situations.size(); i++) {
            TextView tv_position = (TextView) ll_list.getChildAt(i).findViewById(R.id.tv_position);
            tv_position.setText((i + 1) + ".");
        }
        // This refills to five rows after a deletion leaves fewer.
        if(situations.size()<5){
            continueData();
        }
    }

    private void initData() {
        setBaseTitle("投标情况一览表");
        //上传人本人或新建时可以编辑
        if (insert_user != null && Util.getLocalUserId(context).equals(insert_user)) {
            tv_reset.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.VISIBLE);
            tv_continue_add.setVisibility(View.VISIBLE);
        } else if (insert_user==null){
            tv_reset.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.VISIBLE);
            tv_continue_add.setVisibility(View.VISIBLE);
        }else{
            tv_reset.setVisibility(View.GONE);
            tv_save.setVisibility(View.GONE);
            tv_continue_add.setVisibility(View.GONE);
        }
        if (situations != null && situations.size() > 0) {
            for (int i = 0; i < situations.size(); i++) {
                // oldsituations copies the list but holds the same TenderCondition objects. That
                // stays a usable baseline because edits are read from the EditTexts and never
                // written back into these objects.
                oldsituations.add(situations.get(i));
            }
            addNetData();
            // Blank rows are added only for a new tender, or for a user of the owning unit who is
            // also the unit user, and only while fewer than five rows exist.
            if (tendering_id == null) {
                if (situations.size() < 5) {
                    continueData();
                }
            } else {
                if (unit_id != null && (Util.getLocalUnitId(context).equals(unit_id)) && Util.isCurrentUserIsUnit(context)) {
                    if (situations.size() < 5) {
                        continueData();
                    }
                }
            }

        } else {
            continueData();
        }
    }

    private void addNetData() {
        for (int i = 0; i < situations.size(); i++) {
            View view = View.inflate(context, R.layout.item_tender_condition, null);
            //添加1.2.3.item数据
            final TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
            final EditText et_title = (EditText) view.findViewById(R.id.et_title);
            final TextView tv_reset = (TextView) view.findViewById(R.id.tv_reset);
            final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            final TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
            // Rows loaded from the intent are editable and deletable only when the local unit
            // matches unit_id. Otherwise the delete button stays INVISIBLE, so the row keeps its
            // layout.
            if (unit_id != null && (Util.getLocalUnitId(context).equals(unit_id))) {
                et_title.setEnabled(true);
                tv_reset.setVisibility(View.VISIBLE);
                tv_text.setClickable(true);
                tv_number.setClickable(true);
            } else {
                et_title.setEnabled(false);
                tv_reset.setVisibility(View.INVISIBLE);
                tv_text.setClickable(false);
                tv_number.setClickable(false);
            }
            // Only type "1" is shown as text; every other value is shown as number, while the tag
            // keeps the original type.
            if ("1".equals(situations.get(i).type)) {
                et_title.setText(situations.get(i).title);
                et_title.setInputType(InputType.TYPE_CLASS_TEXT);
                tv_number.setSelected(false);
                tv_text.setSelected(true);
                et_title.setTag(situations.get(i).type);
            } else {
                et_title.setText(situations.get(i).title);
                et_title.setInputType(InputType.TYPE_CLASS_TEXT);
                tv_number.setSelected(true);
                tv_text.setSelected(false);
                et_title.setTag(situations.get(i).type);
            }
            tv_position.setText((ll_list.getChildCount() + 1) + ".");
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_title.setInputType(InputType.TYPE_CLASS_TEXT);
                    tv_number.setSelected(false);
                    tv_text.setSelected(true);
                    et_title.setTag("1");
                }
            });
            tv_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_title.setInputType(InputType.TYPE_CLASS_NUMBER);
                    tv_number.setSelected(true);
                    tv_text.setSelected(false);
                    et_title.setTag("2");
                }
            });
            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same index recovery as the blank rows: the label "n." minus
                    // one locates both the entry in situations and the child view, which must stay
                    // in step.
                    int position = Integer.parseInt(tv_position.getText().toString().replace(".", "")) - 1;
                    if (situations.get(position).tendering_situation_title_id != null) {
                        del_title_ids.add(Integer.parseInt(situations.get(position).tendering_situation_title_id));
                    }
                    situations.remove(position);
                    ll_list.removeViewAt(position);
                    resetPosition();
                }
            });
            ll_list.addView(view);
        }
    }

    private void bindViews() {
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_continue_add = (TextView) findViewById(R.id.tv_continue_add);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save = (TextView) findViewById(R.id.tv_save);

    }

    private void fetchIntent() {
        situations = (List<TenderCondition>) getIntent().getSerializableExtra("situations");
        tendering_id = getIntent().getStringExtra("tendering_id");
        unit_id = getIntent().getStringExtra("unit_id");
        insert_user = getIntent().getStringExtra("insert_user");
        UtilLog.e("tag", JsonUtils.toJSonStr(oldsituations));
    }

    /**
     * 删除该投标的全部投标情况标题
     */
    private void delTenderingSituationTitleAll() {

        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.delTenderingSituationTitleAll;
        HttpUtils xutils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("tendering_id", tendering_id);

        final Dialog dialog = Util.createProgressDialog(context, "");
        Util.showDialog(dialog, context);
        xutils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "成功");
                        Intent intent = getIntent();
                        // The result is set with deleteall true but the screen stays open.
                        // Clearing oldsituations makes the empty state the new baseline for
                        // dataIsChange.
                        intent.putExtra("deleteall", true);
                        setResult(RESULT_OK, intent);
                        situations = new ArrayList<TenderCondition>();
                        oldsituations = new ArrayList<TenderCondition>();
                        continueData();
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
     * This rebuilds the list exactly as saveData would, skipping blank titles. It then compares it
     * in order with oldsituations on title, type and title id, and any difference in count or
     * content counts as unsaved.
     */
    private boolean dataIsChange() {
        if (oldsituations == null) {
            oldsituations = new ArrayList<>();
        }
        List<TenderCondition> datas = new ArrayList<TenderCondition>();

        for (int i = 0; i < situations.size(); i++) {
            EditText et_title = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_title);
            if (!TextUtils.isEmpty(et_title.getText()) && !StringUtil.isNullOrEmpty(et_title.getText().toString())) {
                //取值
                TenderCondition tenderCondition = new TenderCondition();
                tenderCondition.title = et_title.getText().toString();
                tenderCondition.type = et_title.getTag().toString();
                if (situations.get(i).tendering_situation_title_id != null) {
                    tenderCondition.tendering_situation_title_id = situations.get(i).tendering_situation_title_id;
                }
                datas.add(tenderCondition);
            }

        }

        if (oldsituations.size() != datas.size()) {
            return true;
        }

        // Fewer row views than saved entries means rows were removed.
        if (ll_list.getChildCount() < oldsituations.size()) {
            return true;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (!oldsituations.get(i).title.equals(datas.get(i).title)||!oldsituations.get(i).type.equals(datas.get(i).type)) {
                return true;
            }
            if(oldsituations.get(i).tendering_situation_title_id!=null&&!oldsituations.get(i).tendering_situation_title_id.equals(datas.get(i).tendering_situation_title_id)){
                return true;
            }
            if(datas.get(i).tendering_situation_title_id!=null&&!datas.get(i).tendering_situation_title_id.equals(oldsituations.get(i).tendering_situation_title_id)){
                return true;
            }
        }
        return false;
    }

}
