package com.mellania.ejianli.ui.jlhl.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.AddSmForeignTaskModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists inspection tasks for one project code and section. With pagefrom 1 a tapped task is linked
 * to sm_id on the server; otherwise the tapped task is handed back to the caller through
 * setResult.
 */
public class ShigongBaoyanTaskListActivity extends BaseActivity {
    private ListView lv;
    private List<RequetResult.Task> taskList;

    private EditText edit_search;
    private String project_id;
    private String project_cur_code_id;
    private String section_id;
    private int constructor_visible = 0;
    private String code_name;
    private String sm_id;
    private int pagefrom = 0;
    private String mFromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_shigongbaoyan_task_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private List historyList;

    private void fetchIntent() {
        Intent intent = getIntent();
        project_cur_code_id = intent.getStringExtra("project_cur_code_id");
        section_id = intent.getStringExtra("section_id");
        // Falls back to the field's initial 0 when the extra is absent.
        constructor_visible = intent.getIntExtra("constructor_visible", constructor_visible);
        // historyList is only carried through and returned in the result intent so the caller gets
        // it back; nothing here reads it.
        historyList = (List) intent.getSerializableExtra("historyList");
        code_name = intent.getStringExtra("code_name");
        pagefrom = intent.getIntExtra("pagefrom", 0);
        sm_id = intent.getStringExtra("sm_id");
        mFromPage = intent.getStringExtra("from_page");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
        edit_search = (EditText) findViewById(R.id.edit_search);
    }

    /**
     * Offers the two options before linking. The left button always links with both flags false
     * and ignores the boxes; only the right button sends the checked values.
     */
    private void showDialogView(final String taskId) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_associate_memorabilia_image, null);
        final AlertDialog dialog = Util.showDialogView(this, R.style.dialogstyle, 1, view);
        CheckBox cd_associate = (CheckBox) view.findViewById(R.id.cd_associate);
        CheckBox cd_image = (CheckBox) view.findViewById(R.id.cd_image);
        cd_associate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cd_associate.setChecked(isChecked);
            }
        });
        cd_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cd_image.setChecked(isChecked);
            }
        });
        view.findViewById(R.id.tv_base_dialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSmForeignTask(taskId, false, false);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_base_dialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument order is image first, then associate, matching addSmForeignTask(taskId,
                // withImage, withAssociate).
                addSmForeignTask(taskId, cd_image.isChecked(), cd_associate.isChecked());
                dialog.dismiss();
            }
        });
    }

    private void initDatas() {
        setBaseTitle("任务列表");
        project_id = SpUtils.getInstance(context).getString("project_id", "");
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // taskList is the same list the current adapter was built from, so the adapter
                // position indexes it directly.
                RequetResult.Task task = taskList.get(position);
                // Link mode stays on this screen until the server confirms; selection mode returns
                // the task immediately.
                if (pagefrom == 1) {
                    showTaskPw(task.name, task.project_task_id);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("project_task_id", task.project_task_id);
                    intent.putExtra("code_name", code_name);
                    intent.putExtra("task_name", task.name);
                    intent.putExtra("historyList", (Serializable) historyList);
                    intent.putExtra("manager_added", task.manager_added);
                    ShigongBaoyanTaskListActivity.this.setResult(RESULT_OK, intent);
                    ShigongBaoyanTaskListActivity.this.finish();
                }
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs the search: getDatas reads the trimmed text from edit_search.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(ShigongBaoyanTaskListActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getDatas();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });
    }

    /**
     * The cancel button only closes the confirmation. TextUtils.equals is null-safe, so a missing
     * from_page extra takes the plain link path with both flags false.
     */
    private void showTaskPw(String name, final String project_task_id) {
        Util.showDialog(this, "是否确定关联任务" + name + "?", "取消", "关联",
                new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("1", mFromPage)) {
                            showDialogView(project_task_id);
                        } else {
                            addSmForeignTask(project_task_id, false, false);
                        }
                    }
                });
    }

    /**
     * 关联任务
     */
    private void addSmForeignTask(String task_id, boolean withImage, boolean withAssociate) {
        // On success the launching intent is reused as the result, with task_name set from the
        // server reply. On error or timeout a toast is shown and the screen stays open.
        addXUtilThread(AddSmForeignTaskModel.add2(context, sm_id, task_id, "", withImage, withAssociate, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                Intent intent = getIntent();
                intent.putExtra("task_name", result);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String result) {
                ToastUtils.shortgmsg(context, result);
            }

            @Override
            public void onTimeOut(String erroMsg) {
                ToastUtils.shortgmsg(context, erroMsg);
            }
        }));
    }

    @Override
    public void onRight1Click() {
        // The right title button is set only when pagefrom is not 1, so this custom-task dialog is
        // reachable only in selection mode.
        super.onRight1Click();
        shwoCreateCustomDialog();
    }

    public void shwoCreateCustomDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Placeholder EditText so the dialog window does not block the soft keyboard.
        // setContentView below replaces it with the real layout.
        dialog.setView(new EditText(context));
        // show() must run before setContentView and the width change, because the window content
        // is only in place once the dialog is shown.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Leaves a 60 dp margin in total. For example, a 1080 px screen where 60 dp is 180 px
        // gives a 900 px dialog.
        lp.width = width - Util.dip2px(context, 60.0F);
        dialog.getWindow().setAttributes(lp);
        Window window = dialog.getWindow();
        // 设置布局
        window.setContentView(R.layout.base_dialog_edit);
        //标题
        TextView tv_title_base_dialog_edit = (TextView) window
                .findViewById(R.id.tv_title_base_dialog_edit);
        final EditText editText = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        final TextView tv_left_bt_base_dialog_edit = (TextView) window
                .findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt_base_dialog_edit = (TextView) window
                .findViewById(R.id.tv_right_bt_base_dialog_edit);
        tv_title_base_dialog_edit.setText("自定义任务名称");
        tv_left_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_right_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString().trim();
                // An empty or all-blank name only shows a toast, and the dialog stays open for
                // another try.
                if (StringUtil.isNullOrEmpty(name)) {
                    ToastUtils.shortgmsg(context, "自定义的任务不能为空");
                } else {
                    dialog.dismiss();
                    addCustomTask(name);
                }
            }
        });
    }

    /**
     * Adds a task with a user-typed name to this code and section, then reloads the list on
     * success.
     */
    private void addCustomTask(String name) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> paramsIntodialog = new HashMap<String, String>();
        // The + "" turns a null field into the text "null" rather than leaving the key out of the
        // JSON.
        paramsIntodialog.put("project_id", project_id + "");
        paramsIntodialog.put("project_cur_code_id", project_cur_code_id + "");
        paramsIntodialog.put("section_id", section_id + "");
        paramsIntodialog.put("name", name + "");
        paramsIntodialog.put("constructor_visible", constructor_visible + "");
        Gson gson = new Gson();
        try {
            // UTF-8 is always supported, so the catch cannot fire in practice. If it did, the
            // request would go out without a body.
            params.setBodyEntity(new StringEntity(gson.toJson(paramsIntodialog), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addCustomInspectTask, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                try {
                    // The progress dialog is dismissed before parsing, so a JSONException cannot
                    // leave it showing.
                    dialog.dismiss();
                    JSONObject jsonobject = new JSONObject(result.result);
                    String errcode = jsonobject.getString("errcode");
                    String msg = jsonobject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode arrives as a string; only 200 counts as success.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        getDatas();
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
     * Loads the tasks that can be inspected, filtered by name when the search box holds non-blank
     * text.
     */
    private void getDatas() {

        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> datas = new HashMap<String, String>();
        String token = SpUtils.getInstance(context).get("token", null);

        params.addHeader("Authorization", token);
        String url = ConstantUtils.getCanInspectionTasks;
        // Expiry 0 turns off xUtils' GET cache, so every search and reload reaches the server.
        utils.configCurrentHttpCacheExpiry(0);

        params.addQueryStringParameter("project_id", project_id);

        params.addQueryStringParameter("project_cur_code_id", project_cur_code_id);
        params.addQueryStringParameter("section_id", section_id);
        if (!TextUtils.isEmpty(edit_search.getText().toString().trim())) {
            params.addQueryStringParameter("name", edit_search.getText().toString().trim());
        }
        UtilLog.e("tag", project_id + "--" + project_cur_code_id + "--" + section_id + "--" + constructor_visible);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                UtilLog.e("tag", result.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonobject = new JSONObject(result.result);
                    String errcode = jsonobject.getString("errcode");
                    String msg = jsonobject.getString("msg");
                    // A non-200 errcode is shown like a network failure, so onReloadClick can
                    // retry.
                    if (errcode.equals("200")) {
                        if (pagefrom != 1) {
                            setRight1ResouceId(R.drawable.add_change_task);
                        }

                        // msg holds the payload as a nested JSON string, parsed here into
                        // RequetResult.
                        RequetResult object = JsonUtils.ToGson(msg, RequetResult.class);
                        // taskList is replaced even when null or empty, so item clicks always
                        // refer to the latest result.
                        taskList = object.tasks;

                        if (taskList != null && taskList.size() > 0) {
                            TaskAdapter taskInfoAdapter = new TaskAdapter(context, taskList);
                            lv.setAdapter(taskInfoAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class TaskAdapter extends BaseListAdapter<RequetResult.Task> {

        public TaskAdapter(Context contex, List<RequetResult.Task> list) {
            super(contex, list);
        }

        /**
         * Standard view-holder reuse: every view's visibility is set on each call, because
         * recycled rows keep their previous state.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_zongjian_assigned_task_left, null);
                holder.tv_custom_task = (TextView) view.findViewById(R.id.tv_custom_task);
                holder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);

                holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                holder.tv_repeat_task = (TextView) view.findViewById(R.id.tv_repeat_task);
                holder.tv_can_zhuaqu = (TextView) view.findViewById(R.id.tv_can_zhuaqu);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            RequetResult.Task item = list.get(position);
            holder.tv_custom_task.setVisibility(View.GONE);
            holder.tv_task_name.setText(item.name);
            holder.tv_can_zhuaqu.setVisibility(View.GONE);

            // Only the value 1 marks a task as important; any other value hides the label.
            if (item.important == 1) {
                holder.tv_repeat_task.setVisibility(View.VISIBLE);
                holder.tv_repeat_task.setText("重要任务");
            } else {
                holder.tv_repeat_task.setVisibility(View.GONE);
            }

            // The linked-schedule icon appears only in link mode and only when the count parses
            // above 0.
            if (pagefrom == 1) {
                if (Util.parseInt(item.link_schedule_count) > 0) {
                    holder.iv_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_icon.setVisibility(View.GONE);
                }
            } else {
                holder.iv_icon.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            private TextView tv_custom_task;
            private TextView tv_task_name;
            private ImageView iv_select;
            private ImageView iv_icon;
            private TextView tv_repeat_task;
            private TextView tv_can_zhuaqu;
        }
    }



    /**
     * Gson model for the msg payload. Field names must match the JSON keys exactly.
     */
    class RequetResult implements Serializable {
        public List<Task> tasks;

        class Task implements Serializable {
            public String project_task_id;
            public String name;
            public String link_schedule_count;
            public int important;
            public int constructor_visible;
            public int manager_added;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }
}
