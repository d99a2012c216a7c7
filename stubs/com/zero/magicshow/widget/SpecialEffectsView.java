/*
 * Stand-in for the effect view the layout activity_picture_edit holds as special_effects_view
 * (the code names no class for it; it came with com.zero.magicshow, not served): shows an effect
 * picture over the photo; startEffect() brings it in with a fade and a slight zoom.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class SpecialEffectsView extends ImageView {

    private static final long EFFECT_MILLIS = 800L;

    public SpecialEffectsView(Context context) {
        super(context);
    }

    public SpecialEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the effect in: the picture fades in while it settles from a slight zoom. */
    public void startEffect() {
        AnimationSet effect = new AnimationSet(true);
        effect.addAnimation(new AlphaAnimation(0f, 1f));
        effect.addAnimation(new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        effect.setDuration(EFFECT_MILLIS);
        startAnimation(effect);
    }
}
