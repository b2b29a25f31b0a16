/*
 * Backs a RecyclerView with one text row per string. onCreateViewHolder inflates the row layout,
 * whose root must be a TextView because it is cast to one. onBindViewHolder writes the string at
 * that position. The items and inflater fields are set from outside, and items must be set before
 * the list asks for its count.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import py.martinsalcedo.pefeqreader.R;

/** Shows each saved document as one text row. */
public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.RowHolder> {
    public List<String> items;
    public Context context;
    public LayoutInflater inflater;

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder((TextView) inflater.inflate(R.layout.item_saved_document, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The list is read live, so whoever changes it must notify the adapter, as
        // ClearAllConfirmListener does.
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
