/*
 * Launcher task that, when executed, initializes the privilege data controller singleton first and
 * then the privilege dialog manager.
 */
package talvarix.internal;

import android.content.Context;

import com.tencent.facevalue.module.privilege.logic.PrivilegeDataController;
import com.tencent.facevalue.module.privilege.logic.PrivilegeDialogMgr;
import com.tencent.now.framework.launcher.Launcher;

public class PrivilegeInitTask implements Launcher.Task {
  @Override public void execute(Context context) {
    PrivilegeDataController.getInstance().init();
    PrivilegeDialogMgr.init();
  }
}
