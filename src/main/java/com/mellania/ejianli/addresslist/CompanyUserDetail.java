package com.mellania.ejianli.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.UnitDetail;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one unit's details and its document images; depending on the extras it was started with,
 * each image can be opened large or replaced by an upload.
 */
public class CompanyUserDetail extends Activity implements View.OnClickListener, View.OnLongClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.rl_headicon)
    private RelativeLayout rl_headicon;

    @ViewInject(R.id.iv_head_icon)
    private ImageView iv_head_icon; // 头像

    private String clickable; // 是否可点击
    private String havePermission;

    @ViewInject(R.id.tv_person_name)
    private TextView tv_person_name; // 公司负责人

    @ViewInject(R.id.tv_phone_number)
    private TextView tv_phone_number; // 联系电话

    @ViewInject(R.id.tv_conpany_name)
    private TextView tv_conpany_name; // 公司名称

    @ViewInject(R.id.tv_organization_code)
    private TextView tv_organization_code; // 组织机构代码

    @ViewInject(R.id.tv_unit_telphone)
    private TextView tv_unit_telphone; // 单位电话

    @ViewInject(R.id.iv_license1)
    private ImageView iv_license1; // 营业执照正面

    @ViewInject(R.id.iv_license2)
    private ImageView iv_license2; // 营业执照反面

    @ViewInject(R.id.iv_identity_document1)
    private ImageView iv_identity_document1; // 法人身份证正面

    @ViewInject(R.id.iv_identity_document2)
    private ImageView iv_identity_document2; // 法人身份证反面

    @ViewInject(R.id.iv_production_safety1)
    private ImageView iv_production_safety1; // 安全生产许可证正面

    @ViewInject(R.id.iv_production_safety2)
    private ImageView iv_production_safety2; // 安全生产许可证反面

    @ViewInject(R.id.iv_qualification_certificate1)
    private ImageView iv_qualification_certificate1; // 企业经营资质正面

    @ViewInject(R.id.iv_qualification_certificate2)
    private ImageView iv_qualification_certificate2; // 企业经营资质反面

    @ViewInject(R.id.tv_identity_document)
    private TextView tv_identity_document;

    @ViewInject(R.id.ll_identity_document)
    private RelativeLayout ll_identity_document;

    private UnitDetail.MsgEntity.UnitEntity units; // 单位信息
    private BitmapUtils bitmapUtils;

    /**
     * These slot numbers are repeated as bare literals in the case labels of upImage, so a changed
     * value must be changed there too, or the picked image goes to no slot.
     */
    private static int IV_LICENSE1 = 1; // 营业执照正面
    private static int IV_LICENSE2 = 2; // 营业执照反面
    private static int IV_IDENTITY_DOCUMENT1 = 3; // 法人身份证正面
    private static int IV_IDENTITY_DOCUMENT2 = 4; // 法人身份证反面
    private static int IV_PRODUCTION_SAFETY1 = 5; // 安全生产许可证正面
    private static int IV_PRODUCTION_SAFETY2 = 6; // 安全生产许可证反面
    private static int IV_QUALIFICATION_CERTIFICATE1 = 7; // 企业经营资质正面
    private static int IV_QUALIFICATION_CERTIFICATE2 = 8; // 企业经营资质反面
    private static int RL_HEADICON = 9; // 头像

    private String unit_id;

    @ViewInject(R.id.tv_state)
    private TextView tv_state;

    @ViewInject(R.id.pb_loading)
    private ProgressBar pb_loading;

    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    /**
     * Request codes for the gallery and camera results, handled in onActivityResult; they differ
     * from the permission request codes 123 and 100.
     */
    private static final int TO_XIANGCE = 11;
    private static final int TO_ZHAOXIANGJI = 13;
    private Uri selectedImage;

    private String picturePath;


    @ViewInject(R.id.iv_license1_delete)
    private ImageView iv_license1_delete; // 营业执照1
    @ViewInject(R.id.iv_license2_delete)
    private ImageView iv_license2_delete; // 营业执照2
    @ViewInject(R.id.iv_identity_document1_delete)
    private ImageView iv_identity_document1_delete; // 法人身份证1
    @ViewInject(R.id.iv_identity_document2_delete)
    private ImageView iv_identity_document2_delete; // 法人身份证2
    @ViewInject(R.id.iv_qualification_certificate1_delete)
    private ImageView iv_qualification_certificate1_delete; // 企业经营资质1
    @ViewInject(R.id.iv_qualification_certificate2_delete)
    private ImageView iv_qualification_certificate2_delete; // 企业经营资质2
    @ViewInject(R.id.iv_production_safety1_delete)
    private ImageView iv_production_safety1_delete; // 安全生产许可证1
    @ViewInject(R.id.iv_production_safety2_delete)
    private ImageView iv_production_safety2_delete; // 安全生产许可证2


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_user_detail);
        ViewUtils.inject(this, this);

        bitmapUtils = new BitmapUtils(getApplicationContext());
        Intent intent = getIntent();
        havePermission = intent.getStringExtra("display");

        unit_id = intent.getStringExtra("unit_id");

        clickable = intent.getStringExtra("clickable"); // 是否可点击
        // The caller must pass the "display" extra; "clickable" is read only when "display" is
        // "1". Click listeners, the back button's included, are bound only when both are "1", and
        // without "display" set to "1" the legal-person identity card views are hidden.
        if (havePermission.equals("1")) {
            if (clickable.equals("1")) {
                initClick();
            }
        } else {
            tv_identity_document.setVisibility(View.GONE);
            ll_identity_document.setVisibility(View.GONE);
            iv_identity_document1.setVisibility(View.GONE);
            iv_identity_document2.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        rl_headicon.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_license1.setOnClickListener(this);
        iv_license2.setOnClickListener(this);
        iv_identity_document1.setOnClickListener(this);
        iv_identity_document2.setOnClickListener(this);
        iv_production_safety1.setOnClickListener(this);
        iv_production_safety2.setOnClickListener(this);
        iv_qualification_certificate1.setOnClickListener(this);
        iv_qualification_certificate2.setOnClickListener(this);
        iv_license1_delete.setOnClickListener(this);
        iv_license2_delete.setOnClickListener(this);
        iv_identity_document1_delete.setOnClickListener(this);
        iv_identity_document2_delete.setOnClickListener(this);
        iv_production_safety1_delete.setOnClickListener(this);
        iv_production_safety2_delete.setOnClickListener(this);
        iv_qualification_certificate1_delete.setOnClickListener(this);
        iv_qualification_certificate2_delete.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back from the big-image view or the picker refreshes
        // the data.
        initData();
    }

    private void initData() {
        // The unit is looked up by the "unit_id" extra; the token header is whatever SpUtils
        // holds, or null when none is stored.
        String url = ConstantUtils.getUnitInfo + "/" + unit_id;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText("加载失败");
                pb_loading.setVisibility(View.INVISIBLE);
                ll_content.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("companyUserDetail", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String code = jb.getString("errcode");
                    // getString throws when "msg" is absent, so such a response goes to the catch
                    // block like bad JSON and leaves the loading state on screen.
                    jb.getString("msg");
                    // Only the string "200" in errcode counts as success; any other code shows the
                    // load-failed state.
                    if (code.equals("200")) {
                        UnitDetail unitDetail = JsonUtils.ToGson(responseInfo.result, UnitDetail.class);
                        // units is set only here and is read later by onClick and chanegUnitImage.
                        units = unitDetail.getMsg().getUnit();
                        parseData(units);
                        pb_loading.setVisibility(View.INVISIBLE);
                        tv_state.setVisibility(View.INVISIBLE);
                        ll_content.setVisibility(View.VISIBLE);

                    } else {
                        tv_state.setVisibility(View.VISIBLE);
                        tv_state.setText("加载失败");
                        pb_loading.setVisibility(View.INVISIBLE);
                        ll_content.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    protected void parseData(UnitDetail.MsgEntity.UnitEntity units) {
        // A local BitmapUtils is used here; the field of the same name is what upImage uses to
        // show the local file.
        BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
        // The head icon is displayed before the default loading and failure images are configured
        // on this instance.
        bitmapUtils.display(iv_head_icon, units.getImg());
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
        tv_person_name.setText(units.getResponsible_person());
        tv_phone_number.setText(units.getUser_telphone());
        tv_conpany_name.setText(units.getName());
        tv_organization_code.setText(units.getOrganization_code());
        tv_unit_telphone.setText(units.getUnit_telphone());
        // The long-click replace path is bound only when a slot already has an image; an empty
        // slot opens the picker on a plain click instead. The delete icon is hidden in both
        // branches.
        if (!TextUtils.isEmpty(units.getLicense1())) {
            bitmapUtils.display(iv_license1, units.getLicense1());
            iv_license1.setOnLongClickListener(this); // 长按事件
            iv_license1_delete.setVisibility(View.GONE);
        } else {
            iv_license1_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(units.getLicense2())) {
            bitmapUtils.display(iv_license2, units.getLicense2());
            iv_license2.setOnLongClickListener(this); // 长按事件
            iv_license2_delete.setVisibility(View.GONE);
        } else {
            iv_license2_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(units.getIdentity_document1())) {
            bitmapUtils.display(iv_identity_document1, units.getIdentity_document1());
            iv_identity_document1.setOnLongClickListener(this); // 长按事件
            iv_identity_document1_delete.setVisibility(View.GONE);

        } else {
            iv_identity_document1_delete.setVisibility(View.GONE);

        }
        if (!TextUtils.isEmpty(units.getIdentity_document2())) {
            bitmapUtils.display(iv_identity_document2, units.getIdentity_document2());
            iv_identity_document2.setOnLongClickListener(this); // 长按事件
            iv_identity_document2_delete.setVisibility(View.GONE);
        } else {
            iv_identity_document2_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(units.getSafety_production_license1())) {
            bitmapUtils.display(iv_production_safety1, units.getSafety_production_license1());
            iv_production_safety1.setOnLongClickListener(this); // 长按事件
            iv_production_safety1_delete.setVisibility(View.GONE);
        } else {
            iv_production_safety1_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(units.getSafety_production_license2())) {
            bitmapUtils.display(iv_production_safety2, units.getSafety_production_license2());
            iv_production_safety2.setOnLongClickListener(this); // 长按事件
            iv_production_safety2_delete.setVisibility(View.GONE);
        } else {
            iv_production_safety2_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(units.getQualification_certificate1())) {
            bitmapUtils.display(iv_qualification_certificate1, units.getQualification_certificate1());
            iv_qualification_certificate1.setOnLongClickListener(this); // 长按事件
            iv_qualification_certificate1_delete.setVisibility(View.GONE);
        } else {
            iv_qualification_certificate1_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(units.getQualification_certificate2())) {
            bitmapUtils.display(iv_qualification_certificate2, units.getQualification_certificate2());
            iv_qualification_certificate2.setOnLongClickListener(this); // 长按事件
            iv_qualification_certificate2_delete.setVisibility(View.GONE);
        } else {
            iv_qualification_certificate2_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // For a document slot, a stored image opens in the big view and an empty one opens the
        // picker; the head icon always opens the picker.
        switch (v.getId()) {
            case R.id.iv_back:
                finish(); // 结束当前页面
                break;
            case R.id.iv_license1: // 营业执照正面
                if (!TextUtils.isEmpty(units.getLicense1())) {
                    showBigImage(units.getLicense1());
                } else {
                    chooseImage = IV_LICENSE1;
                    ShowImagePicker();
                }
                break;
            case R.id.iv_license2: // 营业执照反面
                if (!TextUtils.isEmpty(units.getLicense2())) {
                    showBigImage(units.getLicense2());
                } else {
                    chooseImage = IV_LICENSE2;
                    ShowImagePicker();
                }
                break;
            case R.id.iv_identity_document1: // 法人身份证正面
                if (!TextUtils.isEmpty(units.getIdentity_document1())) {
                    showBigImage(units.getIdentity_document1());
                } else {
                    chooseImage = IV_IDENTITY_DOCUMENT1;
                    ShowImagePicker();
                }
                break;
            case R.id.iv_identity_document2: // 法人身份证反面
                if (!TextUtils.isEmpty(units.getIdentity_document2())) {
                    showBigImage(units.getIdentity_document2());
                } else {
                    chooseImage = IV_IDENTITY_DOCUMENT2;
                    ShowImagePicker();
                }
                break;
            case R.id.iv_production_safety1: // 安全生产许可证正面
                if (!TextUtils.isEmpty(units.getSafety_production_license1())) {
                    showBigImage(units.getSafety_production_license1());
                } else {
                    chooseImage = IV_PRODUCTION_SAFETY1;
                    ShowImagePicker();
                }
                break;
            case R.id.iv_production_safety2: // 安全生产许可证反面
                if (!TextUtils.isEmpty(units.getSafety_production_license2())) {
                    showBigImage(units.getSafety_production_license2());
                } else {
                    chooseImage = IV_PRODUCTION_SAFETY2;
                    ShowImagePicker();
                }
                break;
            case R.id.iv_qualification_certificate1: // 企业经营资质正面
                if (!TextUtils.isEmpty(units.getQualification_certificate1())) {
                    showBigImage(units.getQualification_certificate1());
                } else {
                    chooseImage = IV_QUALIFICATION_CERTIFICATE1;
                    ShowImagePicker();
                }
                break;
            case R.id.iv_qualification_certificate2: // 企业经营资质反面
                if (!TextUtils.isEmpty(units.getQualification_certificate2())) {
                    showBigImage(units.getQualification_certificate2());
                } else {
                    chooseImage = IV_QUALIFICATION_CERTIFICATE2;
                    ShowImagePicker();
                }
                break;
            case R.id.rl_headicon: // 头像
                chooseImage = RL_HEADICON;
                ShowImagePicker();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (!"1".equals(havePermission) || !"1".equals(clickable)) {
            return false;
        }
        switch (v.getId()) {
            case R.id.iv_license1: // 营业执照正面
                chooseImage = IV_LICENSE1;
                ShowImagePicker();
                break;
            case R.id.iv_license2: // 营业执照反面
                chooseImage = IV_LICENSE2;
                ShowImagePicker();
                break;
            case R.id.iv_identity_document1: // 法人身份证正面
                chooseImage = IV_IDENTITY_DOCUMENT1;
                ShowImagePicker();
                break;
            case R.id.iv_identity_document2: // 法人身份证反面
                chooseImage = IV_IDENTITY_DOCUMENT2;
                ShowImagePicker();
                break;
            case R.id.iv_production_safety1: // 安全生产许可证正面
                chooseImage = IV_PRODUCTION_SAFETY1;
                ShowImagePicker();
                break;
            case R.id.iv_production_safety2: // 安全生产许可证反面
                chooseImage = IV_PRODUCTION_SAFETY2;
                ShowImagePicker();
                break;
            case R.id.iv_qualification_certificate1: // 企业经营资质正面
                chooseImage = IV_QUALIFICATION_CERTIFICATE1;
                ShowImagePicker();
                break;
            case R.id.iv_qualification_certificate2: // 企业经营资质反面
                chooseImage = IV_QUALIFICATION_CERTIFICATE2;
                ShowImagePicker();
                break;

        }

        // Returning true consumes the long press, so the plain click, which would open the big
        // view for a slot that has an image, does not also fire.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_XIANGCE:
                    selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    // Turns the content URI returned by the gallery into a file path through the
                    // MediaStore DATA column, because the upload sends a File.
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    if (c == null) {
                        break;
                    }
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    picturePath = c.moveToFirst() ? c.getString(columnIndex) : null;
                    c.close();
                    if (TextUtils.isEmpty(picturePath)) {
                        break;
                    }

                    upImage(picturePath); // 获取图片路径
                    break;
                case TO_ZHAOXIANGJI:
                    Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
                    Bitmap bitmap = null;

                    Uri uri = data.getData();
                    if (uri != null) {
                        bitmap = BitmapFactory.decodeFile(uri.getPath()); // 返回的数据
                    }

                    // The first decode fails when no URI comes back or its path cannot be decoded;
                    // the "data" extra is then used, and with no extras at all the capture is
                    // dropped.
                    if (bitmap == null) { // 有个别手机可能获取不到
                        // 拿到额外数据
                        Bundle extras = data.getExtras(); // 获取封装的数据
                        if (extras == null) {
                            Toast.makeText(this, "拍照失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The "data" extra holds the bitmap the camera returned; it must be cast
                        // to Bitmap.
                        bitmap = (Bitmap) extras.get("data"); // 需要转成Bitmap类型的
                    }
                    // A failure to create or write the file ends here, and no upload is made.
                    try {
                        // 一些初始化存放图片的文件
                        String sdpath = Environment.getExternalStorageDirectory() + "/";
                        // Photos are kept in the meitian_photos folder at the root of external
                        // storage; the folder is created if it does not exist.
                        String filepath = sdpath + "meitian_photos";
                        File file = new File(filepath);
                        if (!file.exists()) {
                            file.mkdir();
                        }

                        // The pattern holds only day, second and millisecond, with no hour or
                        // minute: a capture at second 07, millisecond 123 is named "MT" + the
                        // yyyyMMdd date + "07123.jpg".
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddssSSS");
                        String fileName = "MT" + format.format(new Date()) + ".jpg";

                        File imgfile = new File(filepath, fileName);
                        FileOutputStream out = null;
                        out = new FileOutputStream(imgfile);
                        // Quality 100 keeps the full JPEG quality; the saved file, not the bitmap,
                        // is what gets uploaded.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        picturePath = imgfile.getPath();
                        upImage(picturePath);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * Set by the tap that opens the picker and read in upImage after the result returns, so it
     * must match the slot the user chose.
     */
    private int chooseImage;
    private String updateUnitImg;

    /**
     * Routes the picked file to the slot chosen in chooseImage, using the server key that slot is
     * stored under.
     */
    private void upImage(String picturePath) {

        switch (chooseImage) {
            // Each case shows the local file in its view at once, then uploads it under the server
            // key named in updateUnitImg; a chooseImage with no matching case, such as the default
            // 0, does nothing.
            case 9:
                bitmapUtils.display(iv_head_icon, picturePath); // 图片

                updateUnitImg = "img";
                chanegUnitImage(picturePath, updateUnitImg);
                break;
            case 1:
                bitmapUtils.display(iv_license1, picturePath); // 图片

                updateUnitImg = "license1";
                chanegUnitImage(picturePath, updateUnitImg);
                break;
            case 2:
                bitmapUtils.display(iv_license2, picturePath); // 图片

                updateUnitImg = "license2";
                chanegUnitImage(picturePath, updateUnitImg);
                break;
            case 3:
                bitmapUtils.display(iv_identity_document1, picturePath); // 图片

                updateUnitImg = "identity_document1";
                chanegUnitImage(picturePath, updateUnitImg);
                break;
            case 4:
                bitmapUtils.display(iv_identity_document2, picturePath); // 图片

                updateUnitImg = "identity_document2";
                chanegUnitImage(picturePath, updateUnitImg);
                break;
            case 5:
                bitmapUtils.display(iv_production_safety1, picturePath); // 图片

                updateUnitImg = "safety_production_license1";
                chanegUnitImage(picturePath, updateUnitImg);
                break;
            case 6:
                bitmapUtils.display(iv_production_safety2, picturePath); // 图片

                updateUnitImg = "safety_production_license2";
                chanegUnitImage(picturePath, updateUnitImg);
                break;
            case 7:
                bitmapUtils.display(iv_qualification_certificate1, picturePath); // 图片

                updateUnitImg = "qualification_certificate1";
                chanegUnitImage(picturePath, updateUnitImg);
                break;
            case 8:
                bitmapUtils.display(iv_qualification_certificate2, picturePath); // 图片
                updateUnitImg = "qualification_certificate2";
                chanegUnitImage(picturePath, updateUnitImg);

                break;

        }


    }

    private void chanegUnitImage(String picturePath, String updateUnitImg) {
        // The unit id comes from the loaded data, not from the unit_id extra, so an upload needs a
        // completed load first.
        String unitId = Integer.toString(units.getUnit_id());
        String url = ConstantUtils.updateUnitImg;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("unit_id", unitId);
        params.addBodyParameter("imgKey", updateUnitImg);
        // Sent as a multipart body together with unit_id and imgKey, where imgKey names the field
        // being replaced.
        params.addBodyParameter("img", new File(picturePath));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                Toast.makeText(getApplicationContext(), "连接失败", Toast.LENGTH_SHORT).show();
                Log.i("changeunitimage", error.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    jb.getString("msg");
                    if (errcode.equals("200")) {
                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        // Calls onResume directly to run initData again, so the screen shows the
                        // images as the server now holds them.
                        onResume();
                    } else {
                        Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                        Log.i("changeunitimage", responseInfo.result.toString());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * ShowBigImage reads the image address from the "url" extra.
     */
    private void showBigImage(String address) {
        Intent intent = new Intent(this, ShowBigImage.class);
        intent.putExtra("url", address);
        startActivity(intent);
    }

    /**
     * The first button opens the gallery and the second opens the camera; which slot the result
     * fills was set in chooseImage before this call.
     */
    private void ShowImagePicker() {
        Util.showDialog(this, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is launched when the permission check returns false. The gallery result
                // comes back under TO_XIANGCE, which is kept apart from permission request code
                // 123.
                if (PermissionUtils.applyReadWritePermission(CompanyUserDetail.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    startActivityForResult(i, TO_XIANGCE);
                }

            }
        }, new DialogButtonOnClickListener() {

            @Override
            public void onClick(View v) {
                if (PermissionUtils.applyCameraPermission(CompanyUserDetail.this, PermissionUtils.CAMERA_EXTERNAL)) {
                    // The camera is offered only while external storage is mounted, since the
                    // captured image is written there before upload.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                        startActivityForResult(intent, TO_ZHAOXIANGJI);
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG);
                        toast.show();
                    }


                }
            }
        });
    }

}
