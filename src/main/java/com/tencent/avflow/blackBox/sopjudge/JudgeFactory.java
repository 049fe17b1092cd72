/*
 * Holds a private static map from names to SOPJudge instances.
 */
package com.tencent.avflow.blackBox.sopjudge;

import java.util.HashMap;

public class JudgeFactory {
    private static HashMap<String, SOPJudge> judges = new HashMap<>();
}
