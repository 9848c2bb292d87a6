// Stand-in for pl.droidsonroids.gif.GifImageView (native only: the served android-gif-drawable AAR needs its
// own .so): a plain ImageView, as the layouts inflate it; a GIF source shows as the still image Android decodes.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
