/*
 * Implements ButterKnife's view-binder contract for LunchActivity: bind looks up the progress bar
 * and the rrr layout in the source hierarchy, casts them and assigns them to the activity's
 * fields, and unbind sets both fields back to null.
 */
package com.pelrero.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.gogoh5.apps.quanyouyou.android.R;

public class LunchActivity$$ViewBinder<T extends LunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.rrr, "field 'rrr'");
    target.rrr = finder.castView(view, R.id.rrr, "field 'rrr'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.rrr = null;
  }
}
