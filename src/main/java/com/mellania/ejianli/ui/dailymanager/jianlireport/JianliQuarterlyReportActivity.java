package com.mellania.ejianli.ui.dailymanager.jianlireport;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.entity.JianliQuarterlyReportResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JianliQuarterlyReportActivity extends BaseActivity {

    private SuperRecyclerView mSuperRecyclerView;
    private TextView mTvRight;
    private String mYear;
    private String newTime;
    private BaseRecyclerViewAdapter< JianliQuarterlyReportResponse.Reports> mAdapter;
    private String project_group_id;
    private String token;
    private ArrayList< JianliQuarterlyReportResponse.Reports> mData = new ArrayList<>();
    private String mUserId;
    private List<BottomSelectBean> bottomSelectBeans=new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private final int ADD_REPORT_CODE = 100;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_jianli_quarterly_report);
        initView();
        intiData();
        initListener();
    }

    /**
     * 初始化界面
     */
    private void intiData() {
        project_group_id =SpUtils.getInstance(context.getApplicationContext()).get( "project_group_id", null );
        token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        mUserId = SpUtils.getInstance(context.getApplicationContext()).get("user_id", null);
        setBaseTitle( "监理季报" );
        // The year is the text before the first "年" in the current time string. It is sent as the
        // query year and parsed with Integer.valueOf when rows are built.
        mYear = TimeTools.getCurTime().split( "年" )[0];
        setRightInfo( 1 );
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseRecyclerViewAdapter<JianliQuarterlyReportResponse.Reports>(context, mData, R.layout.item_jinali_quarterly_report) {
            @Override public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, JianliQuarterlyReportResponse.Reports reports) {
                // The label comes from the adapter position, not from reports.quarter. This relies
                // on getData building rows 0 to 3 as quarters 1 to 4. A row past position 3 gets
                // no label text.
                int position = holder.getLayoutPosition();
                switch (position){
                    case 0 :
                        holder.setText( R.id.tv_item_name, reports.year + "第一季度" + "(" + reports.year + "年1月-" + reports.year + "年3月)" );
                        break;
                    case 1 :
                        holder.setText( R.id.tv_item_name, reports.year + "第二季度" + "(" + reports.year + "年4月-" + reports.year + "年6月)" );
                        break;
                    case 2 :
                        holder.setText( R.id.tv_item_name, reports.year + "第三季度" + "(" + reports.year + "年7月-" + reports.year + "年9月)" );
                        break;
                    case 3 :
                        holder.setText( R.id.tv_item_name, reports.year + "第四季度" + "(" + reports.year + "年10月-" + reports.year + "年12月)" );
                        break;
                }
                String curUserName = reports.curUserName;
                String execute = "执行人：" + (curUserName != null ? curUserName : "");
                holder.setText(R.id.tv_executor,execute);
                View viewById = holder.getView(R.id.view_status);
                int status = reports.status;

                // 状态
                // 	1-草稿
                //   2-完成
                if(status == 0){
                    viewById.setVisibility(View.GONE);
                }else {
                    viewById.setVisibility(View.VISIBLE);
                    if(status == 2){
                        viewById.setBackgroundResource(R.drawable.base_cicle_blue);
                    }else if(status == 1){
                        viewById.setBackgroundResource(R.drawable.shape_dot_red);
                    }
                }
            }
        };
        mSuperRecyclerView.addOnItemTouchListener( new RecyclerItemClickListener( context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                // The tapped position indexes mData directly, so it must match the order the
                // adapter draws.
                JianliQuarterlyReportResponse.Reports reports = JianliQuarterlyReportActivity.this.mData.get( position);
                TextView tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
                // 跳转到家里季报 ， item的内容为当前季度
                Intent intent = new Intent(context, AddJianliQuarterlyReportActivity.class);
                // 传年
                intent.putExtra("year",reports.year);
                // 传季度
                intent.putExtra("quarter",reports.quarter);
                int status = reports.status;
                // 状态
                // 	1-草稿
                //   2-完成
                intent.putExtra("status",status);
                intent.putExtra("reportId",reports.supervisionQuarterReportId);
                // The editor's title is the label text as drawn, so it follows the position-based
                // label set in convert.
                intent.putExtra("title",tv_item_name.getText().toString());
              startActivityForResult(intent,ADD_REPORT_CODE);
            }
            @Override public void onLongClick(View view, int position) {
                if(mData!=null&&mData.size()>0){
                  String  insertUser=  mData.get( position).insertUser;
                  int  status=  mData.get( position).status;
                  String supervisionQuarterReportId= mData.get( position).supervisionQuarterReportId;
                    // Deletion is offered only to the user who inserted the report, and only while
                    // its status is not 2 (finished).
                    if(TextUtils.equals( mUserId,insertUser )&&status!=2){
                        showBottomDialog(supervisionQuarterReportId);
                    }

                }

            }
        } ) );

        mSuperRecyclerView.setAdapter( mAdapter );
        getData();

    }
    /**
     * 设置右边标题
     */
    private void setRightInfo(int arrow) {
        mTvRight.setText( mYear );
        Drawable drawable = null;
        // An arrow value of 1 draws the down arrow (picker closed). Any other value draws the up
        // arrow.
        if (arrow == 1) {
            drawable = getResources().getDrawable( R.drawable.arrow_down_white );
        } else {
            drawable = getResources().getDrawable( R.drawable.arrow_up_white );
        }
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
        mTvRight.setCompoundDrawables( null, null, drawable, null );
    }
    private void getData() {
        // The progress dialog is dismissed in both the failure and the success callback, so a
        // parse error still closes it.
        final Dialog dialog = Util.createProgressDialog( context, "正在获取..." );
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        HttpRequest.HttpMethod post = HttpRequest.HttpMethod.GET;
        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
        requestParams.addHeader( "Authorization", token );
        requestParams.addQueryStringParameter( "projectGroupId", project_group_id );
        requestParams.addQueryStringParameter( "year", mYear );
        String dailyUrl = ConstantUtils.supervisionQuarterReport;
        HttpHandler<String> taskFilingCatalogue = httpUtils.send( post, dailyUrl, requestParams, new RequestCallBack<String>() {

            @Override public void onFailure(HttpException error, String msg) {
                UtilLog.e( "getTaskFilingCatalogue", error.toString() );
                dialog.dismiss();
            }

            @Override public void onSuccess(ResponseInfo<String> responseInfo) {

                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject( responseInfo.result );
                    String code = jsonObject.getString( "errcode" );
                    String responseStr = jsonObject.getString( "msg" );
                    // errcode is compared as the string "200". Any other code leaves the current
                    // rows and the adapter untouched. The "msg" field carries the JSON payload,
                    // which is parsed again into the response bean.
                    if (code.equals( "200" )) {
                        List<JianliQuarterlyReportResponse.Reports> responseBeans = JsonUtils.ToGson( responseStr, JianliQuarterlyReportResponse.class ).reports;
                        // The list is rebuilt as exactly four placeholder rows, quarters 1 to 4 of
                        // mYear, in that order, and server reports are then merged onto them. A
                        // quarter without a report keeps status 0 and a null report id. If mYear
                        // is empty, no rows are added and the list shows nothing.
                        mData.clear();
                        // 初始化四个item
                        for (int i = 0; i < 4; i++) {

                            JianliQuarterlyReportResponse.Reports bean = new JianliQuarterlyReportResponse.Reports();
                            if (!TextUtils.isEmpty( mYear )) {
                                bean.year = Integer.valueOf( mYear )  ;
                                bean.quarter = i + 1;
                                // A placeholder counts as inserted by the current user until a
                                // matching server report overwrites insertUser.
                                bean.insertUser=mUserId;
                                mData.add( bean );
                            }
                        }
                        // A null or empty reports list leaves the four empty placeholders on
                        // screen.
                        int size = responseBeans != null ? responseBeans.size() : 0;
                        if(responseBeans!=null&&size>0){
                            for (int i = 0; i <  size; i++) {
                                JianliQuarterlyReportResponse.Reports reports = responseBeans.get( i );
                                for (int j = 0; j < mData.size(); j++) {
                                    JianliQuarterlyReportResponse.Reports reports1 = mData.get( j );
                                        // Rows are matched by both year and quarter. If the server
                                        // sends two reports for the same quarter, the later one in
                                        // the response wins. Reports for other years match no row
                                        // and are dropped.
                                        if(reports1.year==reports.year&&reports1.quarter==reports.quarter){
                                            reports1.supervisionQuarterReportId=reports.supervisionQuarterReportId;
                                            reports1.status=reports.status;
                                            reports1.curUser=reports.curUser;
                                            reports1.insertUser=reports.insertUser;
                                            reports1.curUserName=reports.curUserName;
                                        }

                                }
                            }

                        }
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } );
        addXUtilThread( taskFilingCatalogue );
    }

    @Override public void onRight1Click() {
        super.onRight1Click();
        showTimePicker();
    }
    private void showTimePicker() {
        // The arrow points up while the picker is open. Only a submit with a chosen time sets it
        // back to down.
        setRightInfo( 2 );
        final PopupWindow pw_time = new PopupWindow( context );
        pw_time.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
        pw_time.setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
        View dialogView = View.inflate( context, R.layout.pw_show_time_picker_add_schedule, null );
        TimePickerView timePickerView = (TimePickerView) dialogView.findViewById( R.id.tpv_base );
        timePickerView.setPickerType( 7 );
        TextView cancle = (TextView) dialogView.findViewById( R.id.tv_cancle );
        TextView submit = (TextView) dialogView.findViewById( R.id.tv_submit );
        TextView clear = (TextView) dialogView.findViewById( R.id.tv_clear );
        timePickerView.setOnTimeChangeListener( new TimePickerView.OnTimeChangeListener() {
            @Override public void getTime(String time) {
                newTime = TimeTools.createTime( time );
            }
        } );
        submit.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                // newTime stays null until the picker reports a change. Submitting without a
                // change keeps mYear but still reloads. Because newTime is a field, a choice from
                // an earlier opening is applied again on the next submit.
                if (newTime != null) {
                    mYear = TimeTools.parseTime( newTime, TimeTools.SLASH_Y );
                    setRightInfo( 1 );
                }
                pw_time.dismiss();
                getData();
            }
        } );
        cancle.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                pw_time.dismiss();
            }
        } );
        clear.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                pw_time.dismiss();
            }
        } );

        // The screen is dimmed to 0.7 while the popup shows. The dismiss listener restores 1.0 on
        // every close path: submit, cancel, clear and an outside touch.
        Util.setScreenAlpha( this, 0.7f );
        pw_time.setContentView( dialogView );
        // The popup is given a background drawable so the outside-touch dismissal set below takes
        // effect.
        pw_time.setBackgroundDrawable( new BitmapDrawable() );
        pw_time.setFocusable( true );
        pw_time.setOutsideTouchable( true );
        pw_time.setAnimationStyle( R.style.PopupwindowBottomAnimation );
        pw_time.showAtLocation( baseLayout, Gravity.BOTTOM | Gravity.CENTER, 0, 0 );

        pw_time.setOnDismissListener( new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                Util.setScreenAlpha( JianliQuarterlyReportActivity.this, 1.0f );
            }
        } );
    }

    private void initView() {

        mSuperRecyclerView = findViewById(R.id.recycleview);
        mTvRight = findViewById( R.id.tv_base_right1 );
        mTvRight.setVisibility(View.VISIBLE);
    }

    private void initListener() {
    }
    /**
     * 展示底部dialog
     */
    private void showBottomDialog(final  String id) {
        // The dialog gets an empty option list. Only the hint text acts, and tapping it closes the
        // dialog and then sends the delete.
        bottomSelectBeans.clear();
        baseBottomSelectDialog=new BaseBottomSelectDialog(context,"删除季报",bottomSelectBeans);
        baseBottomSelectDialog.show();
        TextView tv_hint = (TextView) baseBottomSelectDialog.findViewById(R.id.tv_hint);
        tv_hint.setTextColor(getResources().getColor(R.color.base_font_blue));
        tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseBottomSelectDialog.dismiss();
                delReport(id);
            }
        });
    }
    /**
     * 删除报告
     */
    private void delReport(String supervisionQuarterReportId) {
        com.lidroid.xutils.HttpUtils utils=new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params=new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization",token);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String url=ConstantUtils.supervisionQuarterReportdelete;
        params.addQueryStringParameter("supervisionQuarterReportId",supervisionQuarterReportId);
        params.addQueryStringParameter("projectGroupId",project_group_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // The delete is sent as an HTTP DELETE, with the report id and project group passed as
        // query parameters.
        HttpHandler<String> handler=utils.send( HttpRequest.HttpMethod.DELETE, url, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject1 = new JSONObject(responseInfo.result);
                    String errcode = jsonObject1.getString("errcode");
                    String msg = jsonObject1.getString("msg");
                    if (errcode.equals("200")) {
                        // After a successful delete the list is reloaded, so the row returns to an
                        // empty placeholder.
                        getData();
                        ToastUtils.shortgmsg(context, "删除成功");
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread( handler );
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only when the editor returns RESULT_OK.
        if (resultCode == RESULT_OK){
            switch (requestCode) {

                case ADD_REPORT_CODE:
                   getData();
                    break;
            }
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart also reloads. Coming back from the editor with RESULT_OK can therefore run
        // getData twice.
        getData();
    }
}
