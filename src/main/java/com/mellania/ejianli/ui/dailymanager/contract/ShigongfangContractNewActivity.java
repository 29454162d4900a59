package com.mellania.ejianli.ui.dailymanager.contract;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.ContractNewResult;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.ContractModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.RadioBox;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建合同
 */
public class ShigongfangContractNewActivity extends BaseActivity {
    /**
     * Holds the clause template and attachment list from getDatas. It stays null until that
     * request succeeds, and requstAdd then sends no attachment ids.
     */
    private ContractNewResult contractNewResult;
    /**
     * Starts at -1 so the first initTab(0) from initDatas gets past the "index != selectTabIndex"
     * guard and draws the initial state.
     */
    private int selectTabIndex = -1;

    public String status;
    /**
     * Read from the intent with no default. If the extra is missing, string concatenation in
     * initDatas shows "乙方:null".
     */
    private String user_name;
    private String user_id;

    private ImageView iv_sign_icon;
    private ImageView iv_sign;
    private TextView tv_unit_name;
    private TextView tv_gongzhong_name;

    private LinearLayout ll_a_parent, ll_a;
    private RadioBox rb_a;
    private LinearLayout ll_b_parent, ll_b;
    private RadioBox rb_b;
    private LinearLayout ll_c_parent, ll_c;
    private RadioBox rb_c;

    // A
    private TextView tv_a_start_time;
    private TextView tv_a_end_time;
    private EditText et_a_shiyongqi;
    private String aStartTime, aEndTime;

    // B
    private TextView tv_b_start_time;
    private EditText et_b_shiyongqi;
    private String bStartTime;

    // C
    private TextView tv_c_start_time;
    private EditText et_end_result;
    private EditText et_c_shiyongqi;
    private String cStartTime;

    private EditText et_tiaokuan;

    private Button bt_send;

    private FujianView fv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_contract_new);

        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        getDatas();

    }

    /**
     * Extras are read once here. user_id is later sent with the new contract and passed on to the
     * contract list.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        user_name = intent.getStringExtra("user_name");
        status = intent.getStringExtra("status");
        user_id = intent.getStringExtra("user_id");
    }

    private void bindViews() {
        tv_unit_name = findViewById(R.id.tv_unit_name);
        tv_gongzhong_name = findViewById(R.id.tv_gongzhong_name);

        ll_a_parent = findViewById(R.id.ll_a_parent);
        rb_a = findViewById(R.id.rb_a);
        ll_a = findViewById(R.id.ll_a);
        tv_a_start_time = findViewById(R.id.tv_a_start_time);
        tv_a_end_time = findViewById(R.id.tv_a_end_time);
        et_a_shiyongqi = findViewById(R.id.et_a_shiyongqi);

        ll_b_parent = findViewById(R.id.ll_b_parent);
        rb_b = findViewById(R.id.rb_b);
        ll_b = findViewById(R.id.ll_b);
        tv_b_start_time = findViewById(R.id.tv_b_start_time);
        et_b_shiyongqi = findViewById(R.id.et_b_shiyongqi);

        ll_c_parent = findViewById(R.id.ll_c_parent);
        rb_c = findViewById(R.id.rb_c);
        ll_c = findViewById(R.id.ll_c);
        tv_c_start_time = findViewById(R.id.tv_c_start_time);
        et_end_result = findViewById(R.id.et_end_result);
        et_c_shiyongqi = findViewById(R.id.et_c_shiyongqi);

        et_tiaokuan = findViewById(R.id.et_tiaokuan);
        bt_send = findViewById(R.id.bt_send);

        iv_sign_icon = findViewById(R.id.iv_sign_icon);
        iv_sign = findViewById(R.id.iv_sign);
        fv = findViewById(R.id.fv);
    }

    /**
     * The right-hand "已签订" entry only appears when status is "3", so onRight1Click is only
     * reachable then.
     */
    private void initDatas() {
        setBaseTitle("拟定合同");
        if ("3".equals(status)) {
            setRight1Text("已签订");
        }
        SpUtils spUtils = SpUtils.getInstance(context);
        // Falls back to "" so the label reads "甲方:" rather than "甲方:null".
        String unit_name = spUtils.getString("unit_name", "");
        tv_unit_name.setText("甲方:" + unit_name);
        tv_gongzhong_name.setText("乙方:" + user_name);
        initTab(0);
    }

    /**
     * Switches the selected contract term type (0, 1 or 2) and clears the fields of the other two
     * types. Both the stored time strings and the shown texts are cleared, so isLegal's checks on
     * the shown text and the stored values stay in step. Selecting the current tab again does
     * nothing and keeps its input.
     */
    private void initTab(int index) {
        if (index != selectTabIndex) {
            selectTabIndex = index;

            if (selectTabIndex == 0) {
                rb_a.setStateOn(true);
                rb_b.setStateOn(false);
                rb_c.setStateOn(false);

                ll_a.setBackgroundResource(R.drawable.shape_red_line);
                ll_b.setBackgroundResource(R.drawable.base_shape5_gray_border);
                ll_c.setBackgroundResource(R.drawable.base_shape5_gray_border);

                et_b_shiyongqi.setText("");
                et_c_shiyongqi.setText("");

                bStartTime = "";
                cStartTime = "";

                tv_b_start_time.setText("");
                tv_c_start_time.setText("");
                et_end_result.setText("");
            } else if (selectTabIndex == 1) {
                rb_a.setStateOn(false);
                rb_b.setStateOn(true);
                rb_c.setStateOn(false);

                ll_a.setBackgroundResource(R.drawable.base_shape5_gray_border);
                ll_b.setBackgroundResource(R.drawable.shape_red_line);
                ll_c.setBackgroundResource(R.drawable.base_shape5_gray_border);

                et_a_shiyongqi.setText("");
                et_c_shiyongqi.setText("");

                aStartTime = "";
                aEndTime = "";
                cStartTime = "";

                tv_a_start_time.setText("");
                tv_a_end_time.setText("");
                tv_c_start_time.setText("");
                et_end_result.setText("");

            } else {
                rb_a.setStateOn(false);
                rb_b.setStateOn(false);
                rb_c.setStateOn(true);

                ll_a.setBackgroundResource(R.drawable.base_shape5_gray_border);
                ll_b.setBackgroundResource(R.drawable.base_shape5_gray_border);
                ll_c.setBackgroundResource(R.drawable.shape_red_line);

                et_a_shiyongqi.setText("");
                et_b_shiyongqi.setText("");

                aStartTime = "";
                aEndTime = "";
                bStartTime = "";

                tv_a_start_time.setText("");
                tv_a_end_time.setText("");
                tv_b_start_time.setText("");
            }

        }
    }

    /**
     * Shared by every date dialog. Each dialog reseeds it from its picker, so a value left over
     * from an earlier dialog is never saved.
     */
    private String selectTime;

    /**
     * Shows a year-month-day picker at the bottom of the screen. Save writes the chosen time to
     * the fields of the given tab: tab 1 always sets its start time whatever isStartTime is, and
     * tab 2 only takes a start time, because its end is the text in et_end_result.
     */
    private void showSelectTimeDialog(final boolean isStartTime, final int selectTabIndex) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // The custom layout is installed on the window after show(), so the AlertDialog's own
        // content does not replace it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        window.setGravity(Gravity.BOTTOM);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        lp.width = display.getWidth(); // 设置宽度
        window.setAttributes(lp);

        Button btn_cancle = window.findViewById(R.id.btn_cancle);
        Button btn_save = window.findViewById(R.id.btn_save);
        TimePickerView tpv = window.findViewById(R.id.tpv);
        tpv.setPickerType(2);// 设置显示类型为年月日
        // Seeds the value with the picker's initial time, so pressing save without scrolling still
        // stores a date.
        selectTime = tpv.getParseTime();
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String string) {
                selectTime = TimeTools.createTime(string);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Uses the tab index captured when the dialog opened, not the field of the same
                // name.
                if (selectTabIndex == 0) {
                    if (isStartTime) {
                        aStartTime = selectTime;
                        tv_a_start_time.setText(TimeTools.parseTimeYmd(selectTime));
                    } else {
                        aEndTime = selectTime;
                        tv_a_end_time.setText(TimeTools.parseTimeYmd(selectTime));
                    }
                } else if (selectTabIndex == 1) {
                    bStartTime = selectTime;
                    tv_b_start_time.setText(TimeTools.parseTimeYmd(selectTime));
                } else {
                    if (isStartTime) {
                        cStartTime = selectTime;
                        tv_c_start_time.setText(TimeTools.parseTimeYmd(selectTime));
                    }
                }

            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, ShigongfangContractListActivity.class);
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    /**
     * Wires the date fields, the send button, the three tab rows and the signature image.
     */
    private void bindListeners() {
        tv_a_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectTimeDialog(true, 0);
            }
        });

        tv_a_end_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectTimeDialog(false, 0);
            }
        });

        tv_b_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectTimeDialog(true, 1);
            }
        });

        tv_c_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectTimeDialog(true, 2);
            }
        });

        bt_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field of the current tab, the clauses and a
                // signature pass isLegal.
                boolean isLegal = isLegal();
                if (isLegal) {
                    requstAdd();
                }
            }
        });

        ll_a_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initTab(0);
            }
        });
        ll_b_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initTab(1);
            }
        });
        ll_c_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initTab(2);
            }
        });
        iv_sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When this returns true, the click ends here. The request code 6666 is the one
                // onActivityResult checks for the token signature result.
                if (ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    return;
                }
                // The number passed to backNum is not used. Any seal type goes on to the same
                // signature request.
                ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                    @Override
                    public void backNum(int num) {
                        List<HttpHandler> signature = BaseModel.getSignature(ShigongfangContractNewActivity.this, 0, new OnRequestSuccessListener<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // 这里的 result是签字在sdk上的的本地路径
                                signPath = result;

                                ImageLoader.getInstance().displayImage("file://" + signPath,
                                        iv_sign_icon);
                            }
                        });
                        // Registered with the activity's request list.
                        addXUtilThreadList(signature);
                    }
                }, 6666);

            }
        });
    }

    private String signPath;

    /**
     * Request code for a result that carries the signature path in the "path" extra.
     */
    private final int TO_SIGN = 0;

    /**
     * Both branches replace signPath and the preview. Results that are not RESULT_OK leave any
     * earlier signature in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            signPath = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + signPath,
                    iv_sign_icon);
        }  else if (requestCode == 6666 && resultCode == RESULT_OK) {
            String tokenSign = data.getStringExtra("tokenSign");
            // The signature path arrives in a callback, so isLegal still reports a missing
            // signature until it returns.
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String photoPath) {
                    signPath = photoPath;
                    ImageLoader.getInstance().displayImage("file://" + signPath,
                            iv_sign_icon);
                }
            });
        }
    }

    /**
     * Loads the clause template and the template's attachments. Failure or timeout switches to the
     * no-network state, and onReloadClick calls this again.
     */
    private void getDatas() {
        loadStart();
        // 获取合同条款的模板

        addXUtilThread(ContractModel.getTiaokuan(context, new OnRequestListener<ContractNewResult>() {

            @Override
            public void onSuccess(ContractNewResult bean) {
                loadSuccess();
                contractNewResult = bean;
                if (contractNewResult != null) {
                    // An empty template leaves whatever text is already in the clause field.
                    if (!StringUtil.isNullOrEmpty(bean.contract_clause)) {
                        et_tiaokuan.setText(bean.contract_clause);
                    }
                    fv.setData(ShigongfangContractNewActivity.this, false, false, 0,
                            new MyAdapter(context, contractNewResult.mimes));
                    fv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads from contractNewResult.mimes, the same list the delete button
                            // in MyAdapter removes from.
                            ContractNewResult.File file = contractNewResult.mimes.get(position);
                            openAllFile(context, file.mime, file.name);
                        }

                    });
                } else {
                    // With no result the attachment view gets an adapter over a null list.
                    fv.setData(ShigongfangContractNewActivity.this, false, false, 0,
                            new MyAdapter(context, null));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, error);
                loadNonet();
            }

            @Override
            public void onTimeOut(String error) {
                ToastUtils.shortgmsg(context, getResources().getString(R.string.net_error));
                loadNonet();
            }

        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * 检测合法性
     *
     * @return
     */
    private boolean isLegal() {
        if (selectTabIndex == 0) {
            String startTime = tv_a_start_time.getText().toString();
            if (StringUtil.isNullOrEmpty(startTime)) {
                ToastUtils.shortgmsg(context, "合同的开始时间不能为空");
                return false;
            }

            String endTime = tv_a_end_time.getText().toString();
            if (StringUtil.isNullOrEmpty(endTime)) {
                ToastUtils.shortgmsg(context, "合同的结束时间不能为空");
                return false;
            }

            // Compares the stored picker values, not the shown texts. Equal start and end dates
            // are also rejected, because of >=.
            long startA = Util.parseLong(aStartTime);
            long endA = Util.parseLong(aEndTime);
            if (startA >= endA) {
                ToastUtils.shortgmsg(context, "合同的开始时间不能大于结束时间");
                return false;
            }

            String a_shiyongqi = et_a_shiyongqi.getText().toString().trim();
            // The empty check comes first so a blank field gets its own message. Any parsed value
            // of 0 or less then fails the next check.
            if (StringUtil.isNullOrEmpty(a_shiyongqi)) {
                ToastUtils.shortgmsg(context, "合同的试用期不能为空");
                return false;
            }

            int shiyongqi = Util.parseInt(et_a_shiyongqi.getText().toString().trim());
            if (shiyongqi <= 0) {
                ToastUtils.shortgmsg(context, "合同的试用期不能小于等于0个月");
                return false;
            }
        } else if (selectTabIndex == 1) {
            String startTime = tv_b_start_time.getText().toString();
            if (StringUtil.isNullOrEmpty(startTime)) {
                ToastUtils.shortgmsg(context, "合同的开始时间不能为空");
                return false;
            }

            String b_shiyongqi = et_b_shiyongqi.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(b_shiyongqi)) {
                ToastUtils.shortgmsg(context, "合同的试用期不能为空");
                return false;
            }

            int shiyongqi = Util.parseInt(et_b_shiyongqi.getText().toString().trim());
            if (shiyongqi <= 0) {
                ToastUtils.shortgmsg(context, "合同的试用期不能小于等于0个月");
                return false;
            }
        } else {
            // Tab 2 still requires a trial period. It is sent as mouth, though the generated
            // sentence for this tab does not mention it.
            String startTime = tv_c_start_time.getText().toString();
            if (StringUtil.isNullOrEmpty(startTime)) {
                ToastUtils.shortgmsg(context, "合同的开始时间不能为空");
                return false;
            }
            String end_result = et_end_result.getText().toString();
            if (StringUtil.isNullOrEmpty(end_result)) {
                ToastUtils.shortgmsg(context, "合同的结束时间不能为空");
                return false;
            }

            String c_shiyongqi = et_c_shiyongqi.getText().toString().trim();
            if (StringUtil.isNullOrEmpty(c_shiyongqi)) {
                ToastUtils.shortgmsg(context, "合同的试用期不能为空");
                return false;
            }

            int shiyongqi = Util.parseInt(et_c_shiyongqi.getText().toString().trim());
            if (shiyongqi <= 0) {
                ToastUtils.shortgmsg(context, "合同的试用期不能小于等于0个月");
                return false;
            }
        }


        String tiaokuan = et_tiaokuan.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(tiaokuan)) {
            ToastUtils.shortgmsg(context, "合同的条款不能为空");
            return false;
        }

        // This is the check that lets requstAdd build new File(signPath) without a null path.
        if (StringUtil.isNullOrEmpty(signPath)) {
            ToastUtils.shortgmsg(context, "签字不能为空");
            return false;
        }

        return true;
    }

    /**
     * Builds the human-readable term sentence and the matching fields for the current tab, then
     * submits. type is 1, 2 or 3 for tabs 0, 1 and 2. etime is only filled for tab 0, and
     * endResult only for tab 2. For example, on tab 0 a trial period of 3 ends the sentence with
     * "其中生效后的前3个月为试用期。"
     */
    private void requstAdd() {
        String content = "";
        String stime = "";
        String etime = "";
        String mouth = "";
        String endResult = "";
        int type = 1;
        if (selectTabIndex == 0) {
            content = "本合同自" + tv_a_start_time.getText().toString() + "日生效,至"
                    + tv_a_end_time.getText().toString() + "日终止。其中生效后的前"
                    + et_a_shiyongqi.getText().toString() + "个月为试用期。";
            stime = aStartTime;
            etime = aEndTime;
            mouth = et_a_shiyongqi.getText().toString();
            type = 1;
        } else if (selectTabIndex == 1) {
            content = "本合同自" + tv_b_start_time.getText().toString()
                    + "日生效,至下列条件出现终止,其中生效后的前"
                    + et_b_shiyongqi.getText().toString() + "个月为试用期。";
            stime = bStartTime;
            etime = "";
            mouth = et_b_shiyongqi.getText().toString();
            type = 2;
        } else {
            content = "本合同自" + tv_c_start_time.getText().toString() + "日生效,至"
                    + et_end_result.getText().toString() + "工作（任务）完成日终止。";
            stime = cStartTime;
            etime = "";
            endResult = et_end_result.getText().toString();
            mouth = et_c_shiyongqi.getText().toString();
            type = 3;
        }

        String contract_clause = et_tiaokuan.getText().toString();
        File file = new File(signPath);
        String mimesArray = "";
        List<Object> mimes = new ArrayList<Object>();
        // Sends the ids of the attachments still in the list after any deletions. The value is a
        // JSON array, such as [12,15] for two files, or "" when there are none.
        if (contractNewResult != null) {
            if (Util.isListNotNull(contractNewResult.mimes)) {
                for (ContractNewResult.File file2 : contractNewResult.mimes) {
                    mimes.add(file2.sign_contract_mime_id);
                }
                mimesArray = JsonUtils.toJSonStr(mimes);
            }
        }
        addVolleyThread(ContractModel.requestAddContract(context, user_id, type, content, stime, etime, mouth,
                endResult, contract_clause, file, mimesArray, new OnRequestSuccessListener<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.shortgmsg(context, "拟定合同成功");
                        finish();
                    }

                }));
    }


    /**
     * Lists the template attachments. Each row shows a delete button instead of a selection mark.
     */
    class MyAdapter extends BaseListAdapter<ContractNewResult.File> {

        BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<ContractNewResult.File> list) {
            super(context, list);

            bitmapUtils = new BitmapUtils(context);
            // The same placeholder is shown while loading and when loading fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fujian, null);
                holder = new ViewHolder();
                holder.iv_icon_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_icon_item_fujian);
                holder.tv_name_item_fujian = (TextView) convertView
                        .findViewById(R.id.tv_name_item_fujian);
                holder.iv_select_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_select_item_fujian);
                holder.iv_left_bottom_item_fujian = (ImageView) convertView
                        .findViewById(R.id.iv_left_bottom_item_fujian);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ContractNewResult.File file = list.get(position);
            holder.iv_left_bottom_item_fujian.setVisibility(View.GONE);
            if (!StringUtil.isNullOrEmpty(file.name)) {
                holder.tv_name_item_fujian.setText(file.name);
            } else {
                holder.tv_name_item_fujian.setText(StringUtil.getHtmlName(file.mime));
            }

            int iconType = Util.getFileType(file.mime);
            String local_file = file.mime;
            if (iconType == 1) {// 图片

                // Remote files load through BitmapUtils. Anything else is treated as a local path.
                if (local_file.startsWith("http")) {
                    bitmapUtils.display(holder.iv_icon_item_fujian, local_file);
                } else {
                    ImageLoader.getInstance().displayImage(
                            "file://" + local_file, holder.iv_icon_item_fujian);
                }
            } else if (iconType == 2) {// 录音
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_wav);
            } else if (iconType == 3) {// 音乐
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_mp3);
            } else if (iconType == 4) {// 文档
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_doc);
            } else if (iconType == 5) {// PDF
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_pdf);
            } else if (iconType == 9) {// execl
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_xls);
            } else if (iconType == 7) {// html
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_html);
            } else if (iconType == 6) {// CAD
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_cad);
            } else {
                holder.iv_icon_item_fujian.setImageResource(R.drawable.history_other);
            }

            holder.iv_select_item_fujian.setImageResource(R.drawable.delete_person);
            // position is captured at bind time. notifyDataSetChanged rebinds every row, so later
            // deletions use fresh positions.
            holder.iv_select_item_fujian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes from contractNewResult.mimes, which also drops that attachment's id
                    // from what requstAdd sends.
                    contractNewResult.mimes.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tv_name_item_fujian;
            private ImageView iv_icon_item_fujian;
            private ImageView iv_select_item_fujian;
            private ImageView iv_left_bottom_item_fujian;
        }
    }
}
