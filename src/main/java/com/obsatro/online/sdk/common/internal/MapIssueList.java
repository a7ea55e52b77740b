package com.obsatro.online.sdk.common.internal;

/**
 * The map errors one user reported, in the order the issue service lists them.
 */
public class MapIssueList extends BaseList<MapIssue> {

    public MapIssueList() {
        super("mapissues");
    }

    /**
     * True once an issue is in the list: the map team's news on it can be asked for.
     */
    public boolean hasUpdates() {
        return isNotEmpty();
    }
}
