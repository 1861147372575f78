/*
 * Deprecated abstract base that carries class info plus two lists of resource path strings, and
 * leaves resource handling, path matching, JSON lookup and listing to subclasses.
 */
package org.torsarel.torsarel_api.interfaces;

import java.util.List;

import org.torsarel.torsarel_api.torsarel_api_main;

@Deprecated
public abstract class ModStructure {
    public torsarel_api_main.ClassInfo info;
    public List<String> listOfResourcePaths;
    public List<String> listOfResourcesToReturn;

    public abstract List<String> handleResource(String path);

    public abstract boolean isResourceListened(String path);

    public abstract String getJson(String path);

    public abstract List<String> getResources();
}
