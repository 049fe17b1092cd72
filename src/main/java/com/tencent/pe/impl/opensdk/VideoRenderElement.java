/*
 * Acts as an end point in the pipeline: connections are accepted, start and stop succeed,
 * processing returns 0 and postOutput forwards nothing.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaElement;

public class VideoRenderElement extends MediaElement
{
    @Override
    public boolean start()
    {
        return true;
    }

    @Override
    public boolean stop()
    {
        return true;
    }

    @Override
    public void connect(MediaElement pre1)
    {
        super.connect(pre1);
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void disconnect(MediaElement pre1)
    {
        super.disconnect(pre1);
    }

    @Override
    public int process(MediaBuffer mediaBuffer) {
        return 0;
    }

    @Override
    public int doProcess(MediaBuffer mediabufferinput, MediaBuffer mediaBufferoutput) {
        return 0;
    }

    /**
     * Because this override is a no-op, buffers reaching this element go no further downstream.
     */
    @Override
    public int postOutput(MediaBuffer mediaBuffer) {
        return 0;
    }
}
