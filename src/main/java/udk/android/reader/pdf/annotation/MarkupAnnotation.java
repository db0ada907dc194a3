package udk.android.reader.pdf.annotation;

import android.graphics.Paint;

import com.unidocs.commonlib.util.CommonUtil;

import java.util.List;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.text.TextLine;

/**
 * Base class to represent markup type annotation.
 */
public abstract class MarkupAnnotation extends Annotation {
    
    private List<TextLine> quads;
    private Paint paint;

    /**
     * setQuads can be overridden, and an override runs here before the subclass constructor body
     * does.
     */
    public MarkupAnnotation(PDF pdf, int pageIndex, double[] coords, List<TextLine> quads) {

        super(pdf, pageIndex, coords);

        setQuads(quads);
        
        // Icon-based annotations get no paint, so getPaint() returns null for them.
        if (!isIconBased()) {
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }
    
    protected final Paint getPaint() {
        
        return this.paint;
    }
    
    public void setQuads(List<TextLine> quads) {
        
        this.quads = quads;
    }

    public final List<TextLine> getQuads() {

        return this.quads;
    }

    // Quads intersection hit test.
    @Override
    public final boolean hitTest(float zoom, float x, float y) {

        // Null or empty quads never hit. Otherwise any quad that holds the point (in page units)
        // counts as a hit.
        if (!CommonUtil.isEmpty(quads)) {

            for (TextLine q : quads) {

                if (q.contains(x / zoom, y / zoom, 0)) {

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final void setStrokeColor(int color) {
        
        super.setStrokeColor(color);
        
        // The paint is null for icon-based annotations. It takes getColor() rather than the raw
        // argument.
        if (paint != null) {
            
            paint.setColor(this.getColor());
        }
    }
}
