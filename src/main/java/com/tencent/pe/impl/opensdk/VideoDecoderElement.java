/*
 * A decoder element that does no work of its own: start and stop succeed at once, the link setters
 * defer to the base class, and getName returns the base class's name field.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaElement;

/**
 *
 * VideoDecoder
 *
 */
public class VideoDecoderElement extends MediaElement {

    public VideoDecoderElement() {
        super();
    }

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void setSrcElement(MediaElement srcElement) {
        super.setSrcElement(srcElement);
    }

    @Override
    public void setDstElement(MediaElement dstElement) {
        super.setDstElement(dstElement);
    }

    @Override
    public String getName() { return name; }

}
