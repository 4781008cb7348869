/*
 * Wraps another adapter row for row, with no header or footer views and no refresh header row,
 * unlike LRecyclerView's own wrapping adapter, which takes header and footer views and shifts the
 * wrapped rows' positions by them. Here a position is the same in both adapters, both for binding
 * and in the positions given to OnItemClickListener.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Stand-in for LRecyclerView's wrapping adapter (com.github.jdsjlzx, not served). It shows the
 * wrapped adapter's rows unchanged, passes on every change the wrapped adapter announces, reports
 * taps and long taps on a row to the OnItemClickListener with the row's position in the wrapped
 * adapter, and says whether its LRecyclerView may be pulled to refresh.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private OnItemClickListener onItemClickListener;
    private boolean pullRefreshEnabled = true;

    @SuppressWarnings("unchecked")
    public LRecyclerViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        setHasStableIds(innerAdapter.hasStableIds());
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return innerAdapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        innerAdapter.onBindViewHolder(holder, position);
        listenForClicks(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        innerAdapter.onBindViewHolder(holder, position, payloads);
        listenForClicks(holder);
    }

    private void listenForClicks(final RecyclerView.ViewHolder holder) {
        if (onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClick(v, position);
                    return true;
                }
                return false;
            }
        });
    }
}
