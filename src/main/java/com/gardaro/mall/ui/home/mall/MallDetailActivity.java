/*
 * Shows one product's detail picture and an order button, then hands the product on to the pick-up
 * flow. initData reads the CommodityBean passed under the "data" extra and loads its
 * productDetailPic through loadImage. When the bitmap arrives, loadImage resizes the image view so
 * its height follows the picture's aspect ratio at full screen width. onClick copies the commodity
 * into an EnquiryBean, starts PickUpActivity with it under the same "data" key and closes this
 * screen.
 */
package com.gardaro.mall.ui.home.mall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gardaro.mall.R;
import com.gardaro.mall.app.App;
import com.gardaro.mall.base.BaseActivity;
import com.gardaro.mall.bean.other.CommodityBean;
import com.gardaro.mall.bean.pickup.EnquiryBean;
import com.gardaro.mall.ui.pickup.main.PickUpActivity;

import app.ui.widget.TitleBar;
import app.util3.AppUtils;
import app.util3.StatusBarUtil;

public class MallDetailActivity extends BaseActivity implements View.OnClickListener {

    public AppCompatImageView productImage;

    public CommodityBean commodity;

    @Override
    public void initData() {
        StatusBarUtil.applyDefaultStatusBar(this);

        TitleBar titleBar = createDecorHelper();
        titleBar.setupToolbar();
        titleBar.setTitleWithBack(true, "商品详情");

        // May be null if the extra is absent; loadImage then gets an empty url and the order click
        // does nothing.
        commodity = (CommodityBean) getIntent().getSerializableExtra("data");
        productImage = findViewById(R.id.iv_img);
        View view = findViewById(R.id.tv_order);
        // In audit mode the order button is hidden, but its click listener is still attached.
        view.setVisibility(App.getInstance().auditMode ? View.GONE : View.VISIBLE);
        view.setOnClickListener(this);

        loadImage(productImage, commodity != null ? commodity.productDetailPic : "");
    }

    @Override
    public void initView() {

    }

    /**
     * A non-empty url is decoded as a bitmap so its pixel size can drive the view height; an empty
     * url skips the listener, placeholder and sizing settings.
     */
    public void loadImage(final AppCompatImageView imageView, String url) {

        if (!TextUtils.isEmpty(url)) {
            // Integer.MIN_VALUE for both override sizes is Glide's original-size value, so the
            // bitmap keeps its full resolution instead of the view's size. RGB_565 uses half the
            // memory of ARGB_8888, and caching is disabled for this image.
            Glide.with(imageView.getContext()).asBitmap()
                    .fitCenter()
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.mipmap.empty_c)
                    .error(R.mipmap.empty_c)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // A zero-sized bitmap is skipped so the division below never divides
                            // by zero.
                            if (width > 0 && height > 0) {
                                // Worked case: a 1080x2000 bitmap on a 720 px wide screen gives
                                // 2000 * 720 / 1080 = 1333 px. The multiply runs before the
                                // integer divide, so only the final result is truncated.
                                int imageWidth = AppUtils.getScreenWidth(MallDetailActivity.this);
                                // 按屏幕宽度等比缩放高度
                                int imageHeight = height * imageWidth / width;
                                ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
                                // The height set here is the scaled height plus 10dp in pixels.
                                layoutParams.height = imageHeight + dimenToPixels(R.dimen.dimen_10dp);
                                productImage.setLayoutParams(layoutParams);
                            }
                            // Returning false lets Glide still deliver the bitmap into the image
                            // view itself.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide, which shows the
                            // error drawable.
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            Glide.with(this).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_order) {
            // The commodity is checked first, so checkLogin() runs only when there is a product.
            // The order flow starts only when checkLogin() returns true.
            if (commodity != null && checkLogin()) {
                EnquiryBean enquiry = new EnquiryBean();
                // The single product price fills the unit price, the amount and the total to pay.
                enquiry.productPrice = commodity.productPrice;
                enquiry.productAmount = commodity.productPrice;
                enquiry.allPay = commodity.productPrice;

                enquiry.maxDeliveryNum = commodity.unsoldAmount;
                enquiry.mProductName = commodity.productName;
                // Falls back to productPic1 when productPic is null or empty.
                enquiry.mProductPic = !TextUtils.isEmpty(commodity.productPic)
                        ? commodity.productPic : commodity.productPic1;
                enquiry.mProductId = commodity.id;

                Intent intent = new Intent(this, PickUpActivity.class);
                intent.putExtra("data", enquiry);
                startActivity(intent);

                // Closing the detail screen means going back from the pick-up screen skips this
                // activity.
                finish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_detail;
    }
}
