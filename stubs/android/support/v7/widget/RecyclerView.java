// Stand-in for the support library's RecyclerView: a plain vertical list that creates and binds
// one holder for each position of its adapter, with no recycling.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** A position whose view type makes no holder is left out. */
    public <VH extends ViewHolder> void setAdapter(Adapter<VH> adapter) {
        removeAllViews();
        // Unlike the support library's RecyclerView, which needs a layout manager and binds only
        // the rows in view, reusing their holders, this stub creates and binds every position at
        // once.
        for(int position = 0; position < adapter.getItemCount(); position++){
            int viewType = adapter.getItemViewType(position);
            VH holder = adapter.onCreateViewHolder(this, viewType);
            if(holder == null) continue;
            holder.viewType = viewType;
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract int getItemViewType(int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public static abstract class ViewHolder {
        final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }
}
