/*
 * Scans an asset XML file with a pull parser and returns the trimmed text of the first element at
 * any depth whose tag equals key.
 */
package com.daldara.tools;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class DaldaRaXmlTools {
    /**
     * 读取assets下配置文件中key节点的内容，文件或节点不存在时返回null
     */
    public static String readXmlMsg(Context context, String file, String key) {
        try (InputStream in = context.getAssets().open(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    // nextText needs an element holding only text; a nested child element throws,
                    // which ends in the catch and a null result.
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            // A missing file, malformed XML or a null key all land here and are only logged.
            Log.d("kxd", "readXmlMsg " + file + " failed: " + e);
        }
        return null;
    }
}
