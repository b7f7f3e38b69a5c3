/*
 * Calls ImageBitmap.readPixels after replacing each argument whose bit is set in a mask with its
 * default value.
 */
package androidx.compose.ui.graphics;

public abstract class sDdOC_2 {
    
    static {
        ImageBitmap.Companion companion = ImageBitmap.Companion;
    }

    /**
     * Calls readPixels, filling in default values for the arguments flagged in the mask.
     */
    public static void A(
            ImageBitmap receiver,
            int[] buffer, 
            int startX, 
            int startY, 
            int width, 
            int height, 
            int bufferOffset, 
            int stride, 
            int mask, 
            Object handler)
    {
        // A non-null handler is rejected with UnsupportedOperationException before any argument is
        // resolved or any pixel is read.
        if (handler != null)
        {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: readPixels");
        }
        
        int actualStartX = startX;
        int actualStartY = startY;
        int actualWidth = width;
        int actualHeight = height;
        int actualBufferOffset = bufferOffset;
        int actualStride = stride;

        // Apply defaults for the arguments whose mask bit is set
        if ((mask & 2) != 0) actualStartX = 0;
        if ((mask & 4) != 0) actualStartY = 0;
        // Bit 8 takes the bitmap's full width, and bit 16 takes its full height.
        if ((mask & 8) != 0) actualWidth = receiver.getWidth();
        if ((mask & 16) != 0) actualHeight = receiver.getHeight();
        if ((mask & 32) != 0) actualBufferOffset = 0;
        // Runs after the width default is applied, so the stride follows the resolved width. For
        // example, mask 8|64 on a bitmap 100 pixels wide gives a width of 100 and a stride of 100.
        if ((mask & 64) != 0) actualStride = actualWidth;

        receiver.readPixels(buffer, actualStartX, actualStartY, actualWidth, actualHeight, actualBufferOffset, actualStride);
    }
}
