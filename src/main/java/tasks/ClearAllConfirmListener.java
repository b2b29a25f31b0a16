/*
 * Holds the activity and an action number. On click it either wipes the stored documents together
 * with the visible list, or starts Settings with the activity as context; numbers other than 0 and
 * 1 are ignored.
 */
package tasks;

import android.content.DialogInterface;
import android.content.Intent;

import adapter.DocumentListAdapter;
import prefs.AppPreferences;
import py.martinsalcedo.pefeqreader.DocumentList;
import py.martinsalcedo.pefeqreader.Settings;

/** Positive button of DocumentList's dialogs: action 0 empties the saved documents, 1 opens Settings. */
public final class ClearAllConfirmListener implements DialogInterface.OnClickListener {
    public final DocumentList documents;
    public final int action;

    public ClearAllConfirmListener(DocumentList documents, int action) {
        this.documents = documents;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action == 0) {
            AppPreferences.clearScannedDocuments(documents);
            // Storage and the adapter's list are cleared together so the screen matches storage;
            // the list must be mutable, and notifyDataSetChanged redraws it.
            DocumentListAdapter adapter = (DocumentListAdapter) documents.recyclerView.getAdapter();
            adapter.items.clear();
            adapter.notifyDataSetChanged();
        } else if (action == 1) {
            documents.startActivity(new Intent(documents, Settings.class));
        }
    }
}
