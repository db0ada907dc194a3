/*
 * Quiz widget drawn over a form field. It draws a highlight outline, then the markCode mark when
 * quizState is positive. When the quiz is on, it adds a result mark chosen from the annotation
 * flags. A mark is either a shape or symbol that drawMark fits into the widget bounds, or a cached
 * image stretched over the bounds. A fallback typeface is loaded once per class from a system font
 * file, if the file exists, and set on each instance's text paint.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.File;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FormField;
import udk.android.reader.pdf.quiz.QuizManager;
import udk.android.reader.resources.images.ImageCache;
import udk.android.util.ErrorLogger;
import udk.android.util.GeometryUtil;

/**
 * Quiz widget. It draws the quiz mark and, with the quiz on, a mark chosen from the
 * annotation flags.
 */
public class QuizAnnotation extends AbstractWidgetAnnotation {

	// For cjk characters
	private static Typeface fallbackTypeface;
	
	static {
		
		// Null means no fallback: if the font file is missing or fails to load, text paints keep
		// the default typeface.
		fallbackTypeface = null;
		
		try {
			
			File typefaceFile = new File("/system/fonts/DroidSansFallback.ttf");
			
			if (typefaceFile.exists()) {
				
				fallbackTypeface = Typeface.createFromFile(typefaceFile);
			}
			
		} catch(Throwable t) {
			
			// Any Throwable, Errors included, is only logged, so loading the class still succeeds.
			ErrorLogger.log(t);
		}
	}
    
    /**
     * Stored and returned by setText and getText; draw never reads it.
     */
    private String text;
    /**
     * Any value above zero makes draw paint the markCode mark. Zero or less draws none.
     */
    private int quizState;
    /**
     * Shared base paint. drawMark copies it before it changes the colour, size or style, while
     * setColor changes it in place.
     */
    private Paint textPaint;
    private Paint outlinePaint;
    /**
     * The mark type passed to drawMark while quizState is positive. It starts at 0, which is the
     * check mark.
     */
    private int markCode;

    public QuizAnnotation(PDF pdf, int pageIndex, double[] coords,
        FormField formField, int formIndex) {

        super(pdf, pageIndex, coords, formField, formIndex);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(2.0f);
        // 40 is also the side of the shape box in drawMark and the divisor used to scale the
        // symbol offsets there.
        textPaint.setTextSize(40.0f);
        
        if (fallbackTypeface != null) {
        	
        	textPaint.setTypeface(fallbackTypeface);
        }
    }
    
    /**
     * Draws a mark type into the bounds at scaleFactor. Type 3 is a cross and 50 a circle, both
     * drawn in a 40 by 40 box fitted to 90% of the bounds. Types 0, 1, 2, 4, 5 and 6 are symbol
     * glyphs fitted into a shrunk box. Any other type draws nothing. A non-null markColor replaces
     * the paint colour.
     */
    private void drawMark(Canvas canvas, float scaleFactor, int type, Integer markColor) {
    	
        RectF b = this.getBounds(scaleFactor);
        
        if (b != null) {
        	
            Paint p = this.textPaint;
            
            if (markColor != null) {
            	
            	p = new Paint(this.textPaint);
            	p.setColor(markColor);
            }
            
            float fontSize = this.getFontSize();
            // A positive font size on the annotation replaces the text size and turns off fitting
            // for symbols.
            boolean customFont = fontSize > 0.0f;
            
            if (customFont) {
            	
            	p = new Paint(p);
            	p.setTextSize(this.getFontSize());
            }
            
            float skewX = 0.0f;
            float skewY = 0.0f;
            float boxScale = 1.0f;
            String symbol = null;
            
            if (type == 3 || type == 50) {	//  x or circle
            	
    			RectF r = GeometryUtil.scaleRect(b, 0.9f);
    			RectF shapeBounds = new RectF(0, 0, 40, 40);
    			// sc is the factor that fits the 40-unit box into r. The translate centres the
    			// scaled box on r.
    			float sc = GeometryUtil.getFitScale(new RectF(shapeBounds), r);
    			canvas.save();
    			canvas.translate(r.centerX() - shapeBounds.width() * sc / 2.0f, 
    					r.centerY() - shapeBounds.height() * sc / 2.0f);
    			canvas.scale(sc, sc);
    			
    			if (type == 3) {
    				
    				canvas.drawLine(shapeBounds.left, shapeBounds.top, shapeBounds.right, shapeBounds.bottom, p);
    				canvas.drawLine(shapeBounds.left, shapeBounds.bottom, shapeBounds.right, shapeBounds.top, p);
    				
    			} else {
    				
	    			// Prevent cached resource from being mutated.
	    			if (p == this.textPaint) {
	    				
	    				p = new Paint(p);
	    			} 
	    			
	    			p.setStyle(Paint.Style.STROKE);
	    			
    				canvas.drawOval(shapeBounds, p);
    			}

	    		canvas.restore();
	    		
            } else {
            
	            switch (type) {
					case 0: 
					symbol = "\u2713";
		            // skewX and skewY shift the glyph in unscaled text units before the canvas
		            // scale applies. Each symbol has its own pair and its own box shrink factor.
		            skewX = -9;
		            skewY = -3;
		            boxScale = 0.9f;
		            break;
		
					case 1:
					symbol = "\u2714";
		            skewX = -7;
		            skewY = -3;
		            boxScale = 0.9f;
		            break;
	                
					case 2:
					symbol = "\u25CF";
		            skewX = -3;
		            skewY = 6;
		            boxScale = 0.80f;
		            break;
		            
					case 4:
					symbol = "\u25C6";
					skewX = -2;
		            skewY = 5;
		            boxScale = 0.80f;
		            break;
		            
					case 6:
					symbol = "\u2605";
					skewX = -3;
					skewY = -2;
		            boxScale = 0.80f;
		            break;
		            
					case 5:
					symbol = "\u25A0";
					skewX = -3;
		            skewY = 6;
		            boxScale = 0.80f;
		            break;
	            }
	            
	            if (customFont) {
	            	
	            	// The offsets are given for size 40, so they scale with the font. For example,
	            	// font size 20 turns -9 and -3 into -4.5 and -1.5.
	            	skewX *= fontSize / 40f;
	            	skewY *= fontSize / 40f;
	            }
	            
	            if (symbol != null) {
	            	
		            RectF r = GeometryUtil.scaleRect(b, boxScale);	            
			            
		            Rect bounds = new Rect();
		            
		            // Measure stuff
		            p.getTextBounds(symbol, 0, 1, bounds);
		            
		            // With a custom font, the glyph is scaled only by the page scale and keeps its
		            // set size. Otherwise it is fitted into r. The translate centres the measured
		            // glyph box on r.
		            float sc = customFont ?
		            		scaleFactor : GeometryUtil.getFitScale(new RectF(bounds), r);
		            canvas.save();
		            canvas.translate(r.centerX() - bounds.width() * sc / 2.0f, 
		        		r.centerY() - bounds.height() * sc / 2.0f);
		            
		            canvas.scale(sc, sc);
		            // Drawing at y equal to the glyph height plus skewY moves the baseline down by
		            // the measured height, so the glyph sits in the translated box.
		            canvas.drawText(symbol, skewX, skewY + bounds.height(), p);		            
		            canvas.restore();
	            }
            }
        }
    }

    /**
     * Stretches the named ImageCache image over the whole widget bounds, ignoring the image's
     * aspect ratio.
     */
    private void drawImageMark(Canvas canvas, float scaleFactor, String imageName) {
    	
        RectF b = this.getBounds(scaleFactor);
        
        if (b != null) {
        	
        	Bitmap bm = ImageCache.getInstance().getBitmap(imageName);
            canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), b, null);
        }
    }    
    
    public final void setQuizState(int state) {

        this.quizState = state;
    }

    @Override
    public final void draw(Canvas canvas, float scaleFactor) {

        // The outline is drawn first, so marks paint over it. Its paint is made once, with the
        // colour current at that time.
        if (this.isHighlighted()) {

            if (outlinePaint == null) {

                outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                outlinePaint.setColor(getColor());
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(2.0f);
            }

            canvas.drawRect(this.getBounds(scaleFactor), outlinePaint);
        }

        // The markCode mark and the flag result mark below can both be drawn in the same pass.
        if (this.quizState > 0) {
        	
        	this.drawMark(canvas, scaleFactor, this.markCode, null);
        }
    	
    	if (LibConfiguration.enableQuiz) {
    		
    	    // The first matching mark wins. Correct shows a circle or the right image, wrong a
    	    // cross or the wrong image, and answer a check mark or the option image.
    	    AnnotationFlags f = getFlags();
            
            if (f != null) {
            	
            	if (f.isCorrect()) {
            	    
            	    if (LibConfiguration.useQuizMarkImages) {
                        
                        this.drawImageMark(canvas, scaleFactor, "quiz_markRight");
                	    
                	} else {
                	    
                        // Circle
                        this.drawMark(canvas, scaleFactor, 50, Color.RED);
                	}
            	
            	} else if (f.isWrong()) {
            	    
            	    if (LibConfiguration.useQuizMarkImages) {
                        
                        this.drawImageMark(canvas, scaleFactor, "quiz_markWrong");                        
                    
            	    } else {
            	        
            	        // Cross
            	        this.drawMark(canvas, scaleFactor, 3, Color.RED); 
            	    }
            	    
            	} else if (f.isAnswer()) {
            	    
            	    if (LibConfiguration.useQuizAnswerImage) {
            	        
            	        this.drawImageMark(canvas, scaleFactor, "quiz_rightOption");
                    
            	    } else {
            	        
            	        // Check mark
                        this.drawMark(canvas, scaleFactor, 0, Color.RED);
                    }
            	}
            }
    	}
    }

    public final void setText(String text) {

        this.text = text;
    }

    public final int getQuizState() {

        return this.quizState;
    }

    public final String getText() {

        return this.text;
    }

    /**
     * Keeps the text paint in step with the annotation colour. Copies made in drawMark pick up the
     * change on the next draw, but the cached outline paint does not.
     */
    @Override
    public final void setColor(int color) {
        
        super.setColor(color);
        this.textPaint.setColor(color);
    }
    
    public final void setMarkCode(int markId) {
        
    	this.markCode = markId;
    }
    
    @Override
    public final boolean isEnabled() {
    
        if (LibConfiguration.enableQuiz) {
    
            // Prepared on every call, before the question lookup. Question fields are never
            // enabled while the quiz is on.
            getPdf().prepareQuiz();
            
            if (QuizManager.isQuestionField(this.getFormField())) {
    
                return false;
            }
        }
    
        return super.isEnabled();
    }

    /**
     * Reports interactive whatever the enabled state is.
     */
    @Override
    public final boolean isInteractive() {
    
        return true;
    }
}
