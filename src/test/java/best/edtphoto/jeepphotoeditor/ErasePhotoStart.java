/*
 * Renders the eraser screen for a real photo file and saves its whole window as a PNG that can be
 * looked at.
 */
package best.edtphoto.jeepphotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import best.photo.cutshape.Best_Photo_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The start: stands in for the calling screen, hands the photo named by -Dimage over and writes
 * the screen that Android shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class ErasePhotoStart {
    @Test
    public void start() throws Exception {
        // The photo goes in the slot before the activity is built, as the view is set up from it.
        Best_Photo_Constant.bitmap = BitmapFactory.decodeStream(new FileInputStream(System.getProperty("image")));
        // The decor view covers the whole window, including everything the layout put on screen.
        View screen = Robolectric.buildActivity(Best_Photo_ErasePhotoActivity.class).setup().get()
                .getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The printed absolute path shows where the file landed, as target is relative to the
        // working directory.
        System.out.println(file.getAbsolutePath());
    }
}
