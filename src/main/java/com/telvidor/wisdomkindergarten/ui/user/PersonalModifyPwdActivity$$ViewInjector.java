/*
 * Binds the three password fields and the submit button of PersonalModifyPwdActivity: inject finds
 * each required view by id and casts it into the target field, and reset nulls all four. No click
 * handler is wired here, since the activity sets its own listener on submitBtn.
 */
package com.telvidor.wisdomkindergarten.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.telvidor.wisdomkindergarten.R;

public class PersonalModifyPwdActivity$$ViewInjector<T extends com.telvidor.wisdomkindergarten.ui.user.PersonalModifyPwdActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.old_edt, "field 'oldEdt'");
      target.oldEdt = finder.castView(view, R.id.old_edt, "field 'oldEdt'");
      view = finder.findRequiredView(source, R.id.new_edt, "field 'newEdt'");
      target.newEdt = finder.castView(view, R.id.new_edt, "field 'newEdt'");
      view = finder.findRequiredView(source, R.id.repeat_edt, "field 'repeatEdt'");
      target.repeatEdt = finder.castView(view, R.id.repeat_edt, "field 'repeatEdt'");
      view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
      target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    }

    /**
     * Must clear the same four fields that inject fills.
     */
    @Override public void reset(T target) {
      target.oldEdt = null;
      target.newEdt = null;
      target.repeatEdt = null;
      target.submitBtn = null;
    }
  }
