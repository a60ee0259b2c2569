package com.telvidor.wisdomkindergarten.ui.base;

import android.view.View;
import android.widget.TextView;

import com.telvidor.wisdomkindergarten.R;

/**
 * A screen with the head bar of layout_head: a title and a back arrow that closes the screen.
 */
public class InitHeadBaseActivity extends BaseActivity {
    protected void initHead(String title) {
        ((TextView) findViewById(R.id.head_title)).setText(title);
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
