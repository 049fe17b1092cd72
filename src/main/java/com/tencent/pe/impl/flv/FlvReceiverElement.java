/*
 * A pipeline element that does no work of its own: start and stop do nothing but report success,
 * the neighbour setters pass straight to MediaElement, and the name is the inherited elementName
 * field.
 */
package com.tencent.pe.impl.flv;

import com.tencent.pe.core.MediaElement;

public class FlvReceiverElement extends MediaElement {

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public void setPrevious(MediaElement element) {
        super.setPrevious(element);
    }

    @Override
    public void setNext(MediaElement element) {
        super.setNext(element);
    }

    @Override
    public String getElementName() {
        return elementName;
    }
}
