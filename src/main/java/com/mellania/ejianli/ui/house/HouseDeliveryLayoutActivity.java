package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.RoomDetailBean;
import com.mellania.ejianli.bean.entity.HouesDeliveryUnitDrawingEntity;
import com.mellania.ejianli.listener.CallBackString;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 单元或户楼层图纸
 */
public class HouseDeliveryLayoutActivity extends BaseActivity {
    private String name;
    private String img;
    private String house_delivery_unit_id;
    private ListView lv_buju;
    private List<HouesDeliveryUnitDrawingEntity.MsgBean.DrawingListBean> marks = new ArrayList<>();
    private BitmapUtils bitmapUtils;
    private String token;
    private String house_delivery_floor_id;       //户的id
    private String project_id;
    private String position;
    private RelativeLayout rl_content;
    private PopupWindow pw_tuzhi;
    /**
     * Request codes must stay distinct, since 0, 1, 7 and 1024 are told apart in onActivityResult.
     * TO_ZHAOXIANGJI is also passed to showUpdatePw, where any value other than 2 means add.
     */
    private static final int TO_PICK_PHOTO = 0;
    private String curentZhaoxianjiPicPath;//照相机拍照的图片地址
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int TO_CHECK_HU = 1024;//选择楼栋后返回，执行新增数据操作
    private static final int TO_MARK_PIC = 7;
    private String project_group_id;
    private Dialog confirmSelectDialog;
    private String drawing_id;//要更换的图纸id
    private String houseAuthorization;
    private String isManager;
    /**
     * Fixed once in fetchIntent: "2" when the intent carries a non-empty house_delivery_room_id,
     * otherwise "1". It picks the endpoint and id parameter for listing, adding and deleting. It
     * also picks which id a drawing is edited by and which menu entries showUpdatePw2 offers.
     */
    private String unit_or_floor = "1"; //1 单元图纸 2 户户型图
    private RoomDetailBean roomDetailBean;
    private String house_delivery_room_id;
    private String unit_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            curentZhaoxianjiPicPath = savedInstanceState.getString("curentZhaoxianjiPicPath");
        }
        setViewTitleAndLoad(R.layout.activity_unit_layout);
        // fetchIntent must run first. It sets token, unit_or_floor and houseAuthorization, which
        // getData and initData read. In room mode it also starts getDataRoom, so two requests
        // share the loading state, and whichever callback finishes last decides what is shown.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();//获取单元列表数据
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentZhaoxianjiPicPath", curentZhaoxianjiPicPath);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload repeats only the drawing list; the room title request is not sent again.
        getData();
    }

    //在activity中指定带FLAG_ACTIVITY_SINGLE_TOP启动模式的activity默认情况下，系统创建了一个activity的新的实例用户跳转。在某些情况下，系统对一个已经存在的activity实例调用onNewIntent()回调函数
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning this newest intent instead of the one that created the
        // activity.
        setIntent(intent);
        // file_id and file_type must both be present and parse as int, or Integer.parseInt throws
        // NumberFormatException.
        String file_id = intent.getStringExtra("file_id");
        String file_type = intent.getStringExtra("file_type");
        List<FileInfo> fileInfoList = new ArrayList<>();
        FileInfo fileInfo = new FileInfo();
        fileInfo.file_id = Integer.parseInt(file_id);
        fileInfo.file_type = Integer.parseInt(file_type);
        fileInfoList.add(fileInfo);
        // In replace mode the document id goes to upHXT as design_document_id. Otherwise it is
        // linked as a new drawing through the list overload of updateHouseDeliveryUnitMime.
        if (replacement == 2) {//更换图纸
            upHXT(drawing_id, "", "", file_id);
        } else {
            updateHouseDeliveryUnitMime(fileInfoList);
        }
    }

    //获取去单元图纸列表
    private void getData() {
        String url = ConstantUtils.getHouesDeliveryUnitDrawing;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Room mode lists by house_delivery_room_id on its own endpoint, unit mode by
        // house_delivery_unit_id.
        if (unit_or_floor.equals("2")) {
            url = ConstantUtils.getHouseDeliveryRoomDrawingList;
            params.addQueryStringParameter("house_delivery_room_id", house_delivery_room_id);
        } else {
            params.addQueryStringParameter("house_delivery_unit_id", house_delivery_unit_id);
        }
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有网络，请重试");
                UtilLog.e("tag", error.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();

                try {
                    JSONObject js = new JSONObject(responseInfo.result);
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    if (errcode.equals("200")) {
                        // msg holds the payload as a JSON string, parsed a second time into
                        // MsgBean.
                        HouesDeliveryUnitDrawingEntity.MsgBean msgBean = JsonUtils.ToGson(msg,
                                HouesDeliveryUnitDrawingEntity.MsgBean.class);
                        // marks is replaced and a fresh adapter set only when the list has
                        // entries. An empty list or a non-200 code shows the no-data state
                        // instead. A JSONException is only printed, after loadSuccess has already
                        // run.
                        if (msgBean.drawingList != null && msgBean.drawingList.size() > 0) {
                            marks = msgBean.drawingList;
                            BuJuAdapter buJuAdapter = new BuJuAdapter();
                            lv_buju.setAdapter(buJuAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    //上传照片
    private void updateHouseDeliveryUnitMime(List<FileInfo> fileInfoList) {
        // Links existing design documents without uploading. The file list stays empty and only
        // the ids go out, as a JSON string under designDocumentIdList, and file_type is not sent.
        // The token is read again from SpUtils, not taken from the field.
        Map<String, Object> params = new HashMap<>();
        final String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        String addHouseDeliveryUnitDrawing = ConstantUtils.addHouseDeliveryUnitDrawing;
        if (unit_or_floor.equals("2")) {
            addHouseDeliveryUnitDrawing = ConstantUtils.addHouseDeliveryRoomDrawing;
            params.put("house_delivery_room_id", house_delivery_room_id);
        } else {
            params.put("house_delivery_unit_id", house_delivery_unit_id);
        }
        List<Integer> file_ids = new ArrayList<>();
        for (int i = 0; i < fileInfoList.size(); i++) {
            file_ids.add(fileInfoList.get(i).file_id);
        }
        params.put("designDocumentIdList", JsonUtils.toJSonStr(file_ids));
        List<File> fileList = new ArrayList<>();
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        // 1.获取请求队列
        RequestQueue mQueue = Volley.newRequestQueue(context);
        // 使用封装好的框
        MultipartRequest multipartRequest = new MultipartRequest(addHouseDeliveryUnitDrawing,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);

                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                JSONObject js = null;
                try {
                    js = new JSONObject(response.toString());
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        }, "files", fileList, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // 2.请求网络拿数据
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        mQueue.add(multipartRequest);
    }

    /**
     * Mode for the next picture or document that comes back. 1 adds a new drawing; 2 replaces the
     * file of drawing_id through upHXT. Only showUpdatePw sets it (2 when called with 2, otherwise
     * 1). onNewIntent and onActivityResult read it when the result arrives, so it reflects the
     * last popup opened.
     */
    int replacement = 1;//1新增 2替换

    private void updateHouseDeliveryUnitMime(String filePath) {
        Map<String, Object> params = new HashMap<>();
        final String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        String addHouseDeliveryUnitDrawing = ConstantUtils.addHouseDeliveryUnitDrawing;
        if (unit_or_floor.equals("2")) {
            addHouseDeliveryUnitDrawing = ConstantUtils.addHouseDeliveryRoomDrawing;
            params.put("house_delivery_room_id", house_delivery_room_id);
        } else {
            params.put("house_delivery_unit_id", house_delivery_unit_id);
        }
        List<File> fileList = new ArrayList<>();
        // Sends exactly one file under the part name files. Callers with several pictures call
        // this once per path.
        fileList.add(new File(filePath));
        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        // 1.获取请求队列
        RequestQueue mQueue = Volley.newRequestQueue(context);
        // 使用封装好的框
        MultipartRequest multipartRequest = new MultipartRequest(addHouseDeliveryUnitDrawing,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);

                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                JSONObject js = null;
                try {
                    js = new JSONObject(response.toString());
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        }, "files", fileList, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // 2.请求网络拿数据
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        mQueue.add(multipartRequest);
    }

    private void initData() {
        // The add button appears only for authorization 5 or 3. The per-row more button in getView
        // appears only for 5.
        if ("5".equals(houseAuthorization) || "3".equals(houseAuthorization)) {
            // 添加图层
            setRight1ResouceId(R.drawable.add_change_task);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        showUpdatePw(TO_ZHAOXIANGJI);
    }

    private void showUpdatePw(final int requestCode) {
        // requestCode only selects the mode. 2 means replace; any other value, such as
        // TO_ZHAOXIANGJI (1) from the title button, means add. The popup object is reused, but its
        // content and listeners are rebuilt on every call.
        if (pw_tuzhi == null) {
            pw_tuzhi = new PopupWindow(context);
            pw_tuzhi.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            pw_tuzhi.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View view = View.inflate(context, R.layout.pw_bottom_selected, null);
        TextView tv_tianjiatuzhi = (TextView) view.findViewById(R.id.tv_tianjiatuzhi);
        TextView tv_paizhao = (TextView) view.findViewById(R.id.tv_paizhao);
        TextView tv_xiangce = (TextView) view.findViewById(R.id.tv_xiangce);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission check returns false nothing is launched, but the popup is
                // still dismissed below.
                if (PermissionUtils.applyCameraPermission(activity, PermissionUtils.CAMERA_EXTERNAL)) {

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // Kept in a field because the camera writes straight to this path and
                        // onActivityResult reads it back, e.g. <external storage>/DCIM/1_<current
                        // millis>.jpg.
                        curentZhaoxianjiPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/1_"
                                + System.currentTimeMillis() + ".jpg";

                        File file2 = new File(curentZhaoxianjiPicPath);

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri uri = FileProvider.getUriForFile(context,
                                    context.getApplicationContext().getPackageName() + ".fileprovider", file2);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));

                        }

                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                    }
                }

                pw_tuzhi.dismiss();
            }
        });

        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPickPhotoActivity(context, false, TO_PICK_PHOTO);
                pw_tuzhi.dismiss();

            }
        });
        tv_tianjiatuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so nothing from this screen reaches
                // onActivityResult.
                Intent intent = new Intent(context, DesignFileListActivity.class);
                intent.putExtra("bujutu", true);
                intent.putExtra("bujutuType", 11);
                startActivity(intent);

                pw_tuzhi.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_tuzhi.dismiss();
            }
        });

        pw_tuzhi.setContentView(view);
        // A non-null background lets outside touches and Back dismiss the popup on older platform
        // versions.
        pw_tuzhi.setBackgroundDrawable(new BitmapDrawable());
        pw_tuzhi.setFocusable(true);
        pw_tuzhi.setOutsideTouchable(true);
        pw_tuzhi.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The screen is dimmed to 0.7 while the popup shows. The dismiss listener restores it to
        // 1, whichever button closed it.
        Util.setScreenAlpha(activity, 0.7f);

        pw_tuzhi.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1f);

            }
        });
        // Setting the mode after showAtLocation is enough, because it is only read once a result
        // comes back.
        if (requestCode == 2) {
            replacement = 2;
        } else {
            replacement = 1;
        }
    }

    private void bindListener() {
        // 设置点击监听
        lv_buju.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Type codes: "1" is an image shown full screen, "4" Word, "6" CAD, "9" Excel, "5"
                // the in-app PDF viewer, and anything else a system ACTION_VIEW on the stored URL.
                // mime holds that URL in every branch. The second argument to downAndOpenActivity
                // is not the type code: Word 4 opens with 3, CAD 6 with 7, Excel 9 with 5.
                if ("1".equals(marks.get(position).type)) {
                    //是图片
                    List<String> stringList = new ArrayList<>();
                    stringList.add(marks.get(position).mime);
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imgPath", (Serializable) stringList);
                    bundle.putInt("startIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("1".equals(marks.get(position).type)) {
                    List<String> stringList = new ArrayList<>();
                    stringList.add(marks.get(position).mime);
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imgPath", (Serializable) stringList);
                    bundle.putInt("startIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("4".equals(marks.get(position).type)) {
                    //word
                    Util.downAndOpenActivity(context, 3, marks.get(position).mime);
                } else if ("6".equals(marks.get(position).type)) {
                    //cad
                    Util.downAndOpenActivity(context, 7, marks.get(position).mime);
                } else if ("9".equals(marks.get(position).type)) {
                    //excle
                    Util.downAndOpenActivity(context, 5, marks.get(position).mime);
                } else if ("5".equals(marks.get(position).type)) {
                    //跳转到自己的PDF
                    Intent intent = new Intent(context, BasePDFActivity.class);
                    // The PDF viewer also gets the display name and design_document_id.
                    intent.putExtra("url_path", marks.get(position).mime);
                    intent.putExtra("pdf_name", marks.get(position).name);
                    intent.putExtra("fileId", marks.get(position).design_document_id);
                    startActivity(intent);
                } else {
                    //其他
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(marks.get(position).mime);
                    intent.setData(uri);
                    Util.openSanfangIntent(context, intent);

                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled camera, picker or marking screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    if (data != null) {
                        ArrayList<String> picPathList = data.getStringArrayListExtra("picker_result");
                        // One picture asks whether to mark it first; several are sent one request
                        // each with no marking. In the dialog the first listener belongs to 否 and
                        // uploads as is. The second belongs to 是 and opens the marking screen.
                        if (Util.isListNotNull(picPathList)) {
                            if (picPathList.size() == 1) {
                                final String path = picPathList.get(0);
                                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (replacement == 2) {
                                            upHXT(drawing_id, "", path, "");
                                        } else {
                                            updateHouseDeliveryUnitMime(path);
                                        }
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                                        intent.putExtra("path", path);
                                        startActivityForResult(intent, TO_MARK_PIC);
                                    }
                                });

                            } else {
                                for (String path : picPathList) {
                                    if (replacement == 2) {
                                        upHXT(drawing_id, "", path, "");
                                    } else {
                                        updateHouseDeliveryUnitMime(path);
                                    }
                                }
                            }
                        }
                    }

                    break;
                case TO_ZHAOXIANGJI://拍照结果
                    File curentZhaoxianjiPic = new File(curentZhaoxianjiPicPath);
                    // If the camera wrote nothing to the path, return without any message.
                    if (!curentZhaoxianjiPic.exists()) {
                        return;
                    }
                    ToastUtils.shortgmsg(context, "拍摄成功");
                    try {

                        Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (replacement == 2) {
                                    upHXT(drawing_id, "", curentZhaoxianjiPicPath, "");
                                } else {
                                    updateHouseDeliveryUnitMime(curentZhaoxianjiPicPath);
                                }
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, BasePicMarkActivity.class);
                                intent.putExtra("path", curentZhaoxianjiPicPath);
                                startActivityForResult(intent, TO_MARK_PIC);
                            }
                        });

                    } catch (Exception e) {
                    }

                    break;
                case TO_MARK_PIC://标记完成返回
                    // Only the first marked path is used. On RESULT_OK, data and its picPathList
                    // are expected to be present.
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    if (replacement == 2) {
                        upHXT(drawing_id, "", picPathList.get(0), "");
                    } else {
                        updateHouseDeliveryUnitMime(picPathList.get(0));
                    }
                    break;

                case TO_CHECK_HU://选择楼栋界面返回
                    // Room ids chosen in SelectHouseDetailsActivity. They are linked to the
                    // drawing_id stored when 关联户 was picked.
                    List<Integer> houseDeliveryRoomIdList = (List<Integer>) data.getSerializableExtra("houseDeliveryRoomIdList");
                    addHouseDeliveryRoom(houseDeliveryRoomIdList);
                    break;
                default:
                    break;
            }
        }

    }

    //新增单元图纸和户户型图
    private void addHouseDeliveryRoom(final List<Integer> houseDeliveryRoomIdList) {
        // In unit mode the one drawing in drawing_id is linked to every selected room, sent as
        // houseDeliveryRoomIdList with a one-element drawingIdList. The menu offers 关联户, which
        // starts TO_CHECK_HU, only in unit mode. drawing_id must hold a decimal number, or
        // Long.valueOf throws NumberFormatException.
        final Dialog dialog = Util.createProgressDialog(context, "正在关联中...");
        String addHouseDeliveryRoomDrawingFromDrawing = ConstantUtils.addHouseDeliveryRoomDrawingFromDrawing;
        Map<String, Object> params = new HashMap<>();
        List<Long> drawingIdList;
        if (unit_or_floor.equals("1")) {
            addHouseDeliveryRoomDrawingFromDrawing = ConstantUtils.addHouseDeliveryRoomDrawingFromDrawing;
            drawingIdList = new ArrayList<>();
            drawingIdList.add(Long.valueOf(drawing_id));
            params.put("houseDeliveryRoomIdList", houseDeliveryRoomIdList);
            params.put("drawingIdList", drawingIdList);
        } else {
            addHouseDeliveryRoomDrawingFromDrawing = ConstantUtils.addHouseDeliveryRoomDrawing;
            drawingIdList = new ArrayList<>();
            drawingIdList.add(Long.valueOf(drawing_id));
            params.put("house_delivery_room_id", house_delivery_room_id);
            params.put("designDocumentIdList", drawingIdList);
        }

        HttpUtils httpUtils = new HttpUtils();
        // 2.请求参数
        RequestParams params2 = new RequestParams();
        params2.addHeader("Authorization", token);
        try {
            // The whole map goes out as one UTF-8 JSON body, not as form fields.
            params2.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(params), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHandler httpHandler = httpUtils.send(
                HttpRequest.HttpMethod.POST,
                addHouseDeliveryRoomDrawingFromDrawing,
                params2, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "上传失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject js = null;
                        try {
                            js = new JSONObject(responseInfo.result);
                            String code = js.getString("errcode");
                            String msg = js.getString("msg");
                            if (code.equals("200")) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, "更新成功");
                                getData();
                            } else {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "上传失败,请检查网络");
                        }

                    }
                });
        addXUtilThread(httpHandler);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        img = intent.getStringExtra("img");
        house_delivery_unit_id = intent.getStringExtra("house_delivery_unit_id");
        house_delivery_floor_id = intent.getStringExtra("house_delivery_floor_id");
        project_id = intent.getStringExtra("project_id");
        position = intent.getStringExtra("position");
        project_group_id = intent.getStringExtra("project_group_id");
        houseAuthorization = intent.getStringExtra("houseAuthorization");
        unit_name = intent.getStringExtra("unit_name");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        // A non-empty room id switches to room mode, and the title then arrives later from
        // getDataRoom. Unit mode shows the name extra at once.
        if (!TextUtils.isEmpty(house_delivery_room_id)) {
            unit_or_floor = "2";
            getDataRoom();
        } else {
            unit_or_floor = "1";
            setBaseTitle(name);
        }
    }

    private void getDataRoom() {
        // xUtils counts the cache expiry set below in milliseconds, so a cached response lives
        // only 5 ms and each open fetches fresh details. This endpoint takes the id as room_id,
        // not house_delivery_room_id.
        loadStart();

        String url = ConstantUtils.getHouseDeliveryRoomDetails;

        HttpUtils httpUtils = new HttpUtils();

        /*
         * 设置缓存的时间
         */
        httpUtils.configDefaultHttpCacheExpiry(5L);

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("room_id", house_delivery_room_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject js = new JSONObject(responseInfo.result);
                            String errcode = js.getString("errcode");
                            String msg = js.getString("msg");
                            if (errcode.equals("200")) {
                                roomDetailBean = JsonUtils.ToGson(msg, RoomDetailBean.class);
                                // Missing roomDetails is treated like a network failure: the
                                // no-network state appears and the title stays unset.
                                if (roomDetailBean.roomDetails != null) {
                                    setBaseTitle(roomDetailBean.roomDetails.room_info);
                                } else {
                                    loadNonet();
                                }
                            } else {
                                com.mellania.utils.ToastUtils.show(msg);
                                loadNonet();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void bindViews() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        lv_buju = (ListView) findViewById(R.id.lv_buju);

    }

    public class BuJuAdapter extends BaseAdapter {
        /**
         * Reads marks directly, so getData installs a new adapter after replacing the list. Rows
         * use UnitLayoutActivity.ViewHolder, which carries the iv_more field.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return marks.size();
        }

        @Override
        public Object getItem(int position) {
            return marks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitLayoutActivity.ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new UnitLayoutActivity.ViewHolder();
                convertView = View.inflate(context, R.layout.item_unit_layout, null);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                // Overridden on every bind below by the authorization check.
                viewHolder.iv_more.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UnitLayoutActivity.ViewHolder) convertView.getTag();
            }
            if ("1".equals(marks.get(position).type)) {
                //位图
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                viewHolder.iv_icon.setVisibility(View.VISIBLE);
                viewHolder.iv_img.setVisibility(View.GONE);
                // Both loading and failure show load_filed while the remote image is fetched.
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_filed);
                bitmapUtils.configDefaultLoadingImage(R.drawable.load_filed);
                bitmapUtils.display(viewHolder.iv_icon, marks.get(position).mime);
            } else if ("5".equals(marks.get(position).type)) {
                //pdf
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                viewHolder.iv_icon.setVisibility(View.VISIBLE);
                viewHolder.iv_img.setVisibility(View.GONE);
                viewHolder.iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else if ("6".equals(marks.get(position).type)) {
                //cad
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                viewHolder.iv_icon.setVisibility(View.VISIBLE);
                viewHolder.iv_img.setVisibility(View.GONE);
                viewHolder.iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
            } else {
                //其他
                viewHolder.tv_name.setVisibility(View.VISIBLE);
                viewHolder.iv_icon.setVisibility(View.VISIBLE);
                viewHolder.iv_img.setVisibility(View.GONE);
            }
            viewHolder.tv_name.setText(marks.get(position).name);
            if ("5".equals(houseAuthorization)) {
                viewHolder.iv_more.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_more.setVisibility(View.GONE);
            }
            // Set again on every bind, so a recycled row opens the menu for its current position.
            viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUpdatePw2(marks.get(position));
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public ImageView iv_img;
    }

    private void showUpdatePw2(final HouesDeliveryUnitDrawingEntity.MsgBean.DrawingListBean drawingListBean) {
        // Entries depend on mode. Unit mode gets 重命名, 关联户, 替换文件 and 删除文件; room mode gets only 重命名
        // and 删除文件. The click is mapped back by label text, not position, because one position
        // means different actions per mode: position 1 is 关联户 in unit mode and 删除文件 in room mode.
        // A changed label must be changed in both the list and the switch.
        final List<String> stringList = new ArrayList<>();
        stringList.add("重命名");
        if (unit_or_floor.equals("1")) {
            stringList.add("关联户");
            stringList.add("替换文件");
        }
        stringList.add("删除文件");
        confirmSelectDialog = Util.createSelectDialog(context, "请选择", stringList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmSelectDialog.dismiss();
                String StringItem = stringList.get(position);
                int type = -1;
                switch (StringItem) {
                    case "重命名":
                        type = 0;
                        break;
                    case "关联户":
                        type = 1;
                        break;
                    case "替换文件":
                        type = 2;
                        break;
                    case "删除文件":
                        type = 3;
                        break;
                    default:
                }
                switch (type) {
                    case 0://重命名
                        Util.showRenamePW(activity, drawingListBean.name, rl_content, new CallBackString() {
                            @Override
                            public void backSting(String s) {
                                // In room mode the drawing is addressed by
                                // house_delivery_unit_drawing_id, in unit mode by id. 关联户 and 替换文件
                                // below make the same choice.
                                if (unit_or_floor.equals("2")) {
                                    upHXT(drawingListBean.house_delivery_unit_drawing_id, s, "", "");
                                } else {
                                    upHXT(drawingListBean.id, s, "", "");
                                }
                            }
                        });
                        break;
                    case 1://添加关联户
                        if (unit_or_floor.equals("2")) {
                            drawing_id = drawingListBean.house_delivery_unit_drawing_id;
                        } else {
                            drawing_id = drawingListBean.id;
                        }
                        Intent intent = new Intent(context, SelectHouseDetailsActivity.class);

                        intent.putExtra("house_delivery_unit_id", house_delivery_unit_id);
                        intent.putExtra("project_id", project_id);
                        intent.putExtra("project_name", name);
                        intent.putExtra("unit_name", unit_name);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("linkType", 1);
                        // The selection comes back through onActivityResult as TO_CHECK_HU.
                        startActivityForResult(intent, TO_CHECK_HU);
                        break;
                    case 2://更换文件
                        if (unit_or_floor.equals("2")) {
                            drawing_id = drawingListBean.house_delivery_unit_drawing_id;
                        } else {
                            drawing_id = drawingListBean.id;
                        }
                        // Passing 2 makes showUpdatePw set replacement to 2. Whatever the popup
                        // then yields is sent to upHXT against the drawing_id just stored.
                        showUpdatePw(2);
                        break;
                    case 3://删除
                        // The first button, 取消, does nothing; only 删除 calls deleteEvent.
                        Util.showDialog(activity, "删除后不可恢复", "取消", "删除", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteEvent(drawingListBean);
                            }
                        });
                        break;
                    default:
                }
            }
        });
        Util.showDialog(confirmSelectDialog, context);
    }

    private void deleteEvent(HouesDeliveryUnitDrawingEntity.MsgBean.DrawingListBean drawingListBean) {
        // Both modes send drawingListBean.id, under room_drawing_id for a room and drawing_id for
        // a unit. Rename and replace differ: in room mode they use house_delivery_unit_drawing_id.
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        String deleteHouseDeliveryUnitDrawing = ConstantUtils.deleteHouseDeliveryUnitDrawing;
        HttpUtils httpUtils = new HttpUtils();
        // 2.请求参数
        RequestParams params2 = new RequestParams();
        // The dialog shows in onStart and is dismissed on failure and on any parsed response.
        // Success reloads the list.
        params2.addHeader("Authorization", token);
        if (unit_or_floor.equals("2")) {
            deleteHouseDeliveryUnitDrawing = ConstantUtils.deleteHouseDeliveryRoomDrawing;
            params2.addQueryStringParameter("room_drawing_id", drawingListBean.id);
        } else {
            deleteHouseDeliveryUnitDrawing = ConstantUtils.deleteHouseDeliveryUnitDrawing;
            params2.addQueryStringParameter("drawing_id", drawingListBean.id);
        }
        HttpHandler httpHandler = httpUtils.send(
                HttpRequest.HttpMethod.DELETE,
                deleteHouseDeliveryUnitDrawing,
                params2, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "删除失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject js = null;
                        try {
                            js = new JSONObject(responseInfo.result);
                            String code = js.getString("errcode");
                            String msg = js.getString("msg");
                            if (code.equals("200")) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, "删除成功");
                                getData();
                            } else {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "删除失败,请检查网络");
                        }

                    }
                });
        addXUtilThread(httpHandler);
    }

    //更换图纸和重命名
    private void upHXT(final String drawing_id, String name, String file, String design_document_id) {
        // One endpoint serves rename and both kinds of replacement. drawing_id is always sent,
        // while name, file and design_document_id are added only when non-empty. Every caller
        // passes exactly one of them; a rename passes (id, new name, "", ""). The name and
        // drawing_id parameters hide the fields of the same names.
        final Dialog dialog = Util.createProgressDialog(context, "正在更新...");
        String updateHouseDeliveryUnitDrawing = ConstantUtils.updateHouseDeliveryUnitDrawing;
        HttpUtils httpUtils = new HttpUtils();
        // 2.请求参数
        RequestParams params2 = new RequestParams();
        // Like add and delete, success here reloads the whole list through getData.
        params2.addHeader("Authorization", token);
        params2.addBodyParameter("drawing_id", drawing_id);
        if (!TextUtils.isEmpty(name)) {
            params2.addBodyParameter("name", name);
        }
        if (!TextUtils.isEmpty(file)) {
            File file1 = new File(file);
            params2.addBodyParameter("file", file1);
        }
        if (!TextUtils.isEmpty(design_document_id)) {
            params2.addBodyParameter("design_document_id", design_document_id);
        }

        HttpHandler httpHandler = httpUtils.send(
                HttpRequest.HttpMethod.POST,
                updateHouseDeliveryUnitDrawing,
                params2, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "上传失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject js = null;
                        try {
                            js = new JSONObject(responseInfo.result);
                            String code = js.getString("errcode");
                            String msg = js.getString("msg");
                            if (code.equals("200")) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, "更新成功");
                                getData();
                            } else {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            ToastUtils.shortgmsg(context, "上传失败,请检查网络");
                        }

                    }
                });
        addXUtilThread(httpHandler);
    }

    public class FileInfo implements Serializable {
        /**
         * Only file_id is sent by updateHouseDeliveryUnitMime; file_type is parsed but not used
         * there.
         */
        public int file_id;//文件id
        public int file_type;//文件类型
    }

    private class Img {
        private String img;

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }
    }
}
