// Stand-in for the Play Games service (play-services-base is not served here): only what the game calls.
package com.google.android.gms.common.images;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public final class ImageManager {

    public static ImageManager create(Context context) {
        return new ImageManager();
    }

    /** Nothing is fetched: the view gets a placeholder image. */
    public void loadImage(ImageView imageView, Uri uri) {
        imageView.setImageResource(android.R.drawable.star_big_on);
    }
}
