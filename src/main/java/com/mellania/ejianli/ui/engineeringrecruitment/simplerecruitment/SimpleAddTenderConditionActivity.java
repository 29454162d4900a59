package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InquirySituation;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAddTenderConditionActivity extends BaseActivity{
    private TextView tv_save;
    private LinearLayout ll_list;

    private String insert_user;// 创标人id
    private TextView tv_continue_add;
    private TextView tv_reset;
    private String tendering_inquiry_id;//报价单id
    private String unit_id;//标段id
    private List<InquirySituation> situations = new ArrayList<>();//上个页面传递的数据//新增的数据
    private List<InquirySituation> oldsituations = new ArrayList<>();//上个页面传递的数据/没有改变的旧数据

    /**
     * Server ids of rows removed on this page, returned on save so the caller can delete them.
     */
    private List<Integer> del_title_ids = new ArrayList<>();

    private final int TO_NAME = 1;
    private final int TO_PARAMETER = 2;
    /**
     * Index of the row that the next picker result will be written to.
     */
    private int selected_position = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchIntent must run before initData, which reads situations and insert_user, and
        // bindViews before bindListener and initData.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_simple_add_tender_condition);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_continue_add:
                addOneData();
                break;
            case R.id.tv_reset:
                // Server ids of every current row are kept before the list is dropped, so a later
                // save still reports them as deleted.
                for(int i=0;i<situations.size();i++){
                    if(situations.get(i).tendering_inquiry_situation_title_id != null){
                        del_title_ids.add(Integer.parseInt(situations.get(i).tendering_inquiry_situation_title_id));//将之前有id的数据放到一个集合中
                    }

                }
                situations = new ArrayList<>();
                //先清空屏幕中所有的条目
                ll_list.removeAllViews();

                // For a saved quotation, the blank row is only added once the server delete
                // succeeds. If the request fails, the list stays empty until the user adds a row.
                if(tendering_inquiry_id != null){
                    delTenderingSituationTitleAll();
                }else{

                    //新增一个条目
                    addOneData();
                }


                break;
            case R.id.tv_save:
                saveData();

                break;
        }

    }

    //保存
    private void saveData(){
        List<InquirySituation> status = new ArrayList<>();

        for(int i=0;i<situations.size();i++){
            TextView tv_name = (TextView) ll_list.getChildAt(i).findViewById(R.id.tv_name);
            TextView tv_parameter = (TextView) ll_list.getChildAt(i).findViewById(R.id.tv_parameter);
            EditText et_number = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_number);
            EditText et_remarks = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_remarks);
            EditText et_conversion = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_conversion);



            //判断资料是否完整
            if(TextUtils.isEmpty(et_number.getText()) || TextUtils.isEmpty(et_conversion.getText() ) ||
                    TextUtils.isEmpty(tv_name.getText() ) || TextUtils.isEmpty(tv_parameter.getText() .toString())){
                // Stops at the first incomplete row. Nothing is returned and the page stays open.
                ToastUtils.shortgmsg(context,"资料不完整");
                return;
            }

            InquirySituation inquirySituation = new InquirySituation();

            // A row that already has a server id keeps it, so the caller can tell updated rows
            // from new ones.
            if(situations.get(i).tendering_inquiry_situation_title_id != null){
                inquirySituation.tendering_inquiry_situation_title_id = situations.get(i).tendering_inquiry_situation_title_id;
            }
            inquirySituation.material_id = situations.get(i).material_id;
            inquirySituation.specifications_id = situations.get(i).specifications_id;
            inquirySituation.number = toDouble(et_number.getText().toString());
            inquirySituation.tendering_remark = et_remarks.getText().toString();
            inquirySituation.type = situations.get(i).type;
            inquirySituation.measuring = et_conversion.getText().toString();
            inquirySituation.specifications = situations.get(i).specifications;
            inquirySituation.name = tv_name.getText().toString();

            status.add(inquirySituation);
        }


        // The launching intent is reused as the result, so its original extras travel back along
        // with these.
        Intent intent = getIntent();
        intent.putExtra("situations",(Serializable) status);
        intent.putExtra("del_title_ids",(Serializable) del_title_ids);
        intent.putExtra("deleteall",false);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void bindListener() {
        tv_continue_add.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){
            UtilLog.e("tag","selected_position:"+selected_position);
            switch (requestCode){
                case TO_NAME:
                    //data=MaterielActivity传过来的值
                    String type = data.getStringExtra("type");
                    String material_id = data.getStringExtra("material_id");
                    String material_name = data.getStringExtra("material_name");
                    // selected_position was set by the row that launched the picker, just before
                    // startActivityForResult.
                    TextView tv_name = (TextView) ll_list.getChildAt(selected_position).findViewById(R.id.tv_name);
                    tv_name.setText(material_name);
                    //如果有改变了
                    if(!material_id.equals(situations.get(selected_position).material_id)){

                        situations.get(selected_position).material_id = material_id;
                        situations.get(selected_position).type = type;
                        TextView tv_parameter = (TextView) ll_list.getChildAt(selected_position).findViewById(R.id.tv_parameter);
                        tv_parameter.setText("");
                        situations.get(selected_position).specifications_id = null;
                        situations.get(selected_position).specifications = null;
                        situations.get(selected_position).measuring = null;

                    }

                    break;
                case TO_PARAMETER:
                    String parameter_id = data.getStringExtra("specifications_id");
                    String parameter_name = data.getStringExtra("specifications_name");
                    String measuring = data.getStringExtra("measuring");

                    TextView tv_parameter = (TextView) ll_list.getChildAt(selected_position).findViewById(R.id.tv_parameter);
                    EditText et_conversion = (EditText) ll_list.getChildAt(selected_position).findViewById(R.id.et_conversion);

                    tv_parameter.setText(parameter_name);
                    et_conversion.setText(measuring);

                    situations.get(selected_position).specifications_id = parameter_id;
                    situations.get(selected_position).specifications = parameter_name;
                    situations.get(selected_position).measuring = measuring;


                    break;
            }
        }

    }

    private void continueData(){
        // Adds rows until there are five. If five or more rows already exist, it still adds five.
        // With two rows present, three are added.
        int num = 5;
        if(situations != null && situations.size()<5){
            num = 5 - situations.size();
        }

        for(int i=0;i<num;i++){

            View inflate = View.inflate(context, R.layout.item_inquiry_condition, null);
            final TextView tv_position = (TextView) inflate.findViewById(R.id.tv_position);
            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_parameter = (TextView) inflate.findViewById(R.id.tv_parameter);
            EditText et_number = (EditText) inflate.findViewById(R.id.et_number);
            EditText et_conversion = (EditText) inflate.findViewById(R.id.et_conversion);
            TextView tv_reset = (TextView) inflate.findViewById(R.id.tv_reset);
            EditText et_remarks = (EditText) inflate.findViewById(R.id.et_remarks);


            final InquirySituation tenderCondition = new InquirySituation();
            situations.add(tenderCondition);


            // The child count is read before this row is added, so labels are 1-based. With two
            // rows on screen, the new row reads "3.".
            tv_position.setText(ll_list.getChildCount() + 1+".");


            //事件
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rows find their index by parsing their own "n." label, so labels must stay
                    // in step with the child order of ll_list. resetPosition keeps them that way
                    // after a removal.
                    selected_position = Integer.parseInt(tv_position.getText().toString().replace(".","")) - 1;
                    UtilLog.e("tag","selected_position:"+selected_position);
                    //选择名称
                    Intent intent = new Intent(context,MaterielActivity.class);
                    intent.putExtra("pagerType",1);
                    // onActivityResult dispatches on TO_NAME and TO_PARAMETER.
                    startActivityForResult(intent,TO_NAME);
                }
            });

            tv_parameter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //选择参数
                    selected_position = Integer.parseInt(tv_position.getText().toString().replace(".","")) - 1;
                    Intent intent = new Intent(context,MaterielActivity.class);
                    intent.putExtra("parent_id",tenderCondition.material_id);
                    intent.putExtra("pagerType",3);
                    startActivityForResult(intent,TO_PARAMETER);
                }
            });

            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(tv_position.getText().toString().replace(".", "")) - 1;
                    // Only rows that came from the server have an id worth reporting for deletion.
                    if(situations.get(position).tendering_inquiry_situation_title_id != null){
                        del_title_ids.add(Integer.parseInt(situations.get(position).tendering_inquiry_situation_title_id));//将之前有id的数据放到一个集合中
                    }

                    //移除
                    situations.remove(position);
                    //移除View
                    ll_list.removeViewAt(position);
                    //排序
                    resetPosition();
                }
            });


            ll_list.addView(inflate);

        }

    }

    /**
     * Relabels rows after a removal so that situations.get(i) and ll_list child i keep meaning the
     * same row. An emptied list gets one blank row back.
     */
    private void resetPosition(){
        for(int i=0;i<situations.size();i++){
            TextView tv_position = (TextView) ll_list.getChildAt(i).findViewById(R.id.tv_position);
            int count = i + 1;
            tv_position.setText(count+".");
        }
        if(situations.size()<1){
            addOneData();
        }
    }
   

    private void initData() {
        setBaseTitle("报价单");

        // Editing controls show for a new quotation (no creator) or for its creator, and are
        // hidden for everyone else.
        if(insert_user != null && Util.getLocalUserId(context).equals(insert_user)){
            tv_save.setVisibility(View.VISIBLE);
            tv_continue_add.setVisibility(View.VISIBLE);
        }else if(insert_user == null){
            tv_save.setVisibility(View.VISIBLE);
            tv_continue_add.setVisibility(View.VISIBLE);
        }else{
            tv_save.setVisibility(View.GONE);
            tv_continue_add.setVisibility(View.GONE);
        }



        // Loaded rows become the baseline for detecting unsaved changes. With no rows, the page
        // starts with one blank row.
        if(situations != null && situations.size() > 0){
            for(int i=0;i<situations.size();i++){
                // Adds the same objects, not copies, so edits made in place to a row (picker
                // results) show in both lists. The comparison in dataIsChange therefore only
                // notices rows that were added, removed or reordered.
                oldsituations.add(situations.get(i));
            }
            addNetData();
        }else{
            addOneData();
        }


    }



    private void addOneData() {
        View inflate = View.inflate(context, R.layout.item_inquiry_condition, null);
        final TextView tv_position = (TextView) inflate.findViewById(R.id.tv_position);
        final TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        final TextView tv_parameter = (TextView) inflate.findViewById(R.id.tv_parameter);
        EditText et_number = (EditText) inflate.findViewById(R.id.et_number);
        EditText et_conversion = (EditText) inflate.findViewById(R.id.et_conversion);
        TextView tv_reset = (TextView) inflate.findViewById(R.id.tv_reset);
        EditText et_remarks = (EditText) inflate.findViewById(R.id.et_remarks);

        final InquirySituation tenderCondition = new InquirySituation();
        situations.add(tenderCondition);

        //限制et_number的输入格式
        setAddTextChangeWithEditText(et_number);
        tv_position.setText(ll_list.getChildCount() + 1+".");


        //事件
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_position = Integer.parseInt(tv_position.getText().toString().replace(".","")) - 1;
                UtilLog.e("tag","selected_position:"+selected_position);
                //选择名称
                Intent intent = new Intent(context,MaterielActivity.class);
                intent.putExtra("pagerType",1);
                startActivityForResult(intent,TO_NAME);
            }
        });

        tv_parameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A specification can only be picked after a product name, because the material id
                // is the picker's parent.
                if(!TextUtils.isEmpty(tv_name.getText().toString())){
                    //选择参数
                    selected_position = Integer.parseInt(tv_position.getText().toString().replace(".","")) - 1;
                    Intent intent = new Intent(context,MaterielActivity.class);
                    intent.putExtra("parent_id",tenderCondition.material_id);
                    intent.putExtra("pagerType",3);
                    startActivityForResult(intent,TO_PARAMETER);
                }else{
                    ToastUtils.shortgmsg(SimpleAddTenderConditionActivity.this,"请选择产品");
                }

            }
        });

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(tv_position.getText().toString().replace(".", "")) - 1;
                if(situations.get(position).tendering_inquiry_situation_title_id != null){
                    del_title_ids.add(Integer.parseInt(situations.get(position).tendering_inquiry_situation_title_id));//将之前有id的数据放到一个集合中
                }

                //移除
                situations.remove(position);
                //移除View
                ll_list.removeViewAt(position);
                //排序
                resetPosition();
            }
        });


        ll_list.addView(inflate);

    }

    private void addNetData(){
        for(int i=0;i<situations.size();i++){
            View inflate = View.inflate(context, R.layout.item_inquiry_condition, null);
            final TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            final TextView tv_position = (TextView) inflate.findViewById(R.id.tv_position);
            final TextView tv_parameter = (TextView) inflate.findViewById(R.id.tv_parameter);
            final EditText et_number = (EditText) inflate.findViewById(R.id.et_number);
            EditText et_conversion = (EditText) inflate.findViewById(R.id.et_conversion);
            TextView tv_reset = (TextView) inflate.findViewById(R.id.tv_reset);
            EditText et_remarks = (EditText) inflate.findViewById(R.id.et_remarks);


            tv_position.setText(ll_list.getChildCount() + 1+".");
            tv_name.setText(situations.get(i).name);
            tv_parameter.setText(situations.get(i).specifications);
            et_remarks.setText(situations.get(i).tendering_remark);
            // number is shown as stored. Editing it afterwards goes through the same format check
            // as new rows.
            et_number.setText(situations.get(i).number);
            et_conversion.setText(situations.get(i).measuring);


            //限制et_number的输入格式
            setAddTextChangeWithEditText(et_number);

            //事件
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selected_position = Integer.parseInt(tv_position.getText().toString().replace(".", "")) - 1;
                    //选择名称
                    Intent intent = new Intent(context, MaterielActivity.class);
                    intent.putExtra("pagerType", 1);
                    startActivityForResult(intent, TO_NAME);
                }
            });

            tv_parameter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //选择参数
                    selected_position = Integer.parseInt(tv_position.getText().toString().replace(".", "")) - 1;
                    Intent intent = new Intent(context, MaterielActivity.class);
                    // Reads the row by its current label, so earlier removals are accounted for.
                    intent.putExtra("parent_id", situations.get(selected_position).material_id);
                    intent.putExtra("pagerType", 3);
                    startActivityForResult(intent, TO_PARAMETER);
                }
            });

            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(tv_position.getText().toString().replace(".", "")) - 1;
                    if(situations.get(position).tendering_inquiry_situation_title_id != null){
                        del_title_ids.add(Integer.parseInt(situations.get(position).tendering_inquiry_situation_title_id));//将之前有id的数据放到一个集合中
                    }
                    //移除
                    situations.remove(position);
                    //移除View
                    ll_list.removeViewAt(position);
                    //排序
                    resetPosition();
                }
            });


            ll_list.addView(inflate);

        }
    }

    

    private void bindViews() {
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        tv_continue_add =(TextView) findViewById(R.id.tv_continue_add);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    private void fetchIntent() {
        // Replaces the field's initial empty list with the caller's rows.
        situations = (List<InquirySituation>) getIntent().getSerializableExtra("situations");
        tendering_inquiry_id = getIntent().getStringExtra("tendering_inquiry_id");
        unit_id = getIntent().getStringExtra("unit_id");
        insert_user = getIntent().getStringExtra("insert_user");
        UtilLog.e("tag",JsonUtils.toJSonStr(oldsituations));
    }

    private void delTenderingSituationTitleAll(){

        String token = SpUtils.getInstance(context).get("token", null);

        String url = ConstantUtils.delInquirySituationTitleAll;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("tendering_inquiry_id", tendering_inquiry_id);

        final Dialog dialog = Util.createProgressDialog(context, "");
        Util.showDialog(dialog,context);

        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();

                ToastUtils.shortgmsg(context,"请求失败，请检查网络");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if(errcode.equals("200")){


                        ToastUtils.shortgmsg(context,"成功");
                        // The result is recorded now, so leaving by back still tells the caller
                        // everything was deleted. A later save overwrites deleteall with false on
                        // the same intent.
                        Intent intent = getIntent();
                        intent.putExtra("deleteall",true);
                        setResult(RESULT_OK,intent);


                        situations = new ArrayList<>();
                        // The wipe becomes the new baseline for dataIsChange.
                        oldsituations = new ArrayList<>();
                        addOneData();

                    }else{
                        ToastUtils.shortgmsg(context,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reports unsaved work by comparing the filled-in rows with the baseline. Rows missing a
     * number or a remark are ignored, and numbers and remarks themselves are not compared. A new
     * page with one blank row compares 0 with 0 and reports no change. Deleting one of three
     * loaded rows compares 2 with 3 and reports a change.
     */
    private boolean dataIsChange(){

        if(oldsituations == null){
            oldsituations = new ArrayList<>();
        }
        List<InquirySituation> status = new ArrayList<>();
        for(int i=0;i<situations.size();i++){
            EditText et_number = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_number);
            EditText et_remarks = (EditText) ll_list.getChildAt(i).findViewById(R.id.et_remarks);

            //判空
            if(TextUtils.isEmpty(et_number.getText()) || TextUtils.isEmpty(et_remarks.getText() )){
                continue;
            }

            InquirySituation inquirySituation = new InquirySituation();

            if(situations.get(i).tendering_inquiry_situation_title_id != null){
                inquirySituation.tendering_inquiry_situation_title_id = situations.get(i).tendering_inquiry_situation_title_id;
            }
            inquirySituation.material_id = situations.get(i).material_id;
            inquirySituation.specifications_id = situations.get(i).specifications_id;
            inquirySituation.number = toDouble(et_number.getText().toString());
            inquirySituation.tendering_remark = et_remarks.getText().toString();
            inquirySituation.type = situations.get(i).type;

            status.add(inquirySituation);
        }
        // A different number of filled rows counts as a change, without looking at their contents.
        if(oldsituations.size() == status.size() && ll_list.getChildCount() >= oldsituations.size()) {

            for (int i = 0; i < status.size(); i++) {
                if (oldsituations.get(i).material_id.equals(status.get(i).material_id)) {
                    //判断id
                    if(oldsituations.get(i).tendering_inquiry_situation_title_id != null){
                        if(!oldsituations.get(i).tendering_inquiry_situation_title_id.equals(status.get(i).tendering_inquiry_situation_title_id)){
                            return true;
                        }
                    }
                    if(status.get(i).tendering_inquiry_situation_title_id != null){
                        if(!status.get(i).tendering_inquiry_situation_title_id.equals(oldsituations.get(i).tendering_inquiry_situation_title_id)){
                            return true;
                        }
                    }
                }else{
                    return true;
                }
            }

        }else{
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. When there are unsaved changes, "否" stays on the page and
        // "是" leaves without saving.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!dataIsChange()){
                finish();
            }else{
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
        // Same unsaved-change prompt as the back key.
        if(!dataIsChange()){
            finish();
        }else{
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

    private boolean isRight(CharSequence s) {

        // Whole-input match: up to five digits, optionally followed by a point and at most two
        // decimals. For example "12345", "12." and "12.34" pass, while "123456" and "1.234" fail.
        Pattern p = Pattern.compile("^\\d{1,5}||\\d{1,5}+\\.||\\d{1,5}+\\.\\d{1,2}$");//正则表达式
        Matcher m = p.matcher(s);

        return m.matches();
    }

    private void setAddTextChangeWithEditText(final EditText editText) {
        // Off-screen holder for the text as it was before the current edit, so an invalid edit can
        // be rolled back.
        final EditText old_EditText = new EditText(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length()==0) {
                    return;
                }
                //获取改变之前的值
                old_EditText.setText(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    //判断
                    if (!isRight(s)) {//不符合数字格式时恢复之前的值
                        if (old_EditText.getText().toString().length()>0) {
                            editText.setText(old_EditText.getText());
                            // start+before is the end of the replaced range in the old text, so
                            // the cursor stays where the edit happened.
                            editText.setSelection(start+before);
                        }else{
                            // With nothing saved to roll back to, the field is emptied.
                            editText.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Rounds to two decimals, half up: "12.345" becomes "12.35", "7" becomes "7.00" and "12."
     * becomes "12.00". The input must be a non-empty number, since an empty string makes
     * BigDecimal throw. Both callers check for emptiness first.
     */
    private String toDouble(String s) {
        BigDecimal bigDecimal = new BigDecimal(s);
        s = "" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        return s;
    }

}
