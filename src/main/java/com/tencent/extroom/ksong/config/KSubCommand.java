/*
 * Declares an empty K-song sub-command interface with no members.
 */
package com.tencent.extroom.ksong.config;

public interface KSubCommand {}
