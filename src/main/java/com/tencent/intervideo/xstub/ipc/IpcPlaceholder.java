/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.intervideo.xstub.ipc;

public class IpcPlaceholder{
}
