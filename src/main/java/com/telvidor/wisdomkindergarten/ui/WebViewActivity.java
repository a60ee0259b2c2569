package com.telvidor.wisdomkindergarten.ui;

import android.os.Bundle;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.ui.base.BaseWebActvity;

/**
 * Shows the page of its "url" extra: the sign-in page, the role switch.
 */
public class WebViewActivity extends BaseWebActvity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initWebView(getIntent().getStringExtra("url"));
    }
}
