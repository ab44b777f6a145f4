package com.nortator.tvmgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nortator.tvmgr.adapter.PictureGridAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 一个文件夹的图片，最新的在前；从大图返回时标出最后投到电视的那张。
 */
public class ShowImageActivity extends Activity {
    ArrayList<String> picturePaths;
    private GridView gridView;
    private PictureGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        picturePaths = getIntent().getStringArrayListExtra("data");
        if (picturePaths == null) {
            picturePaths = new ArrayList<String>();
        }
        Collections.reverse(picturePaths);
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.imageview_picture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.gridview_image);
        adapter = new PictureGridAdapter(this, picturePaths, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ShowImageItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 300 && data != null) {
            adapter.selectedPosition = data.getIntExtra("index", -1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowImageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowImageActivity");
        MobclickAgent.onPause(this);
    }
}
