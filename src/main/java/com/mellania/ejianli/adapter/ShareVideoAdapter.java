package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.bean.CameraShareUserResult.User;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Rows of users from CameraShareUserResult, each with avatar and name. Tapping a row opens
 * PersonDetail for that user.
 */
public class ShareVideoAdapter extends BaseListAdapter<User> {
	List<User> list;
	private Activity mContext;
	BitmapUtils bitmapUtils;
	public ShareVideoAdapter(Activity context, List<User> listData) {
		super(context, listData);
		mContext = context;
		// headicon is shown while an avatar loads and when loading fails.
		bitmapUtils=new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
		this.list = listData;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_monitor_share_user, null);
			holder = new ViewHolder();
			holder.civ = convertView.findViewById(R.id.civ_item_monitor_share_user);

			holder.tv_name = convertView.findViewById(R.id.tv_name_item_monitor_share_user);
			holder.ll = convertView.findViewById(R.id.ll_item_monitor_share_user);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		User user = list.get(position);
		
		bitmapUtils.display(holder.civ, user.user_pic);
		holder.tv_name.setText(user.name);
		
		// The listener is replaced on each bind, so a recycled row opens the user at its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at click time rather than bind time. If the list has changed since binding,
				// this is the user now at that position.
				User user = list.get(position);
				Intent intent = new Intent(context,PersonDetail.class);
				intent.putExtra("otherUserId", user.user_id);
				// card_id is passed as the string "1", not an int.
				intent.putExtra("card_id", Integer.toString(1));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	class ViewHolder {
		CircleImageView civ;

		TextView tv_name;
		LinearLayout ll;
	}
}
