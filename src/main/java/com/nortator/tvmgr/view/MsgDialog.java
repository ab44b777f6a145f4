/*
 * Dialog that inflates the msg_dialog layout and attaches the click listener it was given to its
 * OK button. The listener is stored at construction and bound in onCreate, since the button exists
 * only after setContentView.
 */
package com.nortator.tvmgr.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nortator.tvmgr.R;

public class MsgDialog extends Dialog {

	private Button okButton;
	private Context context;
	private View.OnClickListener clickListener;
	
	public MsgDialog(Context context, View.OnClickListener listener) {
		super(context);
		this.context = context;
		this.clickListener = listener;
	}

	/**
	 * Same as the other constructor, but it passes a theme resource to the Dialog superclass.
	 */
	public MsgDialog(Context context, int theme, View.OnClickListener listener) {
		super(context, theme);
		this.context = context;
		this.clickListener = listener;
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_dialog);
		this.initView();
	}

	/**
	 * A null listener leaves the OK button with no click handler.
	 */
	private void initView() {
		okButton = ((Button) this.findViewById(R.id.btn_ok_miinstall));
		if(clickListener != null) {
			this.bindListener(okButton, clickListener);
		}
	}

	private void bindListener(Button button, View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}
	

}
