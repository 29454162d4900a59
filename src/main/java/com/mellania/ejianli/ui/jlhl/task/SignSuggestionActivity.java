package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsTextWatcher;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignSuggestionActivity extends BaseActivity {
    /**
     * Request codes for onActivityResult. They must stay distinct.
     */
    private static final int TO_SIGN = 1;// 跳转去电子签名页面
    private static final int TO_ZHAOXIANGJI = 2;// 跳转去拍照
    private static final int TO_MARK_PIC = 3;// 跳转图片标记
    // PAGE_SIGN:表示入口是从电子签名跳转过来的 ，PAGE_ZHAOXIANG表示从检查任务详情去照相跳转过来的
    private final int PAGE_SIGN = 0, PAGE_SIGN3 = 3, PAGE_ZHAOXIANG = 1;

    private String token, suggestion, result, tokenSign, need_result, need_suggestion, curentZhaoxianjiPicPath,
            suggestion_content, result_content;

    private EditText edt_suggestion, et_result;

    private String picPath, edt_suggestion_string = "";
    private TextView tv_need_suggestion, tv_need_result, tv_title_suggestion, tv_title_result;
    private LinearLayout ll_suggestion, ll_result;
    private MyListView lv_result, lv_suggestion;
    ResultAdapter resAdapter;
    private int pageType = PAGE_SIGN;
    List<Sug> suggestionList = new ArrayList<Sug>();
    List<Res> resList = new ArrayList<Res>();

    SuggestAdapter suggestionAdapter;
    private boolean result_check = false;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isShowMoreString = true;
        setViewTitleAndLoad(R.layout.activity_sign_suggestion);
        setBaseTitle("签字分享");
        setRight1Text("确定");
        fetchIntent();
        bindViews();
        bindListeners();
        initData();
        if (savedInstanceState != null) {
            curentZhaoxianjiPicPath = savedInstanceState.getString("curentZhaoxianjiPicPath");
            suggestion_content = savedInstanceState.getString("suggestion_content");
            result_content = savedInstanceState.getString("result_content");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentZhaoxianjiPicPath", curentZhaoxianjiPicPath);
        outState.putString("suggestion_content", suggestion_content);
        outState.putString("result_content", result_content);
    }

    /**
     * Each option string is split on ";" and a "自定义" (custom) entry is appended last. For example
     * "同意;不同意" gives three items, with the custom one at index 2. The touch listeners and
     * onRight1Click find the custom entry by last index, so it must stay last. With no option
     * string the list stays empty and no adapter is created.
     */
    private void initData() {

        if (!StringUtil.isNullOrEmpty(suggestion)) {
            String[] sug = suggestion.split(";");
            for (int i = 0; i < sug.length; i++) {
                Sug s = new Sug();
                s.name = sug[i];
                suggestionList.add(s);
            }
            Sug s = new Sug();
            s.name = "自定义";
            suggestionList.add(s);

            suggestionAdapter = new SuggestAdapter(this, suggestionList);
            lv_suggestion.setAdapter(suggestionAdapter);
        }
        // "0", null or empty hides the section, and "1" shows it without the required marker. Any
        // other value shows the marker, but onRight1Click checks only "2" for required input.
        if ("0".equals(need_suggestion) || StringUtil.isNullOrEmpty(need_suggestion)) {
            ll_suggestion.setVisibility(View.GONE);
        } else if ("1".equals(need_suggestion)) {
            ll_suggestion.setVisibility(View.VISIBLE);
            tv_need_suggestion.setVisibility(View.GONE);
        } else {
            ll_suggestion.setVisibility(View.VISIBLE);
            tv_need_suggestion.setVisibility(View.VISIBLE);
        }

        if (!StringUtil.isNullOrEmpty(result)) {
            String[] sug = result.split(";");
            for (int i = 0; i < sug.length; i++) {
                Res s = new Res();
                s.name = sug[i];
                resList.add(s);
            }
            Res r = new Res();
            r.name = "自定义";
            resList.add(r);
            resAdapter = new ResultAdapter(this, resList);
            lv_result.setAdapter(resAdapter);
        }
        if ("0".equals(need_result) || StringUtil.isNullOrEmpty(need_result)) {
            ll_result.setVisibility(View.GONE);
        } else if ("1".equals(need_result)) {
            ll_result.setVisibility(View.VISIBLE);
            tv_need_result.setVisibility(View.GONE);
        } else {
            ll_result.setVisibility(View.VISIBLE);
            tv_need_result.setVisibility(View.VISIBLE);
        }

    }

    private void bindListeners() {
        // Touching the input box selects the custom entry, so typed text is what gets submitted.
        // The adapter exists only when the list is non-empty, which is why the list is checked
        // first.
        edt_suggestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (Util.isListNotNull(suggestionList)) {
                    for (int i = 0; i < suggestionList.size(); i++) {
                        Sug s = suggestionList.get(i);
                        if (i == suggestionList.size() - 1) {
                            suggestionList.get(i).isSelect = true;
                        } else {
                            suggestionList.get(i).isSelect = false;
                        }
                    }
                    suggestionAdapter.notifyDataSetChanged();
                }

                // Returning false lets the EditText still handle the touch for focus, cursor and
                // keyboard.
                return false;
            }
        });
        et_result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (Util.isListNotNull(resList)) {
                    for (int i = 0; i < resList.size(); i++) {
                        if (i == resList.size() - 1) {
                            resList.get(i).isSelect = true;
                        } else {
                            resList.get(i).isSelect = false;
                        }
                    }
                    resAdapter.notifyDataSetChanged();
                }

                return false;
            }
        });

        // The suggestion is read from this cached string, not trimmed, while the result is read
        // straight from et_result and trimmed.
        edt_suggestion.addTextChangedListener(new FontsTextWatcher(edt_suggestion, this.activity) {
            @Override
            public void afterTextChanged(String content) {
                edt_suggestion_string = content;
            }
        });

    }

    @Override
    public void inputChar(String mInputText){
        if(edt_suggestion.hasFocus()) {
            if (mInputText.isEmpty()) {// 删除操作
                // At the start of the text there is nothing to delete, and delete(-1, 0) would be
                // out of range.
                if (edt_suggestion.getSelectionStart() == 0) {
                    return;
                }
                edt_suggestion.getText().delete(edt_suggestion.getSelectionStart()-
                                1,
                        edt_suggestion.getSelectionStart());
            } else {
                edt_suggestion.getText().insert(edt_suggestion.getSelectionStart(),
                        mInputText);
            }
        }
    }

    /**
     * Shared by both adapters because both use the item_sign_res_common layout.
     */
    static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_checked;
    }

    private class SuggestAdapter extends BaseListAdapter {

        public SuggestAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder mHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_sign_res_common, null);
                mHolder = new ViewHolder();
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                mHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            if (!TextUtils.isEmpty(suggestionList.get(position).name)) {
                mHolder.tv_name.setText(suggestionList.get(position).name);
            }

            if (suggestionList.get(position).isSelect) {
                mHolder.iv_checked.setSelected(true);
            } else {
                mHolder.iv_checked.setSelected(false);
            }

            // The listener is set again on every bind because recycled views would otherwise keep
            // the position of an earlier row. Clicking makes the selection single-choice.
            mHolder.iv_checked.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < suggestionList.size(); i++) {
                        Sug s = suggestionList.get(i);
                        if (i == position) {
                            suggestionList.get(i).isSelect = true;
                        } else {
                            suggestionList.get(i).isSelect = false;
                        }
                    }
                    list.size();

                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    private class ResultAdapter extends BaseListAdapter {

        public ResultAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder mHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_sign_res_common, null);
                mHolder = new ViewHolder();
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                mHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mHolder.tv_name.setText(resList.get(position).name);
            if (resList.get(position).isSelect) {
                mHolder.iv_checked.setSelected(true);
            } else {
                mHolder.iv_checked.setSelected(false);
            }

            // The listener is set again on every bind so recycled views pick up the current row.
            // Clicking leaves only this row selected.
            mHolder.iv_checked.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < resList.size(); i++) {
                        if (i == position) {
                            resList.get(i).isSelect = true;
                        } else {
                            resList.get(i).isSelect = false;
                        }
                    }
                    list.size();
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void bindViews() {
        ll_suggestion = (LinearLayout) findViewById(R.id.ll_suggestion);
        tv_need_suggestion = (TextView) findViewById(R.id.tv_need_suggestion);
        tv_title_suggestion = (TextView) findViewById(R.id.tv_title_suggestion);
        lv_suggestion = (MyListView) findViewById(R.id.lv_suggestion);
        edt_suggestion = (EditText) findViewById(R.id.edt_suggestion);

        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        tv_need_result = (TextView) findViewById(R.id.tv_need_result);
        tv_title_result = (TextView) findViewById(R.id.tv_title_result);
        lv_result = (MyListView) findViewById(R.id.lv_result);
        et_result = (EditText) findViewById(R.id.et_result);

    }

    private void fetchIntent() {
        Intent intent = this.getIntent();
        this.need_suggestion = intent.getStringExtra("need_suggestion");// 是否选择分享意见
        this.suggestion = intent.getStringExtra("suggestion");// 分享意见组
        this.need_result = intent.getStringExtra("need_result");// 是否选择分享结果
        this.result = intent.getStringExtra("result");// 分享结果组
        // Defaults to PAGE_SIGN when the caller passes no page type.
        this.pageType = intent.getIntExtra("pageType", pageType);// 页面入口类型
        // 电子签字
        this.tokenSign = intent.getStringExtra("tokenSign");
        this.token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
        // Passed back unchanged with every result so the caller knows which row the signature
        // belongs to.
        this.position = intent.getIntExtra("position",0);
    }

    @Override
    public void onRight1Click() {
        // Cleared on every press so text from an earlier attempt is not returned after the mode or
        // selection changes.
        suggestion_content = "";
        result_content = "";
        // "2" means required. It fails with a toast if nothing is selected, or if the custom entry
        // is chosen and left empty. With no preset list, the input box alone must be filled.
        if ("2".equals(need_suggestion)) {// 必填的内容 选择签字的时候也要验证
            if (Util.isListNotNull(suggestionList)) {
                int pos = -1;

                // Keeps the last selected index. The adapters allow only one selection, so this is
                // the selected row.
                for (int i = 0; i < suggestionList.size(); i++) {
                    if (suggestionList.get(i).isSelect) {
                        pos = i;
                    }
                }
                if (pos > -1) {

                    // The custom entry is always the last item (initData appends it), so the last
                    // index means "use the typed text" rather than the item name.
                    if (pos == suggestionList.size() - 1) {// 最后一个自定义不为空
                        if (StringUtil.isNullOrEmpty(edt_suggestion_string)) {
                            ToastUtils.shortgmsg(context, "请填写自定义的意见");
                            return;
                        } else {
                            // "<br/>" is appended here and stripped again before the result is
                            // returned. For example "同意<br/>" goes back as "同意", and any "<br/>"
                            // the user typed is dropped too.
                            suggestion_content = edt_suggestion_string + "<br/>";
                        }
                    } else {
                        suggestion_content = suggestionList.get(pos).name + "<br/>";
                    }
                } else {
                    ToastUtils.shortgmsg(context, "当前没有选中任何意见");
                    return;
                }
            } else {
                // 输入框也要判空
                if (StringUtil.isNullOrEmpty(edt_suggestion_string)) {
                    ToastUtils.shortgmsg(context, "请填写自定义的意见");
                    return;
                } else {
                    suggestion_content = edt_suggestion_string + "<br/>";
                }
            }
        } else if ("1".equals(need_suggestion)) {
            if (Util.isListNotNull(suggestionList)) {
                int pos = -1;

                for (int i = 0; i < suggestionList.size(); i++) {
                    if (suggestionList.get(i).isSelect) {
                        pos = i;
                    }
                }
                if (pos > -1) {

                    if (pos == suggestionList.size() - 1) {// 最后一个自定义不为空
                        if (!StringUtil.isNullOrEmpty(edt_suggestion_string)) {
                            suggestion_content = edt_suggestion_string + "<br/>";
                        }
                    } else {

                        suggestion_content = suggestionList.get(pos).name + "<br/>";
                    }
                }

            } else {
                // 输入框也要判空
                if (!StringUtil.isNullOrEmpty(edt_suggestion_string)) {
                    suggestion_content = edt_suggestion_string + "<br/>";
                }
            }
        }
        // 结论
        if ("2".equals(need_result)) {
            if (Util.isListNotNull(resList)) {
                int pos = -1;

                for (int i = 0; i < resList.size(); i++) {
                    if (resList.get(i).isSelect) {
                        pos = i;
                    }
                }
                if (pos > -1) {

                    if (pos == resList.size() - 1) {// 最后一个自定义不为空
                        if (StringUtil.isNullOrEmpty(et_result.getText().toString().trim())) {
                            ToastUtils.shortgmsg(context, "请填写自定义的结论");
                            return;
                        } else {
                            result_content = et_result.getText().toString().trim() + "<br/>";
                        }
                    } else {

                        result_content = resList.get(pos).name + "<br/>";
                    }
                } else {
                    ToastUtils.shortgmsg(context, "当前没有选中任何结论");
                    return;
                }
            } else {
                // 输入框也要判空
                if (StringUtil.isNullOrEmpty(et_result.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请填写自定义的结论");
                    return;
                } else {
                    result_content = et_result.getText().toString().trim() + "<br/>";
                }
            }
        } else if ("1".equals(need_result)) {// 不必填
            if (Util.isListNotNull(resList)) {
                int pos = -1;
                for (int i = 0; i < resList.size(); i++) {
                    if (resList.get(i).isSelect) {
                        pos = i;
                    }
                }
                if (pos > -1) {
                    if (pos == resList.size() - 1) {// 最后一个自定义不为空
                        if (!StringUtil.isNullOrEmpty(et_result.getText().toString().trim())) {
                            result_content = et_result.getText().toString().trim() + "<br/>";
                        }
                    } else {

                        result_content = resList.get(pos).name + "<br/>";
                    }
                }
            } else {
                // 输入框也要判空
                if (!StringUtil.isNullOrEmpty(et_result.getText().toString().trim())) {
                    result_content = et_result.getText().toString().trim() + "<br/>";
                }
            }
        }
        UtilLog.e("tag",suggestion_content);
        UtilLog.e("tag",result_content);

        // Signing goes ahead only when the permission helper returns true. Otherwise this press
        // ends with nothing returned.
        if (pageType == PAGE_SIGN) {// 从意见签字跳转过来的
            if (PermissionUtils.applyReadWritePermission(SignSuggestionActivity.this,PermissionUtils.READ_WRITE_EXTERNAL)) {

                if (!ChongQingSign.INSTANCE.isOtherSign(activity)){
                    getSignature();
                }else {
                    // On this path "path" carries the base64 signature string from the callback,
                    // not a file path.
                    ChongQingSign.INSTANCE.getSignature(activity,
                            tokenSign, new ChongQingSign.BackSign() {
                                @Override
                                public void getSignString(String sStrBase64) {
                                    picPath = sStrBase64;
                                    // Every return path reuses getIntent() as the result data. The
                                    // caller therefore gets its own extras back, plus path, the
                                    // two contents and position.
                                    Intent intent = getIntent();
                                    intent.putExtra("path", picPath);
                                    intent.putExtra("suggestion_content", "" + suggestion_content.toString().replace("<br/>",
                                            ""));
                                    intent.putExtra("result_content", "" + result_content.toString().replace("<br/>", ""));
                                    intent.putExtra("position", position);
                                    SignSuggestionActivity.this.setResult(RESULT_OK, intent);
                                    SignSuggestionActivity.this.finish();
                                }
                            });
                }

            }
        } else if (pageType == PAGE_ZHAOXIANG) {// 照相跳转过来的

            if (PermissionUtils.applyCameraPermission(SignSuggestionActivity.this,PermissionUtils.CAMERA_EXTERNAL)) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 把新照的照片存储在sdcard上
                    File picFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
                    if (!picFile.exists()) {
                        picFile.mkdirs();
                    }
                    // The timestamp keeps photos from overwriting one another. This field is read
                    // again in onActivityResult to find the photo.
                    curentZhaoxianjiPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM" + "/1_"
                            + System.currentTimeMillis() + ".jpg";// 避免名字的重复 以免覆盖图片
                    File file = new File(curentZhaoxianjiPicPath);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri pictrueUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                        pictrueUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictrueUri);//设置拍照输出路径
                    } else {//否则使用Uri.fromFile(file)方法获取Uri
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//设置拍照输出路径
                    }
                    startActivityForResult(intent, TO_ZHAOXIANGJI);

                } else {
                    Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
            }
        } else {// 只返回字结果不进行签字
            Intent intent = getIntent();
            intent.putExtra("suggestion_content", "" + suggestion_content.toString().replace("<br/>", ""));
            intent.putExtra("result_content", "" + result_content.toString().replace("<br/>", ""));
            intent.putExtra("position", position);
            SignSuggestionActivity.this.setResult(RESULT_OK, intent);
            SignSuggestionActivity.this.finish();
        }
    }

    /**
     * Gets the user's stored signature. A network failure, an empty stored signature or a failed
     * download all fall back to drawing one in BaseSignatureActivity.
     */
    private void getSignature() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(intent, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());

                try {
                    JSONObject js = new JSONObject(responseInfo.result);
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    // errcode is compared as a string, and msg holds the SignatureInfo JSON. Any
                    // other code shows a toast and stays on this page.
                    if (errcode.equals("200")) {// success

                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils http1 = new HttpUtils();
                        // 先判断是否有保存的签字，如果有直接进行下载并缓存，没有直接跳转到签字画板的activity
                        if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(intent, TO_SIGN);
                        } else {
                            // A timestamped name under UtilVar.TEMPLATE_SIGNATURE. Any file
                            // already at that name is deleted before the download.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }

                            http1.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                    // Cleared so the failed download path is never returned. The
                                    // drawing pad's result sets it again.
                                    picPath = "";
                                }

                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {

                                    Intent intent = getIntent();
                                    intent.putExtra("path", picPath);
                                    intent.putExtra("suggestion_content", "" + suggestion_content.toString().replace("<br/>",
                                            ""));
                                    intent.putExtra("result_content", "" + result_content.toString().replace("<br/>", ""));
                                    intent.putExtra("position", position);
                                    SignSuggestionActivity.this.setResult(RESULT_OK, intent);
                                    SignSuggestionActivity.this.finish();
                                }

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {
                                }
                            });
                        }

                    } else {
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
        // The signature result is used only when data is present.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == TO_SIGN) { // 返回签字的图片地址
                picPath = data.getStringExtra("path");
                Intent intent = getIntent();
                intent.putExtra("path", picPath);
                intent.putExtra("suggestion_content", "" + suggestion_content.toString().replace("<br/>", ""));
                intent.putExtra("result_content", "" + result_content.toString().replace("<br/>", ""));
                intent.putExtra("position", position);
                SignSuggestionActivity.this.setResult(RESULT_OK, intent);
                SignSuggestionActivity.this.finish();
            }
        }

        // Not gated on data, because a camera given EXTRA_OUTPUT may return null data. The photo
        // is confirmed by checking that the file exists.
        if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            File file = new File(curentZhaoxianjiPicPath);
            if (!file.exists()) {
                return;
            }

            ToastUtils.shortgmsg(context, "拍摄成功");
            try {
                // The first listener returns the photo unmarked. The second opens
                // BasePicMarkActivity and waits for TO_MARK_PIC.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getIntent();
                        intent.putExtra("path", curentZhaoxianjiPicPath);
                        intent.putExtra("suggestion_content", "" + suggestion_content.toString().replace("<br/>", ""));
                        intent.putExtra("result_content", "" + result_content.toString().replace("<br/>", ""));
                        intent.putExtra("position", position);
                        SignSuggestionActivity.this.setResult(RESULT_OK, intent);
                        SignSuggestionActivity.this.finish();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent toBasePicMarkActivity = new Intent(context, BasePicMarkActivity.class);
                        toBasePicMarkActivity.putExtra("path", curentZhaoxianjiPicPath);
                        SignSuggestionActivity.this.startActivityForResult(toBasePicMarkActivity, TO_MARK_PIC);
                    }
                });
            } catch (Exception e1) {
            }
        } else if (requestCode == TO_MARK_PIC && resultCode == RESULT_OK) {// 返回标记后的图片地址

            // Only the first marked picture path is returned.
            @SuppressWarnings("unchecked")
            List<String> markPicPahtList = (List<String>) data.getSerializableExtra("picPathList");
            String markPicPath = markPicPahtList.get(0);
            Intent intent = getIntent();
            intent.putExtra("path", markPicPath);
            intent.putExtra("suggestion_content", "" + suggestion_content.toString().replace("<br/>", ""));
            intent.putExtra("result_content", "" + result_content.toString().replace("<br/>", ""));
            intent.putExtra("position",position);
            SignSuggestionActivity.this.setResult(RESULT_OK, intent);
            SignSuggestionActivity.this.finish();
        }
    }
}
