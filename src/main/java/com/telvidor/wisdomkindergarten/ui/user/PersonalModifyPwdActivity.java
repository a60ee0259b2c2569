/*
 * Lets the user change their password. Submitting checks that the old, new and repeated passwords
 * are each at least six characters and that the new and repeated ones match, then sends old and
 * new to the server. A "0" reply clears the activity stack and the stored user and sends the user
 * to the authorize page to log in again. Any other reply shows the server's message.
 */
package com.telvidor.wisdomkindergarten.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvidor.wisdomkindergarten.R;
import com.telvidor.wisdomkindergarten.constants.AppUrl;
import com.telvidor.wisdomkindergarten.dao.UserImpl;
import com.telvidor.wisdomkindergarten.entity.BaseBean;
import com.telvidor.wisdomkindergarten.ui.WebViewActivity;
import com.telvidor.wisdomkindergarten.ui.base.InitHeadBaseActivity;
import com.telvidor.wisdomkindergarten.utils.ActivityStackManager;
import com.telvidor.wisdomkindergarten.utils.UserDBUtil;
import com.xcommon.lib.utils.ToastUtils;

public class PersonalModifyPwdActivity extends InitHeadBaseActivity implements View.OnClickListener {
    @InjectView(R.id.old_edt)
    EditText oldEdt;
    @InjectView(R.id.new_edt)
    EditText newEdt;
    @InjectView(R.id.repeat_edt)
    EditText repeatEdt;
    @InjectView(R.id.submit_btn)
    Button submitBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_pwd);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        initHead("修改密码");
        submitBtn.setOnClickListener(this);
    }

    /**
     * A null result ends with no message; otherwise code "0" means success, and any other code
     * shows the server's msg as a toast.
     */
    private void requestModifyPassword() {
        (new UserImpl() {
            @Override
            public void onPostExecute(Object result) {
                if (result != null) {
                    if ("0".equals(((BaseBean) result).getCode())) {
                        // First the open screens and the stored user are cleared, then the
                        // authorize page opens, and a toast explains that a new login is needed.
                        ActivityStackManager.getInstance().popAllActivity();
                        UserDBUtil.getInstance().removeUser();
                        PersonalModifyPwdActivity.this.startActivity(new Intent(PersonalModifyPwdActivity.this, WebViewActivity.class)
                                .putExtra("url", AppUrl.AUTHORIZE));
                        ToastUtils.shortToast(PersonalModifyPwdActivity.this, R.string.password_modified_needs_login);
                    } else {
                        ToastUtils.shortToast(PersonalModifyPwdActivity.this, ((BaseBean) result).getMsg());
                    }
                }
            }
        }).modifyPassWord(this, oldEdt.getText().toString() , newEdt.getText().toString());
    }

    /**
     * Returns true only when the text is non-empty and at least {@code size} characters long. Otherwise it
     * shows one toast naming titleTxt.
     */
    private boolean checkInput(EditText edt, int size, String titleTxt) {
        boolean flag = false;
        if (TextUtils.isEmpty(edt.getText().toString())) {
            ToastUtils.shortToast(this, titleTxt + "不能为空");
        } else if (edt.getText().toString().length() < size) {
            ToastUtils.shortToast(this, titleTxt + "不能少于" + size + "位");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        if (v == submitBtn) {
            // && short-circuits, so only the first failing field gets a toast: an empty old field
            // together with a five-character new one shows just the old-field message.
            if (checkInput(oldEdt, 6, "原密码") && checkInput(newEdt, 6, "新密码") && checkInput(repeatEdt, 6, "确认新密码")) {
                // The comparison is exact, including case and spaces, so "abc123" and "abc123 " do
                // not match.
                if (newEdt.getText().toString().equals(repeatEdt.getText().toString())) {
                    requestModifyPassword();
                } else {
                    ToastUtils.shortToast(this, "两次输入的密码不一致，请重试");
                }
            }
        }
    }
}
