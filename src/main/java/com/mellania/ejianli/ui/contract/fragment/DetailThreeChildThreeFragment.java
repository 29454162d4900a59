package com.mellania.ejianli.ui.contract.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentTwoTabThreeActivity;
import com.mellania.ejianli.ui.contract.entity.HtDynamicRewardListEntity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of reward entries for the contract shown by the host activity, with optional search
 * filters; 15 rows per request.
 */
public class DetailThreeChildThreeFragment	extends	BaseFragment	{
	
	private	View	view;
	private	XListView	xlv;
	private	List<HtDynamicRewardListEntity.MsgBean.RewardListBean>	datas	=	new	ArrayList<>();
	private	Adapter	adapter;
	private	MyCallBack	callBack;
	private	SearchBaseBean	bean;
	private	boolean	isSearch	=	false;
	private	int	net_state	=	0;
	private	int	pageIndex	=	1;
	private	int	pageSize	=	15;
	private	int	contract_id;
	
	@Override
	public	View	initView()	{
		// The view is built and cached once, so binding listeners, reading the contract id and the
		// first request run only on the first call.
		if	(view	==	null)	{
			view	=	createViewLoad(R.layout.detail_three_childre_fragment,	0,	R.id.xlv);
			xlv	=	(XListView)	view.findViewById(R.id.xlv);
			bindListener();
			// The host must be ContractsDetailMainActivity, otherwise this cast throws
			// ClassCastException.
			contract_id	=	((ContractsDetailMainActivity)	activity).getContractId();
			net();
		}
		return	view;
	}
	
	private	void	bindListener()	{
		// Pull-to-refresh and load-more only close their indicators; no request is made from here.
		xlv.setXListViewListener(new	XListView.IXListViewListener()	{
			@Override
			public	void	onRefresh()	{
				xlv.stopRefresh();
			}
			
			@Override
			public	void	onLoadMore()	{
				xlv.stopLoadMore();
			}
		});
		xlv.setOnItemClickListener(new	AdapterView.OnItemClickListener()	{
			@Override
			public	void	onItemClick(AdapterView<?>	adapterView,	View	view,	int	position,	long	l)	{
				// Click positions run one ahead of datas, so position 1 maps to datas[0]; the id
				// is passed on as a string.
				String	dynamic_reward_id	=	String.valueOf(datas.get(position	-	1).dynamic_reward_id);
				Intent	intent	=	new	Intent(context,	DetailChildFragmentTwoTabThreeActivity.class);
				intent.putExtra("dynamic_reward_id",	dynamic_reward_id);
				startActivity(intent);
			}
		});
	}
	
	private	void	net()	{
		loadStart();
		// One callback is built and reused for every request; it reads net_state when the response
		// arrives, where 1 means refresh and any other value load-more.
		if(callBack	==	null){
			callBack	=	new	MyCallBack<HtDynamicRewardListEntity>()	{
                @Override
                public	void	onMySucess(HtDynamicRewardListEntity	entity)	{
                    loadSuccess();
                    if	(net_state	==	1)	{
                        xlv.stopRefresh();
                    } else	{
                        xlv.stopLoadMore();
                    }
                    // A zero total means no rows, so the empty state is shown and load-more is
                    // turned off.
                    if	(entity.msg.totalRecorder	>	0)	{
                        showData(entity);
                    } else	{
                        loadNoData();
						xlv.setPullLoadEnable(false);
					}
                }
				
                @Override
                public	void	onMyFail(HttpException	e,	String	s)	{
					if	(net_state	==	1)	{
						xlv.stopRefresh();
					} else	{
						xlv.stopLoadMore();
					}
                    loadNonet();
				}
            };
		}
		RequestParams	params	=	new	RequestParams();
		params.addQueryStringParameter("contract_id",""	+	contract_id);
		params.addQueryStringParameter("pageIndex",
				   "" + pageIndex);
		params.addQueryStringParameter("pageSize",
				   "" + pageSize);
		// bean is assigned together with isSearch in onActivityResult, so it is non-null here;
		// empty filters are left out of the query.
		if	(isSearch)	{
			if	(!TextUtils.isEmpty(bean.name))	{
				params.addQueryStringParameter("reward_name",
						bean.name);
			}
			if	(!TextUtils.isEmpty(bean.time_start))	{
				params.addQueryStringParameter("reward_time_pre",
						bean.time_start);
			}
			if	(!TextUtils.isEmpty(bean.time_end))	{
				params.addQueryStringParameter("reward_time_suf",
						bean.time_end);
			}
			if	(!TextUtils.isEmpty(bean.type))	{
				params.addQueryStringParameter("reward_type_id",
						bean.type);
			}
			ContractNet.INSTANCE.searchHtDynamicRewardList(params,	callBack,	context);
		} else	{
			ContractNet.INSTANCE.getHtDynamicRewardList(params,	callBack,	context);
		}
	}
	
	private	void	showData(HtDynamicRewardListEntity	entity)	{
		// Load-more stays on until the last page, e.g. curPage 2 of totalPage 3 keeps it enabled.
		if	(entity.msg.curPage	==	entity.msg.totalPage)	{
			xlv.setPullLoadEnable(false);
		} else	{
			xlv.setPullLoadEnable(true);
		}
		// Rows are appended, so callers must clear datas before requesting page 1 or rows repeat.
		if	(entity.msg.rewardList	!=	null)	{
			datas.addAll(entity.msg.rewardList);
		}
		if	(adapter	==	null)	{
			adapter	=	new	Adapter();
			xlv.setAdapter(adapter);
		} else	{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public	void	onActivityResult(int	requestCode,	int	resultCode,	Intent	data)	{
		super.onActivityResult(requestCode,	resultCode,	data);
		if	(requestCode	==	DetailTwoFragment.SEARCH_THREE	&&	Activity.RESULT_OK	==	resultCode)	{
			bean	=	(SearchBaseBean)	data.getSerializableExtra("SearchBaseBean");
			isSearch	=	true;
			// A new search restarts from page 1 with an empty list; isSearch stays true for later
			// reloads.
			pageIndex	=	1;
			net_state	=	0;
			datas.clear();
			net();
		}
	}
	
	@Override
	public	void	onReloadClick()	{
		super.onReloadClick();
		// isSearch is left as is, so a reload repeats the last search.
		pageIndex	=	1;
		net_state	=	0;
		datas.clear();
		net();
	}
	
	class	Adapter	extends	MyBaseAdapter	{
		
		@Override
		public	View	getContenView(int	position,	View	convertView,	ViewGroup	parent)	{
			ViewHolder	viewHolder;
			if	(convertView	==	null)	{
				convertView	=	LayoutInflater.from(context).inflate(R.layout.item_four_tv,	null);
				viewHolder	=	new	ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else	{
				viewHolder	=	(ViewHolder)	convertView.getTag();
			}
			viewHolder.tv_top_left.setText(datas.get(position).reward_name);
			viewHolder.tv_bottom_left.setText("类型："	+	datas.get(position).reward_type_name);
			// If StringUtil.isHideData is true the raw value is shown, otherwise it is formatted
			// with TimeTools.BAR_YMD.
			if	(StringUtil.isHideData(datas.get(position).reward_time))	{
				viewHolder.tv_bottom_right.setText("索赔/奖励时间"	+	datas.get(position).reward_time);
			} else	{
				viewHolder.tv_bottom_right.setText("索赔/奖励时间"	+	TimeTools.parseTime(String.valueOf(datas.get(position).reward_time),	TimeTools.BAR_YMD));
			}
			return	convertView;
		}
		
		@Override
		public	int	getNum()	{
			return	datas.size();
		}
		
		class	ViewHolder	{
			private	TextView	tv_top_left;
			private	TextView	tv_top_right;
			private	TextView	tv_bottom_left;
			private	TextView	tv_bottom_right;
			
			public	ViewHolder(View	view)	{
				this.tv_top_left	=	(TextView)	view.findViewById(R.id.tv_top_left);
				this.tv_top_right	=	(TextView)	view.findViewById(R.id.tv_top_right);
				// Rows show name, type and time only, so the top-right text is hidden.
				tv_top_right.setVisibility(View.GONE);
				this.tv_bottom_left	=	(TextView)	view.findViewById(R.id.tv_bottom_left);
				this.tv_bottom_right	=	(TextView)	view.findViewById(R.id.tv_bottom_right);
			}
		}
	}
}
