/*
 * Builds a horizontal strip of selectable range labels and forwards selection changes to a
 * registered callback. setRanges inflates a container layout, fills its RadioGroup with one styled
 * RadioButton per range string and pre-checks the first. Only after that does it register this
 * view as the group's listener, so changes go through onCheckedChanged to the optional
 * OnRangeCheckedListener.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.TvUtils;

public class EpisodeRangeView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private Context context;
    private LayoutInflater inflater;
    private OnRangeCheckedListener listener;

    public EpisodeRangeView(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public EpisodeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRanges(String[] ranges) {
        // An empty array adds nothing. Each non-empty call appends another container, and groups
        // from earlier calls stay in place.
        if (ranges.length > 0) {
            View containerGroup = inflater.inflate(R.layout.category_container, null);
            addView(containerGroup);
            RadioGroup rg = (RadioGroup) containerGroup.findViewById(R.id.container);
            for (int i = 0; i < ranges.length; i++) {
                RadioButton radioButton = createRangeButton(ranges[i]);
                rg.addView(radioButton);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
            }
            // The listener is attached after the first button is checked, so that initial
            // selection does not fire onRangeChecked.
            rg.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Each button is 80x28 dp, but the 13 side margins are raw pixels with no dp conversion.
     */
    private RadioButton createRangeButton(String hint) {
        RadioButton radioButton = new RadioButton(getContext());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                TvUtils.dpToPx(context, 80),
                TvUtils.dpToPx(context, 28));
        layoutParams.leftMargin = 13;
        layoutParams.rightMargin = 13;
        radioButton.setLayoutParams(layoutParams);

        radioButton.setBackgroundResource(R.drawable.episodes_range_selector);
        // A transparent button drawable hides the radio circle, so the checked state shows only
        // through the background selector and the text color list.
        radioButton.setButtonDrawable(android.R.color.transparent);
        radioButton.setTextColor(getResources().getColorStateList(R.color.selector_category_text));
        radioButton.setSingleLine(true);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setText(hint);
        radioButton.setTextSize(14);
        return radioButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With no listener set, selection changes are ignored.
        if (listener != null) {
            listener.onRangeChecked(group, checkedId);
        }
    }

    public void setListener(OnRangeCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnRangeCheckedListener {

        public void onRangeChecked(RadioGroup group, int checkId);
    }
}
