/*
 * Menu screen whose entries each open another activity through one shared click listener. Four
 * text entries and five image buttons open CarBussinessDetail with an "id" extra from "1" to "9".
 * The search button opens TrafficSearchActivity, and the back button finishes this screen. The
 * listener tells sources apart only by view id, so the id passed depends on the layout ids, not on
 * field names.
 */
package com.belrero.yccxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrero.yccxy.common.BaseActivity;

public class CarBussinessActivity extends BaseActivity{
	TextView tv1,tv2,tv3,tv4;
	ImageButton ibsearch,ib5,ib6,ib7,ib8,ib9,ib10;
	Button btnBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.carbussinesslayout,true);
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		// ibsearch and ib5 are looked up by the same id, R.id.ib5, so they are the same view, and
		// the listener set through ibsearch is the one it gets.
		ibsearch=(ImageButton) findViewById(R.id.ib5);
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		tv3=(TextView) findViewById(R.id.tv3);
		tv4=(TextView) findViewById(R.id.tv4);
		ib5=(ImageButton) findViewById(R.id.ib5);
		ib6=(ImageButton) findViewById(R.id.ib6);
		ib7=(ImageButton) findViewById(R.id.ib7);
		ib8=(ImageButton) findViewById(R.id.ib8);
		ib9=(ImageButton) findViewById(R.id.ib9);
		ib10=(ImageButton) findViewById(R.id.ib10);
		btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(onclick);
		ibsearch.setOnClickListener(onclick);
		tv1.setOnClickListener(onclick);
		tv2.setOnClickListener(onclick);
		tv3.setOnClickListener(onclick);
		tv4.setOnClickListener(onclick);
		ib6.setOnClickListener(onclick);
		ib7.setOnClickListener(onclick);
		ib8.setOnClickListener(onclick);
		ib9.setOnClickListener(onclick);
		ib10.setOnClickListener(onclick);
	}
	/**
	 * Shared by every clickable view in init; a view whose id matches no branch does nothing.
	 */
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.ib5){
				// This screen stays on the back stack, so returning from search lands here again.
				Intent intent=new Intent(CarBussinessActivity.this,TrafficSearchActivity.class);
				startActivity(intent);
			}
			else if(v.getId()==R.id.btnBack)
			{
				CarBussinessActivity.this.finish();
			}
			else if(v.getId()==R.id.tv1){
				// The id goes as a String because CarBussinessDetail reads it with getStringExtra;
				// tv1 to tv4 send "1" to "4" and ib6 to ib10 send "5" to "9", so ib6 maps to "5",
				// not "6".
				Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
				intent.putExtra("id", "1");
				startActivity(intent);
			}
			else if(v.getId()==R.id.tv2){
				Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
				intent.putExtra("id", "2");
				startActivity(intent);
			}
			else if(v.getId()==R.id.tv3){Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
			intent.putExtra("id", "3");
			startActivity(intent);
			}
			else if(v.getId()==R.id.tv4){Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
			intent.putExtra("id", "4");
			startActivity(intent);
			}
			else if(v.getId()==R.id.ib6){Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
			intent.putExtra("id", "5");
			startActivity(intent);
			}
			else if(v.getId()==R.id.ib7){Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
			intent.putExtra("id", "6");
			startActivity(intent);
			}
			else if(v.getId()==R.id.ib8){Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
			intent.putExtra("id", "7");
			startActivity(intent);
			}
			else if(v.getId()==R.id.ib9){Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
			intent.putExtra("id", "8");
			startActivity(intent);
			}
			else if(v.getId()==R.id.ib10){Intent intent=new Intent(CarBussinessActivity.this,CarBussinessDetail.class);
			intent.putExtra("id", "9");
			startActivity(intent);
			}
		}
	};
}
