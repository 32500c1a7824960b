/*
 * Shows deposit amounts (PriceBean) as image tiles. The constructor works out one tile height from
 * the screen width, and each ViewHolder applies it to its image. convert loads selectPicture for
 * the row at selectedIndex and chargePicture for every other row. The caller fills priceList with
 * the full set. applyFilter narrows that set by charge code, pushes the result into the displayed
 * data, and resets selectedIndex to 0 when it would fall outside the result.
 */
package com.gardaro.mall.ui.capital.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.gardaro.mall.R;
import com.gardaro.mall.bean.capital.PriceBean;
import com.gardaro.mall.widget.adapter.BaseQuickAdapter;
import com.gardaro.mall.widget.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util3.AppUtils;
import app.util3.ImageLoader;

public class DepositPriceAdapter extends BaseQuickAdapter<PriceBean, DepositPriceAdapter.ViewHolder> {

    /**
     * Tile image height in pixels, fixed at construction.
     */
    public int potrait;
    public int selectedIndex;
    /**
     * The unfiltered source set by the caller. filterPrices always reads from this list, not from
     * the displayed data, so filters do not stack.
     */
    public List<PriceBean> priceList;

    public DepositPriceAdapter(Context activity) {
        super(R.layout.item_deposit_price);
        // Screen width minus a 66dp margin, split into three columns, with height at 0.583 of one
        // column width. For example, 1080px minus 198px leaves 882; divided by 3 that is 294, and
        // 294 × 0.583 ≈ 171.4, which becomes 171.
        potrait = (int) ((AppUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.dimen_66dp)) / 3 * 0.583f);
    }

    public static int getImageHeight(DepositPriceAdapter adapter) {
        return adapter.potrait;
    }

    public class ViewHolder extends BaseViewHolder {
        public AppCompatImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_img);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // The height is set only when it differs, which avoids a needless layout pass.
            if (layoutParams != null && layoutParams.height != potrait) {
                layoutParams.height = potrait;
                iconView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void convert(@NonNull ViewHolder helper, PriceBean item) {
        String bgUrl = helper.getAdapterPosition() == selectedIndex ? item.selectPicture : item.chargePicture;
        ImageLoader.loadUrl(helper.iconView, bgUrl);

    }

    /**
     * Keeps prices whose charge code is empty or contains the filter;
     * returns null when there are no prices or the filter is empty.
     */
    public List<PriceBean> filterPrices(String codeFilter) {
        if (priceList == null || priceList.size() == 0 || TextUtils.isEmpty(codeFilter)) {
            return null;
        }
        List<PriceBean> tempList = new ArrayList<>();
        for (PriceBean bean : priceList) {
            // With filter "A", a charge code of "AB" is kept, "C" is skipped, and an empty code is
            // always kept.
            if (!TextUtils.isEmpty(bean.chargeCode) && !bean.chargeCode.contains(codeFilter)) {
                continue;
            }
            tempList.add(bean);
        }
        return tempList;
    }

    /**
     * Returns null when selectedIndex is at or past the end of the displayed data.
     */
    public PriceBean getSelectedPrice() {
        if (getDataSize() > this.selectedIndex) {
            return getItem(selectedIndex);
        }
        return null;
    }

    public void applyFilter(String codeFilter) {
        List<PriceBean> priceList = filterPrices(codeFilter);
        // The index is reset to 0 when the filter returns null or too few items; for example,
        // index 4 with a 3-item result becomes 0. A null result is still passed on to
        // notifyDataChanged.
        if (priceList == null || priceList.size() <= selectedIndex) {
            selectedIndex = 0;
        }
        notifyDataChanged(true, priceList);
    }
}
