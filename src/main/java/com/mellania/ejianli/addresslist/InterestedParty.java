package com.mellania.ejianli.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.InterestedPartyAdapter;
import com.mellania.ejianli.bean.InterestedPartyInfo;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the units of the project whose id comes in the "projectid" extra.
 */
public class InterestedParty extends Activity{

    @ViewInject(R.id.lv_interested_party)
    private ListView lv_interested_party;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private List<InterestedPartyInfo.MsgEntity.UnitsEntity> units;//利益相关方集合
    private InterestedPartyInfo interestedPartyInfo;
    @ViewInject(R.id.iv_back_main)
    private ImageView iv_back_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_interested_party);
        // Injection must run before tv_title and iv_back_main are used on the next lines.
        ViewUtils.inject(this,this);
        tv_title.setText("相关方");
        iv_back_main.setVisibility(View.INVISIBLE);
        initData();
    }

    private void initData() {
        SpUtils spUtils=SpUtils.getInstance(getApplicationContext());
        String token=spUtils.get("token",null);
        //获取传递的项目ID
        Intent intent=getIntent();
        String projectid=intent.getStringExtra("projectid");
        // Path is base + "/" + id. A missing extra makes string concatenation produce ".../null".
        String requestURL= ConstantUtils.getUnitsOfProjectGroup+"/"+projectid;
        HttpUtils http=new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        http.send(HttpRequest.HttpMethod.GET, requestURL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // Failure is only logged, and nothing is shown to the user.
                Log.i("InterestedPartyInfo",e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("InterestedPartyInfo",responseInfo.result.toString());
                try {
                    JSONObject json=new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String errMsg = json.getString("msg");
                    // Unlike the other screens, the whole response is parsed here and the units
                    // are read from msg. A non-200 code leaves the list empty without notice.
                    if(errcode.equals("200")){
                        interestedPartyInfo = JsonUtils.ToGson(responseInfo.result, InterestedPartyInfo.class);
                        units=interestedPartyInfo.getMsg().getUnits();
                        InterestedPartyAdapter adapter=new InterestedPartyAdapter(InterestedParty.this,units);
                        lv_interested_party.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
