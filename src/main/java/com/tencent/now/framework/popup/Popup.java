/*
 * Keeps a queue of BaseQueueDialog instances and shows them one at a time on the UI thread.
 * Dialogs register with a priority from 1 to 3, and registerDialog places each one by priority and
 * by whether it asks to be shown now. resume, registration and closeDialog post showNextTask two
 * seconds later, unless the popup is paused or a dialog is already up. All queue and state changes
 * happen under one lock, which the posted task also takes.
 */
package com.tencent.now.framework.popup;

import android.support.v4.app.FragmentManager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

import java.util.Iterator;
import java.util.LinkedList;

public class Popup implements ThreadCenter.HandlerKeyable, IPopup {


    /**
     * Guards queue, state and dialogShowing, including inside showNextTask on the UI thread.
     */
    private final Object lock = new Object();
    private LinkedList<BaseQueueDialog> queue;
    private FragmentManager fragmentManager;
    /**
     * -1 before the first resume, 1 after resume, 2 after pause; only 2 blocks showing, so dialogs
     * can be scheduled before any resume.
     */
    private int state = -1;
    /**
     * Set when a dialog is polled and shown and cleared only by closeDialog, so the queue moves on
     * only after the shown dialog reports its close.
     */
    private boolean dialogShowing = false;

    public Popup(FragmentManager fragmentManager) {
        queue = new LinkedList();
        this.fragmentManager = fragmentManager;

    }

    @Override
    public void resume() {
        synchronized (lock) {
            state = 1;
            showDialog();
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            state = 2;
            // Cancels a pending show so nothing appears while paused; the queue is kept, and
            // resume reschedules.
            ThreadCenter.removeUITask(this, showNextTask);
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            // Drops this object's pending UI tasks and all queued dialogs.
            ThreadCenter.clear(this);
            queue.clear();
        }
    }

    @Override
    public void registerDialog(BaseQueueDialog dialog, int emergent, boolean currentShowing) {
        synchronized (lock) {
            LogUtil.e("Popup-class", "into registerPopupDialog, emergent = " + emergent + ", showing = " + currentShowing);
            if (dialog != null) {
                // Any priority other than 1, 2 or 3 becomes 3, both locally and on the dialog, so
                // later comparisons see the stored value.
                switch (emergent) {
                    case 1:
                    case 2:
                    case 3:
                        break;
                    default:
                        emergent = 3;
                        dialog.setPriority(3);
                        break;
                }

                if (dialog.isRemoveExisting()) {
                    removeDuplicates(dialog);
                }
                if (queue.contains(dialog)) {

                }

                // With an empty queue the dialog becomes the head and is scheduled only if it
                // asked to be shown.
                if (queue.size() < 1) {
                    queue.addFirst(dialog);
                    if (currentShowing) {
                        showDialog();
                    }
                } else if (currentShowing) {
                    int topEmergent = queue.getFirst().getPriority();
                    // A new priority that is not above the head's goes to an index found from the
                    // head's priority. Example: head 2, new 3 jumps to the front and schedules a
                    // show.
                    if (topEmergent >= emergent) {
                        // Example: queue [2 showing, 2 not showing, 3] with head priority 2 gives
                        // index 1, before the first non-showing dialog of that priority.
                        int index = findInsertIndex(topEmergent);
                        queue.add(index, dialog);
                    } else {
                        queue.addFirst(dialog);
                        showDialog();
                    }
                } else {
                    switch (emergent) {
                        case 1:
                        case 2:
                            // Example: queue [2, 2, 1] with new priority 2 gives index 2, after
                            // the leading run of 2s; new priority 1 gives index 0 because the head
                            // is not 1.
                            int index = indexAfterPriority(emergent);
                            queue.add(index, dialog);
                            break;
                        case 3:
                            // A priority-3 dialog not asking to show now goes to the tail.
                            queue.add(dialog);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void closeDialog() {
        LogUtil.e("Popup-class", "into closeDialog");
        synchronized (lock) {
            dialogShowing = false;
            showDialog();
        }
    }

    @Override
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    private Runnable showNextTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (queue.size() > 0) {
                    // pollFirst removes the dialog before it is shown, and dialogShowing makes
                    // later showDialog calls do nothing until closeDialog.
                    BaseQueueDialog dialog = queue.pollFirst();
                    dialogShowing = true;
                    if (dialog != null) {
                        LogUtil.e("Popup-class", "show dialog, " + dialog.getDialogTag());
                        dialog.show(fragmentManager, dialog.getDialogTag());
                    }
                }
            }
        }
    };

    private void showDialog() {
        synchronized (lock) {
            LogUtil.e("Popup-class", "into showDialog, mState = " + state + ", mIsDialogShowing = " + dialogShowing);
            if (state != 2) {
                if (!dialogShowing && queue.size() >= 1) {
                    // Removing first keeps at most one pending showNextTask, so repeated calls
                    // restart the two-second delay instead of stacking shows.
                    ThreadCenter.removeUITask(this, showNextTask);
                    ThreadCenter.postDelayedUITask(this, showNextTask, 2000);
                }
            }
        }
    }

    /**
     * Length of the leading run of dialogs with this priority; 0 when the head's priority differs.
     */
    private int indexAfterPriority(int priority) {
        int i = 0, size = queue.size();
        for (; i < size; ++i) {
            if (queue.get(i).getPriority() != priority) break;
        }
        return i;
    }

    /**
     * First index whose dialog either has this priority and is not showing, or has a greater
     * priority; the queue size if there is none.
     */
    private int findInsertIndex(int priority) {
        int i = 0, size = queue.size();
        for (; i < size; ++i) {
            if ((queue.get(i).getPriority() == priority && !queue.get(i).isShowing()) || queue.get(i).getPriority() > priority) {
                break;
            }
        }
        return i;
    }

    /*
     * remove the other dialogs which have the same tag as this dialog.
     */
    private void removeDuplicates(BaseQueueDialog dialog) {
        if (queue.size() == 0) {
            return;
        }
        // Iterator.remove lets matching entries be dropped during the scan; tags are non-null
        // because register rejects a null tag.
        for (Iterator<BaseQueueDialog> it = queue.iterator(); it.hasNext(); ) {
            BaseQueueDialog old = it.next();
            if (old.getDialogTag().equals(dialog.getDialogTag())) {
                LogUtil.e("Popup-class", "dialog is in list, " + old);
                it.remove();
            }
        }
    }

}
