/*
 * Ranks queued tasks by where their type sits in a fixed list of effect classes, and lets effects
 * flagged high priority take the first slot.
 */
package com.tencent.now.app.common_gift.gift.strategy;

import com.tencent.now.app.common_gift.effect.IEffect;
import com.tencent.now.app.common_gift.effect.multiple.ComboGiftEffect;
import com.tencent.now.app.common_gift.effect.multiple.LuxuryGiftEffect;
import com.tencent.now.app.common_gift.effect.multiple.MeleeVIPEffect;
import com.tencent.now.app.common_gift.effect.multiple.PersonalizeGiftEffect;
import com.tencent.now.app.common_gift.effect.multiple.RoomEnterEffect;
import com.tencent.now.app.common_gift.queue.IPriorityStrategy;
import com.tencent.now.app.common_gift.queue.ITask;

import java.util.ArrayList;

public class BaseGiftPriorityStrategy implements IPriorityStrategy {

    private ArrayList<Class<? extends ITask>> classPriorities = new ArrayList<>();

    /**
     * Resulting indexes: IEffect 0, LuxuryGiftEffect 1, RoomEnterEffect 2, ComboGiftEffect 3,
     * PersonalizeGiftEffect 4, MeleeVIPEffect 5; reordering these lines changes every rank.
     */
    public BaseGiftPriorityStrategy() {
        classPriorities.add(IEffect.class);
        classPriorities.add(LuxuryGiftEffect.class);//高级礼物
        classPriorities.add(RoomEnterEffect.class);
        classPriorities.add(ComboGiftEffect.class);
        classPriorities.add(PersonalizeGiftEffect.class);//个性化礼物
        classPriorities.add(MeleeVIPEffect.class);
    }

    @Override
    public int getPriority(ITask task) {
        //获取当前任务的类型 是否是IEffect
        if (task instanceof IEffect && ((IEffect) task).isHighPriority()) {
            return classPriorities.indexOf(IEffect.class);
        }
        // Matches the exact runtime class, so a subclass or an unlisted task type gets -1 from
        // indexOf.
        return classPriorities.indexOf(task.getClass());
    }
}
