/*
 * Shows a list of comments handed over by the screen that starts it; it makes no request of its
 * own.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.AllCommentAdapter;
import com.soldenor.gsjy.model.CommentBean;

import java.util.ArrayList;

/**
 * 所有评论界面
 */
public class AllCommentActivity extends Activity {

    private ListView lv;
    private AllCommentAdapter adapter;
    private ArrayList<CommentBean> commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_all_comment);
        lv = (ListView) findViewById(R.id.act_all_comment_lv);

        // The caller must put an ArrayList of CommentBean under the key commentList. The cast is
        // unchecked, and if the extra is absent, null reaches the adapter.
        commentList = (ArrayList<CommentBean>) getIntent().getSerializableExtra("commentList");
        adapter = new AllCommentAdapter(this, commentList);
        lv.setAdapter(adapter);
    }

    public void onBack(View view) {
        finish();
    }
}
