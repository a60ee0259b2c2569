/*
 * Binds PickHeadActivity's views from the layout source: inject looks up each required view by id,
 * casts it into the target's field and wires the complete button's clicks to onComplete, while
 * reset nulls the same fields so the target no longer holds them.
 */
package com.telvidor.wisdomkindergarten.ui.bitmap;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvidor.wisdomkindergarten.R;

public class PickHeadActivity$$ViewInjector<T extends com.telvidor.wisdomkindergarten.ui.bitmap.PickHeadActivity> implements ButterKnife.Injector<T> {
    /**
     * target is final because the click listener below captures it.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.img, "field 'img'");
      target.img = finder.castView(view, R.id.img, "field 'img'");
      view = finder.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onComplete'");
      target.completeBtn = finder.castView(view, R.id.complete_btn, "field 'completeBtn'");
      // The debouncing listener filters out repeat taps that arrive together, so onComplete runs
      // once per burst of clicks.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onComplete();
          }
        });
    }

    @Override public void reset(T target) {
      target.img = null;
      target.completeBtn = null;
    }
  }
