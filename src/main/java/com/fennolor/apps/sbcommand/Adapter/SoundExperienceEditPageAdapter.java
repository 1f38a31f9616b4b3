/*
 * Shows EditItem entries as rows with a title, a checkbox set from isSelected, and an image. Items
 * come from setItems, which replaces the list and redraws. Before that the count is zero and
 * nothing is bound. Row taps go to a static ClickListener shared by all instances. Because bind
 * sets the checkbox from isSelected each time, a caller that flips isSelected must notify the
 * adapter for the row to match.
 */
package com.fennolor.apps.sbcommand.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Model.EditItem;
import com.fennolor.apps.sbcommand.R;

import java.util.List;

public class SoundExperienceEditPageAdapter extends RecyclerView.Adapter<SoundExperienceEditPageAdapter.WordViewHolder>{

    private List<EditItem> mEditItems;
    private final LayoutInflater mInflater;

    /**
     * Static, so it is shared by every instance and replaced by each setOnItemClickListener call.
     */
    private static ClickListener clickListener;

    public SoundExperienceEditPageAdapter(Context context){
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.sound_experience_edit_item,parent, false);
        return new WordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        //check if list is set
        if (mEditItems != null){
            EditItem editItem  = mEditItems.get(position);
            holder.title.setText(editItem.name);
            // The checkbox is set on every bind so a recycled row does not keep another item's
            // check state.
            holder.checkBox.setChecked(editItem.isSelected);
            holder.imageView.setImageResource(editItem.image);

        }

    }

    public void setItems(List<EditItem> editItems){
        mEditItems = editItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mEditItems != null){
            return mEditItems.size();
        }

        // Zero rows until setItems supplies a list.
        return 0;
    }

    /**
     * Requires that setItems has been called and that the position is within the list.
     */
    public EditItem getItemAtPosition(int position){
        return mEditItems.get(position);
    }

    class WordViewHolder extends RecyclerView.ViewHolder{

        private final TextView title;
        private final CheckBox checkBox;
        private final ImageView imageView;

        private WordViewHolder(View itemView){
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no null check, so setOnItemClickListener must run before rows can
                    // be tapped. The position passed may be NO_POSITION (-1) for a row being
                    // removed.
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }

    }

    /**
     * Writes the static field, replacing the listener for all instances.
     */
    public void setOnItemClickListener(ClickListener clickListener){
        SoundExperienceEditPageAdapter.clickListener = clickListener;
    }

    public interface ClickListener{
        void onItemClick(View v, int position);
    }


}
