/*
 * Every createAndShowDialog overload funnels into create(), which fills a new SlidingDialog with
 * the items, title and finish listener. It then goes to show(), which closes the dialog shown
 * before and keeps the new one. Only the latest dialog is tracked, so dismissDialog() closes just
 * that one.
 */
package com.tencent.misc.widget.slidingdialog;

import android.app.FragmentManager;

import com.tencent.misc.widget.BaseViewInterface;

/**
 * Builds and shows a SlidingDialog menu and keeps it so it can be closed again.
 */
public class SlidingDialogHelper
{
    private static final String TAG = "sliding_dialog";
    private SlidingDialog dialog;

    public void createAndShowDialog(FragmentManager fragmentManager, String[] items, BaseViewInterface.ItemClick itemClick)
    {
        createAndShowDialog(fragmentManager, items, null, itemClick, null);
    }

    public void createAndShowDialog(FragmentManager fragmentManager, String[] items, BaseViewInterface.ItemClick itemClick,
                                    BaseViewInterface.ShowDialogFinish finish)
    {
        createAndShowDialog(fragmentManager, items, null, itemClick, finish);
    }

    public void createAndShowDialog(FragmentManager fragmentManager, String[] items, String title, BaseViewInterface.ItemClick itemClick)
    {
        createAndShowDialog(fragmentManager, items, title, itemClick, null);
    }

    public void createAndShowDialog(FragmentManager fragmentManager, String[] items, String title, BaseViewInterface.ItemClick itemClick,
                                    BaseViewInterface.ShowDialogFinish finish)
    {
        // The position-only overloads end here with setItemClick; the ItemStrClick overload sets
        // the position-and-text listener instead.
        SlidingDialog created = create(items, title, finish);
        created.setItemClick(itemClick);
        show(fragmentManager, created);
    }

    public void createAndShowDialog(FragmentManager fragmentManager, String[] items, String title, SlidingDialog.ItemStrClick itemClick,
                                    BaseViewInterface.ShowDialogFinish finish)
    {
        SlidingDialog created = create(items, title, finish);
        created.setItemStrClick(itemClick);
        show(fragmentManager, created);
    }

    public void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismissAllowingStateLoss();
            // Clearing the field makes a second call do nothing.
            dialog = null;
        }
    }

    private SlidingDialog create(String[] items, String title, BaseViewInterface.ShowDialogFinish finish)
    {
        SlidingDialog created = new SlidingDialog();
        created.setData(items);
        created.setTitle(title);
        created.setShowDialogFinish(finish);
        return created;
    }

    private void show(FragmentManager fragmentManager, SlidingDialog created)
    {
        // Closing the earlier dialog first keeps at most one menu open through this helper.
        dismissDialog();
        dialog = created;
        // With a null FragmentManager the dialog is kept as current but never shown, so
        // dismissDialog still clears it.
        if (fragmentManager != null)
            created.show(fragmentManager, TAG);
    }
}
