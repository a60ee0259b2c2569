/*
 * Butter Knife binding for ChoseIdentifyWindow.ViewHolder: inject finds the required item_txt view
 * in the source and assigns it to itemTxt, and reset sets it back to null.
 */
package com.telvidor.wisdomkindergarten.view;

import android.view.View;

import butterknife.ButterKnife;

import com.telvidor.wisdomkindergarten.R;

/** Generated code from Butter Knife. Do not modify! */
public class ChoseIdentifyWindow$ViewHolder$$ViewInjector<T extends ChoseIdentifyWindow.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_txt, "field 'itemTxt'");
    target.itemTxt = finder.castView(view, R.id.item_txt, "field 'itemTxt'");
  }

  @Override public void reset(T target) {
    target.itemTxt = null;
  }
}
