// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served): a one- or two-column picker in a Dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Shows its option lists as NumberPicker columns under a cancel / confirm bar; the second column
 * follows the item chosen in the first. Confirm reports the chosen indexes and closes.
 */
public class OptionsPickerView<T> {
    private final Options options;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Options options) {
        this.options = options;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    /**
     * The library also has an overload with a third list linked to the second; this stub stops at
     * two columns.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        if (dialog != null) {
            fillWheels();
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
            fillWheels();
        }
        dialog.show();
    }

    /** The flag asks for an animated entry, which this stand-in does not draw. */
    public void show(boolean withAnim) {
        show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void fillWheels() {
        setValues(wheel1, options1Items, options.option1, options.cyclic1);
        fillSecondWheel(options.option2);
    }

    private void fillSecondWheel(int selection) {
        List<T> items = null;
        if (options2Items != null && wheel1.getVisibility() == View.VISIBLE
                && wheel1.getValue() < options2Items.size()) {
            items = options2Items.get(wheel1.getValue());
        }
        setValues(wheel2, items, selection, options.cyclic2);
    }

    private static void setValues(NumberPicker wheel, List<?> items, int selection, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        if (items == null || items.isEmpty()) {
            wheel.setMaxValue(0);
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selection, values.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setVisibility(View.VISIBLE);
    }

    private Dialog createDialog() {
        Context context = options.context;
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView cancel = button(context, options.cancelText, options.cancelColor);
        // The title stays empty here, because this stub's builder has no way to set its text,
        // unlike the library's builder.
        TextView title = new TextView(context);
        title.setTextColor(options.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, options.submitText, options.submitColor);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(submit);

        wheel1 = wheel(context);
        wheel2 = wheel(context);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) ->
                fillSecondWheel(options.restoreItem ? 0 : wheel2.getValue()));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setBackgroundColor(options.wheelBgColor);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        panel.addView(bar);
        panel.addView(wheels);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(options.outSideColor);
        root.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                dismiss();
            }
        });
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.dialogStyle ? Gravity.CENTER : Gravity.BOTTOM));

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            if (wheel1.getVisibility() == View.VISIBLE && options.listener != null) {
                int second = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
                // The third index is always 0 in this stub. The library reports the row chosen in
                // its third column.
                options.listener.onOptionsSelect(wheel1.getValue(), second, 0, v);
            }
            dismiss();
        });

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return d;
    }

    private TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.submitCancelTextSize);
        int pad = Math.round(15 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below Android 10 the centre text colour and content text size are not applied, because
        // NumberPicker gained these setters only in API 29. The library's wheels apply them on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(options.centerTextColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    options.contentTextSize, context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /** The options set through OptionsPickerBuilder. */
    public static class Options {
        public Context context;
        public OnOptionsSelectListener listener;
        public String submitText = "确定";
        public String cancelText = "取消";
        public int submitColor = 0xFF057DFF;
        public int cancelColor = 0xFF057DFF;
        public int titleColor = 0xFF000000;
        public int titleBgColor = 0xFFF5F5F5;
        public int wheelBgColor = 0xFFFFFFFF;
        public int outSideColor = 0x60000000;
        public int centerTextColor = 0xFF2A2A2A;
        /** Kept only: the platform NumberPicker draws one text colour. */
        public int outTextColor = 0xFFA8A8A8;
        /** Kept only: the platform NumberPicker has no divider colour. */
        public int dividerColor = 0xFFD5D5D5;
        /** Confirm / cancel text size, sp. */
        public int submitCancelTextSize = 17;
        public int titleTextSize = 18;
        public int contentTextSize = 18;
        /** Kept only: the columns carry no labels. */
        public boolean centerLabel = true;
        public boolean cyclic1;
        public boolean cyclic2;
        public boolean cyclic3;
        public int option1;
        public int option2;
        public int option3;
        public boolean outSideCancelable = true;
        /** true: centred like a dialog; false: at the bottom of the screen. */
        public boolean dialogStyle;
        /** true: the second column goes back to its first item when the first column changes. */
        public boolean restoreItem;
    }
}
