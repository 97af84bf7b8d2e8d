/*
 * Shows one image, loaded from the "imgurl" extra. Tapping the overlay rlclick closes the screen,
 * and passing "noclick" as "true" hides that overlay.
 */
package com.belrero.yccxy;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.common.BaseActivity;

/*
 * 大图查看
 */
public class LoadLagerImageActivity extends BaseActivity {
	BelreroImageView uroadimg;
	RelativeLayout rlclick = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.loadlagerimage, true);
		super.onCreate(savedInstanceState);
		uroadimg = (BelreroImageView) findViewById(R.id.ulagerimg);
		rlclick = (RelativeLayout) findViewById(R.id.rlclickid);
		String url = getIntent().getStringExtra("imgurl");
		String noclick = getIntent().getStringExtra("noclick");
		if (noclick != null && "true".equals(noclick)) {
			rlclick.setVisibility(View.GONE);
		}
		// A missing or empty address leaves the image view unset.
		if (url != null && !url.equals("")) {
			uroadimg.setImageUrl(url);

		}
		rlclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoadLagerImageActivity.this.finish();
			}
		});
	}
}
