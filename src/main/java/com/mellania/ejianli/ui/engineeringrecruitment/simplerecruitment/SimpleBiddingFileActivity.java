package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.FujianView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 投标文件
 **/
public class SimpleBiddingFileActivity extends BaseActivity {

	private ListView lv_bidding_file;
	/**
	 * This list is replaced by the intent extra in fetchIntent().
	 */
	private List<GetInquiry.Unit> units = new ArrayList<GetInquiry.Unit>();
	private LvAdapter lvAdapter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_simple_bidding_file);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
	}

	private void initData() {
		setBaseTitle("投标文件");
		lvAdapter = new LvAdapter();
		lv_bidding_file.setAdapter(lvAdapter);
	}

	private void bindViews() {
		lv_bidding_file = (ListView) findViewById(R.id.lv_bidding_file);
	}

	private void fetchIntent() {
		// The caller must pass "units". If it is missing, this is null and getCount() fails.
		units = (List<GetInquiry.Unit>) getIntent().getSerializableExtra("units");

	}

	private void bindListener() {

	}

	private class LvAdapter extends BaseAdapter {

		@Override public int getCount() {
			return units.size();
		}

		@Override public Object getItem(int position) {
			return null;
		}

		@Override public long getItemId(int position) {
			return 0;
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are never recycled; every call inflates a fresh view. The click listener
			// therefore always captures this row's own holder and position.
			final ViewHolderParent finalHolderParent = new ViewHolderParent();
			convertView = View.inflate(context, R.layout.item_group_bidding_file, null);
			finalHolderParent.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
			finalHolderParent.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			finalHolderParent.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			finalHolderParent.v_bg = convertView.findViewById(R.id.v_bg);
			finalHolderParent.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
			finalHolderParent.tv_contacts_name = (TextView) convertView.findViewById(R.id.tv_contacts_name);
			finalHolderParent.tv_contacts_phone = (TextView) convertView.findViewById(R.id.tv_contacts_phone);
			finalHolderParent.fv = (FujianView) convertView.findViewById(R.id.fv_web_file);
			finalHolderParent.ll_pic_list = (LinearLayout) convertView.findViewById(R.id.ll_pic_list);
			finalHolderParent.ll_pic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
			finalHolderParent.tv_1688 = (TextView) convertView.findViewById(R.id.tv_1688);
			finalHolderParent.ll_readyDays = (LinearLayout) convertView.findViewById(R.id.ll_readyDays);
			finalHolderParent.tv_readyDays = (TextView) convertView.findViewById(R.id.tv_readyDays);
			finalHolderParent.ll_deliveryPeriod = (LinearLayout) convertView.findViewById(R.id.ll_deliveryPeriod);
			finalHolderParent.tv_deliveryPeriod = (TextView) convertView.findViewById(R.id.tv_deliveryPeriod);
			finalHolderParent.ll_gmtProtocol = (LinearLayout) convertView.findViewById(R.id.ll_gmtProtocol);
			finalHolderParent.tv_gmtProtocolStart = (TextView) convertView.findViewById(R.id.tv_gmtProtocolStart);
			finalHolderParent.tv_gmtProtocolEnd = (TextView) convertView.findViewById(R.id.tv_gmtProtocolEnd);
			finalHolderParent.tv_ofr_vali = (TextView) convertView.findViewById(R.id.tv_ofr_vali);

			convertView.setTag(finalHolderParent);
			// Optional fields whose value is null or empty are hidden entirely.
			if (!StringUtil.isNullOrEmpty(units.get(position).readyDays)) {
				finalHolderParent.ll_readyDays.setVisibility(View.VISIBLE);
				finalHolderParent.tv_readyDays.setText(units.get(position).readyDays + "天");
			} else {
				finalHolderParent.ll_readyDays.setVisibility(View.GONE);
			}
			if (!StringUtil.isNullOrEmpty(units.get(position).deliveryPeriod)) {
				finalHolderParent.ll_deliveryPeriod.setVisibility(View.VISIBLE);
				finalHolderParent.tv_deliveryPeriod
						.setText("自下单后" + units.get(position).deliveryPeriod + "天内交货至指定地点");
			} else {
				finalHolderParent.ll_deliveryPeriod.setVisibility(View.GONE);
			}
			if (!StringUtil.isNullOrEmpty(units.get(position).gmtProtocolStart)) {
				finalHolderParent.tv_gmtProtocolStart
						.setText(TimeTools.parseTime(units.get(position).gmtProtocolStart, TimeTools.BAR_YMD));
			} else {
				finalHolderParent.tv_gmtProtocolStart.setText("");
			}
			if (!StringUtil.isNullOrEmpty(units.get(position).gmtProtocolEnd)) {
				finalHolderParent.tv_gmtProtocolEnd
						.setText(TimeTools.parseTime(units.get(position).gmtProtocolEnd, TimeTools.BAR_YMD));
			} else {
				finalHolderParent.tv_gmtProtocolEnd.setText("");
			}
			// The protocol-date block and the quote validity line are mutually exclusive. Validity
			// shows only when both protocol dates are empty and expireDate is present.
			if (StringUtil.isNullOrEmpty(units.get(position).gmtProtocolEnd)
					&& StringUtil.isNullOrEmpty(units.get(position).gmtProtocolStart)) {
				finalHolderParent.ll_gmtProtocol.setVisibility(View.GONE);
				if (units.get(position).expireDate != null) {
					finalHolderParent.tv_ofr_vali.setVisibility(View.VISIBLE);
					finalHolderParent.tv_ofr_vali
							.setText("报价有效期: " + TimeTools.parseTime(units.get(position).expireDate, TimeTools.BAR_YMD));
				} else {
					finalHolderParent.tv_ofr_vali.setVisibility(View.GONE);
				}
			} else {
				finalHolderParent.ll_gmtProtocol.setVisibility(View.VISIBLE);
				finalHolderParent.tv_ofr_vali.setVisibility(View.GONE);
			}
			if ("1".equals(units.get(position).is_1688)) {
				finalHolderParent.tv_1688.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the badge's space, so the row layout does not shift.
				finalHolderParent.tv_1688.setVisibility(View.INVISIBLE);
			}
			finalHolderParent.tv_unit_name.setText(units.get(position).name);
			// Expansion state lives on each Unit, so it survives rebinding. The arrow sits at -90
			// when expanded and at 90 when collapsed, matching the animation ends below.
			if (units.get(position).isexpand) {
				finalHolderParent.iv_arrow.setRotation(-90);
				finalHolderParent.ll_child.setVisibility(View.VISIBLE);

			} else {
				finalHolderParent.iv_arrow.setRotation(90);
				finalHolderParent.ll_child.setVisibility(View.GONE);

			}
			finalHolderParent.tv_contacts_name.setText("联系人:" + units.get(position).responsible_person);
			finalHolderParent.tv_contacts_phone.setText("联系电话:" + units.get(position).unit_telphone);

			if (units.get(position).unit_mimes != null) {
				finalHolderParent.ll_pic_list.removeAllViews();
				List<DefineFile> mimes = new ArrayList<DefineFile>();
				for (int i = 0; i < units.get(position).unit_mimes.size(); i++) {
					// mime_type "1" entries become thumbnails in the picture strip. All others go
					// to the attachment view.
					if ("1".equals(units.get(position).unit_mimes.get(i).mime_type)) {
						finalHolderParent.ll_pic.setVisibility(View.VISIBLE);
						addPictureImageView(units.get(position).unit_mimes.get(i).mime, finalHolderParent.ll_pic_list);
					} else {
						DefineFile mime = new DefineFile();
						mime.mime = units.get(position).unit_mimes.get(i).mime;
						mime.name = units.get(position).unit_mimes.get(i).name;
						mimes.add(mime);
					}
				}
				if (Util.isListNotNull(mimes)) {
					finalHolderParent.fv.setVisibility(View.VISIBLE);
				} else {
					finalHolderParent.fv.setVisibility(View.GONE);
				}
				finalHolderParent.fv.setText("附件：");
				// setData is called even when mimes is empty; the view is hidden in that case.
				finalHolderParent.fv.setData(SimpleBiddingFileActivity.this, mimes, false, false, 0);
			} else {
				finalHolderParent.fv.setVisibility(View.GONE);
			}

			// Toggling updates the model and this row's views directly, without notifying the
			// adapter. The arrow animates between the same angles used on bind.
			finalHolderParent.ll_content.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (units.get(position).isexpand) {

						animation(finalHolderParent.iv_arrow, -90, 90);
						units.get(position).isexpand = false;
						finalHolderParent.ll_child.setVisibility(View.GONE);
						finalHolderParent.v_bg.setVisibility(View.GONE);

					} else {

						animation(finalHolderParent.iv_arrow, 90, -90);
						units.get(position).isexpand = true;
						finalHolderParent.ll_child.setVisibility(View.VISIBLE);
						finalHolderParent.v_bg.setVisibility(View.VISIBLE);
					}
				}
			});
			return convertView;
		}

		class ViewHolderParent {
			private TextView tv_unit_name;
			private ImageView iv_arrow;
			private LinearLayout ll_content;
			private View v_bg;
			private LinearLayout ll_child;
			private TextView tv_contacts_name;
			private TextView tv_contacts_phone;
			private FujianView fv;
			private LinearLayout ll_pic_list;
			private LinearLayout ll_pic;
			private TextView tv_1688;
			private LinearLayout ll_readyDays;
			private TextView tv_readyDays;
			private LinearLayout ll_deliveryPeriod;
			private TextView tv_deliveryPeriod;
			private LinearLayout ll_gmtProtocol;
			private TextView tv_gmtProtocolStart;
			private TextView tv_gmtProtocolEnd;
			private TextView tv_ofr_vali;
		}
	}

	private void addPictureImageView(String pic, LinearLayout ll_pic_content) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View item_task_upload = layoutInflater.inflate(R.layout.item_task_upload, null);
		final ImageView iv_task_content = (ImageView) item_task_upload.findViewById(R.id.iv_task_content);
		final ImageView iv_is_upload_sign = (ImageView) item_task_upload.findViewById(R.id.iv_is_upload_sign);
		// The upload marker is hidden by default and shown only for remote pictures.
		iv_is_upload_sign.setVisibility(View.GONE);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		lp.rightMargin = Util.dip2px(context, 10);
		if (pic.startsWith("http")) {
			iv_is_upload_sign.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(pic, new SimpleImageLoadingListener() {
				@Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					iv_task_content.setImageBitmap(loadedImage);
				}

				@Override public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					// The placeholder stays if loading fails, because onLoadingFailed sets no
					// image.
					iv_task_content.setImageResource(R.drawable.picture_suoluetu);
				}

				@Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}
			});
		} else {
			ImageLoader.getInstance().displayImage("file://" + pic, iv_task_content);
		}
		ll_pic_content.addView(item_task_upload, lp);

	}

	private void animation(final View view, float start, float end) {
		// ValueAnimator and setRotation need API 11. On older devices the arrow keeps its angle
		// until the row is rebound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ValueAnimator va = ValueAnimator.ofFloat(start, end);
			// The rotation lasts 500 ms and slows toward the end.
			va.setDuration(500);
			va.setInterpolator(new DecelerateInterpolator());
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override public void onAnimationUpdate(ValueAnimator animation) {
					//当前动画值，介于起止角度之间
					float currentValue = (float) animation.getAnimatedValue();
					//按当前值旋转箭头
					view.setRotation(currentValue);
				}
			});
			va.start();
		}
	}

}
