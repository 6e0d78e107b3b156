/*
 * Blurs a bitmap in place with the RenderScript intrinsic blur. The pixels are wrapped in an input
 * allocation, the intrinsic writes its result into a second allocation of the same type, and that
 * result is copied back over the caller's bitmap. The same bitmap object is then returned. The
 * finally block runs on success and on exceptions, releasing whichever RenderScript objects were
 * created before any failure.
 */
package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {

        //Create RenderScript
        RenderScript renderScript = null;
        //Create allocation types
        Allocation input = null;
        Allocation output = null;
        //Create Intrinsic Script
        ScriptIntrinsicBlur blurScript = null;

        try {
            renderScript = RenderScript.create(context);

            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());

            input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // Reusing the input's type gives the output the same width, height and element, which
            // the copy back into the bitmap relies on.
            output = Allocation.createTyped(renderScript, input.getType());

            // U8_4 is four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap.
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

            blurScript.setInput(input);

            // The intrinsic accepts radii greater than 0 and up to 25, and throws for values
            // outside that range.
            blurScript.setRadius(radius);

            blurScript.forEach(output);
            // copy the blurred output back into the source bitmap
            output.copyTo(bitmap);
            return bitmap;
        } finally {
            if (renderScript != null) {
                renderScript.releaseAllContexts();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
        }
    }
}
