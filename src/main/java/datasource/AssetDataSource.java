/*
 * Opens a file from the app's bundled assets, anew through the AssetManager on each open call. It
 * keeps the application context so the source outlives any shorter-lived context passed in.
 */
package datasource;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetDataSource extends StreamDataSource {
    private final String assetPath;
    private final Context appContext;

    public AssetDataSource(Context context, String assetPath) {
        this.appContext = context.getApplicationContext();
        this.assetPath = assetPath;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return appContext.getAssets().open(assetPath);
    }
}
