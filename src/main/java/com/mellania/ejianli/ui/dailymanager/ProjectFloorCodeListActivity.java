package com.mellania.ejianli.ui.dailymanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhInspectionCountBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetUnitRelationBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFloorCodeListActivity extends BaseActivity {


    /**
     * View type codes that getItemViewType takes from SelectEntity.getType. Any other value makes
     * onCreateViewHolder return null.
     */
    private static final int CODE_ONE=1;
    private static final int CODE_TWO=2;
    private static final int CODE_THREE=3;
    private static final int CODE_FOUR=4;
    private SuperRecyclerView super_recycler_view;
    /**
     * Starts empty. CountAdapter takes both its item count and its view types from this list.
     */
    private List<SelectEntity> selectEntities=new ArrayList<>();
    private BaseRecyclerViewAdapter<GetUnitRelationBean.MsgBean.DataBean> adapter;
    private String system_sub_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up super_recycler_view.
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        fetchIntent();
        bindViews();
        initData();
        getData();

    }



    private void fetchIntent() {

        system_sub_id = getIntent().getStringExtra("system_sub_id");
    }


    private void initData() {

        setBaseTitle("分布分项验收情况");


    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void getData() {
        //组织上传的参数，如果不需要参数可以直接传null

        String token = SpUtils.getInstance(activity).get("token", null);

        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // status and province_id are sent as the same fixed strings on every request. Only
        // system_sub_id comes from the intent.
        params.addQueryStringParameter("status", "1");//状态
        params.addQueryStringParameter("system_sub_id", system_sub_id);//系统分项id
        params.addQueryStringParameter("province_id", "27");
        // On success this callback only calls setData. Non-200 responses show the no-net state
        // with the server's msg.
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                loadNonet();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {


                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Only errcode 200 counts as success. A non-numeric errcode throws
                    // NumberFormatException, which the JSONException catch does not handle.
                    if (Integer.parseInt(errcode) == 200) {
                        setData();
                    } else {
                        loadNonet();
                        com.mellania.utils.ToastUtils.show(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 设置数据
     */
    private void setData() {

        // Each successful load, including a reload, installs a fresh adapter over the same
        // selectEntities list.
        super_recycler_view.setAdapter(new CountAdapter());
    }


    @Override
    public void onReloadClick() {

        super.onReloadClick();
        getData();
    }

    class CountAdapter extends RecyclerView.Adapter{


        @Override
        public int getItemViewType(int position) {
            SelectEntity selectEntity = selectEntities.get(position);
            return selectEntity.getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder=null;
            View view=null;
            switch (viewType){
                case CODE_ONE:
                    // Inflating with a null parent drops the layout_ attributes of the item's root
                    // view.
                    view = LayoutInflater.from(context).inflate(R.layout.item_project_floor_type, null);
                    viewHolder = new TitleViewHolder(view);
                    break;
                case CODE_TWO:
                    view= LayoutInflater.from(context).inflate(R.layout.item_code_two, null);
                    viewHolder=new TwoViewHolder(view);
                    break;
                case CODE_THREE:
                    view= LayoutInflater.from(context).inflate(R.layout.item_code_three, null);
                    viewHolder=new ThreeViewHolder(view);
                    break;
                case CODE_FOUR:
                    view= LayoutInflater.from(context).inflate(R.layout.item_code_four, null);
                    viewHolder=new FourViewHolder(view);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            SelectEntity selectEntity = selectEntities.get(position);
            Object object = selectEntity.getObject();

            // The type is read again from the position. The instanceof checks skip binding if the
            // holder class does not match it.
            int itemViewType = getItemViewType(position);
            switch (itemViewType){
                case CODE_ONE:
                    if (holder instanceof TitleViewHolder) {
                        TitleViewHolder viewHolder = (TitleViewHolder) holder;
                        // A null object ends binding for this row, and the holder keeps whatever
                        // it last showed.
                        if (object == null) {
                            return;
                        }
                    }
                    break;
                case CODE_TWO:
                    if (holder instanceof TwoViewHolder) {
                        TwoViewHolder viewHolder = (TwoViewHolder) holder;
                        if (object == null) {
                            return;
                        }
                        // For CODE_TWO the object must be an InspectionGradeBean, or this cast
                        // throws ClassCastException.
                        QhInspectionCountBean.InspectionStatisticBean.InspectionGradeBean inspectionGrade=
                                (QhInspectionCountBean.InspectionStatisticBean.InspectionGradeBean) object;

                    }
                    break;
                case CODE_THREE:
                    if (holder instanceof ThreeViewHolder) {
                        ThreeViewHolder viewHolder = (ThreeViewHolder) holder;
                        if (object == null) {
                            return;
                        }
                    }
                    break;
                case CODE_FOUR:
                    if (holder instanceof FourViewHolder) {
                        FourViewHolder viewHolder = (FourViewHolder) holder;
                        if (object == null) {
                            return;
                        }
                        // For CODE_FOUR the object must be an InspectionTypeBean, or this cast
                        // throws ClassCastException.
                        QhInspectionCountBean.InspectionStatisticBean.InspectionTypeBean inspectionType=
                                (QhInspectionCountBean.InspectionStatisticBean.InspectionTypeBean) object;

                    }
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return selectEntities.size();
        }
    }



    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        /**
         * Here iv_expand is cast to TextView, while TwoViewHolder casts the same id to ImageView.
         * Each cast must match the view type in its own layout.
         */
        public TextView tv_name, iv_expand;

        public TitleViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_expand = (TextView) itemView.findViewById(R.id.iv_expand);

        }
    }

    static class TwoViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_expand;
        public TextView tv_two_name;

        public TwoViewHolder(View itemView) {
            super(itemView);
            tv_two_name = (TextView) itemView.findViewById(R.id.tv_two_name);
            iv_expand = (ImageView) itemView.findViewById(R.id.iv_expand);

        }
    }

    /**
     * Holds no views, so there is nothing to bind for CODE_THREE rows.
     */
    static class ThreeViewHolder extends RecyclerView.ViewHolder {


        public ThreeViewHolder(View itemView) {
            super(itemView);


        }
    }

    static class FourViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cached from item_code_four, so binding does no lookups. findViewById returns null for
         * any id the layout lacks.
         */
        public TextView tv_four_name;
        public TextView tv_finish_one_count;
        public TextView tv_total_count;
        public TextView tv_finish_two_count;
        public TextView tv_plan_count;


        public FourViewHolder(View itemView) {
            super(itemView);
            tv_four_name = (TextView) itemView.findViewById(R.id.tv_four_name);
            tv_finish_one_count = (TextView) itemView.findViewById(R.id.tv_finish_one_count);
            tv_total_count = (TextView) itemView.findViewById(R.id.tv_total_count);
            tv_finish_two_count = (TextView) itemView.findViewById(R.id.tv_finish_two_count);
            tv_plan_count = (TextView) itemView.findViewById(R.id.tv_plan_count);

        }
    }

}
