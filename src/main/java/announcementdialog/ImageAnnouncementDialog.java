package announcementdialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * An image announcement: the picture downloaded to the app's external files
 * (&lt;image name&gt;.png).
 */
public class ImageAnnouncementDialog extends AnnouncementDialog {
    private String imagePath;

    public ImageAnnouncementDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The image's name, as AnnouncementNetUtil.loadImage saved it. */
    public void setImagePath(String imgName) {
        imagePath = new File(getContext().getExternalFilesDir(null), imgName + ".png").getPath();
    }

    @Override
    protected View createContent(Context context) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        return image;
    }
}
