/*
 * Builds a page frame in code: a top block holding a status bar placeholder and the inflated title
 * bar, the page's own layout below it, and a load layer for the loading, no-network and no-data
 * states. The constructor inflates everything and exposes the title and load views as public
 * fields for pages to fill in. Only type 2 changes behaviour: it hides the title bar and, when
 * contentId is found, puts the load layer beside that view inside the page layout so the two can
 * swap. Any other type lays the load layer over the whole content area, and the load* methods
 * switch between states through showLoad.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;

/**
 * The frame every BaseActivity / BaseFragment page is built in.
 * type 1: title bar + content; type 2: content whose part contentId is swapped with the load
 * views (loading, no network, no data); type 3: title bar + content covered by the load views.
 * The load views stay hidden until loadStart / loadNonet / loadNoData is called.
 */
public class BaseLayout extends RelativeLayout {

    /**
     * 沉浸式状态栏占位
     */
    public View v_base_infobar;
    /**
     * Inflated from base_title; the right-side texts and icons start hidden, and each page shows
     * the ones it uses.
     */
    public RelativeLayout rl_base_title;
    public LinearLayout ll_base_left;
    public ImageView iv_base_left1;
    public ImageView iv_base_title_left;
    public TextView tv_base_title;
    public TextView tv_base_right1, tv_base_right2, tv_base_right3;
    public ImageView iv_base_right1, iv_base_right2, iv_base_right3;

    /**
     * 加载过程的布局
     */
    public View ll_base_load;
    public LinearLayout ll_load_start;
    public LinearLayout ll_load_nonet;
    public Button bt_load_restart;
    public TextView tv_load_no_data;

    /**
     * Holds the placeholder and the title; the content and the overlay load layer are laid out
     * below its id.
     */
    private LinearLayout ll_base_top;
    private View contentView;
    /**
     * type 2 时被加载布局替换的内容区域
     */
    private View loadTargetView;

    public BaseLayout(Context context, int type, int layoutResID) {
        // No content part is given, so the load layer always covers the whole content area.
        this(context, type, layoutResID, 0, 0);
    }

    /**
     * @param topId     type 2: the part of the layout that stays shown while loading (0 for none)
     * @param contentId type 2: the part of the layout the load views take the place of
     */
    public BaseLayout(Context context, int type, int layoutResID, int topId, int contentId) {
        super(context);
        setBackgroundColor(Color.WHITE);

        ll_base_top = new LinearLayout(context);
        ll_base_top.setId(R.id.ll_base_top);
        ll_base_top.setOrientation(LinearLayout.VERTICAL);
        v_base_infobar = new View(context);
        v_base_infobar.setId(R.id.v_base_infobar);
        // The placeholder is as tall as the system status bar, or 0 when that dimension is not
        // found.
        ll_base_top.addView(v_base_infobar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context)));

        View title = View.inflate(context, R.layout.base_title, null);
        rl_base_title = (RelativeLayout) title.findViewById(R.id.rl_base_title);
        ll_base_left = (LinearLayout) title.findViewById(R.id.ll_base_left);
        iv_base_left1 = (ImageView) title.findViewById(R.id.iv_base_left1);
        iv_base_title_left = (ImageView) title.findViewById(R.id.iv_base_title_left);
        tv_base_title = (TextView) title.findViewById(R.id.tv_base_title);
        tv_base_right1 = (TextView) title.findViewById(R.id.tv_base_right1);
        tv_base_right2 = (TextView) title.findViewById(R.id.tv_base_right2);
        tv_base_right3 = (TextView) title.findViewById(R.id.tv_base_right3);
        iv_base_right1 = (ImageView) title.findViewById(R.id.iv_base_right1);
        iv_base_right2 = (ImageView) title.findViewById(R.id.iv_base_right2);
        iv_base_right3 = (ImageView) title.findViewById(R.id.iv_base_right3);
        iv_base_title_left.setVisibility(View.GONE);
        tv_base_right1.setVisibility(View.GONE);
        tv_base_right2.setVisibility(View.GONE);
        tv_base_right3.setVisibility(View.GONE);
        iv_base_right1.setVisibility(View.GONE);
        iv_base_right2.setVisibility(View.GONE);
        iv_base_right3.setVisibility(View.GONE);
        ll_base_top.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // type 2 has no title bar of its own
        if (type == 2) {
            title.setVisibility(View.GONE);
        }
        addView(ll_base_top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = View.inflate(context, layoutResID, null);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Placed below ll_base_top by id, which is why the top block needs setId.
        contentParams.addRule(RelativeLayout.BELOW, R.id.ll_base_top);
        addView(contentView, contentParams);

        ll_base_load = View.inflate(context, R.layout.base_load, null);
        ll_load_start = (LinearLayout) ll_base_load.findViewById(R.id.ll_load_start);
        ll_load_nonet = (LinearLayout) ll_base_load.findViewById(R.id.ll_load_nonet);
        bt_load_restart = (Button) ll_base_load.findViewById(R.id.bt_load_restart);
        tv_load_no_data = (TextView) ll_base_load.findViewById(R.id.tv_load_no_data);
        tv_load_no_data.setText("暂无数据");
        bt_load_restart.setText("重新加载");
        // Clickable so touches on the shown load layer do not reach the content beneath it.
        ll_base_load.setClickable(true);
        // Hidden at start; nothing shows it until a load* call.
        ll_base_load.setVisibility(View.GONE);

        // Any other type, or a contentId not found in the inflated layout, falls back to the full
        // overlay.
        if (type == 2 && contentId != 0 && contentView.findViewById(contentId) != null
                && contentView.findViewById(contentId).getParent() instanceof ViewGroup) {
            // the load views take the place of the content part, the rest (topId) stays
            loadTargetView = contentView.findViewById(contentId);
            ViewGroup parent = (ViewGroup) loadTargetView.getParent();
            // Inserted right after the target with the same layout params, so it takes the same
            // place while the target is hidden.
            parent.addView(ll_base_load, parent.indexOfChild(loadTargetView) + 1,
                    loadTargetView.getLayoutParams());
        } else {
            LayoutParams loadParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Added after contentView, so in this RelativeLayout it is drawn on top of the
            // content.
            loadParams.addRule(RelativeLayout.BELOW, R.id.ll_base_top);
            addView(ll_base_load, loadParams);
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private void showLoad(View shown) {
        // Shows exactly one of the three load children, or, when shown is null, hides the layer
        // and brings back the type 2 target; for example, loadNonet hides the target, shows the
        // layer and only ll_load_nonet within it.
        if (loadTargetView != null) {
            loadTargetView.setVisibility(shown == null ? View.VISIBLE : View.GONE);
        }
        ll_base_load.setVisibility(shown == null ? View.GONE : View.VISIBLE);
        ll_load_start.setVisibility(shown == ll_load_start ? View.VISIBLE : View.GONE);
        ll_load_nonet.setVisibility(shown == ll_load_nonet ? View.VISIBLE : View.GONE);
        tv_load_no_data.setVisibility(shown == tv_load_no_data ? View.VISIBLE : View.GONE);
    }

    /**
     * 正在加载
     */
    public void loadStart() {
        showLoad(ll_load_start);
    }

    /**
     * 网络未连接，显示加载失败和重试按钮
     */
    public void loadNonet() {
        showLoad(ll_load_nonet);
    }

    /**
     * 没有数据
     */
    public void loadNoData() {
        showLoad(tv_load_no_data);
    }

    /**
     * 加载成功，收起加载布局
     */
    public void loadSuccess() {
        showLoad(null);
    }

    public void setBaseTitle(String baseTitle) {
        tv_base_title.setText(baseTitle);
    }

    /**
     * 标题栏背景色，如"#ffffff"
     */
    public void setTitleBackColor(String baseColor) {
        // The placeholder gets the same color so the title bar seems to reach under the status
        // bar; parseColor throws IllegalArgumentException on an unparsable string.
        rl_base_title.setBackgroundColor(Color.parseColor(baseColor));
        v_base_infobar.setBackgroundColor(Color.parseColor(baseColor));
    }

    public void setTilteTextColor(String baseColor) {
        tv_base_title.setTextColor(Color.parseColor(baseColor));
    }

    public void setRight1TextColor(String baseColor) {
        tv_base_right1.setTextColor(Color.parseColor(baseColor));
    }

    public void setRight2TextColor(String baseColor) {
        tv_base_right2.setTextColor(Color.parseColor(baseColor));
    }

    /**
     * 左侧返回图标
     */
    public void setLeftIcon(int resouceId) {
        iv_base_left1.setImageResource(resouceId);
    }
}
