package com.mellania.ejianli.ui.safemanager;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.SafeInspectionDetailBean.CheckDetailBean.BeCheckSignBean;
import com.mellania.ejianli.bean.SafeInspectionDetailBean.CheckDetailBean.CheckSignBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the signature images of one side of an inspection. The "type" extra picks the side: "1"
 * shows the inspecting units and "2" the inspected units. Any other value shows an empty list.
 */
public class SignListActivity extends BaseActivity {

	private ImageView iv_back;
	private ListView list_view;
	private MyAdapter adapter;
	private String type;
	private List<CheckSignBean> checkSignLists = new ArrayList<>();
	private List<BeCheckSignBean> beCheckSignLists = new ArrayList<>();
	private TextView tv_unit_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_sign_list, R.id.rl_top, R.id.ll_content);
		fetchIntent();
		bindView();
		setListener();
		setData();
	}

	private void setData() {
		LogUtils.e("aaaaa ", type);
		if ("1".equals(type)) {
			tv_unit_type.setText("检查单位签字");
			// This walks backwards so that remove(i) only shifts entries already checked. For
			// example, removing index 2 of 4 leaves indices 0 and 1 still to visit, unchanged.
			for(int i=checkSignLists.size()-1;i>=0;i--){
            	if(TextUtils.isEmpty(checkSignLists.get(i).sign_mime)){
            		checkSignLists.remove(i);
            	}
            }
			// The empty state is shown, but the adapter is still attached below with zero rows.
			if(checkSignLists.size()<=0){
				loadNoData();
			}
		} else if ("2".equals(type)) {
			tv_unit_type.setText("被检查单位签字");
			for(int i=beCheckSignLists.size()-1;i>=0;i--){
            	if(TextUtils.isEmpty(beCheckSignLists.get(i).sign_mime)){
            		beCheckSignLists.remove(i);
            	}
            }
			if(beCheckSignLists.size()<=0){
				loadNoData();
			}
		}
		// The adapter is built after filtering, so getCount and getView see only entries with a
		// signature image.
		adapter = new MyAdapter();
		list_view.setAdapter(adapter);
	}

	private void fetchIntent() {
		type = getIntent().getStringExtra("type");
		// getSerializableExtra returns null when the extra is absent. The adapter only reads the
		// list that matches type.
		checkSignLists = (List<CheckSignBean>) getIntent().getSerializableExtra("checkSignLists");
		LogUtils.e("aaaaaa", JsonUtils.toJSonStr(checkSignLists));
		beCheckSignLists = (List<BeCheckSignBean>) getIntent().getSerializableExtra("beCheckSignLists");
	}

	private void bindView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		list_view = (ListView) findViewById(R.id.list_view);
		tv_unit_type = (TextView) findViewById(R.id.tv_unit_type);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_sign_data,
						null);
				viewHolder = new ViewHolder();
				viewHolder.iv_change_sign_photo = (ImageView) convertView
						.findViewById(R.id.iv_change_sign_photo);
				viewHolder.tv_change_company = (TextView) convertView
						.findViewById(R.id.tv_change_company);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// position is within the list whose size getCount reported for the same type.
			if ("1".equals(type)) {
				CheckSignBean checkSignBean = checkSignLists.get(position);
				viewHolder.tv_change_company.setText("负责单位名称："
						+ checkSignBean.sign_unit_name);
				// sign_mime is never empty here because setData dropped such entries. A failed
				// load shows the placeholder drawable.
				Glide.with(context).load(Uri.parse(checkSignBean.sign_mime))
						.error(R.drawable.ic_photo_loading)
						.into(viewHolder.iv_change_sign_photo);
			} else if ("2".equals(type)) {
				BeCheckSignBean beCheckSignBean = beCheckSignLists
						.get(position);
				viewHolder.tv_change_company.setText("负责单位名称："
						+ beCheckSignBean.sign_unit_name);
				Glide.with(context).load(Uri.parse(beCheckSignBean.sign_mime))
						.error(R.drawable.ic_photo_loading)
						.into(viewHolder.iv_change_sign_photo);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			LogUtils.e("aaaaa ", type+"---"+checkSignLists);
			if ("1".equals(type)) {
				LogUtils.e("aaaaaqqq ", type+"---"+checkSignLists);
				return checkSignLists.size();
			} else if ("2".equals(type)) {
				return beCheckSignLists.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if ("1".equals(type)) {
				return checkSignLists.get(position);
			} else if ("2".equals(type)) {
				return beCheckSignLists.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			TextView tv_change_company;
			ImageView iv_change_sign_photo;
		}
	}
}
