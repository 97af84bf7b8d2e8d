/*
 * Shows one music chart board: it loads the board's tracks (by the "boardid" extra, or the latest
 * board when none is given) and an ad carousel with background tasks, lists the tracks, and drives
 * PlayService by sending it command intents. The service reports back through musicreceiver, which
 * is registered in onCreate and unregistered in onDestroy. Its "playaction" extra updates the play
 * button and the per-row loading and playing flags through musicaction. The play button's tag
 * always mirrors its drawable, and onClick reads that tag to choose between play and pause.
 * listmusic, ispasue and isfav are shared by the receiver, the click handlers and the tasks. The
 * right title button adds or removes the board from a logged-in user's favourites.
 */
package com.belrero.yccxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.widget.CirclePageIndicator;
import com.belrero.yccxy.adapter.MusicBoradAdapter;
import com.belrero.yccxy.adapter.ViewPageAdapter;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.Constants;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.AdMDL;
import com.belrero.yccxy.model.MusicMDL;
import com.belrero.yccxy.model.NewAdMDL;
import com.belrero.yccxy.newservice.AdService;
import com.belrero.yccxy.play.PlayService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.MusicWs;
import com.belrero.yccxy.widget.AdView;
import com.belrero.yccxy.widget.CustomViewPager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MusicBoardActivity extends BaseActivity{

	ListView lvmusic;
	TextView tvboardid;//显示排行榜标示
	ImageButton ibplay;//播放按钮
	
	CirclePageIndicator cpindicator;
	CustomViewPager cviewpager;
	ViewPageAdapter viewpageadapter;
	
	/**
	 * Shared with musicadapter and sent to the service; fetchLatestBoardList refills it with
	 * clear/addAll, so the adapter keeps the same instance.
	 */
	List<MusicMDL> listmusic = new ArrayList<MusicMDL>();
	MusicBoradAdapter musicadapter = null;
	
	AdMDL admdl = null;//广告
	
	/**
	 * Board id the service reports in MUSIC_SHOW; the current track is highlighted only when it
	 * equals this board's id.
	 */
	int playboardid = -1;
	/**
	 * Row position from the last service broadcast; the "current" extra defaults to 0, so the -1
	 * checks only skip work when the service itself sends -1.
	 */
	int index = -1;
	
	/**
	 * Set by a pause from the button or a non-"play" changestatus, and cleared on music_play;
	 * while true, the play button sends RESUME_MSG instead of restarting the list at track 0.
	 */
	boolean ispasue = false;
	List<View> views = new ArrayList<View>();
	
	/**
	 * Only picks the initial right-button icon; isfav below decides what a tap does and is set
	 * from the server's islike and by the favourite tasks.
	 */
	String fromfav = "";//从收藏进来的
	boolean isfav = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				super.setBaseContentLayout(R.layout.musicboardlayout);
				super.onCreate(savedInstanceState);
				fromfav = getIntent().getStringExtra("fromfav");
				if("fromfav".equals(fromfav)){
					setRightBtn("", R.drawable.btnfavmusic);
				}else{
					setRightBtn("", R.drawable.musicfavbg);
				}
				init();
				// Must stay paired with the unregisterReceiver in onDestroy.
				IntentFilter intentfilter = new IntentFilter("com.belrero.music_board");
				registerReceiver(musicreceiver, intentfilter);
	}
	
	/**
	 * Hands the whole list to the service with SETMUSICLIST, tagged with the first track's board
	 * id; it needs a non-empty list, or get(0) throws.
	 */
	private void updateplaylist(){
		Intent intent= new Intent(MusicBoardActivity.this, PlayService.class);
		intent.putExtra("type", "music");
		intent.putExtra("MSG", Constants.SETMUSICLIST);
		intent.putExtra("musiclist", (Serializable)listmusic);
		intent.putExtra("boardid",listmusic.get(0).getBoardid());
		startService(intent);
	}
	
	@Override
	public void rightbtnevent() {
		// Not logged in leads to a toast and LoginActivity; logged in with no tracks loaded does
		// nothing, since the board id comes from the first track.
		if(CurrApplication.getInstance().isLogin){
			if (isfav) {
				if(listmusic!=null&&listmusic.size()>0){
					new DelBoard().execute(CurrApplication.getInstance().getLoginUser().getUserid(),listmusic.get(0).getBoardid()+"");
				}
			} else{
				if(listmusic!=null&&listmusic.size()>0){
					new favBoard().execute(CurrApplication.getInstance().getLoginUser().getUserid(),listmusic.get(0).getBoardid()+"");
				}
			}
		}else{
			Toast.makeText(this, "请先登录", 1000).show();
			Intent intent=new Intent(this,LoginActivity.class);
			 startActivity(intent);
		}
	}

	@Override
	public void leftbtnevent() {
		super.leftbtnevent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(musicreceiver);
	}
	
	private void init(){
		setCenterText("全国汽车音乐榜");
		lvmusic = (ListView) findViewById(R.id.musiclist);
		tvboardid = (TextView) findViewById(R.id.tv1936_1);
		ibplay = (ImageButton) findViewById(R.id.musicplay);
		ibplay.setImageResource(R.drawable.yctplay);
		// The tag stores the drawable id, and onClick compares against it, so every
		// setImageResource here is paired with setTag.
		ibplay.setTag(R.drawable.yctplay);
		
		cviewpager = (CustomViewPager) findViewById(R.id.cusvpager);
		
		// Starts empty; fetchAd appends AdViews later and notifies this adapter.
		viewpageadapter = new ViewPageAdapter(this, views);
		cviewpager.setAdapter(viewpageadapter);
		
		cpindicator = (CirclePageIndicator) findViewById(R.id.cpitor);
		cpindicator.setViewPager(cviewpager);
		
		ibplay.setOnClickListener(onclick);
		
		musicadapter = new MusicBoradAdapter(this,listmusic);
		lvmusic.setAdapter(musicadapter);
		lvmusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list is resent first so the service plays from this board, then PLAY_MSG
				// names the row and its URL, and the row is shown loading before the service
				// answers.
				updateplaylist();
				Intent intent= new Intent(MusicBoardActivity.this, PlayService.class);
				intent.putExtra("type", "music");
				intent.putExtra("MSG", Constants.PLAY_MSG);
				intent.putExtra("current", position);
				intent.putExtra("path", listmusic.get(position).getUrl());
				startService(intent);
				musicaction(position,"load");
				
			}
		});
		
		String boardid = getIntent().getStringExtra("boardid");
		// Asks the service to report its playback state; any reply arrives through musicreceiver.
		Intent changstatu = new Intent(this, PlayService.class);
		changstatu.putExtra("MSG", Constants.SHOWMUSICPLAYSTATU);
		startService(changstatu);
		// "0" is sent as the user id when no one is logged in.
		String userid="0";
		if(CurrApplication.getInstance().isLogin){
			userid=CurrApplication.getInstance().getLoginUser().getUserid();
		}
		new fetchLatestBoardList().execute(boardid,userid);
		
		new fetchAd().execute("12902");
	}
	/**
	 * 改变列表中展示的状态
	 * @param position
	 * @param action
	 */
	private void musicaction(int position,String action){
		// Two parallel per-row flag lists from the adapter. "load" marks only position as loading
		// and clears every playing flag; "play" marks only position as playing and clears every
		// loading flag; any other action clears both. With 4 rows, ("play", 2) leaves mChecked
		// [F,F,T,F] and readlly all false. Nothing happens when mChecked is empty, and readlly
		// must be at least as long as mChecked.
		List<Boolean> mcheck = musicadapter.mChecked;
		List<Boolean> readlly = musicadapter.readlly;
		
		if(mcheck!=null&&mcheck.size()>0){
			for (int i=0;i<mcheck.size();i++) {
				if("load".equals(action)){
					if(i==position){
						readlly.set(i, true);
					}else{
						readlly.set(i, false);
					}
					mcheck.set(i, false);
				}else if ("play".equals(action)){
					if(i == position){
						mcheck.set(i, true);
					}else{
						mcheck.set(i, false);
					}
					readlly.set(i, false);
				}else{
					mcheck.set(i, false);
					readlly.set(i, false);
				}
			}
			musicadapter.notifyDataSetChanged();
		}
	}
	
	private BroadcastReceiver musicreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String musicaction = intent.getStringExtra("playaction");
			if(action.equals("com.belrero.music_board")){
				// The "playaction" extra selects the branch; unknown values are ignored.
				if("music_play".equals(musicaction)){
					ibplay.setImageResource(R.drawable.yctpause);
					ibplay.setTag(R.drawable.yctpause);
					ibplay.setEnabled(true);//播放一下播放按钮才可点击
					ispasue = false; // a track started, so the next tap after an error reloads the list
					index = intent.getIntExtra("current", 0);
					if(index!=-1){
						musicaction(index,"play");
					}
				}else if ("music_load".equals(musicaction)) {
					index = intent.getIntExtra("current", 0);
					ibplay.setImageResource(R.drawable.yctpause);
					ibplay.setTag(R.drawable.yctpause);
					// The button stays disabled while a track loads; music_play and music_error
					// enable it again.
					ibplay.setEnabled(false);
					if(index!=-1){
						musicaction(index,"load");
					}
				}else if("music_error".equals(musicaction)){
					ibplay.setImageResource(R.drawable.yctplay);
					ibplay.setTag(R.drawable.yctplay);
					ibplay.setEnabled(true);
					
					index = intent.getIntExtra("current", 0);
					if(index!=-1){
						musicaction(index,"");
					}
					Toast.makeText(MusicBoardActivity.this, "播放异常", 1000).show();
				}else if("MUSIC_SHOW".equals(musicaction)){
					playboardid = intent.getIntExtra("boardid", -1);
					index = intent.getIntExtra("current", 0);
					// The isEmpty check guards get(0) when the broadcast arrives before the board
					// has loaded.
					if(!listmusic.isEmpty() && playboardid == listmusic.get(0).getBoardid()){
						ibplay.setEnabled(true);
						musicaction(index,"play");
					}
				}else if("changestatus".equals(musicaction)){
					String status = intent.getStringExtra("status");
					if("play".equals(status)){
						ibplay.setImageResource(R.drawable.yctpause);
						ibplay.setTag(R.drawable.yctpause);
					}else{
						// Any status other than "play" is treated as paused.
						ispasue = true;
						ibplay.setImageResource(R.drawable.yctplay);
						ibplay.setTag(R.drawable.yctplay);
					}
				}
			}
		}
	};
	
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.musicplay){
				// The play icon means nothing is playing. The icon flips at once, before the
				// service confirms.
				if(((ImageButton)v).getTag().equals(R.drawable.yctplay)){
					((ImageButton)v).setTag(R.drawable.yctpause);
					((ImageButton)v).setImageResource(R.drawable.yctpause);
					if(ispasue){
						Intent intent= new Intent(MusicBoardActivity.this, PlayService.class);
						intent.putExtra("MSG", Constants.RESUME_MSG);
						startService(intent);
					}else{
						// A fresh start sends the list and plays track 0; with no tracks it only
						// shows a toast, and the icon stays flipped to pause.
						if(listmusic!=null&&listmusic.size()>0){
							updateplaylist();
							Intent intent= new Intent(MusicBoardActivity.this, PlayService.class);
							intent.putExtra("type", "music");
							intent.putExtra("MSG", Constants.PLAY_MSG);
							intent.putExtra("current", 0);
							startService(intent);
							musicaction(0,"load");
						}else{
							Toast.makeText(MusicBoardActivity.this, "没有可以播放的列表", 1000).show();
						}
					}
				}else{
					ispasue = true;
					((ImageButton)v).setTag(R.drawable.yctplay);
					((ImageButton)v).setImageResource(R.drawable.yctplay);
					Intent intent= new Intent(MusicBoardActivity.this, PlayService.class);
					intent.putExtra("MSG", Constants.PAUSE_MSG);
					startService(intent);
				}
			}
		}
	};
	
	/**
	 * params[0] is the board id, which may be null or empty, and params[1] is the user id.
	 */
	class fetchLatestBoardList extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在加载数据...", MusicBoardActivity.this, false, true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					String islike = JUtil.GetString(result, "islike");
					// islike "0" means not favourited and any other non-empty value means
					// favourited; a missing or empty value leaves isfav and the icon unchanged.
					if(islike!=null && !"".equals(islike)){
						if("0".equals(islike)){
							isfav = false;
							setRightBtn("", R.drawable.musicfavbg);
						}else{
							isfav = true;
							setRightBtn("", R.drawable.btnfavmusic);
						}
					}
					List<MusicMDL> datas = JUtil.fromJsonOrEmptyList(result,  new TypeToken<List<MusicMDL>>(){}.getType());
					// An empty result keeps the old tracks and only shows a toast.
					if(datas.size()>0){
						tvboardid.setText(datas.get(0).getBoardname());
						listmusic.clear();
						listmusic.addAll(datas);
						Intent intent = new Intent(MusicBoardActivity.this, PlayService.class);
						intent.putExtra("type", "music");
						// Asks the service which track is current, so the receiver can highlight
						// it in the new list.
						intent.putExtra("MSG", Constants.SHOWCURRENTPLAY);
						startService(intent);
						musicadapter.updatechecklist(listmusic);
						musicadapter.notifyDataSetChanged();
					}else{
						Toast.makeText(MusicBoardActivity.this, "没有数据", 1000).show();
					}
				}else{
					Toast.makeText(MusicBoardActivity.this, JUtil.GetErrorString(result, "msg"), 1000).show();
				}
			}else{
				Toast.makeText(MusicBoardActivity.this, "网络不给力喔.", 1000).show();
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			String boardid = params[0];
			String userid=params[1];
			JSONObject result;
			// A null or empty board id loads the latest board instead of a specific one.
			if(boardid == null||"".equals(boardid)){
				result = new MusicWs(MusicBoardActivity.this).fetchLatestBoardList(userid);
			}else{
				result = new MusicWs(MusicBoardActivity.this).fetchMusicsByBoardID(boardid, userid);
			}
			return result;
		}
	}
	
	//点击广告时打开广告页面查看内容
	AdView.OnAdViewClickEvent adviewonclick = new AdView.OnAdViewClickEvent() {
		@Override
		public void OnAdClick(NewAdMDL newadmdl) {
			// Ads without a URL ignore the click.
			if(newadmdl!=null &&newadmdl.getUrl()!=null && !newadmdl.getUrl().equals("")){
				Intent intent = new Intent(MusicBoardActivity.this, LoadAdActivity.class);
				intent.putExtra("url",newadmdl.getUrl());
				intent.putExtra("from", "otherad");
				startActivity(intent);
			}
		}
	};
	
	//获取广告
	class fetchAd extends AsyncTask<String, Void , JSONObject>{
		@Override
		protected void onPostExecute(JSONObject result) {
			if(result!=null && JUtil.GetJsonStatu(result)){
				// New AdViews are appended to views, and each one gets the shared adviewonclick
				// handler.
				List<NewAdMDL> datas = JUtil.fromJson(result, new TypeToken<List<NewAdMDL>>(){}.getType());
				if(datas!=null && datas.size()>0){
					for (NewAdMDL newAdMDL : datas) {
						AdView adview=new AdView(MusicBoardActivity.this,adviewonclick,newAdMDL);
						views.add(adview);
					}
					viewpageadapter.notifyDataSetChanged();
				}
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			String moduleid = params[0];
			JSONObject result = new AdService(MusicBoardActivity.this).fetchAdvertiseListByModule(moduleid);
			return result;
		}
	}
	
	//取消收藏
	private class DelBoard extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("", MusicBoardActivity.this, false, true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					setRightBtn("", R.drawable.musicfavbg);
					isfav = false;
					Toast.makeText(MusicBoardActivity.this, "取消收藏成功!", 1000)
							.show();
				} else {
					Toast.makeText(MusicBoardActivity.this,
							JUtil.GetErrorString(result, "msg"), 1000)
							.show();
				}
			} else {
				Toast.makeText(MusicBoardActivity.this,
						"网络不给力喔！", 1000).show();
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			String userid=params[0];
			String boardid=params[1];
			JSONObject result = new MusicWs(MusicBoardActivity.this).DelFavBoard(userid, boardid);
			return result;
		}
	}
	
	//收藏
	private class favBoard extends AsyncTask<String, Void, JSONObject>{
		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("榜单收藏中...", MusicBoardActivity.this, false, true);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					setRightBtn("", R.drawable.btnfavmusic);
					isfav = true;
					Toast.makeText(MusicBoardActivity.this, "收藏成功!", 1000)
							.show();
				} else {
					Toast.makeText(MusicBoardActivity.this,
							JUtil.GetErrorString(result, "msg"), 1000)
							.show();
				}
			} else {
				Toast.makeText(MusicBoardActivity.this,
						"网络不给力喔！", 1000).show();
			}
			super.onPostExecute(result);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			String userid=params[0];
			String boardid=params[1];
			JSONObject result = new MusicWs(MusicBoardActivity.this).favBoard(userid, boardid);
			return result;
		}
	}
	
	private String getcurrdate(){
		Date data = new Date();
		// Month and day are zero-padded by the MM and dd patterns.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String strdata = sdf.format(data);
		return strdata;
	}
	
	/**
	 * Parses yyyy-MM-dd and rebuilds the date in Chinese form. The Date getters count years from
	 * 1900 and months from 0, hence +1900 and +1, and month and day come out unpadded. A
	 * ParseException returns "".
	 */
	private String covertdate(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strdate = "";
		try {
			Date dates = sdf.parse(date);
			strdate = (dates.getYear()+1900)+"年"+(dates.getMonth()+1)+"月"+dates.getDate()+"日";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strdate;
	}
}
