/*
 * Wires RecordLogic into the room plugin framework. onInit loads the logic, gives it a notifier
 * and a gift-visibility listener, binds its events, and registers an executor for
 * LinkMicViewVisibleCmd. When the record dialog opens or closes, the notifier sends pairs of
 * RecordCmd values and hides or restores the bottom block and the enter-room effect. Activity
 * results are passed to the logic so the open dialog receives them. onActivityStop detaches both
 * listeners, unregisters the executor and releases the logic.
 */
package com.tencent.now.app.room.bizplugin.recordplugin;

import android.content.Intent;
import android.view.View;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.LinkMicViewVisibleCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.shortvideo.widget.LiveRecordDialogFragment;

@PushAllConfigAn(value = "RecordPlugin")
public class RecordPlugin extends BaseBizPlugin<RecordLogic> {

    /**
     * Show and dismiss mirror each other: show sends RecordCmd 0 then 2 and makes both views
     * INVISIBLE, while dismiss sends 3 then 1 and makes them VISIBLE.
     */
    private RecordLogic.OnRecordNotifier notifier = new RecordLogic.OnRecordNotifier(){
        @Override
        public void onRecordShow() {
            sendCommand(new RecordCmd(0));
            sendCommand(new RecordCmd(2));
            // Every call to getRoomLogic is null-checked, so the view changes are skipped when no
            // logic is loaded.
            if(getRoomLogic() != null) {
                getRoomLogic().setBottomBlockVisibility(View.INVISIBLE);
                getRoomLogic().setEnterRoomEffectShown(View.INVISIBLE);
            }
        }

        @Override
        public void onRecordDismiss() {
            sendCommand(new RecordCmd(3));
            sendCommand(new RecordCmd(1));
            if(getRoomLogic() != null) {
                getRoomLogic().setBottomBlockVisibility(View.VISIBLE);
                getRoomLogic().setEnterRoomEffectShown(View.VISIBLE);
            }
        }
    };

    /**
     * Called by the dialog when gifts are shown or hidden. Visible restores the bottom block and
     * sends RecordCmd 3; hidden hides the block and sends 2, the same codes the notifier sends on
     * dismiss and show.
     */
    private LiveRecordDialogFragment.ShortVideoGiftVisiblePropertyListener giftVisibleListener = new LiveRecordDialogFragment.ShortVideoGiftVisiblePropertyListener(){

        @Override
        public void onVisiblePropertyChange(boolean isVisible) {
            if(getRoomLogic() != null) {
                getRoomLogic().setBottomBlockVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
            RecordCmd cmd = new RecordCmd( isVisible ? 3 : 2 );
            sendCommand(cmd);
        }
    };

    @Override
    public void onInit() {
        // Everything below depends on this load; the setters and bindEvents run only if a logic
        // instance comes back.
        loadLogic(RecordLogic.class);

        RecordLogic logic = getRoomLogic();
        if(logic != null) {
            logic.setOnRecordNotifier(notifier);
            logic.setGiftVisiblePropertyListener(giftVisibleListener);
            // bindEvents comes after the setters, so the first event already finds the notifier
            // and listener in place.
            logic.bindEvents();
        }

        // other commands view //
        registerCmd(LinkMicViewVisibleCmd.class, linkMicViewExecutor);
        // end other views //
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();

    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The logic looks the dialog up by its fragment tag, so results arrive only while a record
        // dialog is attached.
        if(getRoomLogic() != null) {
            getRoomLogic().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityStop() {

        // Undoes onInit in reverse order: listeners first, then the command executor, then the
        // logic itself.
        RecordLogic logic = getRoomLogic();
        if(logic != null) {
            logic.setGiftVisiblePropertyListener(null);
            logic.setOnRecordNotifier(null);
        }

        // other commands view //
        unregisterCmd(LinkMicViewVisibleCmd.class, linkMicViewExecutor);
        // end other views //

        releaseLogic();
    }

    @Override
    public void onActivityResume() {
        RecordLogic logic = getRoomLogic();
        if(logic != null) {
            logic.setGiftVisiblePropertyListener(null);
            logic.setOnRecordNotifier(null);
        }

        // other commands view //
        unregisterCmd(LinkMicViewVisibleCmd.class, linkMicViewExecutor);
        //end other view//

        releaseLogic();
    }

    // other commands view //
    private UICmdExecutor<LinkMicViewVisibleCmd> linkMicViewExecutor = new UICmdExecutor<LinkMicViewVisibleCmd>() {
        @Override
        public void execute(LinkMicViewVisibleCmd cmd) {
        }
    };
    //end other commands view//
}
