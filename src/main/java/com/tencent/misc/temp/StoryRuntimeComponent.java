package com.tencent.misc.temp;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

/**
 * A story (short video) component that RuntimeCenter keeps, which can tell whether its uploader is busy.
 */
public interface StoryRuntimeComponent extends RuntimeComponent {

    boolean isUploaderWorking();
}
