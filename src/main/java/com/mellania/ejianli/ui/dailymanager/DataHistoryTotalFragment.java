package com.mellania.ejianli.ui.dailymanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.DataHistoryAdapter;
import com.mellania.ejianli.base.project.Schedules;
import com.mellania.ejianli.base.project.historydata.DataHistoryContent;
import com.mellania.ejianli.base.project.historydata.DataSubItemActivity;
import com.mellania.ejianli.base.project.historydata.TaskAndOtherChoseTwoActivity;
import com.mellania.ejianli.base.project.historydata.diyfolder.DiyGDFolderListActivity;
import com.mellania.ejianli.base.project.historydata.view.AddDiyFolderDialog;
import com.mellania.ejianli.base.project.historydata.view.FolderBean;
import com.mellania.ejianli.base.project.updatehistorydata.InformMeetingDataActivity;
import com.mellania.ejianli.base.project.updatehistorydata.TaskIndependenceDataActivity;
import com.mellania.ejianli.bean.TemplateTypePgBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.task.AssociatedDataActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史资料
 *
 */
public class DataHistoryTotalFragment extends BaseFragment {
    private View view;
    private ListView lv_data_content_history;
    private String project_id;
    private String project_group_id;
    private String token;
    private String type;
    private DataHistoryAdapter dataHistoryAdapter;
    private TextView tv_name;
    private RelativeLayout rl_name;
    /**
     * Request code used when opening sub-item and next-level directory screens.
     */
    private static final int TO_XUNHUAN = 1;
    private String pathName;//父目录
    private String user_lever;//用户的层级
    private boolean mShowRemind;//是否显示红点提醒
    private boolean isFromGuidang;//是否从归档界面跳转
    private String code;
    private boolean isFromTemplateIdSelect;//是否从模块id的切换跳转
    /**
     * onActivityResult reloads only for this request code.
     */
    private static final int UPDATE_SELECT = 2;//选择项目的请求码

    /**
     * type is sent to the server as parent_id. An empty code selects the project-group template
     * endpoint instead of the module one.
     */
    public static DataHistoryTotalFragment newInstance(String project_id, String project_group_id, String code, String type, boolean showRemind, String pathName) {
        DataHistoryTotalFragment dataHistoryTotalFragment = new DataHistoryTotalFragment();
        Bundle args = new Bundle();
        args.putString("project_id", project_id);
        args.putString("project_group_id", project_group_id);
        args.putString("code", code);
        args.putString("type", type);
        args.putString("pathName", pathName);
        args.putBoolean("mShowRemind", showRemind);
        dataHistoryTotalFragment.setArguments(args);
        return dataHistoryTotalFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project_id = getArguments().getString("project_id");
            project_group_id = getArguments().getString("project_group_id");
            code = getArguments().getString("code");
            type = getArguments().getString("type");
            pathName = getArguments().getString("pathName");
            mShowRemind = getArguments().getBoolean("mShowRemind", false);
            // user_lever is only read when arguments exist. The long-press permission check relies
            // on it.
            user_lever = SpUtils.getInstance(context).getString("level", "");
        }
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_listview_select, 0, R.id.lv_base_listview);
        bindViews();
        return view;
    }

    private void bindViews() {
        lv_data_content_history = (ListView) view.findViewById(R.id.lv_base_listview);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
    }

    @Override
    public void initData() {
        super.initData();
        // The header shows the project name when a project is selected, otherwise the group name,
        // both taken from preferences.
        rl_name.setVisibility(View.VISIBLE);
        if (!StringUtil.isNullOrEmpty(project_id)) {
            tv_name.setText(SpUtils.getInstance(context).getString("project_name", ""));
        } else {
            String project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
            tv_name.setText(project_group_name);
        }
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("showRemind", true);
                intent.putExtra("isExistProject", true);
                // Passing the module code lets the selector request document counts for this
                // module.
                intent.putExtra("getDocFileCountMoudelCode", code);
                intent.putExtra("showAboutFloor", true);
                startActivityForResult(intent, UPDATE_SELECT);
            }
        });
        getDatas();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the selector leaves the current scope and list
        // untouched. A result without data would fail here, so the selector must always return an
        // Intent with OK.
        if (requestCode == UPDATE_SELECT && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            boolean isProject = data.getBooleanExtra("isProject", false);
            // Choosing the whole group clears project_id. From then on the request omits
            // project_id, and long-press creation is refused (see onItemLongClick).
            if (isProject) {
                // An empty project_id means group scope, as do both TextUtils.isEmpty checks
                // below.
                project_id = "";
            } else {
                // Only a chosen project is persisted to preferences. initData later reads
                // project_name back from there for the header.
                project_id = data.getStringExtra("id");
                SpUtils.getInstance(context).save("project_id", project_id);
                SpUtils.getInstance(context).save("project_id", project_id);
                SpUtils.getInstance(context).save("project_name", name);
            }
            getDatas();
        }
    }

    private void getDatas() {
        loadStart();
        // The token is re-read from preferences for every request rather than taken from the
        // field.
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("parent_id", type);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Omitting project_id makes the server answer for the whole project group.
        if (!TextUtils.isEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id);
        }
        params.addQueryStringParameter("getHasCustom", "1");

        //code不为空时请求模块的模板类型
        String url = "";
        // A non-empty code asks for the module's template types. Otherwise the project-group list
        // is requested with kind=1.
        if (!TextUtils.isEmpty(code)) {
            params.addQueryStringParameter("code", code);
            url = ConstantUtils.getTemplateTypesOfMoudel;
        } else {
            url = ConstantUtils.getTemplateTypesOfPg;
            params.addQueryStringParameter("kind", "1");
        }

        // Counts are requested only when reminders are shown, and only then can docFileCount be
        // filled.
        if (mShowRemind) {
            params.addQueryStringParameter("getDocFileCount", "1");
            params.addQueryStringParameter("needAllCount", "1");
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.i("datacontent", s.toString());
                loadNonet();
                ToastUtils.show("获取数据失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.i("datacontent", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // If errcode or msg is absent, getString throws and the catch below only
                    // prints the trace. The view then keeps the state it had before.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The load state is switched to success before errcode is checked. A non-200
                    // reply then switches it again to loadNonet in the else branch.
                    loadSuccess();
                    if (errcode.equals("200")) {//成功
                        TemplateTypePgBean data = JsonUtils.ToGson(msg, TemplateTypePgBean.class);
                        // The listeners below capture this list, so each position indexes this
                        // response's data. Every successful reload builds a new adapter and new
                        // listeners.
                        final List<TemplateTypePgBean.TemplateTypeBean> datas = data.templateTypes;
                        boolean listNotNull = Util.isListNotNull(datas);
                        // A null or empty list shows the no-data state and returns. The adapter
                        // and listeners from any earlier load are not replaced.
                        if (!listNotNull) {
                            ToastUtils.show("没有资料，请选择其他目录");
                            loadNoData();
                            return;
                        }
                        dataHistoryAdapter = new DataHistoryAdapter(context, datas, false);
                        lv_data_content_history.setAdapter(dataHistoryAdapter);
                        lv_data_content_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                String is_last = datas.get(position).is_last;
                                String has_custom_fold = datas.get(position).has_custom_fold;
                                String template_type_id = datas.get(position).template_type_id;
                                String name = datas.get(position).name;
                                // A last-level item with isSaveUnit "0" is blocked before any
                                // navigation. onItemLongClick repeats the same check.
                                if ("1".equals(datas.get(position).is_last) && "0".equals(datas.get(position).isSaveUnit)) {//判断是否有权限
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无权限");
                                    return;
                                }
                                // Three cases: a last level without custom folders, a last level
                                // with custom folders, or not last ("0"). Any other is_last value
                                // does nothing on click.
                                if ("1".equals(is_last) && !"1".equals(has_custom_fold)) {//最后一级目录
                                    // branch_subitem values 1 to 4 open the sub-item screen. Other
                                    // values fall through to the originated/model dispatch.
                                    if ("1".equals(datas.get(position).branch_subitem) || "2".equals(datas.get(position).branch_subitem) || "3".equals(datas.get(position).branch_subitem) || "4".equals(datas.get(position).branch_subitem)) {
                                        Intent intent = new Intent(context, DataSubItemActivity.class);
                                        intent.putExtra("template_type_id", template_type_id);
                                        intent.putExtra("name", name);
                                        // The child path extends the parent path with "/", e.g.
                                        // "Root" and "Plans" give "Root/Plans".
                                        intent.putExtra("pathName", pathName + "/" + datas.get(position).name);
                                        intent.putExtra("project_id", project_id);
                                        intent.putExtra("project_group_id", project_group_id);
                                        intent.putExtra("originated", datas.get(position).originated);
                                        UtilLog.e("type", template_type_id + "--" + is_last);
                                        intent.putExtra("isFromGuidang", isFromGuidang);
                                        intent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
                                        // The remind flag is sent only outside the archive flow.
                                        // When isFromGuidang is true the extra is absent.
                                        if(!isFromGuidang){
                                            intent.putExtra("showRemind",true);
                                        }
                                        // Mapping of branch_subitem to pageNum: 1 or 4 gives 3, 2
                                        // gives 1, 3 gives 2.
                                        if ("1".equals(datas.get(position).branch_subitem) || "4".equals(datas.get(position).branch_subitem)) {
                                            intent.putExtra("pageNum", 3);
                                        } else if ("2".equals(datas.get(position).branch_subitem)) {
                                            intent.putExtra("pageNum", 1);
                                        } else if ("3".equals(datas.get(position).branch_subitem)) {
                                            intent.putExtra("pageNum", 2);
                                        }
                                        startActivityForResult(intent, TO_XUNHUAN);
                                    } else {
                                        String originated = datas.get(position).originated;
                                        // originated 1 or 3 is an independent task. In template-id
                                        // selection mode it opens AssociatedDataActivity and sends
                                        // no document counts.
                                        if ("1".equals(originated) || "3".equals(originated)) {//独立任务
                                            Intent intent = null;
                                            if (isFromTemplateIdSelect) {
                                                intent = new Intent(activity, AssociatedDataActivity.class);
                                            } else {
                                                intent = new Intent(activity, TaskIndependenceDataActivity.class);
                                                    // docFileCount is filled only when the request asked
                                                    // for counts (mShowRemind), so it can be null here.
                                                    if (datas.get(position).docFileCount!=null){
                                                        intent.putExtra("documentMimeCount", datas.get(position).docFileCount.documentMimeCount);
                                                        intent.putExtra("taskMimeCount", datas.get(position).docFileCount.taskMimeCount);
                                                    }
                                            }
                                            intent.putExtra("project_id", project_id);
                                            intent.putExtra("project_group_id", project_group_id);
                                            intent.putExtra("template_type_id", template_type_id);
                                            intent.putExtra("originated", originated);
                                            intent.putExtra("name", name);
                                            startActivity(intent);
                                        } else if ("2".equals(originated)) {//关联任务,还要根据模块来判断
                                            String model = datas.get(position).model;
                                            if ("R01".equals(model)) {
                                                String peojectgroupinfo = SpUtils.getInstance(context).get("peojectgroupinfo", null);
                                                Intent intent = new Intent(context, TaskAndOtherChoseTwoActivity.class);
                                                intent.putExtra("project_group_id", project_group_id);
                                                intent.putExtra("projectinfo", peojectgroupinfo);
                                                intent.putExtra("isHistory", true);
                                                intent.putExtra("project_id", project_id);
                                                intent.putExtra("template_type_id", template_type_id);
                                                intent.putExtra("originated", originated);
                                                intent.putExtra("name", name);
                                                intent.putExtra("model", model);
                                                // R01 sends state 2 and L02 sends state 1; L01 sends
                                                // no state. All three open
                                                // TaskAndOtherChoseTwoActivity.
                                                intent.putExtra("state", 2);
                                                startActivity(intent);
                                            } else if ("M01".equals(model)) {//会议
                                                Intent intent = new Intent(context, InformMeetingDataActivity.class);
                                                if (datas.get(position).docFileCount!=null){
                                                    intent.putExtra("documentMimeCount", datas.get(position).docFileCount.documentMimeCount);
                                                    intent.putExtra("taskMimeCount", datas.get(position).docFileCount.taskMimeCount);
                                                }
                                                intent.putExtra("project_id", project_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                intent.putExtra("template_type_id", template_type_id);
                                                intent.putExtra("taskmodle", model);
                                                // is_meeting is "1" for M01 and "2" for N01 to N05,
                                                // although both open InformMeetingDataActivity. Only
                                                // M01 adds meeting_name.
                                                intent.putExtra("is_meeting", "1");
                                                intent.putExtra("name", name);
                                                intent.putExtra("meeting_name", "会议资料");
                                                startActivity(intent);
                                            } else if ("L01".equals(model)) {
                                                Intent intent = new Intent(context, TaskAndOtherChoseTwoActivity.class);
                                                intent.putExtra("project_id", project_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                intent.putExtra("template_type_id", template_type_id);
                                                intent.putExtra("name", name);
                                                intent.putExtra("originated", originated);
                                                intent.putExtra("model", model);
                                                startActivity(intent);
                                            } else if ("L02".equals(model)) {
                                                Intent intent = new Intent(context, TaskAndOtherChoseTwoActivity.class);
                                                intent.putExtra("project_id", project_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                intent.putExtra("template_type_id", template_type_id);
                                                intent.putExtra("state", 1);
                                                intent.putExtra("name", name);
                                                intent.putExtra("originated", originated);
                                                intent.putExtra("model", model);
                                                startActivity(intent);
                                            } else if ("N01".equals(model) || "N02".equals(model) || "N03".equals(model) || "N04".equals(model) || "N05".equals(model)) {
                                                Intent intent = new Intent(context, InformMeetingDataActivity.class);
                                                if (datas.get(position).docFileCount!=null){
                                                    intent.putExtra("documentMimeCount", datas.get(position).docFileCount.documentMimeCount);
                                                    intent.putExtra("taskMimeCount", datas.get(position).docFileCount.taskMimeCount);
                                                }
                                                intent.putExtra("taskmodle", model);
                                                intent.putExtra("project_id", project_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                intent.putExtra("template_type_id", template_type_id);
                                                intent.putExtra("is_meeting", "2");
                                                intent.putExtra("name", name);
                                                startActivity(intent);
                                            } else if ("S01".equals(model)) {
                                                Intent intent = new Intent(context, Schedules.class);
                                                intent.putExtra("project_id", project_id);
                                                intent.putExtra("project_group_id", project_group_id);
                                                intent.putExtra("template_type_id", template_type_id);
                                                intent.putExtra("originated", originated);
                                                intent.putExtra("name", name);
                                                // The schedule screen takes project_id a second time
                                                // under floorId.
                                                intent.putExtra("floorId", project_id);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                } else if ("1".equals(is_last) && "1".equals(has_custom_fold)) {//还是最后一级目录,但是有自定义文件夹
                                    //跳转到自定义文件夹界面
                                    Intent intent = new Intent(context, DiyGDFolderListActivity.class);
                                    FolderBean folderBean = new FolderBean();
                                    folderBean.originated = datas.get(position).originated;
                                    folderBean.name = datas.get(position).name;
                                    // template_type_id and template_unit_kind are parsed to int
                                    // here. A null or non-numeric value throws
                                    // NumberFormatException, which this listener does not catch.
                                    folderBean.template_type_id = Integer.parseInt(datas.get(position).template_type_id);
                                    folderBean.model = datas.get(position).model;
                                    folderBean.template_unit_kind = String.valueOf(datas.get(position).template_unit_kind);
                                    folderBean.custom_name = datas.get(position).custom_name;
                                    // The bean always carries custom_id -1, while the separate
                                    // custom_id extra carries the item's own value.
                                    folderBean.custom_id = -1;

                                    intent.putExtra("parent_id", Integer.parseInt(datas.get(position).template_type_id));
                                    intent.putExtra("custom_id", datas.get(position).custom_id);
                                    intent.putExtra("title", datas.get(position).name);
                                    intent.putExtra("pathName", pathName + "/" + datas.get(position).name);
                                    intent.putExtra("template_unit_kind", Integer.parseInt(datas.get(position).template_unit_kind));
                                    intent.putExtra("project_id", project_id);
                                    intent.putExtra("isFromGuidang", isFromGuidang);
                                    intent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
                                    intent.putExtra("FolderBean", folderBean);
                                    intent.putExtra("showRemind", true);
                                    // onActivityResult reloads only for UPDATE_SELECT. Returning
                                    // from this screen (666) or from TO_XUNHUAN screens does not
                                    // refresh the list.
                                    startActivityForResult(intent, 666);

                                } else if ("0".equals(is_last)) {//不是最后一级目录
                                    //跳转到下一级
                                    Intent intent = new Intent(context, DataHistoryContent.class);
                                    intent.putExtra("parent_type", template_type_id);
                                    intent.putExtra("name", name);
                                    intent.putExtra("pathName", pathName + "/" + name);
                                    intent.putExtra("project_id", project_id);
                                    intent.putExtra("project_group_id", project_group_id);
                                    intent.putExtra("isFromGuidang", isFromGuidang);
                                    intent.putExtra("isFromTemplateIdSelect", isFromTemplateIdSelect);
                                    intent.putExtra("showRemind", true);
                                    startActivityForResult(intent, TO_XUNHUAN);
                                }
                            }
                        });

                        lv_data_content_history.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // In template-id selection mode the long press is not consumed, so
                                // long-press creation is unavailable there.
                                if (isFromTemplateIdSelect) {
                                    return false;
                                }
                                if ("1".equals(datas.get(position).is_last) && "0".equals(datas.get(position).isSaveUnit)) {//判断是否有权限
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无权限");
                                    return true;
                                }

                                // Custom folders can only be created inside a project, never at
                                // group scope.
                                if (TextUtils.isEmpty(project_id)) {//如果是集团,就不能长按创建
                                    return true;
                                }
                                String is_last = datas.get(position).is_last;
                                String template_type_id = datas.get(position).template_type_id;
                                String name = datas.get(position).name;
                                String template_unit_kind = datas.get(position).template_unit_kind;
                                String originated = datas.get(position).originated;
                                // Linked-task directories (originated "2") never get custom
                                // folders.
                                if (originated.equals("2")) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "该模块不能创建自定义文件夹");
                                    return true;
                                }
                                // Sub-item directories (branch_subitem 1 to 4) ignore the long
                                // press without a message.
                                if ("1".equals(datas.get(position).branch_subitem) || "2".equals(datas.get(position).branch_subitem) || "3".equals(datas.get(position).branch_subitem) || "4".equals(datas.get(position).branch_subitem)) {
                                    return true;
                                }
                                // template_unit_kind "4" requires the current unit to be the
                                // supervision side and user_lever "4" or "2". Kind "2" requires
                                // the construction side and user_lever "1" or "4". Every other
                                // kind is refused.
                                if ("4".equals(template_unit_kind)) {//监理
                                    boolean currentUnitIsJianli = Util.isCurrentUnitIsJianli(context);
                                    if (currentUnitIsJianli) {
                                        // user_lever defaults to "" when no level is stored, which
                                        // matches no allowed level, so creation is refused.
                                        if (user_lever.equals("4") || user_lever.equals("2")) {
                                            AddDiyFolderDialog addDiyFolderDialog = new AddDiyFolderDialog(context, datas.get(position).template_type_id, "", "", "", 1);
                                            addDiyFolderDialog.show();
                                        } else {
                                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无创建权限");
                                        }
                                    } else {
                                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无创建权限");
                                    }
                                } else if ("2".equals(template_unit_kind)) {//施工
                                    boolean currentUnitIsShigongfang = Util.isCurrentUnitIsShigongfang(context);
                                    if (currentUnitIsShigongfang) {
                                        if (user_lever.equals("1") || user_lever.equals("4")) {
                                            AddDiyFolderDialog addDiyFolderDialog = new AddDiyFolderDialog(context, datas.get(position).template_type_id, "", "", "", 1);
                                            addDiyFolderDialog.show();
                                        } else {

                                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无创建权限");

                                        }
                                    } else {
                                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无创建权限");
                                    }
                                } else {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无创建权限");
                                }

                                // Returning true consumes the long press, so no item click follows
                                // it.
                                return true;
                            }
                        });
                    } else {
                        loadNonet();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retry repeats the same request with the current project_id, code and type.
        getDatas();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
