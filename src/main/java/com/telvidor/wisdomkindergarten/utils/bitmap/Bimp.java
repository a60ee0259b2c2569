/*
 * Holds static picture-selection state: chosen file paths, decoded bitmaps and base64 results. It
 * also turns chosen files into downscaled bitmaps and base64 data. toastPic handles an activity
 * result. A camera result appends its path and is processed alone. An album result rebuilds the
 * bitmaps and results from selectedPaths. revitionImageSize caches each decoded image under
 * AppGlobal.FILEPATH, keyed by its whole path. uploadAllImages starts one upload per selected
 * path, collects the responses in a shared list and calls the listener once their count reaches
 * the selection size. clear resets the selection between uses.
 */
package com.telvidor.wisdomkindergarten.utils.bitmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import com.google.gson.Gson;
import com.telvidor.wisdomkindergarten.constants.AppGlobal;
import com.telvidor.wisdomkindergarten.constants.JSBridgeFuction;
import com.telvidor.wisdomkindergarten.dao.UserImpl;
import com.telvidor.wisdomkindergarten.entity.pic.PicResult;
import com.telvidor.wisdomkindergarten.entity.pic.UploadResult;
import com.telvidor.wisdomkindergarten.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * bitmap 类 存放选中的下标和文件路径，
 */
public class Bimp {
    public static int max = 0;
    public static boolean act_bool = true;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();       //bitmap的集合
    public static List<String> selectedPaths = new ArrayList<String>();       //存放image选中的path
    public static List<PicResult> picResults = new ArrayList<>();

    /**
     * Collects upload responses across callbacks. It is emptied after the listener fires and when
     * an album result is rebuilt.
     */
    private static ArrayList<UploadResult> uploadResults = new ArrayList<>();



    /**
     * 读取文件压缩
     *
     * @param srcPath
     * @return
     * @throws IOException
     */
    public static Bitmap revitionImageSize(String srcPath) throws IOException {

        // For example "/sdcard/a/b.jpg" becomes "_sdcard_a_b.jpg".
        String fileName=srcPath.replace("/", "_"); // 整个路径作缓存名，不同文件夹的同名图片不会混淆

        String tempPath=AppGlobal.FILEPATH+fileName;
        boolean existTempFile=false;
        // When a cached copy exists it is decoded instead of the source, and the save step below
        // is skipped.
        if(new File(tempPath).exists()) {
            srcPath=tempPath;
            existTempFile=true;
        }


        BufferedInputStream bis = new BufferedInputStream(
                new FileInputStream(new File(srcPath)));  //获取bitmap的输入流
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without allocating pixels. The stream is
        // reopened below because this pass consumes it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        int scale = 0;
        while (true)       //循环
            //把边（宽或者高）压缩在1000之内
            if ((options.outWidth >> scale) > 1000
                    || (options.outHeight >> scale) > 1000) {
                // scale grows until both shifted sides are at most 1000. For 4000x3000, shift 1
                // gives 2000x1500 and shift 2 gives 1000x750, so scale stops at 2.
                scale++;
            } else break;
        //压缩到1000之内的啊，压缩完毕

        bis = new BufferedInputStream(new FileInputStream(new File(srcPath)));
        // Power-of-two sample size. With scale 2 this is 4, so a 4000x3000 image is decoded at
        // about 1000x750.
        options.inSampleSize = (int) Math.pow(2.0D, scale);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        // 保存缓存图片
        if(!existTempFile) {
            // Only the first decode of a path writes the cache. It stores the already-downsampled
            // bitmap as JPEG quality 100, so later calls read the smaller file.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            File file = new File(tempPath);
            if (!new File(AppGlobal.FILEPATH).exists()) {
                new File(AppGlobal.FILEPATH).mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(
                    file);

            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        }

        return bitmap;
    }

    //更换头像时，调用的方法
    public static void toastPic(Context context, int requestCode, int resultCode) {
        // Results are handled only while at most nine paths are selected; otherwise the result is
        // ignored.
        if (Bimp.selectedPaths.size() <= 9) {
            if (resultCode == Activity.RESULT_OK) {
                if (JSBridgeFuction.functionMap.get("camera") == requestCode) {//照相功能
                    // The camera path is added before decoding, so it stays in the selection even
                    // if decoding throws.
                    Bimp.selectedPaths.add(AppGlobal.TAKE_PIC_PATH);
                    try {
                        Bitmap bm;
                        bm = Bimp.revitionImageSize(AppGlobal.TAKE_PIC_PATH);
                        bmp.add(bm);
                        addBitmapResult(AppGlobal.TAKE_PIC_PATH, bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (JSBridgeFuction.functionMap.get("album") == requestCode) {//选择相册功能
                    try {
                        // The bitmap and result lists are rebuilt from selectedPaths. Entries
                        // equal to the camera path are skipped, so a taken photo gets no bitmap or
                        // result in this rebuild.
                        bmp.clear(); //清空数组
                        picResults.clear(); //清空数组
                        uploadResults.clear(); //清空数组
                        for (int i = 0; i < Bimp.selectedPaths.size(); i++) {
                            Bitmap bm;
                            String path = Bimp.selectedPaths.get(i);
                            if (!path.equals(AppGlobal.TAKE_PIC_PATH)) {
                                bm = Bimp.revitionImageSize(path);
                                bmp.add(bm);
                                addBitmapResult(path, bm);//base64
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }



    // 图片压缩后转成base64并加入结果列表
    public static void addBitmapResult(String path, Bitmap bm) {
        // The image is shrunk to an 80x80 JPEG thumbnail before encoding, so the base64 data stays
        // small.
        byte[] b = Bitmap2BytesCompressed(bm);
        String base64 = new String(Base64.encode(b, Base64.DEFAULT));
        FileUtils.WriteTxtFile(base64);
        PicResult picResult = new PicResult();
        picResult.setMime("image/jpg");
        picResult.setId(path);
        // Stored as a data URI so a page can use it directly as an image source.
        picResult.setData("data:image/jpg;base64," + base64);
        picResults.add(picResult);
    }


    public static byte[] Bitmap2BytesCompressed(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 得到原图的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        float newWidth=80f;
        float newHeight=80f;
        // Each axis is scaled independently, so aspect ratio is lost. An 800x400 bitmap gets
        // factors 0.1 and 0.2 and becomes 80x80.
        float scaleWidht = newWidth / width;
        float scaleHeight = newHeight / height;
        matrix.postScale(scaleWidht, scaleHeight);

        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }


    public static byte[] bitmap2Bytes(Bitmap bm) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Unlike Bitmap2BytesCompressed, this keeps the bitmap's size and only applies JPEG
        // quality 80.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        return baos.toByteArray();
    }

    public static byte[] bitmap2BytesNoCompressed(Bitmap bm) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }



    public static String getBase64EncodePicString(String url) {
        // Returned unchanged as an empty string when reading the file throws IOException.
        String result = "";

        try {
            byte[] b = bitmap2Bytes(revitionImageSize(url));

            result = Base64.encodeToString(b, Base64.DEFAULT);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上传选择的所有的图片
     * @param context
     * @param uploadResultListener 全部上传成功的回调
     */
    public static void uploadAllImages(Context context, final UploadResultListener uploadResultListener){
        for (int i = 0; i < selectedPaths.size(); i++) {
            // Each callback casts its result to UploadResult. The listener fires when the
            // collected count reaches the number of selected paths at that moment.
            UserImpl userImpl = new UserImpl() {
                @Override
                public void onPostExecute(Object obj) {
                    super.onPostExecute(obj);

                    uploadResults.add((UploadResult) obj);

                    if(uploadResults.size()>=selectedPaths.size()){

                        String uploadResultsStr=new Gson().toJson(uploadResults);
                        // Cleared before notifying, so the next batch starts from an empty list.
                        uploadResults.clear();
                        uploadResultListener.onResponse(uploadResultsStr);
                    }
                }
            };
            userImpl.uploadPic(context, selectedPaths.get(i));
        }
    }

    /**
     * 清空用户选择的结果
     */
    public static void clear(){
        selectedPaths.clear();
        // Also forgets the camera output path. uploadResults is not touched here.
        AppGlobal.TAKE_PIC_PATH="";
        picResults.clear();
        bmp.clear();
    }

    /**
     * 上传图片的回调
     */
    public interface UploadResultListener{
        /**
         * Receives the collected upload results serialized by Gson as a JSON array.
         */
        void onResponse(String result);
    }

}
