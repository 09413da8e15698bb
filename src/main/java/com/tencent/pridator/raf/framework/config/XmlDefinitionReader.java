/*
 * Reads an XML file from the classpath under /assets/, parses it into a DOM document and passes it
 * to onDocumentParsed, which does nothing here and which subclasses override to act on the
 * content.
 */
package com.tencent.pridator.raf.framework.config;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XmlDefinitionReader {

    private void loadAsset(String assetPath) {
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream("/assets/" + assetPath);
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = documentBuilder.parse(is);
            onDocumentParsed(document);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void load(String path) {
        loadAsset(path);
    }


    public void onDocumentParsed(Document doc) {

    }
}
