package imaging;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable drawn with rounded corners (radius a tenth of its shorter side).
 */
public class RoundBitmapDrawable extends BitmapDrawable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final BitmapShader shader;
    public final Matrix matrix = new Matrix();
    public final RectF bitmapRect;
    public final RectF drawRect = new RectF();

    public RoundBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        drawRect.set(getBounds());
        matrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        float radius = Math.min(drawRect.width(), drawRect.height()) / 10f;
        canvas.drawRoundRect(drawRect, radius, radius, paint);
    }
}
