/*
 * Lists selectable lot sizes as cells and tracks one selected position, with an optional short
 * list that ends in a "more" cell. setLots builds the list and picks the initial selection, and
 * onBindViewHolder draws each cell from lots, selectedPosition and sortOrder. A cell click either
 * expands the short list or moves the selection through setSelectedPosition, which rebinds the
 * affected range and tells the listener. selectionEnabled can freeze the selection, and sortOrder
 * only swaps the cell background.
 */
package com.gardaro.mall.dialog.place;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardaro.mall.R;
import com.gardaro.mall.widget.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class PlaceLotAdapter extends RecyclerView.Adapter<PlaceLotAdapter.ViewHolder> {
    public List<Integer> lots;
    public int selectedColor, unselectedColor;
    public int sortOrder;//0-place_up 背景 其他-place_down 背景

    /**
     * An index into lots, not a lot value; getSelectedLot falls back when it is out of range.
     */
    public int selectedPosition;
    public OnLotClickListener itemClickListener;
    public boolean selectionEnabled = true;

    public PlaceLotAdapter(Context context) {

        selectedColor = ContextCompat.getColor(context, R.color.color_1B1B1B);
        unselectedColor = ContextCompat.getColor(context, R.color.color_727272);
    }

    private Drawable loadDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public int getItemCount() {
        return lots != null ? lots.size() : 0;
    }

    /**
     * The short list is 1, 2, 5, 10 plus -1, the marker for the "more" cell; otherwise the list is
     * 1 through 10.
     */
    public List<Integer> buildLots(boolean mini) {
        List<Integer> result = new ArrayList<>();
        if (mini) {
            result.add(1);
            result.add(2);
            result.add(5);
            result.add(10);
            result.add(-1);
        } else {
            for (int i = 0; i < 10; i++) {
                result.add(i + 1);
            }
        }
        return result;
    }

    /**
     * Returns 1 when no list is set or the selected index is past its end.
     */
    public int getSelectedLot() {
        if (lots != null && lots.size() > selectedPosition) {
            return lots.get(selectedPosition);
        }
        return 1;
    }

    /**
     * lot - 默认选中
     */
    public void setLots(boolean mini, int lot) {
        // The short list is used only for a lot it contains: setLots(true, 3) builds 1 to 10
        // instead and then selects index 2.
        lots = buildLots(mini && (lot == 1 || lot == 2 || lot == 5 || lot == 10));
        if (lot == 1 || lot == -1) {
            selectedPosition = 0;
        } else {
            // A lot absent from the list, e.g. 20, leaves selectedPosition at its previous value.
            for (int i = 0; i < lots.size(); i++) {
                if (lot == lots.get(i)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int lot = lots.get(position);
        // -1 is the "more" cell, drawn with smaller text, the fixed label and no pieces caption.
        if (lot == -1) {
            holder.lotView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.lotView.setText("更多");
            holder.piecesView.setVisibility(View.GONE);
        } else {
            holder.lotView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.lotView.setText(String.valueOf(lot));
            holder.piecesView.setVisibility(View.VISIBLE);
        }
        holder.rootView.setBackground(loadDrawable(holder.rootView.getContext(), sortOrder == 0 ? R.drawable.place_up : R.drawable.place_down));
        if (selectedPosition == position) {
            holder.rootView.setSelected(true);
            holder.piecesView.setTextColor(selectedColor);
        } else {
            holder.rootView.setSelected(false);
            holder.piecesView.setTextColor(unselectedColor);
        }
        holder.rootView.setOnClickListener(v -> {
            if (lot == -1) {
                // Expanding keeps the chosen lot: with 5 selected (index 2 of the short list), the
                // full list selects index 4. This goes through setLots, so the listener is not
                // called.
                setLots(false, getSelectedLot());
            } else {
                setSelectedPosition(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_lot, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RefreshView lotView, piecesView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.ll_root);
            lotView = itemView.findViewById(R.id.tv_lot);
            piecesView = itemView.findViewById(R.id.tv_pieces);
        }
    }

    /**
     * Resets to the first cell before clearing the flag, because setSelectedPosition ignores
     * changes once selectionEnabled is false.
     */
    public void setSelectionEnabled(boolean enabled) {
        if (!enabled && getItemCount() > 0) {
            setSelectedPosition(0);
        }
        selectionEnabled = enabled;
    }

    private void setSelectedPosition(int position) {
        final int oldPosition = selectedPosition;
        // The range covers both the old and new cells: moving from 4 to 1 rebinds positions 1 to 4
        // (start 1, count 4).
        if (oldPosition != position && selectionEnabled) {
            selectedPosition = position;
            if (oldPosition > selectedPosition) {
                notifyItemRangeChanged(selectedPosition, oldPosition - selectedPosition + 1);
            } else {
                notifyItemRangeChanged(oldPosition, selectedPosition - oldPosition + 1);
            }

            if (itemClickListener != null) {
                itemClickListener.onItemClick(selectedPosition);
            }
        }
    }

    /**
     * With no items there is nothing to redraw, so only the value is stored; otherwise all cells
     * rebind only when the order changes.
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

    public interface OnLotClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnLotClickListener l) {
        this.itemClickListener = l;
    }

}
