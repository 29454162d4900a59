package com.mellania.ejianli.ui.bim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DesignModeLinkBean;
import com.mellania.ejianli.bean.bim.BimAuthBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.ebim.view.BimSelectTastPop;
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

/**
 * bim模型浏览界面
 */
public class BimTaskShowActivity extends Activity implements IModelApp.ModelCallback,
        BimTreeNodeAdapter.CheckTreeNodeEvent {

    private ImageView iv_back;
    private ImageView iv_reset;
    private ImageView iv_regress;

    private FrameLayout fl_main;
    private CheckBox cb_model_control;
    private CheckBox cb_cut;
    private CheckBox cb_roam;
    private LinearLayout ll_more_component;
    //模型控制板
    private ViewPager top_pager;
    private String server;//BIM地址
    private String entryValue;//BIM权限token

    private BimTreeNodeAdapter adapterFloor;
    private BimTreeNodeAdapter adapterComp;


    private IModelApp iModelApp;
    private String modelFilePath;
    List<IModelData.ModelInfo> openedModels = new ArrayList<IModelData.ModelInfo>();
    private List<IModelData.ModelInfo> modelList;

    private String bimMimeId;//bim文件的bim_mime_id
    private String bimModuleId;//模型id
    private String version;
    private String bim_model_name;//模型名称
    private String bim_component_id;//构件id
    private String bim_component_names;//构件名字
    private String bim_component_ids;//构件id
    private TextView tv_finish;
    private BimSelectTastPop selectTastPop;
    private BimTaskShowActivity activity;
    private boolean operate;
    private String module_type;
    private String module_id;
    private String fkId;
    private ProgressDialog progressDialog;
    private View mViewCtrl;
    private RadioGroup rg_state;
    private RadioButton rb_major;
    private RadioButton rb_floor;
    private ListView mCenterListView;
    private ListView mBatchListView;
    ArrayList<View> mTabViews = new ArrayList<View>();
    private LinearLayout center_panel;
    private ITreeNode mFloorTree;
    private ITreeNode mCompTree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ebim_task_show);
        activity = this;
        //获取传过来的Intent
        bindIntent();

        bindViews();

        setListener();

        getBimBaseUrlToken();
        // The finish button only appears when the caller passes operate=true. The default is
        // false.
        if (operate) {
            tv_finish.setVisibility(View.VISIBLE);
        }
    }

    private void getBimBaseUrlToken() {
        String url = ConstantUtils.getBimToken;
        RequestParams par = new RequestParams();
        // The stored login token is sent as Authorization, and is null if none has been saved.
        par.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, par, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String result) {
                UtilLog.e("getBimToken", result);
                UtilLog.e("tag", error + result.toString());
                ToastUtils.show("请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getBimToken", responseInfo.result.toString());
                String result = responseInfo.result;
                try {
                    JSONObject jobj = new JSONObject(result);

                    String errcode = jobj.getString("errcode");
                    String msg = jobj.getString("msg");

                    if (errcode.equals("200")) {
                        BimAuthBean bimAuthBean = JsonUtils.ToGson(msg, BimAuthBean.class);
                        if (bimAuthBean.auth != null && !StringUtil.isNullOrEmpty(bimAuthBean.auth.server)) {
                            server = bimAuthBean.auth.server;
                            entryValue = bimAuthBean.auth.entryValue;
                            // Only an errcode of "200" with a non-empty auth.server reaches
                            // initBIM. This replaces the server and entryValue taken from the
                            // Intent. Any other response leaves iModelApp null, so the control
                            // listeners do nothing.
                            initBIM();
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
        bim_component_id = getIntent().getStringExtra("bim_component_id");
        server = getIntent().getStringExtra("server");
        entryValue = getIntent().getStringExtra("entryValue");
        bimMimeId = getIntent().getStringExtra("bimMimeId");
        version = getIntent().getStringExtra("version");
        bim_model_name = getIntent().getStringExtra("name");
        operate = getIntent().getBooleanExtra("operate", false);
        fkId = getIntent().getStringExtra("fkId");
        module_id = getIntent().getStringExtra("module_id");
        module_type = getIntent().getStringExtra("module_type");

    }

    private void initBIM() {
        // The model cache lives under the app's external cache dir, and the folder is created if
        // missing.
        modelFilePath = getExternalCacheDir().getAbsolutePath() + File.separator + "model" + File.separator;
        //创建缓存路径
        File f = new File(modelFilePath);
        if(!f.exists()){
            f.mkdirs();
        }

        iModelApp = new IModelApp(i_view_window);
        // The connection is made on a background thread, and the code goes straight on to register
        // the callback and open the model. A failed connect is only printed, with no message to
        // the user.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    iModelApp.connect(server + "/api/v3", "sollavia-token", entryValue);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

        // The callback is registered before openModelDatas, so the LOADING_* events from opening
        // the model reach onModelEvent.
        iModelApp.addCallback("modelAppCallback", this);

        IModelData.ModelInfo mi = new IModelData.ModelInfo();
        List<IModelData.ModelInfo> tmpList = new ArrayList<>();
        mi.modelId = bimMimeId;
        mi.version = Util.parseInt(version);
        mi.name = bim_model_name;
        // modelFilePath already ends with a separator, so the result has a doubled slash. For
        // example, ".../model/" + "/" + "abc" gives ".../model//abc".
        mi.cachePath = modelFilePath + "/" + mi.modelId;
        tmpList.add(mi);
        iModelApp.data().openModelDatas(tmpList);
        openedModels.add(mi);

        setListener();
    }

    private void setListener() {
        // All four views share onClick, which dispatches on the view id.
        iv_back.setOnClickListener(this::onClick);
        iv_reset.setOnClickListener(this::onClick);
        iv_regress.setOnClickListener(this::onClick);
        tv_finish.setOnClickListener(this::onClick);

        // ---> 楼层 专业 控制项
        //勾选，展示pager
        rg_state.check(R.id.rb_floor);

        cb_model_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    top_pager.setVisibility(View.VISIBLE);
                    // Which tree is shown follows the current radio choice, with floor as the
                    // default.
                    if (rg_state.getCheckedRadioButtonId() == R.id.rb_floor) {
                        //楼层设置
                        showTreeDialog("楼层设置");

                    } else {
                        //专业设置
                        showTreeDialog("专业设置");
                    }
                } else {

                    top_pager.setVisibility(View.GONE);
                }
            }
        });

        //剖切
        cb_cut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (iModelApp == null) {
                    return;
                }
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

        //漫游
        cb_roam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (iModelApp == null) {
                    return;
                }
                if (isChecked) {
                    // 人称模式
                    iModelApp.action().setRoamingType(IModelAction.RoamingType.PERSON);
                    ToastUtils.show("人称漫游已开启。触摸操控盘可移动。");
                } else {
                    // 轨道模式
                    iModelApp.action().setRoamingType(IModelAction.RoamingType.ORBIT);
                    ToastUtils.show("人称漫游已关闭。");
                }
            }
        });
        // The pager holds a single page, the floor and discipline panel built in bindViews.
        top_pager.setAdapter(pagerAdapter);
        top_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        top_pager.setCurrentItem(0);

        //点击 楼层,专业 筛选
        rg_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_floor) {
                    //楼层设置
                    showTreeDialog("楼层设置");
                    rb_major.setBackgroundColor(getResources().getColor(R.color.grey));
                    rb_floor.setBackgroundColor(getResources().getColor(R.color.bg_red));
                } else {
                    //专业设置
                    showTreeDialog("专业设置");
                    rb_major.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    rb_floor.setBackgroundColor(getResources().getColor(R.color.grey));
                }
            }
        });


    }

    private void showTreeDialog(String title) {


        if (title.equals("楼层设置")) {
            center_panel.setVisibility(View.VISIBLE);
            mViewCtrl.findViewById(R.id.button_centerpanel_batch).setVisibility(View.GONE);
            mViewCtrl.findViewById(R.id.button_centerpanel_clear).setVisibility(View.GONE);
            mBatchListView.setVisibility(View.GONE);
            mCenterListView.setVisibility(View.VISIBLE);
            // Each adapter is built once its tree exists (the trees are set on LOADING_FINISH), and
            // later calls only refresh it.
            if(adapterFloor == null && mFloorTree != null){
                adapterFloor = new BimTreeNodeAdapter(activity,mCenterListView,
                        mFloorTree, this);
                mCenterListView.setAdapter(adapterFloor);

            }else if(adapterFloor != null){
                adapterFloor.notifyDataSetChanged();
            }
        } else {
            center_panel.setVisibility(View.VISIBLE);
            mViewCtrl.findViewById(R.id.button_centerpanel_batch).setVisibility(View.GONE);
            mViewCtrl.findViewById(R.id.button_centerpanel_clear).setVisibility(View.GONE);
            mCenterListView.setVisibility(View.GONE);
            mBatchListView.setVisibility(View.VISIBLE);
            if(adapterComp == null && mCompTree != null){
                adapterComp = new BimTreeNodeAdapter(activity,mBatchListView,
                        mCompTree, this);
                mBatchListView.setAdapter(adapterComp);
            }else if(adapterComp != null){
                adapterComp.notifyDataSetChanged();
            }
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                BimTaskShowActivity.this.finish();
                break;
            }
            case R.id.iv_reset: {

                // Reset only moves the camera home and empties openedModels. The model stays
                // loaded in the engine.
                if (iModelApp == null) {
                    break;
                }
                iModelApp.action().homeRoaming();
                openedModels.clear();

                ToastUtils.show("已复位到初始视角");

                break;
            }
            // This undoes visibility, highlight, freeze and colour changes on all components at
            // once.
            case R.id.iv_regress: {
                if (iModelApp == null) {
                    break;
                }
                iModelApp.control().showAllComponents();
                iModelApp.control().unhighlightAllComponents();
                iModelApp.control().unfreezeAllComponents();
                iModelApp.control().discolorAllComponents();

                break;
            }

            case R.id.tv_finish: {
                // This is the launching Intent itself. Extras are added to it and it is handed
                // back as the result, so the caller gets its own extras plus these.
                Intent intent = getIntent();
                // With no picked component the user must confirm. The confirm path then returns
                // the same extras, with empty or null component ids and names.
                if (StringUtil.isNullOrEmpty(bim_component_ids)) {
                    Util.showDialog(BimTaskShowActivity.this, "提示", "未选中构件信息，是否直接关联文件?", "选择构件", "关联文件",null,
                            new DialogButtonOnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Without fkId the selection goes straight back to the caller.
                                    // With fkId it is linked on the server first, and the activity
                                    // only finishes when the link callback reports 200. Any other
                                    // code leaves the screen open.
                                    if (TextUtils.isEmpty(fkId)) {
                                        intent.putExtra("bim_model_id", bimModuleId);
                                        intent.putExtra("bimMimeId", bimMimeId);
                                        intent.putExtra("bim_type", "2");
                                        intent.putExtra("bim_model_name", bim_model_name);
                                        intent.putExtra("version", version);
                                        intent.putExtra("bim_component_ids", bim_component_ids);
                                        intent.putExtra("bim_component_names", bim_component_names);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        //管理平台,关联设计
                                        DesignModeLinkBean linkBean = new DesignModeLinkBean("bim", module_type, fkId, bimModuleId,
                                                "", "", bim_component_ids, new CallBackNum() {
                                            @Override
                                            public void backNum(int code) {
                                                if (code == 200) {
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            }
                                        });
                                        Util.linkDesign(activity, linkBean);
                                    }
                                }

                            });
                } else {
                    if (TextUtils.isEmpty(fkId)) {
                        intent.putExtra("bim_model_id", bimModuleId);
                        intent.putExtra("bimMimeId", bimMimeId);
                        intent.putExtra("bim_type", "2");
                        intent.putExtra("bim_model_name", bim_model_name);
                        intent.putExtra("version", version);
                        intent.putExtra("bim_component_ids", bim_component_ids);
                        intent.putExtra("bim_component_names", bim_component_names);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        //管理平台,关联设计
                        DesignModeLinkBean linkBean = new DesignModeLinkBean("bim", module_type, fkId, bimModuleId,
                                "", "", bim_component_ids, new CallBackNum() {
                            @Override
                            public void backNum(int code) {
                                if (code == 200) {
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                        Util.linkDesign(activity, linkBean);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    IViewWindow i_view_window;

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
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        //楼层 专业
        LayoutInflater inflater = LayoutInflater.from(this);
        // The panel is inflated without a parent because the pager attaches it as its only page
        // through mTabViews.
        mViewCtrl = inflater.inflate(R.layout.state, null, false); rg_state = mViewCtrl.findViewById(R.id.rg_state);

        rb_major = mViewCtrl.findViewById(R.id.rb_major);
        rb_floor = mViewCtrl.findViewById(R.id.rb_floor);

        mCenterListView = (ListView) mViewCtrl.findViewById(R.id.ListView_center);
        mBatchListView = (ListView) mViewCtrl.findViewById(R.id.ListView_batch);
        center_panel = (LinearLayout) mViewCtrl.findViewById(R.id.center_panel);
        mTabViews.add(mViewCtrl);
        // The pager stays hidden until the model-control box is checked.
        top_pager.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        //结束IModelApp程序
        if (iModelApp != null) {
            // The engine is released here on the back key, and otherwise in onDestroy.
            iModelApp.destroy();
            iModelApp = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iModelApp != null) {
            iModelApp.destroy();
            iModelApp = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The lifecycle is forwarded to the engine's view window. The null check guards against a
        // layout without i_view_window.
        if (i_view_window != null) {
            i_view_window.onPause();
        }
        UtilLog.e("YZENGINE", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (i_view_window != null) {
            i_view_window.onResume();
        }
        UtilLog.e("YZENGINE", "onResume");
    }

    @Override
    public void onModelEvent(String eventType, final String eventData) {
        UtilLog.e("modelcallback", eventType + eventData);
        if (eventType.equals("LOADING_START")) {
            // 模型加载开始
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createProgressDialog("模型加载中");
                }
            });
        } else if (eventType.equals("LOADING_PROGRESS")) {
            // 模型加载时的进度 [json] {'totalProgress':num, 'currentModel':str}
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject obj = new JSONObject(eventData);
                        updateProgressDialog(obj.getDouble("totalProgress"), obj.getString("currentModel"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (eventType.equals("LOADING_FINISH")) {
            // 加载完成 [json] {'modelCount':num, 'succeedCount':num, 'totalSize':str, 'time':str}
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog closes before the payload is parsed, so a malformed finish event
                    // still removes it.
                    closeProgressDialog();
                    try {
                        JSONObject obj = new JSONObject(eventData);
                        int modelCount = obj.getInt("modelCount");
                        int succeedCount = obj.getInt("succeedCount");
                        // The failed count is derived here: 3 models with 2 succeeded reports 1
                        // failed.
                        ToastUtils.show("模型加载完成，共加载" + modelCount + "个模型，成功" + succeedCount + "个，失败" +
                                (modelCount - succeedCount) + "个，总大小" + obj.getString("totalSize") + "，耗时" + obj.getString("time"));

                        //构造树
                        List<String> treeType = new ArrayList<String>();
                        treeType.add("model");
                        treeType.add("floor");
                        // The floor tree groups components by model then floor. The second tree
                        // groups them by domain, category and type. Their tree ids come back
                        // through getTreeId in checkTreeNode.
                        mFloorTree = iModelApp.control().createComponentTree("FLOOR_TREE", treeType);
                        UtilLog.e("tag", mFloorTree.getTreeId());

                        List<String> treeType2 = new ArrayList<String>();
                        treeType2.add("domain");
                        treeType2.add("category");
                        treeType2.add("type");
                        mCompTree = iModelApp.control().createComponentTree("FLOOR_CONTROL", treeType2);
                        UtilLog.e("tag", mCompTree.getTreeId());

                        List<IModelData.ModelSelection> ms = new ArrayList<>();
                        IModelData.ModelSelection e = new IModelData.ModelSelection();
                        e.modelId = bimMimeId;
                        e.version = Util.parseInt(version);
                        e.componentUuids = new ArrayList<String>();
                        // Only the single bim_component_id from the Intent is highlighted. If that
                        // extra is absent, the list holds one null uuid.
                        e.componentUuids.add(bim_component_id);
                        ms.add(e);
                        iModelApp.control().highlightAssignComponents(ms);
                        //统一显示颜色
                        iModelApp.control().colorAssignComponents(iModelApp.action().getSelections(), getResources().getColor(R.color.bg_red));
                        //清除选中状态
                        iModelApp.control().unhighlightAllComponents();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else if (eventType.equals("MODEL_LOAD_FAILED")) {
            // 单个模型加载失败 [json] {'error':str}
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] split;
                    try {
                        split = new JSONObject(eventData).getString("error").split("\n");
                        // Only the last line of the error text is shown. For example, "a\nb\nc"
                        // shows "c". The broad catch also covers a missing "error" key.
                        ToastUtils.show("模型加载失败：" + (split[split.length - 1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if(eventType.equals("NET_ERROR")){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject obj = new JSONObject(eventData);
                        closeProgressDialog();
                        ToastUtils.show("网络错误:"+obj.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (eventType.equals("PICK_COMPONENT")) {
            // 拾取构件
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject obj = new JSONObject(eventData);
                        //获取点击时的屏幕坐标位置
                        int x = obj.getInt("x");
                        int y = obj.getInt("y");
                        int selectedCount = obj.getInt("selectedCount");
                        // The pick is recorded only when the engine reports at least one selected
                        // component and attributes are non-empty. Only the first attribute list
                        // entry gates it. selectComponent reads grabSelection, not this attribute.
                        if (selectedCount > 0) {
                            List<IModelData.EntityAttribute> attributes = iModelApp.action().getSelectoinAttributes();
                            if (attributes != null && attributes.size() > 0) {
                                IModelData.EntityAttribute attribute = attributes.get(0);
                                selectComponent(x, y);
                            }
                            // This Runnable is run directly, not posted, so it executes right away
                            // on the UI thread.
                            new Runnable() {
                                @Override
                                public void run() {
                                    // 选中构件，则显示构件属性框
                                    IModelData.EntityAttribute attr = iModelApp.action().grabSelection();
                                    if (attr != null) {
                                        showComponentProperty(x, y);
                                    }
                                }
                            }.run();
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void selectComponent(int x, int y) {

        IModelData.EntityAttribute attr = iModelApp.action().grabSelection();
        // A null grab keeps the previous pick unchanged.
        if (attr == null) { return; }
        else
        {   bim_component_ids = attr.uuid;
            bim_component_names = attr.name;
        }

    }

    private void showComponentProperty(int x, int y) {
        if (selectTastPop != null) {
            // The popup is placed 200 px above the touch point. A touch at y=500 anchors it at
            // y=300 inside fl_main.
            selectTastPop.showAtLocation(fl_main, Gravity.START | Gravity.TOP, x, y - 200);
        }
    }


    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are fixed views that are reused. Removal must take out the same view
            // instantiateItem added, and isViewFromObject compares by identity.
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

    //加载时
    void createProgressDialog(String title) {
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.gray_c2);
        progressDialog.setTitle(title); //设置标题
        progressDialog.setMessage("请稍候..."); //设置消息
        // The dialog cannot be dismissed by the user. It goes away only through
        // closeProgressDialog.
        progressDialog.setCancelable(false); //后退键不可取消
        progressDialog.setCanceledOnTouchOutside(false); //触摸外面不可取消
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100); //设置标准进度条最大值
        progressDialog.setProgress(0);
        progressDialog.show();
    }
    //动态更新时
    void updateProgressDialog(double totalProgress, String currentModel) {
        if (progressDialog != null) {
            // totalProgress is expected as a fraction from 0 to 1 against a max of 100. For
            // example, 0.42 becomes 42. The cast truncates, so 0.999 becomes 99.
            int progress = (int) (totalProgress * 100);
            progressDialog.setProgress(progress);
            progressDialog.setMessage(currentModel + "加载中，请稍候...");
        }
    }
    //结束时
    void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes updateProgressDialog ignore progress events that arrive
            // after loading has ended.
            progressDialog = null;
        }
    }


    @Override
    public void checkTreeNode(ITreeNode root, ITreeNode check) {
        // A state of 0 shows the node; any other state hides it. The adapter calls this when a
        // node's box is toggled.
        if(check.getState() == 0){
            // 显示树节点
            iModelApp.control().showComponentTreeNode(check.getTreeId(), check.getId());
        } else {
            // 隐藏树节点
            iModelApp.control().hideComponentTreeNode(check.getTreeId(), check.getId());
        }
    }

}
