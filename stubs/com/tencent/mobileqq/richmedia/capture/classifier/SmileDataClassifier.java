// Stand-in for the QQ capture SDK's smile trigger classifier (com.tencent.mobileqq.richmedia.capture.classifier, not
// served): added to the effect SDK's trigger analyzer, it turns the SDK's face data into smile triggers. The SDK's
// face detection is not here, so it never fires.
package com.tencent.mobileqq.richmedia.capture.classifier;

public class SmileDataClassifier {
}
