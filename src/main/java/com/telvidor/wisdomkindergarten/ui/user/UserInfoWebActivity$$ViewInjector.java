/*
 * Binds the view with id back into UserInfoWebActivity's backImg field on inject and clears it on
 * reset; a missing or wrongly typed view makes the injection fail.
 */
package com.telvidor.wisdomkindergarten.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.telvidor.wisdomkindergarten.R;

public class UserInfoWebActivity$$ViewInjector<T extends com.telvidor.wisdomkindergarten.ui.user.UserInfoWebActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.back, "field 'backImg'");
      target.backImg = finder.castView(view, R.id.back, "field 'backImg'");
    }

    @Override public void reset(T target) {
      target.backImg = null;
    }
  }
