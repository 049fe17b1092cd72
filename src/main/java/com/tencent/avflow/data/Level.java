/*
 * Empty class with no members or behavior.
 */
package com.tencent.avflow.data;

public class Level {
}
