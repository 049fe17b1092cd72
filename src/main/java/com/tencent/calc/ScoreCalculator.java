package com.tencent.calc;

import com.tencent.score.algorithm.ScoreAlgorithm;

/**
 * 分数计算类
 */
public class ScoreCalculator {
    // maxStandard is not passed on; the algorithm always receives 0 in its place
    public static double compute(int[] scoresArr,int[] standardArr, int maxStandard,int K,int type,int mode){
        // A new algorithm instance is made for every call, so nothing carries over between scores.
        ScoreAlgorithm algorithm = new ScoreAlgorithm();
        return algorithm.calculate(scoresArr,standardArr,0,K,type,mode);
    }
}
