/* Part of the replacement backend: the launch picture, the music charts and favourite boards, the news. */
package com.belrero.server;

import com.belrero.server.ReplacementServer.Fail;
import com.belrero.server.ReplacementServer.Reply;

import org.json.JSONArray;
import org.json.JSONObject;

class StartRoutes {
	static void register(ReplacementServer s) {
		s.route("launchscreen/fetchLaunchScreen", r -> r.urls(r.db().table("launch"), "picurl"));
		s.route("board/fetchLatestBoardList", r -> {
			JSONArray boards = r.db().table("boards");
			if (boards.length() == 0) throw new Fail("暂无榜单");
			return board(r, boards.getJSONObject(boards.length() - 1).getString("boardid"));
		});
		s.route("board/fetchMusicsByBoardID", r -> board(r, r.p("boardid")));
		s.route("board/favBoard", r -> {
			synchronized (r.db()) {
				if (r.db().first("fav_boards", "userid", r.p("userid"), "boardid", r.p("boardid")) != null)
					throw new Fail("已经收藏过该榜单");
				r.db().insert("fav_boards", null, new JSONObject().put("userid", r.p("userid")).put("boardid", r.p("boardid")));
				return "收藏成功";
			}
		});
		s.route("board/DelFavBoard", r -> {
			if (r.db().delete("fav_boards", "userid", r.p("userid"), "boardid", r.p("boardid")) == 0)
				throw new Fail("没有收藏该榜单");
			return "取消收藏成功";
		});
		s.route("board/fetchMyFavBoards", r -> {
			JSONArray out = new JSONArray();
			JSONArray favs = r.db().where("fav_boards", "userid", r.p("userid"));
			for (int i = 0; i < favs.length(); i++)
				out.put(r.db().first("boards", "boardid", favs.getJSONObject(i).getString("boardid")));
			return out;
		});
		s.route("news/fetchNewsByType", r -> {
			JSONArray rows = r.urls(r.page(r.db().where("news", "specialid", r.p("newstype"))), "picurl", "url");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject n = rows.getJSONObject(i);
				n.put("forumnum", String.valueOf(r.db().where("forums", "scope", "news", "newsid", n.getString("newsid")).length()));
			}
			return rows;
		});
		s.route("news/fetchNewsSpecials", r -> r.urls(r.db().table("specials"), "jpgurl"));
	}

	/** The board's tracks, each with its board's name, and "islike" for the user. */
	static Reply board(ReplacementServer.Request r, String boardid) throws Exception {
		JSONObject board = r.db().first("boards", "boardid", boardid);
		if (board == null) throw new Fail("榜单不存在");
		JSONArray musics = r.urls(r.db().where("musics", "boardid", boardid), "url");
		for (int i = 0; i < musics.length(); i++)
			musics.getJSONObject(i).put("boardname", board.getString("boardname"));
		boolean like = r.db().first("fav_boards", "userid", r.p("userid"), "boardid", boardid) != null;
		return new Reply(musics).put("islike", like ? "1" : "0");
	}

}
