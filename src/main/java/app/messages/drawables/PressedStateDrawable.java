/*
 * Color drawable that reacts to the pressed state. When that state flips, it recolors the owning
 * message's bubble and swaps its image between the normal and pressed drawables. It assumes it is
 * a ChatMessageBackground and that the bubble view's background is a RoundRectDrawable; otherwise
 * the casts throw ClassCastException.
 */
package app.messages.drawables;

import android.graphics.drawable.ColorDrawable;

public abstract class PressedStateDrawable extends ColorDrawable {

    /**
     * Last pressed state seen, so work is done only when the state actually flips.
     */
    public boolean pressed;

    public PressedStateDrawable(int color) {
        super(color);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public boolean onStateChange(int[] states) {
        // A null state array is treated as empty, which means not pressed.
        int len = states == null ? 0 : states.length;
        boolean isPressed = false;
        for (int i = 0; i < len; i++) {
            if (states[i] == android.R.attr.state_pressed) {
                isPressed = true;
                break;
            }
        }

        if (pressed != isPressed) {
            pressed = isPressed;
            // Swap the bubble color and the image of the owning message view
            if (pressed) {
                // The bubble is recolored through the shared paint of its RoundRectDrawable
                // background, then invalidated so it redraws.
                int pressedColor  = ((ChatMessageBackground)this).messageView.pressedBubbleColor;
                RoundRectDrawable drawable = (RoundRectDrawable) ((ChatMessageBackground)this).messageView.bubbleView.getBackground();
                drawable.paint.setColor(pressedColor);
                drawable.invalidateSelf();
                ((ChatMessageBackground)this).messageView.imageView.setImageDrawable(((ChatMessageBackground)this).messageView.pressedImageDrawable);
            } else {
                int normalColor = ((ChatMessageBackground) this).messageView.bubbleColor;
                RoundRectDrawable drawable = (RoundRectDrawable) ((ChatMessageBackground)this).messageView.bubbleView.getBackground();
                drawable.paint.setColor(normalColor);
                drawable.invalidateSelf();
                ((ChatMessageBackground)this).messageView.imageView.setImageDrawable(((ChatMessageBackground)this).messageView.imageDrawable);
            }
            ((ChatMessageBackground)this).messageView.bubbleView.invalidate();
            ((ChatMessageBackground)this).messageView.imageView.invalidate();
        }
        // Returns true even when nothing changed.
        return true;
    }

    @Override
    public boolean setState(int[] stateSet) {
        return super.setState(stateSet);
    }
}
