package com.mellania.ejianli.ui.ebim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.ebim.activity.AddBimSMFileActivity;
import com.mellania.ejianli.ui.ebim.activity.BimMessageActivity;
import com.mellania.ejianli.ui.ebim.activity.BimNocitionListActivity;
import com.mellania.ejianli.ui.ebim.activity.BimPlanShowListActivity;
import com.mellania.ejianli.ui.ebim.activity.PatrolListActivity;
import com.mellania.ejianli.ui.ebim.adapter.TreeNodeAdapter;
import com.mellania.ejianli.ui.ebim.bean.GlobalData;
import com.mellania.ejianli.ui.ebim.bean.Node;
import com.mellania.ejianli.ui.ebim.bean.PatrolBimComponentListEntity;
import com.mellania.ejianli.ui.ebim.bean.SearchShowBean;
import com.mellania.ejianli.ui.ebim.bean.SmBimComponentListEntity;
import com.mellania.ejianli.ui.ebim.net.ExtraNoticeBimComponentListNet;
import com.mellania.ejianli.ui.ebim.net.PatrolBimComponentListNet;
import com.mellania.ejianli.ui.ebim.net.SmBimComponentListNet;
import com.mellania.ejianli.ui.ebim.view.BimSelectTastPop;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.mellania.ejianli.ui.qhj.inspectioncheck.NewInspectionCheckActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sollavia.layer.BIMData;
import net.sollavia.layer.BIMDataQuery;
import net.sollavia.layer.BIMGLSurfaceView;
import net.sollavia.layer.BIMTreeNode;
import net.sollavia.layer.BIMView;
import net.sollavia.layer.BIMViewControl;
import net.sollavia.layer.BIMViewSection;

public class EbimMainActivity extends Activity implements View.OnClickListener, BIMView.ScreenShotCallback,
        TreeNodeAdapter.CheckTreeNodeEvent {

    private SwitchCompat sw_more;
    ListView mCenterListView;
    ListView mBatchListView;
    private EbimMainActivity activity;
    private Context context;
    private ImageView iv_back;
    BIMView bimView;
    BIMData bimData;
    private ImageButton iv_reset;
    private ImageButton iv_regress;
    BIMGLSurfaceView surfaceView;
    private CheckBox cb_model_control;
    private CheckBox cb_roam;
    private CheckBox cb_cut;
    private TextView tv_search;
    private RadioGroup rg_vertial;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private LinearLayout ll_more_component;
    private ViewPager top_pager;
    private LinearLayout ll_plan;
    private LinearLayout ll_check;
    private LinearLayout ll_rectify;
    View mViewRoam = null;
    View mViewSection = null;
    View mViewCtrl = null;
    ArrayList<View> mTabViews = new ArrayList<>();
    private RadioGroup rg_state;
    private int cb_checked_num = 0;
    private FrameLayout fl_main;
    String file_name;
    private LinearLayout ll_dec;
    private TreeNodeAdapter adapterFloor;
    BIMTreeNode mFloorTree = null, mCompTree = null;
    private TreeNodeAdapter adapterComp;
    private SearchModelView searchModelView;
    private String uuid;
    private BimSelectTastPop selectTastPop;
    private int state_type = -1;
    private String path;
    private int dec_state = 0;
    private int state_come = 0;
    private Dialog dialog;
    private BIMView.ViewCallback viewCallback;
    private String bim_pic;//发起质协单创建所需信息
    private String bim_model_id;//模型id
    private String bim_midel_name;//模型名称
    private String nodes;
    private PatrolBimComponentListNet patrolBimComponentListNet;
    private SmBimComponentListNet bimComponentListNet;
    private ExtraNoticeBimComponentListNet extraNoticeBimComponentListNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ebim);
        context = this;
        activity = this;
        bindIntent();
        file_name = getIntent().getStringExtra("file_name");
        // The model is read from FILE_PARENT_PATH_BIM/<file_name>/model.yz. For file_name "a",
        // that is FILE_PARENT_PATH_BIM/a/model.yz.
        path = UtilVar.FILE_PARENT_PATH_BIM + File.separator + file_name + File.separator + "model.yz";
        dialog = Util.createProgressDialog(context, "正在加载bim文件...");
        dialog.show();
        bindViews();
        setListener();


        // The model file is opened off the UI thread so the progress dialog stays responsive. The
        // result is posted back through the handler, where the dialog is dismissed on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                initBIM();
                // The background is set before the model opens; 0xFF444444 is an opaque dark grey.
                bimView.viewSetting().setBackgroundColor(0xFF444444);
                if (bimData.dataLoad().openModelData(path, true)) {
                    Log.e("测试", "打开成功");
                    handler.sendEmptyMessage(0);
                } else {
                    Log.e("测试", "打开失败");
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();

    }

    /**
     * This handler is bound to the thread that builds the activity, the UI thread. Message 0 means
     * the model opened and 1 means it failed; both come from the loader threads here and in
     * onActivityResult.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://打开成功
                    dialog.dismiss();
                    // This drops any further queued message of the same kind so the dialog is not
                    // handled twice.
                    handler.removeMessages(0);
                    break;
                case 1://打开失败
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "打开失败");
                    handler.removeMessages(1);
                    break;

            }
        }
    };

    private void bindIntent() {
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        uuid = getIntent().getStringExtra("uuid");
        bim_midel_name = getIntent().getStringExtra("bim_midel_name");
    }

    private void bindViews() {
        surfaceView = findViewById(R.id.yzmodelview);
        iv_back = findViewById(R.id.iv_back);
        iv_reset = findViewById(R.id.iv_reset);
        fl_main = findViewById(R.id.fl_main);
        iv_regress = findViewById(R.id.iv_regress);
        cb_model_control = findViewById(R.id.cb_model_control);
        cb_cut = findViewById(R.id.cb_cut);
        cb_roam = findViewById(R.id.cb_roam);
        tv_search = findViewById(R.id.tv_search);
        rg_vertial = findViewById(R.id.rg_vertial);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rb_3 = findViewById(R.id.rb_3);
        sw_more = findViewById(R.id.sw_more);
        ll_more_component = findViewById(R.id.ll_more_component);
        top_pager = findViewById(R.id.top_pager);
        ll_plan = findViewById(R.id.ll_plan);
        ll_check = findViewById(R.id.ll_check);
        ll_rectify = findViewById(R.id.ll_rectify);
        ll_dec = findViewById(R.id.ll_dec);
        // Inflated without a parent because the pager attaches it later; attaching it here too
        // would give it two parents.
        mViewCtrl = LayoutInflater.from(this).inflate(R.layout.state, null, false);
        rg_state = mViewCtrl.findViewById(R.id.rg_state);
        mCenterListView = (ListView) mViewCtrl.findViewById(R.id.ListView_center);//树形结构组合显示
        mBatchListView = (ListView) mViewCtrl.findViewById(R.id.ListView_batch);//树形结构批量操作显示

        mTabViews.add(mViewCtrl);

    }

    /**
     * This path releases the data and view before leaving; onDestroy releases them on the other
     * paths. The back button in the layout calls finish(), which does not pass through here.
     */
    @Override
    public void onBackPressed() {
        if (bimData != null) {
            Log.e("测试", "销毁数据");
            bimData.destroy();
            bimData = null;
        }
        if (bimView != null) {
            Log.e("测试", "销毁视图");
            bimView.destroy();
            bimView = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        surfaceView.destroyDrawingCache();
        if (bimData != null) {
            bimData.destroy();
            bimData = null;
        }
        if (bimView != null) {
            bimView.destroy();
            bimView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The surface view is paused before the activity's own pause.
        surfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // surfaceView is bound in onCreate, so this check only matters if resume runs without it.
        if (surfaceView != null) {
            surfaceView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_reset:
                bimView.viewRoaming().revertHomePosition();
                break;
            case R.id.iv_regress:
                bimView.viewControl().showEachComponents();
                break;
            case R.id.tv_search:
                searchModelView.showAtLocation(fl_main, Gravity.BOTTOM, 0, 0);
                break;

        }
    }

    private void settingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_setting, null, false);
        SeekBar seekBar_trans = view.findViewById(R.id.seekBar_trans);
        seekBar_trans.setProgress(mSeekbarValue);
        seekBar_trans.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSeekbarValue = progress;
                // Progress maps to transparency in hundredths: 10 gives 0.1 and 100 gives 1.0. The
                // value is kept in mSeekbarValue so the dialog reopens at the last setting.
                bimView.viewSetting().setTransparency(mSeekbarValue / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();

        alertDialog.show();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // This alpha applies to the whole dialog window, so the model stays partly visible behind
        // it.
        lp.alpha = 0.4f; // 透明度
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Starts the transparency slider at 10, that is 0.1.
     */
    private int mSeekbarValue = 10;

    public interface TimeCallback {

        void success();
    }

    private void setListener() {
        iv_reset.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_regress.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        //构件管控
        cb_model_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // cb_checked_num counts checked toggles. The extra-components bar comes back
                    // only when the count drops to 0; in this file only cb_model_control changes
                    // it.
                    cb_checked_num++;
                    ll_more_component.setVisibility(View.GONE);
                    top_pager.setCurrentItem(0);
                } else {
                    cb_checked_num--;
                    if (cb_checked_num == 0) {
                        ll_more_component.setVisibility(View.VISIBLE);

                    }

                }
            }
        });
        //剖切
        cb_cut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bimView.viewSection().openCubeSection();
                    // The section mode is set after the cube section is opened.
                    bimView.viewSection().setCubeSectionMode(BIMViewSection.CubeSectionMode.MoveFace);
                } else {
                    bimView.viewSection().closeCubeSection();
                }
            }
        });
        //漫游
        cb_roam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Person roaming is opened with false passed to the library.
                    bimView.viewRoaming().openPersonRoaming(false);
                } else {
                    bimView.viewRoaming().closePersonRoaming();
                }

            }
        });
        //三个垂直的radioGroup
        rg_vertial.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // dec_state keeps the chosen mode (1 construction, 2 patrol, 3 plan). jumpDec and
                // the refresh path read it.
                switch (checkedId) {
                    case R.id.rb_1://施工
                        showLL(1);
                        dec_state = 1;
                        ShowBimComponentState();
                        break;
                    case R.id.rb_2://巡检
                        showLL(2);
                        dec_state = 2;
                        ShowBimPatrolState();
                        break;
                    case R.id.rb_3://计划
                        showLL(3);
                        dec_state = 3;
                        ShowBimPlanState();
                        break;
                }
                // The decision button appears after the first mode is chosen and is never hidden
                // again here.
                ll_dec.setVisibility(View.VISIBLE);
            }
        });
        //更多构件
        sw_more.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(EbimMainActivity.this, "打开多构件", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EbimMainActivity.this, "关闭多构件", Toast.LENGTH_SHORT).show();

                }
            }
        });


        //设置适配器
        top_pager.setAdapter(pagerAdapter);
        top_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 设置当前为第一页
        top_pager.setCurrentItem(0);
        //状态树的radioGroup
        rg_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_floor) {
                    showTreeDialog("楼层");
                    ToastUtils.shortgmsg(EbimMainActivity.this, "显示楼层");
                } else {
                    showTreeDialog("专业");
                    ToastUtils.shortgmsg(EbimMainActivity.this, "显示专业");
                }
            }
        });
        //构件跳转
        if (selectTastPop == null) {
            // The popup is built once. A choice dismisses it before jumpStart runs with the chosen
            // index, 0 to 5.
            selectTastPop = new BimSelectTastPop(this) {
                @Override
                public void choseSucceed(int Jump) {
                    dismiss();
                    jumpStart(Jump);
                }
            };
        }
        //决策
        ll_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpDec();
            }
        });

    }

    //决策
    private void jumpDec() {
        // The camera and display state are saved before leaving. A refresh on return can then
        // restore the same view after the model is reloaded.
        GlobalData.viewData = bimView.saveViewState(BIMView.ViewStateType.All);
        // dec_state is 0 until a radio in rg_vertial is checked, so the decision button does
        // nothing before a mode is chosen.
        switch (dec_state) {

            case 1:
                state_come = 1;
                Intent intent1 = new Intent(context, BimPlanShowListActivity.class);
                intent1.putExtra("bim_model_id", bim_model_id);
                intent1.putExtra("uuid", uuid);
                intent1.putExtra("bim_component_id", "");//这里是批量
                intent1.putExtra("bim_type", "1");
                startActivityForResult(intent1, SearchModelView.CALLBACK_FRESH);
                break;
            case 2://巡检单
                state_come = 1;
                Intent intent2 = new Intent(context, PatrolListActivity.class);
                // project_group_id defaults to "" here but to null in jumpStart case 1.
                intent2.putExtra("project_group_id", SpUtils.getInstance(context).get("project_group_id", ""));
                intent2.putExtra("bim_model_id", bim_model_id);
                intent2.putExtra("bim_type", "1");
                intent2.putExtra("uuid", uuid);//根据构件id请求需要
                intent2.putExtra("bim_component_id", "");//这里是批量
                startActivityForResult(intent2, SearchModelView.CALLBACK_FRESH);
                break;
            case 3://通知单
                state_come = 1;
                Intent intent = new Intent(context, BimNocitionListActivity.class);
                intent.putExtra("project_group_id", SpUtils.getInstance(context).get("project_group_id", ""));
                intent.putExtra("bim_model_id", bim_model_id);
                intent.putExtra("bim_type", "1");//显示通知单的类型
                intent.putExtra("uuid", uuid);
                startActivityForResult(intent, SearchModelView.CALLBACK_FRESH);
                break;
        }
    }

    private void ShowBimPlanState() {
        bimView.viewControl().clearBatchEntities();
        if (extraNoticeBimComponentListNet == null) {
            // The Net object is created once and reused on each mode switch. Its callback reads
            // the bimView field at call time rather than a captured copy.
            extraNoticeBimComponentListNet = new ExtraNoticeBimComponentListNet(context) {
                @Override
                public void getEntity(SmBimComponentListEntity smBimComponentListEntity) {
                    if (smBimComponentListEntity.msg.components == null || smBimComponentListEntity.msg.components.isEmpty()) {
                        return;
                    }
                    ArrayList<String> planToUndertakeList = new ArrayList<>();//待处理的
                    ArrayList<String> planHandledList = new ArrayList<>();//已整改的
                    List<SmBimComponentListEntity.MsgBean.ComponentsBean> components = smBimComponentListEntity.msg.components;
                    for (int i = 0; i < components.size(); i++) {
                        // Only status 1 and 2 are drawn; any other status is dropped.
                        int status = components.get(i).status;
                        switch (status) {
                            case 1://待整改
                                planToUndertakeList.add(components.get(i).bim_component_id);
                                break;
                            case 2://已整改
                                planHandledList.add(components.get(i).bim_component_id);
                                break;

                        }
                    }
                    bimView.viewControl().setBatchEntities("5", planToUndertakeList);
                    bimView.viewControl().setBatchEntities("6", planHandledList);
                    if (!planToUndertakeList.isEmpty()) {
                        int undertakeColor = 0xFF78D2F4;
                        bimView.viewControl().coloringBatchEntities("5", undertakeColor);
                    }
                    if (!planHandledList.isEmpty()) {
                        int rectifyColor = 0xFFF24D05;
                        bimView.viewControl().coloringBatchEntities("6", rectifyColor);
                    }
                }

            };
        }
        extraNoticeBimComponentListNet.net(bim_model_id);
    }

    private void ShowBimComponentState() {
        // Batches from the previous mode are cleared first so their colors do not mix with this
        // mode. If the server returns no components, the model stays uncolored.
        bimView.viewControl().clearBatchEntities();
        if (bimComponentListNet == null) {
            bimComponentListNet = new SmBimComponentListNet(context) {
                @Override
                public void getEntity(SmBimComponentListEntity smBimComponentListEntity) {
                    if (smBimComponentListEntity.msg.components == null || smBimComponentListEntity.msg.components.isEmpty()) {
                        return;
                    }
                    ArrayList<String> undertakeList = new ArrayList<>();//待承接
                    ArrayList<String> handledList = new ArrayList<>();//已处理
                    ArrayList<String> rectifyList = new ArrayList<>();//待整改
                    ArrayList<String> delayList = new ArrayList<>();//超期
                    List<SmBimComponentListEntity.MsgBean.ComponentsBean> components = smBimComponentListEntity.msg.components;
                    for (int i = 0; i < components.size(); i++) {
                        // A delayed component goes only to the overdue batch "4", whatever its
                        // status. Statuses other than 1, 2 and 3 are left out of every batch.
                        if (components.get(i).is_delay == 1) {
                            delayList.add(components.get(i).bim_component_id);
                        } else {
                            int status = components.get(i).status;
                            switch (status) {
                                case 1://待承接
                                    undertakeList.add(components.get(i).bim_component_id);
                                    break;
                                case 2://已处理
                                    handledList.add(components.get(i).bim_component_id);
                                    break;
                                case 3://待整改
                                    rectifyList.add(components.get(i).bim_component_id);
                                    break;
                            }
                        }

                    }
                    // Batch keys "1" to "4" belong to construction, "5" and "6" to notices, and
                    // "7" to patrol. Keys stay unique across modes.
                    bimView.viewControl().setBatchEntities("1", undertakeList);
                    bimView.viewControl().setBatchEntities("2", handledList);
                    bimView.viewControl().setBatchEntities("3", rectifyList);
                    bimView.viewControl().setBatchEntities("4", delayList);
                    // A batch is colored only when it has members. Colors are ARGB with full
                    // alpha: 0xFFF6E744 is opaque, with red F6, green E7 and blue 44.
                    if (!undertakeList.isEmpty()) {
                        int undertakeColor = 0xFFF6E744;
                        bimView.viewControl().coloringBatchEntities("1", undertakeColor);
                    }
                    if (!handledList.isEmpty()) {
                        int handledColor = 0xFF81E097;
                        bimView.viewControl().coloringBatchEntities("2", handledColor);
                    }
                    if (!rectifyList.isEmpty()) {
                        int rectifyColor = 0xFF78D2F4;
                        bimView.viewControl().coloringBatchEntities("3", rectifyColor);
                    }
                    if (!delayList.isEmpty()) {
                        int delayColor = 0xFFFF5D4A;
                        bimView.viewControl().coloringBatchEntities("4", delayColor);
                    }

                }
            };
        }
        bimComponentListNet.net(bim_model_id);
    }

    private void ShowBimPatrolState() {
        bimView.viewControl().clearBatchEntities();
        if (patrolBimComponentListNet == null) {
            patrolBimComponentListNet = new PatrolBimComponentListNet(context) {
                @Override
                public void getEntity(PatrolBimComponentListEntity patrolBimComponentListEntity) {
                    if (patrolBimComponentListEntity.msg.componentList == null || patrolBimComponentListEntity.msg.componentList.isEmpty()) {
                        return;
                    }
                    ArrayList<String> undertakeList = new ArrayList<>();
                    List<PatrolBimComponentListEntity.MsgBean.ComponentListBean> componentList = patrolBimComponentListEntity.msg.componentList;
                    // Every returned patrol component goes into the single batch "7", with no
                    // status split.
                    for (int i = 0; i < componentList.size(); i++) {
                        undertakeList.add(componentList.get(i).bim_component_id);
                    }
                    bimView.viewControl().setBatchEntities("7", undertakeList);
                    if (!undertakeList.isEmpty()) {
                        int delayColor = 0xFF6A9FFF;
                        bimView.viewControl().coloringBatchEntities("7", delayColor);
                    }

                }
            };
        }
        patrolBimComponentListNet.net(bim_model_id);

    }

    //区分左侧三个状态

    private void showLL(int cbType) {
        switch (cbType) {
            case 1:
                ll_plan.setVisibility(View.VISIBLE);
                ll_check.setVisibility(View.GONE);
                ll_rectify.setVisibility(View.GONE);
                break;
            case 2:
                ll_plan.setVisibility(View.GONE);
                ll_check.setVisibility(View.VISIBLE);
                ll_rectify.setVisibility(View.GONE);
                break;
            case 3:
                ll_plan.setVisibility(View.GONE);
                ll_check.setVisibility(View.GONE);
                ll_rectify.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void jumpStart(int Jump) {
        // The popup that leads here is shown only when the pick selection is not empty, so index 0
        // exists at that moment. The first selected entity supplies the GUID and name passed on.
        BIMDataQuery.EntityAttribute selectEntity = bimView.viewRoaming().getSelectParameter(true, true).get(0);
        final SearchShowBean bean = new SearchShowBean(selectEntity);
        switch (Jump) {
            case 0:
                state_come = 1;
                Intent intent0 = new Intent(this, BimMessageActivity.class);
                intent0.putExtra("entityAttribute", bean);
                intent0.putExtra("bim_model_id", bim_model_id);
                intent0.putExtra("uuid", uuid);
                intent0.putExtra("bim_type", "1");
                intent0.putExtra("bim_component_id", selectEntity.m_GUID);
                intent0.putExtra("bim_component_names", selectEntity.m_name);
                startActivityForResult(intent0, SearchModelView.CALLBACK_FRESH);
                break;
            case 1:
                String project_group_id_entrance = (String) SpUtils.getInstance(this).get("project_group_id", null);
                Node node = new Node();
                node.bim_component_ids = selectEntity.m_GUID;
                node.task_name = selectEntity.m_name;
                Intent intent = new Intent(this, AddBimSMFileActivity.class);
                intent.putExtra("bim_type", "1");
                intent.putExtra("bim_model_id", bim_model_id);//bim模型id
                intent.putExtra("uuid", uuid);
                intent.putExtra("bim_model_name", bim_midel_name);//bim模型name
                intent.putExtra("project_group_id", project_group_id_entrance);
                intent.putExtra("bim_component_id", selectEntity.m_GUID);
                intent.putExtra("nodes", node.toString());

                // The editor is started only inside the success callback, so the screenshot path
                // is attached before launch. On error nothing is started.
                bimView.screenShot(true, new BIMView.ScreenShotCallback() {
                    @Override
                    public void onScreenShotSuccess(boolean success, String path) {
                        bim_pic = path;
                        intent.putExtra("bim_pic", bim_pic);
                        // This uses startActivity, not ForResult, and state_come is left alone, so
                        // returning from here never reloads the model.
                        startActivity(intent);
                    }

                    @Override
                    public void onScreenShotError() {
                        ToastUtils.shortgmsg(context, "截图失败，不能新建");
                    }
                });
                break;
            case 2:
                Intent intents = new Intent(this, NewInspectionCheckActivity.class);
                intents.putExtra("bim_model_id", bim_model_id);//bim模型id
                intents.putExtra("uuid", uuid);//根据构件id请求需要
                intents.putExtra("bim_type", "1");//显示巡检单的类型
                intents.putExtra("bim_model_name", bim_midel_name);//模型名称
                intents.putExtra("bim_component_ids", selectEntity.m_GUID);
                intents.putExtra("bim_component_names", selectEntity.m_name);
                bimView.screenShot(true, new BIMView.ScreenShotCallback() {
                    @Override
                    public void onScreenShotSuccess(boolean success, String path) {
                        bim_pic = path;
                        intents.putExtra("bim_pic", bim_pic);
                        startActivity(intents);
                    }

                    @Override
                    public void onScreenShotError() {
                        ToastUtils.shortgmsg(context, "截图失败，不能新建");

                    }

                });
                break;
            case 3:
                //通知单
                state_come = 1;
                final Intent intent2 = new Intent(this, InformCommonNewActivity.class);
                intent2.putExtra("notice_type", "0");
                intent2.putExtra("bim_model_id", bim_model_id);
                intent2.putExtra("uuid", uuid);
                intent2.putExtra("bim_type", "1");
                intent2.putExtra("bim_model_name", bim_midel_name);
                intent2.putExtra("bim_component_ids", selectEntity.m_GUID);
                intent2.putExtra("bim_component_names", selectEntity.m_name);
                bimView.screenShot(true, new BIMView.ScreenShotCallback() {
                    @Override
                    public void onScreenShotSuccess(boolean success, String path) {
                        bim_pic = path;
                        intent2.putExtra("bim_pic", bim_pic);
                        // This is the only screenshot path started for a result; with state_come
                        // set to 1, a CALLBACK_FRESH result reloads the model.
                        startActivityForResult(intent2, SearchModelView.CALLBACK_FRESH);
                    }

                    @Override
                    public void onScreenShotError() {
                        ToastUtils.shortgmsg(context, "截图失败，不能新建");
                    }
                });
                break;
            // Choices 4 and 5 only hide components and leave the screen.
            case 4:
                bimView.viewControl().hideSelectComponents();
                break;
            case 5:
                bimView.viewControl().hideUnselectComponents();
                break;
        }

    }

    @Override
    public void onScreenShotSuccess(boolean success, String path) {

    }

    @Override
    public void onScreenShotError() {

    }

    private void initBIM() {
        bimData = new BIMData(this);
        // searchModelView and viewCallback are created at most once. The refresh path reuses
        // viewCallback rather than running initBIM again.
        if (searchModelView == null) {
            searchModelView = new SearchModelView(this, bimData);
        }
        bimView = new BIMView(this, surfaceView);
        bimView.bindBIMData(bimData);
        if (viewCallback == null) {
            viewCallback = new BIMView.ViewCallback() {
                @Override
                public void onViewCallback(BIMView.CallbackType type, Object arg) {
                    switch (type) {
                        case HighlightChanged:
                            // 高亮改变
                            Log.v("demo", "HighlightChanged");
                            break;
                        case DisplayTreeCreated: {//构件树
                            // Tags are compared by identity; this holds because each tag is set
                            // from the same string literal in showTreeDialog, and Java interns
                            // string literals. Only the list that is visible and carries the
                            // matching tag is rebuilt.
                            if (mCenterListView.isShown() && mCenterListView.getTag() == "treeFloor") {
                                TreeNodeAdapter adapter = (TreeNodeAdapter) mCenterListView.getAdapter();
                                adapter.recreate();
                            } else if (mBatchListView.isShown() && mBatchListView.getTag() == "treeComp") {
                                TreeNodeAdapter adapter = (TreeNodeAdapter) mBatchListView.getAdapter();
                                adapter.recreate();
                            }
                            break;
                        }
                        case DisplayTreeUpdated: {
                            if (mCenterListView.isShown() && mCenterListView.getTag() == "treeFloor") {
                                if (adapterFloor != null)
                                    adapterFloor.notifyDataSetChanged();
                            } else if (mBatchListView.isShown() && mBatchListView.getTag() == "treeComp") {
                                if (adapterComp != null)
                                    adapterComp.notifyDataSetChanged();
                            }
                            break;
                        }
                        // For a single pick, arg is the screen Point that was touched.
                        case RoamingSinglePicked: {
                            Point p = (Point) arg;
                            Log.v("demo1", String.format("pick:x%d,y%d", p.x, p.y));
                            showPopTastJump(p.x, p.y);
                        }
                        break;

                    }
                }
            };
            bimView.addViewCallback("viewCallback", viewCallback);
        }

        // The floor tree groups components by project, then storey. The discipline tree groups by
        // domain, category, then name.
        mFloorTree = bimView.viewControl().createComponentTree(BIMViewControl.TreeRuleType.Project, BIMViewControl.TreeRuleType.Storey);
        mCompTree = bimView.viewControl().createComponentTree(BIMViewControl.TreeRuleType.Domain, BIMViewControl.TreeRuleType.Category, BIMViewControl.TreeRuleType.Name);

    }

    private void showPopTastJump(final int x, final int y) {
        Log.v("demo1", "1");
        // The popup must be created on the UI thread, so it is posted there. It runs at once if
        // already on it. The selection is read again here and the popup is skipped when nothing is
        // selected.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("demo1", "2");
                if (selectTastPop != null) {
                    Log.v("demo1", "3");
                    List<BIMDataQuery.EntityAttribute> selectParameter = bimView.viewRoaming().getSelectParameter(true, true);
                    if (selectParameter != null && !selectParameter.isEmpty()) {
                        // The popup is offset 200 px above the touch point; a pick at y 500 shows
                        // it at y 300 from the top of fl_main.
                        selectTastPop.showAtLocation(fl_main, Gravity.START | Gravity.TOP, x, y - 200);
                    }
                }

            }
        });

    }

    /**
     * Pages are the prebuilt views in mTabViews. A page is added on instantiate and removed on
     * destroy, so each view has at most one parent. The page object is the view itself, so
     * identity is the match test.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(mTabViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = mTabViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {

            return mTabViews.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    };

    // 构件树选择的响应
    private void showTreeDialog(String tree_type) {
        // "楼层" selects the floor tree in the center list; any other value selects the discipline
        // tree in the batch list. Each adapter is created and tagged once, then only refreshed.
        if (tree_type.equals("楼层")) {
            findViewById(R.id.center_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.button_centerpanel_batch).setVisibility(View.GONE);
            findViewById(R.id.button_centerpanel_clear).setVisibility(View.GONE);
            mBatchListView.setVisibility(View.GONE);
            mCenterListView.setVisibility(View.VISIBLE);
            if (adapterFloor == null) {
                adapterFloor = new TreeNodeAdapter(activity, mCenterListView, mFloorTree, this);
                mCenterListView.setAdapter(adapterFloor);
                mCenterListView.setTag("treeFloor");
            } else {
                adapterFloor.notifyDataSetChanged();
            }

        } else {
            findViewById(R.id.center_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.button_centerpanel_batch).setVisibility(View.GONE);
            findViewById(R.id.button_centerpanel_clear).setVisibility(View.GONE);
            mCenterListView.setVisibility(View.GONE);
            mBatchListView.setVisibility(View.VISIBLE);
            if (adapterComp == null) {
                adapterComp = new TreeNodeAdapter(activity, mBatchListView, mCompTree, this);
                mBatchListView.setAdapter(adapterComp);
                mBatchListView.setTag("treeComp");

            }
            adapterComp.notifyDataSetChanged();
        }
    }

    @Override
    public void checkTreeNode(BIMTreeNode treeNode, BIMTreeNode checkedNode) {
        // Only the checked node's id drives the display; treeNode is not read.
        int id = checkedNode.getId();
        bimView.viewControl().displayTreeNode(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // With sticky immersive mode, a swipe shows the bars only briefly before they hide
            // again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Returns 0 when the framework does not declare config_showNavigationBar. Only the resource's
     * existence is checked, not its boolean value.
     */
    public static int getDaoHangHeight(Context context) {
        int result = 0;
        //只有满足这个设备才有导航栏
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            //获取navigation的ID
            int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            //获取高度
            result = context.getResources().getDimensionPixelSize(id);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 667 with CHOSE_G_IDS carries the chosen GUIDs. The old highlight is cleared first
        // so only the new set stays highlighted before the camera moves to it.
        if (requestCode == SearchModelView.CHOSE_G_IDS && resultCode == 667) {
            ArrayList<String> guidList = new ArrayList<>();
            guidList.clear();
            guidList.addAll(data.getStringArrayListExtra("guidList"));
            // Clearing first keeps highlights from an earlier choice out of the new set.
            bimView.viewControl().unhighlightEntities();
            bimView.viewControl().highlightEntities(guidList);
            bimView.viewControl().transparentComponents();   // 红色半透明

            bimView.viewRoaming().locateSelectEntities(); // 定位到构件群中心位置
        } else if (requestCode == SearchModelView.CALLBACK_FRESH && resultCode == SearchModelView.CALLBACK_FRESH) {
            // The model is rebuilt only when state_come is 1 and the result code is
            // CALLBACK_FRESH. state_come is set only on paths started with
            // startActivityForResult(CALLBACK_FRESH), and it is reset before reloading so a second
            // result does not reload again.
            if (state_come == 1) {
                // A non-null viewCallback means initBIM has run. The same callback is registered
                // again on the new BIMView so picks and tree events keep working after the reload.
                if (viewCallback != null) {
                    state_come = 0;
                    dialog = Util.createProgressDialog(context, "正在刷新bim文件...");
                    dialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            // This builds a new BIMData and BIMView on the same surface and
                            // reopens the same path. Fields are replaced, so the Net callbacks,
                            // which read bimView when they run, color the new view.
                            if (bimData != null) {
                                bimData.destroy();
                            }
                            if (bimView != null) {
                                bimView.destroy();
                            }
                            bimData = new BIMData(activity);
                            bimView = new BIMView(activity, surfaceView);
                            bimView.bindBIMData(bimData);
                            mFloorTree = bimView.viewControl().createComponentTree(BIMViewControl.TreeRuleType.Project, BIMViewControl.TreeRuleType.Storey);
                            mCompTree = bimView.viewControl().createComponentTree(BIMViewControl.TreeRuleType.Domain, BIMViewControl.TreeRuleType.Category, BIMViewControl.TreeRuleType.Name);
                            adapterFloor = null;
                            adapterComp = null;
                            bimView.viewSetting().setBackgroundColor(0xFF444444);
                            if (bimData.dataLoad().openModelData(path, true)) {
                                bimView.addViewCallback("viewCallback", viewCallback);
                                // The view state saved in jumpDec is applied once and then
                                // cleared, so a later reload starts from the default view.
                                if (GlobalData.viewData != null) {
                                    bimView.loadViewState(GlobalData.viewData);
                                    GlobalData.viewData = null;
                                }
                                // The coloring for the last chosen mode is applied again, since
                                // the new view starts with no batches. When dec_state is 0,
                                // nothing is colored.
                                switch (dec_state) {
                                    case 1:
                                        showLL(1);
                                        ShowBimComponentState();
                                        break;
                                    case 2://巡检单
                                        showLL(2);
                                        ShowBimPatrolState();
                                        break;
                                    case 3://通知单
                                        showLL(3);
                                        ShowBimPlanState();
                                        break;
                                }
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }.start();
                }
            }


        }


    }
}
