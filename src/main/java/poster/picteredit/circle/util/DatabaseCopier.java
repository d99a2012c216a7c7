package poster.picteredit.circle.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseCopier {

    /**
     * Opens QueXin.db from the app's databases folder, copying it from assets first if it is not
     * there yet. Returns null, leaving no part copy behind, if the copy throws an IOException.
     */
    public SQLiteDatabase openDatabase(Context context) {
        File dbFile = context.getDatabasePath("QueXin.db");
        if (dbFile.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        File pathStr = dbFile.getParentFile();
        Log.i("test", "pathStr=" + pathStr);
        // mkdir also returns false when the folder already exists, so its result is only logged
        // and the copy goes ahead either way.
        Boolean isFolderCreate = pathStr.mkdir();
        Log.i("test", isFolderCreate ? "创建成功" : "创建失败");
        try (InputStream stream = context.getAssets().open("QueXin.db");
             FileOutputStream fos = new FileOutputStream(dbFile)) {
            Log.i("test", stream + "");
            byte[] buffer = new byte[1024];
            int count;
            // Copies in chunks of 1024 bytes. read returns -1 at the end of the stream, which ends
            // the loop.
            while ((count = stream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            dbFile.delete();
            return null;
        }
        // The asset has been copied, so open it through the existing-file branch
        return openDatabase(context);
    }

}
