/*
 * Lists the device's picture albums. onCreate queries MediaStore once, groups the rows by album
 * name, and shows each album as its name and count. Choosing an album passes its pictures and this
 * screen's type extra on to ImageGridActivity. The static instance lets the grid close this screen
 * with a result, so this screen must still be alive when the grid's done button is pressed.
 */
package com.telvidor.wisdomkindergarten.ui.bitmap;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.ui.base.InitHeadBaseActivity;
import com.telvidor.wisdomkindergarten.utils.bitmap.ImageBucket;
import com.telvidor.wisdomkindergarten.utils.bitmap.ImageItem;
import com.xcommon.lib.utils.DataAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's picture albums; choosing one opens its pictures in ImageGridActivity, which gets
 * this screen's "type" extra ("head_pick_photo" to pick a head, else several for a page).
 */
public class PickPicActivity extends InitHeadBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the last album screen created; ImageGridActivity sets the result on it and finishes
     * it.
     */
    public static PickPicActivity instance;
    /**
     * Filled once by loadBuckets before the adapter is built, and the adapter shows this same
     * list.
     */
    private final List<ImageBucket> buckets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_pick_pic);
        initHead("相册");
        loadBuckets();
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(new DataAdapter(this, buckets, R.layout.item_list_simple, new DataAdapter.InitViewData<ImageBucket>() {
            @Override
            public void initViewData(View view, List<ImageBucket> data, int position, boolean isNewView) {
                ImageBucket bucket = data.get(position);
                ((TextView) view).setText(bucket.bucketName + " (" + bucket.count + ")");
            }
        }));
        gridView.setOnItemClickListener(this);
    }

    private void loadBuckets() {
        // LinkedHashMap keeps albums in the order each first appears among the cursor's rows.
        Map<String, ImageBucket> map = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, null);
        // With no cursor the list stays empty and the grid shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            // Columns are read by index in projection order: 0 is the id, 1 the file path, 2 the
            // album name.
            item.imageId = cursor.getString(0);
            item.imagePath = cursor.getString(1);
            // Rows with the same album name share one bucket. A null name also gets its own
            // bucket, because the map accepts a null key.
            ImageBucket bucket = map.get(cursor.getString(2));
            if (bucket == null) {
                bucket = new ImageBucket();
                bucket.bucketName = cursor.getString(2);
                bucket.imageList = new ArrayList<>();
                map.put(bucket.bucketName, bucket);
            }
            bucket.imageList.add(item);
            // count is kept by hand alongside imageList, so it equals imageList.size() only as
            // long as both change together.
            bucket.count++;
        }
        cursor.close();
        buckets.addAll(map.values());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The type extra is passed on even when it is null, and the cast works because loadBuckets
        // makes each imageList an ArrayList.
        startActivity(new Intent(this, ImageGridActivity.class).putExtra("type", getIntent().getStringExtra("type"))
                .putExtra("list", (Serializable) buckets.get(position).imageList));
    }
}
