// Stand-in for the ttpic effect SDK's trigger analyzer (com.tencent.ttpic.openapi.ttpicmodule.AETriggerAnalyzer, not
// served): keeps the classifiers that turn face data into effect triggers; with no face detection here none fires.
package com.tencent.ttpic.openapi.ttpicmodule;

import java.util.ArrayList;
import java.util.List;

public class AETriggerAnalyzer {
    private static final AETriggerAnalyzer INSTANCE = new AETriggerAnalyzer();
    private final List<Object> classifiers = new ArrayList<>();

    public static AETriggerAnalyzer getInstance() {
        return INSTANCE;
    }

    public synchronized void addClassifier(Object classifier) {
        classifiers.add(classifier);
    }
}
