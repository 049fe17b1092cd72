// Stand-in for the QIM capture module's effect template list (com.qq.im.capture.adapter.QIMPtvTemplateAdapter, not
// served): only the id of the filter chosen in it is read here (null while none is chosen).
package com.qq.im.capture.adapter;

public class QIMPtvTemplateAdapter {
    public static String currentFilterId;
}
