/*
 * Shows a menu of three rows that all open the same detail screen, passing a "type" extra of
 * "jtwf", "np" or "ccs" to choose which query page and title it shows.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrero.yccxy.common.BaseActivity;

public class NewIllegalActivity extends BaseActivity {
	RelativeLayout rljtwf,rlnp,rlccs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.newillegallayout);
		super.onCreate(savedInstanceState);
		setCenterText("办车务");
		init();
	}
	private void init(){
		rljtwf = (RelativeLayout) findViewById(R.id.rljiaotongweifa);
		rlnp = (RelativeLayout) findViewById(R.id.rlnianpiao);
		rlccs = (RelativeLayout) findViewById(R.id.rlcarshui);
		rljtwf.setOnClickListener(onClickListener);
		rlnp.setOnClickListener(onClickListener);
		rlccs.setOnClickListener(onClickListener);
	}
	/**
	 * One listener serves all three rows and picks the extra from the clicked view's id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(NewIllegalActivity.this,NewIllegalDetailActivity.class);
			// A click from any other view starts the detail screen with no "type" extra, and that
			// screen then loads none of its pages.
			if(v.getId()==R.id.rljiaotongweifa)
				intent.putExtra("type", "jtwf");
			else if(v.getId()==R.id.rlnianpiao)
				intent.putExtra("type", "np");
			else if(v.getId()==R.id.rlcarshui)
				intent.putExtra("type", "ccs");
			startActivity(intent);
			
		}
	};
}
