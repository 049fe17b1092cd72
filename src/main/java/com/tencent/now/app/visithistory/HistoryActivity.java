/*
 * Screen that lists visit history in day groups through HistoryAdapter, with the data coming from
 * a HistoryManager looked up in ProtocolContext. It subscribes to HistoryUpdateEvent on create,
 * unsubscribes on destroy, and reloads the whole list on each event. Tapping a row opens that
 * user's page. A long press records selectedUin and opens a sliding dialog with one delete item,
 * whose onItemClick removes that visit. The action bar's right button asks for confirmation before
 * clearing everything.
 */
package com.tencent.now.app.visithistory;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.misc.widget.slidingdialog.SlidingDialog;
import com.tencent.misc.widget.slidingdialog.SlidingDialogHelper;
import com.tencent.now.app.activity.LiveCommonTitleActivity;
import com.tencent.now.app.common.widget.PinnedGroupExpandableListView;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import java.util.List;

public class HistoryActivity extends LiveCommonTitleActivity implements View.OnClickListener,
                                                                               AdapterView.OnItemLongClickListener,
                                                                               ExpandableListView.OnChildClickListener,
                                                                               SlidingDialog.ItemClick {
  PinnedGroupExpandableListView listView;

  HistoryAdapter adapter;

  HistoryManager historyManager;
  SlidingDialogHelper dialogHelper;
  /**
   * removeVisit and clearHistory never touch the adapter here, so the list only changes when a
   * HistoryUpdateEvent arrives and this subscriber reloads it.
   */
  protected Subscriber<HistoryUpdateEvent> updateSubscriber = new Subscriber<HistoryUpdateEvent>() {
    @Override
    public void onEvent(HistoryUpdateEvent event) {
      loadHistory();
    }
  };

  /*长按选中的待删除记录*/
  long selectedUin;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The subscription comes before the manager check, but onDestroy still unsubscribes when the
    // activity finishes early.
    NotificationCenter.getInstance().subscribe(HistoryUpdateEvent.class, updateSubscriber);
    setContentView(R.layout.layout_history_activity);
    setTitle(R.string.visit_history);
    actionBar.setRightText(getString(R.string.clear_history), com.tencent.av.R.color.button_text);
    actionBar.setRightClickListener(this);

    listView = (PinnedGroupExpandableListView) findViewById(R.id.listview);
    listView.setGroupIndicator(null);
    listView.setDivider(null);
    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    adapter = new HistoryAdapter();
    listView.setAdapter(adapter);
    listView.setFooterDividersEnabled(false);
    listView.setHeaderDividersEnabled(false);
    listView.setEmptyView(findViewById(com.tencent.av.R.id.empty_view));
    // Returning true consumes group clicks, so groups cannot be collapsed. Together with
    // expandGroup in loadHistory, this keeps every group open.
    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
      }
    });
    historyManager = (HistoryManager) ProtocolContext.getInstance().get("history_manager");
    // With no manager, the activity finishes and skips the data, empty-tips and click-listener
    // setup.
    if (historyManager == null) {
      LogUtil.e("HistoryActivity", "Can not get HistoryManager, probably not login");
      finish();
    } else {
      loadHistory();
      ((TextView) findViewById(com.tencent.av.R.id.tips)).setText(R.string.history_empty_tips);
      ((TextView) findViewById(com.tencent.av.R.id.tips)).setCompoundDrawablesWithIntrinsicBounds(null,
          getResources().getDrawable(com.tencent.room.R.drawable.prompt_goto), null, null);
      // Image loading pauses while the list scrolls and while it flings.
      listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
      listView.setOnChildClickListener(this);
      listView.setOnItemLongClickListener(this);
    }
  }

  @Override
  public void onDestroy() {
    if (dialogHelper != null) {
      dialogHelper.dismissDialog();
    }
    NotificationCenter.getInstance().unsubscribe(HistoryUpdateEvent.class, updateSubscriber);
    super.onDestroy();
  }

  /**
   * Reads the full list from the manager and shows the clear button only when the list is
   * non-empty. setHistory then sorts and groups the list, and the loop expands every resulting
   * group. setHistory returns without changes when it is called off the main thread, so an event
   * delivered on another thread leaves the list as it was.
   */
  protected void loadHistory() {
    List<HistoryEntity> list = historyManager.getHistory();
    actionBar.setRightVisible(list.size() > 0 ? true : false);
    adapter.setHistory(list);
    for (int i = 0; i < adapter.getGroupCount(); i++) {
      listView.expandGroup(i);
    }
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
      int childPosition, long id) {
    boolean rlt = false;
    // The tag is the ChildHolder set in HistoryAdapter.getChildView. Its uin is the entity last
    // bound to this row. Group rows carry a GroupHolder, so clicks on them fall through as false.
    Object object = v.getTag();
    if (object instanceof HistoryAdapter.ChildHolder) {
      HistoryAdapter.ChildHolder holder = (HistoryAdapter.ChildHolder) object;
      BaseUserCenterActivity.show(this, holder.uin);
      rlt = true;
    }
    return rlt;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
    boolean rlt = false;
    Object object = v.getTag();
    if (object instanceof HistoryAdapter.ChildHolder) {
      HistoryAdapter.ChildHolder holder = (HistoryAdapter.ChildHolder) object;
      long uid = holder.uin;
      // A uin of 0 opens no dialog, but the long press is still consumed.
      if (uid != 0) {
        // One helper is reused across long presses, and any dialog it already shows is dismissed
        // before the new one opens.
        if (dialogHelper == null) {
          dialogHelper = new SlidingDialogHelper();
        } else {
          dialogHelper.dismissDialog();
        }
        // selectedUin is set before the dialog is shown, so onItemClick acts on the row that was
        // just pressed.
        selectedUin = uid;
        dialogHelper.createAndShowDialog(
            getFragmentManager(), new String[] { getString(R.string.delete) }, this);
      }
      rlt = true;
    }

    return rlt;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Both the right text and the right image open the same confirmation dialog.
      case com.tencent.av.R.id.rightText:
      case com.tencent.av.R.id.rightImage:
        QQCustomDialog dialog =
            NowDialogUtil.createDialog(this, null, getString(R.string.clear_history_message),
                getString(com.tencent.av.R.string.buttonCancel),
                getString(com.tencent.av.R.string.buttonOK), null,
                new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // History is cleared only from the positive button's listener; cancelling
                    // leaves it untouched.
                    if (historyManager != null) {
                      historyManager.clearHistory();
                    }
                  }
                }, 1);
        dialog.setCancelable(true);
        dialog.show();
        break;
      default:
        break;
    }
  }

  @Override
  public void onItemClick(int which) {
    historyManager.removeVisit(selectedUin);
  }
}
