/*
 * Fetches a remote image through Glide into its disk cache and returns the cached file, using one
 * of two Glide request styles. Each call blocks until the download ends and returns null on any
 * failure.
 */
package com.data.firefly.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageCacheUtils {
    /**
     * @param context context
     * @param url     要下载的图片的URL
     * @return 一个缓存文件
     */
    public static File getCacheFileTo4x(Context context, String url) {
        // get() waits on the request future, so this must be called off the main thread.
        try {
            return Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getCacheFileTo3x(Context context, String url) {
        try {
            return Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
