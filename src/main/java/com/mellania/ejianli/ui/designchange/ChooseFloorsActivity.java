package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FloorsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the projects of one unit with a checkbox each and returns every checked project's id and
 * name to the caller.
 */
public class ChooseFloorsActivity extends BaseActivity{

	private ListView lv_floor_lists;
	private List<FloorsInfo.ProjectsEntity> projects = new ArrayList<FloorsInfo.ProjectsEntity>();
	private ChooseFloorAdapter changeFloorAdapter;
	private String token;
	private String project_group_id,unit_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_choose_floors);
		setBaseTitle("选择单位工程");
		fetchIntent();
		bindViews();
		initData();
		// fetchIntent must run before getData because the URL is built from project_group_id and
		// unit_id. bindViews must also run first, since the success callback calls
		// notifyDataSetChanged on the adapter.
		getData();
	}
	private void initData() {
		setRight1Text("选择");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		ArrayList<Integer> projectIds= new ArrayList<Integer>();
		ArrayList<String> projectNames= new ArrayList<String>();
		// If nothing is checked, the result is still RESULT_OK, with two empty lists.
		for(int i=0;i<projects.size();i++){
			if(projects.get(i).getIsChecked()){
				// project_id arrives as a string, so a non-numeric id throws NumberFormatException
				// here.
				projectIds.add(Integer.parseInt(projects.get(i).getProject_id()));
				projectNames.add(projects.get(i).getName());
			}
		}
		// The launching intent is reused, so the caller also gets back the extras it sent, such as
		// project_group_id and unit_id.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("projectNames", projectNames);
		bundle.putIntegerArrayList("projectIds", projectIds);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}


	private void getData() {
		token = SpUtils.getInstance(context).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Example: with group "12" and unit "34" the path ends in "/12/34". A null id is
		// concatenated as the text "null".
		String url = ConstantUtils.getProjectsOfUnit + "/" + project_group_id + "/" + unit_id;
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				ToastUtils.shortgmsg(context, "网络访问异常，请连接网络");
				Log.i("get_project_units_url",msg);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject jsonObject=new JSONObject(info.result);
					String errcode=jsonObject.getString("errcode");
					String msg=jsonObject.getString("msg");
					// errcode is compared as text. Any value other than "200" is shown as the
					// no-network state.
					if(errcode.equals("200")){
						loadSuccess();
						FloorsInfo floorslist=JsonUtils.ToGson(msg,FloorsInfo.class);
						if(floorslist.getProjects()!=null&&floorslist.getProjects().size()>0){
							// Rows are appended to the current list, which starts empty.
							projects.addAll(floorslist.getProjects());
							changeFloorAdapter.notifyDataSetChanged();
						}else{
							loadNoData();
						}
					}else{
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 接收intent传递过来的参数
	 */
	private void fetchIntent() {
		Intent intent=getIntent();
		project_group_id=intent.getStringExtra("project_group_id");
		unit_id = intent.getStringExtra("unit_id");
		// Each id falls back to its saved value. For unit_id the saved key is "companyId".
		if(project_group_id==null){
			project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		}
		if(unit_id==null){
			unit_id = SpUtils.getInstance(context).get("companyId", null);
		}
	}

	private void bindViews() {
		lv_floor_lists = (ListView) findViewById(R.id.lv_floor_lists);
		changeFloorAdapter=new ChooseFloorAdapter();
		lv_floor_lists.setAdapter(changeFloorAdapter);
	}
	/**
	 * The checked flag lives on each project entity, so a selection survives row recycling.
	 */
	class ChooseFloorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return projects.size();
		}

		@Override
		public Object getItem(int position) {
			return projects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_choose_floor_more, null);
				holder.tv_floor_name = (TextView) convertView.findViewById(R.id.tv_floor_name);
				holder.iv_floor_icon=(ImageView) convertView.findViewById(R.id.iv_floor_icon);
				holder.cb_floor_checked=(CheckBox) convertView.findViewById(R.id.cb_floor_checked);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_floor_name.setText(projects.get(position).getName());
			// Type codes other than the ones matched below set no icon, so a recycled row keeps
			// its previous image.
			String type=projects.get(position).getType();
			Resources res=context.getResources();
			Drawable lt2=res.getDrawable(R.drawable.lt2);// 楼体
			Drawable ql2=res.getDrawable(R.drawable.ql2);// 桥梁
			Drawable dx2=res.getDrawable(R.drawable.dx2);//地下空间
			Drawable yl2=res.getDrawable(R.drawable.yl2);//路基
			Drawable jt=res.getDrawable(R.drawable.jt);//井盖
			Drawable lj=res.getDrawable(R.drawable.lj);//梁加钢绞线
			Drawable hb=res.getDrawable(R.drawable.hb);//护壁
			res.getDrawable(R.drawable.ll);//楼梯
			Drawable lm=res.getDrawable(R.drawable.lm);//楼面
			Drawable zt=res.getDrawable(R.drawable.zt);//柱体
			Drawable ys=res.getDrawable(R.drawable.ys);//垭口
			Log.i("type",type);
			if(type.equals("1")){// 楼体
				holder.iv_floor_icon.setImageDrawable(lt2);
			}else if (type.equals("2")) {//桥梁
				holder.iv_floor_icon.setImageDrawable(ql2);
			} else if (type.equals("3")) {//地下空间
				holder.iv_floor_icon.setImageDrawable(dx2);
			} else if (type.equals("4")) {//路基
				holder.iv_floor_icon.setImageDrawable(yl2);
			}else if(type.equals("101")){
				holder.iv_floor_icon.setImageDrawable(zt);//柱体
			}else if(type.equals("102")){
				holder.iv_floor_icon.setImageDrawable(lm);//楼面
			}else if(type.equals("103")){
				holder.iv_floor_icon.setImageDrawable(lj);//梁加钢绞线
			}else if(type.equals("104")){
				holder.iv_floor_icon.setImageDrawable(hb);//护壁
			}else if(type.equals("105")){
				holder.iv_floor_icon.setImageDrawable(jt);//井盖
			}else if(type.equals("110")){
				holder.iv_floor_icon.setImageDrawable(ys);//垭口
			}

			// A focusable child inside a ListView row would take clicks away from the row itself.
			holder.cb_floor_checked.setFocusable(false);
			// The listener must be replaced before setChecked. Otherwise the recycled view's old
			// listener would write this row's state onto a different position.
			holder.cb_floor_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						projects.get(position).setIsChecked(true);
					}else{
						projects.get(position).setIsChecked(false);
					}
				}
			});
			holder.cb_floor_checked.setChecked(projects.get(position).getIsChecked());
			return convertView;
		}
	}
	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
		private TextView tv_floor_name;
		private ImageView iv_floor_icon;
		private CheckBox cb_floor_checked;
	}
}
