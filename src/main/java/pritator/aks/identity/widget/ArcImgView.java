package pritator.aks.identity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose bottom edge is an arc bulging downwards: the sides end a sixth of the
 * height above the bottom, the middle reaches the bottom.
 */
public class ArcImgView extends AppCompatImageView {

    private Path path = new Path();

    public ArcImgView(Context context) {
        super(context);
    }

    public ArcImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float arcHeight = height / 6f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height - arcHeight);
        // The control point lies an arc height below the bottom, so the curve's lowest point is the bottom edge's middle.
        path.quadTo(width / 2f, height + arcHeight, 0, height - arcHeight);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
