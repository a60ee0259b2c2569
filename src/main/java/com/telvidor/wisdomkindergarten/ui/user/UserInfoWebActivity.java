/*
 * Shows the personal info page in a web view with a back button. onCreate sets the layout and
 * injects backImg before initView uses it. It loads AppUrl.getPersonal() through the base class's
 * initWebView.
 */
package com.telvidor.wisdomkindergarten.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.ui.base.BaseWebActvity;
import com.telvidor.wisdomkindergarten.utils.XLog;

public class UserInfoWebActivity extends BaseWebActvity {

    @InjectView(R.id.back)
    ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo_web);
        ButterKnife.inject(this);
        initWebView(AppUrl.getPersonal());
        XLog.print("PERSONAL_CENTER=" + AppUrl.getPersonal());
        initView();
    }

    private void initView() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the screen, and the slide-right animation is applied right after
                // finish.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
            }
        });
    }
}
