package com.mellania.ejianli.ui.finalacceptance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.CompletionAcceptanceInfo;
import com.mellania.ejianli.bean.GetComAccAuthorization;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ZGTZSearchActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the completion acceptance items for the project group saved in preferences. The top-right
 * menu entries depend on authorization, user level and whether the current unit is the customer.
 */
public class CompletionAcceptanceActivity extends BaseActivity {
    private static final int UPDATE_DATA = 1;
    private static final int MANAGER_TRANSFER = 2;
    private List<CompletionAcceptanceInfo.ComAccsEntity> comAccLists = new ArrayList<CompletionAcceptanceInfo.ComAccsEntity>();
    private BaseRecyclerViewAdapter<CompletionAcceptanceInfo.ComAccsEntity> adapter;
    private String token;
    private String project_group_id;
    private String url;
    private boolean isRefresh;
    private CompletionAcceptanceInfo completionAcceptanceInfo;
    private SuperRecyclerView super_recycler_view;
    private int authorization;
    private GetComAccAuthorization.ManagerDetailBean managerDetailBean;
    private List<BottomSelectBean> bottomSelectBeans;
    private BaseBottomSelectDialog baseBottomSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        ActivityCollector.addActivity(this);
        fetchIntent();

        bindView();
        bindListener();
        setBaseTitle("竣工验收");
        setRight1ResouceId(R.drawable.new_more);
        browseRecordAdd("4");
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        showChoosePW();
    }

    private void showChoosePW() {
        List<String> list = new ArrayList<>();
        List<Integer> list_icon = new ArrayList<>();
        List<View.OnClickListener> list_click = new ArrayList<>();

        // Only authorization 3 may add custom items.
        if (authorization == 3) {
            list.add("新增分项");
            list_icon.add(R.drawable.add_change_task);
            list_click.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNewPop("");//为空则是新增，否则就是修改
                }
            });
        }
        // The task and group entries are hidden for a customer unit.
        if (!Util.isCurrentUnitIsCustomer(context)) {
            list.add("我的任务");
            list_icon.add(R.drawable.acc_com_mime);
            list_click.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompletionAcceptanceActivity.this, MyAcceptanceActivity.class);
                    intent.putExtra("projectId", project_group_id);
                    startActivity(intent);
                }
            });
        }
        list.add("整改通知");
        list_icon.add(R.drawable.statistics_management);
        list_click.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZGTZSearchActivity.TypeSearch typeSearch = new ZGTZSearchActivity.TypeSearch();
                typeSearch.typeList.add(3);
                Intent intent = new Intent(context, ZGTZSearchActivity.class);
                intent.putExtra("mTypeSearch", typeSearch);
                startActivity(intent);
            }
        });
        if (!Util.isCurrentUnitIsCustomer(context)) {
            list.add("小组管理");
            list_icon.add(R.drawable.rectification_notice);
            list_click.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CompletionAcceptanceGroupManagerActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("type", 1);
                    intent.putExtra("authorization", authorization);
                    // The result comes back to onActivityResult under MANAGER_TRANSFER.
                    startActivityForResult(intent, MANAGER_TRANSFER);
                }
            });
        }
        // The statistics report is shown for user level 1 or 2, for any authorization of 1 or
        // more, or for a customer unit.
        if (UserTools.getUser(context).getLevel() == 2 || UserTools.getUser(context).getLevel() == 1
                || authorization >= 1
                || Util.isCurrentUnitIsCustomer(context)
                ) {
            list.add("统计报表");
            list_icon.add(R.drawable.group_management_small);
            list_click.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FinalReportViewActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivity(intent);
                }
            });
        }
        list.add("档案资料");
        list_icon.add(R.drawable.completion_acceptance_data);
        list_click.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CompletionAcceptanceArchiveDataActivity.class);
                intent.putExtra("page", 0);
                intent.putExtra("authorization", authorization);
                startActivity(intent);
            }
        });
        list.add("  使用帮助");
        list_icon.add(R.drawable.function_introduction_icon);
        list_click.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModel.getIntroduce(CompletionAcceptanceActivity.this, 0, null, "4", Util.getVersionName(context),"android");
            }
        });
        // The three lists are matched by index, so every menu entry must add one label, one icon
        // and one listener together, or labels and actions shift out of step.
        BasePopWindow popWindow = new BasePopWindow(context, list, list_icon, list_click, 3, 0, 0);
        popWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        popWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        popWindow.showPopupWindow(getRight1ImageView());

    }

    /**
     * An empty id adds a new item and any other id renames that item. The title is the same in
     * both cases.
     */
    private void showNewPop(final String com_acceptance_id) {
        final android.app.AlertDialog dialog1 = new android.app.AlertDialog.Builder(context).create();

        final EditText editText = new EditText(context);
        // An AlertDialog whose view holds no text editor blocks the soft keyboard, so this
        // EditText is set first to keep typing possible after the layout below replaces the
        // content.
        dialog1.setView(editText);
        // The window is changed only after show(), because showing installs the AlertDialog's own
        // layout, which setContentView then replaces.
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        //调整dialog背景大小
        WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
        // The width is the screen width less 100dp. For example, a 1080px screen at density 3
        // gives 1080 - 300 = 780px.
        lp.width = display.getWidth() - Util.dip2px(context, 100); //设置宽度
        dialog1.getWindow().setAttributes(lp);
        Window window = dialog1.getWindow();

        window.setContentView(R.layout.base_dialog_edit);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
        et.setMinLines(2);
        et.setHint("请输入...");
        et.setTextSize(16);

        tv_title.setText("添加自定义分项");
        tv_title.setTextColor(Color.parseColor("#505050"));

        tv_left_bt.setText("取消");
        tv_right_bt.setText("确定");
        tv_right_bt.setTextColor(getResources().getColor(R.color.bg_red));

        tv_left_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        tv_right_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the input is checked, so blank input dismisses it with
                // a toast and the user must open it again.
                dialog1.dismiss();
                if (TextUtils.isEmpty(et.getText().toString().trim())) {
                    ToastUtils.show("分项名称...");
                    return;
                }
                newNet(et.getText().toString().trim(), com_acceptance_id);

            }
        });
    }

    private void newNet(String name, String com_acceptance_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        params.addBodyParameter("project_group_id", project_group_id);
        params.addBodyParameter("name", name);
        // The id is sent only when it is present. An empty id creates a new item and a non-empty
        // one renames that item.
        if (!StringUtil.isNullOrEmpty(com_acceptance_id)) {
            params.addBodyParameter("com_acceptance_id", com_acceptance_id);
        }
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addComAccCustome, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("连接成功返回", info.result.toString());
                try {
                    // Dismissing first closes the progress dialog even when the body is not valid
                    // JSON.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getData();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void delete(String com_acceptance_id) {
        // The id is sent in the query string of a DELETE request. The list reloads only when
        // errcode is "200".
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addQueryStringParameter("com_acceptance_id", com_acceptance_id);
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteComAccAcceptance, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("连接成功返回", info.result.toString());
                try {
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.show("删除成功");
                        getData();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the items for this project group with type=1. The full list is replaced on every call.
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        url = ConstantUtils.getComAccLists + "?type=1&project_group_id=" + project_group_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading state is shown only when this is not a refresh.
                if (!isRefresh) {
                    loadStart();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("连接成功返回", info.result.toString());
                try {
                    // The content state is shown before parsing, so a body that is not valid JSON
                    // leaves an empty content view with no error state.
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    if (errcode.equals("200")) {
                        completionAcceptanceInfo = new CompletionAcceptanceInfo();
                        completionAcceptanceInfo = JsonUtils.ToGson(info.result, CompletionAcceptanceInfo.class);
                        // A null or empty list shows the no-data state and leaves the adapter as
                        // it was.
                        if (Util.isListNotNull(completionAcceptanceInfo.getMsg().getComAccLists())) {
                            comAccLists = completionAcceptanceInfo.getMsg().getComAccLists();
                            setAdapter();
                        } else {
                            loadNoData();
                        }


                    } else {
                        // Any errcode other than "200" shows the no-network state.
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The adapter is built once with the first list and later calls only swap its data, so the row
     * binding and click routing are fixed at that time.
     */
    private void setAdapter() {
        bottomSelectBeans = new ArrayList<>();
        if (adapter == null) {
            (adapter = new BaseRecyclerViewAdapter<CompletionAcceptanceInfo.ComAccsEntity>(context, comAccLists
                    , R.layout.item_com_acc_new) {
                @Override
                public void convert(final com.mellania.utils.recyclerviewutil.ViewHolder holder,final  CompletionAcceptanceInfo.ComAccsEntity comAccsEntity) {
                    holder.setText(R.id.tv_item_name, comAccsEntity.getName());
                    // is_custome "1" marks a user-added item. It gets a fixed icon and the more
                    // button for rename and delete, while other items load their image from the
                    // server.
                    if ("1".equals(comAccsEntity.is_custome)) {
                        holder.setImageResource(R.id.iv_com_acc, R.drawable.acc_com_user);
                    } else {
                        holder.setImageUrl(CompletionAcceptanceActivity.this.context, R.id.iv_com_acc, R.drawable.acc_com_1, comAccsEntity.getImage());
                    }
                    // Only the statuses "1", "2" and "3" set an icon. Any other value leaves
                    // whatever icon the reused row showed before.
                    switch (comAccsEntity.status) {
                        case "1":
                            holder.setImageResource(R.id.iv_status, R.drawable.completion_acceptance_no_start);
                            break;
                        case "2":
                            holder.setImageResource(R.id.iv_status, R.drawable.completion_acceptance_start);
                            break;
                        case "3":
                            holder.setImageResource(R.id.iv_status, R.drawable.completion_acceptance_end);
                            break;
                    }
                    //这三个分项不显示状态
                    if ("21".equals(comAccsEntity.com_acceptance_item_id+"")||"12".equals(comAccsEntity.com_acceptance_item_id+"")||"14".equals(comAccsEntity.com_acceptance_item_id+"") ) {
                        // Resource id 0 clears the status icon.
                        holder.setImageResource(R.id.iv_status, 0);
                    }
                    if ("1".equals(comAccsEntity.is_custome)) {
                        holder.setVisible(R.id.iv_more, View.VISIBLE);
                        holder.setOnClickListener(R.id.iv_more, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The one list is cleared and refilled on each tap, so the dialog
                                // always holds the actions for the row that was tapped.
                                bottomSelectBeans.clear();
                                BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
                                bottomSelectBean1.name = "修改分项名称";
                                bottomSelectBean1.type = 1;
                                bottomSelectBean1.onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showNewPop(comAccsEntity.getCom_acceptance_id());
                                    }
                                };
                                bottomSelectBeans.add(bottomSelectBean1);
                                BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
                                bottomSelectBean2.name = "删除分项";
                                bottomSelectBean2.type = 2;
                                // The bean is added before its listener is set. This works because
                                // the list holds the same object.
                                bottomSelectBeans.add(bottomSelectBean2);
                                bottomSelectBean2.onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delete(comAccsEntity.getCom_acceptance_id());
                                    }
                                };
                                // The bottom dialog is built once and then reused with the new
                                // entries.
                                if (baseBottomSelectDialog == null) {
                                    baseBottomSelectDialog = new BaseBottomSelectDialog(CompletionAcceptanceActivity.this.context, "提示", bottomSelectBeans);
                                } else {
                                    baseBottomSelectDialog.setData(bottomSelectBeans);
                                }
                                baseBottomSelectDialog.show();
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the button's space, so rows stay
                        // aligned.
                        holder.setVisible(R.id.iv_more, View.INVISIBLE);
                    }
                }
            }).setOnItemClickListener(new OnItemClickListener<CompletionAcceptanceInfo.ComAccsEntity>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, CompletionAcceptanceInfo.ComAccsEntity comAccsEntity, int position) {
                    // These three items go to the archive page at page 1 for that item, and all
                    // others go to the task plan list.
                    if ("21".equals(comAccsEntity.com_acceptance_item_id+"")||"12".equals(comAccsEntity.com_acceptance_item_id+"")||"14".equals(comAccsEntity.com_acceptance_item_id+"") ) {
                        Intent intent = new Intent(context, CompletionAcceptanceArchiveDataActivity.class);
                        intent.putExtra("page", 1);
                        intent.putExtra("authorization", authorization);
                        intent.putExtra("com_acceptance_id",comAccsEntity.com_acceptance_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CompletionAcceptanceActivity.this, CompletionAcceptanceTaskPlanListActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("com_acceptance_id", comAccsEntity.getCom_acceptance_id() + "");
                        intent.putExtra("acceptanceStatus", comAccsEntity.status);
                        intent.putExtra("is_custome", comAccsEntity.is_custome);
                        intent.putExtra("is_closed", comAccsEntity.is_closed);
                        intent.putExtra("authorization", authorization);
                        // The manager details are passed on only when this screen received them.
                        if (managerDetailBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("managerDetailBean", managerDetailBean);
                            intent.putExtras(bundle);
                        }
                        intent.putExtra("name", comAccsEntity.getName());
                        // A RESULT_OK return from the task plan list reloads the items.
                        startActivityForResult(intent, UPDATE_DATA);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, CompletionAcceptanceInfo.ComAccsEntity comAccsEntity, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
            super_recycler_view.setAdapter(adapter);
        } else {
            adapter.setData(comAccLists);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            getData();
        } else if (requestCode == MANAGER_TRANSFER && resultCode == RESULT_OK) {
            // A successful return from group management sets authorization to 1. That hides
            // "新增分项", which needs 3, but keeps "统计报表", which needs at least 1.
            authorization = 1;

        }
    }


    /**
     * The token and project group come from preferences, not the intent. A missing authorization
     * extra becomes 0, which hides the add entry.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).getString("token", null);
        Intent intent = getIntent();
        authorization = intent.getIntExtra("authorization", 0);
        managerDetailBean = (GetComAccAuthorization.ManagerDetailBean) intent.getSerializableExtra("managerDetailBean");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);

    }

    private void bindView() {
        super_recycler_view = (SuperRecyclerView) this.findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void bindListener() {

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The list is cleared before reloading so old rows are not kept.
        comAccLists.clear();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset on every resume so the loading state shows while the list reloads on
        // each return to this screen.
        isRefresh = false;
        comAccLists.clear();
        getData();
    }

    public void setAuthorization(int authorization) {
        this.authorization = authorization;
    }

    public int getAuthorization() {
        return authorization;
    }

}
