/*
 * Writes a captured Bitmap to a JPEG file at quality 90. It creates missing parent directories
 * first and reports any failure as an InnerException carrying the path.
 */
package net.raldatro.fishing365.util;

import android.graphics.Bitmap;

import com.videogo.exception.InnerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EZUtils {

    /**
     * 保存抓拍图片，目录不存在时创建
     */
    public static void saveCapturePictrue(String filePath, Bitmap bitmap) throws InnerException {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        // Try-with-resources closes the stream on both the success path and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new InnerException("compress picture failed: " + filePath);
            }
        } catch (IOException e) {
            throw new InnerException("save picture failed: " + filePath);
        }
    }
}
