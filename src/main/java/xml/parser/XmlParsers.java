/*
 * Builds a pull parser factory that processes namespaces and the document type declaration without
 * validation, for callers to create parsers from.
 */
package xml.parser;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * xmlParserfactory instantiation
 */
public class XmlParsers {

    /**
     * Creates a namespace-aware, non-validating XmlPullParserFactory.
     */
    public static XmlPullParserFactory createPullParserFactory() throws XmlPullParserException {
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        // With namespace processing on and prefix reporting off, parsers resolve namespaces but
        // don't report xmlns declarations as ordinary attributes.
        pullParserFactory.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
        pullParserFactory.setFeature("http://xmlpull.org/v1/doc/features.html#report-namespace-prefixes", false);
        pullParserFactory.setFeature("http://xmlpull.org/v1/doc/features.html#process-docdecl", true);
        // setFeature throws XmlPullParserException for a feature the implementation lacks, so one
        // unsupported feature fails the whole call.
        pullParserFactory.setFeature("http://xmlpull.org/v1/doc/features.html#validation", false);
        return pullParserFactory;
    }

}
