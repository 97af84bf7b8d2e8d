/*
 * Dialog showing a title with a send button and a cancel button, each routed to an
 * OnCustomDialogListener. The constructor only stores the context, title and listener. Views are
 * found and filled in onCreate, which runs when the dialog is first shown.
 */
package com.belrero.yccxy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrero.yccxy.R;
import com.belrero.yccxy.utils.DeviceUtility;

public class FaviroteDialog extends Dialog{
	public FaviroteDialog(Context context, int theme,String title,OnCustomDialogListener customDialoglistener) {
		super(context, theme);
		this.context=context;
		this.title=title;
		this.customDialogListener=customDialoglistener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favortedialoglayout);
		tvname=(TextView) this.findViewById(R.id.tvname);
		tvsend=(TextView) this.findViewById(R.id.tvsendnavi);
		tvcacel=(TextView) this.findViewById(R.id.tvcancel);
		tvname.setText(title);
		int[] screenSize=DeviceUtility.getScreenSize(context);
		// Sizes the title from the first value returned by DeviceUtility.getScreenSize, less 100
		// pixels.
		tvname.setWidth(screenSize[0]-100);
		tvsend.setOnClickListener(onclick);
		tvcacel.setOnClickListener(onclick);
	}
	TextView tvname;
	private OnCustomDialogListener customDialogListener;
	Context context;
	String title="";
	TextView tvsend;
	TextView tvcacel;
	private android.view.View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.tvsendnavi){
				customDialogListener.send();
			}else if(v.getId()==R.id.tvcancel){
				// Cancel passes this dialog to the listener, which is left to dismiss it; neither
				// button closes the dialog here.
				customDialogListener.cancel(FaviroteDialog.this);
			}
			
		}
	};
	public interface OnCustomDialogListener{
		public void cancel(FaviroteDialog faviroteDialog);
		public void send();
	}
}
