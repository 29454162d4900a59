package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.HtSettlementDetailsEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.FujianView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DetailChildFragmentFourActivity extends BaseActivity
{

	private TextView tv_money, tv_pay_time,
			tv_pay_time_supplement, tv_title_et, tv_reason, tv_condition,
			tv_close_time_sure, tv_close_money_sure, tv_close_pay_time,
			tv_close_pay_money;

	private FujianView fv;

	/**
	 * Read from the intent. It is -1 when the extra is missing, and it is still sent as is.
	 */
	private int settlement_id;
	/**
	 * Created once and reused by later net() calls.
	 */
	private MyCallBack callBack;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.detail_child_fragment_four_activity);

		setBaseTitle("结算详情");
		bindView();

		initData();
	}

	private void initData()
	{
		settlement_id = getIntent().getIntExtra("settlement_id", -1);

		net();

		// The attachment view is labelled and its copy button hidden whether or not attachments
		// arrive.
		fv.setText("附件:");
		fv.setCopyButtonVisivble(View.GONE);
	}

	private void bindView()
	{
		fv = (FujianView) findViewById(R.id.fv);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		tv_pay_time_supplement = (TextView) findViewById(R.id.tv_pay_time_supplement);
		tv_title_et = (TextView) findViewById(R.id.tv_title_et);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_condition = (TextView) findViewById(R.id.tv_condition);
		tv_close_time_sure = (TextView) findViewById(R.id.tv_close_time_sure);
		tv_close_money_sure = (TextView) findViewById(R.id.tv_close_money_sure);
		tv_close_pay_time = (TextView) findViewById(R.id.tv_close_pay_time);
		tv_close_pay_money = (TextView) findViewById(R.id.tv_close_pay_money);
	}

	private void net()
	{
		// Shows the loading state. The callback then switches to the content, or to the no-network
		// state on failure.
		loadStart();
		if (null == callBack)
		{
			callBack = new MyCallBack<HtSettlementDetailsEntity>()
			{
				@Override
				public void onMySucess(HtSettlementDetailsEntity bean)
				{
					loadSuccess();
					showData(bean.msg);
				}

				@Override
				public void onMyFail(HttpException e, String error)
				{
					loadNonet();
				}
			};
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("settlement_id", settlement_id + "");

		ContractNet.INSTANCE.getHtSettlementDetails(params, callBack, context);
	}

	@Override
	public void onReloadClick()
	{
		super.onReloadClick();
		net();
	}

	/**
	 * Every field follows one rule. Values that StringUtil.isHideData accepts are shown as
	 * received. Others are formatted, dates as year-month-day and amounts with StringUtil.toMoney.
	 * Amount fields always end in "元".
	 */
	private void showData(HtSettlementDetailsEntity.MsgBean msg)
	{
		//申请结算金额
		if (StringUtil.isHideData(msg.apply_money))
		{
			tv_money.setText(msg.apply_money + "元");
		}
		else
		{
			tv_money.setText(StringUtil.toMoney(msg.apply_money) + "元");
		}
		//申请付款时间
		if (StringUtil.isHideData(msg.apply_time))
		{
			tv_pay_time.setText(msg.apply_time);
		}
		else
		{
			tv_pay_time.setText(TimeTools.parseTime(String.valueOf(msg.apply_time), TimeTools.BAR_YMD));
		}

		//补申请付款时间
		if (StringUtil.isHideData(msg.supplement_apply_time))
		{
		tv_pay_time_supplement.setText(msg.supplement_apply_time);
		}
		else
		{
			tv_pay_time_supplement.setText(TimeTools.parseTime(String.valueOf(msg.supplement_apply_time), TimeTools.BAR_YMD));
		}
		//事实概述
		tv_reason.setText(msg.supplement_summary);
		//结算情况
		tv_condition.setText(msg.event_summary);

		//商定结算付款金额时间
		if (StringUtil.isHideData(msg.confirm_time))
		{
		tv_close_time_sure.setText(msg.confirm_time);
		}
		else
		{
			tv_close_time_sure.setText(TimeTools.parseTime(String.valueOf(msg.confirm_time), TimeTools.BAR_YMD));
		}

		//商定结算金额
		if (StringUtil.isHideData(msg.confirm_money))
		{
		tv_close_money_sure.setText(msg.confirm_money + "元");
		}
		else
		{
			tv_close_money_sure.setText( StringUtil.toMoney(msg.confirm_money) + "元");
		}

		//有效付款时间
		if (StringUtil.isHideData(msg.pay_time))
		{
		tv_close_pay_time.setText(msg.pay_time);
		}
		else
		{
			tv_close_pay_time.setText(TimeTools.parseTime(String.valueOf(msg.pay_time), TimeTools.BAR_YMD));
		}
		//本期应付款
		if (StringUtil.isHideData(msg.pay_money))
		{
		tv_close_pay_money.setText(msg.pay_money + "元");
		}
		else
		{
			tv_close_pay_money.setText(StringUtil.toMoney(msg.pay_money) + "元");
		}

		//初始化附件
		List<HtSettlementDetailsEntity.MsgBean.MimesBean> mimes = msg.mimes;
		// Null or empty mimes hides the attachment view. Otherwise each entry becomes a DefineFile
		// with mime_id turned into a string id.
		if (null != mimes && !mimes.isEmpty())
		{
			List<DefineFile> datas = new ArrayList<>();

			for (int i = 0; i < mimes.size(); i++)
			{
				DefineFile data = new DefineFile();
				data.mime = mimes.get(i).mime;
				data.fileId = String.valueOf(mimes.get(i).mime_id);
				data.type = mimes.get(i).type;
				data.name = mimes.get(i).name;
				datas.add(data);
			}
			fv.setData(this, datas, false, false, 0);
		}
		else
		{
			fv.setVisibility(View.GONE);
		}

	}

}
