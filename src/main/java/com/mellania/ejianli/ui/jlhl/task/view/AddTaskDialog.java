package com.mellania.ejianli.ui.jlhl.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.FontsTextWatcher;
import com.mellania.util.FontsUtil;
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
 * 自制dialog
 *
 */
public abstract class AddTaskDialog extends Dialog {
    private Button bt_add;
    private String project_id;// 工程id
    private String type;// 任务类型
    private EditText editText;// 任务内容
    private String contentTask;// 获取任务内容
    private Context activity;//上下文
    private Spinner spinner;// 质量的分类
    private String spData;
    private LinearLayout ll_spiner_add_task;//质量下拉框布局
    private SpinnerAdapter adapter;
    private ListView listView;
    private boolean isShowSp = false;//判断是否需要下拉框
    private RadioGroup radioGroup;
    private RadioButton left;
    private RadioButton right;
    private int tag = 0;
    private String from;//跳转任务对象
    private String project_cur_code_id;
    private String section_id;
    private String code_name;//质量/安全
    private String copySpData;
    private TextView tv_chose_add_task;//选择列表的
    private MyPopupWindow myPopupWindow;
    private RadioButton rb_add_task_bg;//背景框
    private LinearLayout ll_main_add_task;//主布局

    public AddTaskDialog(Context context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    protected AddTaskDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    /**
     * Only constructor that sets from, isShowSp, code_name and the section/code ids. context must
     * be an Activity because of the cast, and from must be non-null because initView and onSuccess
     * call equals on it.
     */
    public AddTaskDialog(Context context, boolean isShowSp, String project_cur_code_id, String code_name, String section_id, String from) {
        super(context);
        this.activity = context;
        this.context = (Activity) context;
        this.isShowSp = isShowSp;
        this.project_cur_code_id = project_cur_code_id;
        this.section_id = section_id;
        this.from = from;
        this.code_name = code_name;

    }

    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.add_task_dialog_view);
        // initView must run first, because intSpData and initListener use the views it finds.
        initView();
        intSpData();
        initListener();
        // 初始化
        type = "1";// 默认类型
        // spData "-1" marks the category as not yet chosen, and addTask refuses to send it.
        // Without the dropdown, "0" is stored so task_kind always has a value.
        if (!isShowSp) {//判断如果isShowSp 是false那么新增任务的dialog隐藏下拉框
            setSpData("0");
            ll_spiner_add_task.setVisibility(View.GONE);
        } else {
            // 质量分类
            setSpData("-1");
        }

        setCanceledOnTouchOutside(true);
        // 设置对话框的长宽
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The dialog takes four fifths of the screen width, e.g. 1080 px gives 864 px.
        getWindow().getAttributes().width = (width * 4 / 5);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        project_id = SpUtils.getInstance(activity).getString("project_id", "");

        bt_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addTask();
            }
        });

        editText.addTextChangedListener(new FontsTextWatcher(editText, context) {
            @Override
            public void afterTextChanged(Editable editable) {
                // Text over 20 characters is cut back to 20. The delete fires this watcher again,
                // which is why it returns here.
                if (editable.length() > 20) {
                    editable.delete(20, editable.length());
                    ToastUtils.shortgmsg(activity, "标题不能超过20字");
                    return;
                }

                // The setText below re-enters this watcher, so the flag makes that nested call
                // return at once instead of recursing.
                if (isset) {
                    return;
                }
                isset = true;
                editText.setText(FontsUtil.getInstance(activity).backString(mString));
                editText.setSelection(editable.length());
                isset = false;
                afterTextChanged(mString);
            }

            @Override
            public void afterTextChanged(String s) {

            }
        });
        // 设置单选点击
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The left button means type "1" and the right button type "3". When leaving type
                // "1" the current category is saved in copySpData, and it is put back on return.
                if (checkedId == R.id.rb_left_add_task) {
                    left.setChecked(true);
                    right.setChecked(false);
                    //重置下拉框
                    if (isShowSp) {//质量任务重置下拉框
                        ll_spiner_add_task.setVisibility(View.VISIBLE);
                        // copySpData is always set here, since this branch runs only after the
                        // right button was chosen. Left starts checked and rechecking it raises no
                        // change.
                        setSpData(copySpData);
                    }
                    setType("1");
                } else {
                    left.setChecked(false);
                    right.setChecked(true);
                    setType("3");
                    if (isShowSp) {//质量任务隐藏下拉框,获取状态
                        // INVISIBLE rather than GONE keeps the dropdown's space, so the dialog
                        // does not change height when switching type.
                        ll_spiner_add_task.setVisibility(View.INVISIBLE);
                        if (getSpData() != null) {
                            copySpData = getSpData();
                        } else {
                            copySpData = "-1";
                        }
                    } else {//安全任务
                        copySpData = "0";
                    }
                }
            }
        });

    }

    /**
     * 设置点击事件
     */
    private void initListener() {
        tv_chose_add_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once, on the first click, with its width measured then as the
                // text width plus the background width.
                if (myPopupWindow == null) {
                    myPopupWindow = new MyPopupWindow(activity, code_name, tv_chose_add_task.getMeasuredWidth() + rb_add_task_bg.getMeasuredWidth()) {
                        @Override
                        public void getChose(String chose, int position) {
                            tv_chose_add_task.setText(chose);
                            // Popup rows are numbered from 1, so position 0 is stored as "1". This
                            // keeps "-1" (nothing picked) and "0" (no dropdown) free.
                            setSpData(position + 1 + "");
                        }
                    };
                }
                rb_add_task_bg.setSelected(true);
                myPopupWindow.showAsDropDown(tv_chose_add_task);
                // Clears the highlighted background whenever the popup closes.
                myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        rb_add_task_bg.setSelected(false);
                    }
                });
            }
        });
        // Returns true, so every touch on the main layout is consumed here.
        ll_main_add_task.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rb_add_task_bg.setChecked(true);
                return true;
            }
        });
    }

    /**
     * 获取视图
     */
    protected void initView() {

        tv_chose_add_task = (TextView) findViewById(R.id.tv_chose_addtask);//选择列表
        rb_add_task_bg = (RadioButton) findViewById(R.id.rb_add_task_chose_bg);//列表背景
        ll_spiner_add_task = (LinearLayout) findViewById(R.id.ll_spiner_add_task);
        ll_main_add_task = (LinearLayout) findViewById(R.id.ll_main_add_task);//主布局
        spinner = (Spinner) findViewById(R.id.sp_chose);
        listView = (ListView) findViewById(R.id.lv_add_task_dialog);
        radioGroup = (RadioGroup) findViewById(R.id.rg_add_task);
        bt_add = (Button) findViewById(R.id.bt_add_task_dialog_ok);
        editText = (EditText) findViewById(R.id.et_task_name);
        left = (RadioButton) findViewById(R.id.rb_left_add_task);
        right = (RadioButton) findViewById(R.id.rb_right_add_task);
        left.setChecked(true);
        // The button text changes only for this caller, and onSuccess then also calls jumpDoTask.
        if (from.equals("ZizhixingListActivity")) {//跳转
            bt_add.setText("确定添加并执行");
        }
    }

    /**
     * 获取spData
     *
     * @return
     */
    public String getSpData() {
        return spData;
    }

    /**
     * 设置SP下拉框数据
     *
     * @param spData
     */
    public void setSpData(String spData) {
        this.spData = spData;
    }

    /**
     * 初始化下拉框数据
     */
    private void intSpData() {
        // Entry 0 is a prompt, not a category. The same adapter feeds both the spinner and the
        // list.
        List<String> spData1 = new ArrayList<String>();
        spData1.add("请选择类型");
        if (Util.getEpcShowSpiner(getContext(), code_name)) {
            spData1.add("作业管理");
            spData1.add("审批管理");
            spData1.add("质量确认");
            spData1.add("事故处理");
            spData1.add("准备工作");
        } else {
            spData1.add("准备工作");
            spData1.add("重点检查");
            spData1.add("常规检查");
            spData1.add("旁站见证");
            spData1.add("质量验收");
        }
        adapter = new SpinnerAdapter(spData1);
        spinner.setAdapter(adapter);
        listView.setAdapter(adapter);

    }

    /**
     * 获取内容
     *
     * @return
     */
    public String getContentTask() {

        // The last read text is kept in contentTask.
        if (editText.getText() != null) {

            contentTask = String.valueOf(editText.getText());

        }

        return contentTask;
    }

    /**
     * 获取类型
     *
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * 设置类型
     *
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 添加任务
     */
    private void addTask() {
        if (checkLegal()) {

            // The progress dialog is created here but only shown after validation and body
            // building.
            final Dialog dialog = Util.createProgressDialog(activity, "正在添加...");

            String token = SpUtils.getInstance(activity).get("token", null);
            HttpUtils utils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            Gson gson = new Gson();
            Map<String, String> data = new HashMap<>();
            data.put("project_id", project_id);
            data.put("task_code_attr_id", getType());
            data.put("project_cur_code_id", project_cur_code_id + "");
            // task_kind is sent only for type "1". A spData of "-1" means no category was picked,
            // so the request stops before the progress dialog is shown.
            if (getType().equals("1")) {
                if (getSpData().equals("-1")) {
                    ToastUtils.shortgmsg(activity, "请选择类型");
                    return;
                }
                data.put("task_kind", getSpData());
            }
            // section_id is left out when null or empty.
            if (!StringUtil.isNullOrEmpty(section_id))
                data.put("section_id", section_id + "");
            data.put("name", getContentTask());
            try {
                // 1.设置传递 参数的格式
                // 2.设置要 传递的 值
                params.setBodyEntity(new StringEntity(gson.toJson(data), "UTF-8"));
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
            dialog.show();
            // 请求网络
            utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addCustomTask, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    UtilLog.e("addCustomTask", msg + "");

                    ToastUtils.shortgmsg(activity, "请检查网络是否连接，然后重试");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String num = jsonObject.getString("errcode");
                        String backData = jsonObject.getString("msg");
                        dialog.dismiss();
                        UtilLog.e("addCustomTask", responseInfo.result);
                        // errcode 200 closes the dialog, lets the subclass refresh and, for
                        // ZizhixingListActivity, opens the new task. Any other code shows msg and
                        // closes.
                        if (Integer.parseInt(num) == 200) {
                            JSONObject jsonObject2 = new JSONObject(backData);
                            String project_task = jsonObject2.getString("project_task");
                            JSONObject jsonObject1 = new JSONObject(project_task);
                            String project_task_id = String.valueOf(jsonObject1.getInt("project_task_id"));
                            AddTaskDialog.this.dismiss();
                            refurbish();
                            if (from.equals("ZizhixingListActivity")) {
                                jumpDoTask(project_task_id);
                            }
                        } else {
                            ToastUtils.shortgmsg(activity, backData);
                            AddTaskDialog.this.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        ToastUtils.shortgmsg(activity, "请检查网络是否连接，然后重试");
                    }

                }
            });
        }

    }

    /**
     * Does nothing by default. It is called only after a successful add from
     * ZizhixingListActivity, with the new task's id.
     */
    public void jumpDoTask(String project_task_id) {

    }

    /**
     * Called after a 200 response, once the dialog has been dismissed.
     */
    protected abstract void refurbish();

    /**
     * 检查合法性
     *
     * @return
     */
    private boolean checkLegal() {
        if (StringUtil.isNullOrEmpty(getContentTask())) {
            ToastUtils.shortgmsg(activity, "任务名不能为空");
            return false;
        }
        if ("质量".equals(getType()) && getSpData() != null) {
            ToastUtils.shortgmsg(activity, "请选择质量状态");
            return false;
        }
        return true;
    }

    /**
     * 拼写输入的汉字
     *
     * @param word
     */
    public void inputChar(String word) {
        // An empty word deletes the character before the cursor, and nothing is deleted at
        // position 0. Insertion happens only while the field has focus.
        if (word.isEmpty()) {// 删除
            if (editText.getSelectionStart() == 0)
                return;
            editText.getText().delete(editText.getSelectionStart() - 1, editText.getSelectionStart());
        } else {
            if (editText.hasFocus()) {
                editText.getText().insert(editText.getSelectionStart(), word);
            }
        }

    }


    public class SpinnerAdapter extends MyBaseAdapter {

        List<String> spData;
        private LayoutInflater inflate;

        public SpinnerAdapter(List<String> spData) {
            inflate = LayoutInflater.from(activity);
            this.spData = spData;
        }

        @Override
        public int getNum() {
            return spData.size();
        }


        @Override
        public View getContenView(int i, View contentView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (contentView == null) {
                contentView = inflate.inflate(R.layout.item_add_task_spinner, null);
                viewHolder = new ViewHolder(contentView);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            viewHolder.tv.setText(spData.get(i));
            // Only the row whose index equals tag is marked as selected.
            if (tag == i) {
                viewHolder.iv.setSelected(true);
                viewHolder.iv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv.setSelected(false);
            }
            return contentView;
        }

        class ViewHolder {
            private TextView tv;
            private ImageView iv;

            public ViewHolder(View view) {
                tv = (TextView) view.findViewById(R.id.tv);
                iv = (ImageView) view.findViewById(R.id.iv);
            }
        }
    }
}
