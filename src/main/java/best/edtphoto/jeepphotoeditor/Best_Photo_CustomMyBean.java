package best.edtphoto.jeepphotoeditor;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One committed stroke. It keeps its own copies, since the view resets its path, inverts its
 * matrix in place and changes its paint after the stroke is stored.
 */
public class Best_Photo_CustomMyBean {
    private final Path path;
    private final Matrix matrix;
    private final Paint paint;

    public Best_Photo_CustomMyBean(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Path getPath() {
        return path;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }
}
