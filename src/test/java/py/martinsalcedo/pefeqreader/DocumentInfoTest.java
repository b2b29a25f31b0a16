/*
 * Drives the DocumentInfo activity under Robolectric from scanning a QR code to showing, saving
 * and uploading the document. setUp starts a FiscalServer on a free port and points the
 * service.url system property at it. It also makes paused AsyncTasks run inline and records every
 * data source the media player is asked to play. Tests tap Scan and feed a scanner result back
 * through scan(). Then idle() delivers the posted lookup replies before the tests check fields,
 * toasts, tones, saved documents and uploads.
 */
package py.martinsalcedo.pefeqreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.SnackbarContentLayout;

import fiscalservice.FiscalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DocumentInfoTest {
    /**
     * The assertions below map the pipe-separated fields in order: issuer RUC, document type,
     * serie, number, IVA total, total, ISO date, receptor document type, receptor number and
     * observation.
     */
    static final String QR = "20100066603|01|F001|123|18.5|1234567.5|2023-05-07|6|20512345678|Pago al contado";

    private FiscalServer server;
    private final List<DataSource> tones = new ArrayList<>();
    private ActivityController<DocumentInfo> controller;
    private DocumentInfo activity;

    @Before
    public void setUp() throws Exception {
        server = new FiscalServer(0);
        System.setProperty("service.url", server.url());
        // AsyncTask bodies run on the calling thread, so uploads have reached the server by the
        // time scan returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Called for each data source the media player prepares; keeping them lets played() tell
        // which tone was used.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            tones.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        controller = Robolectric.buildActivity(DocumentInfo.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps Scan and returns the scanner's result; the lookups' replies wait for idle(). */
    private void scan(int resultCode, String qr) {
        // The scanner must be started with request code 101, and its reply carries the text in the
        // QRCode extra.
        activity.findViewById(R.id.btnQRScan).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRScannerView.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(101, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, resultCode, new Intent().putExtra("QRCode", qr));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean played(int rawId) {
        // A tone is identified by the android.resource URI built from its raw resource id.
        return tones.contains(DataSource.toDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + rawId)));
    }

    private String subtitle() {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getSubtitle().toString();
    }

    @Test
    public void startShowsSavedCountAndScanButton() {
        // Preferences start empty for each test, so the subtitle counts zero.
        assertEquals("0 documentos guardados", subtitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnQRScan).getVisibility());
    }

    @Test
    public void scanClearsFieldsAndOpensScanner() {
        ((TextView) activity.findViewById(R.id.txtRUC)).setText("old");
        // The fields are cleared on the click itself, even when the scan is then cancelled.
        scan(Activity.RESULT_CANCELED, null);
        assertEquals("", text(R.id.txtRUC));
    }

    @Test
    public void showFillsFieldsPlaysSuccessAndSavesDocument() {
        scan(Activity.RESULT_OK, QR);
        idle();
        assertEquals("20100066603", text(R.id.txtRUC));
        assertEquals("F001", text(R.id.txtSerie));
        assertEquals("123", text(R.id.txtNroDocumento));
        // The ISO date is shown day-first, and amounts get two decimals with grouping, so
        // 1234567.5 shows as 1,234,567.50.
        assertEquals("07/05/2023", text(R.id.txtFecha));
        assertEquals("18.50", text(R.id.txtTotalIVA));
        assertEquals("1,234,567.50", text(R.id.txtTotal));
        assertEquals("20512345678", text(R.id.txtDocNumReceptor));
        assertEquals("Pago al contado", text(R.id.txtvObservacion));
        assertTrue(played(R.raw.success_beep));
        assertEquals(1, AppPreferences.getScannedDocuments(activity).size());
        // The saved count in the subtitle is refreshed on resume, so pause and resume are needed
        // before checking it.
        controller.pause().resume();
        assertEquals("1 documentos guardados", subtitle());
    }

    @Test
    public void nineFieldsWithDayFirstDateShowNoObservations() {
        // Nine fields, with the date already day-first: the date is shown as given and the missing
        // tenth field gives the no-observations text.
        scan(Activity.RESULT_OK, "20100066603|03|B001|9|0|10|07/05/2023|1|44556677");
        assertEquals("07/05/2023", text(R.id.txtFecha));
        assertEquals("Sin observaciones", text(R.id.txtvObservacion));
    }

    @Test
    public void scanErrorsGiveToastsToneAndRetrySnackbar() {
        scan(Activity.RESULT_CANCELED, null);
        assertEquals("No se leyó ningún código QR, intente de nuevo", ShadowToast.getTextOfLatestToast());
        assertTrue(played(R.raw.err_beep));

        scan(Activity.RESULT_OK, "");
        assertEquals("El código QR no contiene datos válidos", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Only three fields: there is no toast and nothing is saved; a retry snackbar is offered
        // instead.
        scan(Activity.RESULT_OK, "20100066603|01|F001");
        idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.getScannedDocuments(activity).isEmpty());
        // The snackbar content layout is reached as the first child of the layout two levels above
        // its text view.
        SnackbarContentLayout snackbar = (SnackbarContentLayout) ((com.google.android.material.snackbar.Snackbar.SnackbarLayout)
                activity.findViewById(com.google.android.material.R.id.snackbar_text).getParent().getParent()).getChildAt(0);
        assertEquals("Reintentar", snackbar.getActionView().getText().toString());
        // Retry reopens the scanner with the same request code.
        snackbar.getActionView().performClick();
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void typeNamesAreLookedUpWhileProgressShows() {
        scan(Activity.RESULT_OK, QR);
        // The progress bar stays visible until idle() delivers the type-name lookups, which then
        // hide it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
        idle();
        assertEquals("01 - Factura", text(R.id.txtvTitulo));
        assertEquals("6 - RUC", text(R.id.txtTipoDocReceptor));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar2).getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTypeCodeGivesServiceErrorToast() {
        // Type code 99 has no name at the service, so the title stays empty and a service error
        // toast is shown.
        scan(Activity.RESULT_OK, QR.replace("|01|", "|99|"));
        idle();
        assertEquals("", text(R.id.txtvTitulo));
        assertEquals("El servicio fiscal no respondió correctamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadsReachTheServiceWithReceptorOnlyForType6() {
        scan(Activity.RESULT_OK, QR);
        // One scan gives two uploads: the transaction, keyed by issuer RUC, then the receptor
        // upload for receptor type 6. With type 1 only the transaction is added, making three.
        assertEquals(2, server.uploads.size());
        assertTrue(server.uploads.get(0).startsWith("TransactionUpload 20100066603 {\"IssuerTaxRegNr\":\"20100066603\""));
        assertEquals("ReceptorUpload 20512345678 ", server.uploads.get(1));
        scan(Activity.RESULT_OK, QR.replace("|6|", "|1|"));
        assertEquals(3, server.uploads.size());
    }

    @Test
    public void savedDocumentsMenuOpensListAndActionsAreLogged() {
        shadowOf(activity).clickMenuItem(R.id.action_saved_docs);
        assertEquals(DocumentList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        scan(Activity.RESULT_CANCELED, null);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        // Menu and button actions are expected as analytics events logged under the
        // FirebaseAnalytics tag.
        assertTrue(events.toString(), events.contains("MenuBarAction Bundle[{Action=DocumentList}]"));
        assertTrue(events.toString(), events.contains("ButtonAction Bundle[{Action=QRScan.New}]"));
    }
}
