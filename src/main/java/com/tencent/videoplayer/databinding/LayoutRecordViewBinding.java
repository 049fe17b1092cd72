/*
 * Abstract base for the layout_record_view binding. The constructor stores each view reference in
 * a final field, so callers reach the views without findViewById. setViewModel is left to the
 * concrete subclass, which works with the protected RecordVideoViewModel field.
 */
package com.tencent.videoplayer.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.now.widget.CircleImageView;
import com.tencent.shortvideoplayer.viewmodel.RecordVideoViewModel;

/**
 * Binding of layout_record_view: its views by id and the record view model.
 */
public abstract class LayoutRecordViewBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout closeLayout;
    @NonNull
    public final ImageView closeIconBlack;
    @NonNull
    public final ImageView closeIconWhite;
    @NonNull
    public final TextView extraInfo;
    @NonNull
    public final LinearLayout flWatchRecord;
    @NonNull
    public final CircleImageView header;
    @NonNull
    public final ImageView ivWatchRecord;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final RelativeLayout titleInfo;
    @NonNull
    public final TextView tvWatchRecord;

    /**
     * Null until something writes it; protected so the subclass can reach it.
     */
    @Nullable
    protected RecordVideoViewModel viewModel;

    /**
     * The subclass must pass the views in exactly this parameter order. Swapping two of the same
     * type, such as closeIconBlack and closeIconWhite, still compiles but binds the wrong view.
     */
    protected LayoutRecordViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout closeLayout, ImageView closeIconBlack, ImageView closeIconWhite, TextView extraInfo,
            LinearLayout flWatchRecord, CircleImageView header, ImageView ivWatchRecord, TextView nickName,
            FrameLayout rootLayout, RelativeLayout titleInfo, TextView tvWatchRecord) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.closeLayout = closeLayout;
        this.closeIconBlack = closeIconBlack;
        this.closeIconWhite = closeIconWhite;
        this.extraInfo = extraInfo;
        this.flWatchRecord = flWatchRecord;
        this.header = header;
        this.ivWatchRecord = ivWatchRecord;
        this.nickName = nickName;
        this.rootLayout = rootLayout;
        this.titleInfo = titleInfo;
        this.tvWatchRecord = tvWatchRecord;
    }

    /**
     * Marked Nullable, so callers may pass null.
     */
    public abstract void setViewModel(@Nullable RecordVideoViewModel viewModel);
}
