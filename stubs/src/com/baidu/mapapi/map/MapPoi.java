/*
 * Stand-in for the Baidu map SDK: a point of interest on the map. The stand-in renderer shows
 * none, so no POI tap is ever reported.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
