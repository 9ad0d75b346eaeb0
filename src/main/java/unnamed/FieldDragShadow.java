package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.aldanor.islarica.R;

/**
 * Drag shadow for a colonist taken off a building or an occupied tile: a worker figure half the
 * size of the field, held at its centre.
 */
public final class FieldDragShadow extends View.DragShadowBuilder {

    private final Drawable worker;

    public FieldDragShadow(View view) {
        super(view);
        worker = ContextCompat.getDrawable(view.getContext(), R.drawable.worker);
        // The platform refuses a shadow without area, so it is at least one pixel.
        int size = Math.max(1, Math.min(view.getWidth(), view.getHeight()) / 2);
        worker.setBounds(0, 0, size, size);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        int size = worker.getBounds().width();
        shadowSize.set(size, size);
        shadowTouchPoint.set(size / 2, size / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        worker.draw(canvas);
    }
}
