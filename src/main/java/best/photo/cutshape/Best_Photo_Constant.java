package best.photo.cutshape;

import android.graphics.Bitmap;

/**
 * Holds the photo handed between screens: the caller puts it here before starting the eraser, and
 * Next writes the edited result back.
 */
public class Best_Photo_Constant {
    public static Bitmap bitmap;
}
