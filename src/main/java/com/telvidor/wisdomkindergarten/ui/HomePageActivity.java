/*
 * Decides at launch whether a user is signed in by checking the stored user's token. With no token
 * it forwards to WebViewActivity showing the AUTHORIZE page. Otherwise it shows three entries: the
 * personal center, the user info page and the role chooser popup.
 */
package com.telvidor.wisdomkindergarten.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.ui.base.BaseActivity;
import com.telvidor.wisdomkindergarten.ui.user.PersonalCenterActivity;
import com.telvidor.wisdomkindergarten.ui.user.UserInfoWebActivity;
import com.telvidor.wisdomkindergarten.utils.UserDBUtil;
import com.telvidor.wisdomkindergarten.view.ChoseIdentifyWindow;

/**
 * The launcher. Without a stored user it opens the sign-in page instead.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or null token counts as signed out. The finish and return stop the home layout
        // from being built, so this screen does not stay behind the sign-in page.
        if (TextUtils.isEmpty(UserDBUtil.getInstance().getUser().getAcctoken())) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("url", AppUrl.AUTHORIZE));
            finish();
            return;
        }
        setContentView(R.layout.activity_home_page);
        findViewById(R.id.personal_center_txt).setOnClickListener(this);
        findViewById(R.id.user_info_txt).setOnClickListener(this);
        findViewById(R.id.identify_txt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.personal_center_txt) {
            startActivity(new Intent(this, PersonalCenterActivity.class));
        } else if (v.getId() == R.id.user_info_txt) {
            startActivity(new Intent(this, UserInfoWebActivity.class));
        } else {
            // Any click other than the first two views, that is identify_txt, opens the role
            // chooser at the bottom of the window of the clicked view.
            new ChoseIdentifyWindow(this).showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }
}
