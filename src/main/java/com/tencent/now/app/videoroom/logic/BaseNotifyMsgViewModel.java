/*
 * Tracks whether a notification model is shown through a flag that show sets and hide and reset
 * clear, with default hooks that subclasses may override. Subclasses supply a priority and a name,
 * which toString prints along with the flag.
 */
package com.tencent.now.app.videoroom.logic;

public abstract class BaseNotifyMsgViewModel {

    private boolean mShow = false;

    /**
     * Always returns true, the value it has just stored.
     */
    public boolean show() {
        mShow = true;
        return mShow;
    }

    public void hide() {
        mShow = false;
    }

    public void onShow() {

    }

    public void reset() {
        mShow = false;
    }

    public boolean isSticky() {
        return false;
    }

    public boolean isShown() {
        return mShow;
    }

    public boolean canShow() {
        return true;
    }

    public abstract int getPriority();

    public abstract String getName();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseNotifyMsgViewModel[");
        sb.append("name = " + this.getName() + ", ");
        sb.append("priority = " + this.getPriority() + ", ");
        sb.append("mShow = " + this.mShow);
        sb.append("]");
        return sb.toString();
    }
}
