/*
 * Declares the abstract binding for the offline web developer layout. It holds one public final
 * reference for each edit text, button and check box in the layout, plus a bindable view model
 * slot. A subclass finds the views, casts them and passes them to the constructor, which stores
 * each one as given. After that the references never change.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.EditText;

public abstract class ActivityOfflineWebDeveloperBinding extends ViewDataBinding {
    @NonNull
    public final EditText businessId;
    @NonNull
    public final EditText businessIds;
    @NonNull
    public final Button cancelBtn;
    @NonNull
    public final Button cancelHtml5;
    @NonNull
    public final Button cancelTemp;
    @NonNull
    public final Button downloadBtn;
    @NonNull
    public final android.widget.CheckBox forbidOfflineUpdateCb;
    @NonNull
    public final EditText localAddress;
    @NonNull
    public final EditText localBusinessIds;
    @NonNull
    public final Button localDownloadBtn;
    @NonNull
    public final EditText onlineBusinessIds;
    @NonNull
    public final Button onlineDownloadBtn;
    @NonNull
    public final EditText onlineDownloadUrl;
    @NonNull
    public final Button openOffline;
    @NonNull
    public final Button openOfflineList;
    @NonNull
    public final Button openUrl;
    @Bindable
    protected com.tencent.now.app.developer.viewmodel.OfflineWebViewModel mViewModel;

    /**
     * Parameters are in alphabetical order of the field names, so a subclass must cast each slot
     * of its view array into the matching position. A swap between two EditTexts or two Buttons
     * would compile and silently wire the wrong view. _localFieldCount is passed unchanged to
     * ViewDataBinding.
     */
    protected ActivityOfflineWebDeveloperBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , EditText businessId
        , EditText businessIds
        , Button cancelBtn
        , Button cancelHtml5
        , Button cancelTemp
        , Button downloadBtn
        , android.widget.CheckBox forbidOfflineUpdateCb
        , EditText localAddress
        , EditText localBusinessIds
        , Button localDownloadBtn
        , EditText onlineBusinessIds
        , Button onlineDownloadBtn
        , EditText onlineDownloadUrl
        , Button openOffline
        , Button openOfflineList
        , Button openUrl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.businessId = businessId;
        this.businessIds = businessIds;
        this.cancelBtn = cancelBtn;
        this.cancelHtml5 = cancelHtml5;
        this.cancelTemp = cancelTemp;
        this.downloadBtn = downloadBtn;
        this.forbidOfflineUpdateCb = forbidOfflineUpdateCb;
        this.localAddress = localAddress;
        this.localBusinessIds = localBusinessIds;
        this.localDownloadBtn = localDownloadBtn;
        this.onlineBusinessIds = onlineBusinessIds;
        this.onlineDownloadBtn = onlineDownloadBtn;
        this.onlineDownloadUrl = onlineDownloadUrl;
        this.openOffline = openOffline;
        this.openOfflineList = openOfflineList;
        this.openUrl = openUrl;
    }
}
