/*
 * Binds MainActivity's annotated view fields to the views found by id in a given source, and
 * clears them again on unbind. For each field, bind first looks the view up with findRequiredView
 * and then casts it to the field's type with castView. unbind sets the same fields back to null,
 * so the activity stops referencing views from a layout that is gone. The binder covers every
 * @Bind field declared in MainActivity.
 */
package com.pelrero.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gogoh5.apps.quanyouyou.android.R;
import com.pelrero.view.MyListView;

/**
 * The type parameter lets the same binder fill an instance of MainActivity or of a subclass, since
 * it only writes fields that MainActivity declares.
 */
public class MainActivity$$ViewBinder<T extends com.pelrero.activity.MainActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The target's fields are package-private, which is why this class sits in the same package
     * and can assign them directly.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument describes the field; ButterKnife puts it in the exception message
        // when the id is missing from the source, so a layout without this id fails here at bind
        // time.
        view = finder.findRequiredView(source, R.id.iv_shao, "field 'ivShao'");
        target.ivShao = finder.castView(view, R.id.iv_shao, "field 'ivShao'");
        view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
        target.tvTopTitle = finder.castView(view, R.id.tv_top_title, "field 'tvTopTitle'");
        view = finder.findRequiredView(source, R.id.sousuo, "field 'sousuo'");
        target.sousuo = finder.castView(view, R.id.sousuo, "field 'sousuo'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
        target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
        view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
        target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
        view = finder.findRequiredView(source, R.id.m_tt1, "field 'mTt1'");
        target.mTt1 = finder.castView(view, R.id.m_tt1, "field 'mTt1'");
        view = finder.findRequiredView(source, R.id.m_m1, "field 'mM1'");
        target.mM1 = finder.castView(view, R.id.m_m1, "field 'mM1'");
        view = finder.findRequiredView(source, R.id.m_tt2, "field 'mTt2'");
        target.mTt2 = finder.castView(view, R.id.m_tt2, "field 'mTt2'");
        view = finder.findRequiredView(source, R.id.m_i2, "field 'mI2'");
        target.mI2 = finder.castView(view, R.id.m_i2, "field 'mI2'");
        view = finder.findRequiredView(source, R.id.m_m2, "field 'mM2'");
        target.mM2 = finder.castView(view, R.id.m_m2, "field 'mM2'");
        view = finder.findRequiredView(source, R.id.m_tt3, "field 'mTt3'");
        target.mTt3 = finder.castView(view, R.id.m_tt3, "field 'mTt3'");
        view = finder.findRequiredView(source, R.id.m_i3, "field 'mI3'");
        target.mI3 = finder.castView(view, R.id.m_i3, "field 'mI3'");
        view = finder.findRequiredView(source, R.id.m_m3, "field 'mM3'");
        target.mM3 = finder.castView(view, R.id.m_m3, "field 'mM3'");
        view = finder.findRequiredView(source, R.id.m_tt4, "field 'mTt4'");
        target.mTt4 = finder.castView(view, R.id.m_tt4, "field 'mTt4'");
        view = finder.findRequiredView(source, R.id.m_i4, "field 'mI4'");
        target.mI4 = finder.castView(view, R.id.m_i4, "field 'mI4'");
        view = finder.findRequiredView(source, R.id.m_m4, "field 'mM4'");
        target.mM4 = finder.castView(view, R.id.m_m4, "field 'mM4'");
    }

    /**
     * Must list the same fields as bind; any field added there and left out here keeps its view
     * reachable after unbind.
     */
    @Override public void unbind(T target) {
        target.ivShao = null;
        target.tvTopTitle = null;
        target.sousuo = null;
        target.listview = null;
        target.mainContent = null;
        target.activityMain = null;
        target.mTt1 = null;
        target.mM1 = null;
        target.mTt2 = null;
        target.mI2 = null;
        target.mM2 = null;
        target.mTt3 = null;
        target.mI3 = null;
        target.mM3 = null;
        target.mTt4 = null;
        target.mI4 = null;
        target.mM4 = null;
    }
}
