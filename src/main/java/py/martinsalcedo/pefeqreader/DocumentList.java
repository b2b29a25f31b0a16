/*
 * Lists the stored scanned documents and offers menu actions to clear them, send them, or open
 * settings. onCreate copies the document set from AppPreferences into the adapter's list once. The
 * clear action only asks for confirmation, through a dialog whose listeners receive this activity.
 * The send action packs every stored document into one JSON request posted by
 * DocumentListSendTask, or, when no default email address is set, shows a dialog instead.
 */
package py.martinsalcedo.pefeqreader;

import app.fiscal.DocumentListSendTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.ClearAllConfirmListener;
import tasks.DialogButtonListener;

import prefs.AppPreferences;

import adapter.DocumentListAdapter;

public class DocumentList extends AppCompatActivity {
    /**
     * Host layout handed to DocumentListSendTask.
     */
    public RelativeLayout rootLayout;
    /**
     * Read again in onOptionsItemSelected to decide whether the clear prompt is shown.
     */
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_documents);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        // ArrayList of data
        DocumentListAdapter adapter = new DocumentListAdapter();

        // Rellenar ArrayList
        ArrayList<String> dataSet = new ArrayList<String>();
        // The adapter holds this same list, so filling dataSet below fills the adapter before it
        // is attached.
        adapter.items = dataSet;

        adapter.context = this;
        adapter.inflater = LayoutInflater.from(this);

        // "Inflar" el adaptador inicial extrayendo los documentos y QR codes registrados
        dataSet.clear();
        // If reading the stored set throws, the stack trace is printed and the list stays empty
        // instead of the screen failing.
        try {
            // List order follows the iteration order of the returned set.
            dataSet.addAll(AppPreferences.getScannedDocuments(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_saved_docs);
        recyclerView.setAdapter(adapter); // Carga el adapter en el recyclerview
        recyclerView.setHasFixedSize(true); // Setea tamaño fijo

        // Agregar separadores
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_saved_docs_container);
    }

    // Botón atrás en la toolbar
    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        // finish is called first; the superclass result is still returned.
        return super.onSupportNavigateUp();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_document_list, menu);
        findViewById(R.id.action_clear_list);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_clear_list) {
            // Confirmar si se desean limpiar todos los campos
            RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
            // The count comes from the adapter, that is the list loaded in onCreate, not from a
            // fresh read of the preferences.
            int currentRecycleViewSize = currentAdapter.getItemCount();

            if (currentRecycleViewSize > 0) {
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
                deleteDialog.setTitle(getResources().getString(R.string.dialog_delete));
                deleteDialog.setMessage(getString(R.string.message_delete_saved_documents));
                // The dialog listeners get 0 here and 1 in the email dialog below.
                deleteDialog.setPositiveButton(getResources().getString(R.string.dialog_accept), new ClearAllConfirmListener(this, 0));
                deleteDialog.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogButtonListener(0));
                deleteDialog.create().show();
            } else {
                Toast.makeText(this, getString(R.string.message_delete_none_saved_documents), Toast.LENGTH_SHORT).show();
            }

            // The event is logged whether or not the dialog appeared.
            AppPreferences.logEvent(this, "MenuBarAction", "ClearAllItems");
        } else if (id == R.id.action_send_docs) {
            // Realizar validaciones
            Set<String> scannedDocuments = AppPreferences.getScannedDocuments(this);
            // With zero stored documents the action ends with a toast before the email address is
            // checked.
            int totalDocuments = scannedDocuments.size();

            if (totalDocuments == 0) {
                Toast.makeText(this, getString(R.string.message_no_saved_documents), Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            }

            // Obtener el correo preferencial
            String defaultEmailAddress = AppPreferences.getPreference(this, "DefaultEMail");

            // Validar si no está vacío el preferencial
            if (defaultEmailAddress.isEmpty()) {
                // With an empty default address this dialog is shown, and nothing is sent on this
                // pass.
                AlertDialog.Builder defaultEmailDialog = new AlertDialog.Builder(this);
                defaultEmailDialog.setTitle(getResources().getString(R.string.dialog_category_default_email));
                defaultEmailDialog.setMessage(getString(R.string.dialog_message_default_email_unset));
                defaultEmailDialog.setPositiveButton(getResources().getString(R.string.dialog_init), new ClearAllConfirmListener(this, 1));
                defaultEmailDialog.setNegativeButton(getResources().getString(R.string.dialog_later), new DialogButtonListener(1));
                defaultEmailDialog.create().show();
            } else {
                JSONObject invoice = new JSONObject();

                // The set is read again and copied into a list so it can be indexed; order follows
                // the set's iteration.
                Set<String> documentsMap = AppPreferences.getScannedDocuments(this);
                ArrayList<String> docs = new ArrayList<String>();
                docs.addAll(documentsMap);

                // Enviar lista de documentos
                JSONArray documentList = new JSONArray();
                for (int i = 0; i < docs.size(); i++) {
                    try {
                        // Each document goes in as its JSON string, so Body is an array of strings
                        // such as ["{\"DocType\":...}"], not nested objects.
                        documentList.put(i, docs.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Subject, MailTo and Body form the single OBJECT parameter; a JSONException
                    // here skips the send entirely, but the event below is still logged.
                    invoice.put("Subject", getString(R.string.email_subject));
                    invoice.put("MailTo", defaultEmailAddress);
                    invoice.put("Body", documentList);

                    // Enviar
                    DocumentListSendTask sendTask = new DocumentListSendTask(this, rootLayout);
                    // The task is set to POST and given the serialized object plus the token,
                    // application name, device country and version code as named params.
                    sendTask.httpMethod = "POST";
                    sendTask.params.put("OBJECT", invoice.toString());
                    sendTask.params.put("TOKEN", AppPreferences.getPreference(this, "FirebaseToken"));
                    sendTask.params.put("APPLICATION", "py.example.pefeqreader");
                    sendTask.params.put("DEV-COUNTRY", Locale.getDefault().getCountry());
                    sendTask.params.put("VERSION-CODE", "38");
                    sendTask.execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AppPreferences.logEvent(this, "MenuBarAction", "SendDocumentList");
            }
        } else if (id == R.id.action_settings) {
            // Settings opens with no result expected, and the event is logged right after.
            startActivity(new Intent(this, Settings.class));

            AppPreferences.logEvent(this, "MenuBarAction", "Settings");
        }

        return super.onOptionsItemSelected(item);
    }
}
