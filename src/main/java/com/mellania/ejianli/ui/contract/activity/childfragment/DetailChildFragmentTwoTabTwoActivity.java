package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowTvAdapter;
import com.mellania.ejianli.ui.contract.entity.HtDynamicMemoDetailsEntity;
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
 * Shows one supplementary agreement or memo, fetched by the id in the "dynamic_memo_id" extra.
 */
public class DetailChildFragmentTwoTabTwoActivity extends BaseActivity {


    private MyListView mlv;
    private List<String> tv_datas = new ArrayList<>();
    private String dynamic_memo_id;
    private String[] tv_title={"协议/备忘录名称：","编号：","补充协议/备忘录时间："};
    private MyCallBack callBack;
    private TextView tv_content;
    private FujianView fv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.detail_child_fragment_two_tab_two);
        setBaseTitle("补充协议/备忘录详情");
        // The order matters: the id and the views must be bound before initData sends the request
        // and sets up fv.
        bindIntent();
        bindView();
        initData();
    }

    private void bindIntent() {
        dynamic_memo_id = getIntent().getStringExtra("dynamic_memo_id");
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
        // The callback is created only on the first call and is reused after that.
        if (callBack == null) {
            callBack = new MyCallBack<HtDynamicMemoDetailsEntity>() {
                @Override
                public void onMySucess(HtDynamicMemoDetailsEntity str) {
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
        // If the extra is absent, this sends the text "null".
        params.addQueryStringParameter("dynamic_memo_id", dynamic_memo_id+"");
        ContractNet.INSTANCE.getHtDynamicMemoDetails(params, callBack, context);
    }

    private void showData(HtDynamicMemoDetailsEntity str) {

        HtDynamicMemoDetailsEntity.MsgBean msg = str.msg;
        // This changes the label array field in place. A second call would add each value onto the
        // already filled labels.
        tv_title[0]=tv_title[0]+msg.memo_name;
        tv_title[1]=tv_title[1]+msg.memo_number;
        // Values accepted by StringUtil.isHideData are shown as is. Others go through
        // TimeTools.parseTime with BAR_YMD.
        if(StringUtil.isHideData(msg.memo_time)){
            tv_title[2]=tv_title[2]+msg.memo_time;
        }else{
            tv_title[2]=tv_title[2]+ TimeTools.parseTime(String.valueOf(msg.memo_time), TimeTools.BAR_YMD);
        }

        tv_content.setText(msg.summary);
        mlv.setAdapter(new ShowTvAdapter(context, Arrays.asList(tv_title)));
        // mimes must be non-null. When it is empty, the attachment view is hidden instead of
        // filled.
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
