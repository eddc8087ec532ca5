/*
 * Fills every @Bind field of a ListAdapter.ViewHolder with the view that has the matching id
 * inside the inflated row, and clears those fields again. ButterKnife looks this class up by its
 * name when the holder's constructor calls ButterKnife.bind, and runs bind with a Finder that
 * searches the row view. The fields come in two groups, one for each product card in a row. The
 * second group uses the same names with an "02" suffix, and its icon field is image202. all_list
 * has no second-card counterpart. unbind sets exactly the 21 fields that bind assigns to null, so
 * the holder stops holding references to the row's views.
 */
package com.pelrero.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gogoh5.apps.quanyouyou.android.R;

/**
 * Generic over T so that a subclass of ViewHolder can reuse the same bindings.
 */
public class ListAdapter$ViewHolder$$ViewBinder<T extends ListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up one id, then casts the result to the declared field type.
   * findRequiredView fails with a message naming the field if the layout lacks that id, so any
   * layout used with this holder must contain all 21 ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // A single scratch variable is reused for every lookup.
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.all_list, "field 'all_list'");
    target.all_list = finder.castView(view, R.id.all_list, "field 'all_list'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.yuanPrice, "field 'yuanPrice'");
    target.yuanPrice = finder.castView(view, R.id.yuanPrice, "field 'yuanPrice'");
    view = finder.findRequiredView(source, R.id.bao, "field 'bao'");
    target.bao = finder.castView(view, R.id.bao, "field 'bao'");
    view = finder.findRequiredView(source, R.id.youPrice, "field 'youPrice'");
    target.youPrice = finder.castView(view, R.id.youPrice, "field 'youPrice'");
    view = finder.findRequiredView(source, R.id.youhui, "field 'youhui'");
    target.youhui = finder.castView(view, R.id.youhui, "field 'youhui'");
    view = finder.findRequiredView(source, R.id.lingqu, "field 'lingqu'");
    target.lingqu = finder.castView(view, R.id.lingqu, "field 'lingqu'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    // The second card's fields start here, each mirroring a first-card field bound above.
    view = finder.findRequiredView(source, R.id.image02, "field 'image02'");
    target.image02 = finder.castView(view, R.id.image02, "field 'image02'");
    view = finder.findRequiredView(source, R.id.text02, "field 'text02'");
    target.text02 = finder.castView(view, R.id.text02, "field 'text02'");
    view = finder.findRequiredView(source, R.id.image202, "field 'image202'");
    target.image202 = finder.castView(view, R.id.image202, "field 'image202'");
    view = finder.findRequiredView(source, R.id.price02, "field 'price02'");
    target.price02 = finder.castView(view, R.id.price02, "field 'price02'");
    view = finder.findRequiredView(source, R.id.yuanPrice02, "field 'yuanPrice02'");
    target.yuanPrice02 = finder.castView(view, R.id.yuanPrice02, "field 'yuanPrice02'");
    view = finder.findRequiredView(source, R.id.bao02, "field 'bao02'");
    target.bao02 = finder.castView(view, R.id.bao02, "field 'bao02'");
    view = finder.findRequiredView(source, R.id.youPrice02, "field 'youPrice02'");
    target.youPrice02 = finder.castView(view, R.id.youPrice02, "field 'youPrice02'");
    view = finder.findRequiredView(source, R.id.youhui02, "field 'youhui02'");
    target.youhui02 = finder.castView(view, R.id.youhui02, "field 'youhui02'");
    view = finder.findRequiredView(source, R.id.lingqu02, "field 'lingqu02'");
    target.lingqu02 = finder.castView(view, R.id.lingqu02, "field 'lingqu02'");
    view = finder.findRequiredView(source, R.id.ll02, "field 'll02'");
    target.ll02 = finder.castView(view, R.id.ll02, "field 'll02'");
  }

  /**
   * Clears the same 21 fields that bind assigns and nothing else, so the two lists must be kept in
   * step when a field is added.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.all_list = null;
    target.text = null;
    target.image2 = null;
    target.price = null;
    target.yuanPrice = null;
    target.bao = null;
    target.youPrice = null;
    target.youhui = null;
    target.lingqu = null;
    target.ll = null;
    target.image02 = null;
    target.text02 = null;
    target.image202 = null;
    target.price02 = null;
    target.yuanPrice02 = null;
    target.bao02 = null;
    target.youPrice02 = null;
    target.youhui02 = null;
    target.lingqu02 = null;
    target.ll02 = null;
  }
}
