package com.mellania.ejianli.ui.dailymanager.commonmodule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.base.details.PagerModel;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.base.project.MonthWeekDayReportActivity;
import com.mellania.ejianli.base.project.testblock.TestBlockReminderActivity;
import com.mellania.ejianli.bean.AuthStudyBean;
import com.mellania.ejianli.bean.CommonModuleListBean;
import com.mellania.ejianli.bean.DangerousUserBean;
import com.mellania.ejianli.bean.EbimAuthEntity;
import com.mellania.ejianli.bean.EnvironmentDeviceListBean;
import com.mellania.ejianli.bean.GetComAccAuthorization;
import com.mellania.ejianli.bean.GetHouseDeliveryAuthorization;
import com.mellania.ejianli.bean.GetIndividualAuthorization;
import com.mellania.ejianli.bean.GetSmGroupMemberAuthority;
import com.mellania.ejianli.bean.PersonAttendanceDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.project.tasklist.JLTaskListActivity;
import com.mellania.ejianli.releaseManagement.ReleaseTaskActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.DesignDocumentActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.DrawListActivity;
import com.mellania.ejianli.ui.DrawZhuanyeListActivity;
import com.mellania.ejianli.ui.EbimAuthNet;
import com.mellania.ejianli.ui.InProjectBigEvents;
import com.mellania.ejianli.ui.InProjectDescription;
import com.mellania.ejianli.ui.InformListActivity;
import com.mellania.ejianli.ui.JournalListActivity;
import com.mellania.ejianli.ui.JournalManageActivity;
import com.mellania.ejianli.ui.LaowuShimingzhiListActivity;
import com.mellania.ejianli.ui.MeasureNodeListActivity;
import com.mellania.ejianli.ui.MeasureZuzhirenNodeListActivity;
import com.mellania.ejianli.ui.NoticeInterface;
import com.mellania.ejianli.ui.ReferenceMaterialActivity;
import com.mellania.ejianli.ui.Relatedparty;
import com.mellania.ejianli.ui.bim.NewBimListActivity;
import com.mellania.ejianli.ui.checkwork.CheckWorkListActivity;
import com.mellania.ejianli.ui.checkwork.CheckWorkModel;
import com.mellania.ejianli.ui.contract.ContractsActivity;
import com.mellania.ejianli.ui.cqsign.GeneralSignatureManagerActivity;
import com.mellania.ejianli.ui.dailymanager.ReportSchemeAcceptanceActivity;
import com.mellania.ejianli.ui.dailymanager.SJYTeamManagerActivity;
import com.mellania.ejianli.ui.dailymanager.SideProtectionActivity;
import com.mellania.ejianli.ui.dailymanager.contentvalidation.ContentValidationActivity;
import com.mellania.ejianli.ui.dailymanager.designachievements.QuotaAchievementsActivity;
import com.mellania.ejianli.ui.dailymanager.designreview.DesignReviewActivity;
import com.mellania.ejianli.ui.dailymanager.designschedule.DsesignScheduleActivity;
import com.mellania.ejianli.ui.dailymanager.discharge.DischargeActivity;
import com.mellania.ejianli.ui.dailymanager.elevator.ElevatorVersionActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentModel;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.EnvironmentalMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.NewEnvironmentalMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.jianlireport.JianliQuarterlyReportActivity;
import com.mellania.ejianli.ui.dailymanager.powermonitoring.PowerMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.HazardsActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.IdentityIdentificationActivity;
import com.mellania.ejianli.ui.dailymanager.quotadesign.QuotaDesignActivity;
import com.mellania.ejianli.ui.dailymanager.reportcheck.ReportCheckActivity;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneTwoActivity;
import com.mellania.ejianli.ui.dailymanager.uavvideo.UavVideoListActivity;
import com.mellania.ejianli.ui.dailymanager.watermonitoring.WaterMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.WorkOrderManagementActivity;
import com.mellania.ejianli.ui.designchange.DesignChangeActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.EngineeringRecruitmentActivity;
import com.mellania.ejianli.ui.finalacceptance.CompletionAcceptanceActivity;
import com.mellania.ejianli.ui.forcedranking.ForcedRankingActivity;
import com.mellania.ejianli.ui.house.PayHouseActivity;
import com.mellania.ejianli.ui.jianlijibao.JianLiJibaoListActivity;
import com.mellania.ejianli.ui.jintai.SpecialEquipmentMainActivity;
import com.mellania.ejianli.ui.jintai.SpecialEquipmentTwoMainActivity;
import com.mellania.ejianli.ui.jintai.SpecialPersonnelMainActivity;
import com.mellania.ejianli.ui.jintai.SpecialPersonnelTwoMainActivity;
import com.mellania.ejianli.ui.jintai.safety.SafetyEnvironmentalMainActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkMainActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy.SafetyEducationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd.SafetyFileFolderActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RoutinePatrolLocalActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.SafetyAcceptanceActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousDataNodeActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousSettingActivity;
import com.mellania.ejianli.ui.jlhl.rubbishmanage.RubbishManageActivity;
import com.mellania.ejianli.ui.jlhl.task.JiafangbaoyanHuizongListActivity;
import com.mellania.ejianli.ui.jlhl.task.JianliBaoyanHuizongTaskListAcitivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongBaoyanHuizongTaskListAcitivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongfangTaskManageActivity;
import com.mellania.ejianli.ui.jlhl.task.TaskManageActivity;
import com.mellania.ejianli.ui.jlhl.task.WorkPathActivity;
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProceedNotifitionList;
import com.mellania.ejianli.ui.jlhl.tzzl.NotificationDirectiveActivity;
import com.mellania.ejianli.ui.jlhl.yjgl.ContingencyManageActivity;
import com.mellania.ejianli.ui.leader.JiafangLeaderManageActivity;
import com.mellania.ejianli.ui.leader.JiafangLeaderZcqyListActivity;
import com.mellania.ejianli.ui.leader.LeaderScheduleListActivity;
import com.mellania.ejianli.ui.monitor.RealTimeMonitorListActivity;
import com.mellania.ejianli.ui.monthlypricing.MonthlyPricingActivity;
import com.mellania.ejianli.ui.newhostory.HistoryMainActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.ui.partypolicy.PartyPolicyMainActivity;
import com.mellania.ejianli.ui.personnel.CheckOnWorkActivity;
import com.mellania.ejianli.ui.personnel.PersonnelManageActivity;
import com.mellania.ejianli.ui.qhj.checkcountscore.CheckCountActivity;
import com.mellania.ejianli.ui.qhj.checkcountscore.CheckScoreActivity;
import com.mellania.ejianli.ui.qhj.inspectioncheck.InspectionCheckActivity;
import com.mellania.ejianli.ui.qhj.inspectioncount.InspectionCountListActivity;
import com.mellania.ejianli.ui.qhj.inspectionplan.QhInspectionPlanActivity;
import com.mellania.ejianli.ui.qhj.locallight.LocalLightActivity;
import com.mellania.ejianli.ui.qhj.projectscore.ProjectScoreActivity;
import com.mellania.ejianli.ui.qhj.routinginspection.QhInspectionActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityInspectionActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityJLSGInspectionActivity;
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.DailyinspectionMainActivity;
import com.mellania.ejianli.ui.safemanager.SafeHazardActivity;
import com.mellania.ejianli.ui.schedule.ScheduleContractBiddingActivity;
import com.mellania.ejianli.ui.schedule.ScheduleMainActivity;
import com.mellania.ejianli.ui.signaturechongqing.SignatureManagerActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupManageActivity;
import com.mellania.ejianli.ui.workreport.WorkReportActivity;
import com.mellania.ejianli.ui.zlaj.QualitySecurityCheckPalnActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.util.SpaceItemDecoration;
import com.mellania.util.SwipeItemLayout;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's shortcut modules for the current project group in a four-column grid. Tapping a
 * tile opens its module. Edit mode allows deleting and reordering tiles, and the result is saved
 * only through updateModule.
 */
public class CommonModuleActivity extends BaseActivity {


    private SuperRecyclerView super_recycler_view;
    private LinearLayout ll_all;
    private List<CommonModuleListBean.CommonModuleBean> moduleList;
    private String project_group_id;
    private String project_group_name;
    private String project_id;
    private String userLevel;
    private String unit_type;
    private String system;
    /**
     * True from onRight1Click until a save succeeds. While it is set, tiles show a delete icon,
     * taps do not open modules, dragging is allowed, and the second title button saves instead of
     * opening the add screen.
     */
    private boolean updateOperate;
    private BaseRecyclerViewAdapter<CommonModuleListBean.CommonModuleBean> adapter;
    private static final int ADD_MODULE = 1;
    private static final int SELECT_FLOOR_JL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        setListener();
        // The edit icon is set only after setData has built the adapter, so onRight1Click always
        // has an adapter to refresh.
        getData();
        setBaseTitle("我的模块");
    }

    private void fetchIntent() {
        // These values are read once here, so later changes in SpUtils are not seen until the
        // activity is recreated.
        project_id = SpUtils.getInstance(context).get("project_id", "");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        project_group_name = SpUtils.getInstance(context).get("project_group_name", "");
        userLevel = SpUtils.getInstance(context).get("userlevel", "");
        unit_type = SpUtils.getInstance(context).get("unit_type", "");
        // The key is "sytem" as stored. The int is turned into a decimal string, "0" when the key
        // is absent, because the checks below compare it with strings such as "3".
        system = "" + SpUtils.getInstance(context).getInt("sytem", 0);
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

    }

    private void setListener() {
        // The grid layout is why getMovementFlags allows dragging in all four directions.
        super_recycler_view.setLayoutManager(new GridLayoutManager(context, 4));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        super_recycler_view.addItemDecoration(new SpaceItemDecoration(2));
        // initHelper attaches to super_recycler_view, so bindViews must run first.
        initHelper();

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Hides both icons and turns the second button into the save button. The full refresh
        // rebinds every tile so convert shows the delete icons.
        setRight1ResouceId(0);
        setRight2ResouceId(0);
        updateOperate = true;
        setRight2Text("完成");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        // The same button saves the edited list in edit mode and opens the add screen otherwise.
        if (updateOperate) {
            updateModule();
        } else {
            startActivityForResult(new Intent(this, AddCommonModuleActivity.class), ADD_MODULE);
        }

    }

    /**
     * Sends the whole current list in display order; each entry's sequence is its 1-based position
     * as a string, so the third tile gets "3". Tiles deleted in edit mode are simply absent from
     * what is sent. When the list is empty the moudelList key is left out and the body carries
     * only projectGroupId.
     */
    private void updateModule() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        Map<String, Object> map = new HashMap<>();
        map.put("projectGroupId", SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null));
        if (Util.isListNotNull(moduleList)) {
            List<ModuleBean> updateList = new ArrayList<>();
            for (int i = 0; i < moduleList.size(); i++) {
                ModuleBean moduleBean = new ModuleBean();
                CommonModuleListBean.CommonModuleBean bean = moduleList.get(i);
                moduleBean.dhytMoudelId = bean.dhytMoudelId;
                moduleBean.sequence = (i + 1) + "";
                updateList.add(moduleBean);
            }
            map.put("moudelList", updateList);
        }
        try {
            // If serialization fails, the stack trace is printed and the request is still sent
            // without a body.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dialog dialog = Util.createProgressDialog(this.context, "请求中...");
        dialog.show();
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateModuleMyMoudel, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                UtilLog.e("tag", s.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so a malformed reply that ends in
                    // the catch does not leave it showing.
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // A non-numeric errcode throws inside parseInt and ends in the catch with no
                    // message.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("修改成功");
                        // Leaves edit mode before reloading. The reload sets the edit and add
                        // icons again and builds a fresh adapter.
                        updateOperate = false;
                        getData();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    private void getData() {
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));

        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null));
        // platformId is sent as the fixed "3" together with the app's version name.
        params.addQueryStringParameter("platformId", "3");
        params.addQueryStringParameter("version", Util.getVersionName(this.context));
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getModuleMyMoudelList, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("tag", s.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // On success, msg holds the JSON of the module list itself.
                        CommonModuleListBean commonModuleListBean = JsonUtils.ToGson(msg, CommonModuleListBean.class);
                        if (Util.isListNotNull(commonModuleListBean.moudelList)) {
                            moduleList = commonModuleListBean.moudelList;
                            setData();
                            setRight1ResouceId(R.drawable.common_module_update);
                            setRight2ResouceId(R.drawable.new_add);


                        } else {
                            // With no modules, only the add button is offered and the empty state
                            // is shown.
                            setRight2ResouceId(R.drawable.new_add);
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {

        // A new adapter is built on every successful load.
        adapter = new BaseRecyclerViewAdapter<CommonModuleListBean.CommonModuleBean>(context, moduleList, R.layout.item_common_module) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder viewHolder, CommonModuleListBean.CommonModuleBean bean) {
                viewHolder.setImageUrl(CommonModuleActivity.this.context, R.id.iv_icon, R.drawable.module_loading_icon, R.drawable.module_error_icon, bean.logo);
                viewHolder.setText(R.id.tv_name, bean.name);
                // The count badge is always hidden on this screen.
                viewHolder.setVisible(R.id.tv_count, View.GONE);
                if (updateOperate) {
                    viewHolder.setVisible(R.id.iv_delete, View.VISIBLE);
                } else {
                    viewHolder.setVisible(R.id.iv_delete, View.GONE);
                }
                // The listener is attached on every bind, but the icon is visible only in edit
                // mode.
                viewHolder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at the holder's position at click time. The deletion
                        // is local until updateModule sends the list.
                        moduleList.remove(getPosition(viewHolder));
                        notifyDataSetChanged();
                        UtilLog.e("tag", moduleList.size() + "moduleList.size()");
                    }
                });


            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<CommonModuleListBean.CommonModuleBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CommonModuleListBean.CommonModuleBean bean, int position) {
                // Taps are ignored while editing so that rearranging never opens a module.
                if (!updateOperate) {
                    startActivityNext(bean);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, CommonModuleListBean.CommonModuleBean bean, int position) {
                return false;
            }
        });
        super_recycler_view.setAdapter(adapter);

    }

    private void initHelper() {
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //只在编辑状态下允许拖动
                int dragFlags = 0;
                // Outside edit mode the drag flags stay 0, so a long press never starts a drag
                // even though isLongPressDragEnabled always returns true. Swipe flags are always
                // 0, so onSwiped is never called.
                if (updateOperate) {
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    }
                }


                return makeMovementFlags(dragFlags, 0);

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if(!updateOperate){
                    return  true;
                }
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // Moving by a chain of adjacent swaps keeps every other tile in order. For
                // example, moving from 1 to 4 swaps (1,2), (2,3) and (3,4): the dragged tile lands
                // at 4 and tiles 2 to 4 each shift up one. A single swap would exchange only the
                // two end tiles.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(moduleList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(moduleList, i, i - 1);
                    }
                }
                // notifyItemMoved only animates the move; the full rebind happens in clearView
                // after the drop.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }


            @Override
            public boolean isLongPressDragEnabled() {
                //长按开始拖拽
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //当item被选中时会回调
                if (updateOperate) {
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        viewHolder.itemView.setBackgroundColor(Color.parseColor("#126B8FDF"));
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // Gives a 70 ms vibration when a drag starts in edit mode.
                        vibrator.vibrate(70);
                    }

                }

                // The super call runs last and for every state, including idle.
                super.onSelectedChanged(viewHolder, actionState);

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //当动作停止或取消时回调
                super.clearView(recyclerView, viewHolder);
                // After a drop, a full rebind makes every holder's position match the reordered
                // moduleList again. The delete click handlers look up the position at click time,
                // so they then remove the right entry.
                if (updateOperate) {
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    adapter.notifyDataSetChanged();
                }

            }
        });
        mItemTouchHelper.attachToRecyclerView(super_recycler_view.getRecyclerView());
    }

    /**
     * One entry of the reorder request: the module id and its 1-based position as a string.
     */
    class ModuleBean {
        String sequence;
        String dhytMoudelId;
    }


    /**
     * Chooses the screen from dhytMoudelId. Unknown ids fall to default and do nothing. Some ids
     * share a target: "11" and "87", and "67" and "110". A few cases quietly do nothing for
     * certain unit and level combinations.
     */
    private void startActivityNext(CommonModuleListBean.CommonModuleBean commonModuleBean) {
        switch (commonModuleBean.dhytMoudelId) {
            case "1":

                // Jianli users at levels 2 to 4 go straight to task management once a unit project
                // is chosen; otherwise the floor picker is opened with toPage so it can continue
                // there itself. All other users pick a floor for a result, which onActivityResult
                // turns into the JL task list.
                if (Util.isCurrentUnitIsJianli(context) && ("2".equals(userLevel) || "3".equals(userLevel) || "4".equals(userLevel))) {
                    Intent intentTask;
                    if (!StringUtil.isNullOrEmpty(project_id)) {
                        intentTask = new Intent(context, TaskManageActivity.class);
                        intentTask.putExtra("moduleId", commonModuleBean.dhytMoudelId);
                    } else {
                        ToastUtils.show("请先选择单位工程");
                        intentTask = new Intent(context, ProjectFloorSelectActivity.class);
                        intentTask.putExtra("moduleId", commonModuleBean.dhytMoudelId);
                        intentTask.putExtra("toPage", UtilVar.TO_PAGE_GCHL_FLOOR_TASK_MANAGE);
                    }

                    startActivity(intentTask);
                } else {
                    ToastUtils.show("请先选择单位工程");
                    Intent intentTask = new Intent(context, ProjectFloorSelectActivity.class);
                    intentTask.putExtra("moduleId", commonModuleBean.dhytMoudelId);
                    startActivityForResult(intentTask, SELECT_FLOOR_JL);
                }
                break;
            case "2":
                Intent intentNotice = new Intent(context, NoticeInterface.class);
                startActivity(intentNotice);
                break;
            case "3":
                Intent intent_meet = new Intent(context, InformListActivity.class);
                intent_meet.putExtra("projectId", project_group_id);
                intent_meet.putExtra("people_chose_type", 14);
                intent_meet.putExtra("kind", "0");
                startActivity(intent_meet);
                break;
            case "4"://竣工验收
                initCompletionAcceptanceAuthorization();
                break;
            case "5"://大事记
                Intent intent_used_relic = new Intent(context, InProjectBigEvents.class);
                startActivity(intent_used_relic);
                break;
            case "6": //日志管理
                Intent journal_manage = new Intent(context, JournalManageActivity.class);
                journal_manage.putExtra("module", 1);
                startActivity(journal_manage);
                break;
            case "7": //统计上报
                Intent monthWeekDayReport = new Intent(context, MonthWeekDayReportActivity.class);
                monthWeekDayReport.putExtra("project_group_id", project_group_id);
                monthWeekDayReport.putExtra("projectinfo", SpUtils.getInstance(context).getString("peojectgroupinfo", ""));
                startActivity(monthWeekDayReport);

                break;
            case "8": //危大工程
                getDangerUserAuth();
                break;
            case "9":
                initMeasureAuthority();
                break;
            case "10": //分户验收
                initFhysAuthorization();
                break;
            case "11"://工程概况
                Util.openProjectConstruction(context, project_group_id);
                break;
            case "14"://我的进度执行通知
                Intent progress_notice = new Intent(context, ProceedNotifitionList.class);
                startActivity(progress_notice);
                break;
            case "15"://进度会议 (项目组)
                Intent intent_meeting2 = new Intent(context, Meeting.class);
                intent_meeting2.putExtra("showAdd", true);
                intent_meeting2.putExtra("project_group_name", project_group_name);
                startActivity(intent_meeting2);
                break;
            case "16"://进度会议(施工方)
                Intent shigongFang = new Intent(context, Meeting.class);
                shigongFang.putExtra("meeting_belong", 1);
                shigongFang.putExtra("projectId", project_group_id);
                shigongFang.putExtra("comefrom", "ShigongfangManageActivity");
                shigongFang.putExtra("showAdd", true);
                shigongFang.putExtra("project_group_name", project_group_name);
                startActivity(shigongFang);
                break;
            case "17":
                Intent allNotify = new Intent(context, ReleaseTaskActivity.class);
                allNotify.putExtra("projectId", project_group_id);
                startActivity(allNotify);
                break;
            case "18": //交房验收
                initHouseDeliveryAuthorization();
                break;
            case "19":
                Util.openNewProcessCheck(context);
                break;
            case "20":
                Util.openGxys(context);
                break;
            case "21"://安全环保
                startActivity(new Intent(context, SafetyEnvironmentalMainActivity.class));
                break;
            case "22":
                Intent qualityModel1;
                // Units that are neither Jianli nor Shigongfang get the general inspection screen.
                // The "model" extra is the only difference between cases "22", "23" and "28".
                if (!Util.isCurrentUnitIsJianli(context) && !Util.isCurrentUnitIsShigongfang(context)) {
                    qualityModel1 = new Intent(this, QualityInspectionActivity.class);
                } else {
                    qualityModel1 = new Intent(this, QualityJLSGInspectionActivity.class);
                }
                qualityModel1.putExtra("model", "1");
                startActivity(qualityModel1);
                break;
            case "23":
                Intent qualityModel3;
                if (!Util.isCurrentUnitIsJianli(context) && !Util.isCurrentUnitIsShigongfang(context)) {
                    qualityModel3 = new Intent(this, QualityInspectionActivity.class);
                } else {
                    qualityModel3 = new Intent(this, QualityJLSGInspectionActivity.class);
                }
                qualityModel3.putExtra("model", "3");
                startActivity(qualityModel3);
                break;
            case "24":
                // Unit types "1" and "7" get the second variant of the screen; all others get the
                // first. Case "25" follows the same rule.
                startActivity(!"1".equals(unit_type) && !"7".equals(unit_type)
                        ? new Intent(context, SpecialPersonnelMainActivity.class)
                        : new Intent(context, SpecialPersonnelTwoMainActivity.class));
                break;
            case "25":
                startActivity(!"1".equals(unit_type) && !"7".equals(unit_type)
                        ? new Intent(context, SpecialEquipmentMainActivity.class)
                        : new Intent(context, SpecialEquipmentTwoMainActivity.class));
                break;
            case "26":
                startActivity(new Intent(context, SafeHazardActivity.class));
                break;
            case "27":
                startActivity(new Intent(context, DailyinspectionMainActivity.class));
                break;
            case "28":
                Intent qualityModel2;
                if (!Util.isCurrentUnitIsJianli(context) && !Util.isCurrentUnitIsShigongfang(context)) {
                    qualityModel2 = new Intent(this, QualityInspectionActivity.class);
                } else {
                    qualityModel2 = new Intent(this, QualityJLSGInspectionActivity.class);
                }
                qualityModel2.putExtra("model", "2");
                startActivity(qualityModel2);
                break;
            case "29":
                // Without a chosen unit project, the floor picker opens with moduleId "29" and the
                // matching toPage instead of the summary list.
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        startActivity(new Intent(context, ShigongBaoyanHuizongTaskListAcitivity.class));
                    } else if (Util.isCurrentUnitIsJianli(context)) {
                        startActivity(new Intent(context, JianliBaoyanHuizongTaskListAcitivity.class));
                    } else {
                        startActivity(new Intent(context, JiafangbaoyanHuizongListActivity.class));
                    }
                } else {
                    ToastUtils.show("请先选择单位工程");
                    Intent floorSelect = new Intent(context, ProjectFloorSelectActivity.class);
                    floorSelect.putExtra("moduleId", "29");
                    floorSelect.putExtra("toPage", UtilVar.TO_PAGE_GCHL_FLOOR_SGBY);
                    startActivity(floorSelect);
                }
                break;
            case "30":
                Intent shigongTask;
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    shigongTask = new Intent(context, ShigongfangTaskManageActivity.class);
                    shigongTask.putExtra("moduleId", "30");
                } else {
                    ToastUtils.show("请先选择单位工程");
                    shigongTask = new Intent(context, ProjectFloorSelectActivity.class);
                    shigongTask.putExtra("moduleId", "30");
                    shigongTask.putExtra("toPage", UtilVar.TO_PAGE_GCHL_FLOOR_SHIGONG_TASK);
                }
                startActivity(shigongTask);
                break;
            case "31":
                startActivity(new Intent(context, HistoryMainActivity.class));
                break;
            case "32":
                startActivity(new Intent(context, NotificationDirectiveActivity.class));
                break;
            case "33":
                Intent meeting3 = new Intent(context, Meeting.class);
                meeting3.putExtra("meeting_belong", 3);
                meeting3.putExtra("showAdd", true);
                meeting3.putExtra("project_group_name", project_group_name);
                startActivity(meeting3);
                break;
            case "34":
                Intent journal_manage2 = new Intent(context, JournalManageActivity.class);
                journal_manage2.putExtra("module", 2);
                startActivity(journal_manage2);
                break;
            case "35":
                Intent journal3;
                // Level "1" users get the journal management screen. Everyone else gets their own
                // journal list, identified by their stored user id, name and unit id.
                if ("1".equals(userLevel)) {
                    journal3 = new Intent(context, JournalManageActivity.class);
                } else {
                    String lookUserId = SpUtils.getInstance(context).getString("user_id", "");
                    String lookUserName = SpUtils.getInstance(context).getString("user_name", "");
                    String lookUserUnitId = SpUtils.getInstance(context).getString("unit_id", "");
                    journal3 = new Intent(context, JournalListActivity.class);
                    journal3.putExtra("lookUserId", lookUserId);
                    journal3.putExtra("lookUserName", lookUserName);
                    journal3.putExtra("lookUserUnitId", lookUserUnitId);
                }
                journal3.putExtra("module", 3);
                startActivity(journal3);
                break;
            case "36":
                // System "3" always goes to the drawing list. Otherwise, level 5 users in unit
                // types "2" or "3" get nothing.
                if ("3".equals(system)) {
                    Intent drawList = new Intent(context, DrawListActivity.class);
                    drawList.putExtra("pageType", 0);
                    drawList.putExtra("file_type", "1");
                    startActivity(drawList);
                    break;
                }
                if (("2".equals(unit_type) || "3".equals(unit_type)) && "5".equals(userLevel)) {
                    break;
                }
                Intent designFile = new Intent(context, DesignFileListActivity.class);
                designFile.putExtra("assign_guajie", false);
                startActivity(designFile);
                break;
            case "37":
                Intent zhuanyeList = new Intent(context, DrawZhuanyeListActivity.class);
                zhuanyeList.putExtra("file_type", "3");
                startActivity(zhuanyeList);
                break;
            case "39":
                // These four unit types get nothing for this module.
                if ("5".equals(unit_type) || "6".equals(unit_type) || "9".equals(unit_type) || "17".equals(unit_type)) {
                    break;
                }
                Intent informKind2 = new Intent(context, InformListActivity.class);
                informKind2.putExtra("kind", "2");
                startActivity(informKind2);
                break;
            case "40":
                getPartyAuth();
                break;
            case "41":
                Util.startToZonghezhanshiActivity(context);
                break;
            case "42":
                startActivity(new Intent(context, LeaderScheduleListActivity.class));
                break;
            case "43":
                Intent leaderManage = new Intent(context, JiafangLeaderManageActivity.class);
                leaderManage.putExtra("project_group_id", "" + project_group_id);
                leaderManage.putExtra("project_group_name", project_group_name);
                startActivity(leaderManage);
                break;
            case "44":
                startActivity(new Intent(context, JiafangLeaderZcqyListActivity.class));
                break;
            case "45":
                startActivity(new Intent(context, ForcedRankingActivity.class));
                break;
            case "46":
                startActivity(new Intent(context, TestBlockReminderActivity.class));
                break;
            case "48":
                Intent designDocument = new Intent(context, DesignDocumentActivity.class);
                if (project_id != null) {
                    designDocument.putExtra("project_name", SpUtils.getInstance(context).getString("project_name", ""));
                    designDocument.putExtra("projectId", project_id);
                }
                startActivity(designDocument);
                break;
            case "49":
                startActivity(new Intent(context, WorkPathActivity.class));
                break;
            case "50":
                startActivity(new Intent(context, Relatedparty.class));
                break;
            case "51": //工作报告
                Intent inform_list = new Intent(context, WorkReportActivity.class);
                inform_list.putExtra("projectInfo", SpUtils.getInstance(context).getString("peojectgroupinfo", ""));
                inform_list.putExtra("project_group_id", project_group_id);
                startActivity(inform_list);
                break;
            case "52":
                startActivity(new Intent(context, InProjectDescription.class));
                break;
            case "53":
                Intent referenceMaterial = new Intent(context, ReferenceMaterialActivity.class);
                referenceMaterial.putExtra("system", system);
                startActivity(referenceMaterial);
                break;
            case "54":
                // Province "27" also needs the ChongQingSign unit check; returning here has the
                // same effect as break because nothing follows the switch. Province "1" gets the
                // general signature screen, and any other province gets nothing.
                if ("27".equals(SpUtils.getInstance(context).getString("province_id", ""))) {
                    if (!ChongQingSign.INSTANCE.unitIsChongqing(activity)) {
                        return;
                    }
                    Intent signIntent = new Intent(context, SignatureManagerActivity.class);
                    signIntent.putExtra("seal_type", "3");
                    startActivity(signIntent);
                    break;
                }
                if ("1".equals(SpUtils.getInstance(context).getString("province_id", ""))) {
                    Intent generalSignIntent = new Intent(activity, GeneralSignatureManagerActivity.class);
                    generalSignIntent.putExtra("seal_type", "3");
                    startActivity(generalSignIntent);
                }
                break;
            case "55":
                Intent intent_quality_report = new Intent(context, SafetyFileFolderActivity.class);
                intent_quality_report.putExtra("kind", "-1");
                intent_quality_report.putExtra("title", "质量报告");
                startActivity(intent_quality_report);
                break;
            case "56"://安全巡查(新)
                Intent safeLocal = new Intent(context, RoutinePatrolLocalActivity.class);
                startActivity(safeLocal);
                break;
            case "57"://安全验收
                startActivity(new Intent(context, SafetyAcceptanceActivity.class));
                break;
            case "58"://安全教育
                startActivity(new Intent(context, SafetyEducationActivity.class));
                break;
            case "59"://安全档案
                Intent intent_safety_file = new Intent(context, SafetyFileFolderActivity.class);
                intent_safety_file.putExtra("kind", "1");
                intent_safety_file.putExtra("title", "安全检查档案");
                startActivity(intent_safety_file);
                break;
            case "62"://现场巡查（智评）
                Intent qhIntent = new Intent(context, QhInspectionActivity.class);
                qhIntent.putExtra("project_group_id", project_group_id);
                startActivity(qhIntent);
                break;
            case "63"://质询检查 智评
                Intent inspectionIntent = new Intent(context, InspectionCheckActivity.class);
                inspectionIntent.putExtra("project_group_id", project_group_id);
                startActivity(inspectionIntent);
                break;
            case "64"://考核台账 智评
                Intent checkCountintent = new Intent(context, CheckCountActivity.class);
                startActivity(checkCountintent);
                break;
            case "65"://考核计分 智评
                // All of these unit types only get the "not yet open" toast.
                if (Util.isCurrentUnitIsZhengFu(context) || Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJianli(context)) {
                    ToastUtils.show("暂未开放");
                    return;
                }
                Intent checkScoreintent = new Intent(context, CheckScoreActivity.class);
                startActivity(checkScoreintent);
                break;
            case "66"://本地巡查 智评
                Intent localLightIntent = new Intent(context, LocalLightActivity.class);
                startActivity(localLightIntent);
                break;
            case "67"://施工方案验收 智评
                Intent planIntent = new Intent(context, ReportSchemeAcceptanceActivity.class);
                planIntent.putExtra("type", "sgfa");
                planIntent.putExtra("showRemind", true);
                startActivity(planIntent);
                break;
            case "68"://质量安检计划 智评
                Intent qualitySecurityIntent = new Intent(context, QualitySecurityCheckPalnActivity.class);
                startActivity(qualitySecurityIntent);
                break;
            case "69"://巡检计划 智评
                Intent qhInspectionIntent = new Intent(context, QhInspectionPlanActivity.class);
                startActivity(qhInspectionIntent);
                break;
            case "70"://巡检统计 智评
                Intent scoreIntent = new Intent(context, InspectionCountListActivity.class);
                startActivity(scoreIntent);
                break;
            case "71"://巡检计分 智评
                Intent scoreIntent2 = new Intent(context, ProjectScoreActivity.class);
                startActivity(scoreIntent2);
                break;
            case "72":
                Intent intentTowerCane = new Intent(context, TowerCraneTwoActivity.class);
                startActivity(intentTowerCane);
                break;
            case "73"://实时监控
                startActivity(new Intent(context, RealTimeMonitorListActivity.class));
                break;

            case "74"://考勤管理
                getAttendanceAuth();
                break;
            case "120": //人员管理
                Intent personManage = new Intent(context, PersonnelManageActivity.class);
                personManage.putExtra("project_group_id", project_group_id);
                startActivity(personManage);
                break;
            case "75":
                startActivity(new Intent(context, HazardsActivity.class));
                break;
            case "76"://扬尘监测
                // The device id is cached under the project group id itself, and its content under
                // the group id with the device id appended. For example, group "12" with device
                // "5" reads key "125". With a cached id the monitoring screen opens at once with
                // both values; otherwise the device list is fetched first.
                String smart_environment_id = SpUtils.getInstance(context).getString(project_group_id, "");
                if (!StringUtil.isNullOrEmpty(smart_environment_id)) {
                    String content = SpUtils.getInstance(context).getString(project_group_id + smart_environment_id, "");
                    Intent environmental = new Intent(context, EnvironmentalMonitoringActivity.class);
                    environmental.putExtra("smart_environment_id", smart_environment_id);
                    environmental.putExtra("content", content);
                    startActivity(environmental);
                } else {
                    final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
                    dialog.show();
                    EnvironmentModel.getdevices(context, project_group_id, "-1", new OnRequestListener<EnvironmentDeviceListBean>() {

                        @Override
                        public void onSuccess(EnvironmentDeviceListBean objectBean) {
                            dialog.dismiss();
                            // If devices exist, the monitoring screen opens without the cached
                            // extras. If there are none, non-customer units get the new-device
                            // screen and customer units only get a toast.
                            if (objectBean.devices != null && objectBean.devices.size() > 0) {
                                Intent environmental = new Intent(context, EnvironmentalMonitoringActivity.class);
                                startActivity(environmental);
                            } else if (!Util.isCurrentUnitIsCustomer(context)) {
                                Intent environmental = new Intent(context, NewEnvironmentalMonitoringActivity.class);
                                startActivity(environmental);
                            } else {
                                ToastUtils.show("暂无设备");
                            }
                        }

                        @Override
                        public void onTimeOut(String msg) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(String msg) {
                            dialog.dismiss();
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg + "");
                        }
                    });
                }
                break;
            case "77"://应急管理
                // Shigongfang users at level 5 get nothing unless system is "3". Case "78" applies
                // the same rule.
                if ((Util.isCurrentUnitIsShigongfang(context) && "5".equals(userLevel)) && !"3".equals(system)) {
                    break;
                }
                Intent emergencyManage = new Intent(context, ContingencyManageActivity.class);
                startActivity(emergencyManage);
                break;
            case "78"://垃圾管理
                if ((Util.isCurrentUnitIsShigongfang(context) && "5".equals(userLevel)) && !"3".equals(system)) {
                    break;
                }
                Intent rubbishManage = new Intent(context, RubbishManageActivity.class);
                startActivity(rubbishManage);
                break;
            case "79"://劳务实名制
                Intent laowuIntent = new Intent(context, LaowuShimingzhiListActivity.class);
                startActivity(laowuIntent);
                break;

            case "80"://身份识别
                Intent intentIdentity = new Intent(context, IdentityIdentificationActivity.class);
                startActivity(intentIdentity);
                break;

            case "81"://排污监控
                Intent intentDischarge = new Intent(context, DischargeActivity.class);
                startActivity(intentDischarge);
                break;

            case "82"://用电监控
                Intent intentPowerMonitor = new Intent(context, PowerMonitoringActivity.class);
                startActivity(intentPowerMonitor);
                break;

            case "83"://用水监控
                Intent intentWaterMonitor = new Intent(context, WaterMonitoringActivity.class);
                startActivity(intentWaterMonitor);
                break;

            case "84"://电梯监控
                Intent intentElevatorVersion = new Intent(context, ElevatorVersionActivity.class);
                startActivity(intentElevatorVersion);
                break;

            case "85"://防塌方监控
                Intent intentSideProtection = new Intent(context, SideProtectionActivity.class);
                startActivity(intentSideProtection);
                break;

            case "86"://无人机视频
                Intent intentUavVideo = new Intent(context, UavVideoListActivity.class);
                startActivity(intentUavVideo);
                break;
            case "87"://工程概况
                Util.openProjectConstruction(context, project_group_id);
                break;
            case "88":
                getPlanAuth();
                break;

            case "90":
                startActivity(new Intent(context, SJYTeamManagerActivity.class));
                break;

            case "91":
                startActivity(new Intent(context, ContractsActivity.class));
                break;

            case "92":
                // Design institute units open the schedule directly. Everyone else must pass the
                // design team check with code "5".
                if (Util.isCurrentUnitIsSheJiYuan(context)) {
                    Intent intent = new Intent(context, DsesignScheduleActivity.class);
                    intent.putExtra("file_module", 2);
                    startActivity(intent);
                } else {
                    getAuth("5");
                }
                break;
            case "93":
                getAuth("1");
                break;
            case "94":
                getAuth("4");
                break;
            case "95":
                getAuth("3");
                break;
            case "96":
                getAuth("2");
                break;
            case "97"://设计变更（建设方）
                Intent intent_design_change2 = new Intent(context, DesignChangeActivity.class);
                intent_design_change2.putExtra("project_group_id", project_group_id);
                intent_design_change2.putExtra("type", "2");
                intent_design_change2.putExtra("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
                startActivity(intent_design_change2);
                break;
            case "98"://设计档案
                Intent intent_dengerous_file = new Intent(context, DesignFileListActivity.class);
                intent_dengerous_file.putExtra("assign_guajie", false);
                startActivity(intent_dengerous_file);
                break;
            case "99":
                Intent intent = new Intent(context, ReleaseTaskActivity.class);
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("people_chose_type", 14);
                startActivity(intent);
                break;
            case "100"://bim
                getBimAuth();
                break;
            case "101": //设计变更
                // Contract type "1" together with isAiManage marks a paid module. Case "106" and
                // the contract and house delivery checks apply the same test.
                if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", "")) && Util.isAiManage(context)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "付费使用");
                } else {
                    Intent intent_design_change = new Intent(context, DesignChangeActivity.class);
                    intent_design_change.putExtra("project_group_id", project_group_id);
                    intent_design_change.putExtra("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
                    intent_design_change.putExtra("type", "1");
                    startActivity(intent_design_change);
                }
                break;

            case "102":
                getContractAuth();
                break;
            case "103"://合同列表
                Util.openContracts(context);
                break;
            case "104":

                Util.startToMaterialActivity(context);
                break;
            case "105"://云招聘
                startActivity(new Intent(context, EngineeringRecruitmentActivity.class).putExtra("noShowTopTwo", true));
                break;
            case "106":// 月度计价
                if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", "")) && Util.isAiManage(context)) {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "付费使用");
                } else {
                    Intent monthPrice = new Intent(context, MonthlyPricingActivity.class);
                    monthPrice.putExtra("project_group_id", project_group_id);
                    monthPrice.putExtra("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
                    startActivity(monthPrice);
                }
                break;
            case "107":
                startActivity(new Intent(context, ReportCheckActivity.class));
                break;
            case "108":// 工单管理
                getWorkOrderAuth();
                break;
            case "109":
                Intent intent1 = new Intent(context, ReportSchemeAcceptanceActivity.class);
                intent1.putExtra("type", "ycljybg/sybg");
                intent1.putExtra("showRemind", true);
                startActivity(intent1);
                break;
            case "110": //施工方案验收
                Intent intent2 = new Intent(context, ReportSchemeAcceptanceActivity.class);
                intent2.putExtra("type", "sgfa");
                intent2.putExtra("showRemind", true);
                startActivity(intent2);
                break;
            case "111": //验收资料
                Intent intent3 = new Intent(context, ReportSchemeAcceptanceActivity.class);
                intent3.putExtra("type", "yszl");
                intent3.putExtra("showRemind", true);
                startActivity(intent3);
                break;
            case "112":
                Intent intent4 = new Intent(context, JianLiJibaoListActivity.class);
                startActivity(intent4);
                break;
            case "113": //季度报告
                Intent intent5 = new Intent(context, JianliQuarterlyReportActivity.class);
                startActivity(intent5);
                break;
            case "114": //安全管控
                Intent intent6 = new Intent(activity, AqgkMainActivity.class);
                startActivity(intent6);
                break;
            // The intent variable was declared in case "99" and stays in scope for the rest of the
            // switch block, so this case reuses it by assignment. Declaring another Intent named
            // intent here would not compile. Both branches return, so no break is needed.
            case "116":
                if (!TextUtils.isEmpty(project_group_id)){
                    intent = new Intent(context, Meeting.class);
                    intent.putExtra("meeting_belong", 2);
                    intent.putExtra("showAdd", true);
                    intent.putExtra("noJL", true);
                    startActivity(intent);
                    return;
                }else {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无项目，请联系运营人员!");
                    return;
                }
            case "117":
                Intent intent10 = new Intent(context, TeamAndGroupManageActivity.class);
                startActivity(intent10);
                break;
            case "118":
                Intent attendanceIntent = new Intent(context, EngineeringRecruitmentActivity.class);
                startActivity(attendanceIntent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Returning from the add screen reloads the list so newly added
        // modules appear.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_MODULE:
                    getData();
                    break;
                case SELECT_FLOOR_JL:
                    //选择工程后
                    String name = data.getStringExtra("name");
                    String id = data.getStringExtra("id");
                    boolean isProject = data.getBooleanExtra("isProject", false);
                    Intent intentTask = new Intent(context, JLTaskListActivity.class);
                    intentTask.putExtra("projectId", id);
                    intentTask.putExtra("project_name", SpUtils.getInstance(context).getString("project_group_name", ""));
                    intentTask.putExtra("name", name);
                    intentTask.putExtra("isProject", isProject);
                    startActivity(intentTask);
                    break;
            }

        }
    }

    /**
     * 判断是否具有工单管理权限
     */
    private void getWorkOrderAuth() {
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_group_id", project_group_id);

        String url = ConstantUtils.getWorkOrderAuth;
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "连接不成功");
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂未开通！");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        JSONObject jsonObject2 = new JSONObject(msg);
                        String auth = jsonObject2.getString("auth");
                        //auth为-1表示暂未开通
                        if (!TextUtils.isEmpty(auth) && !"-1".equals(auth)) {
                            // The saved value replaces whatever an earlier check left under
                            // work_order_auth.
                            SpUtils.getInstance(context).remove("work_order_auth");
                            SpUtils.getInstance(context).save("work_order_auth", auth);
                            Intent intent_BIM = new Intent(context, WorkOrderManagementActivity.class);
                            startActivity(intent_BIM);
                        } else {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂未开通！");
                        }
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂未开通！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getBimAuth() {
        // One EbimAuthNet is made lazily and reused on later taps. Only offAndOn "1" opens the BIM
        // list; fail() does nothing, so a failed check leaves no message.
        if (ebimAuthNet == null) {
            ebimAuthNet = new EbimAuthNet(context) {
                @Override
                public void getEntity(EbimAuthEntity bean) {
                    String offAndOn = bean.msg.authDetails.offAndOn;
                    if ("1".equals(offAndOn)) {
                        CommonModuleActivity.this.startActivity(new Intent(CommonModuleActivity.this.context, NewBimListActivity.class));
                    } else {
                        ToastUtils.show("付费使用");
                    }
                }

                @Override
                public void fail() {

                }
            };
        }
        ebimAuthNet.net();
    }

    private EbimAuthNet ebimAuthNet;


    /**
     * 设计小组 获取权限
     */
    private void getAuth(final String modelCode) {
        RequestParams params = new RequestParams();
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // Reads the group id from SpUtils again instead of using the field captured in
        // fetchIntent, and shadows that field. Jiafang units also send their unit_id.
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (Util.isCurrentUnitIsJiafang(context)) {
            params.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
        }
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在获取权限");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTeamUserAuthority, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "请求权限失败");
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context.getApplicationContext(), "获取权限失败");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "请求权限成功" + responseInfo.result);
                dialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String authority = jsonObject1.getString("authority");
                        authToPage(authority, modelCode);
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context.getApplicationContext(), "获取权限失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only authority "1", "2" or "3" counts as team membership. The flag, which is the modelCode
     * given to getAuth, picks the screen. Flags 1 to 4 pass the authority on; flag 5 opens the
     * schedule with file_module 2 and no authority.
     */
    private void authToPage(String auth, String flag) {
        if ("1".equals(auth) || "2".equals(auth) || "3".equals(auth)) {
            if ("1".equals(flag)) {
                Intent intent_quota_design = new Intent(context, QuotaDesignActivity.class);
                intent_quota_design.putExtra("authority", auth);
                startActivity(intent_quota_design);
            } else if ("2".equals(flag)) {
                Intent intent_quota_design = new Intent(context, QuotaAchievementsActivity.class);
                intent_quota_design.putExtra("authority", auth);
                startActivity(intent_quota_design);
            } else if ("3".equals(flag)) {
                Intent intent_quota_design = new Intent(context, ContentValidationActivity.class);
                intent_quota_design.putExtra("authority", auth);
                startActivity(intent_quota_design);
            } else if ("4".equals(flag)) {
                Intent intent_quota_design = new Intent(context, DesignReviewActivity.class);
                intent_quota_design.putExtra("authority", auth);
                startActivity(intent_quota_design);
            } else if ("5".equals(flag)) {
                Intent intent = new Intent(context, DsesignScheduleActivity.class);
                intent.putExtra("file_module", 2);
                startActivity(intent);
            }
        } else {
            ToastUtils.show("非设计小组成员，无权限");
        }
    }

    private void getPlanAuth() {
        final Dialog dialog = Util.createProgressDialog(context, "获取权限");
        Util.showDialog(dialog, context);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        // On an error or timeout the dialog closes and nothing opens. The contract check below
        // instead opens its screen with empty values.
        SmGroupMemberListModel.getSmGroupMemberAuthority(context, project_group_id, "0", new OnRequestListener<GetSmGroupMemberAuthority>() {
            @Override
            public void onSuccess(GetSmGroupMemberAuthority objectBean) {
                dialog.dismiss();
                toSchedule(objectBean.authority, objectBean.setting_status);
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {
                dialog.dismiss();
            }
        });
    }


    public void toSchedule(String authority, String setting_status) {
        final Intent sg_code_intent = new Intent(context, ScheduleMainActivity.class);
        sg_code_intent.putExtra("project_group_id", project_group_id);
        // Null values become "" so the schedule screen always receives both extras.
        if (authority != null) {
            sg_code_intent.putExtra("authority", authority);
        } else {
            sg_code_intent.putExtra("authority", "");
        }
        if (setting_status != null) {
            sg_code_intent.putExtra("setting_status", setting_status);
        } else {
            sg_code_intent.putExtra("setting_status", "");
        }
        sg_code_intent.putExtra("pageFrom", 1);
        startActivity(sg_code_intent);
    }


    private void getContractAuth() {
        final Dialog dialog = Util.createProgressDialog(context, "获取权限");
        Util.showDialog(dialog, context);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        SmGroupMemberListModel.getSmGroupMemberAuthority1(context, project_group_id, "10", 1, new OnRequestListener<GetSmGroupMemberAuthority>() {
            @Override
            public void onSuccess(GetSmGroupMemberAuthority objectBean) {
                dialog.dismiss();
                toContractSchedule(objectBean.authority, objectBean.setting_status);
            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                // A failed or timed-out lookup still opens the contract screen, with authority and
                // setting_status empty.
                toContractSchedule(null, null);
            }

            @Override
            public void onTimeOut(String msg) {
                dialog.dismiss();
                toContractSchedule(null, null);
            }
        });
    }

    public void toContractSchedule(String authority, String setting_status) {
        // The same paid gating as the other contract-bound modules: contract_type "1" together
        // with isAiManage only shows a toast.
        if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", "")) && Util.isAiManage(context)) {
            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "付费使用");
        } else {
            final Intent sg_code_intent = new Intent(context, ScheduleContractBiddingActivity.class);
            sg_code_intent.putExtra("project_group_id", project_group_id);
            sg_code_intent.putExtra("file_module", 1);
            if (authority != null) {
                sg_code_intent.putExtra("authority", authority);
            } else {
                sg_code_intent.putExtra("authority", "");
            }
            if (setting_status != null) {
                sg_code_intent.putExtra("setting_status", setting_status);
            } else {
                sg_code_intent.putExtra("setting_status", "");
            }
            startActivity(sg_code_intent);
        }
    }

    /**
     * 标准党务模块
     */
    private void getPartyAuth() {
        addXUtilThread(PagerModel.getPartyAuth(context, new OnRequestListener<AuthStudyBean>() {
            @Override
            public void onSuccess(AuthStudyBean objectBean) {
                if (objectBean != null) {
                    // Entry is allowed when either the personal or the group value is one of "0"
                    // to "3". Both values are passed on unchanged.
                    if ("0".equals(objectBean.is_auth) || "1".equals(objectBean.is_auth) || "2".equals(objectBean.is_auth) || "3".equals(objectBean.is_auth) || "0".equals(objectBean.group_is_auth) || "1".equals(objectBean.group_is_auth) || "2".equals(objectBean.group_is_auth) || "3".equals(objectBean.group_is_auth)) {
                        Intent party_policy = new Intent(context, PartyPolicyMainActivity.class);
                        party_policy.putExtra("is_auth", objectBean.is_auth);
                        party_policy.putExtra("group_is_auth", objectBean.group_is_auth);
                        startActivity(party_policy);
                    } else {
                        ToastUtils.show("暂无权限");
                    }
                } else {
                    ToastUtils.show("暂无权限");
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show("暂无权限");
            }

            // A timeout is ignored; nothing opens and no message is shown.
            @Override
            public void onTimeOut(String msg) {

            }
        }));
    }


    // 权限不足提示
    private void showIKnow() {
        final PopupWindow pw_show_describe = new PopupWindow(context);
        int screenWidth = Util.getScreenWidth(context);
        pw_show_describe.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is as wide as the screen less 40dp.
        pw_show_describe.setWidth(screenWidth - Util.dip2px(context, 40));
        View view_pw = View.inflate(context, R.layout.pw_no_auth, null);
        TextView tv_message = (TextView) view_pw.findViewById(R.id.tv_message);
        TextView tv_i_know = (TextView) view_pw.findViewById(R.id.tv_i_know);
        // The screen is dimmed to 0.7 alpha while the popup shows. It is restored both in the
        // dismiss listener and by the button, so every way of closing brings it back to 1.
        Util.setScreenAlpha(CommonModuleActivity.this, (float) 0.7);
        pw_show_describe.setContentView(view_pw);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        pw_show_describe.setBackgroundDrawable(new BitmapDrawable());
        pw_show_describe.setFocusable(true);
        pw_show_describe.setOutsideTouchable(true);
        pw_show_describe.showAtLocation(ll_all, Gravity.CENTER_VERTICAL, 0, 0);
        pw_show_describe.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(CommonModuleActivity.this, (float) 1);
            }
        });
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_show_describe.dismiss();
                Util.setScreenAlpha(CommonModuleActivity.this, (float) 1);
            }
        });
    }


    /**
     * 竣工验收权限获取
     */
    private void initCompletionAcceptanceAuthorization() {

        final Dialog dialog = Util.createProgressDialog(context, "正在获取竣工验收权限");
        dialog.show();
        String url = ConstantUtils.getComAccAuthorization + "/" + project_group_id;


        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                dialog.dismiss();
                ToastUtils.show("网络请求失败，请重新请求");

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
                        GetComAccAuthorization getComAccAuthorization = JsonUtils.ToGson(msg, GetComAccAuthorization.class);
                        // Authorization 0 is the granted case. A member's member_type is passed on
                        // as the authorization extra; failing that, client-side level 1 or 2 users
                        // get 3; otherwise the extra is left out.
                        if (getComAccAuthorization.authorization == 0) {
                            Intent intent_notice = new Intent(context, CompletionAcceptanceActivity.class);
                            if (getComAccAuthorization.managerDetails != null && !StringUtil.isNullOrEmpty(getComAccAuthorization.managerDetails.user_id)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("managerDetailBean", getComAccAuthorization.managerDetails);
                                intent_notice.putExtras(bundle);
                            }

                            if (getComAccAuthorization.memeberUserDetails != null && !StringUtil.isNullOrEmpty(getComAccAuthorization.memeberUserDetails.user_id)) {
                                intent_notice.putExtra("authorization", Util.parseInt(getComAccAuthorization.memeberUserDetails.member_type));
                            } else {
                                if (Util.isCurrentUnitIsJiafang(context) && ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context)))) {
                                    intent_notice.putExtra("authorization", 3);
                                }
                            }
                            startActivity(intent_notice);
                        } else {
                            // When access is refused, the chat dialog points to the named manager
                            // if there is one; otherwise a plain toast is shown.
                            if (getComAccAuthorization.managerDetails != null && getComAccAuthorization.managerDetails.user_id != null) {
                                showChatDialog(getComAccAuthorization.managerDetails.user_id, getComAccAuthorization.managerDetails.user_name);
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "暂无权限");
                            }

                        }


                    } else {
                        ToastUtils.show("网络请求失败，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * dialog功能
     *
     * @param user_id
     * @param name
     */
    private void showChatDialog(final String user_id, String name) {
        // The first button does nothing beyond closing the dialog. The second opens the manager's
        // profile.
        Util.showDialog(context, "您没有权限进入，请联系竣工管理员<" + name + ">", "取消", "查看资料", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {


            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_details = new Intent(context, PersonDetail.class);
                intent_details.putExtra("otherUserId", user_id + "");
                startActivity(intent_details);
            }
        });
    }

    /**
     * 危大工程权限
     */
    private void getDangerUserAuth() {
        // Cleared before every check so a level saved for an earlier project group cannot carry
        // over. It stays empty unless the reply holds a level of "0", "1" or "2".
        SpUtils.getInstance(context).save("dangerous_manage", "");

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousMemberUser + "/" + project_group_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString() + "---------" + e.toString());
                ToastUtils.show("网络连接失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        // A msg equal to this plain text carries no user record, so the screen is
                        // chosen by user level alone: levels 1 and 2 get the data node list,
                        // everyone else gets the setting screen.
                        if ("成功".equals(msg)) {
                            Intent dangerous_setting = null;
                            if (!"1".equals(userLevel) && !"2".equals(userLevel)) {
                                dangerous_setting = new Intent(context, DangerousSettingActivity.class);
                            } else {
                                dangerous_setting = new Intent(context, DangerousDataNodeActivity.class);
                            }

                            startActivity(dangerous_setting);
                        } else {
                            DangerousUserBean dangerousUserBean = JsonUtils.ToGson(msg, DangerousUserBean.class);
                            if (dangerousUserBean != null) {
                                if ("2".equals(dangerousUserBean.level)) {
                                    SpUtils.getInstance(context).save("dangerous_manage", "2");
                                } else if ("1".equals(dangerousUserBean.level)) {
                                    SpUtils.getInstance(context).save("dangerous_manage", "1");
                                } else if ("0".equals(dangerousUserBean.level)) {
                                    SpUtils.getInstance(context).save("dangerous_manage", "0");
                                }
                            }
                            Intent dangerousIntent = null;
                            // Any parsed record, or user level 1 or 2, leads to the data node
                            // list. Only a missing record for other levels leads to the setting
                            // screen.
                            if (dangerousUserBean != null || "1".equals(userLevel) || "2".equals(userLevel)) {
                                dangerousIntent = new Intent(context, DangerousDataNodeActivity.class);
                            } else {
                                dangerousIntent = new Intent(context, DangerousSettingActivity.class);
                            }

                            startActivity(dangerousIntent);

                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    //交房验收权限
    private void initHouseDeliveryAuthorization() {

        final Dialog dialog = Util.createProgressDialog(context, "正在获取交房权限");
        dialog.show();
        String url = ConstantUtils.getHouseDeliveryAuthorization;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_group_id", project_group_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("houseAuthorizationF", s.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("houseAuthorizationS", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The parsed object is discarded. The call only makes a msg that is not a
                        // JSON object throw into the catch below before Gson sees it.
                        new JSONObject(msg);
                        GetHouseDeliveryAuthorization houseAuthorization = JsonUtils.ToGson(msg, GetHouseDeliveryAuthorization.class);
                        // Any authorization above -1 counts as granted. Paid gating still applies:
                        // contract_type "1" together with isAiManage only shows the paid-use
                        // toast.
                        if (houseAuthorization != null && houseAuthorization.authorization > -1) {
                            if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", "")) && Util.isAiManage(context)) {
                                ToastUtils.show("付费使用");
                            } else {
                                Intent intent = new Intent(context, PayHouseActivity.class);
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("houseAuthorization", houseAuthorization.authorization + "");
                                intent.putExtra("project_group_name", project_group_name);
                                startActivity(intent);
                            }


                        } else if (houseAuthorization.manager == null) {//未开通

                            if ((Util.isCurrentUnitIsJiafang(context) && "1".equals(userLevel))
                                    || (Util.isCurrentUnitIsJianli(context) && "2".equals(userLevel))
                                    || (Util.isCurrentUnitIsZongBao(context) && "1".equals(userLevel))
                                    || Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {

                                if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", "")) && Util.isAiManage(context)) {
                                    ToastUtils.show("付费使用");
                                } else {
                                    Intent intent = new Intent(context, PayHouseActivity.class);
                                    intent.putExtra("project_group_id", project_group_id);
                                    intent.putExtra("project_group_name", project_group_name);
                                    intent.putExtra("houseAuthorization", houseAuthorization.authorization + "");
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtils.show("没有权限");
                            }

                        } else {
                            if (houseAuthorization.manager.user_id != null && houseAuthorization.manager.name != null) {
                                showChatDialog(houseAuthorization.manager.user_id, houseAuthorization.manager.name);
                            } else {
                                ToastUtils.show("没有权限");
                            }

                        }

                    } else {
                        ToastUtils.show("网络请求失败，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //分户验收权限
    private void initFhysAuthorization() {

        final Dialog dialog = Util.createProgressDialog(context, "正在获取分户验收权限");
        dialog.show();
        String url = ConstantUtils.getIndividualAuthorization;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("project_group_id", project_group_id);


        UtilLog.e("tag", "project_group_id" + project_group_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("houseAuthorizationF", s.toString());
                dialog.dismiss();
                ToastUtils.show("网络请求失败，请重新请求");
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
                        // As in the house delivery check, this parse only rejects a msg that is
                        // not a JSON object before the Gson conversion.
                        new JSONObject(msg);
                        GetIndividualAuthorization houseAuthorization = JsonUtils.ToGson(msg, GetIndividualAuthorization.class);
                        // Any authorization above -1 opens the module directly. Unlike house
                        // delivery, a named manager is checked before the role list, so the chat
                        // dialog wins even for those roles.
                        if (houseAuthorization.authorization > -1) {
                            Util.openFhys(context, houseAuthorization.authorization);
                        } else {//未开通
                            if (houseAuthorization.manager != null && houseAuthorization.manager.user_id != null && houseAuthorization.manager.name != null) {
                                showChatDialog(houseAuthorization.manager.user_id, houseAuthorization.manager.name);
                            } else if ((Util.isCurrentUnitIsJiafang(context) && "1".equals(userLevel))
                                    || (Util.isCurrentUnitIsJianli(context) && "2".equals(userLevel))
                                    || (Util.isCurrentUnitIsZongBao(context) && "1".equals(userLevel))
                                    || Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                                Util.openFhys(context, houseAuthorization.authorization);
                            } else {
                                ToastUtils.show("没有权限");
                            }

                        }
                    } else {
                        ToastUtils.show("网络请求失败，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //  实测实量节点
    private void initMeasureAuthority() {
        RequestParams params = new RequestParams();
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        // A cache expiry of 0 makes xUtils fetch the authorization again on each tap instead of
        // reusing an earlier reply.
        utils.configCurrentHttpCacheExpiry(0);
        String authorizationUrl = ConstantUtils.getActualMeasureAuthorization + "/" + project_group_id;
        utils.send(HttpRequest.HttpMethod.GET, authorizationUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "请求权限失败");
                dialog.dismiss();
                ToastUtils.show(getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "请求权限成功");
                dialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.e("TAG", "Home" + "==msg" + msg);
                    if (errcode.equals("200")) {
                        JSONObject jsonObject1 = new JSONObject(msg);
                        int authority = jsonObject1.getInt("authorization");
                        // Authorization 0 or 1 opens the ordinary node list, and 2 or 3 opens the
                        // organiser's list; each passes its value on as an int. Any other value
                        // shows the no-permission popup together with a long toast. A non-200
                        // errcode does nothing.
                        if (authority == 0 || authority == 1) {
                            Intent intent_build_main = new Intent(context, MeasureNodeListActivity.class);
                            intent_build_main.putExtra("authority", authority);

                            startActivity(intent_build_main);
                        } else if (authority == 2 || authority == 3) {
                            Intent intent_build_main = new Intent(context, MeasureZuzhirenNodeListActivity.class);
                            intent_build_main.putExtra("authority", authority);
                            startActivity(intent_build_main);
                        } else {
                            showIKnow();
                            com.mellania.ejianli.utils.ToastUtils.longmsg(context, "没有操作权限，不可进入该模块");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getAttendanceAuth() {
        addXUtilThread(CheckWorkModel.getPersonAttendance(context, new OnRequestListener<PersonAttendanceDetailBean>() {
            @Override
            public void onSuccess(PersonAttendanceDetailBean objectBean) {
                // If the attendance setting is missing or not switched on with "1", the
                // no-argument getAuth runs instead. That overload is separate from the design-team
                // getAuth(String).
                if (null == objectBean.setting || !"1".equals(objectBean.setting.onOff)) {
                    getAuth();
                } else {
                    Intent intent = new Intent(context, CheckOnWorkActivity.class);
                    intent.putExtra("project_group_id",project_group_id);
                    // Request code 10001 has no case in onActivityResult, so whatever the
                    // attendance screen returns is ignored here.
                    startActivityForResult(intent,10001);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onTimeOut(String msg) {
            }
        }));
    }

    /**
     * 考勤管理
     */
    private void getAuth() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));

        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.myType, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject json_msg = new JSONObject(msg);
                        String type = json_msg.getString("type");
                        // Type "1" or "2" opens the attendance list. Users whose local level is 1,
                        // 2 or 10 are let in whatever the type; all others get the "not enabled"
                        // toast. A non-200 errcode or a network failure shows nothing.
                        if ("1".equals(type) || "2".equals(type)) {
                            Intent myAttendanceIntent = new Intent(context, CheckWorkListActivity.class);
                            startActivity(myAttendanceIntent);
                        } else if (!"1".equals(Util.getLocalUserLevel(context)) && !"2".equals(Util.getLocalUserLevel(context)) && !"10".equals(Util.getLocalUserLevel(context))) {
                            ToastUtils.show("考勤模块未开启");
                        } else {
                            Intent myAttendanceIntent = new Intent(context, CheckWorkListActivity.class);
                            startActivity(myAttendanceIntent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

}
