/*
 * Shows forum follow-up posts, each with its author, praise count, content and comments built as
 * child views, plus praise and reply buttons. Both buttons need a logged-in user. Praise starts
 * addPraiseOnForum directly; reply opens a MyCustomDialog whose confirm starts addCommentOnForum.
 * The type given to the constructor picks the web service for both tasks: "news" uses OtherWS and
 * anything else uses CarClubWS. On success each task calls updatedate on FollowForumActivity, so
 * the context must be that activity.
 */
package com.belrero.yccxy.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.yccxy.FollowForumActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.CommentMDL;
import com.belrero.yccxy.model.FollowMDL;
import com.belrero.yccxy.utils.DialogHelper;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.webservices.CarClubWS;
import com.belrero.yccxy.webservices.OtherWS;
import com.belrero.yccxy.widget.FollowDiscussView;
import com.belrero.yccxy.widget.MyCustomDialog;

import java.util.List;

import org.json.JSONObject;

public class FollowAdapter extends BaseAdapter {
	/**
	 * Holds the most recently opened reply dialog. addCommentOnForum closes it after a successful
	 * post; it is assigned before the confirm callback can start that task.
	 */
	MyCustomDialog dialog = null;
	/**
	 * Both tasks compare this with "news"; null or any other value routes to CarClubWS.
	 */
	String type = "";
	private List<FollowMDL> lists;
	private Context ct;
	private LayoutInflater linflater;

	public FollowAdapter(Context ct, List<FollowMDL> lists,String type) {
		this.ct = ct;
		this.lists = lists;
		this.type = type;
		linflater = LayoutInflater.from(ct);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder = null;
		if (convertView == null) {
			vholder = new ViewHolder();
			convertView = linflater.inflate(R.layout.followforumitem,
					null);
			vholder.tvuname = (TextView) convertView.findViewById(R.id.tvuname);
			vholder.tvupcount = (TextView) convertView
					.findViewById(R.id.tvupcount);
			vholder.tvcontent = (TextView) convertView
					.findViewById(R.id.tvcontent);
			vholder.lldiscuss = (LinearLayout) convertView
					.findViewById(R.id.lldiscuss);
			vholder.btnup = (ImageButton) convertView.findViewById(R.id.btnup);
			vholder.btnhuifu = (ImageButton) convertView
					.findViewById(R.id.btnhuifu);

			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}
		final FollowMDL followmdl = lists.get(position);
		vholder.tvuname.setText(followmdl.getForumusername());
		// The count shown is the size of the praise list, so three entries give 3顶.
		vholder.tvupcount.setText(followmdl.getPraiselist().size() + "顶");
		vholder.tvcontent.setText(followmdl.getContent());
		List<CommentMDL> commlist = followmdl.getCommentlist();
		// Clearing first is needed because a recycled row still holds the comment views of the
		// entry it showed before; without it, comments would pile up.
		vholder.lldiscuss.removeAllViews();
		// 动态生成评论列表
		for (CommentMDL commentMDL : commlist) {
			FollowDiscussView discussview = new FollowDiscussView(ct);
			discussview.setData(commentMDL.getCommentername(),
					commentMDL.getCommentcontent());
			vholder.lldiscuss.addView(discussview);
		}
		// Listeners are replaced on every bind so they capture this position's followmdl, not the
		// entry the recycled row was built for.
		vholder.btnup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CurrApplication.getInstance().isLogin) {
					Toast.makeText(ct, "请先登录", 1000).show();
				} else {
					// Parameters are positional, forum id then user id, matching how
					// doInBackground reads params.
					new addPraiseOnForum()
							.execute(followmdl.getForumid() + "",
									CurrApplication.getInstance().getLoginUser()
											.getUserid());
				}
			}
		});
		// 回复
		vholder.btnhuifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CurrApplication.getInstance().isLogin) {
					Toast.makeText(ct, "请先登录", 1000).show();
				} else {
					// The dialog is kept in the shared field so the comment task can cancel it
					// after posting; the dialog's cancel callback closes it without posting.
					dialog = new MyCustomDialog(ct, R.style.MyDialog,
							followmdl.getForumusername(),
							new MyCustomDialog.OnCustomDialogListener() {

								@Override
								public void confirm(String content) {
									new addCommentOnForum().execute(
											followmdl.getForumid() + "",
											content, CurrApplication
													.getInstance().getLoginUser()
													.getUserid());
								}

								@Override
								public void cancel(MyCustomDialog dialog) {
									dialog.cancel();
								}
							});
					dialog.show();
				}
			}
		});
		return convertView;

	}

	static class ViewHolder {
		TextView tvuname;
		TextView tvupcount;
		TextView tvcontent;
		LinearLayout lldiscuss;
		ImageButton btnup;
		ImageButton btnhuifu;
	}

	/**
	 * Sends a praise for one forum post on a background thread, with a progress dialog shown from
	 * pre-execute until the result arrives.
	 */
	private class addPraiseOnForum extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(ct, "正在处理");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			// A null result is reported as a network failure. A non-success status shows the
			// response's msg field.
			if (result != null) {
				// A success status refreshes the host through updatedate; the cast throws
				// ClassCastException if ct is not a FollowForumActivity.
				if (JUtil.GetJsonStatu(result)) {
					((FollowForumActivity) ct).updatedate();
					Toast.makeText(ct, "顶赞成功！", 1000).show();
				}else{
					Toast.makeText(ct,JUtil.GetErrorString(result, "msg"), 1000).show();
				}
			} else {
				Toast.makeText(ct, "网络不给力喔!", 1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String forumid = params[0];
			String userid = params[1];

			JSONObject result = null;
			//判断类型
			if("news".equals(type)){
				result = new OtherWS(ct).addPraiseOnForum(forumid, userid);
			}else{
				result = new CarClubWS(ct).addPraiseOnForum(forumid, userid);
			}
			return result;
		}

	}

	/**
	 * Posts reply text to a forum entry on a background thread. The parameters are forum id,
	 * content, then user id.
	 */
	private class addCommentOnForum extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			DialogHelper.showProgressDialog(ct, "正在提交");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeProgressDialog();
			if (result != null) {
				// The activity is refreshed and the reply dialog closed only when the response
				// reports success.
				if (JUtil.GetJsonStatu(result)) {
					((FollowForumActivity) ct).updatedate();
					Toast.makeText(ct, "回复成功！", 1000).show();
					dialog.cancel();
				}
			} else {
				Toast.makeText(ct, "网络不给力喔!", 1000).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String forumid = params[0];
			String content = params[1];
			String userid = params[2];

			JSONObject result = null;
			//判断类型
			if("news".equals(type)){
				result = new OtherWS(ct).addCommentOnForum(forumid, content, userid);
			}else{
				result = new CarClubWS(ct).addCommentOnForum(forumid, content, userid);
			}
			
			return result;
		}

	}
}
