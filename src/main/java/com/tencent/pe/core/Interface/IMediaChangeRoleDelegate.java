/*
 * Empty marker interface with no methods, for role-change delegates.
 */
package com.tencent.pe.core.Interface;

public interface IMediaChangeRoleDelegate {
}
