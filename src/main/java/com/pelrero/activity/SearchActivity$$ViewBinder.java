/*
 * Connects SearchActivity's views to its fields. bind looks up eleven views by id in the given
 * source, casts each to its field's type and stores it in that field. It also gives back, sou and
 * qingkong a debouncing click listener that passes the clicked view to the activity's onClick.
 * unbind sets the same eleven fields back to null, so the fields are only usable between the two
 * calls.
 */
package com.pelrero.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gogoh5.apps.quanyouyou.android.R;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity$$ViewBinder<T extends com.pelrero.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is kept in view so the same view is both cast into the field and given the
    // listener. The description string only names the field and method in the error raised when
    // the id is not found.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores a click that comes before a re-enable step, posted after the
    // previous click, has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // Views without a click handler are found and cast in one expression.
    target.search = finder.castView(finder.findRequiredView(source, R.id.search, "field 'search'"), R.id.search, "field 'search'");
    target.top = finder.castView(finder.findRequiredView(source, R.id.top, "field 'top'"), R.id.top, "field 'top'");
    target.sear = finder.castView(finder.findRequiredView(source, R.id.sear, "field 'sear'"), R.id.sear, "field 'sear'");
    view = finder.findRequiredView(source, R.id.sou, "field 'sou' and method 'onClick'");
    target.sou = finder.castView(view, R.id.sou, "field 'sou'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.hot = finder.castView(finder.findRequiredView(source, R.id.hot, "field 'hot'"), R.id.hot, "field 'hot'");
    target.his = finder.castView(finder.findRequiredView(source, R.id.his, "field 'his'"), R.id.his, "field 'his'");
    target.qq = finder.castView(finder.findRequiredView(source, R.id.qq, "field 'qq'"), R.id.qq, "field 'qq'");
    target.bott = finder.castView(finder.findRequiredView(source, R.id.bott, "field 'bott'"), R.id.bott, "field 'bott'");
    target.histo = finder.castView(finder.findRequiredView(source, R.id.histo, "field 'histo'"), R.id.histo, "field 'histo'");
    view = finder.findRequiredView(source, R.id.qingkong, "field 'qingkong' and method 'onClick'");
    target.qingkong = finder.castView(view, R.id.qingkong, "field 'qingkong'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.search = null;
    target.top = null;
    target.sear = null;
    target.sou = null;
    target.hot = null;
    target.his = null;
    target.qq = null;
    target.bott = null;
    target.histo = null;
    target.qingkong = null;
  }
}
