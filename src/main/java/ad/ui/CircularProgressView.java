/*
 * Draws a ring-shaped progress indicator: a full background circle, a progress arc whose sweep is
 * progress/max of a turn, and a centered text label from a pluggable formatter. onSizeChanged sets
 * the center, radius and inset arc bounds that both onDraw and updateShader read, so arcs and
 * gradient are placed only after the first layout. Setters store a value, refresh the matching
 * paint or shader, and invalidate to redraw. Progress is taken in milliseconds while setMax takes
 * seconds and stores milliseconds, which lets the default formatter show remaining whole seconds.
 */
package ad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.sdk.api.structure.LoadingProgressSaveState;

import strings.StringDecoder;

public class CircularProgressView extends View {

    private static final float FULL_CIRCLE_DEGREES = 360f;
    private static final float QUARTER_CIRCLE_DEGREES = 90f;
    private static final int START_ANGLE = -90;
    private static final int ROTATION_OFFSET = 45;
    public static final int SHADER_DEFAULT = 2;

    private static final float DEFAULT_MARGIN_DP = 4f;
    private static final float DEFAULT_TEXT_SIZE_DP = 15f;

    private static final float DEFAULT_STROKE_WIDTH_DP = 2f;

    /**
     * Hex color for the start, end and text colors, decoded by the static initializer before any
     * instance exists and parsed with Color.parseColor in initAttributes.
     */
    private static String defaultColorHex = "";

    private static final String reservedString = StringDecoder.decode(new byte[]{}, "");

    private static String backgroundColorHex = "";

    static {
        defaultColorHex = StringDecoder.decode(new byte[]{}, "");
        backgroundColorHex = StringDecoder.decode(new byte[]{}, "");
    }

    public static final int STYLE_DEFAULT = 2;

    private final RectF arcBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Rect textBounds = new Rect();

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Produces the label text on each draw; setting it to null hides the label.
     */
    private ProgressFormatter formatter = new DefaultProgressFormatter();

    /**
     * Half of the smaller padded side, set in onSizeChanged; it is read only by updateShader to
     * size the gradient rotation.
     */
    private float radius;

    private long progress;
    private long max;

    private float centerX;
    private float centerY;

    private int style;
    private int shader;
    private Paint.Cap cap;

    private int startColor;
    private int endColor;
    private int textColor;
    private int backgroundColor;

    /**
     * Canvas rotation in degrees applied to the arcs only; at 0 the arcs start at the canvas zero
     * angle, the three o'clock position.
     */
    private int startDegree;

    private float textSize;
    private float strokeWidth;


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15 dp at density 1.5 gives
     * 22.5 + 0.5 = 23 px.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    /**
     * Sets fixed defaults and does not read the attribute set; the three foreground colors start
     * equal, so updateShader first takes its plain-color branch.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        style = STYLE_DEFAULT;
        shader = SHADER_DEFAULT;

        cap = Paint.Cap.BUTT;

        textSize = dip2px(getContext(), DEFAULT_TEXT_SIZE_DP);
        strokeWidth = dip2px(getContext(), DEFAULT_STROKE_WIDTH_DP);

        startColor = Color.parseColor(defaultColorHex);
        endColor = Color.parseColor(defaultColorHex);
        textColor = Color.parseColor(defaultColorHex);

        backgroundColor = Color.parseColor(backgroundColorHex);
    }

    /**
     * Must run after initAttributes, since it copies the chosen text size, stroke width, colors
     * and cap into the three paints.
     */
    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(cap);

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(cap);
    }

    /**
     * Matching colors need no gradient, so any shader is cleared. Otherwise the default shader
     * mode builds a sweep gradient from startColor at angle 0 to endColor after a full turn; any
     * other mode sets the shader to null and the paint's current solid color shows.
     */
    private void updateShader() {
        if (startColor == endColor) {
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
            return;
        }

        Shader shader = null;
        if (this.shader == SHADER_DEFAULT) {
            // arc is in radians: strokeWidth 4 and radius 40 give 8 / π / 40 ≈ 0.064 rad, about
            // 3.6°.
            float arc = (float) (2 * strokeWidth / Math.PI / radius);
            // Rotation is zero only for BUTT caps with STYLE_DEFAULT; any other cap or style turns
            // the gradient back by arc converted to degrees.
            float rotate = -(cap == Paint.Cap.BUTT && style == STYLE_DEFAULT ? 0f : (float) Math.toDegrees(arc));

            shader = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0f, 1f});
            Matrix matrix = new Matrix();
            matrix.setRotate(rotate, centerX, centerY);
            shader.setLocalMatrix(matrix);
        }

        progressPaint.setShader(shader);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rotation is saved and restored around the arcs only, so the label stays upright
        // whatever startDegree is.
        canvas.save();
        canvas.rotate(startDegree, centerX, centerY);
        drawTrack(canvas);
        canvas.restore();

        drawLabel(canvas);
    }

    private void drawLabel(Canvas canvas) {
        // Nothing is drawn when there is no formatter or it returns null or empty text.
        if (formatter == null) return;

        CharSequence text = formatter.format(progress, max);
        if (TextUtils.isEmpty(text)) return;

        // Size and color are applied on every draw, so setProgressTextSize and
        // setProgressTextColor need no paint update of their own.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);
        // CENTER alignment centers the text horizontally; the baseline is moved down by half the
        // measured height, in integer math (21 px gives 10), to center it vertically.
        canvas.drawText(text, 0, text.length(), centerX, centerY + textBounds.height() / 2, textPaint);
    }

    private void drawTrack(Canvas canvas) {
        drawRing(canvas);
    }

    private void drawPie(Canvas canvas) {
        canvas.drawArc(arcBounds, 0f, FULL_CIRCLE_DEGREES, true, backgroundPaint);
        canvas.drawArc(arcBounds, 0f, progress * FULL_CIRCLE_DEGREES / max, true, progressPaint);
    }

    private void drawRing(Canvas canvas) {
        // The background is a full unfilled 360° arc; the progress arc starts at the same 0° and
        // sweeps progress * 360 / max in float math, e.g. 1800 of 5000 gives 129.6°.
        canvas.drawArc(arcBounds, 0f, FULL_CIRCLE_DEGREES, false, backgroundPaint);
        canvas.drawArc(arcBounds, 0f, progress * FULL_CIRCLE_DEGREES / max, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // arcBounds copies this padded rectangle, so a non-square view draws an oval, while radius
        // takes the smaller side.
        viewBounds.left = getPaddingLeft();
        viewBounds.top = getPaddingTop();
        viewBounds.right = w - getPaddingRight();
        viewBounds.bottom = h - getPaddingBottom();

        centerX = viewBounds.centerX();
        centerY = viewBounds.centerY();
        radius = Math.min(viewBounds.width(), viewBounds.height()) / 2f;

        arcBounds.set(viewBounds);

        // updateShader runs between set and inset so it sees the fresh center and radius; the
        // half-stroke inset then keeps the stroke, which is centered on the oval, inside the
        // padding, e.g. a 100 px box with a 4 px stroke gives bounds from 2 to 98.
        updateShader();
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only progress goes into the saved state; max, colors, style and other settings are not
        // stored.
        LoadingProgressSaveState savedState = new LoadingProgressSaveState(superState);

        savedState.progress = progress;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the object built by onSaveInstanceState; any other Parcelable type fails the
        // cast with ClassCastException.
        LoadingProgressSaveState savedState = (LoadingProgressSaveState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        setProgress(savedState.progress);

    }

    public interface ProgressFormatter {
        CharSequence format(long progress, long max);
    }


    private static final class DefaultProgressFormatter implements ProgressFormatter {

        /**
         * Pattern for String.format with one int argument, decoded once at class load.
         */
        private static String formatPattern = "";

        static {
            formatPattern = StringDecoder.decode(new byte[]{}, "");
        }

        @Override
        public CharSequence format(long progress, long max) {
            // Shows remaining whole seconds when progress and max are in milliseconds: max 5000
            // and progress 1200 give 3800 / 1000 = 3, since long division truncates.
            return String.format(formatPattern, (int) ((max - progress) / 1000));
        }
    }


    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.formatter = progressFormatter;
        invalidate();
    }

    /**
     * Repeats the bounds steps of onSizeChanged so the new stroke stays inside the padding; before
     * the first layout viewBounds is all zero.
     */
    public void setProgressStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);

        arcBounds.set(viewBounds);

        updateShader();
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
        invalidate();
    }

    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setProgressStartColor(int startColor) {
        this.startColor = startColor;

        // Rebuilds the gradient, because whether one is needed depends on both colors.
        updateShader();
        invalidate();

    }

    public void setProgressEndColor(int endColor) {
        this.endColor = endColor;

        updateShader();
        invalidate();
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setProgressBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(this.backgroundColor);
        invalidate();
    }

    /**
     * Both paints stay STROKE whatever the value; style only affects the gradient rotation, and
     * only when updateShader next runs.
     */
    public void setStyle(int style) {
        this.style = style;

        progressPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        invalidate();
    }

    public void setShader(int shader) {
        this.shader = shader;

        updateShader();
        invalidate();
    }

    /**
     * The gradient rotation also depends on cap but is not recomputed here; it changes at the next
     * updateShader call.
     */
    public void setCap(Paint.Cap cap) {
        this.cap = cap;

        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 5 becomes 5000; setProgress values are not
     * scaled.
     */
    public void setMax(long max) {
        this.max = max * 1000;
        invalidate();
    }
}
