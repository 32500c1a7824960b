/*
 * Keeps its own copy of the rows, plus header views and an optional empty view, and lays out
 * adapter positions as headers first, then either one empty-view row or the data rows.
 * getItemViewType gives each header HEADER_VIEW plus its index and the empty row EMPTY_VIEW, so
 * onCreateViewHolder and onBindViewHolder can tell them apart from data types. Data rows are
 * inflated from getLayoutId, created by reflection as the subclass's holder type and bound through
 * convert. Click handlers subtract the header count before calling listeners.
 */
package com.gardaro.mall.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T bound by {@link #convert}, with header views, an empty view
 * and item / child click listeners. Rows are created as the VH the subclass names (inner classes too).
 * Positions given to callers count data rows only (headers excluded).
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Header types are this value plus the header index, so data view types must not fall in that
     * range or equal EMPTY_VIEW, or a data row would be treated as a header or the empty view.
     */
    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;

    /**
     * Null until the adapter is attached or creates its first holder; both of those set it.
     */
    protected Context mContext;
    protected int mLayoutResId;
    /**
     * The constructor and notifyDataChanged copy the lists they are given, but getData returns
     * this list itself, so edits made through it need a notify call to show.
     */
    protected List<T> mData;
    /**
     * The order of this list is the display order of the headers at the top.
     */
    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // Copies the list, so later changes to the caller's list do not reach the adapter without
        // a notify.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    protected abstract void convert(@NonNull VH helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /**
     * refresh true replaces the rows with list (first page), false appends it (next page); null
     * counts as no rows.
     */
    public void notifyDataChanged(boolean refresh, List<T> list) {
        // Copying before clear keeps the rows when list is mData itself, as in
        // notifyDataChanged(true, getData()), where clear would otherwise empty it before addAll.
        List<T> rows = list == null ? new ArrayList<>() : new ArrayList<>(list);
        if (refresh) {
            mData.clear();
        }
        mData.addAll(rows);
        // A full refresh also covers switching between the empty-view row and the data rows when
        // the data goes from none to some.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    /**
     * The row at a data position, or null outside the data.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Shown below the headers while there are no rows.
     */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        // Each added header moves every data row down one adapter position; listeners and convert
        // still get data positions.
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    private boolean isShowingEmpty() {
        // Without an empty view, having no rows just leaves the headers.
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers and no rows with an empty view give 3 items; with 5 rows they give 7.
        return headerViews.size() + (isShowingEmpty() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Putting the index in the type gives each header its own type, so RecyclerView never
            // rebinds one header's holder for another.
            return HEADER_VIEW + position;
        }
        if (isShowingEmpty()) {
            return EMPTY_VIEW;
        }
        // Subclasses get the data position, with headers already subtracted.
        return getDefItemViewType(position - headerViews.size());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            return new BaseViewHolder(wrap(parent, emptyView));
        }
        if (viewType >= HEADER_VIEW && viewType < HEADER_VIEW + headerViews.size()) {
            return new BaseViewHolder(wrap(parent, headerViews.get(viewType - HEADER_VIEW)));
        }
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder = createBaseViewHolder(view);
        // Links the holder back to this adapter; only data-row holders get it, not header or
        // empty-view holders.
        holder.adapter = this;
        view.setOnClickListener(v -> {
            // The position is read at click time rather than fixed at creation, so it stays right
            // after rows move. Example: adapter position 3 with 2 headers gives data row 1.
            // NO_POSITION (-1) or a header gives a negative value, and no listener is called.
            int position = holder.getAdapterPosition() - headerViews.size();
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    /**
     * Header and empty views are set once and may be rebound to a new holder, so each sits in its
     * own frame that it can be moved out of.
     */
    private View wrap(ViewGroup parent, View view) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A view can have only one parent, so it is taken out of any earlier frame; otherwise
        // addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The width always matches the parent, and the height is the view's own when it has layout
        // params, otherwise wrap_content.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
        return frame;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header and empty rows are recognised by the holder's type, not by the position.
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW || (viewType >= HEADER_VIEW && viewType < HEADER_VIEW + headerViews.size())) {
            View content = ((ViewGroup) holder.itemView).getChildCount() > 0 ? ((ViewGroup) holder.itemView).getChildAt(0) : null;
            View view = viewType == EMPTY_VIEW ? emptyView : headerViews.get(viewType - HEADER_VIEW);
            // If the holder already shows this view nothing moves; otherwise the view is taken
            // from whichever frame holds it and placed in this one.
            if (content != view) {
                ((ViewGroup) holder.itemView).removeAllViews();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((ViewGroup) holder.itemView).addView(view);
            }
            return;
        }
        // Data rows are bound with the position minus the header count.
        convert((VH) holder, getItem(position - headerViews.size()));
    }

    void onChildClick(View view, int adapterPosition) {
        // Uses the same header offset as item clicks, so child-click listeners also get data
        // positions.
        int position = adapterPosition - headerViews.size();
        if (onItemChildClickListener != null && position >= 0) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /**
     * Creates the VH named in the subclass's type arguments: an inner class gets this adapter as
     * its outer instance; without a usable class a plain BaseViewHolder is made.
     */
    private BaseViewHolder createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        // If no holder type is found, or it is BaseViewHolder itself, a plain BaseViewHolder is
        // made below.
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> constructor;
                // The constructor of a non-static inner class takes its outer instance first, and
                // this adapter is passed as that instance.
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    constructor = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                    // setAccessible lets private constructors be used too.
                    constructor.setAccessible(true);
                    return (BaseViewHolder) constructor.newInstance(this, view);
                }
                constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (BaseViewHolder) constructor.newInstance(view);
            } catch (Exception e) {
                // Any reflection failure, such as a holder with no (View) constructor, comes out
                // as an IllegalStateException while creating the view.
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
        return new BaseViewHolder(view);
    }

    private Class<?> findHolderClass() {
        // Walks from the runtime class up to BaseQuickAdapter, checking each generic superclass,
        // so a holder named by an intermediate subclass is also found. The first type argument
        // that is a BaseViewHolder subtype wins: for MyAdapter extends BaseQuickAdapter<Goods,
        // GoodsHolder> it returns GoodsHolder.
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // A parameterized holder such as Holder<X> is reduced to its raw class; type
                    // variables are not classes, so they are skipped and the search moves up.
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
        }
        // Null when no class on the way names a concrete holder type.
        return null;
    }
}
