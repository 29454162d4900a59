package com.mellania.ejianli.ui.daiban;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.RecheckDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one recheck task. The checked problems, each with a server image, are always listed. When
 * status is "1" the user may add photos through the right title button and submit them. Otherwise
 * the recorded recheck time and photos are shown read-only.
 */
public class RecheckTaskDetailActivity extends BaseActivity implements AMapLocationListener{

    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private String scene_recheck_task_id;
    private String status;
    private String token;
    private LinearLayout ll_all;
    private TextView tv_project_name;
    private TextView tv_location;
    private TextView tv_check_name;
    private TextView tv_check_time;
    private TextView tv_check_out;
    private LinearLayout ll_problem;
    private LinearLayout ll_recheck_contents;
    private TextView tv_recheck_time;
    private LinearLayout ll_recheck_photo;
    private TextView tv_recheck_finish;
    private TextView tv_is_hege;
    private RecheckDetailBean recheckDetailBean;
    private RecheckDetailBean.DetailBean recheckDetails;
    /**
     * Local file paths chosen or shot in this screen. submit() uploads exactly these. Deleting a
     * thumbnail removes its path here as well.
     */
    private List<String> photoPaths=new ArrayList<>();
    /**
     * Set just before the camera starts. It is read when the result returns, as the source image
     * for the watermark.
     */
    private File mTmpFile;
    private BitmapUtils bitmapUtils;
    /**
     * Text used for the photo watermark. It stays "" until the first successful location fix, and
     * only a successful fix replaces it, so the last good address is kept.
     */
    private String address="";
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;
    private List<File> signFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
            mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
        }
        setViewTitleAndLoad(R.layout.activity_rechect_task_detail);
        // Must run before getData(), which needs the task id and token read here.
        fetchIntent();
        bindView();
        setListener();
        setBaseTitle("任务详情");
        initMap();
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
        }
    }


    /**
     * 接受上个界面传的数据
     */
    private void fetchIntent() {
        scene_recheck_task_id = getIntent().getStringExtra("scene_recheck_task_id");
        status = getIntent().getStringExtra("status");
        token = SpUtils.getInstance(context).get("token", null);
    }

    /**
     * 初始化控件
     */
    private void bindView() {
        ll_all = (LinearLayout)findViewById( R.id.ll_all );
        tv_project_name = (TextView)findViewById( R.id.tv_project_name );
        tv_location = (TextView)findViewById( R.id.tv_location );
        tv_check_name = (TextView)findViewById( R.id.tv_check_name );
        tv_check_time = (TextView)findViewById( R.id.tv_check_time );
        tv_check_out = (TextView)findViewById( R.id.tv_check_out );
        ll_problem = (LinearLayout)findViewById( R.id.ll_problem );
        ll_recheck_contents = (LinearLayout)findViewById( R.id.ll_recheck_contents );
        tv_recheck_time = (TextView)findViewById( R.id.tv_recheck_time );
        ll_recheck_photo = (LinearLayout)findViewById( R.id.ll_recheck_photo );
        tv_recheck_finish = (TextView)findViewById( R.id.tv_recheck_finish );
        tv_is_hege = (TextView)findViewById( R.id.tv_is_hege );

    }


    private void setListener() {
        tv_recheck_finish.setOnClickListener( this );
    }

    @Override
    public void onClick(View v) {
        super.onClick( v );
        int id = v.getId();
        if (id == R.id.tv_recheck_finish) {
            // Submitting needs at least one recheck photo.
            if (photoPaths!=null&&photoPaths.size()>0){
                submit();
            }else {
                ToastUtils.shortgmsg( this, "请添加图片！" );
            }

        }
    }

    private void submit() {
        Map<String,String> params = new HashMap<>();
        // This form field name is spelled differently from the query key in getData. Each request
        // keeps its own key.
        params.put( "scene_rechcek_task_id", scene_recheck_task_id );

        // One File per stored path, all sent under the single multipart field "files".
        signFile = new ArrayList<>();
        for (int i=0;i<photoPaths.size();i++){
            signFile.add( new File(photoPaths.get(i)));
        }
        final Dialog dialog = Util.createProgressDialog( context,"正在提交" );
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue( context );
        requestQueue.add( new MultipartRequest( ConstantUtils.updateBLRecheckTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg( context,"请检查网络连接是否异常" );
                dialog.dismiss();
                Log.e( "TAG", error+"" );
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e( "tag", "返回的结果"+response );
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString() );
                    String errcode = jsonObject.getString( "errcode" );
                    String msg = jsonObject.getString( "msg" );
                    // errcode comes back as a string, so it is compared with "200" as text. On
                    // success the screen closes; otherwise the server's msg is shown.
                    if ("200".equals( errcode )){
                        ToastUtils.imgmsg( context,"成功",true );
                       finish();
                    } else {
                        ToastUtils.imgmsg( context,""+msg,false );
                    }
                } catch (Exception e) {

                }
            }
        }, "files", signFile, params ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("Authorization",token );
                return map;
            }

        });



    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // Picking a photo is only offered from the title button.
        showImagePicker();
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        String url = ConstantUtils.getBLRecheckTaskDetails;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization",token);
        // The response's msg field holds the task detail as JSON, which is parsed into
        // RecheckDetailBean.
        requestParams.addQueryStringParameter("scene_recheck_task_id",scene_recheck_task_id);

        loadStart();
        httpUtils.send( HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag",""+responseInfo.result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString( "errcode" );
                    String msg = jsonObject.getString( "msg" );
                    if (errcode.equals( "200" )){
                        recheckDetailBean = JsonUtils.ToGson( msg,RecheckDetailBean.class );
                        setData();
                    }else {
                        // Any non-"200" errcode shows the same no-network state as a transport
                        // failure.
                        loadNonet();
                        ToastUtils.shortgmsg( context,"请求失败" );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg( context,"请求失败" );
            }
        } );
    }

    /**
     * 设置数据
     */
    private void setData() {
        recheckDetails = recheckDetailBean.recheckDetails;
        tv_project_name.setText( "" + recheckDetails.project_name );
        tv_location.setText( ""+recheckDetails.address );
        tv_check_name.setText( ""+recheckDetails.alias );
        if (!TextUtils.isEmpty( recheckDetails.date )){
            tv_check_time.setText( recheckDetails.date );
        }

        if ("1".equals( recheckDetails )){
            tv_check_out.setText( "合格" );
        }else {
            tv_check_out.setText( "不合格" );
        }


        //添加问题照片
        if (recheckDetails.taskMimes!=null&&recheckDetails.taskMimes.size()>0){
            for (int i=0;i<recheckDetails.taskMimes.size();i++){
                addProblemView(recheckDetails.taskMimes.get(i));
            }
        }

        // Only status "1" shows the finish button and the "复检" title action. Any other value,
        // including null, is treated as already rechecked.
        if ("1".equals( status )){ //1 未复检
            //未复检
            ll_recheck_contents.setVisibility( View.GONE );
            tv_recheck_finish.setVisibility( View.VISIBLE );
            setRight1Text( "复检" );
        }else {
            //已复检
            ll_recheck_contents.setVisibility( View.VISIBLE );
            tv_recheck_finish.setVisibility( View.GONE );
            setRight1Text( "" );
            if (!TextUtils.isEmpty( recheckDetails.recheck_time )){
                // Keeps the first 17 characters of the formatted time. A shorter string would
                // throw here.
                tv_recheck_time.setText( ""+TimeTools.parseTime( recheckDetails.recheck_time ).substring( 0,17 ) );
            }
            if (recheckDetails.recheckMimes!=null&&recheckDetails.recheckMimes.size()>0){
                for (int i=0;i<recheckDetails.recheckMimes.size();i++){
                    // Server images start with "http", so addRecheckView shows them without the
                    // long-press delete.
                    addRecheckView(recheckDetails.recheckMimes.get(i).mime);
                }
            }

        }




    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results always arrive in this branch because they carry an Intent.
        if (resultCode == Activity.RESULT_OK&&data!=null) {
            if (requestCode == TO_XIANGCE) {
                String path = AlbumUtils.getAlbumPath(data,context);
                photoPaths.add( path );
                addRecheckView( path );
                ll_recheck_contents.setVisibility( View.VISIBLE );
                // The recheck time shown is the moment the latest photo was added, not a server
                // value.
                tv_recheck_time.setText( ""+TimeTools.getCurTime().substring( 0,17 ));

            } else if (requestCode == TO_ZHAOXIANGJI) {
                Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();

                //添加水印
                final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
                dialog.show();
                // The callback is not assumed to run on the UI thread. The list and view changes
                // are therefore posted with runOnUiThread.
                WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                    @Override
                    public void success(final String path) {
                        dialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoPaths.add( path );
                                addRecheckView( path );
                                ll_recheck_contents.setVisibility( View.VISIBLE );
                                tv_recheck_time.setText( ""+TimeTools.getCurTime().substring( 0,17 ));
                            }
                        });



                    }
                }, mTmpFile.getAbsolutePath(), context, address);


            }
        }else if (requestCode == TO_ZHAOXIANGJI && resultCode == Activity.RESULT_OK){
            Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
            //添加水印
            final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
            dialog.show();
            WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
                @Override
                public void success(final String path) {
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoPaths.add( path );
                            addRecheckView( path );
                            ll_recheck_contents.setVisibility( View.VISIBLE );
                            tv_recheck_time.setText( ""+TimeTools.getCurTime().substring( 0,17 ));
                        }
                    });



                }
            }, mTmpFile.getAbsolutePath(), context, address);
        }
    }

    /**
     * 把图片路径转换成ImageView添加进复检和选中的图片
     * @param path
     */
    private void addRecheckView(final String path) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_recheck_photo, null);
        ImageView image_view = (ImageView) view.findViewById(R.id.image_view);
        // Temporary value. The loop after addView renumbers every child.
        view.setTag( ll_recheck_photo.getChildCount()-1 );
        // A URL means a stored server photo, which cannot be deleted here. A local path gets
        // long-press delete.
        if (path.startsWith("http")){//是网络请求
            bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_loading);
            bitmapUtils.display(image_view,path);
        }else {
            ImageLoader.getInstance().displayImage("file://" + path, image_view);
            image_view.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Util.showDialog( context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除某个照片路径
                            for(int i=0;i<photoPaths.size();i++){
                                if (photoPaths.get( i ).equals( path )){
                                    // Removes by value, so the path must match what was stored
                                    // when the photo was added.
                                    photoPaths.remove( i );
                                }
                            }
                            // The tag holds the view's current child index, so removeViewAt drops
                            // this thumbnail.
                            int position = (int) view.getTag();
                            ll_recheck_photo.removeViewAt( position );
                            //全部一一对应
                            for(int i=0;i<ll_recheck_photo.getChildCount();i++){
                                View childView = ll_recheck_photo.getChildAt( i );
                                childView.setTag( i );
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    } );
                    // Returning true consumes the long press. Releasing the finger therefore does
                    // not also run the click listener below, which opens the full-screen
                    // view.
                    return true;
                }
            } );
        }

        image_view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> path_list = new ArrayList<String>();
                path_list.add( path );
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                // PicFullScreenShowActivity reads a list under "imgPath" and a start position
                // under "startIndex"; here that is always a one-item list at index 0.
                bundle.putSerializable("imgPath", (Serializable) path_list);
                bundle.putInt( "startIndex", 0 );
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ll_recheck_photo.addView( view );

        // Every add renumbers all children, so tag equals index for each thumbnail, e.g. three
        // children get tags 0, 1 and 2.
        for(int i=0;i<ll_recheck_photo.getChildCount();i++){
            View childView = ll_recheck_photo.getChildAt( i );
            childView.setTag( i );
        }
    }

    /**
     * 添加问题
     * @param taskMimeBean
     */
    private void addProblemView(final RecheckDetailBean.DetailBean.TaskMimeBean taskMimeBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_problem_view, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        ImageView image_view = (ImageView) view.findViewById(R.id.image_view);
        tv_content.setText( ""+taskMimeBean.content );
        bitmapUtils = new BitmapUtils(getApplicationContext());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_loading);
        // The problem image is always loaded from the server's mime URL, with ic_loading shown if
        // loading fails.
        bitmapUtils.display(image_view,taskMimeBean.mime);

        image_view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> path_list = new ArrayList<String>();
                path_list.add( taskMimeBean.mime );
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("imgPath", (Serializable) path_list);
                bundle.putInt( "startIndex", 0 );
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ll_problem.addView( view );
    }



    /**
     * 显示相册，拍照选择框
     */
    protected void showImagePicker() {
        List<String> values = new ArrayList<String>();
        values.add("相册");
        values.add("拍照");


        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read/write permission the album is not opened.
                if (!PermissionUtils.applyReadWritePermission(RecheckTaskDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    return;
                }

                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, TO_XIANGCE);
            }
        };
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the camera is not started.
                if (!PermissionUtils.applyCameraPermission(RecheckTaskDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    return;
                }
                // The capture file needs mounted external storage.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtils.shortgmsg(context, "SD卡不可用！");
                    return;
                }
                Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mTmpFile = OtherUtils.createFile(getApplicationContext());

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(RecheckTaskDetailActivity.this.context, RecheckTaskDetailActivity.this.context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile));
                } else {
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));

                }
                startActivityForResult(intent2, TO_ZHAOXIANGJI);
            }
        };

        listeners.add(listener1);
        listeners.add(listener2);

        // The menu is 80% of the screen wide, e.g. 864 px on a 1080 px screen.
        int width = (int) (Util.getScreenWidth(context) * 0.8);
        BasePopWindow popWindow = new BasePopWindow(context, values, null, listeners, 2, width, LayoutParams.WRAP_CONTENT);
        popWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);

        popWindow.showPWinParentCenter(ll_all);

        // Dims the window while the menu is open. The dismiss listener restores full opacity.
        Util.setScreenAlpha(RecheckTaskDetailActivity.this, 0.7f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(RecheckTaskDetailActivity.this, 1.0f);
            }
        });

    }


    /**
     * 初始化定位
     */
    private void initMap(){
        try {
            mlocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means the fix succeeded. Other codes are only logged, and address
            // keeps its previous value.
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();
                amapLocation.getAccuracy();
                address = amapLocation.getAddress();
            } else {
                UtilLog.e( "tag", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo() );

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mlocationClient!=null){
                // The listener is detached and the client stopped, so no callbacks reach this finished activity.
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
