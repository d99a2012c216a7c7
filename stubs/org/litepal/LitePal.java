/*
 * Replaces org.litepal.LitePal of LitePal (not served), with the members the app calls. The
 * database is the one assets/litepal.xml names (<dbname value="..."/>, ".db" added when missing) in
 * the app's databases folder; it is opened at the first query, so a database copied in after
 * initialize() is the one read.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** where("column=?", value, ...): conditions with ? placeholders, then their values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbName()), null);
        }
        return database;
    }

    private static String dbName() {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "dbname".equalsIgnoreCase(parser.getName())) {
                    String name = parser.getAttributeValue(null, "value").trim();
                    return name.toLowerCase().endsWith(".db") ? name : name + ".db";
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml has no dbname", e);
        }
        throw new IllegalStateException("litepal.xml has no dbname");
    }
}
