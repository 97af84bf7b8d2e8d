/*
 * Shows expressway map images in a swipeable pager, with road segments on each map filled green or
 * red by traffic state. onActivityCreated starts a worker thread that fetches the map list. It
 * then uses a file-version check to decide whether to reload segment reference data from the
 * server or from a local file, and fetches traffic codes. Next it loads each map image,
 * flood-fills the matching segments, downscales the result and collects it in bitmaps. When the
 * thread finishes, it posts to mHandler, which builds one pager page per bitmap on the UI thread;
 * a single tap on the pager opens LargeExpressActivity with the map list.
 */
package com.belrero.yccxy.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.SimpleMapsPubMDL;
import com.belrero.fragments.BaseFragment;
import com.belrero.widget.CirclePageIndicator;
import com.belrero.widget.image.BitmapCache;
import com.belrero.widget.image.ImageViewFactory;
import com.belrero.yccxy.LargeExpressActivity;
import com.belrero.yccxy.R;
import com.belrero.yccxy.model.BaseFileVersionMDL;
import com.belrero.yccxy.model.SimpleGraphyMDL;
import com.belrero.yccxy.model.SimpleMapTrafficMDL;
import com.belrero.yccxy.newservice.TrafficService;
import com.belrero.yccxy.utils.BitMapUtil;
import com.belrero.yccxy.utils.FileUtil;
import com.belrero.yccxy.utils.JUtil;
import com.belrero.yccxy.widget.CustomViewPager;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ExpressRoadStatusFragment extends BaseFragment {

    private CustomViewPager mSimpleGraphy;
    private ImageViewFactory mImageViewFactory;
    private BitmapCache mBitmapCache;
    /**
     * Written by the worker thread in map order and read by mHandler after the thread posts; entry
     * i is shown with simpleGraphyMDLs entry i.
     */
    private List<Bitmap> bitmaps;
    /**
     * Stays null until the map list response has status ok; the tap handler only attaches it when
     * set.
     */
    private List<SimpleGraphyMDL> simpleGraphyMDLs;
    private List<View> mImageList;
    private MyPagerAdapter mMyPagerAdapter;
    /**
     * stackVal is the fill colour and stackW the row length of the map being coloured; both are
     * set before setColor reads them.
     */
    private int stackVal, stackW, stackH;
    private CirclePageIndicator mIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = setBaseContentLayout(R.layout.express_road_status_fragment);
        mImageViewFactory = ImageViewFactory.create(getActivity());
        mBitmapCache = mImageViewFactory.getBitmapCache();
        mSimpleGraphy = (CustomViewPager) view.findViewById(R.id.simple_graphy);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
        bitmaps = new ArrayList<Bitmap>();
        mImageList = new ArrayList<View>();
        mSimpleGraphy.setOnSingleTouchListener(new CustomViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(MotionEvent arg0) {
                Intent intent = new Intent(getActivity(), LargeExpressActivity.class);
                // A tap before the map list loads starts the activity with no urls extra.
                if(simpleGraphyMDLs != null) {
                    intent.putExtra("urls", (Serializable)simpleGraphyMDLs);
                }
                getActivity().startActivity(intent);
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                TrafficService ts = new TrafficService(getActivity());
                // Starts true, so a failed version request, or no matching version entry, leads to
                // fetching the segment data from the server.
                boolean needToUpdatePubCode = true;
                JSONObject json = ts.fetchSimpleMaps();
                //读取文件版本
                JSONObject fileverJsonObject = ts.fetchFileVer();
                try {
                    if(fileverJsonObject != null && fileverJsonObject.getString("status").equalsIgnoreCase("ok")) {
                        List<BaseFileVersionMDL> fileVersionMDLs = JUtil.fromJson(fileverJsonObject, new TypeToken<List<BaseFileVersionMDL>>(){}.getType());
                        String baseData = FileUtil.readFromFile(getActivity(), "fetchFileVer");
                        // On the first run there is no stored version list, so the server's list
                        // is saved and the segment data is downloaded.
                        if(baseData == null || baseData.equals("")) {
                            //第一次没有文件，存文件
                            FileUtil.writeToFile(fileverJsonObject.toString(), getActivity(), "fetchFileVer");
                            needToUpdatePubCode = true;
                        } else {
                            //再次访问读取文件并比较服务器文件版本
                            List<BaseFileVersionMDL> fileVersionLocalMDLs = JUtil.fromJson(baseData,new TypeToken<List<BaseFileVersionMDL>>(){}.getType());
                            // Compares the server's simplemappub version with the stored one. For
                            // example, "5" against "5" skips the download, while "6" against "5"
                            // forces it. If several matching entries exist, the last pair compared
                            // decides.
                            for(int i = 0; i < fileVersionMDLs.size(); i++) {
                                if(fileVersionMDLs.get(i).getFilename().equals("simplemappub")) {
                                    String vernoString = fileVersionMDLs.get(i).getVerno();
                                    for(int j = 0; j < fileVersionLocalMDLs.size(); j++) {
                                        if(fileVersionLocalMDLs.get(j).getFilename().equals("simplemappub")) {
                                            String vernoLocalString = fileVersionLocalMDLs.get(j).getVerno();
                                            if(vernoString.equals(vernoLocalString)) {
                                                needToUpdatePubCode = false;
                                            } else {
                                                needToUpdatePubCode = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    JSONObject baseJson = null;
                    // Fresh segment data is saved to the fetchSimpleMapPub file only when its
                    // status is ok, so a failed response never replaces the cache.
                    if(needToUpdatePubCode) {
                        //服务器文件有更新，去服务器获取新文件并保存，方便下次读取
                        baseJson = ts.fetchSimpleMapPub();
                        if(baseJson != null && baseJson.getString("status").equalsIgnoreCase("ok")) {
                            FileUtil.writeToFile(baseJson.toString(), getActivity(), "fetchSimpleMapPub");
                        }
                    } else {
                        // The versions match, so the cached file is used, falling back to the
                        // server when the file is empty.
                        String baseDataString = FileUtil.readFromFile(getActivity(), "fetchSimpleMapPub");
                        if(baseDataString.equals("")) {
                            baseJson = ts.fetchSimpleMapPub();
                            if(baseJson != null && baseJson.getString("status").equalsIgnoreCase("ok")) {
                                FileUtil.writeToFile(baseJson.toString(), getActivity(), "fetchSimpleMapPub");
                            }
                        } else {
                            baseJson = new JSONObject(baseDataString);
                        }
                    }

                    List<SimpleMapsPubMDL> simpleMapBaseDatas = null;
                    // Stays null when neither source gave data; colouring below is then skipped,
                    // but the plain maps still load.
                    if(baseJson != null) {
                        simpleMapBaseDatas = JUtil.fromJson(baseJson, new TypeToken<List<SimpleMapsPubMDL>>() {
                        }.getType());
                    }
                    /**
                     * 得到拥堵数据
                     */
                    HashMap<String , String> renderdataHashMap = new HashMap<String, String>();
                    JSONObject jsonColor = ts.fetchRoadTraffic();
                    if(jsonColor != null && jsonColor.getString("status").equalsIgnoreCase("ok")) {
                        List<SimpleMapTrafficMDL> trafficColor = JUtil.fromJson(jsonColor, new TypeToken<List<SimpleMapTrafficMDL>>() {}.getType());
                        if(trafficColor != null) {
                            for(SimpleMapTrafficMDL mTrafffic: trafficColor) {
                                //mTrafffic.getPubcode 服务id， mTrafffic.getTrafficcolor 服务状态
                                renderdataHashMap.put(mTrafffic.getPubcode(), mTrafffic.getTrafficcolor());
                            }
                        }
                    }

                    if(json != null && json.getString("status").equalsIgnoreCase("ok")) {
                        //item.getName() 高速道路名称
                        //item.getMapid() 地图id
                        simpleGraphyMDLs = JUtil.fromJson(json, new TypeToken<List<SimpleGraphyMDL>>() {
                        }.getType());
                        for(int i = 0; i < simpleGraphyMDLs.size(); i++) {
                            // A map already in the memory cache is added as it is, without
                            // recolouring.
                            Bitmap bitmap = mBitmapCache.getBitmapFromMemCache(simpleGraphyMDLs.get(i).getUrl());
                            if (bitmap != null) {
                                bitmaps.add(bitmap);
                            } else {
                                // Otherwise the image is read from a file named by the URL-encoded
                                // URL; on a miss it is downloaded and saved under that name.
                                Bitmap mBitmap = FileUtil.readBitmapFromFile(getActivity(), URLEncoder.encode(simpleGraphyMDLs.get(i).getUrl()));
                                if (mBitmap == null) {
                                    mBitmap = BitMapUtil.getImage(simpleGraphyMDLs.get(i).getUrl());
                                    FileUtil.writeToFile(mBitmap, getActivity(), URLEncoder.encode(simpleGraphyMDLs.get(i).getUrl()));
                                }
                                //得到位图大小
                                int width = mBitmap.getWidth();
                                int height = mBitmap.getHeight();
                                stackW = width;
                                stackH = height;
                                // The pixel array is row-major, so point (x, y) sits at y*width+x;
                                // for example, with width 400, point (10, 3) is at index 1210.
                                int[] pixels = new int[width * height];
                                //得到像素数组
                                mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                                //回收位图
                                mBitmap.recycle();
                                System.gc();
                                /**
                                 * 地图染色操作
                                 */
                                if(simpleMapBaseDatas != null) {
                                    // Each reference item whose mapid matches this map gives one
                                    // seed point (x, y) inside a segment; stackVal is set per item
                                    // before setColor fills from that point.
                                    for(SimpleMapsPubMDL item : simpleMapBaseDatas) {
                                        if(simpleGraphyMDLs.get(i).getMapid().equals(item.getMapid())) {
                                            stackVal = Color.GREEN;//默认畅通
                                            if(renderdataHashMap.containsKey(item.getPubcode())){
                                                // Traffic codes "2", "3" and "4" paint the segment
                                                // red; any other code, or no entry for the segment
                                                // code, keeps it green.
                                                if(renderdataHashMap.get(item.getPubcode()).equals("2") || renderdataHashMap.get(item.getPubcode()).equals("3") || renderdataHashMap.get(item.getPubcode()).equals("4")){
                                                    stackVal = Color.RED;
                                                }
                                            }
                                            setColor(Integer.valueOf(item.getX()), Integer.valueOf(item.getY()), pixels);
                                        }
                                    }
                                }
                                //根据混合后的像素数组和照片大小重建bitmap
                                Bitmap bitmapTemp = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
                                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                // PNG ignores the quality value of 60, so the encode step keeps
                                // every pixel. Decoding with inSampleSize 2 then halves each side,
                                // so 800 by 600 becomes 400 by 300.
                                bitmapTemp.compress(Bitmap.CompressFormat.PNG, 60, outStream);
                                bitmapTemp.recycle();
                                //压缩bitmap
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 2;
                                byte[] temp = outStream.toByteArray();
                                Bitmap scaledBitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length, options);
                                bitmaps.add(scaledBitmap);
                                // The coloured, downscaled result is cached under the map URL, so
                                // later passes in this process take the cache branch above.
                                mBitmapCache.addBitmapToMemoryCache(simpleGraphyMDLs.get(i).getUrl(), bitmaps.get(i));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Posted after the try in every case, so the pager is built on the UI thread even
                // when loading stopped early.
                Message.obtain(mHandler).sendToTarget();
            }
        }).start();
    }

    /**
     * A Handler made with no looper argument binds to the thread that creates the fragment, so
     * handleMessage runs there rather than on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // One page view is inflated per bitmap, and the adapter is attached before the
                // images are filled in.
                for(int i = 0; i < bitmaps.size(); i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.express_way_view_item,null);
                    mImageList.add(view);
                }

                mMyPagerAdapter = new MyPagerAdapter(mImageList);
                mSimpleGraphy.setAdapter(mMyPagerAdapter);
                mIndicator.setViewPager(mSimpleGraphy);
                mIndicator.setCentered(true);
                mIndicator.setSnap(true);

                // Each page gets bitmap i and the name of map i; a missing map entry throws, which
                // the catch below logs.
                for(int i = 0; i < bitmaps.size(); i++) {
                    ((ImageView)mImageList.get(i).findViewById(R.id.map_image)).setImageBitmap(bitmaps.get(i));
                    ((TextView)mImageList.get(i).findViewById(R.id.map_name)).setText(simpleGraphyMDLs.get(i).getName());
                }
                mMyPagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Four-way recursive flood fill from (x, y): each neighbour above, below, left or right whose
     * red, green and blue are all 194 is set to stackVal and becomes the next start. Point (x, y)
     * is at index y*stackW+x, and the start pixel itself is only changed when a neighbour's fill
     * reaches back to it. A very large region can exhaust the stack; the StackOverflowError is
     * caught and logged, leaving the region partly filled. An index outside the array is caught as
     * an Exception.
     */
    private void setColor(int x, int y, int[] pixels) {
        int val = stackVal;
        try{
            int red = Color.red(pixels[(y-1)*stackW+x]);
            if(red == 194){
                int green = Color.green(pixels[(y-1)*stackW+x]);
                if(green == 194){
                    int blue = Color.blue(pixels[(y-1)*stackW+x]);
                    if(blue == 194){
                        // Writing the new colour before recursing stops this pixel from matching
                        // again, which is what ends the fill.
                        pixels[(y-1)*stackW+x] = val;
                        setColor(x, (y-1), pixels);
                    }
                }
            }
            red = Color.red(pixels[(y+1)*stackW+x]);
            if(red == 194){
                int green = Color.green(pixels[(y+1)*stackW+x]);
                if(green == 194){
                    int blue = Color.blue(pixels[(y+1)*stackW+x]);
                    if(blue == 194){
                        pixels[(y+1)*stackW+x] = val;
                        setColor(x, (y+1), pixels);
                    }
                }
            }
            red = Color.red(pixels[stackW*y+x-1]);
            if(red == 194){
                int green = Color.green(pixels[stackW*y+x-1]);
                if(green == 194){
                    int blue = Color.blue(pixels[stackW*y+x-1]);
                    if(blue == 194){
                        pixels[stackW*y+x-1] = val;
                        setColor((x-1), y, pixels);
                    }
                }
            }
            red = Color.red(pixels[stackW*y+x+1]);
            if(red == 194){
                int green = Color.green(pixels[stackW*y+x+1]);
                if(green == 194){
                    int blue = Color.blue(pixels[stackW*y+x+1]);
                    if(blue == 194){
                        pixels[stackW*y+x+1] = val;
                        setColor((x+1), y, pixels);
                    }
                }
            }
        }
        catch(StackOverflowError soe){
            Log.i("StackOverflowError", "holy shit");
        }
        catch(Exception ex){
            Log.i("Exception", ex.toString());
        }

    }
    /**
     * Variant that takes the pixel array, the point, the width w, the height s and the colour as
     * parameters. It returns when the index is below zero or above w*s, or when the pixel is not
     * 194,194,194. Otherwise it paints the pixel and recurses into the points p1 to p9 around it.
     */
    private void setColor(int[] pixels,int[] px,int w,int s,int colorval){
        int x = px[0];
        int y = px[1];

        int[] p1 = { x-1, y-1};
        int[] p2 = { x-1, y};
        int[] p3 = { x-1, y+1};
        int[] p4 = { x-1, y-1};
        int[] p6 = { x, y+1};
        int[] p7 = { x+1, y-1};
        int[] p8 = { x+1, y};
        int[] p9 = { x+1, y+1};


        if(y*w+x<0||y*w+x>w*s){
            return;
        }
        int color=pixels[y*w+x];
        // Extracts the channels by masking and shifting; for example, 0xFFC2C2C2 gives r, g and b
        // of 194.
        int r = (0x00ff0000&color)>>16;
        int g = (0x0000ff00&color)>>8;
        int b = 0x000000ff&color;
        if(r!=194||g!=194||b!=194){
            return;
        }
        pixels[y*w+x] = colorval;
        try{
            setColor(pixels,p1,w,s,colorval);
            setColor(pixels,p2,w,s,colorval);
            setColor(pixels,p3,w,s,colorval);
            setColor(pixels,p4,w,s,colorval);
            setColor(pixels,p6,w,s,colorval);
            setColor(pixels,p7,w,s,colorval);
            setColor(pixels,p8,w,s,colorval);
            setColor(pixels,p9,w,s,colorval);

        }
        catch(StackOverflowError soe){
        }
        catch(Exception ex){
        }
    }
    /**
     * Serves prebuilt views: instantiateItem adds the view at a position to the container and
     * returns that same view as the key, isViewFromObject compares by identity, and destroyItem
     * removes it. The constructor keeps a reference to the given list, so views that mHandler
     * changes later are the ones shown.
     */
    class MyPagerAdapter extends PagerAdapter{

        List<View> listImageViews;
        public MyPagerAdapter(List<View> imageViews) {
            listImageViews = imageViews;
        }

        @Override
        public int getCount() {
            return listImageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listImageViews.get(position));
            return listImageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

    }
}
