/*
 * Shrinks the text size until the current text fits inside the view's measured area minus compound
 * padding. Every change to the text, size limits, line limits or view size goes through reAdjust
 * to adjustTextSize, which does nothing until initialize has run and onMeasure has been called at
 * least once. The size is found by a binary search over whole pixel sizes, from the minimum up to
 * the stored maximum. For each size, SizeTesterImpl lays the text out with its own copy of the
 * view's paint and reports whether it fits. Results can be cached by text length, and the chosen
 * size is applied through the superclass so the stored maximum is kept.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {

    private static final String TAG = AutoResizeTextView.class.getSimpleName();

    private static final boolean DLOG = false;

    // Minimum text size for this text view
    private float mMinTextSize = 10f;

    // Cached copy of the original text size
    private float mMaxTextSize;

    /**
     * Size caching is off by default and is turned on only through enableSizeCache.
     */
    private boolean mDisableSizeCache = true;

    // Indicators
    private boolean mInitiallized = false;
    /**
     * Set by the first onMeasure, because until then the measured width and height are not usable
     * and every adjustment is skipped.
     */
    private boolean mMeasured = false;

    /**
     * Marks that there is no line limit; SizeTesterImpl checks the line count only when mMaxLines
     * differs from this value.
     */
    private static final int NO_LINE_LIMIT = -1;

    // Default constructor override
    public AutoResizeTextView(Context context) {
        super(context);
        initialize();
    }

    // Default constructor when inflating from XML file
    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    // Default constructor override
    public AutoResizeTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Runs after the superclass constructor, so the text size read here is the size set during
     * inflation and becomes the upper bound of the search.
     */
    private void initialize() {
        mMaxTextSize = getTextSize();
        mAvailableSpaceRect = new RectF();
        mTextCachedSizes = new SparseIntArray();

        // mMaxLines has no field initializer, so a value stored by setMaxLines, setLines or
        // setSingleLine during the superclass constructor survives; 0 means none of them ran.
        if (mMaxLines == 0) {
            // no value was assigned during construction
            mMaxLines = NO_LINE_LIMIT;
        }

        // The tester gets a copy of the paint, so trying sizes never changes the paint the view
        // draws with.
        mSizeTester = new SizeTesterImpl(new TextPaint(getPaint()));
        mSizeTester.setMaxLines(mMaxLines);
        mInitiallized = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Does not adjust by itself; the search runs on the next text or size change.
        mMeasured = true;
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        super.setText(text, type);

        reAdjust();
    }

    @Override
    public void setTextSize(float size) {
        // Stored without calling super, so the shown size changes only through adjustTextSize,
        // which applies this value as pixels; cached sizes depend on the maximum, hence the clear.
        mMaxTextSize = size;
        mTextCachedSizes.clear();
        reAdjust();
    }

    private void updateMaxLines(int maxlines) {
        mMaxLines = maxlines;
        // The null check is needed because the superclass constructor can call the line setters
        // before initialize creates the tester.
        if (mSizeTester != null) mSizeTester.setMaxLines(maxlines);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        updateMaxLines(maxlines);
        reAdjust();
    }

    @Override
    public int getMaxLines() {
        // Returns the tracked value, which is -1 when there is no limit.
        return mMaxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        updateMaxLines(1);
        reAdjust();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);

        // maxLines is set by super if singleline
        if (singleLine) {
            updateMaxLines(1);
        } else {
            // Leaving single-line mode removes the limit entirely instead of restoring an earlier
            // one.
            updateMaxLines(NO_LINE_LIMIT);
        }
        reAdjust();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        updateMaxLines(lines);
        reAdjust();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        // Converts to pixels; for example, 20 sp at a scaled density of 2 gives 40 px.
        mMaxTextSize = TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics());
        mTextCachedSizes.clear();
        reAdjust();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);

        // Does not re-adjust, so the new spacing takes effect only on the next call to reAdjust.
        mSizeTester.setLineSpacing(add, mult);
    }

    /**
     * Set the lower text size limit and readjust the text size
     */
    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        reAdjust();
    }

    // Re size the font so the specified text fits in the text box
    // assuming the text box is the specified width.
    private void reAdjust() {
        adjustTextSize();
    }

    private void adjustTextSize() {
        if (!mInitiallized || !mMeasured) return;
        // Truncated, so a minimum of 10.7 makes the search start at 10.
        int minTextSize = (int) mMinTextSize;

        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();
        int widthLimit = getMeasuredWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        // Left and top of the rectangle stay at 0, matching the tester's rectangle, which is moved
        // to the origin before the comparison.
        mAvailableSpaceRect.right = widthLimit;
        mAvailableSpaceRect.bottom = heightLimit;
        // Calls super with pixel units so that mMaxTextSize is not overwritten by the chosen size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, efficientTextSizeSearch(
                minTextSize, (int) mMaxTextSize, mSizeTester,
                mAvailableSpaceRect));
    }

    public void enableSizeCache(boolean enable) {
        mDisableSizeCache = !enable;
        mTextCachedSizes.clear();
        reAdjust();
    }

    /**
     * Cached values for the best text size, keyed by the length of the text.
     */
    private SparseIntArray mTextCachedSizes;

    // Bounds for the optimum text size
    private RectF mAvailableSpaceRect;

    // Interface for a SizeTester object being used inside the AutoResizeTextView
    private SizeTesterImpl mSizeTester;

    // The maximum lines of text in the TextView
    private int mMaxLines;

    /**
     * The cache key is only the text length, so "Hello" and "World" share key 5, and the second
     * gets the first's size without being tested; a stored 0 would read as a missing entry.
     */
    private int efficientTextSizeSearch(int start, int end,
                                        SizeTester sizeTester, RectF availableSpace) {
        String text = getText().toString();

        if (mDisableSizeCache) {
            return binarySearch(text, start, end, sizeTester, availableSpace);
        } else {
            int textLength = 0;
            if (text == null) textLength = 0;
            else textLength = text.length();
            int key = textLength;
            int size = mTextCachedSizes.get(key);
            if (size != 0) {
                return size;
            }
            size = binarySearch(text, start, end, sizeTester, availableSpace);
            mTextCachedSizes.put(key, size);
            return size;
        }
    }

    /**
     * Binary search for the text size
     *
     * @return Optimal fitting text size
     */
    private static int binarySearch(String text, int start, int end, SizeTester sizeTester,
                                    RectF availableSpace) {
        int lastBest = start;
        int lo = start;
        // The end is exclusive: with a maximum of 20, the largest size tried is 19.
        int hi = end - 1;
        int mid = 0;
        while (lo <= hi) {
            // The unsigned shift halves the sum correctly even if lo + hi overflows int.
            mid = (lo + hi) >>> 1;
            int midValCmp = sizeTester.onTestSize(text, mid, availableSpace);
            if (midValCmp < 0) {
                // Example with start 10, end 20, and sizes up to 16 fitting: 14 fits (lo 15), 17
                // is too big (hi 16, best 16), 15 fits (best 15, lo 16), 16 fits (best 16, lo 17),
                // so the search returns 16.
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = Math.max(hi, start);
            } else {
                // SizeTesterImpl returns only -1 or 1, so with it the loop always runs until lo
                // passes hi.
                return mid;
            }
        }
        // If every size is too big, hi falls below start and start is returned; if start is not
        // below end, the loop never runs and start is returned too.
        return lastBest;

    }

    // OVERRIDDEN METHODS

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        reAdjust();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The cache is cleared before the size check, so it is emptied even when nothing changed.
        mTextCachedSizes.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            reAdjust();
        }
    }

    private static interface SizeTester {
        /**
         * @param text           Text to be tested
         * @param suggestedSize  Size of text to be tested
         * @param availableSpace available space in which text must fit
         * @return an integer < 0 if after applying {@code suggestedSize} to
         * text, it takes less space than {@code availableSpace}, > 0
         * otherwise
         */
        public int onTestSize(String text, int suggestedSize, RectF availableSpace);

    }

    private static class SizeTesterImpl implements SizeTester {
        private static final String TAG = "SizeTesterImpl";

        private final RectF mTextRect;

        private int mMaxLines;
        private float mSpacingMult;
        private float mSpacingAdd;

        private final TextPaint textPaint;

        public SizeTesterImpl(TextPaint textPaint) {
            this.textPaint = textPaint;
            mTextRect = new RectF();
            mMaxLines = NO_LINE_LIMIT;
            mSpacingMult = 1;
            mSpacingAdd = 0;
        }

        public void setMaxLines(int maxLines) {
            mMaxLines = maxLines;
        }

        public void setLineSpacing(float spacingAdd, float spacingMult) {
            mSpacingMult = spacingMult;
            mSpacingAdd = spacingAdd;
        }

        @Override
        public int onTestSize(String text, int suggestedSize, RectF availableSpace) {
            textPaint.setTextSize(suggestedSize);

            boolean singleline = mMaxLines == 1;

            // Single-line text is measured unwrapped: its width is the full text width and its
            // height is one line of font spacing.
            if (singleline) {
                mTextRect.bottom = textPaint.getFontSpacing();
                mTextRect.right = textPaint.measureText(text);
            } else {
                // Wraps the text at the available width, using the current spacing and including
                // font padding in the height.
                StaticLayout layout = new StaticLayout(text, textPaint, (int) availableSpace.width(), Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);
                // return early
                if (mMaxLines != NO_LINE_LIMIT && layout.getLineCount() > mMaxLines) {
                    return 1;
                }
                mTextRect.bottom = layout.getHeight();

                // determine width
                int textWidthMax = -1;
                // Keeps the widest line, truncated; for example, widths 80.6 and 120.3 give 120.
                for (int i = 0; i < layout.getLineCount(); i++) {
                    int textWidth = -1;
                    if (textWidthMax < layout.getLineWidth(i)) {
                        textWidth = (int) layout.getLineWidth(i);
                        textWidthMax = textWidth;
                    }
                }
                mTextRect.right = textWidthMax;
            }
            mTextRect.offsetTo(0, 0);

            // contains is false when the available space is empty, so with zero width or height
            // every size reports as too big.
            if (availableSpace.contains(mTextRect)) {
                // may be too small, don't worry we will find the best match
                return -1;
            }

            // else, too big
            return 1;
        }
    }

}
