/*
 * Builds a horizontal tab bar in which each item pairs an icon with a title that switch between
 * selected and unselected looks, and reports taps to a listener. Callers set the icon arrays,
 * titles, starting position and listener, then call init to create the items. Every item's click
 * handler shares curPosition and prePosition, moving the selected state from the old item to the
 * tapped one.
 */
package com.data.firefly.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.data.firefly.R;
import com.noober.background.drawable.DrawableCreator;

public class BottomView extends LinearLayout {
    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    public interface OnBottomClickListener {
        default void onItemSelected(int curPosition, int prePosition) {
        }

        default void onItemReselected(int curPosition) {
        }

        default void onItemUnselected(int prePosition) {
        }
    }

    private Context mContext;

    private ColorStateList selectColor;
    private ColorStateList unSelectColor;

    /**
     * Parallel arrays indexed by tab position; the length of the unselected array decides how many
     * tabs init creates.
     */
    int[] unSelectDrawableIds;
    int[] selectDrawableIds;
    private String[] title;

    private int curPosition;
    private int prePosition;
    private OnBottomClickListener mBottomClickListener;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        initTypeArray(attrs);
    }

    private void initTypeArray(AttributeSet attrs) {
        // getChildView reads the default colour of both lists, so the layout must set both
        // bv_selectColor and bv_unSelectColor.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.BottomView);
        //selected 字体颜色
        selectColor = typedArray.getColorStateList(R.styleable.BottomView_bv_selectColor);
        //unselected 字体颜色
        unSelectColor = typedArray.getColorStateList(R.styleable.BottomView_bv_unSelectColor);

        typedArray.recycle();
    }

    public void setDrawableIds(int[] unSelectDrawableIds, int[] selectDrawableIds) {
        this.unSelectDrawableIds = unSelectDrawableIds;
        this.selectDrawableIds = selectDrawableIds;
    }

    public void setTitle(String[] title) {
        this.title = title;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        // Setting prePosition as well keeps the first tap from reporting a stale previous tab. The
        // value affects only the next init and later clicks; it does not change the look of items
        // already built.
        prePosition = curPosition;
    }

    public void init() {
        // Clears old items so init can run again after new arrays are set. The selected-icon array
        // and titles need at least as many entries as the unselected array.
        removeAllViews();
        for (int i = 0; i < unSelectDrawableIds.length; i++) {
            addView(getChildView(i));
        }
    }

    private View getChildView(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_view, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));
        ImageView iconIv = view.findViewById(R.id.main_icon);
        TextView titleTv = view.findViewById(R.id.main_tv);
        // One state-list drawable per item, so setSelected alone switches the icon.
        Drawable drawable = new DrawableCreator.Builder()
                .setSelectedDrawable(ContextCompat.getDrawable(mContext, selectDrawableIds[position]))
                .setUnSelectedDrawable(ContextCompat.getDrawable(mContext, unSelectDrawableIds[position]))
                .build();
        iconIv.setImageDrawable(drawable);

        titleTv.setText(title[position]);
        ColorStateList colorDrawable = new DrawableCreator.Builder()
                .setSelectedTextColor(selectColor.getDefaultColor())
                .setUnSelectedTextColor(unSelectColor.getDefaultColor())
                .buildTextColor();
        titleTv.setTextColor(colorDrawable);
        // Only the starting item is marked here; every other item keeps the unselected look.
        if (curPosition == position) {
            titleTv.setSelected(true);
            iconIv.setSelected(true);
        }
        view.setOnClickListener(v -> {
            // Example: with tab 0 current and tab 2 tapped, prePosition becomes 0 and tab 0 is
            // cleared, then curPosition becomes 2 and tab 2 is marked. After that,
            // onItemSelected(2, 0) and onItemUnselected(0) fire. Tapping the current tab clears
            // and re-marks it and fires only onItemReselected.
            getChildAt(prePosition = curPosition).findViewById(R.id.main_icon).setSelected(false);
            getChildAt(prePosition).findViewById(R.id.main_tv).setSelected(false);
            curPosition = position;

            getChildAt(position).findViewById(R.id.main_icon).setSelected(true);
            getChildAt(curPosition).findViewById(R.id.main_tv).setSelected(true);
            // The listener is called directly, so it must be set before any item can be tapped.
            if (prePosition == curPosition) {
                mBottomClickListener.onItemReselected(curPosition);
            } else {
                mBottomClickListener.onItemSelected(curPosition, prePosition);
                mBottomClickListener.onItemUnselected(prePosition);
            }
        });
        return view;
    }


    public void setBottomClickListener(OnBottomClickListener mBottomClickListener) {
        this.mBottomClickListener = mBottomClickListener;
    }
}
