/*
 * Shows a picked head image and confirms it as the new avatar. initView reads the "path" extra,
 * records it in the shared AppGlobal.HEAD_PIC_PATH and shows a resized bitmap of it. onComplete
 * raises AppStatus.headNeedsRefresh, closes the two picker screens and returns RESULT_OK, so
 * PersonalCenterActivity's onResume can then upload the stored path.
 */
package com.telvidor.wisdomkindergarten.ui.bitmap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.constants.AppGlobal;
import com.telvidor.wisdomkindergarten.constants.AppStatus;
import com.telvidor.wisdomkindergarten.ui.base.InitHeadBaseActivity;
import com.telvidor.wisdomkindergarten.utils.XLog;
import com.telvidor.wisdomkindergarten.utils.bitmap.Bimp;

import java.io.IOException;

public class PickHeadActivity extends InitHeadBaseActivity {

    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.complete_btn)
    Button completeBtn;

    private String path = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_head);
        // Views must be injected before initView, which draws into img.
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        path = getIntent().getStringExtra("path");
        initHead(getResources().getString(R.string.app_name));
        // An absent or empty path leaves the global path untouched and the image blank.
        if (!TextUtils.isEmpty(path)) {
            try {
                AppGlobal.HEAD_PIC_PATH = path;
                XLog.print("path=" + AppGlobal.HEAD_PIC_PATH);
                Bitmap bm = Bimp.revitionImageSize(path);
                img.setImageBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    @OnClick(R.id.complete_btn)
    public void onComplete() {
        // Set before the screens close so the personal center's next onResume sees it and uploads
        // the picked image.
        AppStatus.headNeedsRefresh = true;
        ImageGridActivity.instance.finish();
        PickPicActivity.instance.finish();
        setResult(RESULT_OK);
        finish();
    }
}
