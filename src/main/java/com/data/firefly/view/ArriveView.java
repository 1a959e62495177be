/*
 * A vertical, centred layout that inflates one item view. Once loadImage is called, it shows the
 * loaded picture in place of the camera placeholder and caption, and keeps the picture's path for
 * later reading.
 */
package com.data.firefly.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.data.firefly.R;
import com.elsaro.baselib.util.GlideUtils;

public class ArriveView extends SquareLinearLayout {
    private ImageView iconIv;
    private ImageView cameraIv;
    private TextView mTextView;
    private String url;

    public ArriveView(Context context) {
        this(context, null);
    }

    public ArriveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArriveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated without a parent, then given a weight of 1 so the item fills the layout's
        // width.
        View view = LayoutInflater.from(context).inflate(R.layout.arrive_item, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        addView(view);
        iconIv = findViewById(R.id.arrive_icon);
        cameraIv = findViewById(R.id.arrive_camera);
        mTextView = findViewById(R.id.arrive_text);
    }

    public String getUrl() {
        // Returns an empty string rather than null until an image has been loaded.
        return url == null ? "" : url;
    }

    public void loadImage(String path) {
        url = path;
        GlideUtils.INSTANCE.loadSquareImage(iconIv, getContext(), path);
        iconIv.setVisibility(VISIBLE);
        cameraIv.setVisibility(GONE);
        mTextView.setVisibility(GONE);
    }

    public void showMustText() {
        // Changes only the caption's text and colour, not its visibility, so after loadImage has
        // hidden the caption it stays hidden.
        mTextView.setText("*必须上传");
        mTextView.setTextColor(Color.parseColor("#EA002F"));
    }

}
