/*
 * Turns a mixed list of objects into RecyclerView rows, choosing each row's layout from the
 * runtime class of its element. getItemViewType maps the class to a view-type constant.
 * onCreateViewHolder inflates the matching layout or builds a banner AdView, and onBindViewHolder
 * fills the holder from the element at that position. Result and directory rows are coloured from
 * the static MetadataViewActivity.statusBarColor, which is read each time such a row binds.
 */
package cyrono.coder.genuine.com.fakeimagedetector.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import cyrono.coder.genuine.com.fakeimagedetector.R;
import cyrono.coder.genuine.com.fakeimagedetector.model.EmptyItem;
import cyrono.coder.genuine.com.fakeimagedetector.model.MetadataField;
import cyrono.coder.genuine.com.fakeimagedetector.model.MetadataItem;
import cyrono.coder.genuine.com.fakeimagedetector.ui.MetadataViewActivity;

import java.util.List;

public class MetadataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The list reference is stored as given. Its elements may be String, MetadataField,
     * MetadataItem or EmptyItem, and adapter positions index it directly.
     */
    Context context;
    List items;
    private LayoutInflater inflater;

    /**
     * These values must stay distinct, because RecyclerView pools recycled holders by view type.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeComponent = 1;
    private final int viewTypeDirectory= 2;
    private final int viewTypeAd= 3;

    public MetadataAdapter(List<Object> items, Context context){
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Fades the view's background from pureWhite to the status bar colour over 700 ms. A new
     * animator starts on every bind, so a header that scrolls back into view replays the fade.
     */
    private void animateBackground(final TextView view){
        int colorStart = context.getResources().getColor(R.color.pureWhite);
        int colorFinal = MetadataViewActivity.statusBarColor;

        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),colorStart,colorFinal);
        valueAnimator.setDuration(700);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setBackgroundColor((Integer)valueAnimator.getAnimatedValue());
            }
        });

        valueAnimator.start();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Classes are checked in the order MetadataField, String, MetadataItem, EmptyItem. For
        // example, a String element gives viewTypeHeader (0) and an EmptyItem gives viewTypeAd
        // (3). Any other class yields -1.
        return items.get(position) instanceof MetadataField ? viewTypeComponent : items.get(position) instanceof String ? viewTypeHeader : items.get(position) instanceof MetadataItem ? viewTypeDirectory : items.get(position) instanceof EmptyItem ? viewTypeAd: -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        switch(viewType){
            case viewTypeHeader:
                view = inflater.inflate(R.layout.metadata_result,parent,false);
                viewHolder = new ResultViewHolder(view);
                break;
            case viewTypeComponent:
                view = inflater.inflate(R.layout.metadata_component,parent,false);
                viewHolder = new ComponentViewHolder(view);
                break;
            case viewTypeDirectory:
                view = inflater.inflate(R.layout.metadata_directory,parent,false);
                viewHolder = new DirectoryViewHolder(view);
                break;
            // Ad rows are built in code rather than inflated. Each holder gets a new banner
            // AdView, whose unit id comes from the ad_id_banner string and whose ad loads at
            // creation. That is why onBindViewHolder has no case for this type.
            case viewTypeAd:
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(parent.getResources().getString(R.string.ad_id_banner));
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                viewHolder = new AdViewHolder(adView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, set when the holder was created. It then casts
        // the list element to the class that getItemViewType matched for it.
        switch(holder.getItemViewType()){
            case viewTypeHeader:
                ResultViewHolder resultViewHolder = (ResultViewHolder)holder;
                resultViewHolder.resultText.setText((String)items.get(position));
                //changing holder textview background
                animateBackground(resultViewHolder.resultText);
                break;
            case viewTypeComponent:
                ComponentViewHolder componentViewHolder = (ComponentViewHolder)holder;
                MetadataField metadataField = (MetadataField)items.get(position);
                componentViewHolder.headerView.setText(metadataField.getHeader());
                componentViewHolder.contentView.setText(metadataField.getContent());
                break;
            case viewTypeDirectory:
                DirectoryViewHolder directoryViewHolder = (DirectoryViewHolder)holder;
                MetadataItem header = (MetadataItem)items.get(position);
                directoryViewHolder.directoryHeader.setText(header.getText());
                // Directory headers take the colour at once, while result headers animate towards
                // it.
                directoryViewHolder.directoryHeader.setBackgroundColor(MetadataViewActivity.statusBarColor);
                break;
        }
    }

    //RecyclerView.ViewHolder defined for overriding
    private class ResultViewHolder extends RecyclerView.ViewHolder{
        TextView resultText;
        ResultViewHolder(View view){
            super(view);
            resultText = view.findViewById(R.id.initialMetadataResult);
        }
    }

    private class DirectoryViewHolder extends RecyclerView.ViewHolder{
        TextView directoryHeader;
        public DirectoryViewHolder(View view){
            super(view);
            directoryHeader = view.findViewById(R.id.metadataHeaderDir);
        }
    }

    private class ComponentViewHolder extends RecyclerView.ViewHolder {
        TextView headerView;
        TextView contentView;
        public ComponentViewHolder(View view){
            super(view);
            this.headerView = view.findViewById(R.id.headerText);
            this.contentView = view.findViewById(R.id.contentText);
        }

    }

    /**
     * Holds only the AdView and keeps no field, because nothing is bound into it later.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder{
        public AdViewHolder(View v){
            super(v);
        }
    }
}
