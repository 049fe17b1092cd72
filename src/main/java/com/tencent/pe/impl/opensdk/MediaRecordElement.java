/*
 * A pipeline element that does no work of its own: start and stop do nothing but report success,
 * the neighbour setters pass straight to MediaElement, and the name is the inherited elementName
 * field.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.pe.core.MediaElement;

public class MediaRecordElement extends MediaElement {
    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void setPrevious(MediaElement aPrevSink) {
        super.setPrevious(aPrevSink);
    }

    @Override
    public void setNext(MediaElement aNextSrc) {
        super.setNext(aNextSrc);
    }

    @Override
    public String getElementName() {
        return elementName;
    }
}
