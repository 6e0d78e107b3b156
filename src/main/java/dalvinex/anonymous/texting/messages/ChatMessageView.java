/*
 * Builds the bubble's drawables from two colours read from XML. The body gets a rounded rectangle,
 * and the arrow gets a white triangle bitmap tinted once for the normal colour and once for the
 * pressed colour. The child views exist only after inflation, so all lookups and drawable setup
 * wait for onFinishInflate.
 */
package dalvinex.anonymous.texting.messages;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.messages.drawables.ChatMessageBackground;
import app.messages.drawables.RoundRectDrawable;
import app.messages.drawables.TintedBitmapDrawable;
import dalvinex.anonymous.texting.R;

/**
 * A chat bubble: a rounded body (child @id/chat_bubble) and a small arrow (child
 * @id/chat_bubble_arrow), both in bubbleColor. Its own background is a ChatMessageBackground,
 * which switches body and arrow to pressedBubbleColor while the bubble is pressed.
 */
public class ChatMessageView extends RelativeLayout {

    public View bubbleView;
    public ImageView imageView;
    public int bubbleColor;
    public int pressedBubbleColor;
    public Drawable imageDrawable;
    public Drawable pressedImageDrawable;

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatMessageView);
        // Unset attributes fall back to white for the normal colour and light grey for the pressed
        // colour.
        bubbleColor = a.getColor(R.styleable.ChatMessageView_bubbleColor, Color.WHITE);
        pressedBubbleColor = a.getColor(R.styleable.ChatMessageView_pressedBubbleColor, Color.LTGRAY);
        a.recycle();
        // The view's own fill is transparent, so only the body and arrow show colour.
        setBackground(new ChatMessageBackground(this, Color.TRANSPARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        float density = getResources().getDisplayMetrics().density;
        bubbleView = findViewById(R.id.chat_bubble);
        // The corner radius is 8 dp, converted to pixels with the screen density.
        bubbleView.setBackground(new RoundRectDrawable(bubbleColor, 8 * density));

        // A white triangle; the tinted drawables colour it like the body.
        int size = (int) (10 * density + 0.5f);
        // A square arrow bitmap 10 dp wide, rounded to whole pixels: at density 2.75, 27.5 + 0.5
        // gives 28 px.
        Bitmap arrow = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        // The path runs across the full top edge, then down to the bottom centre, giving a
        // triangle that points down.
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(size / 2f, size);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(arrow).drawPath(path, paint);
        imageDrawable = new TintedBitmapDrawable(getResources(), arrow, bubbleColor);
        // Both tinted drawables share the one bitmap; only the tint differs.
        pressedImageDrawable = new TintedBitmapDrawable(getResources(), arrow, pressedBubbleColor);
        imageView = findViewById(R.id.chat_bubble_arrow);
        imageView.setImageDrawable(imageDrawable);
    }
}
