/*
 * Abstract base: subclasses report resources, decide if a path is listened for, and map a path to
 * strings; public fields carry two lists and class info.
 */
package org.torsarel.torsarel_api.interfaces;

import java.util.List;

import org.torsarel.torsarel_api.API;

public abstract class ModStructure {
    public List<String> listOfResourcePaths;

    public List<String> listOfResourcesToReturn;

    public API.ClassInfo info;

    public abstract List<String> getResources();

    public abstract boolean isResourceListened(String resourcePath);

    public abstract List<String> handleResource(String resourcePath);

    public abstract String getJson(String resourcePath);
}
