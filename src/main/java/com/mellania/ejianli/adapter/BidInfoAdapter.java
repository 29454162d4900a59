package com.mellania.ejianli.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.bean.Competitives;
import com.mellania.ejianli.ui.BiddingDetails_select_a;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ViewHolde;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Binds Competitives entries to viewpager_item rows. The first area opens the project unit's
 * details and the second opens the bid details.
 */
public class BidInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflate;
	private Context context;
	private List<Competitives> data;
	private Handler handler;
	private BitmapUtils mBitmapUtils;
	private MyHolder holder;

	public BidInfoAdapter(Context context, List<Competitives> data,ImageLoader imageLoader) {
		// Field initializers run before this body, so this replaces the ImageLoader.getInstance()
		// value assigned at the declaration.
		this.imageLoader = MyApplication.initImageLoader(context);
		mInflate = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.viewpager_item, null);
		}

		TextView pro_text1 = ViewHolde.get(convertView, R.id.pro_text_2);

		// 项目名称
		TextView pro_text5 = ViewHolde.get(convertView, R.id.pro_text_5);
		// 预算
		TextView pro_text6 = ViewHolde.get(convertView, R.id.pro_text_6);
		// 报名截止日期
		TextView pro_textA = ViewHolde.get(convertView, R.id.pro_text_a);

		ImageView pro_image3 = ViewHolde.get(convertView, R.id.pro_image_3);

		// 为控件赋值
		pro_text5.setText(data.get(position).getProject_name());
		pro_text1.setText(data.get(position).getProjectUnitName());
		pro_text6.setText(data.get(position).getBudget());

		int pro_unit_id = data.get(position).getProjectUnitId();

		String url = ConstantUtils.competitivesByCityUrl;

		String pro_photoUrl = data.get(position).getProject_image();
		String imagePath = url;

		// end_time is in seconds. The multiplication happens on a long, because in int anything
		// above 2,147,483 s would overflow. For example, 1500000000 becomes 1500000000000 ms,
		// formatted in the device time zone.
		int end_time = data.get(position).getEnd_time();
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");    
		 long lcc1 = Long.valueOf(end_time); 
		    String date = formatter1.format(new Date(lcc1*1000));
		    pro_textA.setText(date);

		RelativeLayout pro_item_lay1 = ViewHolde.get(convertView, R.id.pro_item_lay1);
		pro_item_lay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//点击进入项目单位详细信息
				Intent intent = new Intent(context,UnitDetailActivity.class);
				// The unit id travels as a String extra, not an int.
				intent.putExtra("unit_id", data.get(position).getProjectUnitId()+"");
				context.startActivity(intent);

			}
		});

		RelativeLayout pro_item_lay2 = ViewHolde.get(convertView, R.id.pro_item_lay2);
		pro_item_lay2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//点击进入标详细信息

				Intent intent2jczb = new Intent(context,BiddingDetails_select_a.class); 
				int project_invitation_id = data.get(position).getProject_invitation_id();
				

				// No extras are put on this intent. The bid id is written to SpUtils under
				// "project_invitation_id" before the activity starts.
				SpUtils.getInstance(context).save("project_invitation_id",
						project_invitation_id + "");
				Log.i("Pro_invation_id", project_invitation_id+"");
				//点击进入竞招标 详情页面
				context.startActivity(intent2jczb);

			}
		});

		return convertView;
	}
	
	
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 初始化universal-image-loader使用

	class MyHolder {
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
	}
}
