/*
 * Reads the app_config XML resource on first use and caches the result in a static field, so later
 * calls return the same instance.
 */
package yuku.perekammp3.config;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import yuku.afw.App;
import yuku.mp3recorder.full.R;

public class AppConfig {
    private AppConfig() { /* singleton */ }

    private static AppConfig lastConfig;
    
    public boolean limit_time;

    public static AppConfig get() {
        // On failure lastConfig stays null, so the next call tries to parse the resource again.
        if (lastConfig != null) return lastConfig;
        try {
            XmlResourceParser xmlResourceParser = App.context.getResources().getXml(R.xml.app_config);
            final AppConfig temp = loadConfig(xmlResourceParser);
            lastConfig = temp;
            return temp;
        } catch (Exception e) {
            throw new RuntimeException("error in loading build config", e);
        }
    }

    private static AppConfig loadConfig(final XmlResourceParser xrp) throws IOException, XmlPullParserException {
        final AppConfig res = new AppConfig();
        boolean done = false;
        // Walks every event until END_DOCUMENT. If there are several limit tags, the last one
        // wins, and the time attribute is false when it is missing.
        while (!done) {
            final int eventType = xrp.next();
            if (eventType == XmlPullParser.START_TAG) {
                final String tagName = xrp.getName();
                if ("limit".equals(tagName)) {
                    res.limit_time = xrp.getAttributeBooleanValue(null, "time", false);
                }
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                done = true;
            }
        }
        return res;
    }

}
