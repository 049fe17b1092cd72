/*
 * Mutable holder for the role chosen by the strategy dispenser.
 */
package com.tencent.pe.helper;

public class MediaStrategyInfo {
    public String role = "";

}
