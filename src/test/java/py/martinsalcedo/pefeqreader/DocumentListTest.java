/*
 * Robolectric tests of the DocumentList screen. Each test stores scanned documents as JSON strings
 * through AppPreferences, builds the activity, clicks its menu items and dialog buttons, and then
 * checks the adapter's items, the latest toast, the next started activity and the requests
 * gathered in FiscalServer's outbox. A fresh FiscalServer is made before every test and stopped
 * after it, and its url is handed over through the service.url system property. Each helper that
 * clicks idles the main looper, so dialogs and toasts are in place before the assertions that
 * follow.
 */
package py.martinsalcedo.pefeqreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.EditTextPreference;

import androidx.appcompat.app.AlertDialog;

import fiscalservice.FiscalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import adapter.DocumentListAdapter;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DocumentListTest {
    private FiscalServer server;
    private DocumentList activity;

    @Before
    public void setUp() throws Exception {
        server = new FiscalServer(0);
        System.setProperty("service.url", server.url());
        // AsyncTask work runs at once on the calling thread, so a send started by a menu click has
        // finished, and its toast is shown, by the time menu() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Documents are stored before the activity is built; start() with no arguments gives an
     * activity with nothing saved.
     */
    private void start(String... documents) {
        for (String document : documents) {
            AppPreferences.addScannedDocument(RuntimeEnvironment.getApplication(), document);
        }
        activity = Robolectric.buildActivity(DocumentList.class).setup().get();
    }

    private DocumentListAdapter adapter() {
        return (DocumentListAdapter) activity.recyclerView.getAdapter();
    }

    private void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a DialogInterface.BUTTON_* button of the newest dialog, which must be an androidx
     * AlertDialog or the cast throws.
     */
    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText persists the address under the DefaultEMail key; the tests call this before start().
     */
    private void setDefaultEMail(String address) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((EditTextPreference) settings.findPreference("DefaultEMail")).setText(address);
    }

    @Test
    public void listsSavedDocumentsAndUpNavigationCloses() {
        start("{\"DocNr\":\"1\"}", "{\"DocNr\":\"2\"}");
        assertEquals(2, adapter().getItemCount());
        assertTrue(adapter().items.contains("{\"DocNr\":\"1\"}"));
        menu(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearAsksFirstAndEmptiesOnAccept() {
        start("{\"DocNr\":\"1\"}");
        menu(R.id.action_clear_list);
        // Cancelling leaves the single document, and only accepting on the next attempt empties
        // both the adapter and the stored list.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, adapter().getItemCount());
        menu(R.id.action_clear_list);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, adapter().getItemCount());
        assertTrue(AppPreferences.getScannedDocuments(activity).isEmpty());
        // With nothing left, clearing shows a toast instead of a dialog.
        menu(R.id.action_clear_list);
        assertEquals("No hay documentos para borrar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendNeedsDocumentsAndDefaultEMail() {
        start();
        menu(R.id.action_send_docs);
        assertEquals("No hay documentos guardados", ShadowToast.getTextOfLatestToast());
        // This is stored after the activity exists, and the test expects the next send to count
        // it.
        AppPreferences.addScannedDocument(activity, "{\"DocNr\":\"1\"}");
        menu(R.id.action_send_docs);
        // With no default address, sending asks first and accepting opens Settings; the empty
        // outbox shows that nothing went out.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.outbox.isEmpty());
    }

    @Test
    public void defaultEMailSetInSettingsReceivesTheList() {
        setDefaultEMail("ana@example.com");
        start("{\"DocNr\":\"1\"}");
        // With the address saved earlier, sending needs no dialog and makes one request whose JSON
        // carries the address as MailTo.
        menu(R.id.action_send_docs);
        assertEquals("Correo enviado a: ana@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.outbox.size());
        assertTrue(server.outbox.get(0).contains("\"MailTo\":\"ana@example.com\""));
    }

    @Test
    public void refusedSendGivesServiceErrorToast() {
        // This address has no domain; the test expects the send to be refused, with the
        // service-error toast and an empty outbox.
        setDefaultEMail("ana");
        start("{\"DocNr\":\"1\"}");
        menu(R.id.action_send_docs);
        assertEquals("El servicio fiscal no respondió correctamente", ShadowToast.getTextOfLatestToast());
        assertTrue(server.outbox.isEmpty());
    }
}
