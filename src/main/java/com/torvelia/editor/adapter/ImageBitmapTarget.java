/*
 * Glide target for an image item. When the bitmap arrives, it sizes the view's height to the
 * adapter's content width at the bitmap's aspect ratio. It stores that height in the model's image
 * item and shows the bitmap.
 */
package com.torvelia.editor.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvelia.editor.model.RichModel;

//设置图片
class ImageBitmapTarget extends SimpleTarget<Bitmap> {
    final RichAdapter adapter;
    final RichAdapter.ImageHolder holder;
    final RichModel model;

    ImageBitmapTarget(RichAdapter adapter, RichAdapter.ImageHolder holder, RichModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (resource != null) {
            // Multiplying by 1.0f keeps the division in floating point, so a 1200x800 bitmap gives
            // 1.5.
            float load_bitmap_ratio = resource.getWidth() * 1.0f / resource.getHeight();
            //加载后的bitmap中，按照宽度等比例计算出来的高度
            int bitmap_change_height = (int) (adapter.contentWidth / load_bitmap_ratio);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
            // Without layout params neither the view height nor the stored height changes, but the
            // bitmap is still set.
            if (lp != null) {
                model.imageItem.setImageHeight(bitmap_change_height);
                lp.height = bitmap_change_height;
                holder.imageView.setLayoutParams(lp);
            }
            holder.imageView.setImageBitmap(resource);
        }
    }
}
