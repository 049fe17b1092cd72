// Stand-in for the maker's scoring algorithm library (com.tencent.score.algorithm), which the first
// commit doesn't hold: a plain score from how close each score comes to its standard, written from
// ScoreCalculator's call only.
package com.tencent.score.algorithm;

public class ScoreAlgorithm {

    public double calculate(int[] scores, int[] standards, int maxStandard, int k, int type, int mode) {
        if (scores == null || standards == null) {
            return 0;
        }
        int n = Math.min(scores.length, standards.length);
        if (n == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < n; i++) {
            int standard = standards[i];
            if (standard <= 0) {
                continue;
            }
            sum += Math.min(scores[i], standard) / (double) standard;
        }
        return sum / n * 100;
    }
}
