package com.fendalia.animate_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendalia.animate_image.webp.WebpDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebpImageViewTest {

    /**
     * anim.webp: three 12x8 frames, red, green and blue, 100 ms each, looping.
     */
    @Test
    public void animatedWebpPlaysFrameByFrameInAnImageView() throws Exception {
        org.robolectric.android.controller.ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(activity.getCacheDir(), "anim.webp");
        try (InputStream in = getClass().getResourceAsStream("anim.webp")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        Glide.with(activity).as(WebpDrawable.class).load(file).into(view);

        List<Integer> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (shown.size() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (view.getDrawable() instanceof WebpDrawable) {
                WebpDrawable drawable = (WebpDrawable) view.getDrawable();
                if (!drawable.isVisible()) {
                    // The host window never reports itself visible here; the view is told so.
                    view.onVisibilityAggregated(true);
                }
                int color = drawable.getDrawFrame().getPixel(5, 4);
                if (shown.isEmpty() || shown.get(shown.size() - 1) != color) {
                    shown.add(color);
                }
            }
            Thread.sleep(5);
        }
        WebpDrawable drawable = (WebpDrawable) view.getDrawable();
        assertEquals(3, drawable.getFrameCount());
        assertEquals(12, drawable.getIntrinsicWidth());
        assertTrue(drawable.isRunning());
        assertEquals(Color.RED, (int) shown.get(0));
        assertEquals(Color.GREEN, (int) shown.get(1));
        assertEquals(Color.BLUE, (int) shown.get(2));
        assertEquals(Color.RED, (int) shown.get(3));
    }
}
