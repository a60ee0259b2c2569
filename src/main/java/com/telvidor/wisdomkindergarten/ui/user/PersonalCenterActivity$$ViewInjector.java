/*
 * Binds the twelve views of PersonalCenterActivity from the layout source. inject finds each
 * required view by id and casts it into the matching target field, failing with the quoted field
 * name if a view is missing or of the wrong type. No click handlers are attached here, because the
 * activity wires its own listener in initView. reset clears every field back to null, releasing
 * the view references.
 */
package com.telvidor.wisdomkindergarten.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.telvidor.wisdomkindergarten.R;

public class PersonalCenterActivity$$ViewInjector<T extends com.telvidor.wisdomkindergarten.ui.user.PersonalCenterActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      // One local is reused for every lookup; each findRequiredView result is needed only for the
      // cast that follows it.
      View view;
      view = finder.findRequiredView(source, R.id.back_img, "field 'backImg'");
      target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
      view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
      target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
      view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
      target.nameTxt = finder.castView(view, R.id.name_txt, "field 'nameTxt'");
      view = finder.findRequiredView(source, R.id.role_txt, "field 'roleTxt'");
      target.roleTxt = finder.castView(view, R.id.role_txt, "field 'roleTxt'");
      view = finder.findRequiredView(source, R.id.school_txt, "field 'schoolTxt'");
      target.schoolTxt = finder.castView(view, R.id.school_txt, "field 'schoolTxt'");
      view = finder.findRequiredView(source, R.id.status_layout, "field 'statusLayout'");
      target.statusLayout = finder.castView(view, R.id.status_layout, "field 'statusLayout'");
      view = finder.findRequiredView(source, R.id.switch_txt, "field 'switchTxt'");
      target.switchTxt = finder.castView(view, R.id.switch_txt, "field 'switchTxt'");
      view = finder.findRequiredView(source, R.id.modify_pwd_txt, "field 'modifyPwdTxt'");
      target.modifyPwdTxt = finder.castView(view, R.id.modify_pwd_txt, "field 'modifyPwdTxt'");
      view = finder.findRequiredView(source, R.id.version_txt, "field 'versionTxt'");
      target.versionTxt = finder.castView(view, R.id.version_txt, "field 'versionTxt'");
      view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
      target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
      view = finder.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn'");
      target.logoutBtn = finder.castView(view, R.id.logout_btn, "field 'logoutBtn'");
      view = finder.findRequiredView(source, R.id.version_name_txt, "field 'versionNameTxt'");
      target.versionNameTxt = finder.castView(view, R.id.version_name_txt, "field 'versionNameTxt'");
    }

    /**
     * reset nulls the same twelve fields that inject sets, so a field added to inject needs a
     * matching line here.
     */
    @Override public void reset(T target) {
      target.backImg = null;
      target.headImg = null;
      target.nameTxt = null;
      target.roleTxt = null;
      target.schoolTxt = null;
      target.statusLayout = null;
      target.switchTxt = null;
      target.modifyPwdTxt = null;
      target.versionTxt = null;
      target.scrollView = null;
      target.logoutBtn = null;
      target.versionNameTxt = null;
    }
  }
