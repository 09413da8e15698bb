/*
 * Turns a parsed module configuration into module definitions and registers each one with the
 * registry given at construction. It finds the first module-config element, walks its children to
 * the first modules element, and for each module child reads the mid, clsname and scope attributes
 * plus the name and ref attributes of its property children. Tag and attribute names are matched
 * case-insensitively.
 */
package com.tencent.pridator.raf.framework.config;

import android.text.TextUtils;

import com.tencent.pridator.raf.framework.factory.IModuleDefinitionRegistry;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class XmlModuleDefinitionReader extends XmlDefinitionReader {
    public IModuleDefinitionRegistry registry;

    public XmlModuleDefinitionReader(IModuleDefinitionRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onDocumentParsed(Document doc) {
        if (registry == null) {
            return;
        }
        // item(0) takes the first module-config element; if there is none, item returns null, this
        // line throws, and the base loader catches and prints the exception.
        NodeList configNodeList = doc.getElementsByTagName("module-config").item(0).getChildNodes();
        for (int i = 0; i < configNodeList.getLength(); i++) {
            // Text and comment nodes have names such as #text that never match, so whitespace
            // between elements is skipped.
            String nodeType = configNodeList.item(i).getNodeName();
            if ("modules".equalsIgnoreCase(nodeType)) {
                NodeList modulesNodeList = configNodeList.item(i).getChildNodes();
                for (int j = 0; j < modulesNodeList.getLength(); j++) {
                    String moduleType = modulesNodeList.item(j).getNodeName();
                    if ("module".equalsIgnoreCase(moduleType)) {
                        NamedNodeMap moduleAttrMap = modulesNodeList.item(j).getAttributes();
                        if (moduleAttrMap != null) {
                            String scope = null;
                            String id = null;
                            String className = null;
                            // Absent attributes stay null; a null scope leaves ModuleDefinition at
                            // its lazy_singleton default.
                            for (int k = 0; k < moduleAttrMap.getLength(); k++) {
                                String attrName = moduleAttrMap.item(k).getNodeName();
                                if ("mid".equalsIgnoreCase(attrName)) {
                                    id = moduleAttrMap.item(k).getNodeValue();
                                } else if ("clsname".equalsIgnoreCase(attrName)) {
                                    className = moduleAttrMap.item(k).getNodeValue();
                                } else if ("scope".equalsIgnoreCase(attrName)) {
                                    scope = moduleAttrMap.item(k).getNodeValue();
                                }
                            }
                            NodeList propertyNodeList = modulesNodeList.item(j).getChildNodes();
                            PropertyValues properties = new PropertyValues();
                            // Each property child adds one entry from name to ref; a property with
                            // no name is stored under a null key, which HashMap accepts, and a
                            // later property with the same name replaces an earlier one.
                            for (int k = 0; k < propertyNodeList.getLength(); k++) {
                                String propertyType = propertyNodeList.item(k).getNodeName();
                                if (!"property".equalsIgnoreCase(propertyType)) {
                                    continue;
                                }
                                NamedNodeMap propertyMAp = propertyNodeList.item(k).getAttributes();
                                if (moduleAttrMap != null) {
                                    String propertyName = null;
                                    String propertyRef = null;
                                    for (int m = 0; m < propertyMAp.getLength(); m++) {
                                        String attrName = propertyMAp.item(m).getNodeName();
                                        if ("name".equalsIgnoreCase(attrName)) {
                                            propertyName = propertyMAp.item(m).getNodeValue();
                                        } else if ("ref".equalsIgnoreCase(attrName)) {
                                            propertyRef = propertyMAp.item(m).getNodeValue();
                                        }
                                    }
                                    properties.putProperty(propertyName, propertyRef);
                                }
                            }

                            // A module with no mid, or an empty one, is dropped without notice,
                            // while clsname is not checked. The result of registerDefinition is
                            // ignored, so with DefaultModuleFactory the first module with a given
                            // id wins and later ones are discarded.
                            if (!TextUtils.isEmpty(id)) {
                                IModuleDefinition moduleDefinition = new ModuleDefinition(id, className, scope, properties);
                                registry.registerDefinition(id, moduleDefinition);
                            }
                        }
                    }
                }

                // Only the first modules element is read; any later modules siblings are skipped.
                return;
            }
        }
    }

}
