/*
 * Empty abstract base for presenters; adds nothing beyond IPresenter.
 */
package com.tencent.shortvideo.presenter;

public abstract class BasePresenter implements IPresenter
{
    public BasePresenter() {}
}
