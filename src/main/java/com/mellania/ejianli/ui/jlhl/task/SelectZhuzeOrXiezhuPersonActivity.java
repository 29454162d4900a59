package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.UnderUserAs;
import com.mellania.ejianli.bean.UnderUserInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于选择主责人或者协助人
 *
 */
public class SelectZhuzeOrXiezhuPersonActivity extends BaseActivity {
	private ListView lv;
	private MyAdapter adapter;
	
	/**
	 * Rows on screen. Each row's selection lives in its own isSelect flag, and the adapter is
	 * given this same list instance.
	 */
	private List<UnderUserAs> list = new ArrayList<>();
	/**
	 * True means assistants can be picked freely; false means at most one main person can be
	 * picked.
	 */
	private boolean isXiezhuren = false;
	/**
	 * The caller's current choices, either of which may be null. They are used to pre-check rows
	 * and to keep a user from holding both roles.
	 */
	private List<UnderUserAs> zhuzerenList;
	private List<UnderUserAs> xiezhurenList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		// Must run before initDatas and getData, because the title and the pre-checked rows depend
		// on these extras.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getData();
	}
	
	private void fetchIntent() {
		Intent intent = getIntent();
		isXiezhuren = intent.getBooleanExtra("isXiezhuren", false);
		zhuzerenList = (List<UnderUserAs>) intent.getSerializableExtra("zhuzerenList");
		xiezhurenList = (List<UnderUserAs>) intent.getSerializableExtra("xiezhurenList");
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UnderUserAs person = list.get(position);
				// In assistant mode a tap only toggles that row, so any number of rows can be
				// selected.
				if(isXiezhuren){
					person.isSelect = !person.isSelect;
				}else{
					// In main-person mode, tapping the selected row clears every row. Tapping
					// another row moves the single check mark to it, so zero or one row is ever
					// selected.
					if(person.isSelect){
						for (UnderUserAs per : list) {
							per.isSelect = false;
						}
					}else{
						for(int i=0; i<list.size(); i++){
							UnderUserAs temp = list.get(i);
							if(i == position){
								temp.isSelect = true;
							}else{
								temp.isSelect = false;
							}
						}
					}
				}
				// The flags were changed in place, so the rows must be redrawn to update the check
				// icons.
				adapter.notifyDataSetChanged();
			}
		});
	}
	


	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// These locals shadow the fields. The "this." forms below refer to the lists received from
		// the caller.
		List<UnderUserAs> zhuzerenList = new ArrayList<>();
		List<UnderUserAs> xiezhurenList = new ArrayList<>();
		if(isXiezhuren){
			for (UnderUserAs person : this.list) {
				if(person.isSelect){
					xiezhurenList.add(person);
				}
			}

			if(xiezhurenList.size()>0){
				Intent intent = new Intent();
				//如果当前主责人已经在选中的协助人中,则把主责人移除
				if(this.zhuzerenList!=null && this.zhuzerenList.size()>0){
					if(isUserExist(this.zhuzerenList.get(0), xiezhurenList)){
						this.zhuzerenList = null;
					}
				}
				intent.putExtra("zhuzerenList", (Serializable)this.zhuzerenList);
				intent.putExtra("xiezhurenList", (Serializable)xiezhurenList);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				ToastUtils.shortgmsg(context, "请选择协作人");
			}
		}else{
			for (UnderUserAs person : this.list) {
				if(person.isSelect){
					zhuzerenList.add(person);
				}
			}
			
			//如果当前选中的负责人已经在协助人中,则把当前负责人从协助人中移除
			if(this.xiezhurenList!=null && this.xiezhurenList.size()>0 && zhuzerenList.size()>0){
				UnderUserAs user = zhuzerenList.get(0);
				// Mutates the field list in place. The i-- rechecks the element that slid into
				// slot i, so every entry with that user_id is removed, not just the first.
				for(int i=0; i<this.xiezhurenList.size(); i++){
					UnderUserAs temp = this.xiezhurenList.get(i);
					if(user.user_id == temp.user_id){
						this.xiezhurenList.remove(i);
						i--;
						continue;
					}
				}
				
			}
			
			// The click handler caps this at one, so the result holds exactly one main person.
			if(zhuzerenList.size()>0){
				Intent intent = new Intent();
				intent.putExtra("zhuzerenList", (Serializable)zhuzerenList);
				// Can still be null when the caller sent no assistants.
				intent.putExtra("xiezhurenList", (Serializable)this.xiezhurenList);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				ToastUtils.shortgmsg(context, "请选择协作人");
			}
		}
	}
	
	private void initDatas() {
		if(isXiezhuren){
			setBaseTitle("选择协助人");
		}else{
			setBaseTitle("选择主责人");
		}
		setRight1Text("确定");
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}
	
	/**
	 * 请求远程获取联系人信息
	 */
	private void getData() {
		loadStart();
		String projectGroupId =  SpUtils.getInstance(getApplicationContext()).get("project_group_id",null);
		String token = SpUtils.getInstance(getApplicationContext()).get("token",null);
		// The project group id is sent in both the URL path and the query string.
		String url = ConstantUtils.getUnderUsersWithOwn+projectGroupId;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization",token);
		rp.addQueryStringParameter("project_group_id",projectGroupId);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				Log.i("Journal_activity", "连接成功");
				String result = responseInfo.result;
				Log.i("JournalActivity", result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					int code = Integer.parseInt(json.getString("errcode"));
					// errcode arrives as a string. Any value other than 200 is handled the same
					// way as a network failure.
					if (code == 200) {
						// 返回正确的数据
						Gson gson = new Gson();
						UnderUserInfo info = gson.fromJson(result, UnderUserInfo.class);
						if (info.getMsg().getUsers()!=null && info.getMsg().getUsers().size() > 0) {
							// Clearing first stops a reload from duplicating rows. Taps made
							// before the reload are lost, because the rows are rebuilt from the
							// response.
							if(list!=null){
								list.clear();
							}
							if(info.getMsg().getUsers()!=null&&info.getMsg().getUsers().size()>0){
								for(UnderUserAs user: info.getMsg().getUsers()){
									list.add(user);
								}
							}
							//一开始进来的时候就先把条目中是主责人或协作人的数据勾选中
							if(isXiezhuren){
								//再把已经选择为协助人的条目勾选
								for(UnderUserAs user : list){
									if(isUserExist(user, xiezhurenList)){
										user.isSelect = true;
										continue;
									}
								}
							}else{
								for(UnderUserAs user: list){
									if(isUserExist(user, zhuzerenList)){
										user.isSelect = true;
										continue;
									}
								}
							}
							// A new adapter is built on every successful load, always over the
							// same list.
							adapter = new MyAdapter(context, list);
							lv.setAdapter(adapter);
						}else{
							loadNoData();
						}
					}else{
						Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 判断某个使用者是否存在userList中
	 * @param user
	 * @param userList
	 * @return
	 */
	private boolean isUserExist(UnderUserAs user, List<UnderUserAs> userList){
		// A null or empty list means the user is not found. Users are matched only by user_id.
		if(userList!=null && userList.size()>0){
			for (UnderUserAs temp : userList) {
				if(temp.user_id == user.user_id){
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private class MyAdapter extends BaseListAdapter<UnderUserAs> {
		private BitmapUtils bitmapUtils = null;

		public MyAdapter(Context ctx, List<UnderUserAs> list) {
			super(ctx, list);
			bitmapUtils = new BitmapUtils(ctx);
			// The same placeholder image shows while loading and when loading fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_measure_select_operate, null);
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_select_operate);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_select_operate);
				holder.tv_positon = (TextView) convertView.findViewById(R.id.tv_positon_item_measure_select_operate);
				holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_select_operate);
				holder.iv_isselect = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_select_operate);
				holder.tv_specialty = (TextView)convertView.findViewById(R.id.tv_specialty);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UnderUserAs uu = list.get(position);

			// 获取头像
			bitmapUtils.display(holder.civ_head, uu.user_pic);

			// 获取姓名
			holder.tv_name.setText(uu.name);

			// 隐藏职位
			holder.tv_positon.setVisibility(View.GONE);
			// 隐藏所在公司
			holder.tv_company.setVisibility(View.GONE);

			// 获取是否被选中状态
			if (uu.isSelect) {
				holder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_current);
			} else {
				holder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_normal);
			}
			// Builds the specialty prefix plus the role. For example, speciaty 2 with user_type_id
			// 1 gives "水暖-总监". An unknown speciaty gives just the role.
			String s = "";

			if (1 == uu.speciaty) {
				s = "土建-";
			} else if (2 == uu.speciaty) {
				s = "水暖-";
			} else if (3 == uu.speciaty) {
				s = "电气-";
			} else if (4 == uu.speciaty) {
				s = "安全-";
			}   else if (5 == uu.speciaty) {
				s = "计量-";
			}else {
				s = "";
			}

			// Every user_type_id other than 1 is shown as 工程师.
			if (uu.user_type_id == 1) {
				s += "总监";
			} else {
				s += "工程师";
			}

			holder.tv_specialty.setVisibility(View.VISIBLE);
			holder.tv_specialty.setText(s);


			return convertView;
		}

		class ViewHolder {
			private CircleImageView civ_head;
			private TextView tv_name;
			private TextView tv_positon;
			private TextView tv_company;
			private ImageView iv_isselect;
			private TextView tv_specialty;
		}

	}
}
