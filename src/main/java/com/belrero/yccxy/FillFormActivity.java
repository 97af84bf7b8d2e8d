/*
 * Collects sign-up details for the event whose id arrives in the intent. One main applicant goes
 * in the top fields, and any number of companions are entered in the llother panel and shown as
 * AddPeopleView rows in llpeople. In new mode, submit validates the main fields, join packs
 * everything into one JSON object and submitTask posts it through CarClubWS. When the intent extra
 * edit is "true", fetchAllMyJoins first loads the existing records for joinid into lists and
 * showpeoplewitheidt spreads them over the form; submit then goes through joinedit and editjoin to
 * JoinService. lists is the state every path reads or changes, and the rows in llpeople are kept
 * in step with it by position.
 */
package com.belrero.yccxy;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.model.JoinPeopleMDL;
import com.belrero.yccxy.newservice.JoinService;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.RegExpValidator;
import com.belrero.yccxy.webservices.CarClubWS;
import com.belrero.yccxy.widget.AddPeopleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//填写表单
public class FillFormActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBaseContentLayout(R.layout.activity_fillform);
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Event id, sent as newsid in both the new-entry and the edit payload.
	 */
	String id="";
	EditText etName,etCreditNum,etPhone,etAddr,etName1,etCreditNum1,etPhone1,etAddr1;
	LinearLayout llother,llpeople,llbottombtn;
	RelativeLayout rlother;
	Button btnconfirm,btncancel,btnJoin;
	ImageView ivaddpeople;
	/**
	 * Companions entered on this screen; in edit mode it also holds the fetched record whose
	 * userid is not "0", which is shown in the main fields rather than as a row.
	 */
	List<JoinPeopleMDL> lists=new ArrayList<JoinPeopleMDL>();
	/**
	 * json holds the last payload built by join or joinedit; an empty string means building failed
	 * and nothing is sent.
	 */
	String json="",edit="";
	private void init() {
		setCenterText("活动填表");
		id=getIntent().getStringExtra("id");
		edit=getIntent().getStringExtra("edit");
		etName=(EditText)findViewById(R.id.etName);
		etCreditNum=(EditText)findViewById(R.id.etCreditNum);
		etPhone=(EditText)findViewById(R.id.etPhone);
		etAddr=(EditText)findViewById(R.id.etAddr);
		llother=(LinearLayout)findViewById(R.id.llother);
		llother.setVisibility(View.GONE);
		rlother=(RelativeLayout)findViewById(R.id.rlother);
		ivaddpeople=(ImageView)findViewById(R.id.ivaddpeople);
		llbottombtn=(LinearLayout)findViewById(R.id.llbottombtn);
		etName1=(EditText)findViewById(R.id.etName1);
		etCreditNum1=(EditText)findViewById(R.id.etCreditNum1);
		etPhone1=(EditText)findViewById(R.id.etPhone1);
		etAddr1=(EditText)findViewById(R.id.etAddr1);
		btnJoin=(Button)findViewById(R.id.btnJoin);
		btnconfirm=(Button)findViewById(R.id.btnconfirm);
		btncancel=(Button)findViewById(R.id.btncancel);
		llpeople=(LinearLayout)findViewById(R.id.llpeople);
		btnJoin.setOnClickListener(onclick);
		btnconfirm.setOnClickListener(onclick);
		btncancel.setOnClickListener(onclick);
		rlother.setOnClickListener(onclick);
		// Edit mode reads status and joinid from the intent; in new mode both keep their empty
		// defaults.
		if("true".equals(edit)){
			status=getIntent().getStringExtra("status");
			joinid=getIntent().getStringExtra("joinid");
			// Only status "12201" leaves the submit button, the add-companion entry and the bottom
			// buttons usable; any other status makes the loaded form read-only.
			if(!"12201".equals(status)){
				btnJoin.setVisibility(View.GONE);
				rlother.setClickable(false);
				ivaddpeople.setVisibility(View.GONE);
				llbottombtn.setVisibility(View.GONE);
			}
			else{
				btnJoin.setVisibility(View.VISIBLE);
				rlother.setClickable(true);
				ivaddpeople.setVisibility(View.VISIBLE);
				llbottombtn.setVisibility(View.VISIBLE);
			}
			btnJoin.setText("修改报名");
			// Records load asynchronously, so the fields stay empty until the result arrives.
			new fetchAllMyJoins().execute(joinid);
		}
	}
	private View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btnJoin){
				submit();
			}
			else if(v.getId()==R.id.btnconfirm){
				addpeople();
			}
			else if(v.getId()==R.id.btncancel){
				goneotherview();
			}
			else if(v.getId()==R.id.rlother){
				llother.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Checks run top to bottom and stop at the first failing field, which gets an error and blocks
	 * sending; values are checked after trim but sent as typed.
	 */
	private void submit() {
		if("".equals(etName.getText().toString().trim())){
			etName.setError("请输入姓名");
		}
		else if(!RegExpValidator.IsIDcard(etCreditNum.getText().toString().trim())){
			etCreditNum.setError("请输入身份证号");
		}
		else if(!RegExpValidator.IsMobilephone(etPhone.getText().toString().trim())){
			etPhone.setError("请输入联系电话");
		}
		else if("".equals(etAddr.getText().toString().trim())){
			etAddr.setError("请输入联系地址");
		}
		else{
			if("true".equals(edit)){
				joinedit();
				// An empty json means the JSON building threw, so no request is started.
				if(json!=null&&!"".equals(json)){
					new editjoin().execute(json);
				}
			}
			else{
				join();
				if(json!=null&&!"".equals(json)){
					new submitTask().execute(json);
				}
			}
		}
	}
	
	/**
	 * Builds one array element per entry in lists. The entry whose userid is not "0" first takes
	 * the current main-field text, so changes made there are saved; companion entries are sent as
	 * stored, with joinid "0" for those added on this screen.
	 */
	private void joinedit() {
		try {
			JSONArray array=new JSONArray();
			for(JoinPeopleMDL tmp:lists){
				JSONObject jsonObject=new JSONObject();
				if(!tmp.getUserid().equals("0")){
					tmp.setUsername(etName.getText().toString());
					tmp.setUseraddress(etAddr.getText().toString());
					tmp.setIdcard(etCreditNum.getText().toString());
					tmp.setUserphone(etPhone.getText().toString());
				}
				jsonObject.put("joinid",tmp.getJoinid());
				jsonObject.put("newsid", id);
				jsonObject.put("userid", tmp.getUserid());
				jsonObject.put("username", tmp.getUsername());
				jsonObject.put("idcard", tmp.getIdcard());
				jsonObject.put("userphone", tmp.getUserphone());
				jsonObject.put("useraddress", tmp.getUseraddress());
				array.put(jsonObject);
			}
			json=array.toString();
		} catch (Exception e) {
			// Any exception while building leaves json empty, which submit treats as "do not
			// send".
			json="";
		}
	}
	/**
	 * Sends the edited array to updateJoinContactInfo; success closes the screen, a failed status
	 * shows the server's msg, and a null result shows the network message.
	 */
	class editjoin extends AsyncTask<String, String, JSONObject>{
		@Override
		protected JSONObject doInBackground(String... params) {
			String json=params[0];
			return new JoinService(FillFormActivity.this).updateJoinContactInfo(json);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				if(JsonUtil.GetJsonStatu(result)){
					DialogHelper.showTost(FillFormActivity.this, "修改成功!");
					finish();
				}
				else{
					DialogHelper.showTost(FillFormActivity.this, JsonUtil.GetString(result, "msg"));
				}
			}
			else{
				DialogHelper.showTost(FillFormActivity.this, "网络不给力");
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("提交中...", FillFormActivity.this);
			super.onPreExecute();
		}
	}

	/**
	 * Builds a single object for a new sign-up: the main applicant's fields, the logged-in user's
	 * id as memberid, and a people array with one object per companion in lists.
	 */
	private void join() {
		try {
			JSONObject object=new JSONObject();
			object.put("newsid", id);
			object.put("name", etName.getText().toString());
			object.put("idcard", etCreditNum.getText().toString());
			object.put("phone", etPhone.getText().toString());
			object.put("address", etAddr.getText().toString());
			object.put("memberid", CurrApplication.getInstance().getLoginUser().getUserid());
			JSONArray array=new JSONArray();
			for(JoinPeopleMDL tmp:lists){
				JSONObject person=new JSONObject();
				person.put("name", tmp.getUsername());
				person.put("idcard", tmp.getIdcard());
				person.put("phone", tmp.getUserphone());
				person.put("address", tmp.getUseraddress());
				array.put(person);
			}
			object.put("people", array);
			json=object.toString();
		} catch (Exception e) {
			json="";
		}
	}
	/**
	 * Same result handling as editjoin, but the payload goes to CarClubWS.join.
	 */
	class submitTask extends AsyncTask<String, String, JSONObject>{
		@Override
		protected JSONObject doInBackground(String... params) {
			String json=params[0];
			return new CarClubWS(FillFormActivity.this).join(json);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closecusProgressDialog();
			if(result!=null){
				if(JsonUtil.GetJsonStatu(result)){
					DialogHelper.showTost(FillFormActivity.this, "报名成功!");
					finish();
				}
				else{
					DialogHelper.showTost(FillFormActivity.this, JsonUtil.GetString(result, "msg"));
				}
			}
			else{
				DialogHelper.showTost(FillFormActivity.this, "网络不给力");
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			DialogHelper.showCustomerDialog("正在提交...", FillFormActivity.this);
			super.onPreExecute();
		}
	}
	
	/**
	 * Entries with userid "0" become companion rows; the other entry fills the main fields. Rows
	 * get true as the third AddPeopleView argument only when status is "12201", the same check
	 * that enables the edit controls in init.
	 */
	private void showpeoplewitheidt() {
		for(JoinPeopleMDL tmp:lists){
			if(tmp.getUserid().equals("0")){
				if(!"12201".equals(status)){
					AddPeopleView view=new AddPeopleView(FillFormActivity.this,onaddviewevent,false);
					view.setData(tmp);
					llpeople.addView(view);
				}
				else{
					AddPeopleView view=new AddPeopleView(FillFormActivity.this,onaddviewevent,true);
					view.setData(tmp);
					llpeople.addView(view);
				}
			}
			else{
				etName.setText(tmp.getUsername());
				etAddr.setText(tmp.getUseraddress());
				etCreditNum.setText(tmp.getIdcard());
				etPhone.setText(tmp.getUserphone());
			}
		}
	}
	
	/**
	 * Viewing a row reopens the companion panel filled with that entry; deleting asks for
	 * confirmation first.
	 */
	private AddPeopleView.OnAddViewEvent onaddviewevent=new AddPeopleView.OnAddViewEvent() {
		
		@Override
		public void OnClickSee(final JoinPeopleMDL joinpeoplemdl) {
			showview(joinpeoplemdl);
		}
		
		@Override
		public void OnClickDel(final JoinPeopleMDL joinpeoplemdl) {
			DialogHelper.showComfrimDialog(FillFormActivity.this, "提示", "确定要删除？", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The index is taken before removal so the matching row can be found. In edit
					// mode lists also carries the entry that has no row, so the row index is taken
					// as one less than the list index.
					int index=lists.indexOf(joinpeoplemdl);
					lists.remove(joinpeoplemdl);
					if("true".equals(edit)){
						llpeople.removeViewAt(index-1);
					}
					else{
						llpeople.removeViewAt(index);
					}
					dialog.dismiss();
				}
			}	,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
	};
	
	/**
	 * Validates the companion panel in the same order and with the same rules as submit.
	 */
	private void addpeople() {
		if("".equals(etName1.getText().toString().trim())){
			etName1.setError("请输入姓名");
		}
		else if(!RegExpValidator.IsIDcard(etCreditNum1.getText().toString().trim())){
			etCreditNum1.setError("请输入身份证号");
		}
		else if(!RegExpValidator.IsMobilephone(etPhone1.getText().toString().trim())){
			etPhone1.setError("请输入联系电话");
		}
		else if("".equals(etAddr1.getText().toString().trim())){
			etAddr1.setError("请输入联系地址");
		}
		else{
			// userid "0" marks a companion for joinedit and showpeoplewitheidt, and joinid "0"
			// marks it as added on this screen.
			JoinPeopleMDL tmp=new JoinPeopleMDL();
			tmp.setJoinid("0");
			tmp.setUserid("0");
			tmp.setUsername(etName1.getText().toString());
			tmp.setIdcard(etCreditNum1.getText().toString());
			tmp.setUseraddress(etAddr1.getText().toString());
			tmp.setUserphone(etPhone1.getText().toString());
			// If lists already holds an equal entry, by JoinPeopleMDL's equals, the old entry and
			// its row are removed first, so saving again replaces the entry and does not duplicate
			// it.
			if(lists.contains(tmp)){
				int index=lists.indexOf(tmp);
				lists.remove(tmp);
				if("true".equals(edit)){
					llpeople.removeViewAt(index-1);
				}
				else{
					llpeople.removeViewAt(index);
				}
			}
			lists.add(tmp);
			// Rows added here always get true as the third argument, whatever the status.
			AddPeopleView view=new AddPeopleView(FillFormActivity.this,onaddviewevent,true);
			view.setData(tmp);
			llpeople.addView(view);
			goneotherview();
		}
	}

	/**
	 * Hides the panel and clears its fields so the next time it opens it starts empty.
	 */
	private void goneotherview() {
		llother.setVisibility(View.GONE);
		etName1.setText("");
		etAddr1.setText("");
		etCreditNum1.setText("");
		etPhone1.setText("");
	}

	/**
	 * Saving after this goes through addpeople, which replaces an equal entry.
	 */
	private void showview(final JoinPeopleMDL joinpeoplemdl) {
		llother.setVisibility(View.VISIBLE);
		etName1.setText(joinpeoplemdl.getUsername());
		etAddr1.setText(joinpeoplemdl.getUseraddress());
		etCreditNum1.setText(joinpeoplemdl.getIdcard());
		etPhone1.setText(joinpeoplemdl.getUserphone());
	}
	
	/**
	 * Loads the existing records for a joinid and, on success, replaces lists with them and fills
	 * the form.
	 */
	class fetchAllMyJoins extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			  DialogHelper.showCustomerDialog("正在获取", FillFormActivity.this,false,true);
			  super.onPreExecute();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			  DialogHelper.closecusProgressDialog();
			  if(result!=null){
				  if(JUtil.GetJsonStatu(result)){
					  List<JoinPeopleMDL> datas=JUtil.fromJson(result,new TypeToken<List<JoinPeopleMDL>>() {}.getType());
					  // A null or empty list leaves lists and the form unchanged.
					  if(datas!=null&&datas.size()>0){
						  lists.clear();
						  lists.addAll(datas);
						  showpeoplewitheidt();
					  }
				  }
				  else{
					  Toast.makeText(FillFormActivity.this, JUtil.GetErrorString(result, "msg"),1000).show();
				  }
			  }
			  else{
				  Toast.makeText(FillFormActivity.this, "网络不给力",1000).show();
			  }
			  super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String joinid=params[0];
			JSONObject result=new JoinService(FillFormActivity.this).fetchJoinContactInfo(joinid);
			return result;
		}
		
	}
	/**
	 * Set only in edit mode, from the intent.
	 */
	String joinid="",status="";
}
