package poster.picteredit.circle.util;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import poster.picteredit.circle.App;

/**
 * Reads a text asset from the application's package into one string.
 */
public class AssetReader {

    public static String readAssetFile(String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            //Return an AssetManager instance for your application's package
            AssetManager mgr = App.getInstance().getAssets();
            //Open an asset using ACCESS_STREAMING mode.  This provides access to files that
            //have been bundled with an application as assets -- that is,
            //files placed in to the "assets" directory.
            InputStream is = mgr.open(fileName);
            // No charset is given, so the platform default is used.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so "a\nb" comes back as "ab".
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // On a read error, whatever text was read so far is returned, possibly none, instead
            // of an exception.
            e.printStackTrace();
        }
        String res = builder.toString();
        return res;
    }

    /**
     * Gives the same result as readAssetFile, but any Exception is swallowed, not only
     * IOException.
     */
    public static String readAssetFileBuffered(String fileName) {
        StringBuffer out = new StringBuffer();
        try {
            InputStream is = App.getInstance().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                out.append(line);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }
}
