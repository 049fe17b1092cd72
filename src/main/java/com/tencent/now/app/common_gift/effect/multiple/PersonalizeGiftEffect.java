package com.tencent.now.app.common_gift.effect.multiple;

import com.tencent.now.app.common_gift.effect.IEffect;

/**
 * The effect kind of personalized (drawn) gifts: its place in BaseGiftPriorityStrategy's ranking. No effect of this kind
 * is made in this build.
 */
public abstract class PersonalizeGiftEffect implements IEffect {
}
