package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetHouseDeliveryTaskById;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the task's helpers. Tapping a finished helper opens the task detail in copy mode, and the
 * files chosen there are handed back to the caller as "mimes".
 */
public class AssistPeoplePhotosActivity extends BaseActivity {

    public List<GetHouseDeliveryTaskById.Task.Mine> mimes = new ArrayList<>();
    private GetHouseDeliveryTaskById.Task task;
    private ListView lv_assist_people;
    private String project_group_id;
    /**
     * Never assigned, so the request code is always 0.
     */
    private int TO_COPY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_assist_people_photos);
        setBaseTitle("拷贝文件");
        lv_assist_people = (ListView) findViewById(R.id.lv_assist_people);
        fetchIntent();
        lv_assist_people.setAdapter(new AssistAdapter());
        lv_assist_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index task.users after key persons were removed. An is_finish value
                // other than "0" or "1" does nothing on tap.
                if (task.users.get(position).is_finish.equals("0")) {
                    ToastUtils.shortgmsg(context, "协助人未完成任务，无法拷贝");
                } else if (task.users.get(position).is_finish.equals("1")) {
                    Intent intent = new Intent(context, HouseTaskDetailActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("task_member_id", task.users.get(position).house_delivery_task_member_id);
                    intent.putExtra("is_copy", "1");
                    startActivityForResult(intent, TO_COPY);
                }

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty selection keeps this screen open with a toast. A non-empty one is returned and
        // the screen closes.
        if (requestCode == TO_COPY && resultCode == RESULT_OK) {
            mimes = (List<GetHouseDeliveryTaskById.Task.Mine>) data.getSerializableExtra("mimes");
            if (mimes.size() > 0) {
                Intent intent = getIntent();
                // The result reuses the launching intent, so it still carries the "task" and
                // "project_group_id" extras.
                intent.putExtra("mimes", (Serializable) mimes);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.shortgmsg(context, "请先选择文件再拷贝");
            }
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // A "task" extra with a non-null users list is required here.
        task = (GetHouseDeliveryTaskById.Task) intent.getSerializableExtra("task");
        project_group_id = intent.getStringExtra("project_group_id");
        // Entries with is_keyperson "1" are removed so that only helpers are listed.
        for (int i = 0; i < task.users.size(); i++) {
            if (task.users.get(i).is_keyperson.equals("1")) {
                task.users.remove(i);
                i--;
            }
        }
    }

    private class AssistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return task.users.size();
        }

        @Override
        public Object getItem(int position) {
            return task.users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_assist_people, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_is_completed = (TextView) convertView.findViewById(R.id.tv_is_completed);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(task.users.get(position).name);
            // Any value other than "1" is shown as unfinished.
            if (task.users.get(position).is_finish.equals("1")) {
                holder.tv_is_completed.setText("已完成");
            } else {
                holder.tv_is_completed.setText("未完成");
            }
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_is_completed;

    }

}
