/*
 * Connects the five GoodsDetail view fields to their layout views by id when ButterKnife.bind
 * runs, and clears them in unbind.
 */
package com.pelrero.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gogoh5.apps.quanyouyou.android.R;

public class GoodsDetail$$ViewBinder<T extends com.pelrero.activity.GoodsDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the bound layout, so every id here must
    // exist there; castView then casts each view to its field's type.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.pull, "field 'pull'");
    target.pull = finder.castView(view, R.id.pull, "field 'pull'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.sheng, "field 'sheng'");
    target.sheng = finder.castView(view, R.id.sheng, "field 'sheng'");
    view = finder.findRequiredView(source, R.id.ling, "field 'ling'");
    target.ling = finder.castView(view, R.id.ling, "field 'ling'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views.
    target.listview = null;
    target.pull = null;
    target.back = null;
    target.sheng = null;
    target.ling = null;
  }
}
