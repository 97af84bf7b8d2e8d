/*
 * File helpers for two storage areas. Instance methods build paths under the external storage
 * root, captured once by the constructor. Static methods read and write app-private files through
 * a Context, turn bitmaps or files into Base64 text, and save a bitmap as a JPEG at a full path.
 * Most methods swallow I/O errors and return a fallback: null, "", false, or whatever File was
 * reached.
 */
package com.belrero.yccxy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.jivesoftware.smack.util.Base64;

public class FileUtil {

    /**
     * Ends with "/", so relative names are appended directly.
     */
    private String SDCARDPATH;

    public FileUtil() {
        SDCARDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    public String getSDCARDPATH() {
        return SDCARDPATH;
    }

    /**
     * Only builds the File object; nothing is created on disk.
     */
    public File creatSDFile(String fileName) {
        File file = new File(SDCARDPATH + fileName);
        return file;
    }

    public void createSDDir(String dirName) {
        File file = new File(SDCARDPATH + dirName);
        // mkdir creates one level only, so the parent must exist. Its result is ignored, and an
        // existing directory is fine.
        file.mkdir();
    }

    public boolean isFileExist(String fileName) {
        File file = new File(SDCARDPATH + fileName);
        return file.exists();
    }

    /**
     * path and fileName are joined with no separator, so path needs a trailing "/". For example,
     * "app/" and "a.jpg" give root + "app/a.jpg". The File is returned even if copying failed
     * partway. The input stream is not closed here; the caller owns it.
     */
    public File writeToSDCard(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            createSDDir(path);
            file = creatSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4096];
            int count;
            // Copies in 4 KB chunks until read reports end of stream with -1.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static void encodeFile(Bitmap bm, String strCaptureFilePath) {
        try {
            // Keeps everything up to and including the last "/"; for example, "/x/y/p.jpg" gives
            // "/x/y/".
            String filePath = strCaptureFilePath.substring(0, strCaptureFilePath.lastIndexOf("/") + 1);
            File dirFile = new File(filePath);
            if (!dirFile.exists())
                dirFile.mkdirs();
            File myCaptureFile = new File(filePath, getFileName(strCaptureFilePath));
            // Deleting and recreating the file means the JPEG fully replaces any earlier content.
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
            }
            myCaptureFile.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compresses to JPEG at quality 100 in memory, then encodes. Returns "" on any failure, such
     * as a null bitmap.
     */
    public static String encodeBase64Bitmap(Bitmap bitmap) {
        String imgBase64 = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imgdata = baos.toByteArray();
            imgBase64 = Base64.encodeBytes(imgdata);
        } catch (Exception ex) {
            imgBase64 = "";
        }
        return imgBase64;
    }

    public static String encodeBase64File(String path) {
        String imgBase64 = "";
        File file = new File(path);
        try {
            FileInputStream inputFile = new FileInputStream(file);
            // The whole file is loaded into one buffer sized from its length before encoding.
            // Returns "" if the file cannot be opened.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            imgBase64 = Base64.encodeBytes(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgBase64;
    }

    /**
     * Returns the part after the last "/"; for example, "a/b/c.jpg" gives "c.jpg". With no "/",
     * lastIndexOf gives -1, so the whole string is returned.
     */
    public static String getFileName(String uri) {
        String filename = "";
        try {
            if (uri == null || uri.equals(""))
                filename = "";
            else
                filename = uri.substring(uri.lastIndexOf("/") + 1, uri.length());
        } catch (Exception ex) {

        }
        return filename;
    }

    /**
     * MODE_PRIVATE overwrites any existing file with this name. Returns true only when the write
     * and close both succeed.
     */
    public static boolean writeToFile(String data, Context context, String fileName) {
        boolean result = false;
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            result = true;
        } catch (IOException e) {
        }
        return result;
    }

    public static boolean writeToFile(Bitmap data, Context context, String fileName) {
        boolean result = false;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole image is compressed to PNG in memory before the file is opened. PNG is
            // lossless, so the quality argument has no effect.
            data.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            byteArrayOutputStream.flush();
            fileOutputStream.flush();
            byteArrayOutputStream.close();
            fileOutputStream.close();
            result = true;
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Reads the whole private file in 8 KB chunks, then decodes it. Returns null when the file is
     * missing, on I/O errors, or when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap readBitmapFromFile(Context context, String fileName) {
        Bitmap result = null;
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if (inputStream != null) {
                byte[] buffer = new byte[8 * 1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while (true) {
                    int count = inputStream.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    bos.write(buffer, 0, count);
                }
                byte[] data = bos.toByteArray();
                result = BitmapFactory.decodeByteArray(data, 0, data.length);
                bos.close();
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return result;
    }

    public static String readFromFile(Context context, String fileName) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line breaks, so "a\nb" comes back as "ab". A missing file gives
                // "".
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return ret;
    }

}
