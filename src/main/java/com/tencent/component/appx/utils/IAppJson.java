/*
 * Empty marker contract for the JSON helper that AppUtils.json holds.
 */
package com.tencent.component.appx.utils;

public interface IAppJson {
}
