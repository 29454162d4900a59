package com.mellania.ejianli.ui.newhostory.jjgd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.releaseManagement.CallBackVideoList;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.adapter.AddDigAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.XListView;
import com.mellania.utils.FileChooseUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Collects local files, photos and videos, each with its own name, plus one file number, and
 * uploads them all in one multipart request. Every added file becomes a DigBean in files, which is
 * what gets uploaded; photoPaths grows alongside it.
 */
public class AddDigActivity extends BaseActivity {
    /**
     * Request codes: PICK_PHOTO (1) is the photo picker, TO_MARK_PIC (102) is the marking screen,
     * and 4 is the file chooser. Each must match a case in onActivityResult.
     */
    public int PICK_PHOTO = 1;
    private Button bt_ok;
    private ImageView iv_add;
    private ImageView iv_back;
    private XListView xlv;
    private AddDigAdapter addDigAdapter;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private ArrayList<DigBean> files = new ArrayList<>();
    private ArrayList<File> files_up = new ArrayList<>();
    private ArrayList<String> names_up = new ArrayList<>();
    private String id_value;
    private EditText et_id;
    private String bj_template_id;
    private int TO_MARK_PIC = 102;
    private String project_id = "";
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.add_dig_activity, R.id.ll_personnel_title, 0);
        bindIntent();
        bindView();
        setListener();
        // The source picker opens as soon as the screen opens.
        addTask();
    }

    private void addTask() {
        // Clearing avoids duplicate choices when iv_add calls this again. Each call builds and
        // shows a new dialog.
        bottomSelectBeans.clear();
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "手机文件";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back in onActivityResult under case 4.
                Util.startPickFujianImageActivity(context, 4);
            }
        };

        BottomSelectBean bottomSelectBean_tu = new BottomSelectBean();
        bottomSelectBean_tu.name = "照片";
        bottomSelectBean_tu.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back under case 1 as the "picker_result" list.
                Util.startPickPhotoActivity(context, true, PICK_PHOTO, true, true);
            }
        };
        BottomSelectBean bottomSelectBean_shipin = new BottomSelectBean();
        bottomSelectBean_shipin.name = "视频";
        bottomSelectBean_shipin.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos come back through this callback, not onActivityResult. Each one is added
                // without a file_name, so canUp blocks the upload until it is named.
                Util.startPickVideoActivity(activity, new CallBackVideoList() {
                    @Override
                    public void success(List<LocalMedia> result) {

                        ArrayList<String> dataList = new ArrayList<String>();
                        for (int i = 0; i < result.size(); i++) {
                            DigBean digBean = new DigBean();
                            digBean.file_path = result.get(i).getPath();
                            dataList.add(result.get(i).getPath());
                            files.add(digBean);
                        }
                        photoPaths.addAll(dataList);
                        upUi();
                    }
                });
            }
        };

        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean_tu);
        bottomSelectBeans.add(bottomSelectBean_shipin);
        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);

        baseBottomSelectDialog.show();


    }

    private void setListener() {
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTask();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (canUp()) {
                        upImages();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
        et_id.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (addDigAdapter != null) {
                    // Touching the file number field resets the adapter's touched row to -1.
                    addDigAdapter.mTouchItemPosition = -1;
                }

                // Returning false lets the EditText still handle the touch, so it gets focus and a
                // cursor.
                return false;
            }
        });

    }

    private void upImages() {
        loadStart();
        RequestQueue mQueue = Volley.newRequestQueue(context);
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("bj_template_id", bj_template_id);
        mapParams.put("id_value", id_value);
        // file_names lines up by index with the "files" parts: names_up[i] names files_up[i].
        // canUp fills both in one loop to keep that pairing.
        mapParams.put("file_names", names_up);
        // project_id is only sent when the intent supplied a non-empty one.
        if (!TextUtils.isEmpty(project_id)) {
            mapParams.put("project_id", project_id);
        }
        mapParams.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        final ProgressDialog mDialog = new ProgressDialog(context);
        mDialog.setMessage("正在上传...");
        MultipartRequest mMultipartRequest = new MultipartRequest(
                ConstantUtils.addDigData, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadSuccess();
                mDialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                loadSuccess();
                mDialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The screen closes only on errcode "200". Otherwise the server's msg is shown
                    // and the user stays on the screen to retry.
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (Exception e) {

                }

            }
        }, "files", files_up, mapParams, "1") {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Charset", "UTF-8");
                map.put("Authorization", SpUtils.getInstance(context).get("token", null));
                return map;
            }
        };
        mQueue.add(mMultipartRequest);

    }

    /**
     * Checks run in order: something has been added (the adapter exists), the file number is not
     * empty, and every file has a name. The first failure shows a toast and stops.
     */
    private boolean canUp() throws UnsupportedEncodingException {
        if (addDigAdapter == null) {
            ToastUtils.shortgmsg(context, "请选择上传文件");
            return false;
        }
        if (TextUtils.isEmpty(et_id.getText())) {
            ToastUtils.shortgmsg(context, "文件编号不能为空");
            return false;
        }
        id_value = et_id.getText().toString();
        for (int i = 0; i < files.size(); i++) {
            if (TextUtils.isEmpty(files.get(i).file_name)) {
                ToastUtils.shortgmsg(context, "补充文件名不能为空");
                return false;
            }
        }
        // The lists are cleared before refilling, so a retry after a failed upload does not send
        // files twice.
        names_up.clear();
        files_up.clear();
        for (int i = 0; i < files.size(); i++) {
            files_up.add(new File(files.get(i).file_path));
            names_up.add(files.get(i).file_name);
        }

        return true;
    }

    private void bindView() {
        et_id = (EditText) findViewById(R.id.et_id);
        xlv = (XListView) findViewById(R.id.xlv);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);
    }

    private void bindIntent() {
        bj_template_id = getIntent().getStringExtra("bj_template_id");
        project_id = getIntent().getStringExtra("project_id");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // Only the first returned path becomes an uploaded DigBean, while the whole
                    // list goes into photoPaths.
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");

                    DigBean digBean_pic = new DigBean();
                    digBean_pic.file_path = picPathList.get(0);
                    files.add(digBean_pic);
                    photoPaths.addAll(picPathList);
                    upUi();
                    break;
                case 4:
                    // Turns the chosen content Uri into a file path for the upload.
                    Uri uri = data.getData();
                    FileChooseUtil fileChooseUtil = FileChooseUtil.getInstance(activity);
                    String path = fileChooseUtil.getChooseFileResultPath(uri);
                    DigBean digBean = new DigBean();
                    digBean.file_path = path;
                    files.add(digBean);
                    photoPaths.add(path);
                    upUi();
                    break;
                case 1:
                    ArrayList<String> selectPath = data.getStringArrayListExtra("picker_result");
                    if (selectPath != null && !selectPath.isEmpty()) {
                        // A single photo offers marking first. Several photos are added directly,
                        // unmarked.
                        if (selectPath.size() == 1) {
                            maker(selectPath);

                        } else {

                            for (int i = 0; i < selectPath.size(); i++) {
                                DigBean digBean_pic_s = new DigBean();
                                digBean_pic_s.file_path = selectPath.get(i);
                                files.add(digBean_pic_s);

                            }
                            photoPaths.addAll(selectPath);
                        }

                        upUi();
                    }

                    break;

            }
        }
    }

    /**
     * The first listener adds the photo unmarked. The second opens the marking screen, and its
     * result arrives under TO_MARK_PIC (102).
     */
    private void maker(final ArrayList<String> mSelectPath) {
        final String path = mSelectPath.get(0);
        Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                DigBean digBean_pic = new DigBean();
                digBean_pic.file_path = mSelectPath.get(0);
                files.add(digBean_pic);
                photoPaths.addAll(mSelectPath);
                upUi();
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BasePicMarkActivity.class);
                intent.putExtra("path", path);
                startActivityForResult(intent, TO_MARK_PIC);
            }
        });
    }

    private void upUi() {
        // The adapter is created on the first add and keeps a reference to files, so later adds
        // only need notifyDataSetChanged. canUp treats a null adapter as nothing selected.
        if (addDigAdapter == null) {
            addDigAdapter = new AddDigAdapter(context, files);
            xlv.setAdapter(addDigAdapter);
        } else {
            addDigAdapter.notifyDataSetChanged();
        }
    }
}
