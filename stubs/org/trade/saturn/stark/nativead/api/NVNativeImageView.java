// Replacement for the ad platform library's image view: shows the default drawable, then the
// image at the url once it has loaded; a url that doesn't load leaves the default.
package org.trade.saturn.stark.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.io.InputStream;
import java.net.URL;

public class NVNativeImageView extends ImageView {
    private volatile String url;

    public NVNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(final String url, int defaultResId) {
        this.url = url;
        setImageResource(defaultResId);
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (url.equals(NVNativeImageView.this.url)) {
                                    setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Not loaded: the default stays.
                }
            }
        });
    }
}
