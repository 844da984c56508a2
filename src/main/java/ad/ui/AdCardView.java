/*
 * Builds a card for one ad entirely in code. The four-argument constructor stores the ad and its
 * target size, then adds a full-size image loaded asynchronously by Glide. When the ad has a
 * title, it also adds a single-line black caption pinned to the image's bottom edge. The
 * one-argument constructor sets no ad, so no children are ever added.
 */
package ad.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ads2.AdInfo;
import strings.StringDecoder;

public class AdCardView extends RelativeLayout {
    private AdInfo adItem;
    private int width;
    private int height;

    public AdCardView(Context context) {
        super(context);
    }

    /**
     * The ad and both sizes must be stored before buildLayout runs, because it reads these fields
     * to choose layout rules and margins.
     */
    public AdCardView(Context context, AdInfo adItem, int width, int height) {
        super(context);
        this.adItem = adItem;
        this.width = width;
        this.height = height;
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // A null ad leaves the card with no children at all.
        if (adItem == null) {
            return;
        }

        /*背景图片*/
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The centering rule follows the aspect ratio: 300x200 is landscape and gets
        // CENTER_HORIZONTAL, 200x300 is portrait and gets CENTER_VERTICAL, and 250x250 gets
        // CENTER_IN_PARENT.
        if (width > height) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (width < height) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        ImageView imageView = new ImageView(context);
        // A generated id is required so the title can refer to this image through ALIGN_BOTTOM.
        imageView.setId(View.generateViewId());
        // A null or empty URL skips loading, but the blank image view is still added so the title
        // has an anchor.
        if (!TextUtils.isEmpty(adItem.imageUrl)) {
            Glide.with(context)
                    .load(adItem.imageUrl)
                    .into(imageView);
        }
        addView(imageView, params);

        /*文字标题*/
        if (!TextUtils.isEmpty(adItem.title)) {
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (width < height) {
                // In portrait, the caption is lifted by half the size difference; width 200 and
                // height 300 give a bottomMargin of (300 - 200) / 2 = 50 px.
                titleParams.bottomMargin = (height - width) / 2;
            }
            TextView title = new TextView(context);
            title.setSingleLine(true);
            // The truncation mode is looked up by enum constant name at runtime, and valueOf
            // throws if the name matches no TruncateAt constant.
            title.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode(new byte[]{}, "")));
            title.setTextColor(Color.BLACK);
            title.setText(adItem.title);
            addView(title, titleParams);
        }
    }
}
