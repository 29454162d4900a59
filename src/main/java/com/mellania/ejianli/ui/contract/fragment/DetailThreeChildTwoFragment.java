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
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentTwoTabTwoActivity;
import com.mellania.ejianli.ui.contract.entity.HtDynamicMemoListEntity;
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
 * Paged list of memo entries for the contract shown by the host activity, with optional name and
 * time filters; 15 rows per request.
 */
public class DetailThreeChildTwoFragment	extends	BaseFragment	{
	
	private	View	view;
	private	XListView	xlv;
	private	List<HtDynamicMemoListEntity.MsgBean.MemoListBean>	datas	=	new	ArrayList<>();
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
		// Pull gestures only close their indicators; nothing is fetched here.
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
				// Click positions run one ahead of datas, so position 1 maps to datas[0].
				String	dynamic_memo_id	=	String.valueOf(datas.get(position	-	1).dynamic_memo_id);
				Intent	intent	=	new	Intent(context,	DetailChildFragmentTwoTabTwoActivity.class);
				intent.putExtra("dynamic_memo_id",	dynamic_memo_id);
				startActivity(intent);
			}
		});
	}
	
	private	void	net()	{
		loadStart();
		// The single callback is reused across requests and checks net_state at response time: 1
		// stops refresh, anything else stops load-more.
		if(callBack	==	null){
			callBack	=	new	MyCallBack<HtDynamicMemoListEntity>()	{
                @Override
                public	void	onMySucess(HtDynamicMemoListEntity	entity)	{
                    loadSuccess();
                    if	(net_state	==	1)	{
                        xlv.stopRefresh();
                    } else	{
                        xlv.stopLoadMore();
                    }
                    // No records shows the empty state and disables load-more.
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
		// isSearch and bean are set together, so bean is non-null here; only non-empty name and
		// time bounds are sent.
		if	(isSearch)	{
			if	(!TextUtils.isEmpty(bean.name))	{
				params.addQueryStringParameter("memo_name",
						bean.name);
			}
			if	(!TextUtils.isEmpty(bean.time_start))	{
				params.addQueryStringParameter("memo_time_pre",
						bean.time_start);
			}
			if	(!TextUtils.isEmpty(bean.time_end))	{
				params.addQueryStringParameter("memo_time_suf",
						bean.time_end);
			}
			ContractNet.INSTANCE.searchHtDynamicMemoList(params,	callBack,	context);
		} else	{
			ContractNet.INSTANCE.getHtDynamicMemoList(params,	callBack,	context);
		}
	}
	
	private	void	showData(HtDynamicMemoListEntity	entity)	{
		// When curPage equals totalPage there is nothing more to load, so load-more is turned off.
		if	(entity.msg.curPage	==	entity.msg.totalPage)	{
			xlv.setPullLoadEnable(false);
		} else	{
			xlv.setPullLoadEnable(true);
		}
		// Pages are appended; datas must be cleared before a page-1 request.
		if	(entity.msg.memoList	!=	null)	{
			datas.addAll(entity.msg.memoList);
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
		if	(requestCode	==	DetailTwoFragment.SEARCH_TWO	&&	Activity.RESULT_OK	==	resultCode)	{
			bean	=	(SearchBaseBean)	data.getSerializableExtra("SearchBaseBean");
			isSearch	=	true;
			// A new search resets to page 1 and an empty list, and stays active for later reloads.
			pageIndex	=	1;
			net_state	=	0;
			datas.clear();
			net();
		}
	}
	
	@Override
	public	void	onReloadClick()	{
		super.onReloadClick();
		// Keeps isSearch, so reloading repeats the current search.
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
			viewHolder.tv_top_left.setText(datas.get(position).memo_name);
			// The raw value is shown when StringUtil.isHideData is true; otherwise it is formatted
			// as a date.
			if	(StringUtil.isHideData(datas.get(position).memo_time))	{
				viewHolder.tv_bottom_left.setText("补充协议/备忘录时间："	+	datas.get(position).memo_time);
			} else	{
				viewHolder.tv_bottom_left.setText("补充协议/备忘录时间："	+	TimeTools.parseTime(String.valueOf(datas.get(position).memo_time),	TimeTools.BAR_YMD));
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
				// Only the name and time are shown, so both right-hand texts are hidden.
				tv_top_right.setVisibility(View.GONE);
				this.tv_bottom_left	=	(TextView)	view.findViewById(R.id.tv_bottom_left);
				this.tv_bottom_right	=	(TextView)	view.findViewById(R.id.tv_bottom_right);
				tv_bottom_right.setVisibility(View.GONE);
			}
		}
	}
}
