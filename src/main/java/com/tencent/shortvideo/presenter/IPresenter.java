/*
 * Empty marker interface; BasePresenter implements it for all presenters.
 */
package com.tencent.shortvideo.presenter;

public interface IPresenter {}
