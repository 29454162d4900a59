package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ChoseManagerAdapter;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * 合同人员分享--选择公司
 */
public class ChoseShareManagePeopleActivity extends BaseActivity {

    private ExpandableListView elv;
    private ChoseManagerAdapter managerAdapter;
    /**
     * Counts the selections reported through the adapter's add/del callbacks. It drives the right
     * button label and gates onRight1Click.
     */
    private int chose_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.chose_share_manage_people_activity);
        setBaseTitle("选择分享公司");
        setRight1Text("选择");
        bindView();
        bindListener();
    }

    private void bindListener() {
        managerAdapter = new ChoseManagerAdapter(this, null, false);
        managerAdapter.setChosePeopleNumberListenter(new AddMeetPeopleNumberListener() {
            @Override
            public void add() {
                chose_num++;
                setRight1Text("选择(" + chose_num + ")");
            }

            @Override
            public void del() {
                chose_num--;
                // At zero the count is dropped from the label, so "选择(1)" becomes "选择".
                if (chose_num == 0) {
                    setRight1Text("选择");
                } else {
                    setRight1Text("选择(" + chose_num + ")");
                }
            }
        });
        elv.setAdapter(managerAdapter);
        // Passing null removes the default expand/collapse arrow.
        elv.setGroupIndicator(null);
    }

    private void bindView() {
        elv = (ExpandableListView) findViewById(R.id.elv);
    }

    @Override
    public void onRight1Click() {
        // With nothing selected, only a toast is shown and no screen is opened.
        if (chose_num == 0) {// 未选
            ToastUtils.shortgmsg(context, "请选择分享人员");
        } else {// 有选择人员
            ToastUtils.shortgmsg(context, "分享完成");
            Intent intent = new Intent(context, ShareConstractActivity.class);
            context.startActivity(intent);
        }
    }
}
