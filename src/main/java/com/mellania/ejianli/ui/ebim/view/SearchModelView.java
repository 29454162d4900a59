package com.mellania.ejianli.ui.ebim.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mellania.R;
import com.mellania.ejianli.ui.ebim.ModelListShowActivity;
import com.mellania.ejianli.ui.ebim.bean.SearchShowBean;
import com.mellania.ejianli.ui.ebim.bean.SearchShowClassifyBean;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sollavia.layer.BIMData;
import net.sollavia.layer.BIMDataQuery;

/**
 * 模型构件，组件查询
 */
public class SearchModelView extends PopupWindow {

    /**
     * Request code passed to startActivityForResult in jump, so the host activity's result for the
     * chosen groups arrives under this value.
     */
    public static int CALLBACK_FRESH = 0X2537;
    public static int CHOSE_G_IDS = 666;

    private Activity context;
    private Dialog dialog;
    private BIMData bimData;

    private View mContentView;
    private EditText et_key_1, et_key_2,et_key_3;
    private RadioGroup rg;
    private RadioButton rb_and, rb_or;
    private Button bt_reset, bt_submit;
    private ImageView iv_back;
    private LayoutInflater mInflater;

    /**
     * Starts in OR mode, so keys are combined by union until the radio group is switched to
     * rb_and.
     */
    private boolean isAnd = false;

    /**
     * Order matters: setView installs mContentView, which bindView inflates, and setListener needs
     * the views bindView looked up.
     */
    public SearchModelView(Activity context, BIMData bimData) {
        super(context);

        this.context = context;
        this.bimData = bimData;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bindView();
        setView();
        setListener();
    }

    private void bindView() {
        mContentView = mInflater.inflate(R.layout.model_bim_search, null);

        et_key_1 = (EditText) mContentView.findViewById(R.id.et_key_1);
        et_key_2 = (EditText) mContentView.findViewById(R.id.et_key_2);
        et_key_3 = (EditText) mContentView.findViewById(R.id.et_key_3);

        rg = (RadioGroup) mContentView.findViewById(R.id.rg);
        rb_and = (RadioButton) mContentView.findViewById(R.id.rb_and);
        rb_or = (RadioButton) mContentView.findViewById(R.id.rb_or);


        bt_reset = (Button) mContentView.findViewById(R.id.bt_reset);
        bt_submit = (Button) mContentView.findViewById(R.id.bt_submit);

        iv_back = (ImageView) mContentView.findViewById(R.id.iv_back);


    }

    private void setView() {
        setContentView(mContentView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Leaves a 100 pixel strip at the top uncovered; a 1920 pixel high screen gives a 1820
        // pixel popup.
        int height = context.getResources().getDisplayMetrics().heightPixels - 100;
        setWidth(width);
        setHeight(height);
        // This later call replaces the ADJUST_RESIZE mode set above, so ADJUST_PAN is the mode in
        // effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // A non-null background lets the popup react to back presses and outside touches on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable());
        // Focus is needed for the EditTexts to receive keyboard input inside the popup.
        this.setFocusable(true);

        this.setOutsideTouchable(false);
    }

    private void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_or) {
                    isAnd = false;
                } else {
                    isAnd = true;
                }
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A search needs at least one non-empty key; otherwise only a hint is shown.
                if (TextUtils.isEmpty(et_key_1.getText()) && TextUtils.isEmpty(et_key_2.getText()) && TextUtils.isEmpty(et_key_3.getText())) {
                    ToastUtils.shortgmsg(context,"请输入至少一个关键字");
                } else {
                    search();
                }
            }
        });

        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.shortgmsg(context, "重置");
                et_key_1.setText("");
                et_key_2.setText("");
                et_key_3.setText("");
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each non-empty key runs a fuzzy search over name, ID and property. A null result leaves that
     * key's list empty. The combined result always ends up in data_1.
     */
    private void search() {
        final List<String> data_1 = new ArrayList<>();
        final List<String> data_2 = new ArrayList<>();
        final List<String> data_3 = new ArrayList<>();
        String key_1 = null, key_2 = null, key_3 = null;

        if (!TextUtils.isEmpty(et_key_1.getText())) {
            key_1 = et_key_1.getText().toString();
            if (bimData.dataQuery().obscureComponentSearch(key_1, BIMDataQuery.SearchKeyType.Name, BIMDataQuery.SearchKeyType.ID,BIMDataQuery.SearchKeyType.Property) != null) {
                data_1.addAll(bimData.dataQuery().obscureComponentSearch(key_1, BIMDataQuery.SearchKeyType.Name, BIMDataQuery.SearchKeyType.ID,BIMDataQuery.SearchKeyType.Property));
                Log.e("SearchModelView", "search: " + bimData.dataQuery().obscureComponentSearch(key_1, BIMDataQuery.SearchKeyType.Name, BIMDataQuery.SearchKeyType.ID,BIMDataQuery.SearchKeyType.Property).toString());
            }
        }
        if (!TextUtils.isEmpty(et_key_2.getText())) {
            key_2 = et_key_2.getText().toString();
            if (bimData.dataQuery().obscureComponentSearch(key_2, BIMDataQuery.SearchKeyType.Name, BIMDataQuery.SearchKeyType.ID,BIMDataQuery.SearchKeyType.Property) != null) {
                data_2.addAll(bimData.dataQuery().obscureComponentSearch(key_2, BIMDataQuery.SearchKeyType.Name, BIMDataQuery.SearchKeyType.ID,BIMDataQuery.SearchKeyType.Property));
                Log.e("SearchModelView", "search: " + bimData.dataQuery().obscureComponentSearch(key_2, BIMDataQuery.SearchKeyType.Name).toString());
            }
        }
        if (!TextUtils.isEmpty(et_key_3.getText())) {
            key_3 = et_key_3.getText().toString();
            if (bimData.dataQuery().obscureComponentSearch(key_3, BIMDataQuery.SearchKeyType.Name, BIMDataQuery.SearchKeyType.ID,BIMDataQuery.SearchKeyType.Property) != null) {
                data_3.addAll(bimData.dataQuery().obscureComponentSearch(key_3, BIMDataQuery.SearchKeyType.Name, BIMDataQuery.SearchKeyType.ID,BIMDataQuery.SearchKeyType.Property));
                Log.e("SearchModelView", "search: " + bimData.dataQuery().obscureComponentSearch(key_3, BIMDataQuery.SearchKeyType.Name, BIMDataQuery.SearchKeyType.ID,BIMDataQuery.SearchKeyType.Property).toString());
            }
        }
        // All three keys empty cannot reach this point. key_1 alone needs no branch because data_1
        // already is the result. When key_1 is null, data_1 is empty, so addAll copies the other
        // result into it. Example: data_1=[a,b,c], data_2=[b,c,d], data_3=[c,e] gives [c].
        if (isAnd) {
            if (key_1!=null && key_2 != null && key_3 != null) {
                data_1.retainAll(data_2);
                data_1.retainAll(data_3);
            } else if (key_1!=null && key_2 != null && key_3 == null) {
                data_1.retainAll(data_2);
            } else if (key_1==null && key_2 != null && key_3 != null) {
                data_2.retainAll(data_3);
                data_1.addAll(data_2);
            } else if (key_1!=null && key_2 == null && key_3 != null) {
                data_1.retainAll(data_3);
            }else if (key_1==null && key_2 != null && key_3 == null) {
                data_1.addAll(data_2);
            }else if (key_1==null && key_2 == null && key_3 != null) {
                data_1.addAll(data_3);
            }

        }else {
            // Union. removeAll before addAll keeps ids shared between lists from appearing twice.
            // Example: [a,b] with [b,c] gives [a,b,c], and then with [c,d] gives [a,b,c,d]. Empty
            // lists leave data_1 unchanged.
            data_1.removeAll(data_2);
            data_1.addAll(data_2);
            data_1.removeAll(data_3);
            data_1.addAll(data_3);
        }
        final List<SearchShowClassifyBean> classifyBeans = new ArrayList<>();
        final List<SearchShowBean> showDatas = new ArrayList<>();
        // Each matched id is resolved to its parameters to build one display row.
        if (data_1.size() > 0) {

            for (int i = 0; i < data_1.size(); i++) {
                showDatas.add(new SearchShowBean(bimData.dataQuery().getEntityParameter(data_1.get(i),true)));
            }
        } else {
            // The progress dialog and the jump below still run, with an empty list.
            ToastUtils.shortgmsg(context, "没有查询到相关构建,请更换查询条件");
        }
        Log.e("SearchModelView", "search: "+ showDatas.toString());
        // Created once and reused by later searches from the same popup.
        if (dialog == null) {
            dialog = Util.createProgressDialog(context, "正在查询数据...");
        }
        dialog.show();

        // 分类
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Groups rows by m_name and consumes showDatas until it is empty. Groups
                    // follow the order of their first appearance. The category of the first row
                    // becomes the group type. Example: names [A,B,A] give A with ids 0 and 2, then
                    // B with id 1. Every m_name must be non-null.
                    while (showDatas.size() > 0) {
                        SearchShowClassifyBean classifyBean = new SearchShowClassifyBean();
                        String code = showDatas.get(0).m_category;
                        String name = showDatas.get(0).m_name;
                        List<String> ids = new ArrayList<>();
                        ids.add(showDatas.get(0).m_GUID);
                        for (int j = 1; j < showDatas.size(); j++) {
                            if (showDatas.get(j).m_name.equals(name)) {
                                ids.add(showDatas.get(j).m_GUID);
                                showDatas.remove(j);
                                // Steps back so the element shifted into slot j is also checked.
                                j--;
                            }
                        }
                        showDatas.remove(0);
                        classifyBean.name = name;
                        classifyBean.g_ids = ids;
                        classifyBean.type = code;
                        classifyBeans.add(classifyBean);
                    }
                    // Dialogs and activity start must run on the UI thread. The popup closes
                    // before ModelListShowActivity opens.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            dismiss();
                            jump(classifyBeans);
                        }
                    });
                }
            }).start();
    }

    private void jump(List<SearchShowClassifyBean> datas) {

        Intent intent = new Intent(context, ModelListShowActivity.class);
        // The list and its SearchShowClassifyBean elements must be Serializable for the extra to
        // be written.
        intent.putExtra("show_datas", (Serializable) datas);
        context.startActivityForResult(intent, CHOSE_G_IDS);
    }
}
