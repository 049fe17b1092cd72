/*
 * Opens the short-video record dialog when an operator event of type 5 arrives, and keeps the
 * room's recording state in step with that dialog. init must run before bindEvents, because it
 * stores the room context and finds the views that the handlers use. A successful open calls the
 * notifier's onRecordShow, sets isRecording on the room context and clears
 * mEnableAudioChangeFocus. The dismiss listener handed to the dialog reverses all three. Activity
 * results reach the open dialog through handleActivityResult, which looks it up by the same
 * fragment tag used to show it.
 */
package com.tencent.now.app.room.bizplugin.recordplugin;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.module.room.AnchorInfo;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.shortvideo.logic.ShortVideoTopicEvent;
import com.tencent.now.app.shortvideo.widget.LiveRecordDialogFragment;
import com.tencent.now.app.videoroom.Event.LinkMicGiftShowEvent;
import com.tencent.now.app.videoroom.enterroomeffect.EnterRoomEffectView;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.nowod.R;

public class RecordLogic extends BaseRoomLogic{

    /**
     * Gets show and dismiss callbacks; every call site checks it for null, so leaving it unset
     * just skips them.
     */
    private OnRecordNotifier notifier;
    /**
     * Time in ms of the last accepted open tap; starting at 0 means the first tap always passes
     * the 300 ms check.
     */
    private long lastShowTime = 0;
    /**
     * Attached to each dialog after it is shown; cleared in unInit.
     */
    private LiveRecordDialogFragment.ShortVideoGiftVisiblePropertyListener giftVisibleListener;
    private View bottomBlock;
    /**
     * Taken from the bottom block's FrameLayout params in init.
     */
    private int bottomBlockHeight;
    private EnterRoomEffectView enterRoomEffectView;
    private RoomContext mRoomContext;
    /**
     * False while the record dialog is open and true otherwise; each change is logged under the
     * same tag.
     */
    private boolean mEnableAudioChangeFocus = true;

    public interface OnRecordNotifier{
        void onRecordShow();
        void onRecordDismiss();
    }

    public void setOnRecordNotifier(OnRecordNotifier notifier){
        this.notifier = notifier;
    }

    public void setGiftVisiblePropertyListener(LiveRecordDialogFragment.ShortVideoGiftVisiblePropertyListener l){

        giftVisibleListener = l;
    }

    /**
     * Shared by a real dismiss and by a failed show, so both paths restore the notifier state, the
     * isRecording flag and audio focus in the same way.
     */
    private LiveRecordDialogFragment.ShortVideoListener shortVideoListener = new LiveRecordDialogFragment
            .ShortVideoListener(){
        @Override
        public void onDismiss() {
            if(notifier != null){
                notifier.onRecordDismiss();
            }
            setRoomFlag(false);
            mEnableAudioChangeFocus = true;
            LogUtil.i("recordlogic", "mEnableAudioChangeFocus = " + mEnableAudioChangeFocus);
        }

        @Override
        public void onAuthCancel() {

        }

    };

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);

        mRoomContext = roomContext;

        // Either view may be missing from the layout; both are null-checked before use.
        bottomBlock = findViewById(R.id.bottom_block);
        enterRoomEffectView = (EnterRoomEffectView) findViewById(R.id.enter_room_effect_view);
        if(bottomBlock!= null) {
            // The cast requires the bottom block's parent to be a FrameLayout; any other layout
            // params type throws ClassCastException here.
            bottomBlockHeight = ((FrameLayout.LayoutParams) bottomBlock.getLayoutParams()).height;
        }

    }

    /**
     * The handler reads mRoomContext, so init must have run before these handlers are added to the
     * inherited eventor.
     */
    public void bindEvents(){

        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                // Every event delivered to this handler is cast to OperatorEvent.
                onOperatorEvent((OperatorEvent)event);
            }

            public void onOperatorEvent(OperatorEvent event){
                switch (event.type){
                    case 5:
                        // Rooms with a title get a toast and never reach the dialog.
                        if(mRoomContext.hasRoomTitle()){
                            UIUtil.showToast(R.string.secret_cannt_record, true);
                            break;
                        }

                        // Nothing opens while liveMode is 1. Taps within 300 ms of the last
                        // accepted one are ignored: with the last tap at 10000 ms, a tap at 10250
                        // ms is dropped. lastShowTime is updated before the duplicate check, so a
                        // tap that finds the dialog already open still restarts the window.
                        if(mRoomContext.liveMode != 1  && System.currentTimeMillis() - lastShowTime >= 300){
                            lastShowTime = System.currentTimeMillis();
                            FragmentManager fm = getFragmentManager2();

                            // An existing fragment under this tag means a dialog is already
                            // showing, so the method returns and changes no state.
                            if( fm != null && fm.findFragmentByTag("lite_live_record") != null){
                                return;
                            }

                            // The notifier hears about the show before the dialog is built, so the
                            // plugin hides its overlays first.
                            if(notifier != null){
                                notifier.onRecordShow();
                            }

                            LiveRecordDialogFragment fragment = new LiveRecordDialogFragment();
                            AnchorInfo anchorInfo = mRoomContext.getAnchorInfo();
                            // The arguments carry the source from getSourceType, the anchor's uin
                            // and name, the SDK type and the room ids.
                            Bundle bundle = new Bundle();
                            bundle.putInt("source", getSourceType());
                            bundle.putInt("video_width", mRoomContext.gameCount);
                            bundle.putInt("video_height", mRoomContext.gameIndex);
                            bundle.putLong("anchor_uin", mRoomContext.anchorInfo == null ? 0 : mRoomContext.anchorInfo.anchorUin);
                            bundle.putString("anchor_name", anchorInfo == null ? "" : anchorInfo.nickname);
                            bundle.putInt("sdk_type", mRoomContext.roomContext.avInfo.sdkType);

                            if (mRoomContext != null) {
                                bundle.putLong("room_id", mRoomContext.getMainRoomId());
                                bundle.putLong("subroom_id", mRoomContext.getSubRoomId());
                                if (mRoomContext.getRoom() != null) {
                                    bundle.putLong("explicit_uid", mRoomContext.anchorInfo.explicitUid);
                                }
                            }

                            fragment.setArguments(bundle);

                            fragment.setShortVideoListener(shortVideoListener);
                            // Exceptions from show are printed and swallowed. If show fails, the
                            // dismiss path runs and the state below is not set.
                            try {
                                fragment.show(fm, "lite_live_record");
                            } catch (Exception e) {
                                e.printStackTrace();
                                shortVideoListener.onDismiss();
                                return;
                            }

                            // Reached only when show returned without throwing.
                            setRoomFlag(true);

                            if(giftVisibleListener != null){
                                fragment.setOnGiftVisibleChangeCallback(giftVisibleListener);
                            }

                            mEnableAudioChangeFocus = false;
                            LogUtil.i("recordlogic", "mEnableAudioChangeFocus = " + mEnableAudioChangeFocus);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                onLinkMicGiftShow((LinkMicGiftShowEvent) event);
            }

            public void onLinkMicGiftShow(LinkMicGiftShowEvent event) {

            }
        });
    }

    /**
     * When no fragment has the tag, or it is another type, the result is dropped.
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data){
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag("lite_live_record");
        if (fragment != null && fragment instanceof LiveRecordDialogFragment) {
            ((LiveRecordDialogFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes the recording state into the room context that other room code shares.
     */
    private void setRoomFlag(boolean flag){
        mRoomContext.isRecording = flag;
    }
    @Override
    public void unInit() {
        super.unInit();
        // Only the gift listener is cleared here; the plugin clears the notifier itself.
        giftVisibleListener = null;
    }

    public void setBottomBlockVisibility(int visibility){
        if (bottomBlock != null) {
            bottomBlock.setVisibility(visibility);
        }
    }

    public void setEnterRoomEffectShown(int visibility) {
        if (enterRoomEffectView != null) {
            // Only 0 (View.VISIBLE) enables the effect view; INVISIBLE, GONE or any other value
            // disables it.
            if (0 == visibility) {
                enterRoomEffectView.setDisabled(false);
            } else {
                enterRoomEffectView.setDisabled(true);
            }
        }
    }

    // 2 while a game is running, otherwise 0 for the anchor and 1 for viewers
    private int getSourceType(){
        // Anchor and viewers both read the room's isGameRunning.
        if(mRoomContext.isAnchor()){
            if(mRoomContext.roomContext.gameEnabled && mRoomContext.roomContext.isGameRunning){
                return 2;
            }
            return 0;
        }else{
            if(mRoomContext.roomContext.gameEnabled && mRoomContext.roomContext.isGameRunning){
                return 2;
            }
            return 1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4099 with non-null data is handled; a missing topic extra gives null,
        // and that null is still posted.
        if (4099 == requestCode && data != null){
            String topic = data.getStringExtra("topic");
            NotificationCenter.getInstance().post(new ShortVideoTopicEvent(topic));
        }
    }
}
