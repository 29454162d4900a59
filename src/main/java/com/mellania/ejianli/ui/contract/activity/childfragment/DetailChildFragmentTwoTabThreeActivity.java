package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowTvAdapter;
import com.mellania.ejianli.ui.contract.entity.HtDynamicRewardDetailsEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one claim or reward record, fetched by the id in the "dynamic_reward_id" extra, using the
 * same layout as the memo detail screen.
 */
public class DetailChildFragmentTwoTabThreeActivity extends BaseActivity {


    private MyListView mlv;
    private List<String> tv_datas = new ArrayList<>();
    private String dynamic_reward_id;
    private String[] tv_title={"索赔/奖罚名称：","编号：","类型：","索赔/奖罚名时间："};
    private MyCallBack callBack;
    private TextView tv_content;
    private FujianView fv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.detail_child_fragment_two_tab_two);
        setBaseTitle("索赔/奖励详情");
        // bindIntent and bindView must run before initData, which sends the id and uses fv.
        bindIntent();
        bindView();
        initData();
    }

    private void bindIntent() {
        dynamic_reward_id = getIntent().getStringExtra("dynamic_reward_id");
    }

    private void initData() {
        net();
        fv.setText("附件:");
        fv.setCopyButtonVisivble(View.GONE);
    }

    private void bindView() {
        mlv = (MyListView) findViewById(R.id.mlv);
        fv= (FujianView) findViewById(R.id.fv);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void net() {
        loadStart();
        // The callback is built once and reused if net() runs again.
        if (callBack == null) {
            callBack = new MyCallBack<HtDynamicRewardDetailsEntity>() {
                @Override
                public void onMySucess(HtDynamicRewardDetailsEntity str) {
                    loadSuccess();
                    showData(str);
                }

                @Override
                public void onMyFail(HttpException e, String s) {
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        // If the extra is missing, the concatenation sends the text "null".
        params.addQueryStringParameter("dynamic_reward_id", dynamic_reward_id+"");
        ContractNet.INSTANCE.getHtDynamicRewardDetails(params, callBack, context);
    }

    private void showData(HtDynamicRewardDetailsEntity str) {

        HtDynamicRewardDetailsEntity.MsgBean msg = str.msg;
        // Values are appended to the label array in place, so this must run once per activity; a
        // second call would append them again.
        tv_title[0]=tv_title[0]+msg.reward_name;
        tv_title[1]=tv_title[1]+msg.reward_number;
        tv_title[2]=tv_title[2]+msg.reward_type_name;
        // A value that StringUtil.isHideData accepts is shown unchanged. Anything else is
        // formatted as BAR_YMD.
        if(StringUtil.isHideData(msg.reward_time)){
            tv_title[3]=tv_title[3]+msg.reward_time;
        }else{
            tv_title[3]=tv_title[3]+ TimeTools.parseTime(String.valueOf(msg.reward_time), TimeTools.BAR_YMD);
        }
        tv_content.setText(msg.summary);
        mlv.setAdapter(new ShowTvAdapter(context, Arrays.asList(tv_title)));
        // mimes must not be null. An empty list hides the attachment view.
        if (!msg.mimes.isEmpty()) {
            List<DefineFile> files=new ArrayList<>();
            for (int i = 0; i < msg.mimes.size(); i++) {
                DefineFile df=new DefineFile();
                df.mime = msg.mimes.get(i).mime;
                df.fileId = msg.mimes.get(i).mime_id+"";
                df.type = msg.mimes.get(i).type;
                df.name = msg.mimes.get(i).name;
                files.add(df);
            }
            fv.setData(this,files,false,false,0);
        }else {
            fv.setVisibility(View.GONE);
        }
    }
}
