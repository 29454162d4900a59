package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InterestedPartyInfo;
import com.mellania.ejianli.bean.RelatedPartyCompanyInfo;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.ViewHolde;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择项目相关方
 */
public class Relatedparty extends BaseActivity {

	private List<HashMap<String, Object>> data;
	List<RelatedPartyCompanyInfo.RelatedPartyCompanyInfoMsg.RelatedPartyCompanyInfoRelatedUnits> mData;
	private Context context = this; 
	private ListView listView; 
	private int mType; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.relatedparty_activity);

		// bindViews and fetchIntench both run before getData, because the response callback sets
		// the adapter and filters on mType.
		bindViews();

		fetchIntench();
		
		getData();

		bindListeners();
		
		// 浏览记录添加
		browseRecordAdd("50");
	}

	private void fetchIntench() {
		// The default is 0. Type 1 is picker mode: rows are filtered, the detail icon is hidden,
		// and a tap returns the chosen unit as the result.
		mType = getIntent().getIntExtra("type", 0);		
	}

	private void bindViews() {
		listView = (ListView)findViewById(R.id.relatedparty_listView1);
	}

	private void bindListeners() {
		setBaseTitle("项目相关方");
	
	}
	
	/**
     * 获取项目组的相关单位
     */
    private void getData() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token",
                null);
        String strProjectGroupId = SpUtils.getInstance(
                getApplicationContext()).get("project_group_id", null);
        
        String url = ConstantUtils.getUnitsOfProjectGroup+ "/" + strProjectGroupId;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure is only logged, so the list stays empty.
                        Log.i("InterestedPartyInfo", e.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("InterestedPartyInfo", responseInfo.result.toString());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                
                                // The full response body is parsed here, not just "msg".
                                InterestedPartyInfo interestedPartyInfo = JsonUtils.ToGson(responseInfo.result, InterestedPartyInfo.class);
                                List<InterestedPartyInfo.MsgEntity.UnitsEntity> mDatas = interestedPartyInfo.getMsg().getUnits();
                                
                                // mType 为 1 时只保留类型为 6 和 9 的单位
                                if(mType == 1 && mDatas != null && mDatas.size() != 0){
                                    Iterator<InterestedPartyInfo.MsgEntity.UnitsEntity> ite = mDatas.iterator();
                                    while(ite.hasNext()){
                                        int unit_type_id = ite.next().getType();
                                        if(unit_type_id != 6 && unit_type_id != 9){
                                            // Rows are removed through the iterator, because
                                            // removing from the list during iteration would throw
                                            // ConcurrentModificationException.
                                            ite.remove();
                                        }
                                    }
                                }
                                
                                // Each response builds a new adapter over the list, filtered or
                                // not.
                                UnitAdapter adapter = new UnitAdapter(mDatas,Relatedparty.this);
                                listView.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
		
	}
	

    class UnitAdapter extends BaseAdapter{

        private List<InterestedPartyInfo.MsgEntity.UnitsEntity> mData;
        private LayoutInflater mInflate;
        private Context context;

        public UnitAdapter(List<InterestedPartyInfo.MsgEntity.UnitsEntity> mData,Context context){
            mInflate = LayoutInflater.from(context);
            this.mData = mData;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = mInflate.inflate(R.layout.relatedparty_item, null);
            } else
                view = convertView;
            TextView text1 = ViewHolde.get(view, R.id.relatedparty_textVeiw1);
            ImageView img1 = ViewHolde.get(view, R.id.relatedparty_img1);
            text1.setText(mData.get(position).getName());
            // In picker mode the icon is hidden. Otherwise it opens the unit's detail page.
            if(mType == 1){ 
                img1.setVisibility(View.GONE); 
            }else{
                img1.setBackgroundResource(R.drawable.relatedparty_img1);
            }
            
            // Listeners are set again on every bind, so a recycled row always acts on its current
            // position.
            img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UnitDetailActivity.class);
                    intent.putExtra("unit_id", "" + mData.get(position).getUnit_id());
                    context.startActivity(intent);
                }
            });
            text1.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                   Log.e("TAG", "" + mData.get(position).getUnit_id() + SpUtils.getInstance(context).getString("unit_id", ""));
                    // Unit ids are compared as strings with the stored "unit_id". The user's own
                    // company is rejected in both modes.
                    if((""+mData.get(position).getUnit_id()).equals(SpUtils.getInstance(context).getString("unit_id", ""))){
                        ToastUtils.shortgmsg(context, "不能评价本公司用户！");
                    }else{
                        if(mType == 1){
                            // The launching intent is reused as the result, so the caller receives
                            // its own extras back along with unit_id and unit_name.
                            Intent intent = Relatedparty.this.getIntent();
                            intent.putExtra("unit_id", ""+mData.get(position).getUnit_id());
                            intent.putExtra("unit_name", ""+mData.get(position).getName());
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{
                            Intent intent = new Intent(context,ProjectRelatedPersonnel.class);
                            intent.putExtra("unit_id", ""+mData.get(position).getUnit_id());
                            context.startActivity(intent);
                        }
                    }
                }
            });
            return view;
        }


    }

}
