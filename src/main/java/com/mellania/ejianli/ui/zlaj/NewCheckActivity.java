package com.mellania.ejianli.ui.zlaj;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.zlaj.bean.PlanDetaiResponselBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCheckActivity extends BaseActivity
{
    private static final int PICK_PHOTO = 100;
    private static final int GET_PROJECT = 101;

    private TextView mSubmit;
    private String mId;
    private TextView mStartPlanTime;
    private TextView mActulTime;
    private FujianView mFujianView;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private String mProjectGroupId;
    private TextView mTvProjectName;

    private Object mToken;
    private String mStartPlanTimeStr;
    private String mActualTimeStr;
    private String mProjectName;
    private ArrayList<String> mDelkIds = new ArrayList<>();
    private List<DefineFile> mShowFileDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters. fentch must set mId before initData and getData read it, and initView
        // must find the views before bindListener and the data steps use them.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_new_check);
        setBaseTitle("新增检查");
        fentch();
        initView();
        bindListener();
        initData();
        getData();
    }

    private void getData()
    {
        //获取网络请求的数据
        if(TextUtils.isEmpty(mId))
            return;
        // Past the early return the activity is in detail mode. The plan is loaded by its id and
        // the form is filled in place.
        loadStart();
        getIntent();
        SpUtils instance = SpUtils.getInstance(getApplicationContext());
        String token = instance.get("token", null);
        String getScPlanDetail = ConstantUtils.getScPlanDetail;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("sc_plan_id", mId);
        httpUtils.send(HttpRequest.HttpMethod.GET, getScPlanDetail, params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException e, String s)
            {
                Log.i("datacontent", s.toString());
                loadNonet();
                Toast.makeText(NewCheckActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                Log.i("datacontent", responseInfo.result.toString());
                try
                {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The loading state is cleared before errcode is checked. The error branch
                    // then switches it to the no-network view.
                    loadSuccess();
                    if(errcode.equals("200"))
                    {
                        /**请求成功**/
                        PlanDetaiResponselBean planDetaiResponsel = JsonUtils.ToGson(msg, PlanDetaiResponselBean.class);
                        PlanDetaiResponselBean.PlanDetailBean planDetail = planDetaiResponsel.planDetail;
                        String projectName = planDetail.project_group_name;
                        int plan_time = planDetail.plan_time;//计划开始时间

                        int actual_time = planDetail.actual_time;//实际开始时间
                        List<PlanDetaiResponselBean.MimeListBean> mimeList = planDetail.mimeList;
                        mStartPlanTimeStr = String.valueOf(plan_time);
                        // An actual_time of 0 means none was set. The placeholder is shown and
                        // mActualTimeStr stays null.
                        if(planDetail.actual_time != 0)
                        {
                            mActualTimeStr = String.valueOf(actual_time);
                            String actualTime = TimeTools.parseTime(String.valueOf(actual_time), TimeTools.BAR_YMD_HM);
                            mActulTime.setText(actualTime);
                        }else
                        {
                            mActulTime.setText("请选择实际开始时间");
                        }

                        String planTime = TimeTools.parseTime(String.valueOf(plan_time), TimeTools.BAR_YMD_HM);
                        mTvProjectName.setText(projectName);
                        mStartPlanTime.setText(planTime);
                        mStartPlanTime.setTextColor(getResources().getColor(R.color.black));
                        mActulTime.setTextColor(getResources().getColor(R.color.black));
                        // The project id from the server replaces any id passed in the intent.
                        // Update requests send this value.
                        mProjectGroupId = String.valueOf(planDetail.project_group_id);

                        // Server attachments keep mime_id as their fileId, which is what lets a
                        // later removal report them in delete_file_ids.
                        if(mimeList != null && mimeList.size() != 0)
                        {
                            for(PlanDetaiResponselBean.MimeListBean  bean: mimeList)
                            {
                                DefineFile file = new DefineFile();
                                file.mime = bean.mime;
                                file.name = bean.name;
                                file.fileId = ""+bean.mime_id;
                                mShowFileDataList.add(file);
                            }
                        }
                        mFujianView.setData(NewCheckActivity.this, mShowFileDataList, false, false, 0);
                    } else
                    {
                        /**
                         * 请求失败，弹吐司，提示错误信息
                         * **/
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    private void fentch()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null)
        {
            mId = bundle.getString("id");
            if(!TextUtils.isEmpty(mId) && mId.contains("."))
            {
                // An id such as "12.0" keeps only the part before the first dot, giving "12",
                // which is then sent as sc_plan_id.
                String[] split = mId.split("\\.");
                mId = split[0];
            }
            mProjectName = bundle.getString("project_name");
            mProjectGroupId = bundle.getString("project_id");
        }
    }

    private void initData()
    {
        SpUtils instance = SpUtils.getInstance(getApplicationContext());
        // The token is read once here and reused by the delete, add and update requests.
        mToken = instance.get("token", null);
        String title = TextUtils.isEmpty(mId) ? "新增检查" : "检查详情";
        setBaseTitle(title);
        if(TextUtils.isEmpty(mId))
        {
            setBaseTitle("新增检查");
        }else
        {
            setBaseTitle("检查详情");
            // The delete action exists only for an existing plan.
            setRight1Text("删除");
        }

        if(!TextUtils.isEmpty(mProjectName))
        {
            mTvProjectName.setText(mProjectName == null ? "" : mProjectName);
        }
        mFujianView.setData(NewCheckActivity.this, mShowFileDataList, false, false, 0);
    }

    @Override
    public void onRight1Click()
    {
        super.onRight1Click();
        // The first listener belongs to "取消" and does nothing. Only "删除" sends the delete request.
        Util.showDialog(context, "删除后不可恢复,是否继续?", "取消", "删除", new DialogButtonOnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                return;
            }
        }, new DialogButtonOnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                delPlan();
            }
        });
    }

    public void delPlan()
    {
        String deleteScPlan = ConstantUtils.deleteScPlan;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "" + mToken);
        params.addQueryStringParameter("sc_plan_id", mId);
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, deleteScPlan, params, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // The progress dialog is closed on both success and failure before anything else
                // runs.
                dialog.dismiss();
                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(errcode.equals("200"))
                    {
                        ToastUtils.imgmsg(context, "删除成功", true);
                        // setResult finishes this screen with RESULT_OK, so the caller can tell
                        // that something changed.
                        setResult();
                    } else
                    {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "删除失败", false);
            }
        });
    }

    private void bindListener()
    {
        mStartPlanTime.setOnClickListener(this);
        mActulTime.setOnClickListener(this);
        findViewById(R.id.img_choose_picture).setOnClickListener(this);
        findViewById(R.id.ll_choose_project).setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mFujianView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // The first listener is bound to the first label ("是"), so here the first listener
                // removes the item. This is the reverse of the delete-plan dialog, where the first
                // listener cancels.
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Only attachments that came from the server carry a fileId. Their ids are
                        // queued in mDelkIds for delete_file_ids. Local picks have an empty fileId
                        // and are only dropped from the list.
                        if(!TextUtils.isEmpty(mShowFileDataList.get(position).fileId))
                        {
                            mDelkIds.add(mShowFileDataList.get(position).fileId);
                        }
                        mShowFileDataList.remove(position);
                        mFujianView.setData(NewCheckActivity.this, mShowFileDataList, false, false, 0);
                    }
                }, new DialogButtonOnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        return;
                    }
                });
                return true;
            }
        });
    }

    private void initView()
    {
        mTvProjectName = (TextView) findViewById(R.id.tv_project_name);
        mSubmit = (TextView) findViewById(R.id.tv_submit);
        mStartPlanTime = (TextView) findViewById(R.id.tv_plan_start_time);
        mActulTime = (TextView) findViewById(R.id.tv_actual_Time);
        mFujianView = (FujianView) findViewById(R.id.fv_baoyanziliao);
        //隐藏复制附件
        mFujianView.findViewById(R.id.tv_copy_base_fujian).setVisibility(View.GONE);
        mFujianView.findViewById(R.id.tv_title).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch(view.getId())
        {
            case R.id.img_choose_picture:
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                // Each pick is capped at 9, but successive picks are appended, so the total list
                // is not capped.
                intent.putExtra("select_mode", 1);
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.ll_choose_project:
                //选择指定的项目
                if(TextUtils.isEmpty(mId))
                {
                    startActivityForResult(new Intent(this, AssociatedItemsActivity.class).putExtra("type", "0"), GET_PROJECT);
                }
                break;
            case R.id.tv_actual_Time:
                showTimePicker(2);
                break;
            case R.id.tv_plan_start_time:
                showTimePicker(1);
                break;
            case R.id.tv_submit:
                // Detail mode skips the project and plan-time checks and sends the update
                // directly.
                if(!TextUtils.isEmpty(mId))
                {
                    updateCheck();
                    return;
                }
                if(TextUtils.isEmpty(mProjectGroupId))
                {
                    ToastUtils.shortgmsg(this, "请选择项目");
                    return;
                }
                if(TextUtils.isEmpty(mStartPlanTimeStr))
                {
                    ToastUtils.shortgmsg(this, "请选择计划检查时间");
                    return;
                }
                submitInfo();
                break;
        }
    }


    private void updateCheck()
    {
        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        List<File> files = new ArrayList<>();
        for(int i = 0; i < mShowFileDataList.size(); i++)
        {
            String mime = mShowFileDataList.get(i).mime;
            if(TextUtils.isEmpty(mime))
            {
                continue;
            }
            // Entries whose mime contains "http" are not uploaded again. Only local paths become
            // files, including those picked in this session.
            if(!mime.contains("http"))
            {
                files.add(new File(mime));
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", "" + mProjectGroupId);
        map.put("plan_time", "" + mStartPlanTimeStr);
        map.put("actual_time", "" + mActualTimeStr);
        map.put("sc_plan_id", mId);
        if(mDelkIds != null && mDelkIds.size() != 0)
        {
            // List.toString sends the ids in bracket form, for example ids 3 and 7 become "[3,
            // 7]". The field is left out entirely when nothing was removed.
            map.put("delete_file_ids", mDelkIds.toString());
        }
        MultipartRequest stringRequest = new MultipartRequest(ConstantUtils.updateScPlan, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                Log.e("TAG", error.toString() + "");
                dialog.dismiss();
            }
        }, new Response.Listener()
        {
            @Override
            public void onResponse(Object response)
            {
                UtilLog.e("tag", "返回的结果" + response);
                // The dialog is closed before parsing. If the body is not valid JSON, the
                // exception is swallowed and no toast is shown.
                dialog.dismiss();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if("200".equals(errcode))
                    {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        setResult();
                    } else
                    {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }

                } catch (Exception e)
                {
                }
            }
        }, "files", files, map)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "" + mToken);
                return headers;
            }
        };
        //添加到请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * A pickerType of 1 edits the planned start time and 2 edits the actual start time. Any other
     * value changes neither field.
     */
    private void showTimePicker(final int pickerType)
    {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(context, R.layout.pw_show_time_picker, null);
        final TimePickerView tpv_base = (TimePickerView) inflate.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(3);
        final TextView tv_time = (TextView) inflate.findViewById(R.id.tv_cancle);
        final TextView tv_submit = (TextView) inflate.findViewById(R.id.tv_submit);
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener()
        {
            @Override
            public void getTime(String time)
            {
                LogUtils.e("aaaaa", time);
                // getTime fires while the wheel moves; only submit stores the kept time in the
                // field, so cancelling leaves the field and its label unchanged.
                pickedTime[0] = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(pickerType == 1)
                {
                    // A null field means the wheel was never moved. In that case the current time
                    // is used, e.g. 5000 ms divided by 1000 gives "5" seconds, which is run
                    // through parseTime and createTime so it is stored in the same form that
                    // getTime produces.
                    if(pickedTime[0] != null) mStartPlanTimeStr = pickedTime[0];
                    if(mStartPlanTimeStr != null)
                    {
                        String parseTime = TimeTools.parseTime(mStartPlanTimeStr, TimeTools.BAR_YMD_HM);
                        mStartPlanTime.setText(parseTime);
                    } else
                    {
                        String curTime = TimeTools.getCurTime(TimeTools.BAR_YMD_HM);
                        mStartPlanTime.setText(curTime);
                        String s = TimeTools.parseTime("" + System.currentTimeMillis() / 1000);
                        String s1 = TimeTools.createTime(s);
                        mStartPlanTimeStr = s1;
                    }
                } else if(pickerType == 2)
                {
                    if(pickedTime[0] != null) mActualTimeStr = pickedTime[0];
                    if(mActualTimeStr != null)
                    {
                        String parseTime = TimeTools.parseTime(mActualTimeStr, TimeTools.BAR_YMD_HM);
                        mActulTime.setText(parseTime);
                    } else
                    {
                        String s = TimeTools.parseTime("" + System.currentTimeMillis() / 1000);
                        String s1 = TimeTools.createTime(s);
                        mActualTimeStr = s1;
                        String curTime = TimeTools.getCurTime(TimeTools.BAR_YMD_HM);
                        mActulTime.setText(curTime);
                    }

                }
                pw_timepicker.dismiss();
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup is open, and the dismiss listener restores full
        // alpha.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(inflate);
        // A background drawable is required for outside touches to dismiss the popup on older
        // platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(mStartPlanTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                Util.setScreenAlpha(NewCheckActivity.this, 1.0f);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored.
        if(resultCode == RESULT_OK && data != null)
        {
            switch(requestCode)
            {
                case PICK_PHOTO:
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(stringArrayListExtra);
                    if(stringArrayListExtra != null && stringArrayListExtra.size() != 0)
                    {
                        for(String path: stringArrayListExtra)
                        {
                            DefineFile file = new DefineFile();
                            file.mime = path;
                            file.name = splitVideoName(path);
                            file.fileId = "";
                            mShowFileDataList.add(file);
                        }
                        mFujianView.setData(NewCheckActivity.this, mShowFileDataList, false, false, 0);
                    }
                    break;
                case GET_PROJECT:
                    // A returned project replaces any earlier choice, including one passed in the
                    // intent.
                    mProjectGroupId = data.getStringExtra("project_group_id");
                    String project_name = data.getStringExtra("project_group_name");
                    mTvProjectName.setText(project_name);
                    break;
            }
        }

    }

    /**
     * 新增检查
     ***/
    public void submitInfo()
    {
        final Dialog dialog = Util.createProgressDialog(context, "正在上传");
        dialog.show();
        List<File> files = new ArrayList<>();
        for(int i = 0; i < mShowFileDataList.size(); i++)
        {
            // Every entry is uploaded as a local file. In add mode getData returns early, so the
            // list holds only paths from the photo picker.
            files.add(new File(mShowFileDataList.get(i).mime));
        }

        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", "" + mProjectGroupId);
        map.put("plan_time", "" + mStartPlanTimeStr);
        // Concatenating with "" sends the text "null" when no actual time was chosen. Actual time
        // is optional here, unlike project and plan time.
        map.put("actual_time", "" + mActualTimeStr);

        MultipartRequest stringRequest = new MultipartRequest(ConstantUtils.addScPlan, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                Log.e("TAG", error.toString() + "");
                dialog.dismiss();
            }
        }, new Response.Listener()
        {
            @Override
            public void onResponse(Object response)
            {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if("200".equals(errcode))
                    {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        setResult();
                    } else
                    {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }

                } catch (Exception e)
                {
                }
            }
        }, "files", files, map)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "" + mToken);
                return headers;
            }
        };
        //添加到请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * The launching intent is returned with RESULT_OK and the activity finishes. This runs after
     * add, update and delete succeed.
     */
    public void setResult()
    {
        Intent intent = getIntent();
        NewCheckActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the last path segment, e.g. "/a/b/c.jpg" gives "c.jpg". A null path, a path without
     * "/" and a path ending in "/" all give "".
     */
    private String splitVideoName(String path)
    {
        if(path == null)
            return "";
        int i = path.lastIndexOf("/");
        if(i != -1)
        {
            return path.substring(i + 1, path.length());
        }
        return "";
    }
}
