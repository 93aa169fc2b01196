/*
 * Binds a list of AllApps records to checkbox rows in a RecyclerView, each showing the app name,
 * the package name and an icon rebuilt from Base64 text. Tick state is not kept per row: every
 * bind recomputes it from checkedIds. A checkbox click is only forwarded to the registered
 * OnItemClickListener, so the listener's owner must update checkedIds and rebind for a tick to
 * survive scrolling. The constructor stores the caller's list reference, so later changes to it
 * appear after a notify call.
 */
package com.zenrodor.gameacceleratorpro.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rey.material.widget.CheckBox;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.model.AllApps;

import java.util.ArrayList;
import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder>
{
    Context context;
    List<AllApps> appsList;
    /** Ids, as text, of the apps that the list's screen holds as ticked. */
    public List<String> checkedIds = new ArrayList<>();


    public AppsAdapter(Context context,List<AllApps> myList)
    {
        this.appsList=myList;
        this.context=context;

    }
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cardView;
        public ImageView imageView;
        public TextView textView_App_Name,textView_App_Package_Name;
        public CheckBox checkBox;

        public ViewHolder(View itemView)
        {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            imageView = itemView.findViewById(R.id.imageview);
            textView_App_Name = itemView.findViewById(R.id.Apk_Name);
            textView_App_Package_Name = itemView.findViewById(R.id.Apk_Package_Name);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }

    @NonNull
    @Override
    public AppsAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.rv_item_app, parent, false);
        return new AppsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final AllApps allApps = appsList.get(position);
        holder.textView_App_Name.setText(allApps.getName());
        holder.textView_App_Package_Name.setText(allApps.getPackagename());
        holder.imageView.setImageBitmap(StringToBitMap(allApps.getImage()));
        // Ids are compared as text, so the id 42 matches only the entry "42" in checkedIds.
        holder.checkBox.setChecked(checkedIds.contains(String.valueOf(allApps.getId())));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound. Without a listener, a click only
                // flips the widget's own look, and the next bind overwrites it from checkedIds.
                if (listener != null) {
                    listener.onItemClick(allApps, position,view,allApps.getId());
                }
            }
        });
    }


    @Override
    public int getItemCount()
    {
        return appsList.size();
    }
    /**
     * Returns null when the text is not valid Base64 or decoding throws. BitmapFactory also yields
     * null for bytes that are not an image, and a null result leaves the row's ImageView without a
     * bitmap.
     */
    public Bitmap StringToBitMap(String myString)
    {
        try
        {
            byte [] encodeByte= Base64.decode(myString,Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }
        catch(Exception e)
        {
            e.getMessage();
            return null;
        }
    }

    /**
     * Null until setOnItemClickListener is called. The click handler checks it only at click time,
     * so the listener may be set after rows are bound.
     */
    private AppsAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(AllApps allApps, int position,View view,Long id);
    }

    public void setOnItemClickListener(AppsAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
