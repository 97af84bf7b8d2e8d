/*
 * Shows the logged-in user's profile, held by the application-wide login user, and lets the user
 * edit nickname, phone, address and gender, change the password, log out, or replace the avatar
 * from the camera or gallery. Each field edit stores the pending value in updatecontent and runs
 * updateUserProfile with six positional strings in which only the edited slot is non-empty. On a
 * successful reply the matching login-user field is set from updatecontent and updateinfo redraws
 * the screen. A new avatar from onActivityResult is shown as a thumbnail and uploaded as Base64 by
 * uploadImage. The returned url is then saved through updateUserProfile as type "imgurl".
 */
package com.belrero.yccxy;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.dialog.HalfScreenPopuWindow;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.widget.image.BelreroImageView;
import com.belrero.yccxy.common.BaseActivity;
import com.belrero.yccxy.common.CurrApplication;
import com.belrero.yccxy.newservice.UserService;
import com.belrero.yccxy.utils.BitMapUtil;
import com.belrero.yccxy.utils.ClipImage;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.utils.MD5Helper;
import com.belrero.yccxy.widget.UpdateCustomDialog;
import com.belrero.yccxy.widget.UpdatePassDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewUserInfoActivity extends BaseActivity {

    /**
     * Avatar chooser entries: position 0 starts the camera and position 1 the gallery, matching
     * the cases handled in onitemclick.
     */
    List<String> strlist=new ArrayList<String>();
    /**
     * Gender entries: positions 0 and 1 become the server codes 1 and 2 in onsexclick.
     */
    List<String> strsex=new ArrayList<String>();
    HalfScreenPopuWindow win=null;
    HalfScreenPopuWindow winsex=null;
    RelativeLayout rlpass,rlclickicon,rlicon,rlname,rladdress,rlemail,rlsex,rlphone;
    TextView tvname,tvadress,tvphone,tvemail,tvsex;
    Button btnlogout;
    PopupWindow popshowicon=null;
    Bitmap bitmap = null;
    /**
     * Absolute path of the file the camera was told to write into; set in takePhoto and read back
     * when request code 1 returns.
     */
    String takephoto="";
    BelreroImageView uimageicon;
    String imgurl="";
    /**
     * Value most recently sent to the server. updateUserProfile copies it into the login user only
     * after a successful reply, so an edit started before the previous task finishes overwrites
     * it.
     */
    String updatecontent="";
    UpdateCustomDialog mydialog=null;
    UpdatePassDialog updatepass=null;
    SharedPreferences pre;
    ImageView ivlagerimg;
    /**
     * Picture scaled by ClipImage with the bounds 840 and 480; this is what gets Base64-encoded
     * and uploaded, while bitmap holds only the on-screen thumbnail.
     */
    Bitmap myBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBaseContentLayout(R.layout.userinfolayout);
        super.onCreate(savedInstanceState);
        setCenterText("个人中心");
        strlist.add("拍照");
        strlist.add("选取相片");
        strsex.add("男");
        strsex.add("女");
        // init runs after both lists are filled because it builds the two popups from them.
        init();
    }
    private void init()
    {
        // The name, phone, username and password keys of these preferences are cleared on logout,
        // and password is rewritten after a password change.
        pre=getSharedPreferences("longinvalue", MODE_PRIVATE);
        btnlogout=(Button) findViewById(R.id.btnloginout);
        tvname=(TextView) findViewById(R.id.tvname);
        tvphone=(TextView) findViewById(R.id.tvphone);
        tvadress=(TextView) findViewById(R.id.tvaddress);
        tvsex=(TextView) findViewById(R.id.tvsex);
        tvemail=(TextView) findViewById(R.id.tvemail);
        uimageicon=(BelreroImageView) findViewById(R.id.uicon);
        uimageicon.setScaleEnable(false);
        uimageicon.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
        uimageicon.getImageView().setImageResource(R.drawable.leftmenuicon);
        rlclickicon=(RelativeLayout) findViewById(R.id.rluicon);
        rlicon=(RelativeLayout) findViewById(R.id.rlicon);
        rlname=(RelativeLayout) findViewById(R.id.rlname);
        rlsex=(RelativeLayout) findViewById(R.id.rlsex);
        rlphone=(RelativeLayout) findViewById(R.id.rlphone);
        rladdress=(RelativeLayout) findViewById(R.id.rladdress);
        rlpass=(RelativeLayout) findViewById(R.id.rlpass);
        // Each popup pairs an entry list with the listener that interprets the tapped position.
        win=new HalfScreenPopuWindow(this, onitemclick, strlist);
        winsex=new HalfScreenPopuWindow(this, onsexclick, strsex);
        updateinfo();
        String imgiconurl= CurrApplication.getInstance().getLoginUser().getIconurl();
        // The default drawable set above stays unless the stored url is non-null and non-empty.
        if(imgiconurl!=null&&!"".equals(imgiconurl))
        {
            uimageicon.setImageUrl(imgiconurl);
        }
        // Every row shares one listener that dispatches on the clicked view's id.
        rlicon.setOnClickListener(onclick);
        btnlogout.setOnClickListener(onclick);
        rlname.setOnClickListener(onclick);
        rlphone.setOnClickListener(onclick);
        rladdress.setOnClickListener(onclick);
        rlclickicon.setOnClickListener(onclick);
        rlsex.setOnClickListener(onclick);
        rlpass.setOnClickListener(onclick);
    }
    private void updateinfo()
    {
        // Copies the login user's fields into the text views; called at start-up and after each
        // successful update, so the screen shows only values the server accepted.
        tvname.setText(CurrApplication.getInstance().getLoginUser().getName());
        tvphone.setText(CurrApplication.getInstance().getLoginUser().getPhone());
        int sex=CurrApplication.getInstance().getLoginUser().getGender();//1:男 2:女
        // 0 shows the unknown label, 1 the first label, and any other value the second, so 2 and 3
        // both display as the second label.
        if(sex==0)
        {
            tvsex.setText("未知");
        }
        else
        {
            tvsex.setText(sex==1?"男":"女");
        }

        tvadress.setText(CurrApplication.getInstance().getLoginUser().getAddr());
        tvemail.setText(CurrApplication.getInstance().getLoginUser().getEmail());
    }
    private AdapterView.OnItemClickListener onitemclick=new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            switch (position) {
                case 0:

                    // Request code 1 marks the camera and 0 the gallery; onActivityResult branches
                    // on these codes. An exception from starting the camera, such as no app
                    // handling the capture intent, becomes a toast.
                    try {
                        takePhoto();
                    } catch (Exception e) {
                        DialogHelper.showTost(NewUserInfoActivity.this, "当前设备不支持拍照");
                    }
                    break;
                case 1:
                    Intent pickIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, 0);
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener onsexclick=new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // -1 means nothing is sent; position 2 only closes the popup. Example: tapping the
            // second entry gives sex=2, so the task runs with "2" in the gender slot (index 5) and
            // empty strings in the name, phone, address and icon slots.
            int sex=-1;
            switch (position) {
                case 0:
                    sex=1;
                    break;
                case 1:
                    sex=2;
                    break;
                case 2:
                    if(winsex!=null&&winsex.isShowing())
                    {
                        winsex.dismiss();
                    }
                    break;
            }

            if(sex!=-1)
            {
                // Kept as a string; updateUserProfile later maps "1" to 1 and anything else to 2.
                updatecontent=sex+"";
                updateUserProfile task=new updateUserProfile("sex");
                task.execute(CurrApplication.getInstance().getLoginUser().getUserid(),"",
                        "","","",sex+"");
            }
        }

    };

    private View.OnClickListener onclick=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v.getId()== R.id.rlname)
            {
                // Dialog prefilled with the current nickname. Confirm puts the text in the name
                // slot (index 1). The dialog stays open until updateUserProfile.onPostExecute
                // cancels it through mydialog.
                mydialog=new UpdateCustomDialog(NewUserInfoActivity.this, R.style.MyDialog,
                        tvname.getText().toString(), "修改昵称", new UpdateCustomDialog.OnCustomDialogListener() {

                    @Override
                    public void cancel(UpdateCustomDialog dialog) {

                        dialog.cancel();
                    }
                    @Override
                    public void confirm(String content) {
                        updatecontent=content;
                        updateUserProfile task=new updateUserProfile("name");
                        task.execute(CurrApplication.getInstance().getLoginUser().getUserid(),content,
                                "","","","");
                    }
                });
                mydialog.show();
            }
            else if(v.getId()==R.id.rlicon)
            {
                // Opens the camera/gallery chooser anchored to the bottom of the screen.
                win.showAtLocation(rlicon, Gravity.BOTTOM, 0, 0);

            }
            else if(v.getId()==R.id.btnloginout)
            {
                DialogHelper.showComfrimDialog(NewUserInfoActivity.this, "提示", "确定要注销？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clears the in-memory login and the saved credentials before finishing,
                        // so the next launch has nothing to log in with; each key is committed
                        // separately.
                        CurrApplication.getInstance().isLogin=false;
                        CurrApplication.getInstance().setUser(null);
                        pre.edit().putString("name","").commit();
                        pre.edit().putString("phone","").commit();
                        pre.edit().putString("username","").commit();
                        pre.edit().putString("password","").commit();
                        dialogInterface.dismiss();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

            }
            else if(v.getId()==R.id.rlphone)
            {
                // Same flow as the nickname dialog, but the text goes in the phone slot (index 2).
                mydialog=new UpdateCustomDialog(NewUserInfoActivity.this, R.style.MyDialog,
                        tvphone.getText().toString(), "修改电话", new UpdateCustomDialog.OnCustomDialogListener() {

                    @Override
                    public void cancel(UpdateCustomDialog dialog) {

                        dialog.cancel();
                    }
                    @Override
                    public void confirm(String content) {
                        updatecontent=content;

                        updateUserProfile task=new updateUserProfile("phone");
                        task.execute(CurrApplication.getInstance().getLoginUser().getUserid(),"",
                                content,"","","");
                    }
                });
                mydialog.show();
            }

            else if(v.getId()==R.id.rladdress)
            {
                // Same flow again, with the text in the address slot (index 3).
                mydialog=new UpdateCustomDialog(NewUserInfoActivity.this, R.style.MyDialog,
                        tvadress.getText().toString(), "修改地址", new UpdateCustomDialog.OnCustomDialogListener() {

                    @Override
                    public void cancel(UpdateCustomDialog dialog) {

                        dialog.cancel();
                    }

                    @Override
                    public void confirm(String content) {
                        updatecontent=content;
                        updateUserProfile task=new updateUserProfile("address");
                        task.execute(CurrApplication.getInstance().getLoginUser().getUserid(),"",
                                "",content,"","");
                    }
                });
                mydialog.show();
            }
            else if(v.getId()==R.id.rlsex)
            {
                winsex.showAtLocation(rlsex, Gravity.BOTTOM, 0, 0);
            }
            else if(v.getId()==R.id.rluicon)
            {

                // Opens the large-image screen with the current icon url, which is null or empty
                // if none has been set.
                Bundle bundle=new Bundle();
                bundle.putString("imgurl",CurrApplication.getInstance().getLoginUser().getIconurl());
                ActivityUtil.openActivity(NewUserInfoActivity.this,LoadLagerImageActivity.class,bundle);
            }
            else if(v.getId()==R.id.rlpass)
            {
                // The field updatepass holds this dialog and is distinct from the task class of
                // the same name; the task's onPostExecute closes the dialog through this field.
                updatepass=new UpdatePassDialog(NewUserInfoActivity.this,R.style.MyDialog, new UpdatePassDialog.OnCustomDialogListener() {
                    @Override
                    public void confirm(String oldpass, String newpass) {
                        updatepass task=new updatepass(newpass);
                        task.execute(CurrApplication.getInstance().getLoginUser().getUserid(),oldpass,newpass);
                    }

                    @Override
                    public void cancel(UpdatePassDialog dialog) {
                        dialog.cancel();
                    }
                });
                updatepass.show();
            }
        }
    };
    //拍照相关
    private void takePhoto() {
        // The file name comes from the current time to the second, so a photo taken at 14:05:09
        // gets a name ending in 140509.jpg. An existing file with that name is deleted and
        // recreated empty, so the camera writes into a fresh file.
        Date date = new Date();
        String fname = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        String filename = fname + ".jpg";

        // External storage must be mounted; otherwise only a toast is shown and no intent is
        // started.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // A temp folder under the external storage root holds the photos and is created on
            // first use.
            String path = Environment.getExternalStorageDirectory() + "/temp";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            File pic = new File(path, filename);
            if (pic.exists()) {
                pic.delete();
            }
            try {
                pic.createNewFile();
                // The path is recorded before launching because the camera branch of
                // onActivityResult reads the picture from takephoto, not from the returned intent.
                takephoto=pic.getAbsolutePath();
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full picture into this file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(pic));
                startActivityForResult(intent, 1);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(NewUserInfoActivity.this, "创建图片失败", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(NewUserInfoActivity.this , "没有内存卡", Toast.LENGTH_LONG).show();
            return;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
        bitmap = null; // a cancelled pick leaves it null, so the previous picture is not uploaded again
        /**
         * 因为两种方式都用到了startActivityForResult方法， 这个方法执行完后都会执行onActivityResult方法，
         * 所以为了区别到底选择了那个方式获取图片要进行判断，
         * 这里的requestCode跟startActivityForResult里面第二个参数对应
         */
        if (requestCode == 0) {
            // Gallery branch: the picked uri is read fully into bytes and handed to ClipImage with
            // 840 and 480. The result code is not checked. Any exception, such as a null intent
            // when nothing was picked, is caught and leaves bitmap null, so nothing is uploaded.
            try {
                //data.getData().toString()就是uri。
                Uri originalUri = data.getData();
                byte[] mcontent = readStream(resolver.openInputStream(Uri
                        .parse(originalUri.toString())));
                ClipImage clip=new ClipImage();
                myBitmap= clip.getImageByByte(mcontent,840,480);
                    // extractThumbnail scales and centre-crops the picture to exactly 100x100 for
                    // display.
                    bitmap = ThumbnailUtils.extractThumbnail(
                            myBitmap, 100, 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1) {
            //拍照得到的图片存放在takephoto路径下
            try {
                // Camera branch: decodes the file written to takephoto with the same 840 and 480
                // bounds.
                String path=takephoto;
                ClipImage clip=new ClipImage();

                myBitmap=clip.getimage(path,840,480);
                    bitmap = ThumbnailUtils
                            .extractThumbnail(myBitmap, 100,
                                    100);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 通过ThumbnailUtils创建100x100的缩略图用于显示，原图编码后上传
         */
        if (bitmap != null) {
            // The thumbnail is shown at once, before the upload finishes; the login user's icon
            // url changes only after the follow-up update succeeds.
            uimageicon.getImageView().setImageBitmap(bitmap);
            if(win.isShowing())
            {
                win.dismiss();
            }

            // The full myBitmap is encoded and uploaded, not the 100x100 thumbnail.
            uploadImage uptask= new uploadImage();
            uptask.execute(BitMapUtil.encodeBase64Bitmap(myBitmap));
        }
    }
    /**
     * Returns null for null bytes; with null options it decodes using defaults, otherwise it
     * passes the options through to BitmapFactory.
     */
    public static Bitmap getPicFromBytes(byte[] bytes,
                                         BitmapFactory.Options opts) {
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
     * Example: a 2500-byte stream is read as 1024, 1024 and 452 bytes.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }
    /**
     * Uploads a Base64 picture through UserService off the main thread. On success the progress
     * dialog shown here stays open, because the follow-up updateUserProfile of type "imgurl" skips
     * showing its own and closes this one when it finishes.
     */
    private class uploadImage extends AsyncTask<String, Void, JSONObject>
    {

        @Override
        protected void onPreExecute() {
            DialogHelper.showCustomerDialog("正在提交", NewUserInfoActivity.this, false,true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            if(result!=null)
            {
                if(JUtil.GetJsonStatu(result))
                {
                    //头像上传成功后，用返回的地址更新用户资料
                    imgurl=(JUtil.GetString(result, "url"));
                    if(imgurl!=null&&!"".equals(imgurl))
                    {
                        updatecontent=imgurl;
                        updateUserProfile task=new updateUserProfile("imgurl");
                        task.execute(CurrApplication.getInstance().getLoginUser().getUserid(),"",
                                "","",imgurl,"");
                    }
                }
                else
                {
                    // The dialog is closed here only on the failure paths; the success path leaves
                    // closing it to the follow-up update.
                    DialogHelper.closecusProgressDialog();
                    Toast.makeText(NewUserInfoActivity.this, JUtil.GetErrorString(result, "msg"), 1000).show();
                }
            }
            else
            {
                DialogHelper.closecusProgressDialog();
                Toast.makeText(NewUserInfoActivity.this, "网络不给力！", 1000).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String imagebase64=params[0];
            JSONObject result= new UserService(NewUserInfoActivity.this).uploadImage(imagebase64);
            return result;
        }

    }
    /**
     * Sends a profile change and, on success, writes updatecontent into the login-user field
     * chosen by updatetype ("imgurl", "name", "sex", "phone" or "address"). Parameters are
     * positional: userid, name, phone, address, icon url, gender.
     */
    private class updateUserProfile extends AsyncTask<String, Void, JSONObject>
    {

        private String updatetype="";
        public updateUserProfile(String updatetype) {
            this.updatetype=updatetype;
        }

        @Override
        protected void onPreExecute() {
            // For "imgurl" the dialog opened by uploadImage is still showing, so a second one is
            // not opened.
            if(!updatetype.equals("imgurl")){
                DialogHelper.showCustomerDialog("正在提交", NewUserInfoActivity.this, false,true);
            }

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // The progress dialog, the edit dialog and the gender popup are closed whether or not
            // the request succeeded, so a rejected edit has to be entered again.
            DialogHelper.closecusProgressDialog();
            if(mydialog!=null&&mydialog.isShowing())
            {
                mydialog.cancel();
            }
            if(winsex!=null&&winsex.isShowing())
            {
                winsex.dismiss();
            }
            if(result!=null)
            {
                if(JUtil.GetJsonStatu(result))
                {
                    if("imgurl".equals(updatetype))
                    {
                        CurrApplication.getInstance().getLoginUser().setIconurl(updatecontent);
                    }
                    else if("name".equals(updatetype))
                    {
                        CurrApplication.getInstance().getLoginUser().setName(updatecontent);
                    }
                    else if("sex".equals(updatetype))
                    {
                        // "1" becomes 1 and any other stored string becomes 2.
                        CurrApplication.getInstance().getLoginUser().setGender(updatecontent.equals("1")?1:2);
                    }
                    else if("phone".equals(updatetype))
                    {
                        CurrApplication.getInstance().getLoginUser().setPhone(updatecontent);
                    }
                    else if("address".equals(updatetype))
                    {
                        CurrApplication.getInstance().getLoginUser().setAddr(updatecontent);
                    }
                    // Redraws from the login user so the screen shows the value just saved.
                    updateinfo();
                    Toast.makeText(NewUserInfoActivity.this, "修改成功", 1000).show();
                }
                else
                {
                    Toast.makeText(NewUserInfoActivity.this, JUtil.GetErrorString(result, "msg"), 1000).show();
                }
            }
            else
            {
                Toast.makeText(NewUserInfoActivity.this, "网络不给力！", 1000).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String userid=params[0];
            String name=params[1];
            String phone=params[2];
            String addr=params[3];
            String iconurl=params[4];
            String gender=params[5];
            JSONObject result=new UserService(NewUserInfoActivity.this).updateUserProfile(userid, name, phone, addr, iconurl, gender);
            return result;
        }

    }
    /**
     * Changes the password through UserService and keeps the new plain password so it can be
     * stored after a successful reply.
     */
    private class updatepass extends AsyncTask<String, Void, JSONObject>
    {
        String newpass="";
        public updatepass(String newpass) {
            this.newpass=newpass;
        }

        @Override
        protected void onPreExecute() {
            DialogHelper.showCustomerDialog("正在提交", NewUserInfoActivity.this, false,true);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            DialogHelper.closecusProgressDialog();
            // Closes the password dialog through the activity field, whatever the outcome.
            if(updatepass!=null&&updatepass.isShowing())
            {
                updatepass.cancel();
            }

            if(result!=null)
            {
                if(JUtil.GetJsonStatu(result))
                {
                    // The saved password is replaced with the MD5 of the new one, the same
                    // preferences key that logout clears.
                    pre.edit().putString("password",MD5Helper.GetMD5(newpass)).commit();
                    Toast.makeText(NewUserInfoActivity.this, "修改密码成功！", 1000).show();
                }
                else
                {
                    Toast.makeText(NewUserInfoActivity.this, JUtil.GetErrorString(result, "msg"), 1000).show();
                }
            }
            else
            {
                DialogHelper.closecusProgressDialog();
                Toast.makeText(NewUserInfoActivity.this, "网络不给力！", 1000).show();
            }
            super.onPostExecute(result);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Parameter order is userid, old password, new password, matching the execute call in
            // the password dialog's confirm.
            String userid=params[0];
            String oldpass=params[1];
            String newpass=params[2];
            JSONObject result=new UserService(NewUserInfoActivity.this).changePassword(userid, oldpass, newpass);
            return result;
        }

    }
}
