// Stand-in for the analytics database: a real SQLite table default_event_params.
package analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AnalyticsDatabase extends SQLiteOpenHelper {
    public final EventProcessor processor;
    public final Object context;

    public AnalyticsDatabase(Context appContext, EventProcessor processor, AnalyticsContext context) {
        super(appContext, "analytics.db", null, 1);
        this.processor = processor;
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE default_event_params (app_id TEXT PRIMARY KEY, parameters BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void checkOnWorkerThread() {
        ((AnalyticsContext) context).scheduler.checkOnWorkerThread();
    }

    public void checkInitialized() {
        AnalyticsContext.ensureInitialized(processor);
    }
}
