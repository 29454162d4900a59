package com.mellania.ejianli.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.SearchAdapter;
import com.mellania.ejianli.bean.AddressListInfo;
import com.mellania.ejianli.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

//搜索好友
public class SearchFriends extends Activity implements View.OnClickListener {

    /**
     * Filters the friends passed in the "result" extra and lists matches in a popup below the
     * search box.
     */
    private EditText et_search;

    private TextView tv_cancel_search;
    private ListView listView;
    private List<AddressListInfo.FriendsEntity> friends = new ArrayList<AddressListInfo.FriendsEntity>();
    private PopupWindow pw;
    private SearchAdapter searchAdapter;
    private AddressListInfo addressListInfo;
    String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friends);
        bindViews();
        initData();
        initClick();
    }

    private void bindViews() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel_search = (TextView) findViewById(R.id.tv_cancel_search);
    }

    private void initClick() {
        et_search.addTextChangedListener(SearchWatch);
        tv_cancel_search.setOnClickListener(this);

    }

    private void initData() {
        // "result" must be AddressListInfo JSON; its friends list is the source for every search.
        result = getIntent().getStringExtra("result");
        addressListInfo = JsonUtils.ToGson(result, AddressListInfo.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel_search) {
            finish();
        }
    }

    private TextWatcher SearchWatch = new TextWatcher() {

        /**
         * 输入文本之后调用
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any existing popup is dropped so a new one is built around the new ListView.
            if (pw != null) {
                pw.dismiss();
                pw = null;
            }
            listView = new ListView(SearchFriends.this);
            String trim = et_search.getText().toString().trim();
            // Rebuilt from the full list each time, so deleting characters widens the results
            // again.
            friends.clear();
            friends.addAll(addressListInfo.friends);
            for (int i = 0; i < friends.size(); i++) {
                // Case-sensitive substring match on the trimmed input; empty input keeps every
                // friend.
                if (!friends.get(i).getName().contains(trim)) {
                    friends.remove(i);
                    // Steps back so the element shifted into slot i is checked too.
                    i--;
                }
            }
            listView.setBackgroundResource(R.drawable.listview_background);
            searchAdapter = new SearchAdapter(SearchFriends.this, friends);
            listView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent chatIntent = new Intent(SearchFriends.this, PersonDetail.class);
                    // Reads the same filtered list the adapter shows, so position matches the
                    // tapped row.
                    chatIntent.putExtra("otherUserId", friends.get(position).getUser_id() + "");
                    chatIntent.putExtra("card_id", Integer.toString(1));
                    startActivity(chatIntent);
                    finish();
                }
            });
            Log.i("searchfriends", "改变2" + friends.size());
            if (pw == null) {
                pw = new PopupWindow(SearchFriends.this);
                pw.setWidth(et_search.getWidth());
                // Width follows the search box; height is fixed at 500 pixels.
                pw.setHeight(500);
                pw.setContentView(listView);
                // A background is set so touches outside the popup can dismiss it.
                pw.setBackgroundDrawable(new BitmapDrawable());
                // Not focusable, so the EditText keeps focus and typing continues while the list
                // shows.
                pw.setFocusable(false);
                pw.setOutsideTouchable(true);
            }


            pw.showAsDropDown(et_search, 0, 0);

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {

        }
    };

}
