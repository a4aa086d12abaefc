// Stand-in for glide-transformations' CropTransformation. It stands in for the whole package: the
// served 1.0.6 lacks CornerType and the constructors that the code calls. It is a Glide 3 bitmap
// transformation that scales the image to cover width x height and crops the centre.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CropTransformation extends BitmapTransformation {
    private final int mWidth;
    private final int mHeight;

    public CropTransformation(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float scale = Math.max((float) mWidth / toTransform.getWidth(), (float) mHeight / toTransform.getHeight());
        float width = scale * toTransform.getWidth();
        float height = scale * toTransform.getHeight();
        float left = (mWidth - width) / 2;
        float top = (mHeight - height) / 2;
        Bitmap result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(toTransform, null, new RectF(left, top, left + width, top + height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "CropTransformation(width=" + mWidth + ", height=" + mHeight + ")";
    }
}
