/*
 * Builds a two-sided sliding menu and attaches it to the hosting activity. The left panel is
 * inflated from a layout, and its entries open other screens. The right panel is a RoadStatusView.
 * All left-panel clicks go through one shared listener that switches on the view id. The club,
 * music, login and menu-header entries check the application's login flag at click time and send
 * signed-out users to LoginActivity instead. After construction, setUserLogin and setUserIcon
 * update the shown name, the register link and the avatar by looking views up through the menu's
 * own hierarchy.
 */
package com.belrero.yccxy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.widget.image.BelreroImageView;
import com.belrero.widget.slidingmenu.SlidingMenu;
import com.belrero.yccxy.AboutusActivity;
import com.belrero.yccxy.FeedbackActivity;
import com.belrero.yccxy.HelpActivity;
import com.belrero.yccxy.LoginActivity;
import com.belrero.yccxy.MyJoinActivity;
import com.belrero.yccxy.NewUserInfoActivity;
import com.belrero.yccxy.PublicServiceActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.RecommandActivity;
import com.belrero.yccxy.RegisterActivity;
import com.belrero.yccxy.ULinkFavoriteActivity;
import com.belrero.yccxy.common.CurrApplication;

public class HomeSlidingMenu extends SlidingMenu {
	private Context mContext;
	ImageView imgUserInfo;
	SharedPreferences pre;
	public HomeSlidingMenu(Context context) {
		super(context);
		mContext = context;
		init();
		// Assigned only after init() returns, so nothing reached from init(), including the panel
		// builders, can read pre.
		pre=mContext.getSharedPreferences("longinvalue", Context.MODE_PRIVATE);
	}

	/**
	 * init the slidingMenu
	 */
	private void init() {
		// menus on both sides
		setMode(2);
		setTouchModeAbove(1);
		setShadowWidthRes(R.dimen.shadow_width);
		setShadowDrawable(R.drawable.shadow);
		setBehindOffsetRes(R.dimen.offset_width);
		setFadeDegree(0.35f);
		// mContext is cast to Activity here, so constructing the menu with any other kind of
		// Context throws ClassCastException.
		attachToActivity((Activity) mContext, 1);
		// The left panel is the navigation list built below, and the secondary panel is the
		// road-status reporting view.
		setMenu(createleftView());
		setSecondaryMenu(createRightView());
		setSecondaryShadowDrawable(R.drawable.shadowright);
	}

	private View.OnClickListener onrightclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
	/**
	 * Compares the clicked view's id against each wired entry in turn and starts an explicit
	 * Intent from mContext for the first match; an id that matches no branch does nothing.
	 */
	private View.OnClickListener onleftclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnfankui) {
				Intent intent = new Intent(mContext, FeedbackActivity.class);
				mContext.startActivity(intent);
			} else if (v.getId() == R.id.btntuijian) {
				Intent intent = new Intent(mContext, RecommandActivity.class);
				mContext.startActivity(intent);
			} else if (v.getId() == R.id.btnabout) {
				Intent intent = new Intent(mContext, AboutusActivity.class);
				mContext.startActivity(intent);
			} else if (v.getId() == R.id.rlmyclub) {
                // The login flag is read on every click, not cached when the menu is built, so a
                // login that happens later takes effect without rebuilding the menu.
                if(!CurrApplication.getInstance().isLogin){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, MyJoinActivity.class);
                    mContext.startActivity(intent);
                }
			} else if (v.getId() == R.id.rlmymusic) {
                if(!CurrApplication.getInstance().isLogin){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, ULinkFavoriteActivity.class);
                    mContext.startActivity(intent);
                }

			} else if (v.getId() == R.id.lllogin) {
                // The lllogin row and the rlmenuclick row below use the same rule: LoginActivity
                // when signed out, NewUserInfoActivity when signed in.
                if(!CurrApplication.getInstance().isLogin){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, NewUserInfoActivity.class);
                    mContext.startActivity(intent);
                }
			} else if (v.getId() == R.id.btnhelp) {
				Intent intent = new Intent(mContext, HelpActivity.class);
				mContext.startActivity(intent);
			} else if (v.getId() == R.id.rlmenuclick) {
                if(!CurrApplication.getInstance().isLogin){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, NewUserInfoActivity.class);
                    mContext.startActivity(intent);
                }
			}else if(v.getId()==R.id.tvregister)
			{
				// Registration opens without checking the login flag; setUserLogin hides this link
				// once the user is logged in.
				Intent intent = new Intent(mContext, RegisterActivity.class);
				mContext.startActivity(intent);
			}
            else if(v.getId()==R.id.rlmypublic)
            {
                Intent intent = new Intent(mContext, PublicServiceActivity.class);
                mContext.startActivity(intent);
            }
		}
	};

	/**
	 * Inflates the left layout with no parent and wires every entry to onleftclick. The layout
	 * must contain each looked-up id, because a missing one makes findViewById return null and the
	 * setOnClickListener call throw.
	 */
	private View createleftView() {
	    LayoutInflater inflate=LayoutInflater.from(mContext);
		View view = inflate.inflate(R.layout.leftslidingmenu, null);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.leftlayout);
		Button btnfankui = (Button) ll.findViewById(R.id.btnfankui);
		Button btnhelp = (Button) ll.findViewById(R.id.btnhelp);
		Button btnabout = (Button) ll.findViewById(R.id.btnabout);
		Button btntuijian = (Button) ll.findViewById(R.id.btntuijian);
		LinearLayout lllogin = (LinearLayout) ll.findViewById(R.id.lllogin);
		RelativeLayout rlmyclub = (RelativeLayout) ll.findViewById(R.id.rlmyclub);
		RelativeLayout rlmymusic = (RelativeLayout) ll.findViewById(R.id.rlmymusic);
        RelativeLayout rlmypubservice=(RelativeLayout)ll.findViewById(R.id.rlmypublic);
		RelativeLayout rlmenuclick = (RelativeLayout) ll
				.findViewById(R.id.rlmenuclick);
        TextView tvregister=(TextView)ll.findViewById(R.id.tvregister);
        tvregister.setOnClickListener(onleftclick);
        rlmyclub.setOnClickListener(onleftclick);
        rlmymusic.setOnClickListener(onleftclick);
        rlmypubservice.setOnClickListener(onleftclick);
        lllogin.setOnClickListener(onleftclick);
        btnfankui.setOnClickListener(onleftclick);
        btnhelp.setOnClickListener(onleftclick);
        btnabout.setOnClickListener(onleftclick);
        btntuijian.setOnClickListener(onleftclick);

		rlmenuclick.setOnClickListener(onleftclick);
		
		
		// The inner leftlayout LinearLayout becomes the menu view, not the root returned by
		// inflate.
		return ll;
	}

	private View createRightView() 
	{
	    // Built with the same context as the menu, so its toasts, dialogs and login intent run
	    // against the hosting activity.
	    RoadStatusView roadstatusview=new RoadStatusView(mContext);

		return roadstatusview;
	}
    /**
     * Finds the name and register views through the whole menu hierarchy, so it works only after
     * init() has attached both panels. The register link is shown only while the login flag is
     * false.
     */
    public void setUserLogin(String username)
    {
        TextView tvshowname = (TextView) findViewById(R.id.tvloginname);
        TextView tvregister=(TextView)findViewById(R.id.tvregister);
        tvshowname.setText(username);
		if(CurrApplication.getInstance().isLogin){
			tvregister.setVisibility(View.GONE);
		}
		else{
			tvregister.setVisibility(View.VISIBLE);
		}
    }
    /**
     * Turns off scaling and applies FIT_XY before either branch, so a remote image and the default
     * drawable are laid out the same way. A null or empty URL sets leftmenuicon directly; any
     * other value is loaded through setImageUrl, with leftmenuicon as the second argument.
     */
    public void setUserIcon(String urlimg)
    {
        BelreroImageView uimg=(BelreroImageView)findViewById(R.id.umainicon);
        uimg.setScaleEnable(false);
        uimg.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        if(urlimg!=null&&!urlimg.equals(""))
        {
            uimg.setImageUrl(urlimg, R.drawable.leftmenuicon);
        }
        else
        {
            uimg.getImageView().setImageResource(R.drawable.leftmenuicon);
        }

    }

}
