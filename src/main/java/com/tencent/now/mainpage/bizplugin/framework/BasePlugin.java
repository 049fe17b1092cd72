/*
 * Base class for a main-page plugin. The manager calls init once with a shared command center,
 * activity, popup and bundle, then forwards lifecycle calls and events to the empty hooks, which
 * subclasses override as needed. init stores all four values before calling onInit, so onInit can
 * already use getActivity, getBundle and the command helpers. onDestroy clears the activity before
 * onRelease, so getActivity returns null from then on, including inside onRelease.
 */
package com.tencent.now.mainpage.bizplugin.framework;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.popup.IPopup;

public abstract class BasePlugin {

    private Bundle bundle;
    private AppActivity activity;
    private IPopup popup;
    private UICommandCenter commandCenter;

    public void init(UICommandCenter commandCenter, AppActivity actiivty, IPopup popup, Bundle bundle) {
        this.activity = actiivty;
        this.popup = popup;
        this.bundle = bundle;
        this.commandCenter = commandCenter;
        this.onInit();
    }

    public void handleIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        activity = null;
        this.onRelease();
    }

    /**
     * Return true to consume the back press; the manager then stops asking the remaining plugins.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onLowMemory() {
    }

    public void onEvent(int evt, String arg) {
    }

    public void onLayoutReady() {

    }

    protected abstract void onInit();

    protected abstract void onRelease();

    /**
     * Does nothing before init, because commandCenter is still null.
     */
    protected void registerCommand(Class cmd, IUICmdExecutor executor) {
        if (commandCenter != null) {
            commandCenter.register(cmd, executor);
        }
    }

    protected void unregisterCommand(Class cmd, IUICmdExecutor executor) {
        if (commandCenter != null) {
            commandCenter.unregister(cmd, executor);
        }
    }

    /**
     * send command to every executor registered for its class
     */
    public void sendCommand(Object cmd) {
        if (commandCenter != null) {
            commandCenter.send(cmd);
        }
    }

    /**
     * send command until one executor handles it
     */
    protected void sendCommandUntilHandled(Object cmd) {
        if (commandCenter != null) {
            commandCenter.sendUntilHandled(cmd);
        }
    }


    protected Bundle getBundle() {
        return bundle;
    }

    public AppActivity getActivity() {
        return activity;
    }
}
