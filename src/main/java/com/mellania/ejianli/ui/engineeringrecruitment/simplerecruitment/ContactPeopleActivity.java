package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.ContactBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

/**
 * 联系人选择界面
 *
 */
public class ContactPeopleActivity extends BaseActivity {

	/**顶部View*/
	private View view_top;
	private ImageView iv_back;
	private SuperRecyclerView super_recycler_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_contact_people, R.id.ll_top,
				R.id.super_recycler_view);
		// A transparent status bar is set only from Lollipop on. bindViews shows view_top on the
		// same condition so it fills the space underneath.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		bindViews();
		setListener();
		initDatas();
		// Both sources are read on the main thread before the list appears. Phone contacts come
		// first and SIM entries are appended after them without de-duplication, so a number stored
		// in both places is listed twice.
		getPhoneContacts();
		getSIMContacts();
		if (mContactsName.size()>0) {
			for (int i = 0; i < mContactsName.size(); i++) {
				// Spaces are stripped from both the displayed and the returned number, e.g. "138
				// 0000 1111" becomes "13800001111". phone is never null here because rows with
				// empty numbers were skipped.
				mContactsName.get(i).phone=mContactsName.get(i).phone.replaceAll(" ", "");
			}
			super_recycler_view.setAdapter(new PersonAdapter());
		}else{
			// No usable contacts from either source shows the empty state, and no adapter is set.
			loadNoData();
		}
		

	}

	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		view_top = findViewById(R.id.view_top);
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}

	}

	private void initDatas() {
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
				R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
		DividerItemDecoration decor = new DividerItemDecoration(context,
				LinearLayoutManager.VERTICAL);
		super_recycler_view.addItemDecoration(decor);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(
				context, new RecyclerItemClickListener.OnItemClickListener() {

					@Override
					public void onLongClick(View view, int position) {

					}

					@Override
					public void onItemClick(View view, int position) {
						// Returns the chosen name and the stripped phone as the extras "name" and
						// "phone" on the launching intent.
						Intent intent = getIntent();
						intent.putExtra("name", mContactsName.get(position).name);
						intent.putExtra("phone", mContactsName.get(position).phone);
						setResult(RESULT_OK,intent);
						finish();
					}
				}));

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	private ArrayList<ContactBean> mContactsName = new ArrayList<>();

	/** 得到手机通讯录联系人信息 **/
	private void getPhoneContacts() {
		// Column reads use the index constants, which must follow the order of PHONES_PROJECTION.
		// A contact with several numbers yields one entry per number.
		ContentResolver resolver = context.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				// 得到联系人ID
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

				// 得到联系人头像ID
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

				ContactBean bean = new ContactBean();
				bean.name = contactName;
				bean.phone = phoneNumber;
				mContactsName.add(bean);

			}

			phoneCursor.close();
		}
	}

	/** 得到手机SIM卡联系人人信息 **/
	private void getSIMContacts() {
		// SIM rows are read with the same projection and indexes, but only the name and number
		// columns are used.
		ContentResolver resolver = context.getContentResolver();
		// 获取Sims卡联系人
		Cursor phoneCursor = resolver
				.query(Uri.parse("content://icc/adn"), PHONES_PROJECTION, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				ContactBean bean = new ContactBean();
				bean.name = contactName;
				bean.phone = phoneNumber;
				mContactsName.add(bean);
			}
			phoneCursor.close();
		}
	}

	// 查询的联系人字段
	private static final String[] PHONES_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

	// 联系人显示名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;

	// 头像ID
	private static final int PHONES_PHOTO_ID_INDEX = 2;

	// 联系人的ID
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	/***
	 * 适配器
	 * 
	 */
	class PersonAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(context).inflate(
					R.layout.item_contact_person, parent, false);
			return new LocalViewHolder(view);

		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {

			ContactBean bean = mContactsName.get(position);
			holder.tv_name.setText(bean.name);
			holder.tv_phone.setText(bean.phone);
		}

		@Override
		public int getItemCount() {
			return mContactsName.size();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_name;
		public TextView tv_phone;

		public LocalViewHolder(View view) {
			super(view);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		}
	}
}
