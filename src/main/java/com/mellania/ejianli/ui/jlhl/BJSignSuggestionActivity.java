package com.mellania.ejianli.ui.jlhl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;
import com.mellania.util.FontsTextWatcher;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 签字/意见/结论页面
 */

public class BJSignSuggestionActivity extends BaseActivity {
    private String tokenSign;

    private MyListView lv_result;
    List<JianweiWebViewActivity.SignResult.linkData> linkDatas;
    private ResultAdapter mAdapter;
    private String picPath;// 签字图片的地址
    ResultAdapter resAdapter;
    private String token;


    private static final int TO_SIGN = 1;// 跳转到签字页面
    private static final int TO_ZHAOXIANGJI = 2;// 跳转到照相机
    private static final int TO_MARK_PIC = 3;// 跳转到标记图片页面
    private String curentZhaoxianjiPicPath;

    private final int PAGE_SIGN = 0;// 签字界面
    private final int PAGE_ZHAOXIANG = 1;// 照相界面
    private int pageType = PAGE_SIGN;// 当前页面

    class linkDatasUp {
        String bj_template_head_data_id;
        String isMust;
        String content;
        /**
         * Holds this entry's position at creation, before it is added: the first row gets 0, the
         * second 1. It is kept when empty optional entries are later removed, so the toast names
         * the original row.
         */
        public int index = mLinkDatasUps.size();

        @Override
        public String toString() {
            // Writes one JSON object. The id goes in without quotes, so the text is valid JSON
            // only when the id is numeric. Content is escaped, or written as the string "null".
            // List.toString wraps these in [] with ", ", giving for example
            // [{"bj_template_head_data_id":5, "content":"是"}].
            return "{" +
                    "\"bj_template_head_data_id\":" + bj_template_head_data_id +
                    ", \"content\":" + (content == null ? "\"null\"" : JSONObject.quote(content)) +
                    '}';
        }
    }

    /**
     * One entry per linkDatas row, in the same order, so listeners can write to it by adapter
     * position.
     */
    List<linkDatasUp> mLinkDatasUps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.activity_sign_suggestion_bj);
        setBaseTitle("意见/结论");
        setRight1Text("确定");

        // The order matters: initData needs both linkDatas from the intent and lv_result from
        // bindViews.
        fetchIntent();
        bindViews();
        initData();
    }

    private void initData() {
        if (mAdapter == null) {
            mAdapter = new ResultAdapter(BJSignSuggestionActivity.this.activity, linkDatas);
        }
        lv_result.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void bindViews() {
        lv_result = (MyListView) findViewById(R.id.lv_result);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The "linkDatas" extra is required; if it is absent, size() below throws.
        linkDatas = (List<JianweiWebViewActivity.SignResult.linkData>) getIntent().getSerializableExtra("linkDatas");
        for (int i = 0; i < linkDatas.size(); i++) {
            linkDatasUp mLinkDatasUp = new linkDatasUp();
            mLinkDatasUp.bj_template_head_data_id = linkDatas.get(i).bj_template_head_data_id;
            mLinkDatasUp.isMust = linkDatas.get(i).is_must;
            mLinkDatasUps.add(mLinkDatasUp);
        }
        // Falls back to PAGE_SIGN when the caller gives no page type.
        pageType = intent.getIntExtra("pageType", pageType);
        tokenSign = intent.getStringExtra("tokenSign");

        token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
    }

    /**
     * Characters from the custom input go into the text field of the row last touched, and only
     * for free-text rows (is_check "0"). An empty string means delete the character before the
     * cursor.
     */
    @Override
    public void inputChar(String character) {
        if (mAdapter != null && mAdapter.mTouchItemPosition != -1) {
            if (mAdapter.getItem(mAdapter.mTouchItemPosition).is_check.equals("0")) {
                //用户输入
                Object view = lv_result.getChildAt(mAdapter.mTouchItemPosition).getTag();
                ViewHolder tagView = (ViewHolder) view;

                if (character.isEmpty()) {
                    // Cursor at the start: there is nothing to delete, and delete(-1, 0) would
                    // throw.
                    if (tagView.etDiy.getSelectionStart() == 0) {
                        return;
                    }
                    tagView.etDiy.getText().delete(tagView.etDiy.getSelectionStart() - 1, tagView.etDiy.getSelectionStart());
                } else {
                    tagView.etDiy.getText().insert(tagView.etDiy.getSelectionStart(), character);
                }

            }
        }
    }

    /**
     * 拆分数据源
     *
     * @param rg
     * @param resource
     */
    private void splitData(RadioGroup rg, String resource, boolean hasDiy) {
        // Recycled rows still hold the previous row's buttons, so they are cleared before
        // rebuilding.
        rg.removeAllViews();
        String[] resultList = resource.split("###");
        for (int i = 0; i < resultList.length; i++) {
            RadioButton radioButton = new RadioButton(BJSignSuggestionActivity.this);
            radioButton.setButtonDrawable(R.drawable.chose_patrol_bg);
            radioButton.setText(resultList[i]);
            // Each button's id is its option index. The custom button gets id = option count, so
            // "是###否" gives ids 0, 1 and custom 2. onCheckedChanged relies on this numbering.
            radioButton.setId(i);
            rg.addView(radioButton);
        }
        if (hasDiy) {
            RadioButton radioButton = new RadioButton(BJSignSuggestionActivity.this);
            radioButton.setButtonDrawable(R.drawable.chose_patrol_bg);
            radioButton.setText("自定义");
            radioButton.setId(resultList.length);
            rg.addView(radioButton);
        }
    }

    private class ResultAdapter extends BaseListAdapter<JianweiWebViewActivity.SignResult.linkData> {
        public int mTouchItemPosition = -1;
        public int location = -1;

        public ResultAdapter(Context context, List<JianweiWebViewActivity.SignResult.linkData> list) {
            super(context, list);
        }

        @Override
        public JianweiWebViewActivity.SignResult.linkData getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_sign_res, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // is_check "0" means a free-text field, "1" means preset radios only, and anything
            // else means radios plus a custom entry.
            holder.tvDes.setText(getItem(position).element_desc);
            if (getItem(position).is_must.equals("1")) {
                holder.tvMust.setVisibility(View.VISIBLE);
            } else {
                holder.tvMust.setVisibility(View.INVISIBLE);
            }
            if (getItem(position).is_check.equals("0")) {
                //输入框录入
                holder.etDiy.setVisibility(View.VISIBLE);
                // The row view may be recycled, so the existing watcher is reused and pointed at
                // the current position.
                if (holder.textWatcher == null) {
                    holder.textWatcher = new FontsTextWatcher(holder.etDiy, BJSignSuggestionActivity.this.activity) {
                        @Override
                        public void afterTextChanged(String content) {
                            mLinkDatasUps.get(this.position).content = content;
                        }
                    };
                    holder.textWatcher.position = position;
                } else {
                    holder.textWatcher.position = position;
                }
                holder.etDiy.addTextChangedListener(holder.textWatcher);

                holder.rgCheck.setVisibility(View.GONE);
            } else {
                if (getItem(position).is_check.equals("1")) {
                    //全部为单选
                    holder.etDiy.setVisibility(View.GONE);
                    holder.rbDiy.setVisibility(View.GONE);
                    holder.rgCheck.setVisibility(View.VISIBLE);
                    //拆分数据源
                    splitData(holder.rgCheck, getItem(position).check_options, false);

                } else {
                    //含有自定义项目的单选
                    holder.rgCheck.setVisibility(View.VISIBLE);
                    holder.rbDiy.setVisibility(View.VISIBLE);
                    holder.etDiy.setVisibility(View.GONE);
                    //拆分数据源
                    splitData(holder.rgCheck, getItem(position).check_options, true);
                }
            }
            final ViewHolder finalHolder = holder;
            holder.rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Ids below the option count pick a preset text from getDatas(); an id equal
                    // to the count is the custom button, which shows the text field.
                    if (checkedId < getItem(position).getCheck_options_length()) {
                        finalHolder.etDiy.setVisibility(View.GONE);
                        mLinkDatasUps.get(position).content = getItem(position).getDatas()[checkedId];
                    } else if (checkedId == getItem(position).getCheck_options_length()) {
                        finalHolder.etDiy.setVisibility(View.VISIBLE);
                        mLinkDatasUps.get(position).content = "";
                        if (finalHolder.textWatcher == null) {
                            finalHolder.textWatcher = new FontsTextWatcher(finalHolder.etDiy, BJSignSuggestionActivity.this.activity) {
                                @Override
                                public void afterTextChanged(String content) {
                                    mLinkDatasUps.get(this.position).content = content;

                                }
                            };
                            finalHolder.textWatcher.position = position;
                        } else {
                            finalHolder.textWatcher.position = position;
                        }
                        finalHolder.etDiy.addTextChangedListener(finalHolder.textWatcher);
                    }
                }
            });

            // Records which row and cursor the user touched, so inputChar edits the right field.
            holder.etDiy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTouchItemPosition = position;
                    //触摸到位置
                    location = ((EditText) v).getSelectionStart() - 1;
                    // Returns false so the EditText still handles the touch itself (focus, cursor
                    // placement).
                    return false;
                }
            });


            return convertView;
        }


    }

    class ViewHolder {
        FontsTextWatcher textWatcher;
        private TextView tvMust;
        private TextView tvDes;

        private RadioButton rbYes;
        private RadioButton rbNo;
        private RadioButton rbDiy;
        private RadioGroup rgCheck;

        private EditText etDiy;

        private ViewHolder(View view) {
            tvMust = (TextView) view.findViewById(R.id.tv_must);
            tvDes = (TextView) view.findViewById(R.id.tv_des);

            rbYes = (RadioButton) view.findViewById(R.id.rb_yes);
            rbNo = (RadioButton) view.findViewById(R.id.rb_no);
            rbDiy = (RadioButton) view.findViewById(R.id.rb_diy);
            rgCheck = (RadioGroup) view.findViewById(R.id.rg_check);
            etDiy = (EditText) view.findViewById(R.id.et_diy);
        }
    }

    @Override
    public void onRight1Click() {
        //必填项不能为空，非必填的空项不提交
        for (int i = 0; i < mLinkDatasUps.size(); i++) {
            // Any required entry ("1") left empty blocks submission.
            if (mLinkDatasUps.get(i).isMust.equals("1") && TextUtils.isEmpty(mLinkDatasUps.get(i).content)) {
                ToastUtils.shortgmsg(activity, "列表第" + mLinkDatasUps.get(i).index + "选项内容不能为空");
                return;
            }
        }
        // Optional entries ("0") left empty are dropped from the submitted array.
        List<linkDatasUp> upList = new ArrayList<>(mLinkDatasUps);
        for (int i = 0; i < upList.size(); i++) {
            if (upList.get(i).isMust.equals("0") && TextUtils.isEmpty(upList.get(i).content)) {
                upList.remove(i);
                // Steps back so the element that slid into slot i after removal is not skipped.
                i--;
            }
        }


        final String linkDatas = upList.toString();
        getSignature(linkDatas);


    }

    private void getSignature(final String linkDatas) {
        // 进行签字相关

        ChongQingSign.INSTANCE.getSignature(BJSignSuggestionActivity.this.activity, tokenSign, new ChongQingSign.BackSign() {
            @Override
            public void getSignString(String sign) {
                picPath = sign;
                final Intent intent = getIntent();
                intent.putExtra("path", picPath);
                intent.putExtra("linkDatas", linkDatas);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the sign page: its path is passed straight back to the caller.
        if (resultCode == RESULT_OK && data != null && requestCode == TO_SIGN) {
            String path = data.getStringExtra("path");
            picPath = path;
            Intent intent = getIntent();
            intent.putExtra("path", picPath);
            setResult(RESULT_OK, intent);
            finish();
        }

        // 处理跳转到照相页面之后的逻辑
        if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            File file = new File(curentZhaoxianjiPicPath);
            // No file at the expected photo path means the capture produced nothing, so no result
            // is set.
            if (!file.exists()) {
                return;
            }

            ToastUtils.shortgmsg(context, "拍摄成功");

            try {
                // "否" returns the photo unmarked; "是" opens the marking page first.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getIntent();
                        intent.putExtra("path", curentZhaoxianjiPicPath);
                        BJSignSuggestionActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                        intent.putExtra("path", curentZhaoxianjiPicPath);
                        //去标记界面
                        startActivityForResult(intent, TO_MARK_PIC);
                    }
                });
            } catch (Exception e) {

            }

        } else if (requestCode == TO_MARK_PIC && resultCode == RESULT_OK) {
            List<String> markedPicList = (List<String>) data.getSerializableExtra("picPathList");
            // Only the first marked picture is returned.
            String data1 = markedPicList.get(0);
            Intent intent = getIntent();
            intent.putExtra("path", data1);
            setResult(RESULT_OK, intent);
            finish();
        }


    }
}
