package com.tencent.avflow.blackBox.sopjudge.condition;

/**
 * 条件接口定义，包括：
 * 时序依赖条件
 * 断言依赖条件
 */
public interface ICondition {

}
