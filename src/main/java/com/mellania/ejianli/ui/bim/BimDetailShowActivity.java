package com.mellania.ejianli.ui.bim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.bim.BimAuthBean;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.ebim.view.BimSelectTastPop;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sollavia.yzengine.IModelAction;
import net.sollavia.yzengine.IModelApp;
import net.sollavia.yzengine.IModelData;
import net.sollavia.yzengine.ITreeNode;
import net.sollavia.yzengine.IViewWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class BimDetailShowActivity extends Activity implements IModelApp.ModelCallback ,BimTreeNodeAdapter.CheckTreeNodeEvent {

    private String entryValue;
    private String server;
    private String modelFilePath;
    private IModelApp iModelApp;
    private ImageView iv_back;
    private List<IModelData.ModelInfo> modelList;
    private String bim_pic;
    private LinearLayout ll_more_component;

    // 底部菜单
    private ImageView iv_reset;
    private ImageView iv_regress;
    private CheckBox cb_model_control;
    private CheckBox cb_cut;
    private CheckBox cb_roam;
    private String bimModuleId;
    private String bimMimeId;
    private String version;
    private BimSelectTastPop selectTastPop;
    private String name;
    private FrameLayout fl_main;
    private ProgressDialog progressDialog;
    List<IModelData.ModelInfo> openedModels = new ArrayList<>();

    private ViewPager top_pager;
    // 视角
    private RadioGroup rg_vertial;
    // 查询条件
    private RadioGroup rg_state;
    private RadioButton rb_major;
    private RadioButton rb_floor;
    private View mViewCtrl;
    private ListView mBatchListView;
    private ListView mCenterListView;
    private LinearLayout center_panel;
    private ITreeNode mFloorTree;
    private ITreeNode mCompTree;
    private BimTreeNodeAdapter adapterFloor;
    private BimTreeNodeAdapter adapterComp;
    private BimDetailShowActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebim_detail_show);
        activity = this;
        bindIntent();
        bindViews();
        // Server and entryValue from the intent are overwritten by this request when it succeeds.
        // The model opens only after the request succeeds, so nothing loads offline.
        getBimBaseUrlToken();
        // The view-angle group is not used on this screen.
        rg_vertial.setVisibility(View.GONE);
    }

    /**
     * Fetches the BIM server address and entry value with the saved login token. initBIM runs only
     * when errcode is the string "200", auth is present and auth.server is non-empty. A non-200
     * code shows msg. A 200 reply with no server does nothing visible.
     */
    private void getBimBaseUrlToken() {
        String url = ConstantUtils.getBimToken;
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        HttpUtils hu = new HttpUtils();
        hu.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("getBimToken", s);
                UtilLog.e("tag", e + s.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getBimToken", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        BimAuthBean bimAuthBean = JsonUtils.ToGson(msg, BimAuthBean.class);
                        if (bimAuthBean.auth != null) {
                            if (!StringUtil.isNullOrEmpty(bimAuthBean.auth.server)) {
                                server = bimAuthBean.auth.server;
                                entryValue = bimAuthBean.auth.entryValue;
                                initBIM();
                            }
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindIntent() {
        bimModuleId = getIntent().getStringExtra("bimModuleId");
        server = getIntent().getStringExtra("server");
        entryValue = getIntent().getStringExtra("entryValue");
        bimMimeId = getIntent().getStringExtra("bimMimeId");
        version = getIntent().getStringExtra("version");
        name = getIntent().getStringExtra("name");

    }

    private void initBIM() {
        modelFilePath = getExternalCacheDir().getAbsolutePath() + File.separator + "model" + File
                .separator;
        File fmodelFilePath = new File(modelFilePath);
        if (!fmodelFilePath.exists()) {
            fmodelFilePath.mkdirs();
        }

        iModelApp = new IModelApp(i_view_window);
        // connect does network work, so it runs off the UI thread. A failure is only printed, and
        // the model then never loads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    iModelApp.connect(server + "/api/v3",
                            "sollavia-token", entryValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        iModelApp.addCallback("modelAppCallback", this);

        ArrayList<IModelData.ModelInfo> modelInfos = new ArrayList<>();
        IModelData.ModelInfo modelInfo = new IModelData.ModelInfo();
        modelInfo.modelId = bimMimeId;
        // The version arrives as a string extra and is parsed for the engine. It is still passed
        // on as a string in the intents below.
        modelInfo.version = Util.parseInt(version);
        modelInfo.name = name;
        // Each model gets its own cache folder, named by its model id, under modelFilePath.
        modelInfo.cachePath = modelFilePath + "/" + modelInfo.modelId;
        modelInfos.add(modelInfo);
        this.iModelApp.data().openModelDatas(modelInfos);
        // openedModels only records models opened here. The reset button clears it.
        openedModels.add(modelInfo);
        // Listeners are attached only here, after iModelApp exists, so the cut and roam handlers
        // can call iModelApp.action() directly. Before the token reply arrives, those controls do
        // nothing.
        setListener();
    }

    /**
     * The callback is registered again on restart under the same key. The guard is needed because
     * iModelApp stays null until the token reply succeeds.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (iModelApp != null) {
            iModelApp.addCallback("modelAppCallback", this);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this::onClick);
        iv_reset.setOnClickListener(this::onClick);
        iv_regress.setOnClickListener(this::onClick);
        // The default selection is set before the listener is attached, so it does not open a tree
        // panel at startup.
        rg_state.check(R.id.rb_floor);
        cb_model_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    top_pager.setVisibility(View.VISIBLE);
                    // Opening the panel shows the tree that matches the currently checked radio
                    // button.
                    if (rg_state.getCheckedRadioButtonId() == R.id.rb_floor) {
                        showTreeDialog("楼层设置");
                    } else {
                        showTreeDialog("专业设置");
                    }
                } else {
                    top_pager.setVisibility(View.GONE);
                }
            }
        });

        cb_cut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //设置剖切
                if (isChecked) {
                    iModelApp.action().openSection();
                    iModelApp.action().setSectionMode(IModelAction.SectionMode.BOX);
                    ToastUtils.show("剖切已开启");
                } else {
                    iModelApp.action().closeSection();
                    ToastUtils.show("剖切已关闭");
                }

            }
        });

        cb_roam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //设置人称漫游模式
                if (isChecked) {
                    iModelApp.action().setRoamingType(IModelAction.RoamingType.PERSON);
                    ToastUtils.show("人称漫游已开启。触摸操控盘可移动。");
                } else {
                    iModelApp.action().setRoamingType(IModelAction.RoamingType.ORBIT);
                    ToastUtils.show("人称漫游已关闭。");
                }
            }
        });

        top_pager.setAdapter(pagerAdapter);
        top_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        top_pager.setCurrentItem(0);
        rg_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_floor) {
                    showTreeDialog("楼层设置");
                    rb_major.setBackgroundColor(getResources().getColor(R.color.grey));
                    rb_floor.setBackgroundColor(getResources().getColor(R.color.bg_red));
                } else {
                    showTreeDialog("专业设置");
                    rb_major.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    rb_floor.setBackgroundColor(getResources().getColor(R.color.grey));
                }
            }
        });
        // The popup is created once and reused. Choosing an item dismisses it and then acts on the
        // engine's current selection.
        if (selectTastPop == null) {
            selectTastPop = new BimSelectTastPop(BimDetailShowActivity.this) {
                @Override
                public void choseSucceed(int position) {
                    dismiss();
                    operateList(position);
                }
            };
        }
    }

    /**
     * Position is the item index chosen in the popup. Positions 1, 2 and any index above 5 fall to
     * the default message. With no current selection in the engine, nothing happens.
     */
    private void operateList(int position) {
        IModelData.EntityAttribute selection = iModelApp.action().grabSelection();
        if (selection == null) {
            return;
        }
        BimComponentShowBean bimComponentShowBean = new BimComponentShowBean(selection);
        // 要下发的信息
        switch (position) {
            case 0://下发任务
                Intent iTask = new Intent(this, BimTaskInfoListActivity.class);
                iTask.putExtra("bimComponentShowBean", bimComponentShowBean);
                iTask.putExtra("bim_model_id", bimModuleId);
                iTask.putExtra("version", version);
                iTask.putExtra("bim_component_id", selection.uuid);
                iTask.putExtra("bim_component_names", selection.name);
                startActivityForResult(iTask, SearchModelView.CALLBACK_FRESH);
                break;
            case 3://创建质量通知单
                Intent intent = new Intent(this, InformCommonNewActivity.class);
                intent.putExtra("notice_type", "0");
                intent.putExtra("bim_model_id", bimModuleId);
                intent.putExtra("bimMimeId", bimMimeId);
                intent.putExtra("bim_type", "2");
                intent.putExtra("bim_model_name", name);
                intent.putExtra("version", version);
                intent.putExtra("bim_component_ids", selection.uuid);
                intent.putExtra("bim_component_names", selection.name);
                startActivityForResult(intent, SearchModelView.CALLBACK_FRESH);
                break;
            case 4://隐藏本构件
                iModelApp.control().hideSelectComponent();
                break;
            case 5: //隐藏其余构件
                iModelApp.control().hideUnselectComponents();
                break;
            default:
                ToastUtils.show("暂未开通");
                break;
        }
    }

    ArrayList<View> mTabViews = new ArrayList<View>();

    /**
     * There is a single page, the inflated control view. Pages are reused from mTabViews, never
     * recreated.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView(mTabViews.get(position));
        }

        // 为当前position位置实例化一个视图并返回该视图
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mTabViews.get(position);
            container.addView(view);
            return view;
        }

        public int getCount() {
            return mTabViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity comparison is enough.
            return view == object;
        }
    };

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Moves the camera back to the home view.
            case R.id.iv_reset: // 返回初始位置
                iModelApp.action().homeRoaming();
                openedModels.clear();
                ToastUtils.show("已复位到初始视角");
                break;
            // Undoes hiding, highlighting, freezing and recoloring on all components.
            case R.id.iv_regress: // 恢复
                iModelApp.control().showAllComponents();
                iModelApp.control().unhighlightAllComponents();
                iModelApp.control().unfreezeAllComponents();
                iModelApp.control().discolorAllComponents();
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        i_view_window = (IViewWindow) findViewById(R.id.i_view_window);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_reset = (ImageView) findViewById(R.id.iv_reset);
        iv_regress = (ImageView) findViewById(R.id.iv_regress);
        cb_model_control = (CheckBox) findViewById(R.id.cb_model_control);
        cb_cut = (CheckBox) findViewById(R.id.cb_cut);
        cb_roam = (CheckBox) findViewById(R.id.cb_roam);
        ll_more_component = (LinearLayout) findViewById(R.id.ll_more_component);
        top_pager = (ViewPager) findViewById(R.id.top_pager);
        rg_vertial = (RadioGroup) findViewById(R.id.rg_vertial);
        // The control panel is inflated without a parent and lives in the pager. Its radio buttons
        // and lists must be looked up in mViewCtrl, not in the activity layout.
        mViewCtrl = LayoutInflater.from(this).inflate(R.layout.state, null, false);
        rg_state = (RadioGroup) mViewCtrl.findViewById(R.id.rg_state);
        rb_major = (RadioButton) mViewCtrl.findViewById(R.id.rb_major);
        rb_floor = (RadioButton) mViewCtrl.findViewById(R.id.rb_floor);
        mCenterListView = (ListView) mViewCtrl.findViewById(R.id.ListView_center);
        mBatchListView = (ListView) mViewCtrl.findViewById(R.id.ListView_batch);
        center_panel = (LinearLayout) mViewCtrl.findViewById(R.id.center_panel);
        // The control view must be in mTabViews before setListener attaches pagerAdapter, because
        // getCount reads this list.
        mTabViews.add(mViewCtrl);
        top_pager.setVisibility(View.GONE);

    }

    /**
     * The engine is released here, before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (iModelApp != null) {
            iModelApp.destroy();
            iModelApp = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (iModelApp != null) {
            iModelApp.destroy();
            iModelApp = null;
        }
        super.onDestroy();
    }

    IViewWindow i_view_window;

    /**
     * The render view follows the activity lifecycle, so it pauses and resumes with it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (i_view_window != null)
            i_view_window.onPause();
        UtilLog.e("YZENGINE", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (i_view_window != null)
            i_view_window.onResume();
        UtilLog.e("YZENGINE", "onResume");
    }

    /**
     * The engine may call this off the UI thread, so every branch posts its UI work with
     * runOnUiThread. Event names not listed here are ignored.
     */
    @Override
    public void onModelEvent(final String event, final String msg) {
        UtilLog.e("modelcallback", event + msg);
        if (event.equals("LOADING_START")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    createProgressDialog("模型加载中");
                }
            });
        } else if (event.equals("LOADING_PROGRESS")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        double totalProgress = jsonObject.getDouble("totalProgress");
                        String currentModel = jsonObject.getString("currentModel");
                        updateProgressDialog(totalProgress, currentModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (event.equals("LOADING_FINISH")) {//模型加载完成，通知加载的个数
            runOnUiThread(new Runnable() {
                public void run() {
                    closeProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        int modelCount = jsonObject.getInt("modelCount");
                        int succeedCount = jsonObject.getInt("succeedCount");
                        // Derived, not sent: with modelCount 3 and succeedCount 2, failedCount is
                        // 1.
                        int failedCount = modelCount - succeedCount;
                        String totalSize = jsonObject.getString("totalSize");
                        String time = jsonObject.getString("time");
                        ToastUtils.show("模型加载完成，共加载" + modelCount + "个模型，成功" + succeedCount + "个，失败" + failedCount + "个，总大小" + totalSize + "，耗时" + time);

                        // The component trees can be built only once loading has finished. The
                        // floor tree has levels model then floor. The component tree has levels
                        // domain, category and type.
                        List<String> levelTypeList = new ArrayList<String>();
                        levelTypeList.add("model");
                        levelTypeList.add("floor");
                        mFloorTree = iModelApp.control().createComponentTree("FLOOR_TREE", levelTypeList);
                        // With no floor tree, the component tree is not built either, and both
                        // stay null.
                        if (mFloorTree == null) {
                            return;
                        }
                        UtilLog.e("tag", mFloorTree.getTreeId());
                        List<String> levelTypeListBatch = new ArrayList<String>();
                        levelTypeListBatch.add("domain");
                        levelTypeListBatch.add("category");
                        levelTypeListBatch.add("type");
                        mCompTree = iModelApp.control().createComponentTree("FLOOR_CONTROL", levelTypeListBatch);
                        UtilLog.e("tag", mCompTree.getTreeId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (event.equals("MODEL_LOAD_FAILED")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String errorStr = jsonObject.getString("error");
                        // Only the last line of the error text is shown. Text without a newline is
                        // shown whole. The broad catch also covers an empty split result.
                        String[] split = errorStr.split("\n");
                        ToastUtils.show("模型加载失败：" + split[split.length - 1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (event.equals("NET_ERROR")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // The dialog is closed first, so a network error ends the loading state
                        // even if "message" is missing.
                        closeProgressDialog();
                        ToastUtils.show("网络错误:" + jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (event.equals("PICK_COMPONENT")) {
            runOnUiThread(new Runnable() {

                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        int pickX = jsonObject.getInt("x");
                        int pickY = jsonObject.getInt("y");
                        int selectedCount = jsonObject.getInt("selectedCount");
                        // The action popup is shown only when the pick actually selected
                        // something.
                        if (selectedCount > 0) {
                            showComponentProperty(pickX, pickY);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void showComponentProperty(int nX, int nY) {
        if (selectTastPop != null) {
            // The popup is placed 200 px above the pick point, anchored at the top-left of
            // fl_main.
            selectTastPop.showAtLocation(fl_main, Gravity.START | Gravity.TOP, nX, nY - 200);
        }
    }


    /**
     * A new dialog is made for each LOADING_START. It cannot be cancelled, so it stays until
     * LOADING_FINISH or NET_ERROR closes it.
     */
    void createProgressDialog(String title) {
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.gray_c2);
        progressDialog.setTitle(title);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    void updateProgressDialog(double totalProgress, String currentModel) {
        if (progressDialog != null) {
            // totalProgress is a fraction scaled to the dialog's 0–100 range. For example, 0.375
            // becomes 37, because the int cast truncates.
            progressDialog.setProgress((int) (totalProgress * 100));
            progressDialog.setMessage(currentModel + "加载中，请稍候...");
        }
    }

    /**
     * Clearing the field makes later progress events no-ops until a new LOADING_START.
     */
    void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The title string picks the panel: "楼层设置" shows the floor list, anything else shows the
     * component list. Each adapter is built on the first call after its tree exists and is reused
     * afterwards. Later calls only refresh it.
     */
    private void showTreeDialog(String hum_name) {
        BimTreeNodeAdapter adapter;
        if (hum_name.equals("楼层设置")) {
            center_panel.setVisibility(View.VISIBLE);
            mViewCtrl.findViewById(R.id.button_centerpanel_batch).setVisibility(View.GONE);
            mViewCtrl.findViewById(R.id.button_centerpanel_clear).setVisibility(View.GONE);
            mBatchListView.setVisibility(View.GONE);
            mCenterListView.setVisibility(View.VISIBLE);
            if (adapterFloor == null && mFloorTree != null) {
                adapter = new BimTreeNodeAdapter(activity,mCenterListView, mFloorTree, this);
                mCenterListView.setAdapter(adapter);
                adapterFloor = adapter;
            } else if (adapterFloor != null) {
                adapterFloor.notifyDataSetChanged();
            }
        } else {
            // 专业设置
            center_panel.setVisibility(View.VISIBLE);
            mViewCtrl.findViewById(R.id.button_centerpanel_batch).setVisibility(View.GONE);
            mViewCtrl.findViewById(R.id.button_centerpanel_clear).setVisibility(View.GONE);
            mCenterListView.setVisibility(View.GONE);
            mBatchListView.setVisibility(View.VISIBLE);
            if (adapterComp == null && mCompTree != null) {
                adapter = new BimTreeNodeAdapter(activity,mBatchListView, mCompTree, this);
                mBatchListView.setAdapter(adapter);
                adapterComp = adapter;
            } else if (adapterComp != null) {
                adapterComp.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void checkTreeNode(ITreeNode mTree, ITreeNode node) {
        // Each node carries its own tree id, so this one handler serves both the floor tree and
        // the component tree.
        if (node.getState() == 0) {// 0是勾选，1是没勾选
            iModelApp.control().showComponentTreeNode(node.getTreeId(), node.getId());
        } else {
            iModelApp.control().hideComponentTreeNode(node.getTreeId(), node.getId());
        }
    }
}
