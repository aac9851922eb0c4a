/*
 * Helper of the ad stand-ins in stubs/: fetches an image off the main thread and shows it.
 */
package com.ixsazo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class ImageDownload {
    private ImageDownload() {
    }

    /**
     * Nothing happens for a null url; a failed download leaves the view as it is.
     */
    public static void show(final String url, final ImageView view) {
        if (url == null || view == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // The view keeps its old picture.
                }
            }
        }).start();
    }
}
