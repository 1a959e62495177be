/*
 * Shows text cut to three lines with a trailing expand link, or in full with a collapse link, and
 * sets its height to the lines it ends up showing. The three-argument setText stores the text,
 * state and callback and builds both links. onMeasure then lays the text out at the measured
 * width, rewrites the shown text for the current state and tells the callback which case applied.
 * Tapping a link flips mExpanded through setChanged, whose relayout runs onMeasure again.
 */
package com.data.firefly.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.data.firefly.R;

public class ExpandRvTextView extends AppCompatTextView {

    /**
     * SPAN_CLOSE carries the expand label and expands on tap, while SPAN_EXPAND carries the
     * collapse label and collapses on tap.
     */
    private SpannableString SPAN_EXPAND = null;
    private final String TEXT_EXPAND = "展开详情";
    private SpannableString SPAN_CLOSE = null;
    private final String TEXT_CLOSE = "收起";

    final int maxLineCount = 3;
    final String ellipsizeText = "...";

    String mText;
    boolean mExpanded;
    Callback mCallback;

    public ExpandRvTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With empty text only the superclass measurement is kept and no callback fires.
        if (!TextUtils.isEmpty(mText)) {
            // A separate layout of the full text at the content width decides whether it needs
            // more than three lines, regardless of what is currently displayed.
            Layout staticLayout = new StaticLayout(
                    mText,
                    getPaint(),
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0f,
                    true
            );
            int lineCount = staticLayout.getLineCount();
            if (lineCount > maxLineCount) {
                if (!mExpanded) {
                    // Width that must be freed on the third line for the ellipsis plus the expand
                    // label.
                    float lessThanWidth = getPaint().measureText(ellipsizeText + SPAN_CLOSE);
                    int formIndex = staticLayout.getLineStart(maxLineCount - 1);
                    int endIndex = staticLayout.getLineEnd(maxLineCount - 1);
                    String textBeforeLess = mText.substring(formIndex, endIndex);
                    int cutIndex = 0;
                    // Scans back from the end of the third line for the shortest tail at least as
                    // wide as that room, and keeps the text before it. If no tail is wide enough,
                    // cutIndex stays 0 and the whole third line becomes the ellipsis.
                    for (int i = textBeforeLess.length() - 1; i >= 0; i--) {
                        String nowText = textBeforeLess.substring(i);
                        float nowWidth = this.getPaint().measureText(nowText);
                        if (nowWidth >= lessThanWidth) {
                            cutIndex = i;
                            break;
                        }
                    }
                    String cutText = textBeforeLess.substring(0, cutIndex) + ellipsizeText;
                    String showEnd = mText.substring(0, formIndex);
                    setText(showEnd + cutText);//显示被截取的文字
                    append(SPAN_CLOSE);//追加显示全文按钮
                    // The callback is called whenever mText is non-empty, so text must come
                    // through the three-argument setText.
                    mCallback.onCollapse();
                } else {
                    setText(mText);//显示全文文字
                    append(SPAN_EXPAND);//追加收起按钮
                    mCallback.onExpand();
                }
            } else {
                setText(mText);
                mCallback.onLoss();
            }

            // Height is line count times line height (which already holds the extra spacing), plus
            // padding. For example, 4 lines of 45 px with 10 px padding each side give 200.
            int height = 0;
            for (int i = 0; i < getLineCount(); i++) {
                height = height + getLineHeight();
            }

            height = height + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    public void setText(String text, boolean expanded, Callback callback) {
        this.mText = text;
        this.mExpanded = expanded;
        this.mCallback = callback;
        initCloseEnd();
        initExpandEnd();
        // Shows the raw text first; the following measure pass applies truncation and the link.
        setText(mText);
    }

    private void initCloseEnd() {
        SPAN_CLOSE = new SpannableString(TEXT_EXPAND);
        SpannableClickButton spanExpand = new SpannableClickButton(
                getContext(),
                ((v) -> {
                    setChanged(true);
                }),
                R.color.theme_color
        );
        SPAN_CLOSE.setSpan(spanExpand, 0, TEXT_EXPAND.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandEnd() {
        SPAN_EXPAND = new SpannableString(TEXT_CLOSE);
        SpannableClickButton spanClose = new SpannableClickButton(
                getContext(),
                ((v) -> {
                    setChanged(false);
                }),
                R.color.theme_color
        );
        SPAN_EXPAND.setSpan(spanClose, 0, TEXT_CLOSE.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setChanged(boolean expanded) {
        this.mExpanded = expanded;
        // The relayout reruns onMeasure, which rebuilds the shown text for the new state.
        requestLayout();
    }

    public interface Callback {
        void onCollapse();

        void onExpand();

        void onLoss();
    }
}
