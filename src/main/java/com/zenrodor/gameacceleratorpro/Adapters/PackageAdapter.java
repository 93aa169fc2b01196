/*
 * Shows SelectedApps records as icon rows, turning a tap into a launch and a long press into a
 * removal. A tap starts AnimatedActivity with a 30% scaled copy of the icon and the package name,
 * clears the task and finishes the hosting activity. A long press removes a row only when it is
 * the last one. removeAt moves every stored SelectedApps row with that package back into AllApps,
 * then drops the entry from the in-memory list and notifies the RecyclerView.
 */
package com.zenrodor.gameacceleratorpro.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.zenrodor.gameacceleratorpro.R;
import com.zenrodor.gameacceleratorpro.activities.AnimatedActivity;
import com.zenrodor.gameacceleratorpro.model.AllApps;
import com.zenrodor.gameacceleratorpro.model.SelectedApps;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder>
{
    List<SelectedApps> mSelectedApps;
    Activity mActivity;
    public PackageAdapter(Activity mActivity,List<SelectedApps> mSelectedApps)
    {
        this.mActivity = mActivity;
        this.mSelectedApps = mSelectedApps;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_layout,viewGroup,false);

        return new ViewHolder(view);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImage,mClose;
        TextView mTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            mImage=itemView.findViewById(R.id.image);
            mTitle=itemView.findViewById(R.id.name);
            mClose=itemView.findViewById(R.id.close);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position)
    {
        viewHolder.mTitle.setText(mSelectedApps.get(position).getName());
        viewHolder.mImage.setImageBitmap(stringToBitMap(mSelectedApps.get(position).getImage()));

        final View v = viewHolder.mImage;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound, so after a removal a stale holder
                // could point past the end. This guard skips the launch instead of reading out of
                // range.
                if (position <= mSelectedApps.size()-1) {
                    Intent intent=new Intent(mActivity, AnimatedActivity.class);
                    intent.putExtra("IMAGE", compressImage(mSelectedApps.get(position).getImage()));
                    intent.putExtra("PACKAGE", mSelectedApps.get(position).getPackagename());
                    // CLEAR_TASK together with NEW_TASK starts AnimatedActivity in a cleared task,
                    // and finish() then ends this activity as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Shared-element transition from the app icon
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, v, ViewCompat.getTransitionName(v));
                    mActivity.startActivity(intent,options.toBundle());
                    mActivity.finish();
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the final entry can be removed. With three rows, a long press on index 2
                // removes that row, while a long press on index 0 or 1 only shows the toast.
                if(position == mSelectedApps.size()-1)
                removeAt(position);
                else
                    Toast.makeText(mActivity,"Apps can only be removed from end",Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }
    @Override
    public int getItemCount() {
        if(mSelectedApps == null)
            return 0;
        return mSelectedApps.size();
    }

    public void removeAt(int position) {

        // The query matches every stored SelectedApps row with this package name, so duplicates
        // are all moved back.
        List<SelectedApps> find = SugarRecord.find(SelectedApps.class, "packagename = ?", mSelectedApps.get(position).getPackagename());
        for (SelectedApps selectedApps : find)
        {
            // Each match is recreated as a new AllApps record from its name, package,
            // first-install date and image, and is then deleted from SelectedApps.
            new AllApps(selectedApps.getName(),selectedApps.getPackagename(),selectedApps.getFirstinstalldate(),selectedApps.getImage()).save();
            selectedApps.delete();
        }
        // The name is read from the list entry, so this line must stay ahead of remove(position).
        Toast.makeText(mActivity,"Removed: "+mSelectedApps.get(position).getName(),Toast.LENGTH_SHORT).show();
        mSelectedApps.remove(position);
        notifyItemRemoved(position);
        // Rebinding the rows from position onward refreshes the positions that their click
        // handlers captured.
        notifyItemRangeChanged(position, mSelectedApps.size());
    }


    public String compressImage(String image) {


        byte [] encodeByte= Base64.decode(image,Base64.DEFAULT);
        Bitmap bitmap= BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

        // Both sides are scaled to 30% and truncated, so a 200x150 icon becomes 60x45, with
        // filtering on.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.3), (int) (bitmap.getHeight() * 0.3), true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the bytes.
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Returns null on any exception. BitmapFactory also gives null for bytes that are not an
     * image, which leaves the row's ImageView empty.
     */
    public Bitmap stringToBitMap(String myString)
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
}
