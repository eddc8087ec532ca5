/*
 * Connects each annotated view field of a SearchRecord activity to the view with the matching id
 * in the given source, and routes clicks on six of those views to the activity's single onClick
 * method through debouncing listeners. bind must run after the layout is in place, because every
 * lookup is required and fails when its id is missing. unbind clears the same fields, so the
 * activity stops holding the views.
 */
package com.pelrero.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gogoh5.apps.quanyouyou.android.R;

public class SearchRecord$$ViewBinder<T extends SearchRecord> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps: findRequiredView fails when the id is absent, using the
   * description string to name the field in the error, and castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field and the id have different names here: the view with id gridView goes into
    // listview.
    view = finder.findRequiredView(source, R.id.gridView, "field 'listview'");
    target.listview = finder.castView(view, R.id.gridView, "field 'listview'");
    view = finder.findRequiredView(source, R.id.pull, "field 'pull'");
    target.pull = finder.castView(view, R.id.pull, "field 'pull'");
    view = finder.findRequiredView(source, R.id.record, "field 'record'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view = finder.findRequiredView(source, R.id.rec, "field 'rec'");
    target.rec = finder.castView(view, R.id.rec, "field 'rec'");
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed through unchanged, so onClick can tell the buttons apart by
          // checking the view's id.
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.zonghe, "field 'zonghe' and method 'onClick'");
    target.zonghe = finder.castView(view, R.id.zonghe, "field 'zonghe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.chaozhi, "field 'chaozhi' and method 'onClick'");
    target.chaozhi = finder.castView(view, R.id.chaozhi, "field 'chaozhi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.jiage, "field 'jiage' and method 'onClick'");
    target.jiage = finder.castView(view, R.id.jiage, "field 'jiage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.xiao, "field 'xiao' and method 'onClick'");
    target.xiao = finder.castView(view, R.id.xiao, "field 'xiao'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.shaixuan, "field 'shaixuan' and method 'onClick'");
    target.shaixuan = finder.castView(view, R.id.shaixuan, "field 'shaixuan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    // progressBar and fra get only field assignments and no click listener.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.fra, "field 'fra'");
    target.fra = finder.castView(view, R.id.fra, "field 'fra'");
  }

  /**
   * Only the fields set in bind are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.pull = null;
    target.record = null;
    target.rec = null;
    target.back = null;
    target.num = null;
    target.zonghe = null;
    target.chaozhi = null;
    target.jiage = null;
    target.xiao = null;
    target.shaixuan = null;
    target.progressBar = null;
    target.fra = null;
  }
}
