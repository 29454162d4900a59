package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ScheduleInfo;
import com.hyphenate.easeui.widget.chatrow.ShareMessage;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度计划详情
 */
public class SchedulesDetail extends BaseActivity implements View.OnClickListener {
    private String car_title;
    private RelativeLayout rl_project_title;
    private ImageView iv_back;
    private ImageView iv_back_main;
    private TextView tv_title;
    private ImageView iv_title_project;
    private String car_group_id;
    private String car_type;
    private String car_navBar_title;
    private ImageView iv_share;
    private String car_id;

    private TextView tv_title_task_detail;
    private TextView tv_time_task_detail_history;
    private TextView tv_cycle_share;
    private TextView tv_units_name_share;
    private TextView tv_delay_share;
    private TextView tv_people_task_detail;
    private TextView tv_content_task_detail;
    private TextView tv_phote_task;
    private TextView tv_voice_task;
    private TextView tv_document_task;
    private TextView tv_video_task;
    private TextView tv_pdf_task;
    private TextView tv_phote_reply_task;
    private TextView tv_voice_reply_task;
    private TextView tv_video_reply_task;
    private TextView tv_pdf_reply_task;
    private TextView tv_word_reply_task;
    private ScheduleInfo scheduleInfo;
    private ScheduleInfo.MsgEntity.ScheduleEntity scheduleEntity;
    private ShareMessage sharemessage;
    private TextView tv_modle;
    private LinearLayout ll_content;
    private ScheduleInfo.MsgEntity.ScheduleEntity.TemplateEntity templateEntity;
    private List<ScheduleInfo.MsgEntity.ScheduleEntity.FilesEntity> files;
    private List<ScheduleInfo.MsgEntity.ScheduleEntity.ReplyFilesEntity> replyFiles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before injection and findViewById, because it sets the content view. The two
        // ids passed are the title bar and the area that the load states act on.
        this.setViewLoad(R.layout.activity_schedules_detail, R.id.rl_project_title, R.id.ll_content);
        ViewUtils.inject(this, this);
        // The order matters. car_id and car_title are needed by initData and getDataFromNet. The
        // views must be bound before listeners are set or text is written.
        fetchIntent();
        bindViews();

        bindListener();
        initData();

        getDataFromNet();
    }

    private void initData() {
        // The title is car_title followed directly by the project name stored under "proname",
        // with no separator.
        tv_title.setText(car_title + SpUtils.getInstance(getApplicationContext()).get("proname", null));
    }

    private void bindListener() {
        tv_phote_task.setOnClickListener(this);
        tv_video_task.setOnClickListener(this);
        tv_voice_task.setOnClickListener(this);
        tv_document_task.setOnClickListener(this);
        tv_pdf_task.setOnClickListener(this);
        tv_phote_reply_task.setOnClickListener(this);
        tv_pdf_reply_task.setOnClickListener(this);
        tv_word_reply_task.setOnClickListener(this);
        tv_video_reply_task.setOnClickListener(this);
        tv_voice_reply_task.setOnClickListener(this);
        // 回到主界面
        iv_back_main.setOnClickListener(this);
        tv_modle.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }


    private void bindViews() {
        rl_project_title = (RelativeLayout) findViewById(R.id.rl_project_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back_main = (ImageView) findViewById(R.id.iv_back_main);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title_project = (ImageView) findViewById(R.id.iv_title_project);
        iv_share = (ImageView) findViewById(R.id.iv_share);

        tv_title_task_detail = (TextView) findViewById(R.id.tv_title_task_detail);
        tv_time_task_detail_history = (TextView) findViewById(R.id.tv_time_task_detail_history);
        tv_cycle_share = (TextView) findViewById(R.id.tv_cycle_share);
        tv_units_name_share = (TextView) findViewById(R.id.tv_units_name_share);
        tv_delay_share = (TextView) findViewById(R.id.tv_delay_share);
        tv_people_task_detail = (TextView) findViewById(R.id.tv_people_task_detail);
        tv_content_task_detail = (TextView) findViewById(R.id.tv_content_task_detail);
        tv_phote_task = (TextView) findViewById(R.id.tv_phote_task);
        tv_voice_task = (TextView) findViewById(R.id.tv_voice_task);
        tv_document_task = (TextView) findViewById(R.id.tv_document_task);
        tv_video_task = (TextView) findViewById(R.id.tv_video_task);
        tv_pdf_task = (TextView) findViewById(R.id.tv_pdf_task);
        tv_phote_reply_task = (TextView) findViewById(R.id.tv_phote_reply_task);
        tv_voice_reply_task = (TextView) findViewById(R.id.tv_voice_reply_task);
        tv_video_reply_task = (TextView) findViewById(R.id.tv_video_reply_task);
        tv_pdf_reply_task = (TextView) findViewById(R.id.tv_pdf_reply_task);
        tv_word_reply_task = (TextView) findViewById(R.id.tv_word_reply_task);

        tv_modle = (TextView) findViewById(R.id.tv_modle);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        car_id = intent.getStringExtra("car_id");
        car_title = intent.getStringExtra("car_title");
    }

    private void getDataFromNet() {
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // car_id comes from the intent, so fetchIntent must run before this. A missing extra ends
        // up in the path as text.
        String url = ConstantUtils.scheduleResult+"/"+car_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token goes in the Authorization header as-is, with no scheme prefix.
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url,params , new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String content) {
                UtilLog.e("tag", content.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state is cleared before the body is parsed, so a later JSON error
                // only prints a stack trace and leaves the page shown without data.
                loadSuccess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    obj.getString("msg");
                    // errcode is compared as text. Any code other than "200" shows the same
                    // no-network state as a transport failure.
                    if (errcode.equals("200")) {

                        scheduleInfo = JsonUtils.ToGson(responseInfo.result,
                                ScheduleInfo.class);
                        scheduleEntity = scheduleInfo.msg.schedule;
                        // A 200 response without a schedule counts as empty data rather than as an
                        // error.
                        if(scheduleEntity!=null){
                        	 parseData();
                        }else{
                        	loadNoData();
                        }
                       
                       
                    } else {
                        loadNonet();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    protected void parseData() {
    	
    	scheduleEntity=scheduleInfo.msg.schedule;
        tv_title_task_detail.setText(scheduleEntity.name);
        String time = "";
        // is_finish 0 shows the expected end time; any other value shows the real finish time. The
        // int is turned into a string so TimeTools can format it as year-month-day.
        if(scheduleEntity.is_finish==0){
        	time = Integer.toString(scheduleEntity.expected_end_time);
        }else{
        	time = Integer.toString(scheduleEntity.real_finish_time);
        }
        
        tv_time_task_detail_history.setText(TimeTools.parseTime(time+"",TimeTools.ZI_YMD));
        // Only 1 selects the month; every other value, including 0, shows the week number.
        if (scheduleEntity.month_or_week == 1) {
            tv_cycle_share.setText("第" + scheduleEntity.month + "月");
        } else {
            tv_cycle_share.setText("第" + scheduleEntity.week + "周");
        }
        tv_units_name_share.setText(scheduleEntity.unit_name);
        // Negative means late, and the raw value is printed, so -3 shows as 延迟-3天. Zero and
        // positive values show as 提前 with the absolute value, so 0 reads 提前0天.
        if (scheduleEntity.delay < 0) {
            tv_delay_share.setText("延迟" + scheduleEntity.delay + "天");
        } else {
            tv_delay_share.setText("提前" + Math.abs(scheduleEntity.delay) + "天");
        }
        List<String> member = new ArrayList<>();
        List<ScheduleInfo.MsgEntity.ScheduleEntity.UsersEntity> users = scheduleEntity.users;
        StringBuilder usersName = new StringBuilder("");
        // users must be non-null here. Names are joined with a trailing space each, so ["A","B"]
        // gives "A B ". An empty list leaves the field blank.
        for(int i=0;i<users.size();i++){
        	usersName.append(users.get(i).name+" ");
        }
        tv_people_task_detail.setText(usersName.toString());
        tv_content_task_detail.setText(scheduleEntity.result);
		this.files = scheduleEntity.files;
		this.replyFiles = scheduleEntity.replyFiles;
		this.templateEntity = scheduleEntity.template;
		// Type codes: 1 photo, 2 video, 3 voice, 4 document, 5 pdf; any other type is ignored.
		// Views are only ever made visible here, never hidden, so one file of a type is enough to
		// show its button.
		if (files != null) {
			for (int i = 0; i < files.size(); i++) {
				int type = files.get(i).type;
				switch (type) {
				case 1:
					tv_phote_task.setVisibility(View.VISIBLE);
					break;
				case 2:
					tv_video_task.setVisibility(View.VISIBLE);
					break;
				case 3:
					tv_voice_task.setVisibility(View.VISIBLE);
					break;
				case 4:
					tv_document_task.setVisibility(View.VISIBLE);
					break;
				case 5:
					tv_pdf_task.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}
		}
		if (replyFiles != null) {
			for (int i = 0; i < replyFiles.size(); i++) {
				int type = replyFiles.get(i).type;
				switch (type) {
				case 1:
					tv_phote_reply_task.setVisibility(View.VISIBLE);
					break;
				case 2:
					tv_video_reply_task.setVisibility(View.VISIBLE);
					break;
				case 3:
					tv_voice_reply_task.setVisibility(View.VISIBLE);
					break;
				// In replies, type 4 maps to the word button rather than a separate document
				// button.
				case 4:
					tv_word_reply_task.setVisibility(View.VISIBLE);
					break;
				case 5:
					tv_pdf_reply_task.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}

			}
		}
		// tv_modle is the only place that reads templateEntity, so showing it only when a template
		// exists is what keeps the click handler below from dereferencing null.
		if (templateEntity != null) {
			tv_modle.setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back_main:// 回到主界面
                // Finishes every activity tracked by ActivityCollector, not just this one.
                ActivityCollector.finishAll();
                break;
            // Needs scheduleEntity, which is only set after a successful load, so sharing depends
            // on the request having returned a schedule.
            case R.id.iv_share:// 分享
                if (scheduleEntity == null) {
                    break;
                }
				String proId_str = SpUtils
						.getInstance(getApplicationContext()).get(
								"project_group_id", null);
				Intent intent = new Intent(SchedulesDetail.this,
						ShareUserListActivity.class);
                intent.putExtra("car_title",scheduleEntity.name);
                // The share type is sent as the string "8", not an int.
                intent.putExtra("car_type", 8 + "");
                intent.putExtra("car_id", scheduleEntity.schedule_id+"");
                intent.putExtra("car_group_id", proId_str);
                intent.putExtra("car_content", scheduleEntity.result);
                startActivity(intent);
                break;
			case R.id.tv_pdf_reply_task : //pdf

				openRplyFile(4);
				break;
			case R.id.tv_phote_reply_task : //图片回复
				openRplyFile(0);
				break;
			case R.id.tv_video_reply_task : //视频回复
				openRplyFile(1);
				break;
			case R.id.tv_voice_reply_task :  //音频回复
				openRplyFile(2);
				break;
			// Task documents are type 4, so index 3.
			case R.id.tv_document_task:				//doc文档
				openFile(3);
				break;
            case R.id.tv_modle:				//模板
                // The template's mime field is used as a URI and handed to ACTION_VIEW, so
                // whatever app handles that URI opens it.
                String mime = templateEntity.mime;
                Intent intent2 = new Intent();        
                intent2.setAction("android.intent.action.VIEW");    
                Uri content_url = Uri.parse(mime);   
                intent2.setData(content_url);  
                startActivity(intent2);
                break;
			case R.id.tv_phote_task:				//图片任务
				openFile(0);
				break;
			case R.id.tv_pdf_task:				//pdf
				openFile(4);
				break;
			case R.id.tv_video_task:				//视频任务
				openFile(1);
				break;
			case R.id.tv_voice_task:				//音频任务
				openFile(2);
				break;
			// Reply documents are type 4, shown on the word button.
			case R.id.tv_word_reply_task:				//文档回复
				openRplyFile(3);
				break;
            default:
                break;
        }
    }
	/**
	 * Collects the file URLs of one kind for the list screen. The index is the file type minus one
	 * (0 photo, 1 video, 2 voice, 3 document, 4 pdf). Index 6 matches type 7. Any other index
	 * opens nothing. mimes and names grow together, so they always have the same length, and every
	 * name is an empty string.
	 */
	private void openFile(int index) {
		ArrayList<String> mimes = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		// Reads files through scheduleInfo rather than the cached field. Both point at the same
		// list, because parseData copies it from scheduleInfo.msg.schedule.
		for (int j = 0; j < scheduleInfo.msg.schedule.files.size(); j++) {
			
			if (index == 0) {// 图片
				if (scheduleInfo.msg.schedule.files.get(j).type == 1) {
					mimes.add(scheduleInfo.msg.schedule.files.get(j).mime);
					names.add("");
				}
			} else if (index == 1) {// 视频
				if (scheduleInfo.msg.schedule.files.get(j).type == 2) {
					mimes.add(scheduleInfo.msg.schedule.files.get(j).mime);
					names.add("");
				}
			} else if (index == 2) {// 音频
				if (scheduleInfo.msg.schedule.files.get(j).type == 3) {
					mimes.add(scheduleInfo.msg.schedule.files.get(j).mime);
					names.add("");
				}
			} else if (index == 3) {// 文档
				if (scheduleInfo.msg.schedule.files.get(j).type == 4) {
					mimes.add(scheduleInfo.msg.schedule.files.get(j).mime);
					names.add("");
				}
			} else if (index == 4) {// pdf
				if (scheduleInfo.msg.schedule.files.get(j).type == 5) {
					mimes.add(scheduleInfo.msg.schedule.files.get(j).mime);
					names.add("");
				}
			} else if (index == 6) {
				if (scheduleInfo.msg.schedule.files.get(j).type == 7) {
					mimes.add(scheduleInfo.msg.schedule.files.get(j).mime);
					names.add("");
				}
			}
		}

		// The index is passed to openFileListActivity unchanged, so its meaning there must stay in
		// step with the type mapping above.
		if (index == 0) {
			Util.openFileListActivity(context, 0, mimes,
					names);
		} else if (index == 1) {
			Util.openFileListActivity(context, 1, mimes,
					names);
		} else if (index == 2) {
			Util.openFileListActivity(context, 2, mimes,
					names);
		} else if (index == 3) {
			Util.openFileListActivity(context, 3, mimes,
					names);
		} else if (index == 4) {
			Util.openFileListActivity(context, 4, mimes,
					names);
		} else if (index == 6) {
			Util.openFileListActivity(context, 6, mimes,
					names);
		}
	}
	/**
	 * Same mapping as openFile, but over replyFiles. replyFiles must be non-null; the reply
	 * buttons only become visible when parseData found a file of that type.
	 */
	private void openRplyFile(int index) {

		ArrayList<String> mimes = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for (int j = 0; j < scheduleInfo.msg.schedule.replyFiles.size(); j++) {
			
			if (index == 0) {// 图片
				if (scheduleInfo.msg.schedule.replyFiles.get(j).type == 1) {
					mimes.add(scheduleInfo.msg.schedule.replyFiles.get(j).mime);
					names.add("");
				}
			} else if (index == 1) {// 视频
				if (scheduleInfo.msg.schedule.replyFiles.get(j).type == 2) {
					mimes.add(scheduleInfo.msg.schedule.replyFiles.get(j).mime);
					names.add("");
				}
			} else if (index == 2) {// 音频
				if (scheduleInfo.msg.schedule.replyFiles.get(j).type == 3) {
					mimes.add(scheduleInfo.msg.schedule.replyFiles.get(j).mime);
					names.add("");
				}
			} else if (index == 3) {// 文档
				if (scheduleInfo.msg.schedule.replyFiles.get(j).type == 4) {
					mimes.add(scheduleInfo.msg.schedule.replyFiles.get(j).mime);
					names.add("");
				}
			} else if (index == 4) {// pdf
				if (scheduleInfo.msg.schedule.replyFiles.get(j).type == 5) {
					mimes.add(scheduleInfo.msg.schedule.replyFiles.get(j).mime);
					names.add("");
				}
			} else if (index == 6) {
				if (scheduleInfo.msg.schedule.replyFiles.get(j).type == 7) {
					mimes.add(scheduleInfo.msg.schedule.replyFiles.get(j).mime);
					names.add("");
				}
			}
		}

		if (index == 0) {
			Util.openFileListActivity(context, 0, mimes,
					names);
		} else if (index == 1) {
			Util.openFileListActivity(context, 1, mimes,
					names);
		} else if (index == 2) {
			Util.openFileListActivity(context, 2, mimes,
					names);
		} else if (index == 3) {
			Util.openFileListActivity(context, 3, mimes,
					names);
		} else if (index == 4) {
			Util.openFileListActivity(context, 4, mimes,
					names);
		} else if (index == 6) {
			Util.openFileListActivity(context, 6, mimes,
					names);
		}
	}
}
