package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.EngineeringAnnounceBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one announcement list for one list_type and status. It loads pages of pageSize (20) rows,
 * with pull to refresh and load more.
 */
public class EngineeringAnnounceChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
  OnMoreListener {
  View view;
  private SuperRecyclerView super_recycler_view;
  private String user_id;
  private AnnounceAdapter announceAdapter;
  private int pageIndex = 1;
  private int pageSize = 20;
  private EngineeringAnnounceBean engineeringAnnounceBean;
  private List<EngineeringAnnounceBean.AnnounceBean> announcementLists = new ArrayList<>();
  private String list_type;
  private String status;
  private boolean add;

  public EngineeringAnnounceChildFragment() {
  }

  /**
   * The values are kept in the arguments, so a list restored after recreation shows the same
   * announcements.
   */
  public EngineeringAnnounceChildFragment(String list_type,String status,boolean add) {
    Bundle bundle = new Bundle();
    bundle.putString("list_type", list_type);
    bundle.putString("status", status);
    bundle.putBoolean("add", add);
    setArguments(bundle);
  }

  @Override
  public View initView() {
    list_type = getArguments().getString("list_type");
    status = getArguments().getString("status");
    add = getArguments().getBoolean("add");
    view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
    bindViews();
    bindListener();
    initDatas();
    return view;
  }

  private void bindViews() {
    super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
  }

  private void initDatas() {
    super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
    super_recycler_view.getSwipeToRefresh()
      .setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
    super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    super_recycler_view.setRefreshListener(this);
    super_recycler_view.setOnMoreListener(this);
  }

  private void bindListener() {
    user_id = SpUtils.getInstance(context).getString("user_id", "");
    super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
      @Override public void onItemClick(View view, int i) {
        // Status "1" (draft) rows open the editor with the announcement id. Every other status
        // opens the detail screen. Both pass the add flag through.
        if ("1".equals(announcementLists.get(i).status)) {
          Intent intent = new Intent(context, NewEngineeringAnnounceActivity.class);
          intent.putExtra("tender_announcement_id", announcementLists.get(i).tender_announcement_id);
          intent.putExtra("add",add);
          startActivity(intent);
        } else {
          Intent intent = new Intent(context, EngineeringAnnounceDetailActivity.class);
          intent.putExtra("tender_announcement_id", announcementLists.get(i).tender_announcement_id);
          intent.putExtra("add",add);
          startActivity(intent);
        }
      }
      @Override public void onLongClick(View view, int i) {
      }
    }));
  }

  @Override public void onResume() {
    super.onResume();
    // Setting the index to 0 lets getDatas raise it to 1. Each resume reloads the first page and
    // replaces the list.
    pageIndex=0;
    getDatas();
  }

  @Override public void onReloadClick() {
    super.onReloadClick();
    announcementLists.clear();
    isFirst = true;
    getDatas();
  }

  @Override public void onRefresh() {
    // Pull to refresh also restarts at page 1. The same page-1 branch replaces the rows.
    pageIndex = 0;
    getDatas();
  }

  @Override public void onMoreAsked(int i, int i1, int i2) {
    // Hides the load-more spinner straight away. Any failure message comes as a toast instead.
    super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
    // Asks for more only while fewer rows are held than the server total. For example, 40 loaded
    // of 45 requests page 3.
    if (announcementLists.size() < engineeringAnnounceBean.totalRecorder) {
      getDatas();
    }
  }

  private void getDatas() {
    // The index is raised before sending. Both failure paths lower it again, so the next try asks
    // for the same page. For example, a failed page 2 sets it back to 1, and the next load-more
    // asks for 2 again.
    pageIndex++;
    // isFirst limits the full-screen loading state to the first request, and to a reload after an
    // error.
    if (isFirst) {
      loadStart();
      isFirst=false;
    }
    HttpUtils utils = new HttpUtils();
    RequestParams params = new RequestParams();
    // The stored token is sent as the Authorization header on every list request.
    params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
    params.addQueryStringParameter("list_type", ""+list_type);
    params.addQueryStringParameter("status", ""+status);
    params.addQueryStringParameter("pageIndex", pageIndex + "");
    params.addQueryStringParameter("pageSize", pageSize + "");
    utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTenAnnLists, params,
      new RequestCallBack<String>() {

        @Override
        public void onStart() {
          super.onStart();
        }

        @Override public void onFailure(HttpException e, String s) {
          // A failed first page replaces the list with the no-network state. A failed later page
          // only shows a toast and keeps the rows already shown.
          if (pageIndex == 1) {
            loadNonet();
            UtilLog.e("tag", s.toString());
            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
          } else {
            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
          }
          pageIndex--;
        }

        @Override public void onSuccess(ResponseInfo<String> responseInfo) {
          try {
            JSONObject json = new JSONObject(responseInfo.result);
            String errcode = json.getString("errcode");
            String msg = json.getString("msg");
            UtilLog.e("tag", responseInfo.result);
            // Only errcode 200 counts as success. On success, msg holds the JSON that is parsed
            // into the bean.
            if (Integer.parseInt(errcode) == 200) {
              Gson gs = new Gson();
              engineeringAnnounceBean = gs.fromJson(msg, EngineeringAnnounceBean.class);
              // A server total of 0 shows the no-data state instead of a list.
              if (engineeringAnnounceBean.totalRecorder > 0) {
                loadSuccess();
                // Page 1 swaps in the response's list and builds a new adapter on it. Later pages
                // append to that same list object and only notify.
                if (pageIndex == 1) {
                  announcementLists.clear();
                  announcementLists = engineeringAnnounceBean.announcementLists;
                  announceAdapter = new AnnounceAdapter();
                  super_recycler_view.setAdapter(announceAdapter);
                  super_recycler_view.setLoadingMore(false);
                } else {
                  if (engineeringAnnounceBean.announcementLists != null) {
                      announcementLists.addAll(engineeringAnnounceBean.announcementLists);
                  }
                  announceAdapter.notifyDataSetChanged();
                }
              } else {
                loadNoData();
              }
            } else {
              // An error code on page 1 shows the no-network state. On later pages it shows the
              // server message as a toast.
              if (pageIndex == 1) {
                loadNonet();
              } else {
                ToastUtils.shortgmsg(context, "请求失败" + msg);
              }
              pageIndex--;
            }
          } catch (JSONException e) {
            e.printStackTrace();
            if (pageIndex == 1) {
              loadNonet();
            } else {
              ToastUtils.shortgmsg(context, "请求失败");
            }
            pageIndex--;
          }
        }
      });
  }
  class LocalViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title;
    public TextView tv_time;
    public TextView tv_task_type;
    public ImageView iv_icon;

    public LocalViewHolder(View view) {
      super(view);
      tv_title = (TextView) view.findViewById(R.id.tv_title);
      tv_time = (TextView) view.findViewById(R.id.tv_time);
      tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
      iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
    }
  }
  class AnnounceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

    @Override public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = View.inflate(context, R.layout.item_engineering_announce, null);
      return new LocalViewHolder(view);
    }

    @Override public void onBindViewHolder(LocalViewHolder holder, final int position) {
      final EngineeringAnnounceBean.AnnounceBean announceBean = announcementLists.get(position);
      holder.tv_title.setText(announceBean.title);
      // Rows are laid out by each item's own status, not by this tab's status, so the "4" (all)
      // tab mixes all three layouts.
      switch (announceBean.status) {
        case "1":
          //草稿
          if (!TextUtils.isEmpty(announceBean.insert_time) && !"0".equals(announceBean.insert_time)) {
            holder.tv_time.setText("创建时间：" + TimeTools.parseTime(announceBean.insert_time, TimeTools.BAR_YMD_HM));
          } else {
            holder.tv_time.setText("创建时间：");
          }
          // Visibility is set on every bind because rows are reused. Drafts and open items show
          // the type tag, and closed items show the icon instead.
          holder.tv_task_type.setVisibility(View.VISIBLE);
          holder.iv_icon.setVisibility(View.GONE);
          if ("1".equals(announceBean.type)) {
            //资审
            holder.tv_task_type.setText("资审");
            holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));
          } else if ("2".equals(announceBean.type)) {
            //招标
            holder.tv_task_type.setText("招标");
            holder.tv_task_type.setBackgroundColor(Color.parseColor("#55bb5f"));
          }
          break;
        case "2":
          //未截止
          if (!TextUtils.isEmpty(announceBean.announcement_period) && !"0".equals(announceBean.announcement_period)) {
            holder.tv_time.setText("截止时间：" + TimeTools.parseTime(announceBean.announcement_period, TimeTools.BAR_YMD_HM));
          } else {
            holder.tv_time.setText("截止时间：");
          }
          holder.tv_task_type.setVisibility(View.VISIBLE);
          holder.iv_icon.setVisibility(View.GONE);
          if ("1".equals(announceBean.type)) {
            //资审
            holder.tv_task_type.setText("资审");
            holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));
          } else if ("2".equals(announceBean.type)) {
            //招标
            holder.tv_task_type.setText("招标");
            holder.tv_task_type.setBackgroundColor(Color.parseColor("#55bb5f"));
          }
          break;
        case "3":
          //已截止
          if (!TextUtils.isEmpty(announceBean.announcement_period) && !"0".equals(announceBean.announcement_period)) {
            holder.tv_time.setText("截止时间：" + TimeTools.parseTime(announceBean.announcement_period, TimeTools.BAR_YMD_HM));
          } else {
            holder.tv_time.setText("截止时间：");
          }
          // Closed items hide the type tag and show the icon.
          holder.tv_task_type.setVisibility(View.GONE);
          holder.iv_icon.setVisibility(View.VISIBLE);
          break;
      }
    }

    @Override public int getItemCount() {
      return announcementLists.size();
    }
  }
}
