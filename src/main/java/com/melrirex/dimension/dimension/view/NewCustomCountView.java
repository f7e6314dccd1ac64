/*
 * A rounded badge that draws a count: a filled background inside a stroked ring, with the number
 * centered. A count of 9 or less gives a circle; larger counts widen it to a pill sized for two
 * digits. Above 99 it shows an ellipsis, and 0 or less draws nothing. setCount stores the value
 * and triggers both measuring and drawing again, because the width depends on it.
 */
package com.melrirex.dimension.dimension.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrirex.dimension.R;

public class NewCustomCountView extends View {

    private Context mContext;
    private int mBgColor, mTextColor, mStrokeColor, mTextSize, mStrokeWidth;
    /**
     * Inner rectangle for the filled background, inset by the full stroke width.
     */
    RectF mCircleRect = new RectF();
    /**
     * Outer rectangle for the ring, inset by half the stroke so the centered stroke stays inside
     * the view.
     */
    RectF mRingRect = new RectF();
    private int mCount;
    private Paint mStrokePaint, mBackgroundPaint, mTextPaint;
    private int mRadius;
    /**
     * How much narrower than the natural pill the badge is drawn when the count has two or more
     * digits; it scales with the text size.
     */
    private int mdecreaseWidth;

    public NewCustomCountView(Context context) {
        this(context, null);
    }

    public NewCustomCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCustomCountView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int defaultStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.dp_750_2);
        int defaultStrokeColor = getResources().getColor(R.color.white);
        int defaultTextSize = getResources().getDimensionPixelOffset(R.dimen.sp_750_20);
        int defaultTextColor = getResources().getColor(R.color.white);
        int defaultBgColor = getResources().getColor(R.color.color_new_count);
        int defaultDecreaseWidth = getResources().getDimensionPixelOffset(R.dimen.dp_750_16);
        int defaultRadius = getResources().getDimensionPixelOffset(R.dimen.dp_750_30);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable
                .NewCustomCountView, defStyleAttr, 0);
        //将dp转为px（注意字体不变）
        mStrokeWidth = ta.getDimensionPixelOffset(R.styleable.NewCustomCountView_strokeWidth, defaultStrokeWidth);
        mStrokeColor = ta.getColor(R.styleable.NewCustomCountView_strokeColor, defaultStrokeColor);
        mTextSize = ta.getDimensionPixelOffset(R.styleable.NewCustomCountView_textSize, defaultTextSize);
        mTextColor = ta.getColor(R.styleable.NewCustomCountView_textColor, defaultTextColor);
        mBgColor = ta.getColor(R.styleable.NewCustomCountView_bgColor, defaultBgColor);
        // The radius attribute is halved, so it acts as the badge's diameter. With the default of
        // dp_750_30, mRadius is half that size and a one-digit badge is dp_750_30 across.
        mRadius = ta.getDimensionPixelOffset(R.styleable.NewCustomCountView_radius, defaultRadius)/2;
        // Scales the default decrease by the text-size ratio. For example, with a text size of 40
        // px, a default of 20 px and a default decrease of 16 px, mdecreaseWidth is 40 / 20 * 16 =
        // 32.
        mdecreaseWidth = (int) ((double)mTextSize/(double)defaultTextSize*defaultDecreaseWidth);
        // The TypedArray must be recycled after all attributes are read; the paints are built
        // afterwards because they use these values.
        ta.recycle();
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mStrokePaint = new Paint();
        mBackgroundPaint = new Paint();
        mTextPaint = new Paint();

        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mBgColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 大圆的宽度
        mRingRect.set(mStrokeWidth / 2f, mStrokeWidth / 2f, w - mStrokeWidth / 2f, h - mStrokeWidth / 2f);
        // 圆的宽度
        mCircleRect.set(mStrokeWidth, mStrokeWidth, w - mStrokeWidth, h - mStrokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs from the parent are ignored; the size set below depends only on the
        // count and the attributes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width, height;
        // Counts from 10 up, including those shown as an ellipsis, get the pill width. For
        // example, with "99" measuring 24 px, a height of 30 and a decrease of 16, the width is 24
        // + 30 - 16 = 38.
        if (mCount <= 9) {
            width = height = mRadius * 2;
        } else {
            height = mRadius * 2;
            //字符长度为2时(最大值)为基线，并相应缩短长度（也可不断循环，然后根据paint的实际measureText获取）
            width = (int) mTextPaint.measureText("99") + height - mdecreaseWidth;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A count of 0 or less leaves the badge empty, though it still takes up its measured size.
        if (mCount > 0) {

            // 上下居中计算
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Centers the text box vertically: top is negative, so (h - (bottom - top)) / 2 - top
            // moves the baseline down. For example, h = 30, top = -18 and bottom = 5 give (30 -
            // 23) / 2 + 18 = 21.5, truncated to 21.
            int baseLineY = (int) ((getMeasuredHeight() - fm.bottom + fm.top) / 2 - fm.top);

            int width = getWidth();
            // Half the height as the corner radius makes the ends fully round, giving a circle
            // when width equals height and a pill otherwise.
            int bgRadius = getHeight() / 2;

            // The fill is drawn first, with the radius reduced by the stroke width to match its
            // smaller rectangle, and the ring is drawn over it.
            canvas.drawRoundRect(mCircleRect, bgRadius - mStrokeWidth, bgRadius - mStrokeWidth, mBackgroundPaint);
            canvas.drawRoundRect(mRingRect, bgRadius, bgRadius, mStrokePaint);

            String text = "";
            if (mCount <= 99) {
                text = mCount + "";
                // Each text is centered horizontally by subtracting half its measured width from
                // the view's center.
                canvas.drawText(text, width / 2 - mTextPaint.measureText(text) / 2, baseLineY, mTextPaint);
            } else {
                text = "···";
                canvas.drawText(text, width / 2 - mTextPaint.measureText(text) / 2, baseLineY, mTextPaint);
            }
        }
    }

    /**
     * 设置数量
     *
     * @param count
     */
    public void setCount(int count) {
        mCount = count;
        // requestLayout is needed because crossing from 9 to 10 changes the width; invalidate
        // redraws the new number.
        requestLayout();
        invalidate();
    }

    public int getMessageCount(){
        return mCount;
    }
}
