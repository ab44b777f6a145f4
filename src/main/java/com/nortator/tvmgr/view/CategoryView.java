/*
 * Row of text-only radio buttons, one per category string, that passes check changes on to an
 * OnCategoryCheckedListener.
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

public class CategoryView extends LinearLayout implements RadioGroup.OnCheckedChangeListener{

	private LayoutInflater inflater;
	private OnCategoryCheckedListener listener;
	private Context context;

	public CategoryView(Context context){
		this(context, null);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public CategoryView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Each call inflates and appends a new container instead of replacing the old one, and an
	 * empty array adds nothing. The first button is checked before the group listener is attached,
	 * so the initial selection is not reported.
	 */
	public void setCategories(String[] categories){
		if(categories.length > 0){
			View root = inflater.inflate(R.layout.category_container, null);
			addView(root);

			RadioGroup container = (RadioGroup) root.findViewById(R.id.container);

			for(int index = 0, size = categories.length; index < size; index++){
				RadioButton button = createCategoryButton(categories[index]);
				container.addView(button);
				if(index == 0){
					button.setChecked(true);
				}
			}

			container.setOnCheckedChangeListener(this);
		}
	}

	private RadioButton createCategoryButton(String content){
		RadioButton button = new RadioButton(getContext());

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, TvUtils.dpToPx(context, 29.0f));
		// The category equal to the total_type string gets its own margins; margins are raw pixels
		// while the height is 29 dp converted by TvUtils.
		if(content.equals(context.getString(R.string.total_type))){
			params.leftMargin = 42;
			params.rightMargin = 68;
		} else {
			params.leftMargin = 0;
			params.rightMargin = 58;
		}
		button.setLayoutParams(params);
		button.setPadding(4, 0, 4, 0);
		// A transparent button drawable hides the radio circle so only the text shows.
		button.setButtonDrawable(android.R.color.transparent);
		button.setTextColor(getResources().getColorStateList(
				R.color.selector_category_text));
		button.setGravity(Gravity.CENTER);
		button.setText(content);
		button.setTextSize(14);
		return button;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		if(listener != null){
			// checkedId is the button's view id, not its position; these buttons get no id of
			// their own, so it is whatever id RadioGroup assigns when they are added.
			listener.onCategoryChecked(radioGroup, checkedId);
		}
	}

	public interface OnCategoryCheckedListener{
		public void onCategoryChecked(RadioGroup radioGroup, int checkedId);
	}

	public void setOnCategoryCheckedListener(OnCategoryCheckedListener listener){
		this.listener = listener;
	}
}
