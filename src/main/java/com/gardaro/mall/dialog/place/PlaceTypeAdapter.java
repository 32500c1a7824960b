/*
 * Lists products as fixed-width cells with a single selected position. Each cell shows the price,
 * a tip built from plRatio and unit, and coupon and member icons. setProducts stores the list and
 * selects the index of a given product id through indexOfProduct, and onBindViewHolder draws each
 * cell from products, selectedPosition and sortOrder. A cell click moves the selection, rebinds
 * the cells between the old and new positions and tells the listener. sortOrder only swaps the
 * cell background between two drawables.
 */
package com.gardaro.mall.dialog.place;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.ml.ProductBean;
import com.gardaro.mall.widget.RefreshView;

import java.util.List;

import app.util3.AppUtils;

public class PlaceTypeAdapter extends RecyclerView.Adapter<PlaceTypeAdapter.ViewHolder> {
    public List<ProductBean> products;
    /**
     * Computed once in the constructor and applied to each cell's root in ViewHolder.
     */
    public int itemWidth;
    public int selectedColor, unselectedColor;
    public int sortOrder;//0-place_up 背景 其他-place_down 背景

    public int selectedPosition;
    public OnProductClickListener itemClickListener;

    public PlaceTypeAdapter(Context context) {
        // Screen width less 36dp, times 0.296: on a 1080 px screen at 3x density, (1080 - 108) *
        // 0.296 = 287.7, truncated to 287 px.
        itemWidth = (int) ((AppUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_36dp)) * 0.296f);

        selectedColor = ContextCompat.getColor(context, R.color.color_1B1B1B);
        unselectedColor = ContextCompat.getColor(context, R.color.color_727272);
    }

    private Drawable loadDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * 商品在集合中的索引位置
     */
    public int indexOfProduct(String productId) {
        // Returns 0, the first product, for an empty id, a null or empty list, or an id that no
        // product has, so a non-empty list always has a default selection.
        if (!TextUtils.isEmpty(productId) && products != null && products.size() != 0) {
            for (int i = 0; i < products.size(); i++) {
                if (TextUtils.equals(productId, products.get(i).productId)) {
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    public ProductBean getSelectedProduct() {
        // Returns null when no list is set or the selected index is past its end, which includes
        // an empty list.
        if (products != null && products.size() > selectedPosition) {
            return products.get(selectedPosition);
        }
        return null;
    }

    /**
     * productId - 默认选中
     */
    public void setProducts(List<ProductBean> data, String productId) {
        // Keeps the given list itself, so later changes to it show up only after a notify call.
        products = data;
        selectedPosition = indexOfProduct(productId);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The background is reloaded on every bind so that a sortOrder change takes effect after
        // notifyDataSetChanged.
        holder.rootView.setBackground(loadDrawable(holder.rootView.getContext(), sortOrder == 0 ? R.drawable.place_up : R.drawable.place_down));
        if (selectedPosition == position) {
            holder.rootView.setSelected(true);
            holder.lotView.setTextColor(selectedColor);
            holder.tipView.setTextColor(selectedColor);
        } else {
            holder.rootView.setSelected(false);
            holder.lotView.setTextColor(unselectedColor);
            holder.tipView.setTextColor(unselectedColor);
        }

        ProductBean product = products.get(position);

        // INVISIBLE rather than GONE keeps the icon's space, so cells stay aligned whether or not
        // a product has the icon.
        holder.couponIcon.setVisibility(product.mCouponSize > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.vipIcon.setVisibility(product.couponFlag == 1 ? View.VISIBLE : View.INVISIBLE);

        holder.priceView.setText(product.price);
        holder.tipView.setText(product.plRatio + product.unit);
        holder.rootView.setOnClickListener(v -> {
            // Clicking the selected cell does nothing; otherwise the range covering both cells is
            // rebound, e.g. moving from 0 to 3 rebinds positions 0 to 3 (start 0, count 4).
            if (selectedPosition != position) {
                int lastPosition = selectedPosition;
                selectedPosition = position;
                if (lastPosition > selectedPosition) {
                    notifyItemRangeChanged(selectedPosition, lastPosition - selectedPosition + 1);
                } else {
                    notifyItemRangeChanged(lastPosition, selectedPosition - lastPosition + 1);
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(selectedPosition);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_type, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public AppCompatImageView couponIcon;// 优惠券图标
        public AppCompatImageView vipIcon;//会员图标
        public RefreshView priceView;
        public RefreshView lotView;
        public RefreshView tipView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.ll_root);
            couponIcon = itemView.findViewById(R.id.iv_coupon);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            priceView = itemView.findViewById(R.id.tv_piece);
            lotView = itemView.findViewById(R.id.tv_piece_lot);
            tipView = itemView.findViewById(R.id.tv_tip);

            // Overrides the layout's width with itemWidth so every cell gets the same computed
            // size.
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.width = itemWidth;
            rootView.setLayoutParams(params);
        }
    }

    /**
     * With no items only the value is stored; otherwise all cells rebind only when the order
     * actually changes.
     */
    public void setSortOrder(int order) {
        if (getItemCount() <= 0) {
            sortOrder = order;
        } else {
            if (sortOrder != order) {
                sortOrder = order;
                notifyDataSetChanged();
            }
        }
    }

    public interface OnProductClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnProductClickListener l) {
        this.itemClickListener = l;
    }
}
