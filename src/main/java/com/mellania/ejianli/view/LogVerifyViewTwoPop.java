package com.mellania.ejianli.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Popup that fetches a captcha image, shows it, and hands the typed code to the VerifySucces
 * listener inside the last loaded bean.
 */
public class LogVerifyViewTwoPop extends PopupWindow {
	LayoutInflater inflater;
	private View view;
	private Activity mActivity;
	Button bt_sure;
	ImageView iv_refresh, iv_show, iv_cancel;
	VerifySucces mSucces;
	VerifycodeBean bean;
	EditText et_number;

	public void setSucces(VerifySucces mSucces) {
		this.mSucces = mSucces;
	}

	public LogVerifyViewTwoPop(Context context) {
		super(context);
		// The context must be an Activity, because the cast fails for any other Context.
		mActivity = (Activity) context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pw_log_verify_two, null);
		bt_sure = (Button) view.findViewById(R.id.bt_sure);
		iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
		iv_show = (ImageView) view.findViewById(R.id.iv_show);
		iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
		et_number = (EditText) view.findViewById(R.id.et_number);

		setContentView(view);
		WindowManager wm = mActivity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// Integer division happens first: a width of 1080 gives 108 * 9 = 972, and a height of
		// 1920 gives 384 * 2 = 768.
		setWidth(width / 10 * 9);
		setHeight(height / 5 * 2);
		setAnimationStyle(R.style.PopupwindowBottomAnimation);
		// The alpha byte is zero, so this background is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0xffffff));
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the 0.7 dimming applied in showPop.
				backgroundAlpha(mActivity, 1f);

			}
		});
		// mNet has no initializer, so it is still null here and this branch always runs.
		if (null == mNet) {
			mNet = new VerifycodeNet(mActivity) {

				@Override
				public void success(VerifycodeBean bean) {
					// A new image makes any earlier input stale.
					et_number.setText("");
					LogVerifyViewTwoPop.this.bean = bean;
					String fileName = UtilVar.TEMPLATE_SIGNATURE_VERIFY + "/yanzhengma.png";
					// 把base64转化为图片文件
					File mFile = new File(fileName);
					File parentFile = mFile.getParentFile();
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
					// The old file is removed so that a failed decode leaves no previous captcha;
					// Glide then shows the placeholder.
					if (mFile.exists()) {
						mFile.delete();
						mFile = new File(fileName);
					}
					try {
						Util.decoderBase64File(bean.msg.verifycodeImage, fileName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 把图片显示在imageView上
					Glide.with(mActivity).load(fileName).skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_placeholder).into(iv_show);

					// setSucces must be called before the first request returns.
					mSucces.backNeedVerify(bean.msg.needVerify);
				}

				@Override
				public void fail() {
					ToastUtils.shortgmsg(mActivity, "验证码请求失败，点击换一张重新请求");

				}
			};
		}
		setOutsideTouchable(false);
		setFocusable(true);
		setTouchable(true);
		// setListener also starts a captcha request.
		setListener();

	}

	private VerifycodeNet mNet;

	/**
	 * 外部调用
	 */
	public void refres() {
		mNet.net();
	}

	/**
	 * Shows a progress dialog, sends the GET with the stored token, and always dismisses the
	 * dialog before calling success or fail.
	 */
	abstract class VerifycodeNet {
		private Context context;

		public VerifycodeNet(Context context) {
			this.context = context;
		}

		public void net() {
			final Dialog dialog = Util.createProgressDialog(context, "正在请求验证码");
			dialog.show();
			// 发送请求
			AddRecodNet net = new AddRecodNet(new MyCallBack<LogVerifyViewTwoPop.VerifycodeBean>() {

				@Override
				public void onMySucess(VerifycodeBean result) {
					dialog.dismiss();
					VerifycodeNet.this.success(result);
				}

				@Override
				public void onMyFail(HttpException error, String msg) {
					dialog.dismiss();
					VerifycodeNet.this.fail();
				}
			});
			RequestParams params = new RequestParams();

			params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
			net.request(params, ConstantUtils.verifycode, HttpRequest.HttpMethod.GET);
		}

		public abstract void success(VerifycodeBean bean);

		public abstract void fail();

	}

	public static class VerifycodeBean {

		public int errcode;
		public MsgBean msg;

		public static class MsgBean {
			public String needVerify; // 是否需要验证码 true:是 false:否
			public String codeId; // 验证码标识id
			public String verifycodeImage; // 验证码图片
			public String checkcode;// 输入的验证码

		}
	}

	private void setListener() {

		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_number.getText() == null) {
					ToastUtils.shortgmsg(mActivity, "请输入验证码");
					return;
				}
				// 验证码长度
				if (et_number.getText().toString().length() == 4) {
					if (bean == null) {
						ToastUtils.shortgmsg(mActivity, "验证码请求失败，点击换一张重新请求");
						return;
					}
					bean.msg.checkcode = et_number.getText().toString().trim();
					mSucces.success(bean);
					dismiss();
				} else {
					ToastUtils.shortgmsg(mActivity, "验证码不是四位，请检查");
				}

			}
		});
		iv_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNet.net();

			}
		});
		iv_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNet.net();

			}
		});
		iv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		mNet.net();

	}

	private void backgroundAlpha(Activity context, float bgAlpha) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();

		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	public void showPop(View v) {

		backgroundAlpha(mActivity, 0.7f);
		// Horizontally centred, shifted 10 px to the left.
		showAtLocation(v, Gravity.CENTER_HORIZONTAL, -10, 0);
		mNet.net();

	}

	public interface VerifySucces {
		public void success(VerifycodeBean bean);

		public void backNeedVerify(String needVerify);
	}

}
