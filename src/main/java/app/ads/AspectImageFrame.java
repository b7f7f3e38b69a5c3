/*
 * Makes a frame whose width always follows its height at a 4:7 ratio, and fills it with a
 * center-cropped image loaded from a URL with a cover drawable on top. onMeasure takes the height
 * from the parent's spec and sets the width from it. setImageUrl adds the image view and then the
 * cover view, so the cover draws above the image.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.util.ResourceUtils;

public class AspectImageFrame extends FrameLayout {

    public AspectImageFrame(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST, but 0 for UNSPECIFIED, so
        // under an unspecified height both sides come out as 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childHeightSize = getMeasuredHeight();

        // Width is fixed to 4/7 of the measured height
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childHeightSize * 4 / 7), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

        // The EXACTLY specs force the children to match the computed 4:7 box instead of the
        // parent's original constraints.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageUrl(String url) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        InnerImageLoader.getInstance()
                .loadImage(imageView, url);
        // Each call adds one more image and one more cover view and keeps the views added by
        // earlier calls.
        addView(imageView, lp);

        View shade = new ImageView(getContext());
        shade.setBackgroundResource(ResourceUtils.getDrawableByName(getContext(), "tp_img_cover"));
        // Added after the image, so FrameLayout draws this cover drawable over it.
        addView(shade, lp);
    }
}
