/*
 * Holds static, publicly mutable collections of namespaces, paths, nested file lists and
 * file-to-data strings, shared by all code since the class has no instance state.
 */
package org.torsarel.torsarel_api.resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourcesList {
    public static List<String> registeredNamespaces = new ArrayList<String>();

    public static List<String> registeredPaths = new ArrayList<String>();

    public static Map<String,Map<String,List<String>>> registeredFiles = new HashMap<String,Map<String,List<String>>>();
    
    public static Map<String,String> registeredFilesAndData = new HashMap<String,String>();
}
