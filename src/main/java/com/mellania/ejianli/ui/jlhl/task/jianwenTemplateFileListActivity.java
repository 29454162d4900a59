package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.JianweiModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.util.LubanConpressCallback;
import com.mellania.utils.FileChooseUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the attachments of one bj_mime_id. In modify mode it also lets the user add photos, phone
 * files or linked items; each successful addition reloads the list.
 */
public class jianwenTemplateFileListActivity extends BaseActivity {
    /**
     * Request codes for onActivityResult. The phone-file picker uses the literal 4 instead of a
     * constant.
     */
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_MARK_PIC = 2;
    private static final int TO_LINK = 3;
    private ListView lv;
    private boolean isModify = false;
    private String bj_mime_id;
    private String bj_template_id;
    private String id_value;
    private RequestResult requestResult;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    private BaseBottomSelectDialog baseBottomSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    /**
     * bj_mime_id, bj_template_id and id_value are passed unchanged to every upload and list
     * request.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        bj_mime_id = intent.getStringExtra("bj_mime_id");
        // The field's initial false is the default when the extra is absent.
        isModify = intent.getBooleanExtra("isModify", isModify);
        bj_template_id = intent.getStringExtra("bj_template_id");
        id_value = intent.getStringExtra("id_value");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        setBaseTitle("相关附件");
        // Only modify mode gets the add icon, which opens the chooser in onRight1Click; otherwise
        // the resource is set to 0.
        if (isModify) {
            setRight1ResouceId(R.drawable.add_change_task);
        } else {
            setRight1ResouceId(0);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The chooser list is rebuilt on every tap. Clearing it first stops repeated taps from
        // adding duplicate entries.
        bottomSelectBeans.clear();
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "视频";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LinkJianweiTaskFileListActivity.class);
                intent.putExtra("bj_mime_id", bj_mime_id);
                startActivityForResult(intent, TO_LINK);
            }
        };
        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "照片";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPickPhotoActivity(jianwenTemplateFileListActivity.this.context, true, TO_PICK_PHOTO, true, true);
            }
        };
        BottomSelectBean bottomSelectBean4 = new BottomSelectBean();
        bottomSelectBean4.name = "手机文件";
        bottomSelectBean4.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPickFujianImageActivity(context, 4);
            }
        };
        bottomSelectBeans.add(bottomSelectBean1);
        bottomSelectBeans.add(bottomSelectBean2);
        bottomSelectBeans.add(bottomSelectBean4);
        // A new dialog is created each time from the freshly rebuilt list.
        baseBottomSelectDialog = new BaseBottomSelectDialog(context,
                "请选择", bottomSelectBeans);
        baseBottomSelectDialog.show();
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes requestResult.mimes directly, because the adapter was built
                // from that same list.
                RequestResult.File file = requestResult.mimes.get(position);
                openAllFile(context, file.mime, file.name);
            }
        });
    }

    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        // A cache expiry of 0 makes every GET hit the server, so a reload after an upload cannot
        // show a stale list.
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        // The stored token is sent as the Authorization header; it is null if none was saved.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bj_mime_id", bj_mime_id);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDigDataMimesById, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(jianwenTemplateFileListActivity.this.context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // The loading state is cleared before the errcode check, so both outcomes
                    // leave it. The branches below then switch to the no-net or no-data view as
                    // needed.
                    loadSuccess();
                    UtilLog.e("tag", msg);
                    // errcode arrives as a string and is compared as a number. On 200, msg holds
                    // the JSON payload and is parsed into RequestResult; on any other code, msg is
                    // shown to the user as the error text.
                    if (Integer.parseInt(errcode) == 200) {
                        requestResult = JsonUtils.ToGson(msg, RequestResult.class);
                        // When mimes is null or empty, no adapter is set and the no-data view is
                        // shown instead.
                        if (Util.isListNotNull(requestResult.mimes)) {
                            lv.setAdapter(new MyAdapter(context, requestResult.mimes));
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(jianwenTemplateFileListActivity.this.context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_PICK_PHOTO && data != null) {
            ArrayList<String> selectPicPathList = data.getStringArrayListExtra("picker_result");
            if (Util.isListNotNull(selectPicPathList)) {
                // Only a single picked photo can be marked. When several are picked, they are
                // compressed and uploaded together.
                if (selectPicPathList.size() == 1) {
                    String path = selectPicPathList.get(0);
                    // The first listener goes with "否": it compresses and uploads without marking.
                    // The second goes with "是": it opens the marking screen, and the upload
                    // happens when that screen returns TO_MARK_PIC.
                    Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.lubanCompress(path, activity, new LubanConpressCallback() {
                                @Override
                                public void success(List<java.io.File> list) {
                                    // Swaps the picked path for the compressed file, so the upload
                                    // sends the smaller copy.
                                    selectPicPathList.clear();
                                    selectPicPathList.add(list.get(0).getPath());
                                    Request request = JianweiModel.requestAddFujian(context, id_value, bj_mime_id, bj_template_id,
                                            selectPicPathList, new OnRequestSuccessListener<String>() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    // Each successful upload reloads the whole list from
                                                    // the server, so the new attachment appears in it.
                                                    getDatas();
                                                }
                                            });
                                    addVolleyThread(request);
                                }

                                @Override
                                public void fail() {
                                    // If compression fails, selectPicPathList still holds the
                                    // original path, so the uncompressed photo is uploaded
                                    // instead.
                                    Request request = JianweiModel.requestAddFujian(context, id_value, bj_mime_id, bj_template_id,
                                            selectPicPathList, new OnRequestSuccessListener<String>() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    getDatas();
                                                }
                                            });
                                    addVolleyThread(request);
                                }
                            });
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, BasePicMarkActivity.class);
                            intent.putExtra("path", path);
                            startActivityForResult(intent, TO_MARK_PIC);
                        }
                    });
                } else {
                    Util.lubanCompress(selectPicPathList, activity, new LubanConpressCallback() {
                        @Override
                        public void success(List<java.io.File> list) {
                            // Refills the list with the compressed files in the order Luban
                            // returned them.
                            selectPicPathList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                selectPicPathList.add(list.get(i).getPath());
                            }
                            Request request = JianweiModel.requestAddFujian(context, id_value, bj_mime_id, bj_template_id,
                                    selectPicPathList, new OnRequestSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            getDatas();
                                        }
                                    });
                            addVolleyThread(request);
                        }

                        @Override
                        public void fail() {
                            // If compression fails, the list is unchanged and all the original
                            // paths are uploaded.
                            Request request = JianweiModel.requestAddFujian(context, id_value, bj_mime_id, bj_template_id,
                                    selectPicPathList, new OnRequestSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            getDatas();
                                        }
                                    });
                            addVolleyThread(request);
                        }
                    });
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == TO_MARK_PIC) {
            //照片标记返回
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            // Only the first path returned by the marking screen is uploaded.
            final String path = picPathList.get(0);
            Util.lubanCompress(path, activity, new LubanConpressCallback() {
                @Override
                public void success(List<java.io.File> list) {
                    ArrayList<String> selectPicPathList = new ArrayList<>();
                    selectPicPathList.add(list.get(0).getPath());
                    Request request = JianweiModel.requestAddFujian(context, id_value, bj_mime_id, bj_template_id,
                            selectPicPathList, new OnRequestSuccessListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    getDatas();
                                }
                            });
                    addVolleyThread(request);
                }

                @Override
                public void fail() {
                    // If compression fails, the marked image is uploaded from its own path,
                    // uncompressed.
                    ArrayList<String> selectPicPathList = new ArrayList<>();
                    selectPicPathList.add(path);
                    Request request = JianweiModel.requestAddFujian(context, id_value, bj_mime_id, bj_template_id,
                            selectPicPathList, new OnRequestSuccessListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    getDatas();
                                }
                            });
                    addVolleyThread(request);
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 4) {
            // Request code 4 is the literal passed to startPickFujianImageActivity in
            // onRight1Click. The returned Uri is resolved to a file path before upload.
            Uri uri = data.getData();
            String chooseFileResultPath = FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);
            ArrayList<String> list = new ArrayList<>();
            list.add(chooseFileResultPath);
            addVolleyThread(JianweiModel.requestAddFujian(context, id_value, bj_mime_id, bj_template_id, list, new OnRequestSuccessListener<String>() {
                @Override
                public void onSuccess(String data) {
                    getDatas();
                }
            }));
        } else if (resultCode == RESULT_OK && requestCode == TO_LINK) {
            // Nothing is uploaded here; the list is only reloaded after the linking screen returns
            // OK.
            getDatas();
        }
    }

    /**
     * Rows reuse the item_history_data layout. The number and code fields are hidden, and the icon
     * is chosen from file.type.
     */
    class MyAdapter extends BaseListAdapter<RequestResult.File> {

        BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<RequestResult.File> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflated with a null root, so the row's layout params come from the ListView
                // rather than from the XML root.
                convertView = inflater.inflate(R.layout.item_history_data, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                viewHolder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RequestResult.File file = list.get(position);
            // Pads the 1-based row number to at least three digits: position 0 shows "001",
            // position 9 shows "010", and position 99 shows "100".
            if (position < 9) {
                viewHolder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                viewHolder.tv_position.setText("0" + (position + 1));
            } else {
                viewHolder.tv_position.setText("" + (position + 1));
            }
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_type);
            viewHolder.iv_type.setImageDrawable(null);
            if ("1".equals(file.type)) {
                if (file.mime.startsWith("http")) {
                    bitmapUtils.display(viewHolder.iv_type, file.mime);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + file.mime, viewHolder.iv_type);
                }
            } else if ("2".equals(file.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_wav);
            } else if ("3".equals(file.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if ("5".equals(file.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_pdf);
            } else if ("12".equals(file.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_mp3);
            } else if ("15".equals(file.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_html);
            } else if ("9".equals(file.type)) {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_xls);
            } else if ("0".equals(file.type)) {
                if ("1".equals(file.type)) {
                    viewHolder.iv_type.setBackgroundResource(R.drawable.history_jpg);
                } else if ("4".equals(file.type)) {
                    viewHolder.iv_type.setBackgroundResource(R.drawable.history_doc);
                } else if ("5".equals(file.type)) {
                    viewHolder.iv_type.setBackgroundResource(R.drawable.history_pdf);
                } else if ("6".equals(file.type)) {
                    viewHolder.iv_type.setBackgroundResource(R.drawable.history_cad);
                } else if ("9".equals(file.type)) {
                    viewHolder.iv_type.setBackgroundResource(R.drawable.history_xls);
                }
            } else {
                viewHolder.iv_type.setBackgroundResource(R.drawable.history_other);
            }
            // item_history_data has fields this list does not fill, so they are hidden rather than
            // left with stale text from a recycled row.
            viewHolder.tv_num.setVisibility(View.GONE);
            viewHolder.tv_name.setText("文件名：" + file.name);
            viewHolder.tv_code_name.setVisibility(View.GONE);
            // The "  于" suffix joins with the time text below, for example "name  于" followed by
            // "time  上传". With no user name, the field is cleared so a recycled row keeps no old
            // name.
            if (!TextUtils.isEmpty(file.insert_user_name)) {
                viewHolder.tv_user_name.setText(file.insert_user_name + "  于");
            } else {
                viewHolder.tv_user_name.setText("");
            }
            viewHolder.tv_time.setText(TimeTools.parseTime(file.insert_time, TimeTools.ZI_YMD_HM) + "  上传");
            return convertView;
        }

        class ViewHolder {
            TextView tv_num;
            TextView tv_name;
            TextView tv_user_name;
            TextView tv_time;
            TextView tv_code_name;
            TextView tv_position;
            ImageView iv_type;
        }
    }

    /**
     * Mirrors the JSON in msg. Gson matches these field names to the response keys, so renaming a
     * field breaks parsing.
     */
    class RequestResult implements Serializable {

        public List<File> mimes;

        /**
         * One attachment. mime holds the URL or local path, and type selects the row icon.
         */
        class File implements Serializable {

            public String bj_mime_file_id;
            public String bj_mime_id;
            public String mime;
            public String name;
            public String type;
            public String insert_time;
            public String insert_user;
            public String insert_user_name;
        }
    }
}
