/*
 * Empty interface with no members; VideoAnimDownloader is its only shown implementation.
 */
package com.tencent.now.app.common.widget.videoanim;

public interface IVideoAnimDownloader {
}
