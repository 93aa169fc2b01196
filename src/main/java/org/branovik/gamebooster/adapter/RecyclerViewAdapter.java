/*
 * Binds a list of SelectedApps to rows and picks each row's layout from the item's viewtype. Taps
 * go back to MainActivity: the tile calls addNewApp, a checkbox calls prepareSelection, and a row
 * tap reaches the listener only outside selection mode. The list is held by reference, so changes
 * MainActivity makes appear after it notifies the adapter.
 */
package org.branovik.gamebooster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrodor.gameacceleratorpro.model.SelectedApps;

import java.util.List;

import org.branovik.gamebooster.R;
import org.branovik.gamebooster.activity.MainActivity;

/**
 * Shows the selected apps, then the "Add Apps" tile. Rows of view type 0 are apps and show a
 * checkbox while MainActivity is in selection mode; view type 1 is the tile.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<SelectedApps> mList;
    MainActivity mainActivity;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener listener;

    public RecyclerViewAdapter(List<SelectedApps> mList, MainActivity mainActivity) {
        this.mList = mList;
        this.mainActivity = mainActivity;
    }

    public interface OnItemClickListener {
        void onItemClick(SelectedApps model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The viewtype stored on each item decides the layout: 1 gives the add tile and any other
        // value gives an app row.
        return mList.get(position).getViewtype();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // A bare anonymous ViewHolder is enough because the tile has no child views to bind,
            // only a click.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_app, parent, false)) {
            };
        }
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SelectedApps model = mList.get(position);
        // Every holder that is not an AppViewHolder is the tile, so it gets only the add-app click
        // and nothing else is bound.
        if (!(holder instanceof AppViewHolder)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.addNewApp(v.getContext());
                }
            });
            return;
        }
        AppViewHolder appHolder = (AppViewHolder) holder;
        appHolder.name.setText(model.getName());
        // The icon is stored as a string and decoded through MainActivity on every bind.
        appHolder.icon.setImageBitmap(mainActivity.StringToBitMap(model.getImage()));
        // Rows are rebound whenever selection mode changes, which starts every box unchecked.
        appHolder.checkBox.setChecked(false);
        appHolder.checkBox.setVisibility(mainActivity.isInActionMode ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, so a recycled holder never keeps the previous
        // item's model.
        appHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.prepareSelection(v, model, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a row tap is ignored, so apps are chosen only through their
                // checkboxes.
                if (!mainActivity.isInActionMode && listener != null) {
                    listener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            checkBox = itemView.findViewById(R.id.app_check);
        }
    }
}
