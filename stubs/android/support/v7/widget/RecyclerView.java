// Stand-in for the support library's RecyclerView under short member names: a plain vertical
// list that creates and binds one holder for each position of its adapter, with no recycling.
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

    /** Shows a row for each position; a position whose view type makes no holder is left out. */
    public <VH extends v> void setAdapter(a_2<VH> adapter) {
        removeAllViews();
        for(int position = 0; position < adapter.a(); position++){
            int viewType = adapter.a(position);
            VH holder = adapter.a(this, viewType);
            if(holder == null) continue;
            holder.viewType = viewType;
            adapter.a(holder, position);
            addView(holder.itemView);
        }
    }

    /** The adapter: a() the count, a(int) a position's view type, then create and bind. */
    public static abstract class a_2<VH extends v> {
        public abstract int a();

        public abstract int a(int position);

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);
    }

    public static abstract class v {
        final View itemView;
        int viewType;

        public v(View itemView) {
            this.itemView = itemView;
        }

        public final int h() {
            return viewType;
        }
    }
}
