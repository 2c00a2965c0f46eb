/*
 * Stand-in for SwipyRefreshLayout's direction (not served by any registry):
 * the edge a refresh is pulled from.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
