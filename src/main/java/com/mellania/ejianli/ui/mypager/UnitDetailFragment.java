package com.mellania.ejianli.ui.mypager;

import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnit;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UnitDetailFragment
 *
 */

public class UnitDetailFragment extends BaseFragment {

	private View view;
	private GetUnit getUnit;
	private TextView tv_group_unit,tv_city_unit,tv_project_unit,tv_website,tv_companydetail;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_unit_detail, 0,R.id.ll_unit_detail);
		bindViews();
		getData();
		return view;
	}
	/**
	 * Loads one unit's details and fills the text views. bindViews must already have run, because
	 * the callback writes to those views.
	 */
	private void getData() {
		String token=SpUtils.getInstance(activity).get("token",null);
		String unit_id=getArguments().getString("unit_id");
		String project_group_id=getArguments().getString("project_group_id");
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("unit_id",unit_id);
		params.addQueryStringParameter("project_group_id",project_group_id);
		// unit_id is appended to the URL path and is also sent as a query parameter.
		String url=ConstantUtils.companyDetals + unit_id;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				
				loadNoData();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					
					JSONObject jo=new JSONObject(responseInfo.result);
					// Android's getString coerces values, so a numeric 200 also matches the string
					// check below. A missing key throws, and that exception is only printed.
					String errcode=jo.getString("errcode");
					String msg=jo.getString("msg");
					
					UtilLog.e("tag", responseInfo.result);
					if(errcode.equals("200")){
						getUnit=JsonUtils.ToGson(msg, GetUnit.class);
						// A 200 response without a unit shows the no-data state. A non-200 code
						// leaves the views untouched.
						if(getUnit.unit==null){
							loadNoData();
						}else{
							
							if(getUnit.unit.pp_name!=null){
								
								tv_group_unit.setText(getUnit.unit.pp_name);
								
							}
							if(getUnit.unit.p_name!=null){
								tv_city_unit.setText(getUnit.unit.p_name);
							}
							// Concatenating with "" turns a null name or website into the text
							// "null", unlike the null-checked fields around it.
							tv_project_unit.setText(getUnit.unit.name+"");
							tv_website.setText(getUnit.unit.website+"");
							
							if(getUnit.unit.desc!=null){
								
								tv_companydetail.setText(getUnit.unit.desc+"");
							}
							
						}
						
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		});
		
	

	
	}

	private void bindViews() {
		tv_group_unit=(TextView) view.findViewById(R.id.tv_group_unit);
		tv_city_unit=(TextView) view.findViewById(R.id.tv_city_unit);
		tv_project_unit=(TextView) view.findViewById(R.id.tv_project_unit);
		tv_website=(TextView) view.findViewById(R.id.tv_website);
		tv_companydetail=(TextView) view.findViewById(R.id.tv_unit_desc);
	}
}
