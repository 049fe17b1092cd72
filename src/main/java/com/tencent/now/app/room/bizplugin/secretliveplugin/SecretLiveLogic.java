/*
 * Shows a one-time guide bubble to the anchor of a secret live room. When the room has a title and
 * the user is the anchor, showOnceBubble posts a task that shows the bubble 4 seconds later. That
 * task posts a second one that hides the bubble 5 seconds after that, and a tap hides it sooner.
 * Both tasks are posted with this object as the handler key, so ThreadCenter.clear in unInit drops
 * any that are still pending.
 */
package com.tencent.now.app.room.bizplugin.secretliveplugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.start.widget.bubbleview.BubbleTextVew;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

/**
 *   secret live page logic ui
 */
public class SecretLiveLogic  extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {


    private BubbleTextVew bubbleView;
    /**
     * Kept from init and read by showOnceBubble. It stays null if init returned early on a null
     * context, so showOnceBubble should only be called after a successful init.
     */
    private RoomContext roomContext8;

    @Override
    public void init(Context context, RoomContext roomContext)
    {
        if(roomContext == null)
        {
            return;
        }
        super.init(context, roomContext);
        roomContext8 = roomContext;
        bubbleView = ((BubbleTextVew)findViewById(R.id.secret_live_bubble_once));

    }

    /**
     * Timeline for one call: the text is set and the bubble shown at about 4000 ms, then hidden at
     * about 9000 ms. Each call posts its own pair of tasks.
     */
    public void showOnceBubble(){
        //show bubble only anchor and has room title
       if(!TextUtils.isEmpty(roomContext8.roomTitle) && roomContext8.isAnchor()){
               ThreadCenter.postDelayedUITask(this, new Runnable() {
                   @Override
                   public void run() {
                       if(bubbleView!=null){
                           bubbleView.setText(AppRuntime.getContext().getString(R.string.secret_dec_once));
                           bubbleView.setVisibility(View.VISIBLE);
                           bubbleView.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   bubbleView.setVisibility(View.GONE);
                               }
                           });
                           //5 seconds later hide bubble
                           ThreadCenter.postDelayedUITask(SecretLiveLogic.this, new Runnable() {
                               @Override
                               public void run() {
                                   bubbleView.setVisibility(View.GONE);
                               }
                           }, 5000);

                       }

                   }
               },4000);
       }
    }

    @Override
    public void unInit() {
        super.unInit();
        ThreadCenter.clear(this);
    }
}
