/*
 * A full-screen transparent popup that shows itself at the bottom of the given anchor view as soon
 * as it is built. It offers three choices: take a photo, pick from the album, or cancel. The
 * camera choice calls takePhoto with the head_take_photo request code. The album choice starts
 * PickPicActivity with the type extra and the head_pick_photo code. Both results arrive in the
 * hosting activity's onActivityResult. The context must be an Activity, because both choices cast
 * it to call startActivityForResult.
 */
package com.telvidor.wisdomkindergarten.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.constants.AppGlobal;
import com.telvidor.wisdomkindergarten.constants.JSBridgeFuction;
import com.telvidor.wisdomkindergarten.ui.bitmap.PickPicActivity;

import java.io.File;

/**
 * popUpWindow 底部弹出框
 */
public class BottomPopWindow extends PopupWindow {
    private String path = "";

    public BottomPopWindow(final Context mContext, View v) {
        final View view = View.inflate(mContext, R.layout.bottom_picture_window, null);   //获取 底部视图
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        setContentView(view); // 设置popWindow的显示视图
        // The window is shown before the button listeners are attached, all inside the
        // constructor.
        this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        update();


        TextView takePhotoBtn = view
                .findViewById(R.id.btn_take_photo);
        TextView pickPhotoBtn = view
                .findViewById(R.id.btn_pick_photo);
        TextView cancelBtn = view
                .findViewById(R.id.btn_cancel);
        view.findViewById(R.id.poplayout);
        // The root view fills the screen, so a tap anywhere outside the buttons' own handlers
        // closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }});

        // 拍照选项被点击时的处理
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(mContext, JSBridgeFuction.functionMap.get("head_take_photo"));
                // Dismissed only after the camera intent has been started.
                dismiss();
            }
        });
        // 从相册选取被点击时的处理
        pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PickPicActivity.class).putExtra("type","head_pick_photo");
                ((Activity) mContext).startActivityForResult(intent, JSBridgeFuction.functionMap.get("head_pick_photo"));
                dismiss();
            }
        });
        // 取消选择被点击时的处理
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    /** Starts the camera on a new AppGlobal.TAKE_PIC_PATH for requestCode. */
    public static void takePhoto(Context context, int requestCode) {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // Photos go to a myimage folder on external storage, which is created if missing.
        String picPath = Environment
                .getExternalStorageDirectory() + "/myimage/";
        File file = new File(picPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The file is named from the current time in milliseconds, such as "<millis>.jpg".
        file = new File(picPath, String.valueOf(System.currentTimeMillis())
                + ".jpg");

        // The path is stored globally before launch, because Bimp.toastPic reads it when the
        // result comes back.
        AppGlobal.TAKE_PIC_PATH = file.getAbsolutePath(); // 拍照后的图片地址
        Uri imageUri = Uri.fromFile(file);
        // Passing a file Uri as EXTRA_OUTPUT makes the camera write the full image to that file.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                imageUri);

        ((Activity) context).startActivityForResult(openCameraIntent, requestCode);

    }

}
