/*
 * Shows one album's pictures, passed in as the list extra, in a grid of quarter-size thumbnails,
 * in one of two modes set by the type extra. In head mode a tap opens PickHeadActivity for that
 * picture and the done button stays hidden. In the other mode a tap toggles the path in the shared
 * Bimp.selectedPaths, and the grid redraws so the highlight follows. Done finishes both this
 * screen and PickPicActivity and sets RESULT_OK on PickPicActivity, which is the screen the caller
 * started for a result.
 */
package com.telvidor.wisdomkindergarten.ui.bitmap;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.ui.base.InitHeadBaseActivity;
import com.telvidor.wisdomkindergarten.utils.bitmap.Bimp;
import com.telvidor.wisdomkindergarten.utils.bitmap.ImageItem;
import com.xcommon.lib.utils.DataAdapter;

import java.util.List;

/**
 * The pictures of one album. To pick a head, a picture opens PickHeadActivity; else pictures are
 * chosen into Bimp.selectedPaths, up to 9, and "done" closes the picker with RESULT_OK.
 */
public class ImageGridActivity extends InitHeadBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Set on each create, so it holds the last grid created.
     */
    public static ImageGridActivity instance;
    private List<ImageItem> items;
    private DataAdapter adapter;
    private boolean headMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_pick_pic);
        initHead("选择图片");
        // Any type other than head_pick_photo, including no type at all, selects multi-pick mode.
        headMode = "head_pick_photo".equals(getIntent().getStringExtra("type"));
        items = (List<ImageItem>) getIntent().getSerializableExtra("list");
        adapter = new DataAdapter(this, items, R.layout.item_image_grid, new DataAdapter.InitViewData<ImageItem>() {
            @Override
            public void initViewData(View view, List<ImageItem> data, int position, boolean isNewView) {
                String path = data.get(position).imagePath;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 4 decodes a quarter of the width and height, a sixteenth of the
                // pixels: a 4000x3000 photo becomes 1000x750.
                options.inSampleSize = 4;
                ((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(path, options));
                // Resource 0 clears the background, so a reused view showing an unselected picture
                // loses any old highlight.
                view.setBackgroundResource(Bimp.selectedPaths.contains(path) ? R.color.head_bg : 0);
            }
        });
        GridView gridView = findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        if (!headMode) {
            findViewById(R.id.done_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.done_btn).setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = items.get(position).imagePath;
        if (headMode) {
            startActivity(new Intent(this, PickHeadActivity.class).putExtra("path", path));
        } else {
            if (Bimp.selectedPaths.contains(path)) {
                Bimp.selectedPaths.remove(path);
            } else if (Bimp.selectedPaths.size() < 9) {
                Bimp.selectedPaths.add(path);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The result is set on PickPicActivity because that screen was started for a result, while
        // this grid was started with a plain startActivity.
        PickPicActivity.instance.setResult(RESULT_OK);
        PickPicActivity.instance.finish();
        finish();
    }
}
