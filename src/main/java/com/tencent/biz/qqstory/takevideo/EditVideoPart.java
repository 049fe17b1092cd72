package com.tencent.biz.qqstory.takevideo;

import android.support.annotation.NonNull;

/** One part (button bar, doodle, filter, ...) of the video editor, held by its manager. */
public abstract class EditVideoPart {
    protected final EditVideoPartManager mParent;

    public EditVideoPart(@NonNull EditVideoPartManager manager) {
        this.mParent = manager;
    }

    /** What a part hands to the other parts of the editor. */
    public interface EditExport {
    }
}
