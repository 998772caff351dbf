/*
 * Lets the user erase parts of a shared bitmap, or paint parts back, and returns the edited copy.
 * The image is read from Best_Photo_Constant.bitmap and shown in an EraserView. The view switches
 * between a pan, pinch-zoom and rotate mode and a drawing mode. In drawing mode each finished
 * stroke is pushed onto the activity's undoStack. Undo, redo and reset rebuild the result bitmap
 * by replaying that stack over the source image. On Next the result is written back to
 * Best_Photo_Constant.bitmap and the activity finishes with RESULT_OK.
 */
package best.edtphoto.jeepphotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import best.photo.cutshape.Best_Photo_Constant;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;

public class Best_Photo_ErasePhotoActivity extends Activity {


    /**
     * True while the view is in drawing mode; init() starts the view in pan mode, so this starts
     * false to match.
     */
    boolean iszoom=false;
    /**
     * Set only by the Next button; onBackPressed reads it to pick RESULT_OK or RESULT_CANCELED.
     */
    boolean isres=false;
    /**
     * Committed strokes in drawing order; reErase replays them all from the first, so order
     * decides the result.
     */
    ArrayList<Best_Photo_CustomMyBean> undoStack = new ArrayList<>();
    /**
     * Strokes removed by undo; any new stroke in drawing mode clears it, so redo only works
     * straight after undo.
     */
    ArrayList<Best_Photo_CustomMyBean> redoStack = new ArrayList<>();

    /**
     * Holds the most recently created instance of this activity, set in onCreate and cleared when
     * that instance is destroyed.
     */
    public static Activity activity;

    private ImageView btnBack, btnNext, imgZoom, iv_reset, iv_repair, imgRedo,imgUndo;
    private Bitmap bmp;
    private SeekBar seek1, seek2;
    EraserView drawImg;
    LinearLayout slider,ln1;
    private InterstitialAd iad;

    @Override
    protected void onResume() {

        // A new interstitial is created and loaded on every resume; Back and Next show it only if
        // loading has finished.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_erase_photo);
        activity=this;
        init();
        click();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (iad.isLoaded()) {
                    iad.show();
                }
            }
        });
        iv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slider.setVisibility(View.GONE);
                drawImg.reset();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result bitmap is stored in the shared field read by init(), so later screens
                // receive the edited pixels.
                Best_Photo_Constant.bitmap =drawImg.resultBitmap;
                isres=true;
                setResult(RESULT_OK);
                finish();
                if (iad.isLoaded()) {
                    iad.show();
                }
            }
        });

    }

    private void click() {
        // Listeners are attached after init() has set the seek bar progress, so those initial
        // values do not reach the view's fields.
        imgUndo.setOnClickListener(new UndoClickListener());
        imgRedo.setOnClickListener(new RedoClickListener());
        imgZoom.setOnClickListener(new ZoomClickListener());
        iv_repair.setOnClickListener(new RepairClickListener());
        seek1.setOnSeekBarChangeListener(new StrokeSeekListener());
        seek2.setOnSeekBarChangeListener(new CursorSeekListener());
    }


    private void init() {
        // The bitmap comes from a shared static field, not from the intent extras; the view needs
        // it non-null once it is laid out.
        bmp=Best_Photo_Constant.bitmap;
        imgRedo = findViewById(R.id.redo);
        imgUndo = findViewById(R.id.undo);
        imgZoom = findViewById(R.id.imgZoom);
        btnBack = findViewById(R.id.btnBack);
        iv_reset = findViewById(R.id.iv_reset);
        iv_repair = findViewById(R.id.iv_repair);
        btnNext = findViewById(R.id.btnNext);
        seek1 = findViewById(R.id.seek1);
        seek2 = findViewById(R.id.seek2);
        slider = findViewById(R.id.slider);

        // Progress 25 is at the StrokeSeekListener cutoff, so the brush keeps the constructor's
        // radius of 25 until the bar moves above 25.
        seek1.setProgress(25);

        // Progress 70 maps to a cursor offset of 70 × 2 = 140, the same value the view's
        // constructor sets.
        seek2.setProgress(70);

        ln1 = findViewById(R.id.ln1);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        drawImg = new EraserView(this, getApplicationContext(), bmp);
        ln1.addView(drawImg, lp);

        // Starts in pan and zoom mode, so first touches move the image instead of erasing it.
        drawImg.zoom();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // RESULT_OK is used only if Next was pressed earlier; otherwise the caller sees a cancel.
        if(!isres) {
            setResult(RESULT_CANCELED);
        }else
        {
            setResult(RESULT_OK);
        }
        finish();
    }


    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            onBackPressed();
        }
    }






    class EraserClickListener implements View.OnClickListener {
        public void onClick(View v) {
            slider.setVisibility(View.VISIBLE);
            // In drawing mode the view draws strokes with its own screen-to-bitmap matrix, so that
            // inverse is rebuilt here from the current imageMatrix.
            drawImg.eraser();
            if (drawImg.isToggle() && drawImg.resultBitmap != null) {
                drawImg.imageMatrix.invert(drawImg.inverseMatrix);                    }
        }

    }
    class UndoClickListener implements View.OnClickListener {
        public void onClick(View v) {
            slider.setVisibility(View.GONE);

            // The inverse is recomputed afterwards because pan mode may have changed imageMatrix
            // since the last stroke.
            drawImg.undo();
            if(drawImg.isToggle() && drawImg.resultBitmap != null)
                drawImg.imageMatrix.invert(drawImg.inverseMatrix);
        }
    }

    class RedoClickListener implements View.OnClickListener {
        public void onClick(View v) {
            slider.setVisibility(View.GONE);

            drawImg.redo();
            if (drawImg.isToggle() && drawImg.resultBitmap != null) {
                drawImg.imageMatrix.invert(drawImg.inverseMatrix);

            }
        }
    }

    class RepairClickListener implements View.OnClickListener {
        public void onClick(View v) {
            slider.setVisibility(View.GONE);

            // Repair paints with a shader built from the source bitmap, so strokes restore
            // original pixels in place of clearing them.
            drawImg.repair();
            if (drawImg.isToggle() && drawImg.resultBitmap != null) {
                drawImg.imageMatrix.invert(drawImg.inverseMatrix);

            }
            Toast.makeText(Best_Photo_ErasePhotoActivity.this, "Draw on Image to Repair", Toast.LENGTH_SHORT).show();
        }
    }

    class ZoomClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Each tap flips between modes: from drawing back to pan and zoom, or from pan into
            // erasing with the size slider shown.
            if(iszoom)
            {
                imgZoom.setImageResource(R.drawable.eraser1_unpress);
                iszoom=false;
                slider.setVisibility(View.GONE);
                drawImg.zoom();
            }
            else
            {
                imgZoom.setImageResource(R.drawable.zoom);
                iszoom=true;
                slider.setVisibility(View.VISIBLE);
                drawImg.eraser();
                if (drawImg.isToggle() && drawImg.resultBitmap != null)
                    drawImg.imageMatrix.invert(drawImg.inverseMatrix);
            }
        }
    }

    class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {
            // Values of 25 or less are ignored. For example, progress 60 gives a stroke width of
            // 60 and a cursor radius of 30, so the cursor circle matches the stroke.
            if (progress > 25) {
                drawImg.erasePaint.setStrokeWidth(progress);
                drawImg.strokeRadius = progress / 2f;
            }
            drawImg.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }

    class CursorSeekListener implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekbar, int progress,
                                      boolean fromUser) {
            // The cursor and the stroke point are drawn this many pixels above the finger, so
            // progress 50 puts them 100 px above the touch.
            drawImg.cursorOffset = progress * 2;
            drawImg.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekbar) {
        }

        public void onStopTrackingTouch(SeekBar seekbar) {
        }
    }
    /**
     * Draws the working bitmap through imageMatrix. In drawing mode it writes the current stroke
     * into that bitmap through maskCanvas, which uses the inverse matrix.
     */
    public class EraserView extends View {

        // Gesture states used while the view is in zoom/move mode.
        private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_ZOOM = 2;
        /**
         * Same size as the source bitmap; it is null until onSizeChanged runs, and onDraw shows a
         * placeholder text until then.
         */
        public Bitmap resultBitmap;
        /**
         * imageMatrix maps bitmap pixels to view pixels; savedMatrix is the snapshot that each
         * move event restarts from, so transforms do not pile up.
         */
        public Matrix imageMatrix, savedMatrix;
        Paint erasePaint;
        Paint cursorPaint;
        final Best_Photo_ErasePhotoActivity eraserActivity;
        private Shader shader;
        private int viewWidth, viewHeight;
        private Bitmap sourceBitmap;
        public Context context;
        int touchMode;
        PointF startPoint, midPoint;
        float startSpacing;
        float[] pointerCoords = null;
        float currentDegree, startDegree;
        /**
         * Canvas backed by resultBitmap; every stroke and every replay draws here.
         */
        Canvas maskCanvas;

        private Path strokePath;
        private float lastX, lastY;
        private Bitmap bitmap, cursorBitmap;
        int cursorOffset;
        float cursorX, cursorY;
        /**
         * Start values put the cursor at (50, 100 − 140) = (50, −40), above the top edge, until
         * the first touch.
         */
        float touchX = 50, touchY = 100;
        float strokeRadius;
        float cursorScale;
        Matrix inverseMatrix, cursorMatrix;
        /**
         * false means pan, zoom and rotate; true means strokes are drawn with erasePaint.
         */
        boolean toggled;
        float lastDegree=0f;
        float lastSpacing=0f;

        public boolean isToggle() {
            return toggled;
        }

        public void setToggle(boolean toggle) {
            this.toggled = toggle;
            invalidate();
        }

        public void zoom() {
            setToggle(false);
        }

        public void eraser() {
            setToggle(true);
            erasePaint.setColor(Color.TRANSPARENT);
            // CLEAR mode turns the pixels under the stroke fully transparent in resultBitmap.
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            erasePaint.setShader(null);
        }

        public void repair() {
            setToggle(true);
            shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The shader is drawn through maskCanvas's inverseMatrix, so pairing it with
            // imageMatrix lines source pixels up with result pixels; it uses imageMatrix as it is
            // at this call.
            shader.setLocalMatrix(new Matrix(imageMatrix));
            erasePaint.setShader(shader);
            erasePaint.setColor(Color.WHITE);
            erasePaint.setXfermode(null);
        }

        public void undo() {
            if (!eraserActivity.undoStack.isEmpty()) {
                // The newest stroke moves to the redo stack, and the bitmap is rebuilt from what
                // is left.
                eraserActivity.redoStack.add(eraserActivity.undoStack.remove(eraserActivity.undoStack.size()-1));
                reErase();
                invalidate();
            }
        }

        public void redo() {
            if (!eraserActivity.redoStack.isEmpty()) {
                eraserActivity.undoStack.add(eraserActivity.redoStack.remove(eraserActivity.redoStack.size()-1));
                reErase();
                invalidate();
            }
        }

        public void reset() {
            eraserActivity.redoStack.clear();
            eraserActivity.undoStack.clear();
            // With both stacks empty, the replay leaves only the source image.
            reErase();
            invalidate();

            Toast.makeText(Best_Photo_ErasePhotoActivity.this,"Reset Successfully", Toast.LENGTH_SHORT).show();

        }

        class ResetConfirmListener implements DialogInterface.OnClickListener {
            public void onClick(final DialogInterface dialog, final int id) {
                eraserActivity.redoStack.clear();
                eraserActivity.undoStack.clear();
                reErase();
                invalidate();
                dialog.dismiss();
            }
        }

        class DismissListener implements DialogInterface.OnClickListener {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

        @SuppressLint("NewApi")
        private void doNothing() {
        }

        public void reErase() {
            // The identity matrix makes the source bitmap cover resultBitmap exactly, pixel for
            // pixel.
            maskCanvas.setMatrix(new Matrix());
            // Clearing first stops erased areas of the old result from showing through transparent
            // parts of the source.
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            maskCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            Iterator<Best_Photo_CustomMyBean> iterator = eraserActivity.undoStack.iterator();
            while (iterator.hasNext()) {
                Best_Photo_CustomMyBean drawPiece = iterator.next();

                // Each stroke is replayed with the matrix and paint it was stored with, so strokes
                // made at different zoom levels land where they were drawn.
                maskCanvas.setMatrix(drawPiece.getMatrix());
                maskCanvas.drawPath(drawPiece.getPath(), drawPiece.getPaint());
            }
        }

        public EraserView(Best_Photo_ErasePhotoActivity eraserActivity, Context context, Bitmap bitmap) {
            super(context);

            this.eraserActivity = eraserActivity;
            this.toggled = true;
            this.context = context;

            imageMatrix = new Matrix();
            savedMatrix = new Matrix();
            touchMode = MODE_NONE;
            startPoint = new PointF();
            midPoint = new PointF();
            startSpacing = 1f;
            pointerCoords = null;
            startDegree = 0.0f;
            currentDegree = 0.0f;

            this.cursorOffset = 140;
            this.strokeRadius = 25f;
            this.bitmap = bitmap;
            this.cursorScale = 0.0f;
            this.touchX = 50;
            this.touchY = 100;


            erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            erasePaint.setStyle(Paint.Style.STROKE);
            erasePaint.setColor(context.getResources().getColor(R.color.themecolor));
            erasePaint.setDither(true);
            erasePaint.setStrokeJoin(Paint.Join.ROUND);
            erasePaint.setStrokeWidth(strokeRadius * 2);
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setStrokeWidth(5);
            cursorPaint.setColor(context.getResources().getColor(R.color.themecolor));

            strokePath = new Path();

            cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point);

            cursorMatrix = new Matrix();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            viewWidth = w;
            viewHeight = h;

            // Layout size is known only here, so the fit scale and the result bitmap are built on
            // each size change, and the undo history is cleared.
            setBitmap(bitmap);
        }

        private void setBitmap(Bitmap bitmap) {
            this.sourceBitmap = bitmap;
            this.resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            float xScale = (float) viewWidth / bitmap.getWidth();
            float yScale = (float) viewHeight / bitmap.getHeight();
            // The larger ratio fills the whole view and may crop one side. For example, a 540×540
            // image in a 1080×1920 view gives scales 2 and about 3.56, so 3.56 is used.
            float scale = xScale > yScale ? xScale : yScale;

            imageMatrix.setScale(scale, scale);
            maskCanvas = new Canvas(resultBitmap);
            inverseMatrix = new Matrix();
            imageMatrix.invert(inverseMatrix);

            // The result starts as an exact copy of the source; strokes then change it in place.
            maskCanvas.drawBitmap(bitmap, 0, 0, null);

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(imageMatrix));

            eraserActivity.undoStack.clear();
            eraserActivity.redoStack.clear();

            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if(resultBitmap != null) {
                canvas.drawBitmap(resultBitmap, imageMatrix, null);

                if (toggled) {
                    this.cursorX = touchX;
                    // The brush cursor sits cursorOffset pixels above the finger so the finger
                    // does not hide the area being edited.
                    this.cursorY = touchY - cursorOffset;

                    // Scales the cursor image to the brush diameter; a radius of 25 with a 100 px
                    // wide image gives a scale of 0.5.
                    cursorScale = 2 * strokeRadius / cursorBitmap.getWidth();
                    cursorMatrix.setScale(cursorScale, cursorScale);
                    cursorMatrix.postTranslate(cursorX - strokeRadius, cursorY - strokeRadius);

                    canvas.drawCircle(cursorX, cursorY, strokeRadius, cursorPaint);
                    canvas.drawBitmap(cursorBitmap, cursorMatrix, null);
                    // Small dot under the finger itself; the radius uses integer division, so a
                    // 1080 px wide view gives 27.
                    canvas.drawCircle(touchX, touchY, viewWidth / 40, cursorPaint);

                    maskCanvas.setMatrix(inverseMatrix);
                    // The stroke in progress is drawn into the result on every frame while the
                    // finger moves, and the path is given in view coordinates. The inverse matrix
                    // maps it to bitmap pixels.
                    maskCanvas.drawPath(strokePath, erasePaint);
                }
            } else {
                this.erasePaint.setTextSize(50);
                canvas.drawText("No image", this.viewWidth / 4, this.viewHeight / 2, this.erasePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            this.touchX = event.getX();
            this.touchY = event.getY();

            float x = this.touchX;
            // Stroke points use the same upward offset as the cursor, so editing happens under the
            // cursor, not under the finger.
            float y = this.touchY - this.cursorOffset;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if(!toggled) {
                        this.savedMatrix.set(this.imageMatrix);
                        this.startPoint.set(event.getX(), event.getY());
                        this.touchMode = MODE_MOVE;
                    } else {
                        // A new stroke starts a new branch of history, so undone strokes can no
                        // longer be redone.
                        if(!eraserActivity.redoStack.isEmpty())
                            eraserActivity.redoStack.clear();
                        startStroke(x, y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if(toggled)
                        endStroke();
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if(!toggled) {
                        this.startSpacing = computeSpacing(event);
                        // Pinches narrower than 10 px are not treated as a zoom, since the scale
                        // divides by this spacing.
                        if (this.startSpacing > 10f) {
                            this.savedMatrix.set(imageMatrix);
                            computeMidpoint(midPoint, event);
                            this.touchMode = MODE_ZOOM;
                        }
                        // These coordinates are only checked for null later; having them enables
                        // rotation during the pinch.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        this.startDegree = computeAngle(event);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // touchMode is not reset here, so after one finger lifts, move events stay in
                    // zoom handling until the next first-finger down.
                    break;

                case MotionEvent.ACTION_MOVE:
                    if(!toggled) {
                        if(this.touchMode != MODE_MOVE) {
                            if (this.touchMode == MODE_ZOOM) {
                                float newDist = computeSpacing(event);

                                Log.d("TAG", "onTouchEvent: "+newDist);
                                if (newDist > 10f) {
                                    this.imageMatrix.set(savedMatrix);
                                    // The scale is relative to the spacing at pinch start and is
                                    // applied to the saved matrix. For example, 200 px growing to
                                    // 300 px gives 1.5× about the pinch midpoint.
                                    float scale = newDist / startSpacing;
                                    this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                                }
                                if (this.pointerCoords != null) {
                                    currentDegree = computeAngle(event);
                                    // Rotation is the change in finger angle since pinch start,
                                    // about the view centre; going from 0° to 30° turns the image
                                    // 30°.
                                    this.imageMatrix.postRotate(currentDegree - startDegree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                                    break;
                                }
                            }
                        }

                        // In move mode the image follows the first finger's offset from where it
                        // went down, starting again from the saved matrix each time.
                        this.imageMatrix.set(this.savedMatrix);
                        this.imageMatrix.postTranslate((event.getX() - startPoint.x), (event.getY() - startPoint.y));

                    } else {
                        moveStroke(x, y);
                    }

                    break;
            }

            invalidate();

            return true;
        }

        private void startStroke(float x, float y) {
            strokePath.reset();
            strokePath.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        private void moveStroke(float x, float y) {

            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);

            // Moves under 4 px on both axes are dropped to cut down on tiny segments.
            if (dx >= 4 || dy >= 4) {
                // Curving to the midpoint with the previous point as control smooths the line;
                // from (100,100) to (110,100) the curve ends at (105,100).
                strokePath.quadTo(lastX, lastY, (x + lastX) / 2,
                        (y + lastY) / 2);
                lastX = x;
                lastY = y;
            }
        }

        private void endStroke() {
            // Finishes the path at the last accepted point, which the smoothing curve has not yet
            // reached.
            strokePath.lineTo(lastX, lastY);
            // The stroke is stored with the current inverse matrix and paint so reErase can replay
            // it later.
            eraserActivity.undoStack.add(new Best_Photo_CustomMyBean(strokePath, this.inverseMatrix, this.erasePaint));
            strokePath.reset();
        }

        private float computeAngle(MotionEvent event) {
            // When the event has no second pointer, reading it throws, and the last good angle is
            // returned instead.
            float angle = lastDegree;
            try {
                float d1 = event.getY(0) - event.getY(1);
                float d2 = event.getX(0) - event.getX(1);
                // atan2 of the y and x differences between the two fingers, in degrees; fingers
                // level left to right give 180°.
                double radians = Math.atan2(d1, d2);
                Log.d("TAG", "computeAngle: "+(float) Math.toDegrees(radians));
                lastDegree = (float) Math.toDegrees(radians);
                angle = (float) Math.toDegrees(radians);
            }catch (Exception ex){
            }

            return angle;
        }

        @SuppressLint("FloatMath")
        private float computeSpacing(MotionEvent event) {

            // Falls back to the last good spacing when the second pointer cannot be read, so
            // zooming continues without a jump.
            float spacing=lastSpacing;
            try{
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                Log.d("TAG", "computeSpacing: "+Math.sqrt(x * x + y * y));

                lastSpacing=(float) Math.sqrt(x * x + y * y);
                spacing = (float) Math.sqrt(x * x + y * y);
            }catch (Exception e){
            }
            return spacing;

        }

        private void computeMidpoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            // The pinch midpoint is used as the fixed point for scaling.
            point.set(x / 2, y / 2);
        }
    }
}
