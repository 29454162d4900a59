package com.mellania.ejianli.ui.gxys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Fragment that gathers the conditions for a statistic query: fixed condition, city company,
 * project, and the X and Y axis parameters. The "level" argument decides which unit rows are
 * shown.
 */
public class StatisticalListFragment extends BaseFragment{

    private View view;
    private TextView tv_city_unit_name;
    private TextView tv_project_unit_name;
    private TextView tv_x;
    private TextView tv_y;
    private LinearLayout ll_content;
    private LinearLayout ll_city;
    private LinearLayout ll_project;
    private String level;
    private TextView tv_fixed_condition;
    private String rType;
    private String xIds;
    private String yType;
    private String rId;
    private TextView tv_submit;
    private String city_unit;
    private String project_group_id;
    private final int TO_FIXED_CONDITION = 1;
    private final int TO_CHOOSE_CITY = 2;
    private final int TO_CHOOSE_PROJECT = 3;
    private final int TO_CHOOSE_X = 4;
    private String xType;

    @Override
    public View initView() {

        // ll_content is the content area given to the load view. It is also the anchor the Y-type
        // popup is shown against.
        view = createViewLoad(R.layout.fragment_statistical_list, 0, R.id.ll_content);
        // fetchIntent must run before initDatas because initDatas reads level. bindViews must run
        // before bindListener and initDatas because both use the bound views.
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    //初始控件数据
    private void initDatas() {

        // Level "1" hides the city and project rows, "2" hides only the project row, and "3" shows
        // both. Any other value, null included, leaves both rows visible. The literal goes first
        // so a null level does not throw.
        if(("1").equals(level)){

            ll_city.setVisibility(View.GONE);
            ll_project.setVisibility(View.GONE);

        }else if(("2").equals(level)){

            ll_project.setVisibility(View.GONE);
        }else if(("3").equals(level)){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The fixed-condition and city results are read here. rType and rId hold what
        // rTypeisNotNull later checks, city_unit what unitisNutNull checks.
        if(resultCode==Activity.RESULT_OK && requestCode==TO_FIXED_CONDITION){
            tv_fixed_condition.setText(data.getStringExtra("rType_name"));
            rType = data.getStringExtra("rType_id");
            rId = data.getStringExtra("rId");

        }else if(resultCode==Activity.RESULT_OK && requestCode==TO_CHOOSE_CITY){
            tv_city_unit_name.setText(data.getStringExtra("unit_name"));
            city_unit = data.getStringExtra("unit_id");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_city_unit_name:

                Intent intent_city = new Intent(context, CityActivity.class);
                startActivityForResult(intent_city,TO_CHOOSE_CITY);

                break;
            case R.id.tv_project_unit_name:

                Intent intent_project = new Intent(context, ProjectActivity.class);
                startActivityForResult(intent_project,TO_CHOOSE_PROJECT);
                break;
            case R.id.tv_x:

                // The X parameter picker opens only once the units required by level and the fixed
                // condition are set. The checks short-circuit, so the user sees at most one toast
                // per click.
                if(unitisNutNull() && rTypeisNotNull()){
                    Intent intent_x = new Intent(context, XParameterActivity.class);
                    startActivityForResult(intent_x,TO_CHOOSE_X);
                }

                break;
            case R.id.tv_y:

                showYTypePw();

                break;
            case R.id.tv_fixed_condition:

                Intent intent_fC = new Intent(context, FixedConditionActivity.class);

                startActivityForResult(intent_fC,TO_FIXED_CONDITION);

                break;
            case R.id.tv_submit:
                //判空
                if(rTypeisNotNull()){
                    if(yTypeisNotNull()){

                    }
                }

                break;
        }
    }

    //判断单位是否为空
    private boolean unitisNutNull() {

        if(("1").equals(level)){
            return true;
        }else if(("2").equals(level)){

            if(city_unit!=null){
                return true;
            }else{
                ToastUtils.shortgmsg(context,"请选择城市公司");
                return false;
            }
        }else if(("3").equals(level)){
            if(city_unit!=null){
                if(project_group_id!=null){
                    return true;
                }else{
                    ToastUtils.shortgmsg(context,"请选择项目");
                    return false;
                }
            }else{
                ToastUtils.shortgmsg(context,"请选择城市公司");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new bottom popup on each call to choose the Y axis type. The three options set
     * yType to "1", "2" or "3"; cancel leaves it unchanged.
     */
    private void showYTypePw() {

        final PopupWindow pw_y_type = new PopupWindow();

        View item_is = View.inflate(context, R.layout.pw_y_type, null);

        TextView tvByl = (TextView)item_is.findViewById(R.id.tv_byl);
        TextView tvYchgl = (TextView)item_is.findViewById(R.id.tv_ychgl);
        TextView tvEchgl = (TextView)item_is.findViewById(R.id.tv_echgl);
        TextView tvCancle = (TextView)item_is.findViewById(R.id.tv_cancle);
        pw_y_type.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is 95% of the screen, so a 1080 px wide screen gives 1026 px.
        pw_y_type.setWidth((int) (Util.getScreenWidth(context) * 0.95));

        tvByl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_y.setText("报验率");
                yType = "1";

                pw_y_type.dismiss();
            }
        });
        tvYchgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_y.setText("一次报验合格率");
                yType = "2";

                pw_y_type.dismiss();
            }
        });
        tvEchgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_y.setText("二次报验合格率");
                yType = "3";

                pw_y_type.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pw_y_type.dismiss();

            }
        });


        // Dims the screen to 0.7 alpha. The dismiss listener restores 1.0 on every way of closing,
        // including an outside touch.
        Util.setScreenAlpha(getActivity(), 0.7f);//设置屏幕透明度
        pw_y_type.setContentView(item_is);
        // 设置弹出窗体可点击
        pw_y_type.setBackgroundDrawable(new BitmapDrawable());
        pw_y_type.setFocusable(true);
        pw_y_type.setOutsideTouchable(true);//设置外边可点击true
        pw_y_type.setAnimationStyle(R.style.PopupwindowBottomAnimation);//添加弹出和弹入的动画
        pw_y_type.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_y_type.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1.0f);

            }
        });
    }
    //rType是否为空
    private boolean rTypeisNotNull() {
        // Null means no fixed condition has come back yet. An empty string counts as set.
        if(rType==null){
            ToastUtils.shortgmsg(context,"先设置固定条件");
            return false;
        }
        return true;
    }

    //Y是否为空
    private boolean yTypeisNotNull() {
        // Null means no Y option has been picked in the popup yet.
        if(yType==null){
            ToastUtils.shortgmsg(context,"设置Y轴参数");
            return false;
        }
        return true;
    }

    private void bindListener() {
        tv_city_unit_name.setOnClickListener(this);
        tv_project_unit_name.setOnClickListener(this);
        tv_x.setOnClickListener(this);
        tv_y.setOnClickListener(this);
        tv_fixed_condition.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void bindViews() {
        tv_city_unit_name = (TextView) view.findViewById(R.id.tv_city_unit_name);
        tv_project_unit_name = (TextView) view.findViewById(R.id.tv_project_unit_name);
        tv_fixed_condition = (TextView) view.findViewById(R.id.tv_fixed_condition);
        tv_y = (TextView) view.findViewById(R.id.tv_y);
        tv_x = (TextView) view.findViewById(R.id.tv_x);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        ll_content = (LinearLayout)view.findViewById(R.id.ll_content);
        ll_city = (LinearLayout)view.findViewById(R.id.ll_city);
        ll_project = (LinearLayout)view.findViewById(R.id.ll_project);

    }

    private void fetchIntent() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here. A missing "level" key leaves level null, which shows
        // every unit row.
        level = bundle.getString("level");
    }
}
