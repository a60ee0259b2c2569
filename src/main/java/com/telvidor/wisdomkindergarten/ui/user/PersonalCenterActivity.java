/*
 * Shows the signed-in user's profile and handles the avatar, role switch, password, update and
 * logout actions. initView fills name, role, school and version from the stored user. onResume
 * shows the cached head bitmap or fetches it, and uploads a new head when the picker has set
 * AppStatus.headNeedsRefresh. An upload first asks the server for an upload URL, then posts the
 * cached image file, then reloads the head on success. All clicks go to one onClick that compares
 * the clicked view against the bound fields.
 */
package com.telvidor.wisdomkindergarten.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.constants.AppGlobal;
import com.telvidor.wisdomkindergarten.constants.AppStatus;
import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.constants.JSBridgeFuction;
import com.telvidor.wisdomkindergarten.dao.UserImpl;
import com.telvidor.wisdomkindergarten.entity.UserBean;
import com.telvidor.wisdomkindergarten.entity.pic.HeadParamBaseBean;
import com.telvidor.wisdomkindergarten.ui.WebViewActivity;
import com.telvidor.wisdomkindergarten.ui.WisdomApp;
import com.telvidor.wisdomkindergarten.ui.base.BaseActivity;
import com.telvidor.wisdomkindergarten.utils.ActivityStackManager;
import com.telvidor.wisdomkindergarten.utils.BitmapUtils;
import com.telvidor.wisdomkindergarten.utils.CommonUtils;
import com.telvidor.wisdomkindergarten.utils.UserDBUtil;
import com.telvidor.wisdomkindergarten.utils.VolleyHelper;
import com.telvidor.wisdomkindergarten.utils.XLog;
import com.telvidor.wisdomkindergarten.utils.bitmap.Bimp;
import com.telvidor.wisdomkindergarten.view.BottomPopWindow;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.IOException;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.head_img)
    ImageView headImg;
    @InjectView(R.id.name_txt)
    TextView nameTxt;
    @InjectView(R.id.role_txt)
    TextView roleTxt;
    @InjectView(R.id.school_txt)
    TextView schoolTxt;
    @InjectView(R.id.status_layout)
    LinearLayout statusLayout;
    @InjectView(R.id.switch_txt)
    TextView switchTxt;
    @InjectView(R.id.modify_pwd_txt)
    TextView modifyPwdTxt;
    @InjectView(R.id.version_txt)
    TextView versionTxt;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.logout_btn)
    Button logoutBtn;
    @InjectView(R.id.version_name_txt)
    TextView versionNameTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // From KitKat on, the status layout is padded down by the status bar height that
        // CommonUtils measures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = CommonUtils.getStatusHeight(PersonalCenterActivity.this);
            statusLayout.setPadding(0, height, 0, 0);
        }

        // This screen requires a user already stored in the database; that user's name, type and
        // org name fill the three text views.
        UserBean u = UserDBUtil.getInstance().getUser();
        nameTxt.setText(u.getUsername());
        roleTxt.setText(u.getUsertype());
        schoolTxt.setText(u.getOrgname());

        try {
            String versionName = getPackageManager().
                    getPackageInfo(getPackageName(), 0). versionName;
            // The package's version name is shown with a "V" prefix, so "1.2" appears as "V1.2";
            // if the lookup fails, the label keeps its layout text.
            versionNameTxt.setText("V"+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by identity.
        backImg.setOnClickListener(this);
        headImg.setOnClickListener(this);
        switchTxt.setOnClickListener(this);
        modifyPwdTxt.setOnClickListener(this);
        versionTxt.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload starts only for a successful result whose request code matches one of the two
        // head codes in JSBridgeFuction.functionMap; other results are ignored.
        if (resultCode == RESULT_OK) {
            if(JSBridgeFuction.functionMap.get("head_take_photo").intValue() == requestCode
                    || JSBridgeFuction.functionMap.get("head_pick_photo").intValue() == requestCode) {
                //需要刷新头像
                uploadHead();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WisdomApp.headBitmap is a process-wide cache filled by loadHead, so returning to this
        // screen reuses it instead of fetching again.
        if (WisdomApp.headBitmap != null) {
            headImg.setImageBitmap(BitmapUtils.toRoundBitmap(WisdomApp.headBitmap));
        } else {
            loadHead();
        }
        // The flag is cleared before uploading, so each pick triggers one upload even if onResume
        // runs again; the picker's path is copied into TAKE_PIC_PATH, which uploadHead reads.
        if (AppStatus.headNeedsRefresh) {
            AppStatus.headNeedsRefresh = false;
            AppGlobal.TAKE_PIC_PATH = AppGlobal.HEAD_PIC_PATH;
            uploadHead();
        }
    }

    /**
     * Chains two requests: getUploadHeadParam yields an upload URL, and only a non-empty URL leads
     * to uploading fileURL. A "1" reply then reloads the head from the server. A failure at either
     * step is not reported.
     */
    public void uploadHead() {
        // The copy that Bimp.revitionImageSize caches: FILEPATH and the whole path with each "/"
        // made "_", so "/a/b/x.jpg" gives FILEPATH + "_a_b_x.jpg".
        final String fileURL = AppGlobal.FILEPATH + AppGlobal.TAKE_PIC_PATH.replace("/", "_");
        try {
            // Called to produce that cached copy before the upload reads it; the returned bitmap
            // is not kept.
            Bimp.revitionImageSize(AppGlobal.TAKE_PIC_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
        XLog.print("fileUrl=" + fileURL);
        (new UserImpl() {
            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (result != null) {
                    String uploadUrl = ((HeadParamBaseBean) result).getR().getUploadUrl();
                    if (!TextUtils.isEmpty(uploadUrl)) {
                        (new UserImpl() {
                            @Override
                            public void onPostExecute(Object result) {
                                super.onPostExecute(result);
                                // The upload counts as a success only when the reply's string form
                                // is exactly "1".
                                if (result != null && "1".equals(result.toString())) {
                                    PersonalCenterActivity.this.loadHead();
                                }
                            }
                        }).uploadHead(PersonalCenterActivity.this, uploadUrl, fileURL);
                    }
                }
            }
        }).getUploadHeadParam(PersonalCenterActivity.this);
    }

    /**
     * Fetches the head from AppUrl.getHeadUrl() through the shared request queue. A max width and
     * height of 0 means no scaling, and ARGB_4444 uses half the memory per pixel of ARGB_8888. On
     * success the raw bitmap goes into the app cache and a round copy is shown; on error the
     * current image stays.
     */
    private void loadHead() {
        ImageRequest imageRequest = new ImageRequest(AppUrl.getHeadUrl(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        WisdomApp.headBitmap = response;
                        headImg.setImageBitmap(BitmapUtils.toRoundBitmap(response));
                    }
                }, 0, 0, Bitmap.Config.ARGB_4444,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        VolleyHelper.getInstance(this).addToRequestQueue(imageRequest);
    }

    @Override
    public void onClick(View v) {
        if (v == backImg) {
            finish();
            // The reverse slide animation is applied right after finish, so the screen leaves
            // toward the right.
            this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        } else if (v == headImg) {
            // The bottom pop-up gets logoutBtn as its anchor view, and no reference to it is kept
            // here.
            new BottomPopWindow(this, logoutBtn);
        } else if (v == switchTxt) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", AppUrl.getSwitchRoleUrl()));
        } else if (v == modifyPwdTxt) {
            startActivity(new Intent(this, PersonalModifyPwdActivity.class));
        } else if (v == versionTxt) {
            update();
        } else if (v == logoutBtn) {
            showDialog();
        }
    }

    /**
     * Confirming clears the activity stack, deletes the stored user and then opens the authorize
     * page in a web view; cancelling only closes the dialog.
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setMessage("确定要退出吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityStackManager.getInstance().popAllActivity();
                UserDBUtil.getInstance().removeUser();
                PersonalCenterActivity.this.startActivity(new Intent(PersonalCenterActivity.this, WebViewActivity.class)
                        .putExtra("url", AppUrl.AUTHORIZE));
            }
        }).create().show();
    }

    /**
     * Runs a manual update check with delta updates on. The listener maps status 0 to the update
     * dialog, and 1 to 3 to toasts for up to date, no Wi-Fi and timeout; any other status is
     * dropped without feedback.
     */
    private void update() {
        UmengUpdateAgent.setDeltaUpdate(true);
        // The listener is set before update so that this check's result reaches it.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(PersonalCenterActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(PersonalCenterActivity.this, "已经是最新版本", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(PersonalCenterActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 3: // time out
                        Toast.makeText(PersonalCenterActivity.this, "连接超时，请检查网络", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }

    /**
     * The system calls this only for configuration changes the manifest declares as handled; it
     * adds nothing to the default behaviour.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
