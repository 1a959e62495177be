// Stand-in for com.noober.background.drawable.DrawableCreator (BackgroundLibrary, not served): builds drawables and text colours in code.
package com.noober.background.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableCreator {
    private DrawableCreator() {
    }

    /**
     * build() gives a StateListDrawable (selected / not selected) when either state drawable is
     * set, else a rectangle GradientDrawable with the fill, stroke and corners set.
     * buildTextColor() gives the selected / not selected text colours.
     */
    public static class Builder {
        private Integer solidColor;
        private Integer strokeColor;
        private float strokeWidth;
        private float cornersRadius;
        private float[] cornerRadii;
        private Drawable selectedDrawable;
        private Drawable unSelectedDrawable;
        private Integer selectedTextColor;
        private Integer unSelectedTextColor;

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            cornerRadii = null;
            return this;
        }

        /** Each corner on its own, clockwise from the top left. */
        public Builder setCornersRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            cornerRadii = new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft};
            return this;
        }

        public Builder setSelectedDrawable(Drawable drawable) {
            selectedDrawable = drawable;
            return this;
        }

        public Builder setUnSelectedDrawable(Drawable drawable) {
            unSelectedDrawable = drawable;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setUnSelectedTextColor(int color) {
            unSelectedTextColor = color;
            return this;
        }

        public Drawable build() {
            if (selectedDrawable != null || unSelectedDrawable != null) {
                StateListDrawable states = new StateListDrawable();
                if (selectedDrawable != null) {
                    states.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                }
                if (unSelectedDrawable != null) {
                    states.addState(new int[]{}, unSelectedDrawable);
                }
                return states;
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (strokeColor != null && strokeWidth > 0) {
                drawable.setStroke((int) Math.ceil(strokeWidth), strokeColor);
            }
            if (cornerRadii != null) {
                drawable.setCornerRadii(cornerRadii);
            } else if (cornersRadius > 0) {
                drawable.setCornerRadius(cornersRadius);
            }
            return drawable;
        }

        public ColorStateList buildTextColor() {
            int unselected = unSelectedTextColor != null ? unSelectedTextColor
                    : (selectedTextColor != null ? selectedTextColor : 0xFF000000);
            int selected = selectedTextColor != null ? selectedTextColor : unselected;
            return new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{selected, unselected});
        }
    }
}
