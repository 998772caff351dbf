/*
 * Exercises the eraser activity under Robolectric through its buttons, touches and seek bars, and
 * checks the edited bitmap, the image matrix and the undo and redo stacks that the activity and
 * its view expose. Each test begins with a new activity built after a 100 by 100 photo, red on the
 * left half and blue on the right, is put in the shared static slot. Strokes are given in photo
 * coordinates and mapped through the view's image matrix to screen points, so pixel checks can
 * name photo positions. Tests expect touches to pan and pinch until the zoom button switches the
 * view to erase mode.
 */
package best.edtphoto.jeepphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import best.photo.cutshape.Best_Photo_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErasePhotoActivityTest {
    /**
     * Kept so results can be compared against the photo the activity was given.
     */
    private Bitmap photo;
    private Best_Photo_ErasePhotoActivity activity;
    /**
     * The activity's drawing view, whose matrix, paint, bitmap and offset fields the tests read
     * directly.
     */
    private Best_Photo_ErasePhotoActivity.EraserView view;

    /** The calling screen: a 100 x 100 photo, red on the left half and blue on the right. */
    @Before
    public void start() {
        // Red fills the whole bitmap, then the clip limits blue to columns 50 to 99, so (45, y)
        // stays red and (55, y) turns blue.
        photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(50, 0, 100, 100);
        canvas.drawColor(Color.BLUE);
        Best_Photo_Constant.bitmap = photo;
        // setup() carries the activity through create, start, resume and visible, so the view is
        // laid out with a size before any touch.
        activity = Robolectric.buildActivity(Best_Photo_ErasePhotoActivity.class).setup().get();
        view = activity.drawImg;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** One touch event with a pointer at each (x, y) pair, followed by a frame of the screen. */
    private void touch(int action, float... xy) {
        // Integer division pairs the values, so four values give two pointers and a trailing odd
        // value is dropped.
        int count = xy.length / 2;
        int[] ids = new int[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the coordinates come meta state 0, precision 1 in x and y, then zero device id,
        // edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 1, 1, 0, 0, 0, 0));
        // Drawing a frame after each event lets any work the view does while drawing take effect
        // before the next event or assertion.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger stroke along row y of the photo from x1 to x2, with the finger cursorOffset below. */
    private void stroke(float x1, float x2, float y) {
        float[] from = {x1, y}, to = {x2, y};
        // Maps the photo points to screen points with the current matrix, e.g. at scale 4 with no
        // translation, photo (30, 40) becomes (120, 160).
        view.imageMatrix.mapPoints(from);
        view.imageMatrix.mapPoints(to);
        // The finger sits cursorOffset pixels below the mapped row, and the erase is expected at
        // the point above it.
        float fingerY = from[1] + view.cursorOffset;
        touch(MotionEvent.ACTION_DOWN, from[0], fingerY);
        // Moves step 10 screen pixels, so the last one may stop short of to[0]; the UP event lands
        // on the end point.
        for (float x = from[0]; x <= to[0]; x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, fingerY);
        }
        touch(MotionEvent.ACTION_UP, to[0], fingerY);
    }

    private int alpha(int x, int y) {
        // An alpha of 0 at a photo pixel means the stroke erased it.
        return Color.alpha(view.resultBitmap.getPixel(x, y));
    }

    private float value(int index) {
        // getValues fills the 3 by 3 matrix row by row, and index is a Matrix constant such as
        // MSCALE_X.
        float[] values = new float[9];
        view.imageMatrix.getValues(values);
        return values[index];
    }

    @Test
    public void opensWithACopyOfThePhotoInPanMode() {
        assertSame(view, ((android.view.ViewGroup) activity.findViewById(R.id.ln1)).getChildAt(0));
        assertNotSame(photo, view.resultBitmap);
        assertTrue(photo.sameAs(view.resultBitmap));
        // The photo is expected to be scaled by the larger ratio so it covers the view, e.g. a 480
        // by 800 view gives max(4.8, 8) = 8.
        float larger = Math.max(view.getWidth() / 100f, view.getHeight() / 100f);
        assertTrue(view.getHeight() > 0);
        assertEquals(larger, value(Matrix.MSCALE_X), 1e-4);
        assertFalse(view.isToggle());
        assertEquals(View.GONE, activity.slider.getVisibility());
    }

    @Test
    public void panAndPinchMoveTheImageButNotThePixels() {
        float scale = value(Matrix.MSCALE_X), dx = value(Matrix.MTRANS_X);
        // A one-finger drag of (30, 20) should move the x translation by exactly 30.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 120);
        assertEquals(dx + 30, value(Matrix.MTRANS_X), 1e-3);

        // The pointer index 1 in the action bits makes this the second finger landing, 100 pixels
        // to the right of the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        // The fingers end 200 apart on a vertical line, twice the start distance and turned 90
        // degrees, so the scale doubles and the skew becomes nonzero.
        touch(MotionEvent.ACTION_MOVE, 150, 100, 150, 300);
        // mapRadius(1) gives the scale factor even with rotation in the matrix.
        assertEquals(2 * scale, view.imageMatrix.mapRadius(1), 1e-3);
        assertNotEquals(0, value(Matrix.MSKEW_Y), 1e-3);
        touch(MotionEvent.ACTION_UP, 150, 100);
        assertTrue(photo.sameAs(view.resultBitmap));
    }

    @Test
    public void eraseClearsThePixelsAboveTheFinger() {
        click(R.id.imgZoom);
        assertTrue(view.isToggle());
        assertEquals(View.VISIBLE, activity.slider.getVisibility());
        assertEquals(R.drawable.zoom, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.imgZoom)).getDrawable()).getCreatedFromResId());

        stroke(30, 70, 40);
        assertEquals(0, alpha(50, 40));
        // Photo row under the finger is 40 + offset / scale, e.g. scale 4 and offset 100 give 65;
        // that row must keep its pixel.
        int fingerRow = (int) ((40 * value(Matrix.MSCALE_Y) + view.cursorOffset) / value(Matrix.MSCALE_Y));
        assertEquals(photo.getPixel(50, fingerRow), view.resultBitmap.getPixel(50, fingerRow));
        assertEquals(1, activity.undoStack.size());
    }

    @Test
    public void repairPaintsThePhotoBack() {
        click(R.id.imgZoom);
        stroke(30, 70, 40);
        // Repair takes colour from the photo at each position, so the row comes back red left of
        // 50 and blue right of it.
        click(R.id.iv_repair);
        stroke(30, 70, 40);
        assertEquals(Color.RED, view.resultBitmap.getPixel(45, 40));
        assertEquals(Color.BLUE, view.resultBitmap.getPixel(55, 40));
    }

    @Test
    public void slidersSetBrushSizeAndCursorOffset() {
        ((SeekBar) activity.findViewById(R.id.seek1)).setProgress(60);
        // Progress 60 sets the stroke width to 60 and the stroke radius to half of it.
        assertEquals(60, view.erasePaint.getStrokeWidth(), 0);
        assertEquals(30, view.strokeRadius, 0);
        ((SeekBar) activity.findViewById(R.id.seek1)).setProgress(20);
        assertEquals(60, view.erasePaint.getStrokeWidth(), 0);

        ((SeekBar) activity.findViewById(R.id.seek2)).setProgress(50);
        // The cursor offset is expected at twice the progress.
        assertEquals(100, view.cursorOffset);
    }

    @Test
    public void undoThenRedo() {
        click(R.id.imgZoom);
        stroke(30, 70, 40);
        click(R.id.undo);
        // Undo restores the photo pixel and moves the stroke to the redo stack; redo moves it back
        // and erases again.
        assertEquals(photo.getPixel(50, 40), view.resultBitmap.getPixel(50, 40));
        assertEquals(1, activity.redoStack.size());
        click(R.id.redo);
        assertEquals(0, alpha(50, 40));
        assertEquals(1, activity.undoStack.size());
        assertTrue(activity.redoStack.isEmpty());
    }

    @Test
    public void resetRestoresThePhoto() {
        click(R.id.imgZoom);
        stroke(30, 70, 40);
        // Two strokes and one undo leave an entry on each stack, so reset is seen to clear both.
        stroke(30, 70, 60);
        click(R.id.undo);
        click(R.id.iv_reset);
        assertTrue(activity.undoStack.isEmpty());
        assertTrue(activity.redoStack.isEmpty());
        assertTrue(photo.sameAs(view.resultBitmap));
        assertEquals("Reset Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextHandsTheResultOn() {
        click(R.id.imgZoom);
        stroke(30, 70, 40);
        click(R.id.btnNext);
        // Next hands on the view's own bitmap object, not a copy.
        assertSame(view.resultBitmap, Best_Photo_Constant.bitmap);
        assertEquals(0, Color.alpha(Best_Photo_Constant.bitmap.getPixel(50, 40)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonAndBackKeyCancel() {
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Builds a new activity and view, replacing the fields, so the back key is tried
        // separately.
        start();
        // A down and an up are both sent, as the system delivers the back key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void undoAndRedoOnEmptyStacksChangeNothing() {
        click(R.id.undo);
        click(R.id.redo);
        assertTrue(activity.undoStack.isEmpty());
        assertTrue(photo.sameAs(view.resultBitmap));
    }

    @Test
    public void aNewStrokeEmptiesTheRedoStack() {
        click(R.id.imgZoom);
        stroke(30, 70, 40);
        click(R.id.undo);
        // A new stroke after undo clears the redo stack, so redo does nothing and row 40 stays
        // restored.
        stroke(30, 70, 60);
        assertTrue(activity.redoStack.isEmpty());
        click(R.id.redo);
        assertEquals(1, activity.undoStack.size());
        assertEquals(photo.getPixel(50, 40), view.resultBitmap.getPixel(50, 40));
    }

    @Test
    public void imgZoomSwitchesBackToPanMode() {
        click(R.id.imgZoom);
        // A second click returns to pan mode, so the later stroke only moves the image and leaves
        // no undo entry.
        click(R.id.imgZoom);
        assertFalse(view.isToggle());
        assertEquals(View.GONE, activity.slider.getVisibility());
        assertEquals(R.drawable.eraser1_unpress, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.imgZoom)).getDrawable()).getCreatedFromResId());
        stroke(30, 70, 40);
        assertTrue(activity.undoStack.isEmpty());
        assertTrue(photo.sameAs(view.resultBitmap));
    }
}
