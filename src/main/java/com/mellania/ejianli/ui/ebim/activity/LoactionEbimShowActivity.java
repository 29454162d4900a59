package com.mellania.ejianli.ui.ebim.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.ebim.adapter.TreeNodeAdapter;
import com.mellania.ejianli.ui.ebim.bean.SearchShowBean;
import com.mellania.ejianli.ui.ebim.view.BimShowPop;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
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

/**
 * Opens the local model named by file_name and highlights the component passed in. Tapping a
 * picked entity opens a popup that leads to BimMessageShowActivity.
 */
public class LoactionEbimShowActivity extends Activity implements View.OnClickListener, BIMView.ScreenShotCallback, TreeNodeAdapter.CheckTreeNodeEvent {
    private ImageView iv_back;
    private Context context;
    private ImageButton iv_reset;
    private FrameLayout fl_main;
    private RadioGroup rg_state;
    private ImageButton iv_regress;
    private LinearLayout ll_plan;
    private LinearLayout ll_check;
    private LinearLayout ll_rectify;
    private LinearLayout ll_dec;
    private CheckBox cb_model_control;
    private CheckBox cb_cut;
    private CheckBox cb_roam;
    private TextView tv_search;
    private RadioGroup rg_vertial;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioButton rb_3;
    private SwitchCompat sw_more;
    private LinearLayout ll_more_component;
    private LinearLayout ll_left;
    private SearchModelView searchModelView;
    private ImageView iv_back_top;
    private ViewPager top_pager;
    private BimShowPop selectTastPop;
    private String bim_model_id;
    private String bim_midel_name;
    private String bim_component_id;
    private String bim_pic;
    private String nodes;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ebim);
        context = this;
        bindViews();
        bindIntent();
        // initBIM must run before the open below, which uses bimView and bimData. It comes after
        // bindViews because its callback reads mCenterListView and mBatchListView.
        initBIM();
        setListener();
        file_name = getIntent().getStringExtra("file_name");
        // Local path shadows the field and is the value captured by the runnable. For example,
        // file_name "a" gives FILE_PARENT_PATH_BIM/a/model.yz.
        String path = UtilVar.FILE_PARENT_PATH_BIM + File.separator + file_name + File.separator + "model.yz";
        dialog = Util.createProgressDialog(context, "正在定位bim构件位置...");
        dialog.show();
        bindViews();
        setListener();
        new Thread() {
            @Override
            public void run() {
                // The thread only posts back, so openModelData and highlightEntities run on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 打开模型文件并高亮目标构件
                        bimView.viewSetting().setBackgroundColor(Color.DKGRAY);
                        if (bimData.dataLoad().openModelData(path, true)) {
                            Log.e("测试", "打开成功");
                            ArrayList<String> ids = new ArrayList<>();
                            // Only the single component id from the intent is highlighted.
                            ids.add(bim_component_id);
                            bimView.viewControl().highlightEntities(ids);
                            // What 0 and 1 mean is defined in handler: 0 closes the progress
                            // dialog, and 1 also shows a failure toast.
                            handler.sendEmptyMessage(0);
                        } else {
                            Log.e("测试", "打开失败");
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
            }
        }.start();
    }

    private void bindIntent() {
        bim_model_id = getIntent().getStringExtra("bim_model_id");
        bim_midel_name = getIntent().getStringExtra("bim_midel_name");
        bim_component_id = getIntent().getStringExtra("bim_component_id");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_back_top.setOnClickListener(this);
        sw_more.setVisibility(View.GONE);
        // The null check keeps repeated setListener calls from creating a second popup.
        if (selectTastPop == null) {
            selectTastPop = new BimShowPop(LoactionEbimShowActivity.this) {
                @Override
                public void choseSucceed(int i) {
                    this.dismiss();
                    jumpStart(i);
                }
            };
        }
    }

    private void jumpStart(int i) {
        // Only the first selected entity is shown. The popup that leads here is shown only when
        // the selection is non-empty.
        List<BIMDataQuery.EntityAttribute> entityAttributes = bimView.viewRoaming().getSelectParameter(true, true);
        BIMDataQuery.EntityAttribute entityAttribute = entityAttributes.get(0);
        SearchShowBean searchShowBean = new SearchShowBean(entityAttribute);
        Intent intent = new Intent(this, BimMessageShowActivity.class);
        intent.putExtra("entityAttribute", searchShowBean);
        startActivity(intent);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
        iv_reset = (ImageButton) findViewById(R.id.iv_reset);
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        iv_regress = (ImageButton) findViewById(R.id.iv_regress);
        cb_model_control = (CheckBox) findViewById(R.id.cb_model_control);
        cb_cut = (CheckBox) findViewById(R.id.cb_cut);
        cb_roam = (CheckBox) findViewById(R.id.cb_roam);
        tv_search = (TextView) findViewById(R.id.tv_search);
        rg_vertial = (RadioGroup) findViewById(R.id.rg_vertial);
        rg_vertial.setVisibility(View.GONE);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        sw_more = (SwitchCompat) findViewById(R.id.sw_more);
        ll_more_component = (LinearLayout) findViewById(R.id.ll_more_component);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_more_component.setVisibility(View.GONE);
        ll_left.setVisibility(View.GONE);
        iv_back_top.setVisibility(View.VISIBLE);
        top_pager = (ViewPager) findViewById(R.id.top_pager);
        ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        ll_rectify = (LinearLayout) findViewById(R.id.ll_rectify);
        ll_dec = (LinearLayout) findViewById(R.id.ll_dec);
        ll_dec.setVisibility(View.GONE);
        // The control panel is inflated unattached and kept in mTabViews. Its lists receive tree
        // refreshes in the view callback.
        mViewCtrl = LayoutInflater.from(this).inflate(R.layout.state, null, false);
        rg_state = (RadioGroup) mViewCtrl.findViewById(R.id.rg_state);
        mCenterListView = (ListView) mViewCtrl.findViewById(R.id.ListView_center);
        mBatchListView = (ListView) mViewCtrl.findViewById(R.id.ListView_batch);
        mTabViews.add(mViewCtrl);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the view before the data it was bound to in initBIM.
        if (bimView != null) {
            bimView.destroy();
        }
        if (bimData != null) {
            bimData.destroy();
        }
        surfaceView.destroyDrawingCache();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Forwards the activity lifecycle so the GL surface pauses and resumes rendering with it.
        surfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        surfaceView.onResume();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back_top:
                finish();
                break;
            case R.id.iv_regress:
                bimView.viewControl().showEachComponents();
                break;
            case R.id.iv_reset:
                bimView.viewRoaming().revertHomePosition();
                break;
            case R.id.tv_search:
                searchModelView.showAsDropDown(fl_main, 0, 0, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
            default:
                break;
        }
    }

    View mViewRoam = null;
    View mViewSection = null;

    View mViewCtrl = null;
    ListView mCenterListView;
    ListView mBatchListView;

    ArrayList<View> mTabViews = new ArrayList<View>();
    private int cb_checked_num = 0;
    BIMTreeNode mFloorTree = null;
    BIMTreeNode mCompTree = null;
    private int state_type = -1;

    private Dialog dialog;
    /**
     * What 0 and 1 mean, success and failure of the model open, is set in onCreate. removeMessages
     * drops any queued duplicates of the same code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dialog.dismiss();
                    handler.removeMessages(0);
                    break;
                case 1:
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "打开失败");
                    handler.removeMessages(1);
                    break;
            }
        }
    };

    BIMData bimData;
    BIMView bimView;
    BIMGLSurfaceView surfaceView;
    String file_name;

    private void initBIM() {
        surfaceView = (BIMGLSurfaceView) findViewById(R.id.yzmodelview);
        bimData = new BIMData(this);
        bimView = new BIMView(this, surfaceView);
        bimView.bindBIMData(bimData);

        // Registered under the key "viewCallback2".
        bimView.addViewCallback("viewCallback2", new BIMView.ViewCallback() {
            @Override
            public void onViewCallback(
                    BIMView.CallbackType callbackType,
                    Object callbackObj
            ) {
                switch (callbackType) {
                    case DisplayTreeCreated: {
                        // When the display tree is rebuilt, only the tree list that is currently
                        // shown is refreshed.
                        if (mCenterListView.isShown() && mCenterListView.getTag() == "treeFloor") {
                            ((TreeNodeAdapter) mCenterListView.getAdapter()).recreate();
                        } else if (mBatchListView.isShown() && mBatchListView.getTag() == "treeComp") {
                            ((TreeNodeAdapter) mBatchListView.getAdapter()).recreate();
                        }
                    }
                    break;

                    case RoamingSinglePicked: {
                        // For this callback type the payload is the screen Point of the pick.
                        Point ptPick = (Point) callbackObj;
                        Log.v("demo2", String.format("pick:x%d,y%d", ptPick.x, ptPick.y));
                        Log.v("demo2", "1");
                        showPopTastJump(ptPick.x, ptPick.y);
                    }
                    break;

                    case HighlightChanged: {
                        Log.v("demo", "HighlightChanged");
                    }
                    break;
                }
            }
        });

        // Two groupings of the same components: the floor tree is project then storey, and the
        // component tree is domain, category, then name.
        mFloorTree = bimView.viewControl().createComponentTree(BIMViewControl.TreeRuleType.Project, BIMViewControl.TreeRuleType.Storey);
        mCompTree = bimView.viewControl().createComponentTree(BIMViewControl.TreeRuleType.Domain, BIMViewControl.TreeRuleType.Category, BIMViewControl.TreeRuleType.Name);
    }

    private void showPopTastJump(final int x, final int y) {
        Log.v("demo2", "2");
        // runOnUiThread runs at once if already on the UI thread, otherwise it posts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectTastPop != null) {
                    List<BIMDataQuery.EntityAttribute> entityAttribute = bimView.viewRoaming().getSelectParameter(true, true);
                    if (entityAttribute != null && !entityAttribute.isEmpty()) {
                        // Shown only if the pick selected something, placed 50 px above the tap.
                        // For example, a pick at (300, 400) shows the popup at (300, 350).
                        selectTastPop.showAtLocation(fl_main, Gravity.START | Gravity.TOP, x, y - 50);
                    }
                }
            }
        });

    }

    @Override
    public void checkTreeNode(BIMTreeNode treeNode, BIMTreeNode prevNode) {
        bimView.viewControl().displayTreeNode(prevNode.getId());
    }


    @Override
    public void onScreenShotSuccess(boolean isOrigin, String filePath) {
    }

    @Override
    public void onScreenShotError() {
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
}
