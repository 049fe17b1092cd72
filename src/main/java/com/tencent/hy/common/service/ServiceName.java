/*
 * Empty marker interface with no members.
 */
package com.tencent.hy.common.service;

public interface ServiceName {
}
